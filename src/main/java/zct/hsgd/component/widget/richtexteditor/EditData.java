package zct.hsgd.component.widget.richtexteditor;

/**
 * One block of a RichTextEditor: a text or an image path.
 */
public class EditData {
    private String mInputStr;
    private String mImagePath;

    public String getInputStr() {
        return mInputStr;
    }

    public void setInputStr(String inputStr) {
        mInputStr = inputStr;
    }

    public String getImagePath() {
        return mImagePath;
    }

    public void setImagePath(String imagePath) {
        mImagePath = imagePath;
    }
}
