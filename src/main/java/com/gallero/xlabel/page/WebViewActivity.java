/*
 * Reads both extras from the starting intent: it sets the title text and loads the URL into the
 * layout's WebView.
 */
package com.gallero.xlabel.page;

import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.gallero.xlabel.R;
import com.gallero.xlabel.config.XlabelActivity;

/** A web page (extra EXTRA_URL) under its title (EXTRA_TITLE); its links open in place. */
public class WebViewActivity extends XlabelActivity {
    public static final String EXTRA_URL = "url";
    public static final String EXTRA_TITLE = "title";

    @Override
    protected int layoutId() {
        return R.layout.activity_web_view;
    }

    @Override
    protected void initComponent() {
        super.initComponent();
        ((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra(EXTRA_TITLE));
        WebView webView = findViewById(R.id.web_view);
        // Without a WebViewClient, a followed link would be handed to another app instead of
        // loading here.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }
}
