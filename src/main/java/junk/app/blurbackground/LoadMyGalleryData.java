/*
 * Runs DataHandler's album query on a background thread and delivers the list on the main thread
 * to an onLoadCompleteListener. The listener is the Fragment or the Context passed to the
 * constructor, cast to the interface, so whatever is passed must implement it. Otherwise the
 * constructor throws ClassCastException.
 */
package junk.app.blurbackground;

import android.content.Context;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;

import java.lang.ref.WeakReference;
import java.util.List;

public class LoadMyGalleryData extends AsyncTask<String, Void, List<MediaData>>{
	private onLoadCompleteListener completeListener;
	/**
	 * Held weakly, so the task does not keep the activity alive while it queries. If the context
	 * is gone, get() returns null and DataHandler's catch yields an empty list.
	 */
	private WeakReference<Context> context;
	
	public LoadMyGalleryData(Context context,Fragment fragment) {
		this.context = new WeakReference<Context>(context);
		setCompleteListener((onLoadCompleteListener)fragment);
	}
	
	
	public LoadMyGalleryData(Context context) {
		this.context = new WeakReference<Context>(context);
		setCompleteListener((onLoadCompleteListener)context);
	}

	@Override
	protected List<MediaData> doInBackground(String... params) {
		return DataHandler.onFolderClick(context.get());
	}
	
	@Override
	protected void onPostExecute(List<MediaData> result) {
		super.onPostExecute(result);
		// Delivery is skipped if setCompleteListener was given null.
		if(completeListener != null){
			completeListener.onLoadComplte(result);
		}
	}

	public interface onLoadCompleteListener{
		void onLoadComplte(List<MediaData> gallerylist);
	}

	public void setCompleteListener(onLoadCompleteListener completeListener) {
		this.completeListener = completeListener;
	}
}
