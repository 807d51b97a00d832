package com.velrorio.pay.model;

/**
 * Sends an SMS code to a phone: codeType "4" for binding a card, "3" for resetting the pay password.
 */
public class ModelSendSmsCode extends BaseModel {
    public ModelSendSmsCode() {
        request = new Request();
    }

    public static class Request extends BaseRequest {
        public String mobilelNo;
        public String codeType;
        public String merchantId;
        public String mercUserNo;
    }
}
