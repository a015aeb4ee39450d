/*
 * Feeds a ViewPager a seemingly endless strip of banners by reporting a huge page count and
 * mapping every position back onto MainActivity.bannerViews with a modulo.
 */
package com.solrotor.fc.view;

import android.view.View;
import android.view.ViewGroup;

class BannerPagerAdapter extends android.support.v4.view.PagerAdapter {
	final MainActivity mainActivity;

	BannerPagerAdapter(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}

	public int getCount() {
		// With this count the pager can keep scrolling without reaching a last page.
		return Integer.MAX_VALUE;
	}

	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	public Object instantiateItem(ViewGroup container, int position) {
		// With 3 banners, position 7 maps to 7 % 3 = 1. An empty list makes the modulo throw.
		container.addView(mainActivity.bannerViews.get(position % mainActivity.bannerViews.size()));
		System.out.println("加载" + position % mainActivity.bannerViews.size());
		return mainActivity.bannerViews.get(position % mainActivity.bannerViews.size());
	}

	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(mainActivity.bannerViews
				.get(position % mainActivity.bannerViews.size()));
	}
}
