/*
 * Intro screen that pages through four full-screen images in a ViewPager. onCreate inflates
 * viewpage_layout, then initView builds the image pages and the adapter, and initData attaches the
 * adapter. Tapping the fourth image opens MainActivity and finishes this screen. initView has to
 * run before initData, because initData uses the viewPager and vpAdapter that initView creates.
 */
package com.fenratix.customer.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;

import com.fenratix.customer.R;

import java.util.ArrayList;

public class SplashActivity extends Activity{

	/**
	 * Relies on initView having set viewPager and vpAdapter; if it is called first, both are null
	 * and the first line throws NullPointerException.
	 */
	private void initData() {
		viewPager.setAdapter(vpAdapter);

		// The limit counts pages on each side, so 4 covers all four pages and none is destroyed
		// while swiping.
		viewPager.setOffscreenPageLimit(4);

		vpAdapter.notifyDataSetChanged();
	}

	private void initView() {

		// The views list is rebuilt on every call, so the pages appear in the order they are added
		// below: w01 to w04.
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		views = new ArrayList<View>();
		ImageView iv_w01 = new ImageView(this);
		iv_w01.setLayoutParams(new LayoutParams(
				LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT));
		iv_w01.setBackgroundResource(R.drawable.w01);
		views.add(iv_w01);
		
		ImageView iv_w02 = new ImageView(this);
		iv_w02.setLayoutParams(new LayoutParams(
				LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT));
		iv_w02.setBackgroundResource(R.drawable.w02);
		views.add(iv_w02);
		
		ImageView iv_w03 = new ImageView(this);
		iv_w03.setLayoutParams(new LayoutParams(
				LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT));
		iv_w03.setBackgroundResource(R.drawable.w03);
		views.add(iv_w03);
		
		ImageView iv_w04 = new ImageView(this);
		// The last page is the only one given a click listener, so tapping a page leaves the intro
		// only from there.
		iv_w04.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent(SplashActivity.this, MainActivity.class);
				startActivity(i);
				// Finishing removes the splash from the back stack, so Back from MainActivity does
				// not return here.
				finish();
			}
		});
		iv_w04.setLayoutParams(new LayoutParams(
				LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT));
		iv_w04.setBackgroundResource(R.drawable.w04);
		views.add(iv_w04);

		// The adapter is created only after all four pages are in views.
		vpAdapter = new SplashPagerAdapter(this);
	}

	private ImageView iv_w01;

	private ViewPager viewPager;

	/**
	 * Package-visible list of the intro pages in display order, filled by initView.
	 */
	ArrayList<View> views;
	
	private SplashPagerAdapter vpAdapter;
	private ImageView pointImage0, pointImage1, pointImage2, pointImage3;
	private ImageView startBt;
	private int currIndex = 0;

	private View view1, view2, view3, view4;

	
	private int lastX;
	
	public boolean flag = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.viewpage_layout);

		initView();
		
		initData();
	}
	

}
