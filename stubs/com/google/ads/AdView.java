// Stand-in of the ad service's banner view: the ad service can't be had here, so this view
// accepts loadAd and shows nothing. No network is used.
package com.google.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void loadAd(AdRequest request) {
	}

	/** No banner is shown, so the view takes no height from the screen's content. */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), 0);
	}
}
