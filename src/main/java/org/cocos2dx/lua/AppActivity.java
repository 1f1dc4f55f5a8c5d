/*
 * Game activity that forwards its lifecycle to SDKManager and SdkFacade.
 */
package org.cocos2dx.lua;

import android.os.Bundle;

import com.belsanex.cn.ganga.task.SdkFacade;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AppActivity extends Cocos2dxActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// SDKManager.init and SdkFacade.onCreate run after super.onCreate, which in
		// Cocos2dxActivity starts the GL thread.
		SDKManager.init(this);
		SdkFacade.getInstance().onCreate(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		SdkFacade.getInstance().onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		SdkFacade.getInstance().onPause(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		SdkFacade.getInstance().onStop(this);
	}

	@Override
	protected void onDestroy() {
		// SdkFacade only posts the destroy task here, so that task runs after this method returns.
		SdkFacade.getInstance().onDestroy(this);
		super.onDestroy();
	}
}
