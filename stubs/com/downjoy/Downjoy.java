package com.downjoy;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Downjoy channel's sign-in and billing SDK: no account, dialog or server. It
 * keeps its settings and the lifecycle calls it hears; its payment answers unpaid unless a test
 * sets paymentAnswer.
 */
public class Downjoy {
	private static Downjoy instance;

	public boolean iconAfterLogin;
	public int initLocation;
	public LogoutListener logoutListener;
	/** The lifecycle calls heard, in order. */
	public final List<String> calls = new ArrayList<String>();
	/** Whether the player confirms the exit dialog. */
	public boolean exitAnswer = true;
	/** Whether a payment goes through; only a test sets it. */
	public boolean paymentAnswer = false;

	public static synchronized Downjoy getInstance() {
		if (instance == null) {
			instance = new Downjoy();
		}
		return instance;
	}

	public void showDownjoyIconAfterLogined(boolean show) {
		iconAfterLogin = show;
	}

	public void setInitLocation(int location) {
		initLocation = location;
	}

	public void setLogoutListener(LogoutListener listener) {
		logoutListener = listener;
	}

	public void resume(Activity activity) {
		calls.add("resume");
	}

	public void pause() {
		calls.add("pause");
	}

	public void destroy() {
		calls.add("destroy");
	}

	/** Returns whether the player quits. */
	public boolean openExitDialog(Activity activity) {
		return exitAnswer;
	}

	/** Returns whether the payment went through. */
	public boolean openPaymentDialog(Context context, float money, String productName, String extInfo) {
		return paymentAnswer;
	}
}
