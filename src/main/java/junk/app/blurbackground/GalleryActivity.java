/*
 * Shows the app's saved images in a grid and opens a tapped image in the system viewer. onCreate
 * starts a LoadMyGalleryData task that reads the album in the background. The task hands the list
 * back through onLoadComplte, and only then is the adapter given the list and attached, so the
 * grid stays empty until loading ends. The adapter shares one ThumbNailLoder with this activity,
 * which stops it in onDestroy. Ad calls in each lifecycle step depend on whether FunUtil reports a
 * pro user.
 */
package junk.app.blurbackground;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;

import com.ironsource.mobilcore.MobileCore;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;
import com.startapp.android.publish.banner.Banner;

import java.io.File;
import java.util.List;

import junk.app.utility.AppConstant;
import junk.app.utility.FunUtil;

public class GalleryActivity extends Activity implements LoadMyGalleryData.onLoadCompleteListener {
	
	private GridView gridView;
	private GalleryAdapter adapter;
	private LoadMyGalleryData loadMyGalleryData;
	private StartAppAd startAppAd = new StartAppAd(this);
	private ThumbNailLoder loder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		StartAppSDK.init(this, AppConstant.DEVELOPER_KEY,AppConstant.ADS_KEY, true);
		MobileCore.init(this,"YOUR_MOBILECORE_DEV_HASH",MobileCore.LOG_TYPE.DEBUG,MobileCore.AD_UNITS.ALL_UNITS);
		setContentView(R.layout.gallery_fragment);
		gridView = (GridView) findViewById(R.id.gridView1);
		loadMyGalleryData = new LoadMyGalleryData(this);
		// Starting the task before the adapter exists works because onPostExecute runs on the main
		// thread, so it cannot run until onCreate has returned and adapter is assigned.
		loadMyGalleryData.execute("");
		loder = new ThumbNailLoder(this);
		adapter = new GalleryAdapter(this,loder);
	    gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	        @Override
	        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
	        	// position indexes the list given in onLoadComplte. The image is opened by its
	        	// media store id, not by its path.
	        	MediaData data = (MediaData)adapter.getItem(position);
	        	openInGallery(data.getId());
	        	if(!FunUtil.isproUser(GalleryActivity.this))
	        	AppConstant.showFullAds(GalleryActivity.this);
	        }
	    });
	    showAds(this);
	}
	
	/**
	 * Non-pro users get the slider ad. Pro users instead get the layout's startAppBanner2 banner
	 * hidden.
	 */
	private void showAds(Context context){
		if(!FunUtil.isproUser(context)){       
	        StartAppAd.showSlider(this);
		}
		else{
			((Banner)findViewById(R.id.startAppBanner2)).hideBanner();
		}
	}

	@Override
	public void onLoadComplte(List<MediaData> gallerylist) {
		   // Attaching the adapter only after its list is set means the grid has no items, and so
		   // no taps reach getItem, until loading has finished.
		   adapter.setList(gallerylist);
		   gridView.setAdapter(adapter);
	}
	
	@Override
	public void onDestroy(){
		if(!FunUtil.isproUser(this)){
			startAppAd.onBackPressed();
		}
		// Stops the ThumbNailLoder created in onCreate and shared with the adapter.
		loder.stopThread();
		super.onDestroy();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if(!FunUtil.isproUser(this)){
			startAppAd.onResume();
			AppConstant.showStickeezWhenReady(this);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if(!FunUtil.isproUser(this)){
			startAppAd.onPause();
		}
		if(MobileCore.isStickeeShowing()||MobileCore.isStickeeShowingOffers()){
				MobileCore.hideStickee();
			}
	}

	
	public void ShowImage(String imagePath){
		Intent intent = new Intent();
		intent.setDataAndType(Uri.fromFile(new File(imagePath)),"image/*");
		intent.setAction(Intent.ACTION_VIEW);
	    startActivity(intent);
	}
	
	public void openInGallery(String imageId) {	
		// Appending the id to the external images URI addresses that single row, e.g. id "42"
		// gives the collection URI followed by /42.
		Uri imageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI.buildUpon().appendPath(imageId).build();
		startActivity(new Intent(Intent.ACTION_VIEW, imageUri));
	}
}
