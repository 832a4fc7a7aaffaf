/*
 * Holds shared storage folder paths and keys, and wraps two MobileCore ad calls: one registers a
 * listener that shows a stickee when the STICKEEZ ad unit reports an event, the other shows an
 * interstitial at once.
 */
package junk.app.utility;

import android.app.Activity;
import android.os.Environment;

import com.ironsource.mobilcore.AdUnitEventListener;
import com.ironsource.mobilcore.MobileCore;

public class AppConstant {
	public static final String DEV_HASH = "YOUR_DEV_HASH";
	/**
	 * Both folder paths are built once, when the class loads, from the external storage root; the
	 * photo folder is nested inside the store folder.
	 */
	public static final String storeFldrPath = Environment
			.getExternalStorageDirectory().getAbsolutePath() + "/BlurBackGround/";
	public static final String storePhotoFldrPath = Environment
			.getExternalStorageDirectory().getAbsolutePath()
			+ "/BlurBackGround/BlurBackGroundPhoto/";
	public static String ADS_KEY = "YOUR_ADS_KEY";
	public static String DEVELOPER_KEY = "YOUR_DEVELOPER_KEY";

	public static void showStickeezWhenReady(final Activity activity) {
		try {
			MobileCore.setAdUnitEventListener(new AdUnitEventListener() {
				@Override
				public void onAdUnitEvent(MobileCore.AD_UNITS adUnitType,
						EVENT_TYPE eventType) {
					if (adUnitType == MobileCore.AD_UNITS.STICKEEZ) {
						MobileCore.showStickee(activity);
					}
				}
			});
		} catch (Exception e) {
		}
	}

	public static void showFullAds(Activity activity) {
		try {
			MobileCore.showInterstitial(activity,
					MobileCore.AD_UNIT_SHOW_TRIGGER.NOT_SET, null);
		} catch (Exception e) {
		}
	}

}
