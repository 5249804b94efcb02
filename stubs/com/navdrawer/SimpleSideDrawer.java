// Small working replacement of the side drawer library, written from its callers
// (SearchActivity, PostAdsActivity): the behind view is inflated into the activity's own window,
// so the activity's findViewById finds its views, and each toggle shows or hides it on its side.
package com.navdrawer;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SimpleSideDrawer {
	private final Activity activity;
	private View left, right;

	public SimpleSideDrawer(Activity activity) {
		this.activity = activity;
	}

	public void setLeftBehindContentView(int layout) {
		left = inflate(layout, Gravity.LEFT);
	}

	public void setRightBehindContentView(int layout) {
		right = inflate(layout, Gravity.RIGHT);
	}

	public void toggleLeftDrawer() {
		toggle(left);
	}

	public void toggleRightDrawer() {
		toggle(right);
	}

	private View inflate(int layout, int gravity) {
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		View view = activity.getLayoutInflater().inflate(layout, content, false);
		int width = activity.getResources().getDisplayMetrics().widthPixels * 3 / 4;
		content.addView(view, new FrameLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT, gravity));
		view.setVisibility(View.GONE);
		return view;
	}

	private void toggle(View view) {
		view.setVisibility(view.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
		view.bringToFront();
	}
}
