/*
 * A Chronometer whose text is the time since startTime plus an offset, baseTime, formatted with a
 * date pattern in GMT so the millisecond count reads as a duration rather than a local clock time.
 * Each tick rewrites the text and then passes the tick on to an optional OnChronometerListener.
 * setBaseTime and setFormat rebuild the formatter and the tick listener through init.
 */
package com.fenratix.customer.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.Chronometer;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

public class CustomChronometer extends Chronometer {
    private String format;
    long baseTime;
    long startTime = System.currentTimeMillis();
    SimpleDateFormat dateFormat;
    OnChronometerListener listener;

    public CustomChronometer(Context context) {
        super(context);
        init();
    }

    public CustomChronometer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomChronometer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @SuppressLint("SimpleDateFormat")
    private void init() {
        if (TextUtils.isEmpty(format)) {
            format = "m分";
        }
        dateFormat = new SimpleDateFormat(format);
        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
            @Override
            public void onChronometerTick(Chronometer chronometer) {
                setText(dateFormat.format(System.currentTimeMillis() - startTime + baseTime));
                if (listener != null) {
                    listener.onTick(chronometer);
                }
            }
        });
    }

    public void setBaseTime(long time) {
        this.baseTime = time;
        // Resetting startTime makes the elapsed part start from zero, so the next tick shows just
        // the new base time.
        startTime = System.currentTimeMillis();
        init();
    }

    @Override
    public void setFormat(String format) {
        // Chronometer.setFormat is not called. The pattern only feeds this class's own formatter.
        this.format = format;
        init();
    }

    public void setOnChronometerListener(OnChronometerListener listener) {
        this.listener = listener;
    }
}
