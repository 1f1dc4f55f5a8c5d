/*
 * Checks that starting AppActivity gives SDKManager the app's package name and, once posted work
 * has run, configures Downjoy's icon, init location and logout listener.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.downjoy.Downjoy;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

	@Test
	public void startHandsActivityToSdkManagerAndConfiguresDownjoy() {
		Robolectric.buildActivity(AppActivity.class).setup();
		assertEquals("com.aldanix.yhjd.yueeyou", SDKManager.getPackageName());

		// The configuration happens in work posted during setup, so the main looper is idled
		// first.
		ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
		Downjoy downjoy = Downjoy.getInstance();
		assertTrue(downjoy.iconAfterLogin);
		assertEquals(1, downjoy.initLocation);
		// Compared by name because DownjoyLogoutListener is package-private in another package.
		assertEquals("com.belsanex.cn.ganga.downjoy.stub.DownjoyLogoutListener",
				downjoy.logoutListener.getClass().getName());
	}
}
