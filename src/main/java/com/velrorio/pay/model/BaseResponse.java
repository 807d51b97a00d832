package com.velrorio.pay.model;

import org.json.JSONObject;

/**
 * A payment answer; a model whose answer has fields reads them in parseResponseParams.
 */
public class BaseResponse {
    public void parseResponseParams(JSONObject response) {
    }
}
