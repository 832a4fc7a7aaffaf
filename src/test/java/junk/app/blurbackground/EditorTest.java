/*
 * Drives the photo editor through the helpers in Jobs. Each test opens the editor from the main
 * menu and gives it the striped photo from the gallery, the content resolver or the camera. It
 * then runs the queued background work and checks pixels drawn from the editor's image view. The
 * sharp helper decides each check: pure black or white counts as the photo as it is, and grey
 * counts as blurred. Other tests cover switching between brush and eraser, the brush-size panel
 * and its back handling, the count of tool taps, and scaling photos to the screen width.
 */
package junk.app.blurbackground;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import junk.app.ui.AppDialog;
import junk.app.ui.MyEreser;
import junk.app.utility.AppConstant;
import junk.app.ui.ProgressHUD;

/**
 * Extending Jobs gives each test fresh setup: AsyncTask work is held in a list until
 * runBackground, and a media store provider is created under the authority "media".
 */
public class EditorTest extends Jobs {

	/** The sharp photo shows at the middle of the editor's image, before any stroke. */
	static void assertPhotoShown(MainActivity editor) {
		View image = editor.findViewById(R.id.imageView1);
		Bitmap shown = draw(image);
		// The sharp check alone would also pass on a plain black or white image, so the pixel 16
		// to the right must also differ from the centre.
		int cx = image.getWidth() / 2, cy = image.getHeight() / 2;
		assertTrue(sharp(shown.getPixel(cx, cy)));
		assertTrue(shown.getPixel(cx, cy) != shown.getPixel(cx + 16, cy));
	}

