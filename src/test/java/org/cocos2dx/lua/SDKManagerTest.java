/*
 * Robolectric tests of SDKManager's static entry points: device info, channel settings, test keys,
 * voice recording, sending and playback, opening URLs and HTML pages, and Lua function handles.
 * Each test builds a fresh AppActivity, whose onCreate hands it to SDKManager, and clears the
 * static records kept for ToCpp and the Lua bridge. Voice work runs off the test thread, so those
 * tests poll with waitFor instead of idling a looper.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;

import com.talsalio.encode.Speex;

import java.io.File;
import java.io.FileWriter;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

/**
 * Every AudioTrack in this class's tests uses the counting shadow, so playback can be measured
 * without audio output.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SDKManagerTest.CountingAudioTrack.class)
public class SDKManagerTest {

	/** Counts the PCM samples written to any AudioTrack, and the tracks released. */
	@Implements(AudioTrack.class)
	public static class CountingAudioTrack extends ShadowAudioTrack {
		/**
		 * Atomic because playback threads update them while the test thread polls; tests reset
		 * them before counting.
		 */
		static final AtomicInteger samples = new AtomicInteger();
		static final AtomicInteger released = new AtomicInteger();

		@Implementation
		protected int native_write_short(short[] data, int offset, int size, int format, boolean blocking) {
			samples.addAndGet(size);
			return size;
		}

		@Implementation
		protected void native_release() {
			released.incrementAndGet();
		}
	}

	private AppActivity activity;

	@Before
	public void start() {
		activity = Robolectric.buildActivity(AppActivity.class).setup().get();
		ToCpp.sent.clear();
		Cocos2dxLuaJavaBridge.called.clear();
		Cocos2dxLuaJavaBridge.released.clear();
	}

	/**
	 * Polls up to 500 times, 20 ms apart, about 10 seconds in all, then asserts, so a condition
	 * never met fails instead of hanging.
	 */
	private static void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			Thread.sleep(20);
		}
		assertTrue(condition.getAsBoolean());
	}

	@Test
	public void deviceInfoNamesTheNetworkVersionAndScreen() {
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		// The type name is set directly so the device info has WIFI to report.
		ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
		shadowOf(cm).setActiveNetworkInfo(wifi);

		assertEquals("V1.0.0", SDKManager.getVersion());
		String info = SDKManager.getDeviceInfo();
		assertTrue(info, info.contains("\"ClientVersion\":\"V1.0.0\""));
		assertTrue(info, info.contains("\"Network\":\"WIFI\""));
		int width = activity.getResources().getDisplayMetrics().widthPixels;
		assertTrue(info, info.contains("\"ScreenWidth\":\"" + width + "\""));

		shadowOf(cm).setActiveNetworkInfo(null);
		// With no active network, the Network entry reads INVALID.
		assertTrue(SDKManager.getDeviceInfo().contains("\"Network\":\"INVALID\""));
	}

	@Test
	public void channelSettingsComeFromTheApp() {
		assertEquals("downjoy", SDKManager.getSdkName());
		assertEquals("com.aldanix.yhjd.yueeyou", SDKManager.getPackageName());
	}

	@Test
	public void testKeysAreReadFromTheKeysFile() throws Exception {
		// No keys file exists yet, so the result is an empty JSON array.
		assertEquals("[]", SDKManager.getTestKey());

		File keys = new File(Environment.getExternalStorageDirectory(), "mengfansanguo/downjoy/testPlatform.key");
		try (FileWriter writer = new FileWriter(keys)) {
			// The blank line is skipped, so these three lines give two keys.
			writer.write("k1\n\nk2\n");
		}
		assertEquals("[\"k1\",\"k2\"]", SDKManager.getTestKey());
	}

	/**
	 * Volatile because the source provider may set it on another thread while waitFor reads it on
	 * the test thread.
	 */
	private static volatile AudioRecord microphone;

	/** Feeds a tone to the microphone and records until frames are there. */
	private static void recordTone() throws InterruptedException {
		ShadowAudioRecord.AudioRecordSource tone = new ShadowAudioRecord.AudioRecordSource() {
			private int t;

			@Override
			public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
				for (int i = 0; i < size; i++, t++) {
					// A 440 Hz sine at the 8000 Hz sample rate with amplitude 8000; t runs on
					// across reads, so the wave has no jumps between chunks.
					data[offset + i] = (short) (8000 * Math.sin(2 * Math.PI * 440 * t / 8000.0));
				}
				return size;
			}
		};
		ShadowAudioRecord.setSourceProvider(record -> {
			microphone = record;
			return tone;
		});
		SDKManager.beganRecord();
		// Waits until the recorder holds at least one encoded frame.
		waitFor(() -> SDKManager.m_speexRecorder.getEncode().size() > 0);
	}

	@Test
	public void sendRecordHandsAllFramesToCppInOneBuffer() throws Exception {
		recordTone();
		SDKManager.sendRecord();

		assertEquals(1, ToCpp.sent.size());
		byte[] sent = ToCpp.sent.get(0);
		assertTrue(sent.length > 0);
		// Each Speex frame encodes to 38 bytes, so a buffer of n frames is 38 n bytes long, for
		// example 114 for three.
		assertEquals(0, sent.length % 38);
		// Sending ends the recording, so the microphone is expected to become uninitialized, as
		// after release.
		waitFor(() -> microphone.getState() == AudioRecord.STATE_UNINITIALIZED);
	}

	@Test
	public void cancelRecordSendsNothing() throws Exception {
		recordTone();
		// Cancelling drops the frames, so the following send has nothing to hand over.
		SDKManager.cancelRecord();
		SDKManager.sendRecord();

		assertTrue(ToCpp.sent.isEmpty());
	}

	@Test
	public void playVoiceDecodesEachFrameToTheTrack() throws Exception {
		Speex speex = new Speex();
		speex.init();
		short[] tone = new short[160];
		for (int i = 0; i < tone.length; i++) {
			tone[i] = (short) (8000 * Math.sin(2 * Math.PI * 440 * i / 8000.0));
		}
		byte[] voice = new byte[3 * 38];
		byte[] frame = new byte[38];
		// The same 160-sample frame is encoded three times, each call returning 38 bytes, for a
		// 114-byte voice.
		for (int i = 0; i < 3; i++) {
			assertEquals(38, speex.encode(tone, 0, frame, 160));
			System.arraycopy(frame, 0, voice, i * 38, 38);
		}
		CountingAudioTrack.samples.set(0);
		CountingAudioTrack.released.set(0);

		SDKManager.playVoice(voice);
		// Three frames of 160 samples give 480 samples, and the finished playback releases its one
		// track.
		waitFor(() -> CountingAudioTrack.samples.get() == 3 * 160 && CountingAudioTrack.released.get() == 1);

		// The same player plays its voice again once the first playback has finished.
		SDKManager.m_speexPlayer.start();
		waitFor(() -> CountingAudioTrack.samples.get() == 2 * 3 * 160 && CountingAudioTrack.released.get() == 2);

		// A new voice stops a long one that is playing, and both tracks are released.
		byte[] longVoice = new byte[500 * 38];
		// 500 frames of 160 samples at 8000 Hz last 10 seconds, so this voice is still playing
		// when the next one arrives.
		for (int i = 0; i < 500; i++) {
			System.arraycopy(frame, 0, longVoice, i * 38, 38);
		}
		SDKManager.playVoice(longVoice);
		SDKManager.playVoice(voice);
		// The two earlier playbacks, the stopped long one and the new short one make four
		// releases.
		waitFor(() -> CountingAudioTrack.released.get() == 4);
	}

	@Test
	public void openUrlStartsAViewIntent() {
		SDKManager.openUrl("http://localhost/news");

		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("http://localhost/news", intent.getDataString());
	}

	@Test
	public void openHtmlShowsAPageThatCancelCloses() {
		ViewGroup content = activity.findViewById(android.R.id.content);
		int before = content.getChildCount();
		// The path is resolved against the app's assets folder, as the next assertions show.
		SDKManager.openHTML("/help.html");

		// The page and its Cancel button are appended after the existing children, in that order.
		assertEquals(before + 2, content.getChildCount());
		WebView page = (WebView) content.getChildAt(before);
		assertEquals("file:///android_asset/help.html", shadowOf(page).getLastLoadedUrl());
		Button cancel = (Button) content.getChildAt(before + 1);
		assertEquals("Cancel", cancel.getText().toString());

		cancel.performClick();
		assertEquals(before, content.getChildCount());
	}

	@Test
	public void sdkInitCallbackCallsLuaOnTheGlThreadThenReleasesBoth() throws Exception {
		SDKManager.registSdkInitCallback(5, 6);
		waitFor(() -> Cocos2dxLuaJavaBridge.released.size() == 2);

		// Handle 5 is called once, on the GL thread, and handle 6 is never called; afterwards both
		// are released, 5 first.
		assertEquals(Arrays.asList("5:@GLThread"), Cocos2dxLuaJavaBridge.called);
		assertEquals(Arrays.asList(5, 6), Cocos2dxLuaJavaBridge.released);
	}

	@Test
	public void loginAndPayHandlesAreKeptUntilReleased() {
		SDKManager.showLogin(7, 0);
		SDKManager.showPay("o1", "gem", "", "u", "r", 1, 6f, "1", "s1", "", "", "", 0, "", "", 9, 10);
		// Showing login and pay leaves handles 7, 9 and 10 unreleased.
		assertTrue(Cocos2dxLuaJavaBridge.released.isEmpty());

		SDKManager.releaseLoginFunc();
		SDKManager.releasePayFunc();
		// The second release finds no pay handles left, so 9 and 10 are released only once.
		SDKManager.releasePayFunc();
		assertEquals(Arrays.asList(7, 9, 10), Cocos2dxLuaJavaBridge.released);
	}
}
