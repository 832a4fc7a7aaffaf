package junk.app.utility;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.provider.MediaStore;

import java.io.File;

public class FunUtil {

	/**
	 * The app sells nothing, so only a stored "pro" flag makes a pro user, and nothing in the app
	 * sets it.
	 */
	public static boolean isproUser(Context context) {
		return context.getSharedPreferences("junk.app.blurbackground", Context.MODE_PRIVATE)
				.getBoolean("pro", false);
	}

	public static int getStatusBarHeight(Context context) {
		int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		// 0 when the platform has no such dimen.
		return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
	}

	public static float convertDpToPixel(float dp, Context context) {
		// densityDpi / 160 is the dp scale: 10 dp at 480 dpi gives 30 px.
		return dp * context.getResources().getDisplayMetrics().densityDpi / 160f;
	}

	/**
	 * Returns a mutable ARGB_8888 copy; the given bitmap is left as it is.
	 */
	public static Bitmap convertToMutable(Bitmap bitmap) {
		return bitmap.copy(Bitmap.Config.ARGB_8888, true);
	}

	public static Bitmap decodeFile(String path) {
		return BitmapFactory.decodeFile(path);
	}

	/**
	 * The picked image's file path from the media store, or null when it has none.
	 */
	public static String getGalleryPath(Activity activity, Intent data) {
		String path = null;
		// Only the first row counts; null when there is no cursor, no row or no value in the
		// column.
		Cursor cursor = activity.getContentResolver().query(data.getData(),
				new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst())
				path = cursor.getString(0);
			cursor.close();
		}
		return path;
	}

	/**
	 * Asks the media scanner to index the file, so that it shows in the gallery.
	 */
	public static void ScanMedia(String path, Context context) {
		// No callback, so this returns before the scan is done.
		MediaScannerConnection.scanFile(context, new String[] { path }, null, null);
	}

	public static void createFolder() {
		// Creates missing parent folders too, and does nothing when the folder already exists.
		new File(AppConstant.storePhotoFldrPath).mkdirs();
	}
}
