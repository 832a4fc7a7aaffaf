/*
 * Drives the edit screen. An option dialog shown at start leads to an image whose result arrives
 * in onActivityResult. The image is scaled to the screen area below the top margin and handed to
 * Loadbitmap, which returns an effect bitmap. MyEreser layers the original over that effect. The
 * brush and eraser buttons snapshot the current view and change which bitmap lies underneath. save
 * and share crop the same kind of snapshot to the image bounds and pass it to SaveImage, which is
 * given this activity as its ImageAction.
 */
package junk.app.blurbackground;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.ironsource.mobilcore.MobileCore;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;

import java.io.IOException;
import java.io.InputStream;

import junk.app.ui.AppDialog;
import junk.app.ui.MyEreser;
import junk.app.ui.SaveImage;
import junk.app.utility.AppConstant;
import junk.app.utility.FunUtil;
import junk.app.utility.Loadbitmap;

public class MainActivity extends Activity implements SaveImage.ImageAction {
	
	private ImageButton setting;
	private ImageButton ereser_button;
	private ImageButton brush_button;
	
	private LinearLayout setting_layout;
	private SeekBar setting_seek;
	/**
	 * brush_size and seek progress map as progress = size/10 - 1. The default 30 gives progress 2,
	 * and the maximum progress of 9 gives size 100, so sizes run from 10 to 100.
	 */
	private int brush_size = 30;
	private int MAX_BRUSH_LIMIT = 9;
	
	
	private Bitmap effect_bitmap;
	private Bitmap orginal_bitmap;
	private MyEreser image_view;
	private float width;
	private float height;
	private Dialog alertDialog; 
	private StartAppAd startAppAd = new StartAppAd(this);
	private SaveImage saveImage;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		StartAppSDK.init(this, AppConstant.DEVELOPER_KEY,AppConstant.ADS_KEY, true);
		MobileCore.init(this,"YOUR_MOBILECORE_DEV_HASH",MobileCore.LOG_TYPE.DEBUG,MobileCore.AD_UNITS.ALL_UNITS);
		setContentView(R.layout.activity_main);
		int staus_height = FunUtil.getStatusBarHeight(this);
		// The top margin is 130 dp in pixels plus the status bar height. height is what remains of
		// the screen, and images are fitted into width by height.
		float topmargin = FunUtil.convertDpToPixel(130, this)+staus_height;
		Display display = getWindowManager().getDefaultDisplay();
		width = display.getWidth();
		height = display.getHeight()-topmargin;
		
