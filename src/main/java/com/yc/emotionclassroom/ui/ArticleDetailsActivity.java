/*
 * Shows one article: the title comes from the "title" intent extra, and the body is fetched by the
 * "id" extra through HttpData.qinganDetail. The body is wrapped in an HTML page with a local
 * stylesheet and the "photo" extra as a header image, then rendered in a WebView. initView must
 * run before initData, because initData uses the WebView that initView configures, along with its
 * progress and link-handling clients. initData then installs back-key handling and starts the
 * request, with a loading layout shown until either callback fires. Back presses walk the WebView
 * history before closing the screen, and onDestroy detaches and destroys the WebView.
 */
package com.yc.emotionclassroom.ui;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.yc.basis.base.BasisBaseActivity;
import com.yc.basis.http.BaseHttpListener;
import com.yc.basis.utils.WebJsUtils;
import com.yc.emotionclassroom.R;
import com.yc.emotionclassroom.http.response.HttpData;

public class ArticleDetailsActivity extends BasisBaseActivity {

    private WebView mWebView;
    private TextView title;
    private ProgressBar bar;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_article_details);
        title = findViewById(R.id.tv_article_details_title);
        title.setText(getIntent().getStringExtra("title"));
        mWebView = findViewById(R.id.web);
        bar = findViewById(R.id.pb_webView);
        setTextBlack(true);
        WebSettings settings = mWebView.getSettings();
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setJavaScriptEnabled(true);
        settings.setUserAgentString(settings.getUserAgentString());
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setSupportZoom(false);
        settings.setUseWideViewPort(true);
        settings.setBuiltInZoomControls(false);
        settings.setDisplayZoomControls(false);
        settings.setLoadWithOverviewMode(true);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        settings.setLoadsImagesAutomatically(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setAppCacheEnabled(true);

        // Page scripts can reach the WebJsUtils methods through the global object named "Android".
        mWebView.addJavascriptInterface(new WebJsUtils(this), "Android");

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Nothing sets the bar visible again, so once any load reaches 100 the bar stays
                // hidden for later link navigations too.
                if (newProgress >= 100) {
                    bar.setVisibility(View.GONE);
                } else {
                    bar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        });

        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // tel: links are handed to the system as a view intent, and every other URL is
                // loaded into this same WebView. Returning true in both cases tells the WebView
                // the app has handled the navigation itself.
                if (url.startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(url));
                    startActivity(intent);
                } else {
                    view.loadUrl(url);
                }
                return true;
            }
        });
    }

    @Override
    public void baseClick(View v) {

    }

    @Override
    protected void initData() {
        setTitleText("内容详情");

        // This listener only consumes a back key-down when the WebView has history to return to.
        // Every other case returns false, so onKeyDown below still handles closing the screen.
        mWebView.setOnKeyListener((v, keyCode, event) -> {
            if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_BACK)) {
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                    return true;
                }
            }
            return false;
        });
        getData();
    }


    private void getData() {
        // The loading layout stays until success or error removes it, so both callbacks must call
        // removeLoadLayout.
        showLoadLayout();
        HttpData.qinganDetail(getIntent().getStringExtra("id"), new BaseHttpListener() {
            @Override
            public void success(Object object) {
                // String.valueOf turns a missing "photo" extra into the text "null". htmlEncode
                // escapes quotes and angle brackets so the URL stays inside the single-quoted src
                // attribute, while the fetched body object is inserted as raw HTML.
                String content = "<html><header><link rel=\"stylesheet\" href=\"file:///android_asset/contentStyle.css\" type=\"text/css\">" +
                        "<meta name=\"viewport\" content=\"initial-scale=1, width=device-width, maximum-scale=1, minimum-scale=1, " +
                        "user-scalable=no, viewport-fit=cover\">" +
                        "</header><body> <img src='" + TextUtils.htmlEncode(String.valueOf(getIntent().getStringExtra("photo"))) + "'> <p/><br/> " + object + "</body></html>";
                // The page is loaded from a string as UTF-8 text/html, with no base URL and no
                // history URL.
                mWebView.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
                removeLoadLayout();
            }

            @Override
            public void error(String msg) {
                // On error the WebView is left empty and no message is shown.
                removeLoadLayout();
            }
        });
    }


    @Override
    public void onDestroy() {
        if (mWebView != null) {
            // The WebView is removed from its parent first, because destroy is meant to be called
            // on a view that is no longer attached to the hierarchy.
            ViewParent parent = mWebView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(mWebView);
            }
            mWebView.stopLoading();
            mWebView.getSettings().setJavaScriptEnabled(false);
            mWebView.clearHistory();
            mWebView.clearView();
            mWebView.removeAllViews();
            mWebView.destroy();

        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through the WebView history when possible; otherwise it calls finish() and
        // still falls through to super.onKeyDown.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            try {
                if (mWebView != null && mWebView.canGoBack()) {
                    mWebView.goBack();
                    return true;
                } else {
                    finish();
                }
            } catch (Exception e) {

            }
        }
        return super.onKeyDown(keyCode, event);
    }


}
