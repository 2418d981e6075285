/*
 * Loads the url extra into a KmWebView. Addresses under MainApi.baseUrl first get the saved token
 * added. Both the first load and every link followed in a page pass through ApiClient2.route. The
 * chrome client drives the progress bar and title, and the URL field follows each page start. Back
 * and the toolbar buttons walk the page history.
 */
package app.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.api.ApiClient2;
import app.api.MainApi;
import app.base.BaseActivity;
import app.util.AccountSession;
import app.view.KmWebView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jinguanjia.R;

/**
 * 网页
 */
public class ActWeb extends BaseActivity {
    @BindView(R.id.web_progress) ProgressBar vProgress;
    @BindView(R.id.web_title) TextView vTitle;
    @BindView(R.id.web_url) EditText vUrl;
    KmWebView vWeb;

    public static Intent newIntent(String url) {
        Intent intent = new Intent();
        intent.putExtra("url", url);
        intent.setClassName("com.jinguanjia", ActWeb.class.getName());
        return intent;
    }

    /**
     * True for an absolute http(s) address; anything else is a path under MainApi.baseUrl.
     */
    public static boolean isFullUrl(String url) {
        return url != null && (url.startsWith("http://") || url.startsWith("https://"));
    }

    @Override protected int getLayoutId() {
        return R.layout.act_web;
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        vWeb = (KmWebView) findViewById(R.id.web_view);
        // Pages run scripts and use DOM storage, so both are switched on before the first load.
        vWeb.getSettings().setJavaScriptEnabled(true);
        vWeb.getSettings().setDomStorageEnabled(true);
        vWeb.setWebViewClient(new WebViewClient() {
            @Override public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 固定地址的链接改到当前后端
                String routed = ApiClient2.route(url);
                // Only links that routing changes are taken over; returning false lets the WebView
                // follow all other links itself.
                if (routed != null && !routed.equals(url)) {
                    view.loadUrl(routed);
                    return true;
                }
                return false;
            }

            @Override public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // The field tracks every page start, redirects included.
                vUrl.setText(url);
            }
        });
        vWeb.setWebChromeClient(new WebChromeClient() {
            @Override public void onProgressChanged(WebView view, int newProgress) {
                vProgress.setProgress(newProgress);
                // The bar hides once loading reaches 100.
                vProgress.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
            }

            @Override public void onReceivedTitle(WebView view, String title) {
                vTitle.setText(title);
            }
        });

        String url = getIntent().getStringExtra("url");
        // 自家网页带上登录信息
        if (!TextUtils.isEmpty(url) && url.startsWith(MainApi.baseUrl)) {
            // Only own-backend addresses get the token; the field then shows the address with the
            // token but before routing.
            url = MainApi.withToken(url, AccountSession.getToken());
        }
        vUrl.setText(url);
        // Routing comes after the token is added, so the baseUrl prefix check above sees the
        // unrouted address.
        vWeb.loadUrl(ApiClient2.route(url));
    }

    @Override protected void onDestroy() {
        // vWeb is null if creation did not get far enough to find it.
        if (vWeb != null) vWeb.destroy();
        super.onDestroy();
    }

    @Override public void onBackPressed() {
        // Back steps through page history before leaving the screen.
        if (vWeb != null && vWeb.canGoBack()) {
            vWeb.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @OnClick(R.id.web_finish) void click_finish() {
        finish();
    }

    @OnClick(R.id.web_go_back) void click_go_back() {
        if (vWeb.canGoBack()) vWeb.goBack();
    }

    @OnClick(R.id.web_go_forward) void click_go_forward() {
        if (vWeb.canGoForward()) vWeb.goForward();
    }

    @OnClick(R.id.web_reload) void click_reload() {
        vWeb.reload();
    }
}
