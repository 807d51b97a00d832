/*
 * Builds a message-box or mark-read protocol request, attaches the caller's callback and sends it.
 * Results arrive only through that callback, and the presenter keeps no state between calls.
 */
package ixlaza.zct.hsgd.wincrm.frame.message;

import java.util.List;

import ixlaza.zct.hsgd.wincrm.frame.message.domain.MessageInfo;
import ixlaza.zct.hsgd.wincrm.frame.message.protocol.WinMsgReadProtocol;
import ixlaza.zct.hsgd.wincrm.frame.message.protocol.WinNewMsgBoxProtocol;

import zct.hsgd.component.protocol.p3xx.model.MsgBoxRequest;
import zct.hsgd.component.protocol.winretailrb.IRBProtocolCallback;

public class MessagePresenter{
    public MessagePresenter() {
    }

    public void getMsgBox(MsgBoxRequest msgBoxRequest, IRBProtocolCallback<MessageInfo> iRBProtocolCallback) {

        WinNewMsgBoxProtocol winNewMsgBoxProtocol = new WinNewMsgBoxProtocol(msgBoxRequest);
        winNewMsgBoxProtocol.setCallback(iRBProtocolCallback);
        winNewMsgBoxProtocol.sendRequest();
    }

    /**
     * The ids, allRead and timeType go straight to the protocol constructor; nothing here checks
     * or interprets them.
     */
    public void markMsgRead(List<Long> messageIds, int allRead, int timeType, IRBProtocolCallback msgReadPush) {
        WinMsgReadProtocol winMsgReadProtocol = new WinMsgReadProtocol(messageIds, allRead, timeType);
        winMsgReadProtocol.setCallback(msgReadPush);
        winMsgReadProtocol.sendRequest();
    }
}
