package zct.hsgd.component.protocol.huitv.interfaces;

/**
 * An item of a video list.
 */
public interface ITvListAdapterIml {
}
