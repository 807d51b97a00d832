package zct.hsgd.component.libadapter.winim;

import android.content.Context;

import zct.hsgd.component.libadapter.nimhelper.entiy.ChatProtocolEntity;

/**
 * What opening a chat needs: the other side's IM account (or team id), its nick name, the
 * business data of the chat, and the context to open it from.
 */
public class ImChatInfo {
    private String mUserHxId;
    private String mUserNick;
    private ChatProtocolEntity mEntity;
    private Context mActivity;

    public String getUserHxId() {
        return mUserHxId;
    }

    public void setUserHxId(String userHxId) {
        mUserHxId = userHxId;
    }

    public String getUserNick() {
        return mUserNick;
    }

    public void setUserNick(String userNick) {
        mUserNick = userNick;
    }

    public ChatProtocolEntity getEntity() {
        return mEntity;
    }

    public void setEntity(ChatProtocolEntity entity) {
        mEntity = entity;
    }

    public Context getActivity() {
        return mActivity;
    }

    public void setActivity(Context activity) {
        mActivity = activity;
    }
}
