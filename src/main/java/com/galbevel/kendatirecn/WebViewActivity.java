/*
 * The back image finishes the screen, and the page runs with JavaScript enabled.
 */
package com.galbevel.kendatirecn;

import android.view.View;
import android.webkit.WebViewClient;

import com.galbevel.kendatirecn.databinding.ActivityWebViewBinding;

/**
 * Shows one page of the company's site: title from the "wvTitle" extra, address from "wvUrl".
 */
public class WebViewActivity extends BaseActivity<ActivityWebViewBinding> {

    @Override
    protected void initView() {
        binding.titleTv.setText(getIntent().getStringExtra("wvTitle"));
        binding.backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        binding.webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps followed links inside this WebView instead of opening an
        // outside browser.
        binding.webView.setWebViewClient(new WebViewClient());
        binding.webView.loadUrl(getIntent().getStringExtra("wvUrl"));
    }
}
