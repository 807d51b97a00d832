// Stand-in for com.mr.http (the payment SDK's Volley wrapper, served by no registry): the common
// part of every payment server answer.
package com.mr.http.init;

import org.json.JSONObject;

public class ResponseCommon {
    private final String mReturnCode;
    private final String mMessage;

    ResponseCommon(JSONObject json) {
        mReturnCode = json.optString("returnCode");
        mMessage = json.optString("message");
    }

    public String getReturnCode() {
        return mReturnCode;
    }

    public String getMessage() {
        return mMessage;
    }
}
