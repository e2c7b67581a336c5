package com.zalvenex.foreign.sdk.uilib.fragment;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.zalvenex.foreign.sdk.uilib.webkit.WebkitFragment;

/**
 * Web page screen that exposes JavaScriptInter to page scripts under the name
 * "android_web_interface".
 */
public class WebFragment extends WebkitFragment {


    @Override
    public void initialize() {
        super.initialize();
        initData();
    }

    private void initData() {
        getWebView().addJavascriptInterface(new JavaScriptInter(), "android_web_interface");
        // Returning true consumes every key event, so the WebView never handles keys itself, Back
        // included.
        getWebView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View arg0, int keyCode, KeyEvent event) {
                return true;
            }
        });
    }

    @Override
    public void toast(String msg, String requestTag) {
        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showProgress(String requestTag) {
        loading(getContext());
    }

    @Override
    public void cancelProgress(String requestTag) {
        cancelLoading();
    }

    @Override
    public void loadDataSuccess(Object data, String requestTag, int resultCode) {

    }

    @Override
    public void loadDataError(Throwable e, String requestTag, int resultCode) {

    }


    private void processMessage(String msg) {
        if (TextUtils.isEmpty(msg) || !"true".equals(msg)) {
        }
    }

    private void showDialog() {
        finish();
    }


    private class JavaScriptInter {

        /**
         * Call Android method from JavaScript
         */
        @JavascriptInterface
        public boolean canGoForward() {
            return getWebView().canGoForward();
        }

        @JavascriptInterface
        public boolean canGoBack() {
            return getWebView().canGoBack();
        }

        @JavascriptInterface
        public void goBack() {
            getWebView().goBack();
        }

        @JavascriptInterface
        public void goForward() {
            getWebView().goForward();
        }

        @JavascriptInterface
        public void cloaseWindow() {
            finish();
        }

        @JavascriptInterface
        public void toast(String content) {
            // Null or empty content is ignored, so no blank toast is shown.
            if (!TextUtils.isEmpty(content))
                Toast.makeText(getContext(), content, Toast.LENGTH_SHORT).show();
        }

        @JavascriptInterface
        public void message(String msg) {
            processMessage(msg);
        }

    }

}
