/*
 * A Runnable that gets the pay stub for this context from SdkFacade and calls pay with the stored
 * PayInfo. The log line is written before the call, so it appears even if the call fails.
 * Exceptions are caught and logged with their text, never rethrown.
 */
package com.belsanex.cn.ganga.task;

import android.content.Context;
import android.util.Log;

import com.belsanex.cn.ganga.base.IUtils;
import com.belsanex.cn.ganga.base.PayInfo;
import com.belsanex.cn.ganga.strings.EncodedStrings;

final class PayTask
  implements Runnable
{
  private SdkFacade sdk;
  private final Context context;
  private final PayInfo payInfo;
  
  PayTask(SdkFacade sdk, Context context, PayInfo payInfo) {
	  this.sdk = sdk;
	  this.context = context;
	  this.payInfo = payInfo;
  }

  public final void run() {
    Log.w(sdk.logTag, IUtils.bytesToString(EncodedStrings.payLog));
    try {
        SdkFacade.getPayStub(sdk, context).pay(context, payInfo);
    } catch (Exception ex) {
      Log.w(sdk.logTag, IUtils.bytesToString(EncodedStrings.payLog) + " e = " + ex.toString());
    }
  }
}
