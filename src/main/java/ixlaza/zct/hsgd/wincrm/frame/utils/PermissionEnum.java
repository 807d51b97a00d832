/*
 * Pairs each permission key with a short description, held in two constants.
 */
package ixlaza.zct.hsgd.wincrm.frame.utils;

public enum PermissionEnum {
    COMMISSION("tip", "ticheng"),
    RECEIVEORED("receiveOrder", "jujue");

    private String mValue;
    private String mDesc;

    public String getValue() {
        return mValue;
    }

    /**
     * Enum constants are single shared instances, so this setter changes the value everywhere in
     * the process for that constant.
     */
    public void setValue(String mValue) {
        this.mValue = mValue;
    }

    public String getDesc() {
        return mDesc;
    }

    public void setDesc(String mDesc) {
        this.mDesc = mDesc;
    }

    private PermissionEnum(String mValue, String mDesc) {
        this.mValue = mValue;
        this.mDesc = mDesc;
    }

}
