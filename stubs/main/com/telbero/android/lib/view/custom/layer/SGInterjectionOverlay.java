package com.telbero.android.lib.view.custom.layer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Stand-in for the maker's library (com.telbero.android.lib, not served): a layer over the screen
 * that shows one page and closes again on the Back key.
 */
public class SGInterjectionOverlay extends FrameLayout {

	public SGInterjectionOverlay(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFocusableInTouchMode(true);
	}

	/** Shows the given page in place of the one shown before. */
	public void show(View page) {
		removeAllViews();
		addView(page);
		setVisibility(VISIBLE);
		requestFocus();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && getVisibility() == VISIBLE) {
			if (event.getAction() == KeyEvent.ACTION_UP) {
				setVisibility(GONE);
				removeAllViews();
			}
			return true;
		}
		return super.dispatchKeyEvent(event);
	}
}
