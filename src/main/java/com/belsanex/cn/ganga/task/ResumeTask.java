/*
 * A Runnable that passes onResume to the activity stub. Unlike PauseTask, it writes the log line
 * before the call, so the line appears even when the lookup or onResume throws. The exception is
 * then logged a second time with its text.
 */
package com.belsanex.cn.ganga.task;

import android.app.Activity;
import android.util.Log;

import com.belsanex.cn.ganga.base.IUtils;
import com.belsanex.cn.ganga.strings.EncodedStrings;

final class ResumeTask
  implements Runnable
{
  private SdkFacade sdk;
  private final Activity activity;
  
  ResumeTask(SdkFacade sdk, Activity activity) {
	  this.sdk = sdk;
	  this.activity = activity;
  }
  
  public final void run() {
	    try {
	       Log.w(sdk.logTag, IUtils.bytesToString(EncodedStrings.resumeLog));
	       SdkFacade.getActivityStub(sdk, activity).onResume(activity);
	     } catch (Exception ex) {
	       Log.w(sdk.logTag, IUtils.bytesToString(EncodedStrings.resumeLog) + " e = " + ex.toString());
	     }
	   }
}
