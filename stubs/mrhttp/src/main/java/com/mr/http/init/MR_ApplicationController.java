// Stand-in for com.mr.http (the payment SDK's Volley wrapper, served by no registry): holds the
// common part of the last payment server answer.
package com.mr.http.init;

import org.json.JSONObject;

public class MR_ApplicationController {
    public static ResponseCommon responseCommon = new ResponseCommon(new JSONObject());

    /**
     * Reads the common part (returnCode, message) of an answer before it is handed on.
     */
    public static void parseResponseCommon(JSONObject response) {
        responseCommon = new ResponseCommon(response);
    }
}
