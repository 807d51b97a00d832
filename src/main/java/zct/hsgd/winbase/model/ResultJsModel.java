package zct.hsgd.winbase.model;

/**
 * The screen's answer to a web page's call.
 */
public class ResultJsModel {
    private String mResult;

    public String getResult() {
        return mResult;
    }

    public void setResult(String result) {
        mResult = result;
    }
}
