/*
 * Drives the editor's popup menu and the gallery it opens. openMenu clicks the menu button and
 * returns the content of the latest popup, whose children are the items in order. Because choose
 * goes through openMenu, each choice opens the menu afresh. Save and Share are judged by the files
 * they leave in the photo folder, the toasts they show and the intents they start. The gallery is
 * judged by its grid adapter, its thumbnail loader thread, its banner and the view intent a tapped
 * cell starts.
 */
package junk.app.blurbackground;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowMediaStore;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import junk.app.utility.AppConstant;

public class MenuTest extends Jobs {

	/** Opens the editor's menu and returns its items, top to bottom. */
	static LinearLayout openMenu(MainActivity editor) {
		editor.findViewById(R.id.menu_button).performClick();
		// The popup is taken as the application's latest popup window, so this relies on the menu
		// button having just shown one.
		PopupWindow popup = shadowOf(editor.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		return (LinearLayout) popup.getContentView();
	}

	/** Opens the menu, and touches and lets go of the item at index. */
	static void choose(MainActivity editor, int index) {
		View item = openMenu(editor).getChildAt(index);
		// A down followed by an up selects an item. The highlight test shows that a down alone
		// only changes its colour.
		touch(item, MotionEvent.ACTION_DOWN, 1, 1);
		touch(item, MotionEvent.ACTION_UP, 1, 1);
	}

	/** Opens the gallery from the editor's menu and loads its pictures. */
	ActivityController<GalleryActivity> openGallery(MainActivity editor) {
		// Gallery is the third item, index 2.
		choose(editor, 2);
		// The gallery is started with startActivity, so its intent is taken from the started
		// activities and the activity is built from it here.
		Intent open = shadowOf(editor).getNextStartedActivity();
		ActivityController<GalleryActivity> gallery = Robolectric.buildActivity(GalleryActivity.class, open).setup();
		// runBackground lets queued loading of the gallery's pictures finish before the tests read
		// its grid.
		runBackground();
		return gallery;
	}

	@Test
	public void menuOffersSaveShareAndGalleryAndHighlightsTheTouchedItem() throws Exception {
		MainActivity editor = editPhoto();
		LinearLayout items = openMenu(editor);
		String[] titles = { "Save", "Share", "Gallery" };
		for (int i = 0; i < 3; i++)
			assertEquals(titles[i], ((TextView) items.getChildAt(i)).getText().toString());
		TextView save = (TextView) items.getChildAt(0);
		touch(save, MotionEvent.ACTION_DOWN, 1, 1);
		// While pressed, the item's text turns newblue. A cancel restores deep_white, so a touch
		// that leaves the item does not keep the highlight.
		assertEquals(editor.getResources().getColor(R.color.newblue), save.getCurrentTextColor());
		touch(save, MotionEvent.ACTION_CANCEL, 1, 1);
		assertEquals(editor.getResources().getColor(R.color.deep_white), save.getCurrentTextColor());
	}

	@Test
	public void saveWritesTheEditedPictureAsANewPng() throws Exception {
		MainActivity editor = editPhoto();
		View image = editor.findViewById(R.id.imageView1);
		// A stroke at the centre gives the saved picture a blurred middle and sharp corners.
		touch(image, MotionEvent.ACTION_DOWN, image.getWidth() / 2, image.getHeight() / 2);
		File folder = new File(AppConstant.storePhotoFldrPath);
		// Files already present, including picked.png, are noted so that only files written by the
		// two saves are counted.
		List<String> before = Arrays.asList(folder.list());
		choose(editor, 0);
		runBackground();
		assertEquals("Image saved in gallery", ShadowToast.getTextOfLatestToast());
		// Saved names are digits only, and both saves must show up as separate files, so the pause
		// keeps the two saves apart in time.
		Thread.sleep(5);
		choose(editor, 0);
		runBackground();

		List<File> saved = new ArrayList<File>();
		for (File file : folder.listFiles())
			if (!before.contains(file.getName()))
				saved.add(file);
		// Two new files show that the second save did not replace the first.
		assertEquals(2, saved.size());
		File first = saved.get(0);
		assertTrue(first.getName().matches("\\d+\\.png"));
		// The saved file must also have been handed to the media scanner.
		assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(first.getPath()));
		Bitmap picture = BitmapFactory.decodeFile(first.getPath());
		assertEquals(image.getWidth(), picture.getWidth());
		// The saved picture has the view's width and three quarters of it in height, the 4:3 shape
		// of the 200 by 150 photo. For example, a 480-wide view gives 480 by 360.
		assertEquals(image.getWidth() * 3 / 4, picture.getHeight());
		assertFalse(sharp(picture.getPixel(picture.getWidth() / 2, picture.getHeight() / 2)));
		assertTrue(sharp(picture.getPixel(2, 2)));
	}

