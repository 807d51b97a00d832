package zct.hsgd.component;

/**
 * Shared values of the components.
 */
public class Const {
    /**
     * The user info's "notPerfectPrompt" when the store's info is complete (no prompt needed).
     */
    public static final String IS_PERFECT_INFO = "0";
}
