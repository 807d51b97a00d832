package com.velrorio.pay.model;

/**
 * Queries the user's bind order before paying with a newly bound card.
 */
public class ModelBindOrder extends BaseModel {
    public ModelBindOrder() {
        request = new Request();
    }

    public static class Request extends BaseRequest {
        public String userNo;
        public String token;
    }
}
