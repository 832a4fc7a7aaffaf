package mediastore;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.File;

/*
 * Stand-in for the device's media provider (authority "media"), which Robolectric lacks: one
 * SQLite table of images, registered by the tests. An id at the end of a URI picks
 * that row; insert fills _display_name and bucket_display_name from the file's name and folder,
 * as the device's scanner does.
 */
public class MediaStoreProvider extends ContentProvider {

	private SQLiteDatabase db;

	@Override
	public boolean onCreate() {
		db = SQLiteDatabase.create(null);
		db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT,"
				+ " _display_name TEXT, datetaken INTEGER, mime_type TEXT, bucket_id TEXT,"
				+ " bucket_display_name TEXT)");
		return true;
	}

	@Override
	public void shutdown() {
		db.close();
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		String id = uri.getLastPathSegment();
		if (id != null && id.matches("\\d+")) {
			selection = DatabaseUtils.concatenateWhere(selection, "_id = ?");
			selectionArgs = DatabaseUtils.appendSelectionArgs(selectionArgs, new String[] { id });
		}
		// Every URI reads the images table, unlike the device's provider, which picks a table by
		// URI.
		return db.query("images", projection, selection, selectionArgs, null, null, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		File file = new File(values.getAsString("_data"));
		ContentValues row = new ContentValues(values);
		row.put("_display_name", file.getName());
		row.put("bucket_display_name", file.getParentFile().getName());
		return ContentUris.withAppendedId(uri, db.insert("images", null, row));
	}

	/**
	 * The scanner's "scan_file" call: enters the file named by arg and answers with its URI.
	 */
	@Override
	public Bundle call(String method, String arg, Bundle extras) {
		ContentValues values = new ContentValues();
		values.put("_data", arg);
		Bundle out = new Bundle();
		out.putParcelable(Intent.EXTRA_STREAM, insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values));
		return out;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		// Removes no rows; the device's provider does.
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
