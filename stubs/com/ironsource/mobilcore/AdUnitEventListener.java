package com.ironsource.mobilcore;

/*
 * Stand-in for MobileCore's ad-unit listener, part of an ad service that is not rebuilt here.
 */
public interface AdUnitEventListener {

	enum EVENT_TYPE {
		AD_UNIT_READY
	}

	void onAdUnitEvent(MobileCore.AD_UNITS adUnitType, EVENT_TYPE eventType);
}
