package zct.hsgd.winbase.libadapter.winsharesdk;

/**
 * The outcome of a share or a WeChat authorization; a binding that was cancelled or failed is also
 * the action of the broadcast that reports it.
 */
public enum ShareResultListenerType {
    SHARE_SUCCESS,
    SHARE_FAILED,
    SHARE_PLATEFORM,
    WECHAT_UNINSTALL,
    BINDING_CANCLE_FAILED,
    FINISH_SHARE_ACTIVITY_BY_CANCEL
}
