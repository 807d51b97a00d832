package zct.hsgd.component.protocol.p11xx.model;

/**
 * A chat contact: IM account, name, mobile, avatar URL and ext (JSON with the "role": saler,
 * dealer or sr).
 */
public class WinNimUserInfo {
    private String account;
    private String name;
    private String mobile;
    private String avatar;
    private String ext;

    public WinNimUserInfo(String account, String name, String mobile, String avatar, String ext) {
        this.account = account;
        this.name = name;
        this.mobile = mobile;
        this.avatar = avatar;
        this.ext = ext;
    }

    public String getAccount() {
        return account;
    }

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getExt() {
        return ext;
    }
}
