package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;

/**
 * Stand-in for the Cocos2d-x engine's activity: no GL view or renderer, only the GL thread that
 * runOnGLThread hands work to.
 */
public class Cocos2dxActivity extends Activity {
	private HandlerThread glThread;
	private Handler glHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		glThread = new HandlerThread("GLThread");
		glThread.start();
		glHandler = new Handler(glThread.getLooper());
	}

	public void runOnGLThread(Runnable runnable) {
		glHandler.post(runnable);
	}

	@Override
	protected void onDestroy() {
		glThread.quitSafely();
		super.onDestroy();
	}
}
