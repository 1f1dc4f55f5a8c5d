/*
 * Runs when DownjoyActivityStub.onCreate posts it. It stores the Downjoy singleton in the stub's
 * static field and, only if that is non-null, sets up the floating icon, the start location and a
 * logout listener tied to the stub.
 */
package com.belsanex.cn.ganga.downjoy.stub;

import com.downjoy.Downjoy;

final class InitTask
  implements Runnable
{
  private DownjoyActivityStub stub;
  
  InitTask(DownjoyActivityStub stub)
  {
    this.stub = stub;
  }
  
  public final void run()
  {
    DownjoyActivityStub.downjoy = Downjoy.getInstance();
    if (DownjoyActivityStub.downjoy != null) {
        DownjoyActivityStub.downjoy.showDownjoyIconAfterLogined(true);
        DownjoyActivityStub.downjoy.setInitLocation(1);
        DownjoyActivityStub.downjoy.setLogoutListener(new DownjoyLogoutListener(this.stub));
      }
  }
}
