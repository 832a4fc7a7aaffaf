package junk.app.blurbackground;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;
import android.widget.ImageView;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

/**
 * Loads media-store mini thumbnails for file paths on one background thread, caches them by path
 * and shows a default image until each is ready.
 */
public class ThumbNailLoder {

	final int stub_id =R.drawable.default_image ;
	PhotosLoader photoLoaderThread=new PhotosLoader();
	PhotosQueue photosQueue=new PhotosQueue();
	/**
	 * Synchronized, as the loader thread writes it and the UI thread reads it; entries are never
	 * evicted until clearCache().
	 */
	private Map<String, Bitmap> cache=Collections.synchronizedMap(new HashMap<String, Bitmap>());
	ContentResolver contentResolver;
	final Bitmap defaultimage;

	
	public ThumbNailLoder(Context context){
		contentResolver=context.getContentResolver();
		defaultimage=BitmapFactory.decodeResource(context.getResources(),R.drawable.default_image);
	}

	public void DisplayImage(String path, Context context, ImageView imageView)
	{
		// A cached null (failed load) still counts as a hit and is set as the image.
		if(cache.containsKey(path))
			imageView.setImageBitmap(cache.get(path));
		else
		{
			queuePhoto(path,context, imageView);
			imageView.setImageResource(R.drawable.default_image);
		}
	}
   private void queuePhoto(String path,Context context, ImageView imageView)
	{
	     // Drops older requests for the same view before pushing, so a recycled view loads only
	     // its newest path.
	     photosQueue.Clean(imageView);
		PhotoToLoad p=new PhotoToLoad(path, imageView);
		synchronized(photosQueue.photosToLoad){
			// Stack, so the most recent request is served first.
			photosQueue.photosToLoad.push(p);
			photosQueue.photosToLoad.notifyAll();
		}

		//start thread if it's not started yet
		if(photoLoaderThread.getState()==Thread.State.NEW)
			photoLoaderThread.start();
	}
  
  
   public void stopThread(){
	   photoLoaderThread.interrupt();
   }
   
    
   
   //Task for the queue
	private class PhotoToLoad
	{
		public String path;
		public ImageView imageView;
		public PhotoToLoad(String path, ImageView i){
			this.path=path;
			imageView=i;
		}
	}

    class PhotosQueue
	{
		private Stack<PhotoToLoad> photosToLoad=new Stack<PhotoToLoad>();

		// Drops pending requests for the given view so only its latest one is loaded
		public void Clean(ImageView image)
		{

			synchronized(photosToLoad){
				if(photosToLoad.size()>0){
					int j=0;
				
					while(j < photosToLoad.size()){
						if(photosToLoad.get(j).imageView==image)
							photosToLoad.remove(j);
						else ++j;
					}
				}
			}

		}
	}

    
	class PhotosLoader extends Thread {
		public void run() {
			try {
				while(true)
				{
					// The queue is checked and popped under one lock, so a push just before the wait
					// is not missed; the second check covers waking to a queue that Clean() emptied.
					PhotoToLoad photoToLoad=null;
					synchronized(photosQueue.photosToLoad){
						if(photosQueue.photosToLoad.size()==0)
							photosQueue.photosToLoad.wait();
						if(photosQueue.photosToLoad.size()!=0)
							photoToLoad=photosQueue.photosToLoad.pop();
					}
					if(photoToLoad!=null)
					{
						Bitmap bmp=showImageThumNail(photoToLoad.path);
						cache.put(photoToLoad.path, bmp);
						// The view's tag must be the requested path; a recycled view with
						// another tag is skipped, and a null tag throws and ends the thread.
						String tag=(String)photoToLoad.imageView.getTag();
						if(tag.equals(photoToLoad.path))
						{
							BitmapDisplayer bd=new BitmapDisplayer(bmp, photoToLoad.imageView);
							// The view's context must be an Activity to post the update to the UI
							// thread.
							Activity a=(Activity)photoToLoad.imageView.getContext();
							a.runOnUiThread(bd);
						}
					}
					if(Thread.interrupted())
						break;
				}
			} catch (InterruptedException e) {}
		}
	}

	/**
	 * Maps a file path to its media-store _ID, then fetches the MINI_KIND thumbnail; returns null
	 * on any failure.
	 */
	public Bitmap showImageThumNail(String path) {
		
		Bitmap bitmap = null;
	    Cursor cur;
	    
		try {
			
			try {
				// Short pause before each query; an interrupt here is kept, so stopThread() then
				// takes effect at the next interrupted() check.
				Thread.sleep(100);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			
			// Stays 0 when the cursor is null.
			int id=0;
			cur = contentResolver.query( MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] {MediaStore.Images.Media._ID},MediaStore.Images.Media.DATA+"=?", new String[] {path}, null);
			if (cur != null) {
			    // The result of moveToFirst is not checked, so a path with no row throws in getInt
			    // and ends in the catch with a null bitmap, after the cursor is closed.
			    cur.moveToFirst();
			    try {
			        id = cur.getInt(0);
			    } finally {
			        cur.close();
			    }
			}
             bitmap=MediaStore.Images.Thumbnails.getThumbnail(contentResolver, id, MediaStore.Images.Thumbnails.MINI_KIND, null);
			
			     
			}catch(Exception e){
				
			}
		
		return bitmap;

	}
	

    //Used to display bitmap in the UI thread
	class BitmapDisplayer implements Runnable
	{
		Bitmap bitmap;
		ImageView imageView;
		public BitmapDisplayer(Bitmap b, ImageView i){bitmap=b;imageView=i;}
		public void run()
		{
			if(bitmap!=null)
				imageView.setImageBitmap(bitmap);
			else
				imageView.setImageResource(R.drawable.default_image);
		}
	}

	public void clearCache() {
		if(cache.size()>0){
			cache.clear();
		}
	}

}
