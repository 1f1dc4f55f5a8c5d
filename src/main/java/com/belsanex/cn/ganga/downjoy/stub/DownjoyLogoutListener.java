/*
 * Downjoy logout listener holding the activity stub passed to its constructor.
 */
package com.belsanex.cn.ganga.downjoy.stub;

import com.downjoy.LogoutListener;

final class DownjoyLogoutListener
  implements LogoutListener
{
  private final DownjoyActivityStub stub;

  DownjoyLogoutListener(DownjoyActivityStub stub)
  {
    this.stub = stub;
  }
}
