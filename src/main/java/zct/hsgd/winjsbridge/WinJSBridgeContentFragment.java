/*
 * Shows a web page in a WebView inside the app's resource fragment, using the intent extras for
 * the address and the title. onCreateView builds and configures the WebView, onInitTitleBar sets
 * the title, initFragment loads the page and onDestroy releases the view.
 */
package zct.hsgd.winjsbridge;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import zct.hsgd.component.R;
import zct.hsgd.component.common.WinResBaseFragment;

/**
 * The app's H5 page: shows the page at extra "contentdir" (opened from a menu node: the node's
 * resUrl) in a WebView, titled with extra "contenttitle". Links open in the same view.
 */
public class WinJSBridgeContentFragment extends WinResBaseFragment {
    public static final String KEY_CONTENT_DIR = "contentdir";
    public static final String KEY_CONTENT_TITLE = "contenttitle";

    private WebView mWebView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentView(R.layout.winjsbridge_content_fragment);
        // mWebView is assigned only here, and initFragment and onDestroy use it directly, so both
        // depend on this method having run first.
        mWebView = findViewById(R.id.winjsbridge_webview);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.setWebViewClient(new WebViewClient());
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onInitTitleBar() {
        super.onInitTitleBar();
        String title = getIntent().getStringExtra(KEY_CONTENT_TITLE);
        // Only a non-empty title replaces the one the base class set.
        if (mTitleBarView != null && !TextUtils.isEmpty(title)) {
            mTitleBarView.setTitle(title);
        }
    }

    @Override
    protected void initFragment() {
        super.initFragment();
        String url = getIntent().getStringExtra(KEY_CONTENT_DIR);
        // The extra takes priority; with no "contentdir" extra but a resource object, that
        // object's resUrl is loaded, and with neither nothing is loaded.
        if (TextUtils.isEmpty(url) && mResObj != null) {
            url = mResObj.getResData().getResUrl();
        }
        if (!TextUtils.isEmpty(url)) {
            mWebView.loadUrl(url);
        }
    }

    @Override
    public void onDestroy() {
        // The WebView is destroyed before the base teardown, so its page stops along with the
        // fragment.
        mWebView.destroy();
        super.onDestroy();
    }
}
