/*
 * Popup menu and background tasks for saving or sharing a bitmap, bound to an activity that
 * implements ImageAction and contains my_layout with menu_button. The constructor wires the menu
 * button to a QuickAction with save, share and gallery items, and releasing a touch on an item
 * calls the activity's matching ImageAction method. The activity then passes a bitmap to
 * saveImageAction or shareImageAction. Each runs an AsyncTask that shows a ProgressHUD and writes
 * the bitmap as a PNG into AppConstant.storePhotoFldrPath off the UI thread. Back on the UI thread
 * it dismisses the HUD, either registers the file with the media scanner or opens a share chooser,
 * and shows a full ad.
 */
package junk.app.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;

import junk.app.blurbackground.R;
import junk.app.quickaction.ActionItem;
import junk.app.quickaction.QuickAction;
import junk.app.utility.AppConstant;
import junk.app.utility.FunUtil;

public class SaveImage {



	private ProgressHUD mProgressHUD;
	private QuickAction quickAction;
	/**
	 * Weak so this helper does not keep the activity alive; the tasks' onPostExecute returns early
	 * once it is gone.
	 */
	private WeakReference<Activity> mcontext;
	private ImageAction imageAction;
	private ImageButton menu;

	/**
	 * Used as the item ids in trayLayout, and onTouch compares the pos it receives against them.
	 */
	private final static int SAVE = 1,SHARE=2,GALLERY=3;

	public interface ImageAction {
		public void save();

		public void share();

		public void gallery();
		
		public void cancel();
	}

	private void setImageAction(ImageAction imageAction) {

		this.imageAction = imageAction;
	}

	public SaveImage(Activity context) {
		// The activity must implement ImageAction, or this cast throws ClassCastException.
		setImageAction((ImageAction) context);
		mcontext=new WeakReference<Activity>(context);
		init();
		trayLayout();
	}

	

	private void init(){
		
		View view=mcontext.get().findViewById(R.id.my_layout);
		menu=(ImageButton)view.findViewById(R.id.menu_button);
		menu.setOnClickListener(onClickListener);
	
	}
	
	private void trayLayout(){
		quickAction = new QuickAction(mcontext.get(), LinearLayout.VERTICAL);
		ActionItem saveItem = new ActionItem(SAVE, mcontext.get().getResources().getString(R.string.save));
		ActionItem galleryItem = new ActionItem(GALLERY, mcontext.get().getResources().getString(R.string.smart_gallery));
		ActionItem shareItem = new ActionItem(SHARE, mcontext.get().getResources().getString(R.string.shareapp));
		quickAction.addActionItem(saveItem);
		quickAction.addActionItem(shareItem);
		quickAction.addActionItem(galleryItem);
		
		quickAction.setonActionItemTouchListener(onActionItemTouchListener);
		
	}
	
	View.OnClickListener onClickListener=new View.OnClickListener() {
		
		@Override
		public void onClick(View view) {
			if(view==menu){
				quickAction.showWithOutTitle(view, R.drawable.menu_bg,0);
			}
		}
	};
	
