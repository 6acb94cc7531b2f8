/*
 * Shows centered toasts with a custom view: white text in a rounded, semi-transparent coloured
 * box. A single static Toast is created on first use and reused, and each call replaces its view.
 * The public show methods all pass through createToast into buildToast, with black, 16 sp text and
 * a radius of 10 as defaults. The variants without a context use the application context from
 * JmsApplication.
 */
package com.fenratix.customer.toast;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenratix.customer.application.JmsApplication;

import org.kymjs.kjframe.utils.DensityUtils;

/**
 *  显示土司
 */
public class ToastUtil
{
	
	/**
	 * The shared toast is set lazily by buildToast and reused by every later call, so its duration
	 * and gravity come from the first call only.
	 */
	static Toast toast;
	
	private static Handler handler = new Handler();
	
	/**
	 * Cancels the shared toast when run; buildToast removes any pending run before reusing the
	 * toast.
	 */
	private static Runnable hideTask = new Runnable()
	{
		@Override
		public void run()
		{
			toast.cancel();
		}
	};
	
	private static Toast createToast(Context context, String text, int duration)
	{
		return createStyledToast(context, text, duration, "#000000", 16);
	}
	
	public static Toast createStyledToast(Context context, String text, int duration, String color, int textSize)
	{
		return buildToast(context, text, duration, color, textSize, 10);
	}
	
	public static Toast buildToast(Context context, String text, int duration, String color, int textSize, int radius)
	{
		// Drops any pending hide so that a scheduled cancel cannot close the newly built toast.
		handler.removeCallbacks(hideTask);
		if (toast == null)
		{
			toast = Toast.makeText(context, "", duration);
			toast.setGravity(Gravity.CENTER, 0, 0);
		}
		
		// 内部显示视图
		TextView tv = new TextView(context);
		// 10 dp converted to pixels and used as padding on all four sides.
		int mLeftRightPadding = DensityUtils.dip2px(context, 10f);
		tv.setPadding(mLeftRightPadding, mLeftRightPadding, mLeftRightPadding, mLeftRightPadding);
		tv.setGravity(Gravity.CENTER);
		tv.setText(text);
		tv.setTextColor(Color.WHITE);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
		
		// 实例化外部布局
		LinearLayout mLayout = new LinearLayout(context);
		
		final GradientDrawable gradientDrawable = new GradientDrawable();
		// color must be a string Color.parseColor accepts, such as "#000000"; any other string
		// makes it throw IllegalArgumentException.
		gradientDrawable.setColor(Color.parseColor(color));
		gradientDrawable.setCornerRadius(radius);
		gradientDrawable.setStroke(1, Color.parseColor(color));
		// An alpha of 180 out of 255 makes the box about 70% opaque.
		gradientDrawable.setAlpha(180);
		mLayout.setBackgroundDrawable(gradientDrawable);
		mLayout.setOrientation(LinearLayout.VERTICAL);
		
		LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		
		mParams.gravity = Gravity.CENTER;
		mLayout.setLayoutParams(mParams);
		mLayout.setGravity(Gravity.CENTER);
		mLayout.addView(tv);
		
		toast.setView(mLayout);
		
		return toast;
	}
	
	
	/**
	 * show the short toast
	 *
	 */
	public static void showToast(Context context,String resString){
		createToast(context, resString, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * show the long toast
	 *
	 */
	public static void showLongToast(String resString){
		// Uses the application-wide context, so it works where no activity is at hand.
		createToast(JmsApplication.getContext(), resString, Toast.LENGTH_LONG).show();
	}
	
	/**
	 * show the short toast
	 *
	 */
	public static void showShortToast(String resString){
		createToast(JmsApplication.getContext(), resString, Toast.LENGTH_SHORT).show();
	}

	public static void show(String resString){
		showShortToast(resString);
	}

	public static void showToast(String resString){
		showShortToast(resString);
	}

	public static void showError(String resString){
		showShortToast(resString);
	}

	public static void showMessage(String resString){
		showShortToast(resString);
	}
}
