package junk.app.quickaction;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import junk.app.blurbackground.R;

/**
 * A popup list of action items shown under an anchor view; each item hands its touches, with its
 * id, to the listener, and finger up closes the popup.
 */
public class QuickAction {

	/**
	 * pos is the touched item's action id, not its index in the popup.
	 */
	public interface OnActionItemTouchListener {
		boolean onTouch(View view, MotionEvent event, int pos);
	}

	/**
	 * The tag of each item's view.
	 */
	public static class ViewHolder {
		public TextView text;
	}

	private final Context context;
	private final LinearLayout track;
	private final PopupWindow window;
	private OnActionItemTouchListener listener;

	/**
	 * The orientation is LinearLayout's: 0 lays the items in a row, 1 in a column.
	 */
	public QuickAction(Context context, int orientation) {
		this.context = context;
		track = new LinearLayout(context);
		track.setOrientation(orientation);
		// Focusable, so while shown the popup takes key events, such as back.
		window = new PopupWindow(track, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
	}

	public void addActionItem(final ActionItem item) {
		ViewHolder holder = new ViewHolder();
		holder.text = new TextView(context);
		holder.text.setText(item.getTitle());
		holder.text.setTextColor(context.getResources().getColor(R.color.deep_white));
		// Padding is in pixels, not dp, so items shrink on denser screens.
		holder.text.setPadding(40, 20, 40, 20);
		holder.text.setClickable(true);
		holder.text.setTag(holder);
		holder.text.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				// With no listener the touch is unhandled, yet finger up still closes the popup.
				boolean handled = listener != null && listener.onTouch(view, event, item.getActionId());
				// Dismissed only after the listener has seen ACTION_UP; a cancelled touch leaves
				// it open.
				if (event.getAction() == MotionEvent.ACTION_UP)
					window.dismiss();
				return handled;
			}
		});
		// Items appear in the order they were added.
		track.addView(holder.text);
	}

	public void setonActionItemTouchListener(OnActionItemTouchListener listener) {
		this.listener = listener;
	}

	public void showWithOutTitle(View anchor, int background, int yOffset) {
		window.setBackgroundDrawable(context.getResources().getDrawable(background));
		// Placed at the anchor's left edge, yOffset pixels below its bottom.
		window.showAsDropDown(anchor, 0, yOffset);
	}
}
