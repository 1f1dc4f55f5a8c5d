package com.belsanex.cn.ganga.base;

import android.app.Activity;

import com.belsanex.cn.ganga.helper.SFOnlineExitListener;

/** A channel's exit: the listener hears whether the player quits. */
public interface IExitStub {
  /**
   * The listener's onExit gets true when the player quits.
   */
  void exit(Activity activity, SFOnlineExitListener exitListener);
}
