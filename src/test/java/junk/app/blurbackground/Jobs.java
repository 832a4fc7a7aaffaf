package junk.app.blurbackground;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ContentProviderController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import junk.app.utility.AppConstant;
import mediastore.MediaStoreProvider;

/**
 * What the job tests share: the media-store stand-in, background work run on demand, and the steps
 * a user takes to reach the editor and give it a photo.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class Jobs {

	private final List<Runnable> background = new ArrayList<Runnable>();
	private ContentProviderController<MediaStoreProvider> mediaStore;

	@Before
	public void setUpDevice() {
		// Background tasks are queued, not run, so a test can look at the screen while they are
		// pending.
		ShadowPausedAsyncTask.overrideExecutor(background::add);
		// Under the media store's authority, so MediaStore uris reach this provider.
		mediaStore = Robolectric.buildContentProvider(MediaStoreProvider.class).create("media");
	}

	@After
	public void shutDownDevice() {
		mediaStore.shutdown();
	}

	/** Runs the queued background work, then what it handed to the main thread. */
	void runBackground() {
		// Tasks run first in, first out; the loop also runs any task that another one queues.
		while (!background.isEmpty())
			background.remove(0).run();
		idle();
	}

	static void idle() {
		// Runs what is posted to the main thread, including delays up to 100 ms.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	/** Starts the app from its launcher and opens the editor with the Start button. */
	static MainActivity openEditor() {
		MainMenu menu = Robolectric.buildActivity(MainMenu.class).setup().get();
		menu.findViewById(R.id.button_start).performClick();
		Intent start = shadowOf(menu).getNextStartedActivity();
		// Built from the intent Start sent, so the editor gets the same extras.
		return Robolectric.buildActivity(MainActivity.class, start).setup().get();
	}

	/** Vertical black and white stripes, 8 pixels wide: the blur turns them grey. */
	static Bitmap photo() {
		// 200 by 150, a 4:3 shape, in 25 stripes.
		Bitmap photo = Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888);
		for (int x = 0; x < 200; x++)
			for (int y = 0; y < 150; y++)
				photo.setPixel(x, y, (x / 8) % 2 == 0 ? Color.BLACK : Color.WHITE);
		return photo;
	}

	static void writePng(Bitmap bitmap, String path) throws Exception {
		try (FileOutputStream out = new FileOutputStream(path)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	/** Writes the photo at path and enters it in the media store. */
	static Uri addPicture(String path, long taken) throws Exception {
		writePng(photo(), path);
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.DATA, path);
		values.put(MediaStore.Images.Media.DATE_TAKEN, taken);
		return RuntimeEnvironment.getApplication().getContentResolver()
				.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
	}

	/** Chooses the gallery on the editor's opening dialog and picks the image at uri. */
	static void pick(MainActivity editor, Uri uri) {
		ShadowDialog.getLatestDialog().findViewById(R.id.gallery_button).performClick();
		Intent pick = shadowOf(editor).getNextStartedActivityForResult().intent;
		// The uri comes back as the result's data, as a gallery app returns it.
		shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
	}

	/** Opens the editor and shows a picked photo in it. */
	MainActivity editPhoto() throws Exception {
		MainActivity editor = openEditor();
		pick(editor, addPicture(AppConstant.storePhotoFldrPath + "picked.png", 1));
		runBackground();
		return editor;
	}

	static void touch(View view, int action, float x, float y) {
		// Down and event times are 0 and no meta keys are held.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	static void tap(View view) {
		touch(view, MotionEvent.ACTION_DOWN, 1, 1);
		// Down then up at (1, 1), near the view's top-left corner.
		touch(view, MotionEvent.ACTION_UP, 1, 1);
	}

	static Bitmap draw(View view) {
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	/** True for a pixel of the stripes as they are, false for a grey, blurred one. */
	static boolean sharp(int pixel) {
		// Black has red 0 and white 255; blurred greys fall between 20 and 235.
		return Color.red(pixel) < 20 || Color.red(pixel) > 235;
	}
}
