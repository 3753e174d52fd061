/*
 * Shows one web page under a title bar, both named by the intent that opens this screen. initData
 * uses the views that initView looks up, so it has to run after initView. The back arrow is the
 * only way out this screen provides.
 */
package com.fy.art.ui.login;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.fy.art.R;
import com.fy.art.base.BaseActivity;
import com.fy.art.utils.HttpUtil;

import okhttp3.HttpUrl;

/**
 * A web page under a title: the "title" and "url" extras. The url goes through HttpUtil.serverUrl,
 * so the "fy.server" setting routes it like every other request.
 */
public class StoreActivateRuleActivity extends BaseActivity {
    private ImageView imgBack;
    private TextView tvTitle;
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int intiLayout() {
        return R.layout.store_activate_rule_activity;
    }

    @Override
    public void initView() {
        imgBack = findViewById(R.id.img_back_ruleAt);
        tvTitle = findViewById(R.id.tv_title_ruleAt);
        webView = findViewById(R.id.web_ruleAt);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes this screen and returns to the one that opened it.
                finish();
            }
        });
    }

    @Override
    public void initData() {
        Bundle bundle = getIntent().getExtras();
        // With no extras at all, the title keeps the layout's text and the web view stays blank.
        if (bundle != null) {
            tvTitle.setText(bundle.getString("title"));
            // The url text is parsed into an HttpUrl, routed through serverUrl, and turned back
            // into a string for the WebView.
            webView.loadUrl(HttpUtil.serverUrl(HttpUrl.get(bundle.getString("url"))).toString());
        }
    }
}
