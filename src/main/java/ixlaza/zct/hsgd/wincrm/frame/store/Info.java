/*
 * Pairs a string, mStr, with a boolean flag, mIsurl.
 */
package ixlaza.zct.hsgd.wincrm.frame.store;

class Info {
    boolean mIsurl;
    String mStr;
}
