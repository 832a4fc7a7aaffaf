/*
 * Reads the images in the album whose bucket display name is BlurBackGroundPhoto from the device
 * media store, newest first by date taken. Each row becomes a MediaData that holds only the row id
 * and the file path. The query runs on the calling thread; LoadMyGalleryData calls it from its
 * background step.
 */
package junk.app.blurbackground;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

public class DataHandler {
	/**
	 * Column order matters: onFolderClick reads index 0 as the id and index 2 as the file path, so
	 * inserting or reordering entries here shifts what those reads return.
	 */
	public static String[] projectionImage = new String[] {MediaStore.Images.Media._ID, MediaStore.Images.Media.DISPLAY_NAME,
		MediaStore.Images.Media.DATA,MediaStore.Images.Media.DATE_TAKEN,MediaStore.Images.Media.MIME_TYPE,
		MediaStore.Images.Media.BUCKET_ID,MediaStore.Images.Media.BUCKET_DISPLAY_NAME };

public static List<MediaData>onFolderClick(Context context){
		List<MediaData> gallerydata = new ArrayList<MediaData>();
		Cursor galCursor = null;
	    // Any exception in this block, such as a null context or a null cursor, is caught and
	    // dropped. The caller then gets the rows read so far, possibly an empty list, but never
	    // null.
	    try {
		ContentResolver resolver = context.getContentResolver();
		galCursor = resolver.query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projectionImage, 
				MediaStore.Images.Media.BUCKET_DISPLAY_NAME + " = 'BlurBackGroundPhoto'"
			    , null, MediaStore.Images.Media.DATE_TAKEN+" DESC");
		galCursor.moveToFirst();

		// Walks the rows by count from the first row; an empty album gives a count of 0, so
		// nothing is added.
		for (int i = 0; i < galCursor.getCount(); i++) {
			 MediaData galData = new  MediaData();
			galData.setId(galCursor.getString(0));
			galData.setPath(galCursor.getString(2));
			gallerydata.add(galData);
			galCursor.moveToNext();
		}
		} catch (Exception e) { 
		} finally {
			if (galCursor != null) {
				galCursor.close();
			}
		}
	    return gallerydata;
	}

}
