/*
 * Callback contract a share presenter uses to show or hide a loading indicator and to report a
 * failed request by error code.
 */
package ixlaza.zct.hsgd.wincrm.frame.message.share

interface IShareDao {

    /**
     * 展示加载动画
     */
    fun showProgressDialog()

    /**
     * 隐藏加载动画
     */
    fun hideProgressDialog()

    /**
     * 消息页面请求失败，后续处理
     */
    fun onReqMessageFailed(errorCode: Int)
}
