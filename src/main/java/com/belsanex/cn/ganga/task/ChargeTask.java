/*
 * A Runnable that asks SdkFacade for the pay stub for this context and calls charge with the
 * stored PayInfo. It writes the log line before the call. Any exception from the lookup or from
 * charge is caught and logged with the exception text, so nothing reaches the thread running the
 * task.
 */
package com.belsanex.cn.ganga.task;

import android.content.Context;
import android.util.Log;

import com.belsanex.cn.ganga.base.IUtils;
import com.belsanex.cn.ganga.base.PayInfo;
import com.belsanex.cn.ganga.strings.EncodedStrings;

final class ChargeTask
  implements Runnable
{
  private SdkFacade sdk;
  private final Context context;
  private final PayInfo payInfo;
  
  ChargeTask(SdkFacade sdk, Context context, PayInfo payInfo) {
	  this.sdk = sdk;
	  this.context = context;
	  this.payInfo = payInfo;
  }

  public final void run() {
    Log.w(sdk.logTag, IUtils.bytesToString(EncodedStrings.chargeLog));
    try {
       SdkFacade.getPayStub(sdk, context).charge(context, payInfo);
     } catch (Exception ex) {
       Log.w(sdk.logTag, IUtils.bytesToString(EncodedStrings.chargeLog) + " e = " + ex.toString());
     }
   }
}
