package com.ironsource.mobilcore;

import android.app.Activity;

/*
 * Stand-in for ironSource's MobileCore ad SDK, an ad service that is not rebuilt here: it shows
 * no ads, so no stickee is ever showing, and only lets the app's code run.
 */
public class MobileCore {

	public enum LOG_TYPE {
		DEBUG
	}

	public enum AD_UNITS {
		ALL_UNITS, STICKEEZ
	}

	public enum AD_UNIT_SHOW_TRIGGER {
		NOT_SET
	}

	public static void init(Activity activity, String devHash, LOG_TYPE logType, AD_UNITS... units) {
	}

	public static void setAdUnitEventListener(AdUnitEventListener listener) {
	}

	public static void showInterstitial(Activity activity, AD_UNIT_SHOW_TRIGGER trigger, Object callback) {
	}

	public static void showStickee(Activity activity) {
	}

	public static boolean isStickeeShowing() {
		return false;
	}

	public static boolean isStickeeShowingOffers() {
		return false;
	}

	public static void hideStickee() {
	}
}
