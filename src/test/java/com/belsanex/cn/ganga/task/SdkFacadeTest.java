/*
 * Robolectric tests that drive SdkFacade through a real AppActivity and read back what the Downjoy
 * instance recorded. Work posted to the main looper runs only when a test idles it, so each call
 * is followed by idle() before any check. Listener answers are collected in the heard list.
 */
package com.belsanex.cn.ganga.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Looper;

import com.belsanex.cn.ganga.base.IActivityStub;
import com.belsanex.cn.ganga.base.PayInfo;
import com.downjoy.Downjoy;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.cocos2dx.lua.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SdkFacadeTest {

	private final SdkFacade sdk = SdkFacade.getInstance();
	private final List<Boolean> heard = new ArrayList<Boolean>();
	private ActivityController<AppActivity> controller;
	private AppActivity activity;
	private Downjoy downjoy;

	@Before
	public void start() {
		controller = Robolectric.buildActivity(AppActivity.class).setup();
		activity = controller.get();
		// Runs the work posted during setup, including anything delayed up to 50 ms, then clears
		// Downjoy's call log so only the test's own calls count.
		ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
		downjoy = Downjoy.getInstance();
		downjoy.calls.clear();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private PayInfo payInfo() {
		return new PayInfo("o1", "gem", 6f, paid -> heard.add(paid));
	}

	@Test
	public void lifecycleReachesDownjoyAndDestroyCleansUp() {
		IActivityStub stub = SdkFacade.getActivityStub(sdk, activity);
		controller.pause();
		idle();
		controller.resume();
		idle();
		controller.pause();
		idle();
		ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
		// With no running processes reported, stopping is expected to leave the stub's
		// inForeground field false.
		shadowOf(am).setProcesses(Collections.<ActivityManager.RunningAppProcessInfo>emptyList());
		controller.stop();
		assertFalse((Boolean) ReflectionHelpers.getField(stub, "inForeground"));
		controller.destroy();
		idle();

		// The setup's resume was cleared, so only the two pauses, the resume between them and the
		// destroy remain, in that order.
		assertEquals(Arrays.asList("pause", "resume", "pause", "destroy"), downjoy.calls);
		// Destroy must drop the old stub, so a new activity gets a different one.
		assertNotSame(stub, SdkFacade.getActivityStub(sdk, Robolectric.buildActivity(AppActivity.class).setup().get()));
	}

	@Test
	public void exitTellsTheListenerWhetherThePlayerQuits() {
		sdk.exit(activity, quit -> heard.add(quit));
		idle();
		assertEquals(Arrays.asList(true), heard);
	}

	@Test
	public void payIsUnpaidUnlessTheChannelTakesIt() {
		sdk.pay(activity, payInfo());
		idle();
		// The first payment used the default answer false, and each pay is idled before the answer
		// changes, so the listener hears false then true.
		downjoy.paymentAnswer = true;
		sdk.pay(activity, payInfo());
		idle();
		// Restores the default answer for later code using the same Downjoy instance.
		downjoy.paymentAnswer = false;
		assertEquals(Arrays.asList(false, true), heard);
	}

	@Test
	public void chargeReachesTheChannelPayment() {
		downjoy.paymentAnswer = true;
		sdk.charge(activity, payInfo());
		idle();
		downjoy.paymentAnswer = false;
		assertEquals(Arrays.asList(true), heard);
	}

	@Test
	public void aThrowingChannelCallIsLoggedAndKeptFromTheCaller() {
		// After the activity is destroyed, the test expects the exit task's channel call to throw
		// a NullPointerException. That exception is logged once under SdkFacade's tag and never
		// reaches the caller or the listener.
		controller.pause().stop().destroy();
		idle();
		ShadowLog.clear();

		sdk.exit(activity, quit -> heard.add(quit));
		idle();
		assertTrue(heard.isEmpty());
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(sdk.logTag);
		assertEquals(1, logs.size());
		assertTrue(logs.get(0).msg, logs.get(0).msg.contains(" e=java.lang.NullPointerException"));
	}
}
