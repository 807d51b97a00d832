/*
 * Holds one pay-with-bound-card call: the constructor installs the Request, whose public String
 * fields BaseRequest.toMap sends by name, and keeps BaseModel's plain BaseResponse, which reads
 * nothing from the answer.
 */
package com.velrorio.pay.model;

/**
 * Pays with a bound quick card (its agreement number).
 */
public class ModelCardPay extends BaseModel {
    public ModelCardPay() {
        request = new Request();
    }

    public static class Request extends BaseRequest {
        public String userNo;
        public String token;
        public String totAmt;
        public String agrNo;
        public String payPwd;
        public String accAmt;
        public String payFlg;
        public String merchantId;
        public String mercUserNo;
        public String bnkPhone;
    }
}
