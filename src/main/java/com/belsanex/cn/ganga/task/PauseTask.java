/*
 * A Runnable that passes onPause to the activity stub for this activity. The success log is
 * written only after onPause returns. Any exception, from the stub lookup or from onPause, is
 * logged with its text and not rethrown.
 */
package com.belsanex.cn.ganga.task;

import android.app.Activity;
import android.util.Log;

import com.belsanex.cn.ganga.base.IUtils;
import com.belsanex.cn.ganga.strings.EncodedStrings;

final class PauseTask
  implements Runnable
{
  private SdkFacade sdk;
  private final Activity activity;
  
  PauseTask(SdkFacade sdk, Activity activity) {
    this.sdk = sdk; 
    this.activity = activity;
  }
  
  public final void run()
  {
    try {
      SdkFacade.getActivityStub(sdk, activity).onPause(activity);
      Log.w(sdk.logTag, IUtils.bytesToString(EncodedStrings.pauseLog));
    } catch (Exception ex) {
      Log.w(sdk.logTag, IUtils.bytesToString(EncodedStrings.pauseLog) + " e=" + ex.toString());
    }
  }
}
