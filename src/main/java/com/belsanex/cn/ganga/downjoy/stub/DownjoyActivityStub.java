/*
 * Connects activity lifecycle callbacks to one Downjoy object held in a static field. onCreate
 * schedules InitTask 50 ms later, and InitTask fills that field. Until then, onResume and onPause
 * skip the SDK calls because the field is still null. onDestroy destroys the object and clears the
 * field, so a later onCreate sets it up again.
 */
package com.belsanex.cn.ganga.downjoy.stub;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.downjoy.Downjoy;
import com.belsanex.cn.ganga.base.IActivityStub;

import java.util.List;

public final class DownjoyActivityStub
  implements IActivityStub
{
  /**
   * This field is shared by every instance of the stub. It is written by InitTask, read here, and
   * set back to null in onDestroy.
   */
  static Downjoy downjoy = null;
  /**
   * onStop sets this to false when no foreground process matches the package, and onResume sets it
   * back to true.
   */
  private boolean inForeground = true;
  
  public final void onCreate(Activity activity)
  {
    // A Handler made with no arguments binds to the calling thread's Looper, so onCreate has to
    // run on a thread that has one, such as the main thread.
    new Handler().postDelayed(new InitTask(this), 50L);
  }
  
  public final void onResume(Activity activity)
  {
    if (downjoy != null) {
        downjoy.resume(activity);
      }
    if (!this.inForeground)
      this.inForeground = true;
  }
  
  public final void onPause(Activity activity)
  {
    if (downjoy != null) {
        downjoy.pause();
      }
  }
  
  public final void onDestroy(Activity activity) {
    if (downjoy != null) {
      downjoy.destroy();
      downjoy = null;
    }
  }
  
  public final void applicationInit(Activity activity)
  {
  }
  
  public final void applicationDestroy(Activity activity)
  {
  }
  
  public final void onRestart(Activity activity)
  {
  }
  
  public final void onNewIntent(Intent intent)
  {
  }
  
  public final void onStop(Activity activity)
  {
    boolean isAppOnForeground = false;
    // The app counts as in the foreground only if a running process has the package's name and
    // foreground importance. If the process list is null, the app is treated as in the background.
    ActivityManager activityManager = (ActivityManager)activity.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
    String packageName = activity.getApplicationContext().getPackageName();
    List<ActivityManager.RunningAppProcessInfo> runningProcesses = activityManager.getRunningAppProcesses();
    if (runningProcesses != null) {
      for (ActivityManager.RunningAppProcessInfo processInfo : runningProcesses) {
        if (processInfo.processName.equals(packageName) && processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
          isAppOnForeground = true;
          break;
        }
      }
    }
    if (!isAppOnForeground) {
      inForeground = false;
    }
  }
  
  public final void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data)
  {
  }
}
