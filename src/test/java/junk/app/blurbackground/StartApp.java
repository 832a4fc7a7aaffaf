/*
 * Launches the app as the system launcher would, using the launch intent the package manager
 * builds for the app's own package, and saves the window as target/start.png. The screenshot
 * helper is shared with the other test classes, each of which writes its own named PNG into
 * target.
 */
package junk.app.blurbackground;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.PixelCopy;
import android.view.Window;
import android.view.View;

import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;

/**
 * The start: launches the activity that the manifest names as launcher, as Android would, and
 * saves its window as target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		// The launcher class is read from the intent rather than named here, so the test follows
		// whichever activity the manifest marks.
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName())
				.asSubclass(Activity.class);
		screenshot(Robolectric.buildActivity(launcher, launch).setup().get().getWindow(), "start");
	}

	/** Copies the window's pixels as the device's hardware renderer draws them. */
	static void screenshot(Window window, String name) throws Exception {
		// Asks Robolectric's PixelCopy for hardware rendering. The property is set again before
		// every copy.
		System.setProperty("robolectric.pixelCopyRenderMode", "hardware");
		View view = window.getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		PixelCopy.request(window, bitmap, result -> {}, new Handler(Looper.getMainLooper()));
		// PixelCopy reports through a main-looper handler, so idling the looper finishes the copy
		// before the bitmap is written. The callback ignores the result code.
		shadowOf(Looper.getMainLooper()).idle();
		try (FileOutputStream out = new FileOutputStream("target/" + name + ".png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
