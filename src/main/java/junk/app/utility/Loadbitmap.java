/*
 * Applies a BitmapFilter style change to a bitmap on a background thread, showing a progress HUD
 * from construction until onPostExecute hands the original and filtered bitmaps to the listener
 * and then cancels the HUD.
 */
package junk.app.utility;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import cn.Ragnarok.BitmapFilter;

import java.lang.ref.WeakReference;

import junk.app.ui.ProgressHUD;

public class Loadbitmap extends AsyncTask<String, String, Bitmap> {

	private ProgressHUD mProgressHUD;
	private WeakReference<Bitmap> mbitmap;
	private OnCompleteEffectListener completeEffectListener;

	public Loadbitmap(Bitmap bitmap,
			OnCompleteEffectListener completeEffectListener, Context context) {
		super();
		this.completeEffectListener = completeEffectListener;
		// Only a weak reference is held, so the source bitmap may be null when the background step
		// or the listener reads it.
		this.mbitmap = new WeakReference<Bitmap>(bitmap);
		showDialog(context);

	}

	private void showDialog(Context context) {
		mProgressHUD = ProgressHUD.show(context, "", false, false, null);

	}

	private void dismissDialog() {
		mProgressHUD.cancel();
	}

	/**
	 * Any arguments given to execute are ignored; the filter reads only the bitmap captured at
	 * construction.
	 */
	@Override
	protected Bitmap doInBackground(String... params) {
		return BitmapFilter.changeStyle(mbitmap.get(),
				18, 25, 12);
	}
	
	@Override
	protected void onPostExecute(Bitmap result) {
		super.onPostExecute(result);
		if (completeEffectListener != null) {
			completeEffectListener.onCompleteEffect(mbitmap.get(), result);
		}
		dismissDialog();
	}

	public interface OnCompleteEffectListener {
		public void onCompleteEffect(Bitmap originalBitmap, Bitmap effectedBitmap);
	}
}