	@Test
	public void shareSendsThePictureAsTempPng() throws Exception {
		MainActivity editor = editPhoto();
		choose(editor, 1);
		runBackground();
		// Share writes temp.png into the photo folder and sends its file uri as EXTRA_STREAM
		// inside a chooser.
		File temp = new File(AppConstant.storePhotoFldrPath + "temp.png");
		assertTrue(temp.isFile());
		Intent chooser = shadowOf(editor).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Uri.fromFile(temp), send.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void saveAndShareWithoutTheFolderTellOfNoPicture() throws Exception {
		MainActivity editor = editPhoto();
		File folder = new File(AppConstant.storePhotoFldrPath);
		// With the folder emptied and removed, save and share cannot write. Each must say so in a
		// toast, and nothing may reach the media scanner.
		for (File file : folder.listFiles())
			file.delete();
		folder.delete();
		choose(editor, 0);
		runBackground();
		assertEquals("Image not saved", ShadowToast.getTextOfLatestToast());
		assertTrue(ShadowMediaScannerConnection.getSavedPaths().isEmpty());
		choose(editor, 1);
		runBackground();
		assertEquals("Image not shared", ShadowToast.getTextOfLatestToast());
		assertFalse(Intent.ACTION_CHOOSER.equals(shadowOf(editor).getNextStartedActivity().getAction()));
	}

	/**
	 * Collects every live thread in the process whose type is ThumbNailLoder.PhotosLoader.
	 */
	static List<Thread> thumbnailLoaders() {
		List<Thread> loaders = new ArrayList<Thread>();
		for (Thread thread : Thread.getAllStackTraces().keySet())
			if (thread instanceof ThumbNailLoder.PhotosLoader)
				loaders.add(thread);
		return loaders;
	}

	@Test
	public void closingTheGalleryStopsItsThumbnailLoader() throws Exception {
		MainActivity editor = editPhoto();
		List<Thread> earlier = thumbnailLoaders();
		ActivityController<GalleryActivity> gallery = openGallery(editor);
		List<Thread> loaders = thumbnailLoaders();
		// Loaders left by earlier tests in the same process are subtracted, so exactly one new
		// loader belongs to this gallery.
		loaders.removeAll(earlier);
		assertEquals(1, loaders.size());
		gallery.pause().stop().destroy();
		// Once the gallery is destroyed, the loader thread must end within two seconds.
		loaders.get(0).join(2000);
		assertFalse(loaders.get(0).isAlive());
	}

	@Test
	public void galleryShowsTheSavedPicturesNewestFirstAndOpensATappedOne() throws Exception {
		MainActivity editor = editPhoto();
		// Three more pictures are added. One lies outside the photo folder with the latest date,
		// 3000. Two lie inside with dates 2000 and 1000. Only the two inside and the picked one,
		// dated 1, may be listed, newest date first.
		addPicture(AppConstant.storeFldrPath + "elsewhere.png", 3000);
		Uri newer = addPicture(AppConstant.storePhotoFldrPath + "newer.png", 2000);
		addPicture(AppConstant.storePhotoFldrPath + "older.png", 1000);
		Bitmap thumbnail = photo();
		// Every thumbnail the media store returns is this exact bitmap, so the cell can be checked
		// by identity.
		ShadowMediaStore.setStubBitmapForThumbnails(thumbnail);
		GalleryActivity gallery = openGallery(editor).get();

		GridView grid = (GridView) gallery.findViewById(R.id.gridView1);
		String[] names = { "newer.png", "older.png", "picked.png" };
		assertEquals(3, grid.getAdapter().getCount());
		for (int i = 0; i < 3; i++)
			assertEquals(AppConstant.storePhotoFldrPath + names[i], ((MediaData) grid.getAdapter().getItem(i)).getPath());
		ImageView cell = (ImageView) grid.getChildAt(0).findViewById(R.id.imageView1);
		// Thumbnails arrive from the loader thread, so the loop polls up to 50 times, 100 ms
		// apart. Each time it idles the main looper so that a posted image can be set.
		for (int i = 0; i < 50 && !(cell.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) cell.getDrawable()).getBitmap() == thumbnail); i++) {
			Thread.sleep(100);
			idle();
		}
		assertTrue(((BitmapDrawable) cell.getDrawable()).getBitmap() == thumbnail);
		// The banner shows, since no pro flag is stored.
		assertEquals(View.VISIBLE, gallery.findViewById(R.id.startAppBanner2).getVisibility());
		StartApp.screenshot(gallery.getWindow(), "gallery");

		// Tapping the first cell must view the newest picture through its media store uri.
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		Intent view = shadowOf(gallery).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(newer, view.getData());
	}

	@Test
	public void galleryWithoutSavedPicturesIsEmpty() {
		GalleryActivity gallery = openGallery(openEditor()).get();
		// No picture is added to the media store in this test, so the grid is empty.
		assertEquals(0, ((GridView) gallery.findViewById(R.id.gridView1)).getAdapter().getCount());
	}

	@Test
	public void proUserGalleryHidesTheBannerAndShowsTheDefaultImageWithoutThumbnail() throws Exception {
		MainActivity editor = editPhoto();
		// Stores the pro flag that FunUtil.isproUser reads, before the gallery opens.
		editor.getSharedPreferences("junk.app.blurbackground", 0).edit().putBoolean("pro", true).commit();
		GalleryActivity gallery = openGallery(editor).get();
		assertEquals(View.GONE, gallery.findViewById(R.id.startAppBanner2).getVisibility());
		ImageView cell = (ImageView) ((GridView) gallery.findViewById(R.id.gridView1)).getChildAt(0)
				.findViewById(R.id.imageView1);
		Thread.sleep(300);
		idle();
		// After the 300 ms wait and an idle, the first cell holds the drawable created from
		// default_image.
		assertEquals(R.drawable.default_image, shadowOf(cell.getDrawable()).getCreatedFromResId());
	}
}
