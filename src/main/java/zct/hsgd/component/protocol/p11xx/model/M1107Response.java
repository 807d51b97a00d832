package zct.hsgd.component.protocol.p11xx.model;

import java.util.List;

/**
 * The friends changed since the update time sent, and the new update time.
 */
public class M1107Response {
    private List<WinNimUserInfo> newFriends;
    private List<WinNimUserInfo> updateFriends;
    private List<WinNimUserInfo> deleteFriends;
    private String updateTime;

    public List<WinNimUserInfo> getNewFriends() {
        return newFriends;
    }

    public List<WinNimUserInfo> getUpdateFriends() {
        return updateFriends;
    }

    public List<WinNimUserInfo> getDeleteFriends() {
        return deleteFriends;
    }

    public String getUpdateTime() {
        return updateTime;
    }
}
