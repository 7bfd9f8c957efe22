/*
 * Takes a title and a URL from the starting intent's extras, shows the title in the header and
 * loads the URL in the WebView; the back button finishes the screen.
 */
package com.welbeza.education.webview;

import android.os.Bundle;
import android.webkit.WebView;

import com.welbeza.education.R;
import com.welbeza.education.base.BaseActivity;
import com.welbeza.education.view.CommonHeaderView;

/**
 * Shows a web page under a header with its title.
 */
public class WebViewActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        CommonHeaderView headerView = findViewById(R.id.header_view);
        // These extra keys must match the ones the launching screen writes; ScreensTest reads the
        // same two keys from the privacy intent.
        headerView.setTitle(getIntent().getStringExtra("extral_title_webview_normal"));
        headerView.setOnClickBackListener(new CommonHeaderView.ClickBackListener() {
            @Override
            public void onClickBack() {
                finish();
            }
        });
        WebView webView = findViewById(R.id.web_view);
        webView.loadUrl(getIntent().getStringExtra("extral_url_webview_normal"));
    }
}
