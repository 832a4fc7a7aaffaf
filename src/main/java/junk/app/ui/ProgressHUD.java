package junk.app.ui;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A progress dialog: a spinning wheel with the message below it, when there is one.
 */
public class ProgressHUD extends Dialog {

	public ProgressHUD(Context context) {
		super(context);
	}

	/**
	 * The wheel always spins, so indeterminate changes nothing.
	 */
	public static ProgressHUD show(Context context, CharSequence message, boolean indeterminate,
			boolean cancelable, OnCancelListener cancelListener) {
		ProgressHUD dialog = new ProgressHUD(context);
		// Must come before setContentView; requesting a window feature after content is added
		// throws.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.addView(new ProgressBar(context));
		TextView text = new TextView(context);
		text.setText(message);
		// A null or empty message hides the text, leaving only the wheel.
		text.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
		layout.addView(text);
		dialog.setContentView(layout);
		dialog.setCancelable(cancelable);
		// A null listener just means nothing runs on cancel.
		dialog.setOnCancelListener(cancelListener);
		// Already showing on return; the caller has to dismiss it.
		dialog.show();
		return dialog;
	}
}
