// Stand-in for com.mr.http (the payment SDK's Volley wrapper, served by no registry): the error
// a failed request reports.
package com.mr.http.error;

public class MR_VolleyError extends Exception {
    public MR_VolleyError(String message) {
        super(message);
    }
}
