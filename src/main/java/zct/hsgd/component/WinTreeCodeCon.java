package zct.hsgd.component;

/**
 * Tree codes of the served menu that the app opens by name.
 */
public class WinTreeCodeCon {
    /** The retail TV (advert videos) page. */
    public static final String TV_TREECODE = "rb_retail_tv";
}
