/*
 * Callback that CustomRatingbar calls with each value passed to setProgress, before the star
 * images change.
 */
package com.fenratix.customer.view;

public interface ProgressChangeListener {

	void onProgressChange(int newProgress);

}
