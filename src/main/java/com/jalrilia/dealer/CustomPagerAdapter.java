/*
 * Feeds a ViewPager with image pages. The constructor stores the URL array and configures the
 * process-wide image loader with memory and disk caching. For each position the pager asks for,
 * instantiateItem builds a fitted ImageView, hands it to that loader with the URL at the same
 * index, and returns the view itself as the page key. destroyItem removes that same view when the
 * pager drops the page.
 */
package com.jalrilia.dealer;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * One page per image URL, each shown through the Universal Image Loader, which it sets up once.
 */
public class CustomPagerAdapter extends PagerAdapter {
	String[] images;
	Context context;

	public CustomPagerAdapter(String[] images, Context context) {
		this.images = images;
		this.context = context;
		DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).build();
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).defaultDisplayImageOptions(options).build();
		ImageLoader.getInstance().init(config);
	}

	@Override
	public int getCount() {
		// The page count is the URL count, so an empty array gives a pager with no pages.
		return images.length;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The key from instantiateItem is the page view itself, so identity is the whole test.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		ImageLoader.getInstance().displayImage(images[position], imageView);
		container.addView(imageView, 0);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The object is the ImageView that instantiateItem returned, so the cast always holds for
		// pages made here.
		container.removeView((View) object);
	}
}
