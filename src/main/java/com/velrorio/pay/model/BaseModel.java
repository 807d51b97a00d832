package com.velrorio.pay.model;

/**
 * One payment server call: what is sent and what comes back.
 */
public abstract class BaseModel {
    public BaseRequest request;
    public BaseResponse response = new BaseResponse();
}
