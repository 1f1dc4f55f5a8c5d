/*
 * A Runnable that passes onDestroy to the activity stub, writes a log line, then calls
 * sdk.cleanup. Each step runs only if the one before it did not throw. An exception skips the
 * remaining steps and is logged rather than rethrown.
 */
package com.belsanex.cn.ganga.task;

import android.app.Activity;
import android.util.Log;

import com.belsanex.cn.ganga.base.IUtils;
import com.belsanex.cn.ganga.strings.EncodedStrings;

final class DestroyTask
  implements Runnable
{
  private SdkFacade sdk;
  private final Activity activity;
  
  DestroyTask(SdkFacade sdk, Activity activity) {
	  this.sdk = sdk;
	  this.activity = activity;
  }

  public final void run() {
    try {
      SdkFacade.getActivityStub(sdk, activity).onDestroy(activity);
      Log.w(sdk.logTag, IUtils.bytesToString(EncodedStrings.destroyLog));
      // Cleanup runs after the stub's onDestroy, so the stub finishes its SDK teardown before the
      // facade releases its own state for this activity.
      sdk.cleanup(activity);
    } catch (Exception ex) {
      Log.w(sdk.logTag, IUtils.bytesToString(EncodedStrings.destroyLog) + " e=" + ex.toString());
    }
  }
}
