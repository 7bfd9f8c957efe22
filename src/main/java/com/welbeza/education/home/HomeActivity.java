/*
 * Shows a single TextView, built in code, with a fixed label.
 */
package com.welbeza.education.home;

import android.os.Bundle;
import android.widget.TextView;

import com.welbeza.education.base.BaseActivity;

/**
 * The screen that a login opens.
 */
public class HomeActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView textView = new TextView(this);
        textView.setText("首页");
        // The View overload of setContentView skips BaseActivity's layout-id override, so no view
        // binding runs here.
        setContentView(textView);
    }
}
