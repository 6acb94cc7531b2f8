/*
 * Pages through a fixed list of prebuilt views, adding each one to the pager when it is
 * instantiated and removing it when destroyed. When a page is an ImageView, its tag is converted
 * to a string and used as the image URI. That image is loaded with default display options each
 * time the page is created.
 */
package com.fenratix.customer.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class EdmAdapter extends PagerAdapter{
	
	private List<View> views;
	private Context context;
	
	//加载图片的显示选项
	private DisplayImageOptions options;
	
	public EdmAdapter(Context context, List<View> views){
		this.context = context;
		this.views = views;
		options = new DisplayImageOptions.Builder().build();
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View)object);
	}

	@Override
	public int getCount() {
		// Null and empty lists both give zero pages.
		if (views==null||views.size()==0) return 0;
		return views.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = views.get(position);
		if (view instanceof ImageView) {
			ImageLoader.getInstance().displayImage(view.getTag()+"", (ImageView)view, options);
		}
		container.addView(view);
		return view;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Pages are keyed by the view itself, which is what instantiateItem returns.
		return view==object;
	}
}
