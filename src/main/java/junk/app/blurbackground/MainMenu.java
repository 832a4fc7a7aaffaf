/*
 * Sets up the app's entry screen: it starts two ad SDKs, inflates the menu layout, creates a
 * folder through FunUtil and shows a StartApp splash before wiring the start and share buttons.
 * Start opens MainActivity, and share sends a Play Store link through a chooser. The lifecycle
 * callbacks forward pause and resume to the StartApp ad object and show or hide the MobileCore
 * stickee.
 */
package junk.app.blurbackground;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.ironsource.mobilcore.MobileCore;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;
import com.startapp.android.publish.splash.SplashConfig;

import junk.app.utility.AppConstant;
import junk.app.utility.FunUtil;

public class MainMenu extends Activity implements View.OnClickListener{
	
	private StartAppAd startAppAd = new StartAppAd(this);
	private Button  button_start,button_share;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		 
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		StartAppSDK.init(this, AppConstant.DEVELOPER_KEY, AppConstant.ADS_KEY, true); 
		MobileCore.init(this,"YOUR_MOBILECORE_DEV_HASH" ,MobileCore.LOG_TYPE.DEBUG, MobileCore.AD_UNITS.ALL_UNITS);
		setContentView(R.layout.main_menu);
		FunUtil.createFolder();
		StartAppAd.showSplash(MainMenu.this, savedInstanceState,
				new SplashConfig().setTheme(SplashConfig.Theme.SKY).setLogo(R.drawable.app_icon)
				.setAppName(getResources().getString(R.string.app_name)));
		init();
		
	}


	private void init() {
		
		button_start =(Button) findViewById(R.id.button_start);
		button_share =(Button) findViewById(R.id.button_share);
	
		button_share.setOnClickListener(this);
		button_start.setOnClickListener(this);
			
	}


	@Override
	public void onClick(View v) {
		 
		// Both buttons share this listener, so the clicked view is matched by identity.
		if(v==button_share){
			showShareOption("find this cool app on ", getApplicationContext().getPackageName());
		}else if(v==button_start){
			Intent intent=new Intent(MainMenu.this,MainActivity.class);
			startActivity(intent);
		}
	}
	
	private String showShareOption(String Content,String PkgName) {

		String mailBody="";
		mailBody += "Hey,\n";
		mailBody +=Content;
		mailBody += "https://play.google.com/store/apps/details?id=";
		mailBody += PkgName;
		mailBody += "&feature=search_result";
		
		Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
		sharingIntent.setType("text/plain");
		sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, mailBody);
		startActivity(Intent.createChooser(sharingIntent, "Share using"));
		
	    return mailBody;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		startAppAd.onResume();
		AppConstant.showStickeezWhenReady(MainMenu.this);
	}
	
	@Override
	protected void onPause() {
		startAppAd.onPause();
		// The stickee is hidden only when MobileCore reports it showing, either normally or with
		// offers.
		if(MobileCore.isStickeeShowing() || MobileCore.isStickeeShowingOffers()){
		MobileCore.hideStickee();
		}
		
		super.onPause();
	}
	
}