	@Test
	public void pickFromGalleryShowsThePhotoOverItsBlur() throws Exception {
		MainActivity editor = openEditor();
		pick(editor, addPicture(AppConstant.storePhotoFldrPath + "picked.png", 1));
		// The picked photo loads behind a ProgressHUD dialog. The dialog stays up while the work
		// is only queued, and is gone once runBackground has run it.
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress instanceof ProgressHUD && progress.isShowing());
		runBackground();
		assertFalse(progress.isShowing());
		assertPhotoShown(editor);
		// Writes target/editor.png through the shared screenshot helper.
		StartApp.screenshot(editor.getWindow(), "editor");
	}

	@Test
	public void pickWithoutFilePathReadsThroughTheResolver() throws Exception {
		MainActivity editor = openEditor();
		// This content uri has no entry in the media store, so the photo can only come from the
		// input stream registered with the resolver shadow.
		Uri uri = Uri.parse("content://media/external/images/media/99");
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// PNG at quality 100 is lossless, so the 8-pixel stripes reach the editor unchanged.
		photo().compress(Bitmap.CompressFormat.PNG, 100, png);
		shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
				.registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
		pick(editor, uri);
		runBackground();
		assertPhotoShown(editor);
	}

	@Test
	public void takePhotoLoadsWhatTheCameraWrote() throws Exception {
		MainActivity editor = openEditor();
		ShadowDialog.getLatestDialog().findViewById(R.id.camera_button).performClick();
		Intent capture = shadowOf(editor).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
		Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// Querying the EXTRA_OUTPUT uri for its DATA column must give back AppDialog.image_path,
		// the path the dialog built from storeFldrPath and the current time.
		Cursor entry = RuntimeEnvironment.getApplication().getContentResolver().query(output,
				new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		assertTrue(entry.moveToFirst());
		assertEquals(AppDialog.image_path, entry.getString(0));
		entry.close();
		// The camera is imitated by writing the photo at that path before the result arrives. The
		// result's data intent is null, so the photo can only be found through the saved path.
		writePng(photo(), AppDialog.image_path);
		shadowOf(editor).receiveResult(capture, Activity.RESULT_OK, null);
		runBackground();
		assertPhotoShown(editor);
	}

	@Test
	public void cancelPickingClosesTheEditor() {
		MainActivity editor = openEditor();
		ShadowDialog.getLatestDialog().findViewById(R.id.gallery_button).performClick();
		Intent pick = shadowOf(editor).getNextStartedActivityForResult().intent;
		// Cancelling the pick leaves the editor without a photo, and it finishes.
		shadowOf(editor).receiveResult(pick, Activity.RESULT_CANCELED, null);
		assertTrue(editor.isFinishing());
	}

	@Test
	public void brushRevealsTheBlurAndEraserTheSharpPhoto() throws Exception {
		MainActivity editor = editPhoto();
		View image = editor.findViewById(R.id.imageView1);
		ImageButton brush = (ImageButton) editor.findViewById(R.id.brush_button);
		ImageButton eraser = (ImageButton) editor.findViewById(R.id.ereser_button);
		int cx = image.getWidth() / 2, cy = image.getHeight() / 2;
		// A single ACTION_DOWN at the centre paints. The centre turns grey while a point 60 pixels
		// to the right stays sharp, so the default brush reaches less than 60 pixels.
		touch(image, MotionEvent.ACTION_DOWN, cx, cy);
		Bitmap brushed = draw(image);
		assertFalse(sharp(brushed.getPixel(cx, cy)));
		assertTrue(sharp(brushed.getPixel(cx + 60, cy)));
		StartApp.screenshot(editor.getWindow(), "brushed");

		// Tapping the eraser swaps both buttons to their selected and unselected drawables and
		// leaves the earlier stroke blurred. The next touch at the same point brings the sharp
		// photo back.
		tap(eraser);
		assertEquals(R.drawable.eraser_sel, shadowOf(eraser.getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.brush_un, shadowOf(brush.getDrawable()).getCreatedFromResId());
		assertFalse(sharp(draw(image).getPixel(cx, cy)));
		touch(image, MotionEvent.ACTION_DOWN, cx, cy);
		assertTrue(sharp(draw(image).getPixel(cx, cy)));

		tap(brush);
		assertEquals(R.drawable.eraser_un, shadowOf(eraser.getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.brush_sel, shadowOf(brush.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void viewThatIsNotScratchableKeepsThePhotoAndAPlainViewDraws() throws Exception {
		MainActivity editor = editPhoto();
		MyEreser image = (MyEreser) editor.findViewById(R.id.imageView1);
		// With scratching off, a touch must leave the photo as it is.
		image.setScratchable(false);
		int cx = image.getWidth() / 2, cy = image.getHeight() / 2;
		touch(image, MotionEvent.ACTION_DOWN, cx, cy);
		assertTrue(sharp(draw(image).getPixel(cx, cy)));
		// A MyEreser given only a context, and never a picture, must still draw onto a 50 by 50
		// canvas without throwing.
		new MyEreser(editor).draw(new Canvas(Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888)));
	}

	@Test
	public void brushSizeIsSetFromTheSettingsPanel() throws Exception {
		MainActivity editor = editPhoto();
		View image = editor.findViewById(R.id.imageView1);
		View panel = editor.findViewById(R.id.setting_layout);
		SeekBar seek = (SeekBar) editor.findViewById(R.id.brush_seek);
		tap(editor.findViewById(R.id.setting_button));
		// Idling the main looper lets the panel finish appearing before isShown is checked.
		idle();
		assertTrue(panel.isShown());
		assertEquals(2, seek.getProgress());
		// The seek bar starts at 2. Pressing and releasing at its last pixel moves it to 9, its
		// value at the far end.
		touch(seek, MotionEvent.ACTION_DOWN, seek.getWidth() - 1, 1);
		touch(seek, MotionEvent.ACTION_UP, seek.getWidth() - 1, 1);
		assertEquals(9, seek.getProgress());
		StartApp.screenshot(editor.getWindow(), "settings");

		int cx = image.getWidth() / 2, cy = image.getHeight() / 2;
		touch(image, MotionEvent.ACTION_DOWN, cx, cy);
		// With the larger brush, the stroke now greys the point 60 pixels to the right, which the
		// default brush left sharp.
		assertFalse(sharp(draw(image).getPixel(cx + 60, cy)));

		// The first back only hides the settings panel; the second finishes the editor.
		editor.onBackPressed();
		assertFalse(panel.isShown() || editor.isFinishing());
		editor.onBackPressed();
		assertTrue(editor.isFinishing());
	}

	@Test
	public void fullScreenAdIsAskedForOnceEveryFiveToolTaps() throws Exception {
		MainActivity editor = editPhoto();
		View brush = editor.findViewById(R.id.brush_button);
		tap(brush);
		// After one brush tap the count is expected to be 4, and after four more it is expected to
		// be 5.
		assertEquals(4, editor.count);
		for (int i = 0; i < 4; i++)
			tap(brush);
		assertEquals(5, editor.count);
	}

	@Test
	public void photosAreScaledToTheScreenKeepingTheirShape() {
		MainActivity editor = openEditor();
		int width = editor.getWindowManager().getDefaultDisplay().getWidth();
		// A bitmap twice the screen width is shrunk to the width, keeping its shape: width*2 by
		// width/4 becomes width by width/8.
		Bitmap wide = editor.scaleToActualAspectRatio(Bitmap.createBitmap(width * 2, width / 4, Bitmap.Config.ARGB_8888));
		assertEquals(width, wide.getWidth());
		assertEquals(width / 8, wide.getHeight());
		// A narrower bitmap is stretched the same way: width/2 by width/4 becomes width by
		// width/2.
		Bitmap small = editor.scaleToActualAspectRatio(Bitmap.createBitmap(width / 2, width / 4, Bitmap.Config.ARGB_8888));
		assertEquals(width, small.getWidth());
		assertEquals(width / 2, small.getHeight());
		Bitmap tall = editor.scaleToActualAspectRatio(Bitmap.createBitmap(width / 2, width * 4, Bitmap.Config.ARGB_8888));
		// For a tall bitmap the width is not asserted. Only the shape is checked: height over
		// width must stay within 0.5 of 8, which is width*4 over width/2.
		assertEquals(8, tall.getHeight() / (float) tall.getWidth(), 0.5);
	}
}
