/*
 * Rebuilds a horizontal row of TextView tabs from an array of titles and sizes each tab to the
 * width divided by visibleTabCount, so setVisibleTabCount must be called before setTabItemTitles.
 * A tap first recolours the tabs, then passes the tab's index to the ClickListener.
 */
package com.welbeza.education.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welbeza.education.R;

/**
 * A row of tab labels. The selected one shows in the app colour; tab 0 is selected at first.
 */
public class SimpleIndicator extends LinearLayout {

    public interface ClickListener {
        void onClick(int position);
    }

    /**
     * This starts at 1, so each tab takes the whole width until it is changed; a value of 0 would
     * make the division throw.
     */
    private int visibleTabCount = 1;
    private ClickListener clickListener;

    public SimpleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setVisibleTabCount(int count) {
        visibleTabCount = count;
    }

    /**
     * One tab a title, each one visible tab's share of the width.
     */
    public void setTabItemTitles(String[] titles, int width) {
        // Removing the old views first means a second call replaces the tabs rather than adding to
        // them.
        removeAllViews();
        for (int i = 0; i < titles.length; i++) {
            // The index is copied into a final local so each listener keeps its own position.
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(titles[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(position);
                    if (clickListener != null) {
                        clickListener.onClick(position);
                    }
                }
            });
            // The division is on integers: a width of 1000 with 3 visible tabs gives 333 px per
            // tab.
            addView(tab, new LayoutParams(width / visibleTabCount, LayoutParams.MATCH_PARENT));
        }
        // With an empty array there are no children, so nothing is coloured.
        select(0);
    }

    public void setClickListener(ClickListener listener) {
        clickListener = listener;
    }

    private void select(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(i == position
                    ? getResources().getColor(R.color.appColor) : Color.GRAY);
        }
    }
}
