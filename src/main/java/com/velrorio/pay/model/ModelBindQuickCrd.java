package com.velrorio.pay.model;

/**
 * Binds a quick (debit or credit) card, confirmed by the SMS code; the answer holds the agreement number.
 */
public class ModelBindQuickCrd extends BaseModel {
    public ModelBindQuickCrd() {
        request = new Request();
        response = new Response();
    }

    public static class Request extends BaseRequest {
        public String merchantId;
        public String mercUserNo;
        public String bnkNo;
        public String crdNo;
        public String cvn2;
        public String crdExpDate;
        public String bnkPhone;
        public String crdTyp;
        public String smsCode;
        public String capCrdName;
        public String idTyp;
        public String idNo;
        public String sdkVersion;
    }

    public static class Response extends BaseResponse {
        public ResponseBindQuickCrd responseBindQuickCrd;

        @Override
        public void parseResponseParams(org.json.JSONObject response) {
            responseBindQuickCrd = new ResponseBindQuickCrd(response.optString("agrNo"));
        }
    }

    /**
     * The bound card: its agreement number, with which later payments name the card.
     */
    public static class ResponseBindQuickCrd {
        private final String agrNo;

        ResponseBindQuickCrd(String agrNo) {
            this.agrNo = agrNo;
        }

        public String getAgrNo() {
            return agrNo;
        }
    }
}
