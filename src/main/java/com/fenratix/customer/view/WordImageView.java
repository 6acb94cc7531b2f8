/*
 * Draws the image, then writes its contentDescription over it in dark grey, centred horizontally
 * and vertically. The text size is 12 sp, shrunk when needed so that each character gets no more
 * than its share of the view's width.
 */
package com.fenratix.customer.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 只靠图示意的按钮：在图上写出它的 contentDescription，字随按钮显示、隐藏。
 */
public class WordImageView extends ImageView {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public WordImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.rgb(51, 51, 51));
		paint.setTextAlign(Paint.Align.CENTER);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		CharSequence word = getContentDescription();
		// With no description, only the image is drawn.
		if (word == null) {
			return;
		}
		// Take scaledDensity 2, width 60 px and 5 characters: min(24, 60 / 5 = 12) gives a 12 px
		// size. The width share uses integer division.
		paint.setTextSize(Math.min(12 * getResources().getDisplayMetrics().scaledDensity, getWidth() / word.length()));
		// Ascent is negative, so (height − ascent − descent) / 2 centres the glyph box. Height 40,
		// ascent −10 and descent 3 put the baseline at 23.5.
		canvas.drawText(word.toString(), getWidth() / 2f, (getHeight() - paint.ascent() - paint.descent()) / 2f, paint);
	}
}
