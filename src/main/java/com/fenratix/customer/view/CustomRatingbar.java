/*
 * A five-star rating row built in code. initStars replaces any children with five ImageViews that
 * show the empty image, and setRatingEnabled attaches or clears a click handler on each star.
 * setProgress stores the value, notifies the listener and repaints the stars. A click on star n
 * calls setProgress(n), so clicks and calls from code take the same path. initStars must run
 * before setRatingEnabled or setProgress, because both use the star fields it creates.
 */
package com.fenratix.customer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class CustomRatingbar extends LinearLayout {

	private int progress;
	private ImageView firstStar;
	private ImageView secondStar;
	private ImageView thirdStar;
	private ImageView fourthStar;
	private ImageView fifthStar;
	/**
	 * These resource ids are kept so that setProgress can swap the star images after initStars has
	 * run.
	 */
	private int emptyStarResId;
	private int filledStarResId;
	private boolean clickable;
	private ProgressChangeListener progressListener;

	public CustomRatingbar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public CustomRatingbar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomRatingbar(Context context) {
		super(context);
	}

	public void initStars(int resourceIdEmpty, int resourceIdFilled) {
		this.emptyStarResId = resourceIdEmpty;
		this.filledStarResId = resourceIdFilled;
		removeAllViews();
		firstStar = new ImageView(getContext());
		firstStar.setImageResource(resourceIdEmpty);
		// The outer stars are padded only on their inner side and the inner stars by 6 on both
		// sides. So each gap between neighbours is 12 pixels, and the row has no extra padding at
		// its ends.
		firstStar.setPadding(0, 0, 6, 0);
		addView(firstStar);
		secondStar = new ImageView(getContext());
		secondStar.setImageResource(resourceIdEmpty);
		secondStar.setPadding(6, 0, 6, 0);
		addView(secondStar);
		thirdStar = new ImageView(getContext());
		thirdStar.setImageResource(resourceIdEmpty);
		thirdStar.setPadding(6, 0, 6, 0);
		addView(thirdStar);
		fourthStar = new ImageView(getContext());
		fourthStar.setImageResource(resourceIdEmpty);
		fourthStar.setPadding(6, 0, 6, 0);
		addView(fourthStar);
		fifthStar = new ImageView(getContext());
		fifthStar.setImageResource(resourceIdEmpty);
		fifthStar.setPadding(6, 0, 0, 0);
		addView(fifthStar);
	}

	public void setRatingEnabled(boolean clickable) {
		this.clickable = clickable;
		// Each handler rates by the star's 1-based position. For example, tapping the third star
		// sets progress 3 and fills stars one to three.
		if (clickable) {
			firstStar.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					setProgress(1);
				}
			});
			secondStar.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					setProgress(2);
				}
			});
			thirdStar.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					setProgress(3);
				}
			});
			fourthStar.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					setProgress(4);
				}
			});
			fifthStar.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					setProgress(5);
				}
			});
		} else {
			// Removing the handlers leaves the current progress and star images as they are.
			firstStar.setOnClickListener(null);
			secondStar.setOnClickListener(null);
			thirdStar.setOnClickListener(null);
			fourthStar.setOnClickListener(null);
			fifthStar.setOnClickListener(null);
		}
	}

	public int getProgress() {
		return progress;
	}

	public void setOnProgressChangeListener(ProgressChangeListener l) {
		progressListener = l;
	}

	/**
	 * The value is stored and the listener is told before the images change. This happens on every
	 * call, even when the value has not changed.
	 */
	public void setProgress(int progress) {
		this.progress = progress;
		if (progressListener != null)
			progressListener.onProgressChange(progress);
		// Only 0 to 5 repaint: stars 1 to progress get the filled image and the rest get the empty
		// one. Any other value, such as 6 or -1, is still stored and reported but leaves the
		// images as they were.
		switch (progress) {
		case 0:
			firstStar.setImageResource(emptyStarResId);
			secondStar.setImageResource(emptyStarResId);
			thirdStar.setImageResource(emptyStarResId);
			fourthStar.setImageResource(emptyStarResId);
			fifthStar.setImageResource(emptyStarResId);
			break;
		case 1:
			firstStar.setImageResource(filledStarResId);
			secondStar.setImageResource(emptyStarResId);
			thirdStar.setImageResource(emptyStarResId);
			fourthStar.setImageResource(emptyStarResId);
			fifthStar.setImageResource(emptyStarResId);
			break;
		case 2:
			firstStar.setImageResource(filledStarResId);
			secondStar.setImageResource(filledStarResId);
			thirdStar.setImageResource(emptyStarResId);
			fourthStar.setImageResource(emptyStarResId);
			fifthStar.setImageResource(emptyStarResId);
			break;
		case 3:
			firstStar.setImageResource(filledStarResId);
			secondStar.setImageResource(filledStarResId);
			thirdStar.setImageResource(filledStarResId);
			fourthStar.setImageResource(emptyStarResId);
			fifthStar.setImageResource(emptyStarResId);
			break;
		case 4:
			firstStar.setImageResource(filledStarResId);
			secondStar.setImageResource(filledStarResId);
			thirdStar.setImageResource(filledStarResId);
			fourthStar.setImageResource(filledStarResId);
			fifthStar.setImageResource(emptyStarResId);
			break;
		case 5:
			firstStar.setImageResource(filledStarResId);
			secondStar.setImageResource(filledStarResId);
			thirdStar.setImageResource(filledStarResId);
			fourthStar.setImageResource(filledStarResId);
			fifthStar.setImageResource(filledStarResId);
			break;
		default:
			break;
		}
	}
}
