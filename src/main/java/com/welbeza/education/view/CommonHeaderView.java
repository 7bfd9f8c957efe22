/*
 * Inflates view_common_header into itself as a vertically centred bar in appColor. The title comes
 * from the layout's android:title and can be replaced later with setTitle. Taps on iv_back reach
 * whichever listener is set at the time of the tap.
 */
package com.welbeza.education.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welbeza.education.R;

/**
 * A screen's header: the back button iv_back and a title, which the layout may give as
 * android:title.
 */
public class CommonHeaderView extends LinearLayout {

    public interface ClickBackListener {
        void onClickBack();
    }

    private final TextView tvTitle;
    private ClickBackListener clickBackListener;

    public CommonHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(getResources().getColor(R.color.appColor));
        // Attaching the layout to this view puts its views under the bar, so the lookups below
        // find them.
        LayoutInflater.from(context).inflate(R.layout.view_common_header, this);
        tvTitle = findViewById(R.id.tv_title);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.title});
        // When the layout gives no android:title, getString returns null and the title stays
        // empty.
        tvTitle.setText(a.getString(0));
        a.recycle();
        findViewById(R.id.iv_back).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // While no listener is set, a tap does nothing.
                if (clickBackListener != null) {
                    clickBackListener.onClickBack();
                }
            }
        });
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public void setOnClickBackListener(ClickBackListener listener) {
        clickBackListener = listener;
    }
}
