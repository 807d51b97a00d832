/*
 * Holds shared string keys and values for the IM module: preference keys for the saved login, keys
 * that ParseExtMsg reads from the message extension map, role names, and the local broadcast
 * action that WinNimSdkHelper listens for after login.
 */
package zct.hsgd.nimsdk;

public class WinNimConstant {

    //key_push_msg_unread
    public static final  String KEY_PUSH_MSG_UNREAD = "push_msg_unread";

    //login res content
    public static final String IM_ACCOUNT = "imUserName";
    /**
     * Written to the imLoginInfo preferences on a successful login and read back as the login
     * token when the SDK is initialised.
     */
    public static final String IM_PWD = "imPwd";

    public static final String MSG_OBJ = "message";
    public static final String MSG_TYPE = "type";
    public static final String MSG_NOTIFYID = "notifyID";
    public static final String MSG_TYPE_ONE = "1";
    public static final String MSG_TYPE_TWO = "2";
    public static final String MSG_TYPE_THREE = "3";
    /**
     * Names the nested map inside a message's remote extension that holds the page, title, audio
     * and msgId entries listed below.
     */
    public static final String MSG_EXT = "extJsonMsg";
    public static final String MSG_PAGE_TYPE = "pagetype";
    public static final String MSG_PAGE = "page";
    public static final String MSG_TITLE = "title";
    public static final String MSG_MSGID = "msgId";
    public static final String MSG_TRANSFERAUDIO = "transferaudio";
    public static final String MSG_AUDIOURL = "audiourl";


    //角色
    /**普通员工*/
    public static final String SALER = "saler";
    /**经销商*/
    public static final String DEALER = "dealer";
    /**店铺管理员*/
    public static final String ADMIN = "admin";
    /**BD*/
    public static final String BD = "sr";
    /**聊天广播*/
    public  static final String NOTIFICATION_ACTION = "zct.hsgd.im.notificationaction";
    //保存im登录信息
    public static final String IM_LOGIN_INFO_SP = "imLoginInfo";

}
