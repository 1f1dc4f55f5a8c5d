/*
 * Single entry point the activity calls for channel lifecycle, exit and payment. onCreate and
 * onStop run at once on the caller's thread. The other calls are wrapped in tasks posted to a
 * main-looper handler, so they run later, in posting order, on the main thread. The package-level
 * static getters build one activity stub and one shared exit-and-pay stub on first use. cleanup
 * drops both, so the next use builds fresh ones.
 */
package com.belsanex.cn.ganga.task;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.belsanex.cn.ganga.base.IActivityStub;
import com.belsanex.cn.ganga.base.IExitStub;
import com.belsanex.cn.ganga.base.IPayStub;
import com.belsanex.cn.ganga.base.PayInfo;
import com.belsanex.cn.ganga.downjoy.stub.DownjoyActivityStub;
import com.belsanex.cn.ganga.downjoy.stub.DownjoyChannelStub;
import com.belsanex.cn.ganga.helper.SFOnlineExitListener;

/** The channel SDK's entry: posts the tasks on the main thread and keeps the channel's parts. */
public final class SdkFacade
{
  private static SdkFacade instance;

  /**
   * Log tag; the tests look up log lines by it.
   */
  final String logTag = "SdkFacade";
  /**
   * Bound to the main looper, so posted tasks run on the UI thread even when pay or exit is called
   * from another thread.
   */
  private final Handler handler = new Handler(Looper.getMainLooper());
  private DownjoyActivityStub activityStub;
  private DownjoyChannelStub channelStub;

  public static synchronized SdkFacade getInstance() {
    if (instance == null) {
      instance = new SdkFacade();
    }
    return instance;
  }

  public void onCreate(Activity activity) {
    getActivityStub(this, activity).onCreate(activity);
  }

  public void onResume(Activity activity) {
    handler.post(new ResumeTask(this, activity));
  }

  public void onPause(Activity activity) {
    handler.post(new PauseTask(this, activity));
  }

  public void onStop(Activity activity) {
    getActivityStub(this, activity).onStop(activity);
  }

  public void onDestroy(Activity activity) {
    handler.post(new DestroyTask(this, activity));
  }

  public void exit(Activity activity, SFOnlineExitListener exitListener) {
    handler.post(new ExitTask(this, activity, exitListener));
  }

  public void pay(Context context, PayInfo payInfo) {
    handler.post(new PayTask(this, context, payInfo));
  }

  public void charge(Context context, PayInfo payInfo) {
    handler.post(new ChargeTask(this, context, payInfo));
  }

  /** The channel's activity stub, made on first use. */
  static IActivityStub getActivityStub(SdkFacade sdk, Activity activity) {
    if (sdk.activityStub == null) {
      sdk.activityStub = new DownjoyActivityStub();
    }
    return sdk.activityStub;
  }

  static IExitStub getExitStub(SdkFacade sdk, Activity activity) {
    return sdk.channelStub();
  }

  static IPayStub getPayStub(SdkFacade sdk, Context context) {
    return sdk.channelStub();
  }

  /**
   * One instance serves both as the exit stub and as the pay stub.
   */
  private DownjoyChannelStub channelStub() {
    if (channelStub == null) {
      channelStub = new DownjoyChannelStub();
    }
    return channelStub;
  }

  /** Drops the channel's parts once the activity is destroyed. */
  void cleanup(Activity activity) {
    // After this, getActivityStub and the exit and pay getters return new instances.
    activityStub = null;
    channelStub = null;
  }
}
