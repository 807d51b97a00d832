package com.velrorio.pay.ui.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.mr.http.error.MR_VolleyError;
import com.mr.http.init.MR_ApplicationController;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

import zct.hsgd.winbase.libadapter.newframe.WinParserHelper;
import zct.hsgd.winbase.parser.NaviHelper;

/**
 * Base of the payment screens. The screen's parameters arrive as the intent's extras
 * (PageNavigator) and are handed on to the next screen in params. onCreate runs initViews,
 * initTitle, setListeners, then initData. sendRequest posts the parameters to the payment server
 * under a tag; the answer comes back on the main thread to onResponse (its common part in
 * MR_ApplicationController.responseCommon) or, when the server can't be reached, onErrorResponse.
 */
public abstract class CommonBaseActivity extends Activity {
    /** The payment server's path; the tag of a request ends it. */
    static final String PAY_PATH = "api-customer/api/pay/security/v1/";

    public Context context;
    public Bundle params;
    private String mTitleText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        params = getIntent().getExtras() != null ? new Bundle(getIntent().getExtras()) : new Bundle();
        initViews(savedInstanceState);
        initTitle();
        setListeners();
        initData();
    }

    protected abstract void initViews(Bundle savedInstanceState);

    protected abstract void setListeners();

    protected abstract void initData();

    protected abstract void initTitle();

    protected abstract void handleMessage(Message msg);

    public abstract void onResponse(String TAG, JSONObject response, String msg);

    public abstract void onErrorResponse(String TAG, MR_VolleyError error, String msg);

    protected View findView(int id) {
        return findViewById(id);
    }

    protected void setTitleText(String title) {
        mTitleText = title;
    }

    protected void initTitleBar() {
        setTitle(mTitleText);
    }

    protected void sendRequest(final String tag, Map<String, String> request) {
        String url = NaviHelper.getNavieAddress() + PAY_PATH + tag;
        WinParserHelper.getWinParserHelper().send("POST", url, new JSONObject(request).toString(), null,
                new WinParserHelper.IRawCallback() {
                    @Override
                    public void onResult(String body, String error) {
                        if (isFinishing()) {
                            return;
                        }
                        JSONObject data = null;
                        try {
                            data = body == null ? null : new JSONObject(body).optJSONObject("data");
                        } catch (JSONException e) {
                            error = e.toString();
                        }
                        if (data == null) {
                            String msg = error != null ? error : body;
                            onErrorResponse(tag, new MR_VolleyError(msg), msg);
                            return;
                        }
                        MR_ApplicationController.parseResponseCommon(data);
                        onResponse(tag, data, MR_ApplicationController.responseCommon.getMessage());
                    }
                });
    }
}
