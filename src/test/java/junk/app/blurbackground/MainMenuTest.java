/*
 * Checks the main menu the launcher opens. It verifies the Start and Share App buttons and their
 * texts, and that the folder for saved photos exists once the menu is up. It checks that Share App
 * starts a chooser wrapping a send intent whose text holds the app's store link. It also checks
 * that Start opens the editor, and that its opening dialog closes together with the editor on
 * back.
 */
package junk.app.blurbackground;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import junk.app.utility.AppConstant;

public class MainMenuTest extends Jobs {

	@Test
	public void appStartsFromItsLauncherOnTheMainMenu() throws Exception {
		// The package manager builds the launch intent from the manifest, so checking its class
		// confirms the main menu is the entry point.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("junk.app.blurbackground");
		assertEquals(MainMenu.class.getName(), launch.getComponent().getClassName());
		MainMenu menu = Robolectric.buildActivity(MainMenu.class, launch).setup().get();
		// Writes target/main_menu.png.
		StartApp.screenshot(menu.getWindow(), "main_menu");
		Button start = (Button) menu.findViewById(R.id.button_start);
		Button share = (Button) menu.findViewById(R.id.button_share);
		assertTrue(start.isShown() && share.isShown());
		assertEquals("Start", start.getText().toString());
		assertEquals("Share App", share.getText().toString());
		// Saving in the editor writes into this folder, so it must already exist.
		assertTrue(new File(AppConstant.storePhotoFldrPath).isDirectory());
	}

	@Test
	public void shareAppOffersTheStoreLink() {
		MainMenu menu = Robolectric.buildActivity(MainMenu.class).setup().get();
		menu.findViewById(R.id.button_share).performClick();
		// The share starts with startActivity, so the chooser is read with getNextStartedActivity
		// and its inner intent from EXTRA_INTENT.
		Intent chooser = shadowOf(menu).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)
				.contains("https://play.google.com/store/apps/details?id=junk.app.blurbackground"));
	}

	@Test
	public void startOpensTheEditorWhoseDialogBackCloses() throws Exception {
		MainActivity editor = openEditor();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		StartApp.screenshot(dialog.getWindow(), "opening_dialog");
		assertEquals(View.VISIBLE, dialog.findViewById(R.id.camera_button).getVisibility());
		// The back key goes to the dialog, not the activity. It must both close the dialog and
		// finish the editor behind it.
		dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(!dialog.isShowing() && editor.isFinishing());
	}
}
