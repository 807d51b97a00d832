// Stand-in for com.mr.http (the payment SDK's Volley wrapper, served by no registry): text helpers.
package com.mr.http.util;

public class StringUtils {
    /**
     * The phone number with its middle digits hidden, e.g. 138****0001; shorter text as it is.
     */
    public static String getHidePhoneNum(String phone) {
        if (phone == null || phone.length() < 11) {
            return phone == null ? "" : phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }
}
