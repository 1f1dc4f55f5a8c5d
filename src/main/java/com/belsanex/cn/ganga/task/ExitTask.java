/*
 * A Runnable that gets the exit stub for the activity through SdkFacade and passes it the activity
 * together with the caller's SFOnlineExitListener, unchanged. The task builds no listener of its
 * own, so any callback about the exit comes from the stub through that listener. A failed stub
 * lookup is caught here in the same way as a failure inside exit.
 */
package com.belsanex.cn.ganga.task;

import android.app.Activity;
import android.util.Log;

import com.belsanex.cn.ganga.base.IUtils;
import com.belsanex.cn.ganga.helper.SFOnlineExitListener;
import com.belsanex.cn.ganga.strings.EncodedStrings;

final class ExitTask
  implements Runnable
{
  private SdkFacade sdk;
  private final Activity activity;
  private final SFOnlineExitListener exitListener;
  
  ExitTask(SdkFacade sdk, Activity activity, SFOnlineExitListener exitListener) {
	  this.sdk = sdk;
	  this.activity = activity;
	  this.exitListener = exitListener;
  }
  
  public final void run() {
    try {
        // The log line appears only if exit returns without throwing, and exceptions are swallowed.
        SdkFacade.getExitStub(sdk, activity).exit(activity, exitListener);
      Log.w(sdk.logTag, IUtils.bytesToString(EncodedStrings.exitLog));
    } catch (Exception ex) {
      Log.w(sdk.logTag, IUtils.bytesToString(EncodedStrings.exitLog) + " e=" + ex.toString());
    }
  }
}
