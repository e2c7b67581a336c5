/*
 * Shows a web page inside WebkitFragment and lets the page's scripts drive it through a bridge
 * object named android_web_interface. Through the bridge, scripts can query and move the WebView
 * history, close the fragment, show toasts and pass messages on. A listener consumes all key
 * events on the WebView. The progress callbacks map onto the base class's loading and
 * cancelLoading.
 */
package com.zalvenex.foreign.sdk.uilib.fragment;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.zalvenex.foreign.sdk.uilib.webkit.WebkitFragment;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

public class WebFragment extends WebkitFragment {


    @Override
    public void initialize() {
        super.initialize();
        initData();
    }

    private void initData() {
        // Only the methods of JavaScriptInter marked @JavascriptInterface can be called from the
        // page, through the global object android_web_interface.
        getWebView().addJavascriptInterface(new JavaScriptInter(), "android_web_interface");
        getWebView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Returning true marks every key event as handled, so the WebView's own key
                // handling never runs.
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


    /**
     * Page scripts call these on the WebView's bridge thread, so the WebView's own methods are
     * handed to its UI thread; a question waits there for the answer.
     */
    private class JavaScriptInter {

        private boolean askWebView(Callable<Boolean> question) {
            // The question runs on the UI thread through post, and get() blocks this bridge thread
            // until it returns, so this must not be called on the UI thread, where get() would
            // wait on a task queued behind itself.
            FutureTask<Boolean> task = new FutureTask<>(question);
            getWebView().post(task);
            try {
                return task.get();
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }

        /**
         * Call Android method from JavaScript
         */
        @JavascriptInterface
        public boolean canGoForward() {
            return askWebView(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return getWebView().canGoForward();
                }
            });
        }

        @JavascriptInterface
        public boolean canGoBack() {
            return askWebView(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return getWebView().canGoBack();
                }
            });
        }

        @JavascriptInterface
        public void goBack() {
            // Navigation is posted without waiting, so goBack returns to the script before the
            // WebView has moved; goForward works the same way.
            getWebView().post(new Runnable() {
                @Override
                public void run() {
                    getWebView().goBack();
                }
            });
        }

        @JavascriptInterface
        public void goForward() {
            getWebView().post(new Runnable() {
                @Override
                public void run() {
                    getWebView().goForward();
                }
            });
        }

        @JavascriptInterface
        public void cloaseWindow() {
            finish();
        }

        @JavascriptInterface
        public void toast(String content) {
            // Null or empty text is ignored.
            if (!TextUtils.isEmpty(content))
                Toast.makeText(getContext(), content, Toast.LENGTH_SHORT).show();
        }

        @JavascriptInterface
        public void message(String msg) {
            processMessage(msg);
        }

    }

}
