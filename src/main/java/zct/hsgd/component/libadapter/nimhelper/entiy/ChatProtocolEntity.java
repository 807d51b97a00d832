package zct.hsgd.component.libadapter.nimhelper.entiy;

/**
 * The business side of a chat: the project the other side belongs to and its phone number.
 */
public class ChatProtocolEntity {
    private String mProject;
    private String mSalerPhoneNumber;
    private String mDealerPhoneNumber;
    private String mSrPhoneNumber;

    public String getProject() {
        return mProject;
    }

    public void setProject(String project) {
        mProject = project;
    }

    public void setSalerPhoneNumber(String phone) {
        mSalerPhoneNumber = phone;
    }

    public void setDealerPhoneNumber(String phone) {
        mDealerPhoneNumber = phone;
    }

    public void setSrPhoneNumber(String phone) {
        mSrPhoneNumber = phone;
    }
}