	    saveImage = new SaveImage(this);
		init();
		// The dialog is half the screen width (3*width/6) and a third of the available height.
		alertDialog = AppDialog.showOptionDialog(this,(int)((3 * width/6)) , (int)height/3);
		alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// Back while the option dialog is up dismisses it and finishes the activity; other
				// keys are left to the dialog.
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					   alertDialog.dismiss();
					   finish();
					   return true;
					}
				return false;
			}
		});
		
	}
	
	private void init(){
		setting_layout = (LinearLayout) findViewById(R.id.setting_layout);
		setting_seek = (SeekBar) findViewById(R.id.brush_seek);
		setting_seek.setMax(MAX_BRUSH_LIMIT);
		setting_seek.setProgress(brush_size/10-1);
		setting_seek.setOnSeekBarChangeListener(changeListener);
		brush_button = (ImageButton) findViewById(R.id.brush_button);
		ereser_button = (ImageButton) findViewById(R.id.ereser_button);
		setting = (ImageButton) findViewById(R.id.setting_button);
		brush_button.setOnTouchListener(onTouchListener);
		ereser_button.setOnTouchListener(onTouchListener);
		setting.setOnTouchListener(onTouchListener);
		image_view = (MyEreser) findViewById(R.id.imageView1);
	}

	@Override
	public void save() {
		// Destroying and then rebuilding the drawing cache forces a fresh snapshot of what
		// MyEreser currently shows, strokes included.
		image_view.destroyDrawingCache();
		image_view.setDrawingCacheEnabled(true);
		image_view.buildDrawingCache(true);
		image_view.buildDrawingCache();
		Bitmap bmap = image_view.getDrawingCache();
		image_view.buildDrawingCache(false);
		int x_pox = 0;
		// A negative boardPosX is treated as 0, so only a negative boardPosY skips the crop. The
		// crop starts at the board position and takes the size of orginal_bitmap, e.g. a board at
		// (0,120) with a 720x480 image keeps rows 120 to 599.
		if (image_view.boardPosX > 0)
			x_pox = image_view.boardPosX;
		if (x_pox >= 0 && image_view.boardPosY >= 0) {
			bmap = Bitmap.createBitmap(bmap, x_pox, image_view.boardPosY,orginal_bitmap.getWidth(),
							orginal_bitmap.getHeight(), new Matrix(), true);
			saveImage.saveImageAction(bmap);
		} else {
			Toast.makeText(this, "height width is zero", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void cancel() {
	}

	@Override
	public void share() {
		// Snapshots and crops exactly as save does, but a negative boardPosY does nothing and
		// shows no message.
		image_view.destroyDrawingCache();
		image_view.setDrawingCacheEnabled(true);
		image_view.buildDrawingCache(true);
		image_view.buildDrawingCache();
		Bitmap bmap = image_view.getDrawingCache();
		image_view.buildDrawingCache(false);
		int x_pox = 0;
		if (image_view.boardPosX > 0)
			x_pox = image_view.boardPosX;
		if (x_pox >= 0 && image_view.boardPosY >= 0) {
			bmap = Bitmap.createBitmap(bmap, x_pox, image_view.boardPosY,orginal_bitmap.getWidth(),
							orginal_bitmap.getHeight(), new Matrix(), true);
			saveImage.shareImageAction(bmap);
		} 
	}
	
	@Override
	public void gallery() {
		Intent intent = new Intent(this, GalleryActivity.class);
		startActivity(intent);
	}
	
	/**
	 * Shared tap counter for the brush and eraser buttons. The full ad shows when count is 5, then
	 * count runs 4, 3, 2, 1 and wraps from 0 back to 5, so ads come on the 1st, 6th, 11th tap and
	 * so on.
	 */
	int count  = 5;
	View.OnTouchListener onTouchListener = new View.OnTouchListener() {
		
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {

			// On press the selected icon is shown; ACTION_CANCEL below puts back the unselected
			// one.
			case MotionEvent.ACTION_DOWN:
				if (v == setting) {
					setting.setImageResource(R.drawable.settings_sel);
				} else if (v == brush_button) {
					brush_button.setImageResource(R.drawable.brush_sel);
				} else if (v == ereser_button) {
					ereser_button.setImageResource(R.drawable.eraser_sel);
				}
				break;
				
			case MotionEvent.ACTION_UP:
			    // The settings button toggles the panel. Before showing it, the seek bar is
			    // resynced to the current brush_size.
			    if(v == setting){
					if(setting_layout.isShown()){
						setting_layout.setVisibility(View.GONE);
						setting.setImageResource(R.drawable.settings_un);
					}else{
						setting_seek.setProgress(brush_size/10-1);
						setting_layout.setVisibility(View.VISIBLE);
					}
				}
				if (v == brush_button) {
					if(count == 5){
						AppConstant.showFullAds(MainActivity.this);
					}
					count--;
					if(count == 0)
						count = 5;
					// Before switching to brush, the current composite is captured and cropped so
					// strokes made so far stay as the new top layer. The effect bitmap goes
					// underneath. This needs orginal_bitmap to have been set by showImage.
					image_view.destroyDrawingCache();
					image_view.setDrawingCacheEnabled(true);
					image_view.buildDrawingCache(true);
					image_view.buildDrawingCache();
					Bitmap bmap = image_view.getDrawingCache();
					image_view.buildDrawingCache(false);
					int x_pox = 0;
					if (image_view.boardPosX > 0)
						x_pox = image_view.boardPosX;
					if (x_pox >= 0 && image_view.boardPosY >= 0) {
						bmap = Bitmap.createBitmap(bmap, x_pox,image_view.boardPosY, orginal_bitmap.getWidth(),
								orginal_bitmap.getHeight(), new Matrix(), true);
						image_view.resetView();
						image_view.setBackImageBitmap(effect_bitmap);
						image_view.setOverImageBitmap(bmap);
					}
					ereser_button.setImageResource(R.drawable.eraser_un);
					brush_button.setImageResource(R.drawable.brush_sel);
					
				} else if (v == ereser_button) {
					if(count == 5){
						AppConstant.showFullAds(MainActivity.this);
					}
					count--;
					if(count == 0)
						count = 5;
					image_view.destroyDrawingCache();
					image_view.setDrawingCacheEnabled(true);
					image_view.buildDrawingCache(true);
					image_view.buildDrawingCache();
					Bitmap bmap = image_view.getDrawingCache();
					image_view.buildDrawingCache(false);
					int x_pox = 0;
					if (image_view.boardPosX > 0)
						x_pox = image_view.boardPosX;
					if (x_pox >= 0 && image_view.boardPosY >= 0) {
					bmap = Bitmap.createBitmap(bmap, x_pox, image_view.boardPosY, orginal_bitmap.getWidth(),
										orginal_bitmap.getHeight(), new Matrix(), true);
						// In eraser mode the original lies underneath, so revealing through the
						// top layer brings back original pixels.
						image_view.resetView();
						image_view.setBackImageBitmap(orginal_bitmap);
						image_view.setOverImageBitmap(bmap);
						}
					brush_button.setImageResource(R.drawable.brush_un);
					ereser_button.setImageResource(R.drawable.eraser_sel);
				}
				break;
				
			case MotionEvent.ACTION_CANCEL:
				if (v == setting) {
					setting.setImageResource(R.drawable.settings_un);
				} else if (v == brush_button) {
					brush_button.setImageResource(R.drawable.brush_un);
				} else if (v == ereser_button) {
					ereser_button.setImageResource(R.drawable.eraser_un);
				}
				break;

			default:
				break;
			}
			// Returning true consumes each event, so the view keeps getting the gesture through
			// ACTION_UP.
			return true;
		}
	};
	
	SeekBar.OnSeekBarChangeListener changeListener = new SeekBar.OnSeekBarChangeListener() {

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			// The new size reaches the view only when the user lets go of the bar, not while
			// dragging.
			image_view.setRevealSize(brush_size);
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			
		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			// Progress 0 to 9 maps to sizes 10 to 100, e.g. progress 4 gives 50.
			brush_size = (progress+1)*10;
		}
	};
	
	private void showImage(Bitmap bitmap) {
		// Takes the bitmap already decoded from a content stream. It is scaled and made mutable,
		// then the effect task starts.
		orginal_bitmap = FunUtil.convertToMutable(scaleToActualAspectRatio(bitmap));
		new Loadbitmap(orginal_bitmap,completeEffectListener,this).execute("");
	}

	private void showImage(String imagePath) {
		// Any exception while decoding or scaling is dropped, and no image or effect is produced.
		try {
			 Bitmap myBitmap = FunUtil.decodeFile(imagePath);
			 orginal_bitmap = FunUtil.convertToMutable(scaleToActualAspectRatio(myBitmap));
			 new Loadbitmap(orginal_bitmap,completeEffectListener,this).execute("");
		} catch (Exception e) {
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		switch (resultCode) {
		case RESULT_OK:
			
			// Request 10 reads the path that AppDialog stored in image_path. Request 20 resolves
			// the returned Intent's Uri.
			if (requestCode == 10) {
				showImage(AppDialog.image_path);
			}
			else if (requestCode == 20) {
				String image_path = FunUtil.getGalleryPath(this, data);
				if (image_path != null) {
					showImage(image_path);
				} else {
					// When no file path can be resolved, the image is decoded straight from the
					// content stream of the returned Uri.
					try {
						InputStream is = getContentResolver().openInputStream(data.getData());
						Bitmap outBitmap = BitmapFactory.decodeStream(is);
						is.close();
						showImage(outBitmap);

					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			break;
		// Cancelling the picker or capture closes the editor.
		case RESULT_CANCELED:
			finish();
			break;
		}
	}
	
	/**
	 * First caps the width at the screen width, keeping the ratio, then caps the height. Then
	 * scaleToFitScreen stretches the result until it touches one bound. E.g. with a 1080x1500
	 * area, 2000x1500 becomes 1080x810, and 500x400 grows by 2.16 to 1080x864.
	 */
	public Bitmap scaleToActualAspectRatio(Bitmap bitmap) {
			if (bitmap != null) {
				float mywidth = bitmap.getWidth();
				float myheight = bitmap.getHeight();
				if (bitmap.getWidth() > width) {
					mywidth = width;
					myheight = (bitmap.getHeight() * width)/ bitmap.getWidth();
				}
				if (myheight > height) {
					mywidth = (mywidth * height) / myheight;
					myheight = height;
				}
				bitmap = Bitmap.createScaledBitmap(bitmap, (int) mywidth,(int) myheight, false);
				bitmap = scaleToFitScreen(bitmap); 
			}
			return bitmap;
		}
		
	public Bitmap scaleToFitScreen(Bitmap bitmap) {
			if (bitmap != null) {
				float factorH = height / bitmap.getHeight();
				float factorW = width / bitmap.getWidth();
				// Using the smaller factor keeps both sides within the area.
				float factorToUse = (factorH > factorW) ? factorW : factorH;
				bitmap = Bitmap.createScaledBitmap(bitmap,(int) (bitmap.getWidth() * factorToUse),
						(int) (bitmap.getHeight() * factorToUse), false);
			}
			return bitmap;
		}
	
	Loadbitmap.OnCompleteEffectListener completeEffectListener = new Loadbitmap.OnCompleteEffectListener() {
		
		@Override
		public void onCompleteEffect(Bitmap org_bitmap, Bitmap effect_bitmap) {
			// The effect is kept for later brush-mode swaps. The first layering puts the original
			// over the effect.
			MainActivity.this.effect_bitmap =  effect_bitmap;
			image_view.resetView();
			image_view.setBackImageBitmap(effect_bitmap);
			image_view.setOverImageBitmap(orginal_bitmap);
			AppConstant.showFullAds(MainActivity.this);
		}
	};
	
	@Override
	public void onBackPressed() {
		// Back first closes the settings panel if it is open, and only leaves the screen when it
		// is already closed.
		if(setting_layout.isShown()){
			setting_layout.setVisibility(View.GONE);
		}else{
			startAppAd.onBackPressed();
			super.onBackPressed();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		startAppAd.onResume();
		AppConstant.showStickeezWhenReady(this);
	}

	@Override
	protected void onPause() {
		startAppAd.onPause();
		if(MobileCore.isStickeeShowing()||MobileCore.isStickeeShowingOffers()){
		MobileCore.hideStickee();
		}
		super.onPause();
	}

}
