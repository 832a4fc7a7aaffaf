package com.startapp.android.publish.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/*
 * Stand-in for StartApp's banner, an ad service that is not rebuilt here: an empty view that
 * layouts can hold and that hideBanner hides.
 */
public class Banner extends View {

	public Banner(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void hideBanner() {
		setVisibility(GONE);
	}
}
