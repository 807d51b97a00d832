/*
 * Read-only values one message row shows: type, text, read status.
 */
package ixlaza.zct.hsgd.wincrm.frame.message;

public interface IMessageListAdapterDao{
    String getMessageType();

    String getMessageInfo();

    String getIsRead();

}
