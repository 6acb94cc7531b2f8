/*
 * Base for the app's screens: onCreate runs four subclass hooks in a fixed order (load layout,
 * find views, set listeners, process logic), and onPause and onResume report each pause and resume
 * to AnalyticsAgent. findHeadrId binds the shared header views and makes the back row close the
 * screen. It needs the layout to be loaded first, so it belongs in findViewById or a later hook.
 */
package com.fenratix.customer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tracking.analytics.AnalyticsAgent;

@SuppressLint("Registered")
public abstract class BaseActivity extends AppCompatActivity {

	public Activity context = this;
	protected LinearLayout iv_back;
	protected TextView tv_head_title;
	protected TextView tv_help;
	protected ImageView iv_confirm_update;
	protected Handler handler=new Handler();

	public BaseActivity() {
		context = this;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView runs after super.onCreate so the activity is fully set up before the subclass
		// hooks load content.
		initView();
	}
	
	
	
	
	@Override
    protected void onPause() {
		super.onPause();
		AnalyticsAgent.onPause(this);
	}




	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsAgent.onResume(this);
	}




	/**
	 * The order matters: views can only be found once loadViewLayout has set the layout, and
	 * listeners need those views.
	 */
	private void initView() {
		loadViewLayout();
		findViewById();
		setListener();
		processLogic();
	}

	/****
	 * 加载xml布局文件
	 */
	protected abstract void loadViewLayout();


	/***
	 * 找出对应的控件
	 */
	protected abstract void findViewById();

	/***
	 * 设置监听器
	 */
	protected abstract void setListener();

	/***
	 * 处理逻辑
	 */
	protected abstract void processLogic();

	public void findHeadrId() {
		iv_back = (LinearLayout) findViewById(R.id.iv_back);
		tv_head_title = (TextView) findViewById(R.id.tv_head_title);
		tv_help = (TextView) findViewById(R.id.tv_help);
		iv_confirm_update = (ImageView) findViewById(R.id.iv_confirm_update);

		// If the layout lacks R.id.iv_back, findViewById returns null and this call throws
		// NullPointerException.
		iv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

}
