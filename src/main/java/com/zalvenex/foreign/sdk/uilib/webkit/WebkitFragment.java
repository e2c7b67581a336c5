/*
 * A screen that inflates robust_foreign_web, turns on JavaScript in its WebView, keeps link
 * navigation inside the view with a plain WebViewClient, and loads the stored URL once the view
 * exists. setUrl must be called before the view is created, because initialize reads url at that
 * point.
 */
package com.zalvenex.foreign.sdk.uilib.webkit;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zalvenex.foreign.sdk.mvp.base.IBaseView;
import com.zalvenex.foreign.sdk.mvp.base.impl.UIBaseView;
import com.zalvenex.foreign.sdk.tools.IdentifierUtil;
import com.zalvenex.foreign.sdk.uilib.fragment.base.MVPBaseFragment;

/**
 * A screen that shows the web page set through setUrl.
 */
public abstract class WebkitFragment extends MVPBaseFragment implements IBaseView, UIBaseView {
    private WebView webView;
    private String url;

    public void setUrl(String url) {
        this.url = url;
    }

    public WebView getWebView() {
        return webView;
    }

    @Override
    public void onCreateInit() {
        loadLayoutResource(IdentifierUtil.getLayoutId("robust_foreign_web"));
    }

    @Override
    public void onLoadedLayout(View fragmentView) {
        // The web layout must contain robust_foreign_webview and the back button that
        // setBackListener wires.
        webView = fragmentView.findViewById(IdentifierUtil.getId("robust_foreign_webview"));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        setBackListener(fragmentView);
    }

    @Override
    public void initialize() {
        webView.loadUrl(url);
    }

    @Override
    public boolean initBackPresstag() {
        return true;
    }
}
