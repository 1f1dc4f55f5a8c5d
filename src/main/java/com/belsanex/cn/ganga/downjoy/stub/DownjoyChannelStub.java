/*
 * Routes exit and payment requests to the Downjoy instance held in DownjoyActivityStub's static
 * field, and hands each dialog's boolean answer straight to the caller's listener on the same
 * thread. Charge takes the same path as pay.
 */
package com.belsanex.cn.ganga.downjoy.stub;

import android.app.Activity;
import android.content.Context;

import com.belsanex.cn.ganga.base.IExitStub;
import com.belsanex.cn.ganga.base.IPayStub;
import com.belsanex.cn.ganga.base.PayInfo;
import com.belsanex.cn.ganga.helper.SFOnlineExitListener;

/** The Downjoy channel's exit and payment, through the instance that InitTask configures. */
public final class DownjoyChannelStub
  implements IExitStub, IPayStub
{
  public final void exit(Activity activity, SFOnlineExitListener exitListener)
  {
    exitListener.onExit(DownjoyActivityStub.downjoy.openExitDialog(activity));
  }

  public final void pay(Context context, PayInfo payInfo)
  {
    // The order ID goes to the dialog's last argument, extInfo, while price and product name pass
    // unchanged.
    payInfo.listener.onResult(DownjoyActivityStub.downjoy.openPaymentDialog(
        context, payInfo.price, payInfo.productName, payInfo.orderId));
  }

  public final void charge(Context context, PayInfo payInfo)
  {
    pay(context, payInfo);
  }
}
