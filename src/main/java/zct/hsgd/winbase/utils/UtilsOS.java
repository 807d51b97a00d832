package zct.hsgd.winbase.utils;

public class UtilsOS {

    /**
     * Whether the phone is a model whose system camera needs the app's own camera instead
     * (the maker names such devices; none are known here).
     */
    public static boolean getPhoneModel() {
        return false;
    }

    /**
     * Whether the phone is a model whose photos are uploaded at once instead of being kept on it
     * (the maker names such devices; none are known here).
     */
    public static boolean isSpecialPhoneModel() {
        return false;
    }
}
