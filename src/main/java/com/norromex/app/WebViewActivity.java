/*
 * launch stores the URL and a clear flag in static fields and then starts the caller's intent for
 * a result. onCreate reads the static URL to configure and load a WebView. The back key steps back
 * through web history before it closes the screen. Because the values are static, launch must come
 * before the activity is created, and a later launch overwrites them.
 */
package com.norromex.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;

import com.norromex.utility.R;

public class WebViewActivity extends Activity {
    /**
     * Static, so the value set by launch reaches onCreate without intent extras; it always holds
     * whatever the most recent launch set.
     */
    private static String url = null;
    private static Boolean clearSession = false;
    private WebView webView = null;

    /**
     * The intent must target this activity; requestCode comes back to the referer's
     * onActivityResult.
     */
    public static void launch(Activity referer, Intent intent, String urlStr, int requestCode, Boolean clear) {

        url = urlStr;
        clearSession = clear;
        referer.startActivityForResult(intent, requestCode);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview_layout);
        webView = (WebView) findViewById(R.id.webview);
        // Without a URL no page loads, but the back button below is still wired.
        if (webView != null && url != null && url.length() > 0) {
            try {
                WebSettings settings = webView.getSettings();
                // Passwords and form data are not saved. History, cache and SSL decisions are
                // cleared before loading, so nothing carries over from an earlier page.
                settings.setSavePassword(false);
                settings.setSaveFormData(false);

                //js support
                settings.setJavaScriptEnabled(true);
                settings.setJavaScriptCanOpenWindowsAutomatically(true);
                settings.setSupportZoom(false);

                webView.clearHistory();
                webView.clearCache(true);
                webView.clearSslPreferences();

                // Link navigation, JavaScript alert and confirm dialogs, and downloads are handled
                // by these helper classes.
                webView.setWebViewClient(new WebViewLinkClient(this));
                webView.setWebChromeClient(new JsAlertConfirmChromeClient(this));
                webView.loadUrl(url);
                webView.requestFocus();
                webView.setDownloadListener(new WebDownloadListener(this));
            } catch (Throwable e) {
            }
        }

        Button btn = (Button) findViewById(R.id.btn_back);
        btn.setOnClickListener(new WebViewCloseListener(this));

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed: it goes back in the WebView when there is history and a
        // current URL, and otherwise finishes the activity.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    if (webView != null && webView.canGoBack() && webView.getUrl() != null) {
                        webView.goBack();
                        return true;
                    }
                    finish();
                    return true;
                default:
                    break;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        com.umeng.analytics.MobclickAgent.onResume(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

}
