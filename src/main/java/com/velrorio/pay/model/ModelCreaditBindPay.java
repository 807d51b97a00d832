/*
 * Holds one bind-and-pay credit card call: the constructor installs the Request, and
 * BaseRequest.toMap turns each of its public String fields into a parameter of the same name,
 * sending an unset one as empty.
 */
package com.velrorio.pay.model;

/**
 * Binds a credit card and pays with it, confirmed by the SMS code.
 */
public class ModelCreaditBindPay extends BaseModel {
    public ModelCreaditBindPay() {
        request = new Request();
    }

    public static class Request extends BaseRequest {
        public String userNo;
        public String token;
        public String totAmt;
        public String accAmt;
        public String bnkNo;
        public String crdNo;
        public String merchantId;
        public String mercUserNo;
        public String cvn2;
        public String crdExpDate;
        public String bnkPhone;
        public String crdTyp;
        /**
         * The code sent by the ModelCreaditSendMsg step.
         */
        public String smsCode;
        public String capCrdName;
        public String idTyp;
        public String idNo;
    }
}
