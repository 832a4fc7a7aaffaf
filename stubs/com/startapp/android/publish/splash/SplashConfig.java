package com.startapp.android.publish.splash;

/*
 * Stand-in for StartApp's splash settings, an ad service that is not rebuilt here: it only takes
 * the settings.
 */
public class SplashConfig {

	public enum Theme {
		SKY
	}

	public SplashConfig setTheme(Theme theme) {
		return this;
	}

	public SplashConfig setLogo(int logo) {
		return this;
	}

	public SplashConfig setAppName(String appName) {
		return this;
	}
}
