package com.belsanex.cn.ganga.base;

import android.content.Context;

/** A channel's payment: the outcome goes to the PayInfo's listener. */
public interface IPayStub {
  void pay(Context context, PayInfo payInfo);

  /**
   * The Downjoy channel runs charge as the same payment as pay.
   */
  void charge(Context context, PayInfo payInfo);
}
