/*
 * Shows one product image per pager page, building a new ImageView for each URL. Images are loaded
 * with memory and disk caching, and ic_staubg_noimg is shown when a load fails. Pages are added to
 * and removed from the container as the pager asks, and each page's view is its own key.
 */
package com.fenratix.customer.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fenratix.customer.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ProductImgAdapter extends PagerAdapter {

	private List<String> images;
	private Context context;

	private DisplayImageOptions options;

	public ProductImgAdapter(Context context, List<String> images) {
		this.context = context;
		this.images = images;
		options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
				.showImageOnFail(R.drawable.ic_staubg_noimg).build();
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getCount() {
		// A null or empty list gives zero pages.
		if (images == null || images.size() == 0)
			return 0;
		return images.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		String url = images.get(position);
		ImageView view = new ImageView(context);
		// The load is asynchronous, so the page is added empty and filled in once the image
		// arrives.
		ImageLoader.getInstance().displayImage(url, view, options);
		container.addView(view);
		return view;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
	
}
