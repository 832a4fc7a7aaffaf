package junk.app.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;

import java.io.File;

import junk.app.blurbackground.R;
import junk.app.utility.AppConstant;

/**
 * The editor's opening dialog: take a photo with the camera (request 10) or pick one from the
 * gallery (request 20).
 */
public class AppDialog {

	/**
	 * Where the camera writes its photo, read back by MainActivity on request 10.
	 */
	public static String image_path;

	public static Dialog showOptionDialog(final Activity activity, int width, int height) {
		final Dialog dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.option_dialog);
		// A plain background, with none of the theme's frame, leaves room for both buttons.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.DKGRAY));
		dialog.setCancelable(false);
		dialog.findViewById(R.id.camera_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closed before the camera or gallery starts, so it is not left over the editor.
				dialog.dismiss();
				// A fresh name from the clock on each tap, e.g. storeFldrPath + "1234.jpg";
				// static, so it is still there when the result comes back.
				image_path = AppConstant.storeFldrPath + System.currentTimeMillis() + ".jpg";
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// With EXTRA_OUTPUT the camera writes the full picture to this file rather than
				// returning it in the result.
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(image_path)));
				activity.startActivityForResult(intent, 10);
			}
		});
		dialog.findViewById(R.id.gallery_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				activity.startActivityForResult(new Intent(Intent.ACTION_PICK,
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 20);
			}
		});
		dialog.show();
		// Sized after show(), so this size is what the shown window gets.
		dialog.getWindow().setLayout(width, height);
		return dialog;
	}
}
