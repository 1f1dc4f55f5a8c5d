package org.cocos2dx.lua;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** On its own, as exitGame ends the JVM a second later. */
@RunWith(RobolectricTestRunner.class)
public class ExitGameTest {

	@Test
	public void exitGameFinishesTheActivity() {
		AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
		SDKManager.exitGame();
		// Checked at once, before the delayed end of the process; nothing may follow in this test.
		assertTrue(activity.isFinishing());
	}
}
