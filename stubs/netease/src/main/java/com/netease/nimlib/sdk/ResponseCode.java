// Stand-in for the NetEase IM SDK (com.netease.nimlib): only the members the app calls, backed by
// the stand-in server (see NimCore).
package com.netease.nimlib.sdk;

public class ResponseCode {
    public static final short RES_SUCCESS = 200;
    /** Wrong account or token. */
    public static final short RES_EUIDPASS = 302;
    public static final short RES_EXCEPTION = 1000;
}
