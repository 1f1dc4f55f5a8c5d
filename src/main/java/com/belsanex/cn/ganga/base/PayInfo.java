package com.belsanex.cn.ganga.base;

/** What a payment or charge hands to the channel, and who hears its outcome. */
public final class PayInfo {
  public interface ResultListener {
    void onResult(boolean paid);
  }

  public final String orderId;
  public final String productName;
  public final float price;
  /**
   * Must not be null: DownjoyChannelStub.pay calls it without a check.
   */
  public final ResultListener listener;

  public PayInfo(String orderId, String productName, float price, ResultListener listener) {
    this.orderId = orderId;
    this.productName = productName;
    this.price = price;
    this.listener = listener;
  }
}
