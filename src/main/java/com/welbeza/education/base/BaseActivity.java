package com.welbeza.education.base;

import android.app.Activity;

import butterknife.ButterKnife;

/**
 * Base of every screen. The @BindView fields of a subclass are bound as soon as its layout is set.
 */
public class BaseActivity extends Activity {

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        ButterKnife.bind(this);
    }
}
