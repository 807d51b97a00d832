package zct.hsgd.wincrm.frame;

/**
 * Keys and flags of the ordering screens.
 */
public class RetailConstants {
    /** Extra: the order is a peace-dove (HPH) order. */
    public static final String PARAM_HPH = "param_hph";
    /** The order help page, under the web address. */
    public static final String URL_HELP = "dealer_purchase/#/orderHelp";
    /** Extras of the area picker: who asks, whether to compare, the provinces. */
    public static final String ADDRESS_TAG = "address_tag";
    public static final String ADDRESS_ISCOMPARISON = "address_iscomparison";
    public static final String ADDRESS_PROVICE = "address_provice";
    public static final String ADDRESS_PROVICES = "address_provices";
    /** Set when the store's profile is incomplete; the cart then asks once to complete it. */
    public static boolean IS_PERFECT = false;
}
