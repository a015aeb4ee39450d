package com.solrotor.fc.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

class BannerPagerAdapter extends android.support.v4.view.PagerAdapter {
	final MainActivity mainActivity;

	BannerPagerAdapter(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}

	public int getCount() {
		return 2147483647;
	}

	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	public Object instantiateItem(ViewGroup container, int position) {
		ImageView imageView = (ImageView) mainActivity.bannerViews.get(position % mainActivity.bannerViews.size());
		container.addView(mainActivity.bannerViews.get(position % mainActivity.bannerViews.size()));
		System.out.println((new StringBuilder("加载")).append(position % mainActivity.bannerViews.size()).toString());
		return mainActivity.bannerViews.get(position % mainActivity.bannerViews.size());
	}

	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(mainActivity.bannerViews
				.get(position % mainActivity.bannerViews.size()));
	}
}
