package com.welbeza.education.utils;

import android.os.SystemClock;
import android.view.View;

/**
 * Lets a view's clicks through only when the last click let through is at least
 * {@link #INTERVAL_MS} old, so a double tap acts once.
 */
public class ClickUtil {
    private static final long INTERVAL_MS = 1000;

    private final View view;

    private ClickUtil(View view) {
        this.view = view;
    }

    public static ClickUtil clicks(View view) {
        return new ClickUtil(view);
    }

    public void setOnClickListener(final View.OnClickListener listener) {
        view.setOnClickListener(new View.OnClickListener() {
            private long lastClick = -INTERVAL_MS;

            @Override
            public void onClick(View v) {
                long now = SystemClock.elapsedRealtime();
                if (now - lastClick >= INTERVAL_MS) {
                    lastClick = now;
                    listener.onClick(v);
                }
            }
        });
    }
}
