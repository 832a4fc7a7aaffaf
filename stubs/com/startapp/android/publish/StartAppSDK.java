package com.startapp.android.publish;

import android.content.Context;

/*
 * Stand-in for StartApp's ad SDK set-up, an ad service that is not rebuilt here: it does nothing.
 */
public class StartAppSDK {

	public static void init(Context context, String developerId, String appId, boolean returnAds) {
	}
}
