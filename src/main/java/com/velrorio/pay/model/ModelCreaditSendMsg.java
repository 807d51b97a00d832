/*
 * Holds the call that asks for the credit card SMS code; its Request fields are
 * ModelCreaditBindPay's without accAmt and smsCode, and each becomes a parameter through
 * BaseRequest.toMap, unset ones sent empty.
 */
package com.velrorio.pay.model;

/**
 * Sends the SMS code for binding and paying with a credit card.
 */
public class ModelCreaditSendMsg extends BaseModel {
    public ModelCreaditSendMsg() {
        request = new Request();
    }

    public static class Request extends BaseRequest {
        public String userNo;
        public String totAmt;
        public String bnkNo;
        public String crdNo;
        public String merchantId;
        public String mercUserNo;
        public String cvn2;
        public String crdExpDate;
        public String bnkPhone;
        public String crdTyp;
        public String capCrdName;
        public String idTyp;
        public String idNo;
        public String token;
    }
}