	QuickAction.OnActionItemTouchListener onActionItemTouchListener=new QuickAction.OnActionItemTouchListener() {

		@Override
		public boolean onTouch(View view, MotionEvent touch, int pos) {
			 
			int actionType = touch.getAction();
			  // Each item view's tag must be a QuickAction.ViewHolder; its text turns newblue
			  // while pressed and returns to deep_white on release or cancel.
			  QuickAction.ViewHolder viewHolder  = (QuickAction.ViewHolder) view.getTag();
			 
			  switch (actionType) {
			    case MotionEvent.ACTION_UP:
			    	// An action fires only on ACTION_UP, so a press that ends in CANCEL triggers
			    	// nothing.
			    	if(pos == SAVE){
					imageAction.save();
			    } else if(pos ==  GALLERY){
				imageAction.gallery();
			    } else if(pos == SHARE){
					imageAction.share();
			    }
			      viewHolder.text.setTextColor( mcontext.get().getResources().getColor(R.color.deep_white));
			    break;
			 
			    case MotionEvent.ACTION_DOWN:
			      viewHolder.text.setTextColor(  mcontext.get().getResources().getColor(R.color.newblue));
			    break;
			 
			    case MotionEvent.ACTION_CANCEL:
			      viewHolder.text.setTextColor(  mcontext.get().getResources().getColor(R.color.deep_white));
			    break;
			  }
		
			return false;
		}
	};
	
	
	private String saveImage(String storeFldrPath,String image_name,Bitmap bitmap){
		
		Bitmap bitmapCopy = Bitmap.createBitmap(bitmap);
		// Plain concatenation, so storeFldrPath must end with a separator: "/dir/" + "123.png"
		// gives "/dir/123.png".
		String completePath=storeFldrPath+image_name;
		
		FileOutputStream file = null;
		try {
			file = new FileOutputStream(new File(completePath));
			// PNG is lossless, so the quality value 100 has no effect.
			bitmapCopy.compress(Bitmap.CompressFormat.PNG,100, file);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}finally{
			try{
				// If opening the stream failed, file is null; the Throwable from close is
				// swallowed, so null is still returned from the catch.
				file.close();
			}catch(Throwable e){
			}
		}
		// The path is returned only if the write succeeded.
		return completePath;
	}
	
	private void shareImage(String path){
		
		Uri imageUri = Uri.parse("file://"+path);
		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("image/*");
		share.putExtra(Intent.EXTRA_STREAM,imageUri);
		mcontext.get().startActivity(Intent.createChooser(share,"Share"));
	}
	
	private void showDialog(){
	
		mProgressHUD = ProgressHUD.show(mcontext.get(), "", false, false, null);
	}
	
	private void dismissDialog(){
		mProgressHUD.cancel();
	}
	
	public void saveImageAction(Bitmap mysaveImage){
	
		new SaveImageinSdCard().execute(mysaveImage);
	}
	
	public void shareImageAction(Bitmap mysaveImage){
		new ShareImageinSocial().execute(mysaveImage);
		
	}
	
	class SaveImageinSdCard extends AsyncTask<Bitmap, String, String> {
		protected void onPreExecute() {
			super.onPreExecute();
			showDialog();
		};
		
		@Override
		protected String doInBackground(Bitmap... bitmaps) {
					
			// A name from the current milliseconds, such as "123.png", gives each save its own
			// file, while sharing always overwrites temp.png.
			String value=System.currentTimeMillis()+".png";
			// Null tells onPostExecute that the write failed.
			return saveImage(AppConstant.storePhotoFldrPath, value, bitmaps[0]);
		}

		@Override
		protected void onPostExecute(String result) {
			// The activity may be gone by the time the save ends.
			if(mcontext.get()==null)
				return;
			// Only a file that was written is handed to the media scanner.
			if(result!=null)
				FunUtil.ScanMedia(result, mcontext.get());
			super.onPostExecute(result);
			dismissDialog();
		Toast.makeText(mcontext.get(),result!=null?"Image saved in gallery":"Image not saved", Toast.LENGTH_SHORT).show();
		AppConstant.showFullAds(mcontext.get());
		}
	}
	
	
	class ShareImageinSocial extends AsyncTask<Bitmap, String, String>{
		
		protected void onPreExecute() {
			super.onPreExecute();
			showDialog();
		};
		
		@Override
		protected String doInBackground(Bitmap... bitmaps) {
			String path=saveImage(AppConstant.storePhotoFldrPath, "temp.png", bitmaps[0]);
			try {
				Thread.sleep(200);
			} catch (InterruptedException e) {
			 e.printStackTrace();
			}
			return path;
		}

		@Override
		protected void onPostExecute(String result) {
			if(mcontext.get()==null)
				return;
			super.onPostExecute(result);
			dismissDialog();
			System.out.println("<<<vlaue="+result);
			// On a failed write, a toast replaces the chooser, and the full ad is shown in either
			// case.
			if(result!=null)
				shareImage(result);
			else
				Toast.makeText(mcontext.get(),"Image not shared", Toast.LENGTH_SHORT).show();
			AppConstant.showFullAds(mcontext.get());
		}
	}
	
	

}
