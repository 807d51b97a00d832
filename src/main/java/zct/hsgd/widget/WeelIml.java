package zct.hsgd.widget;

/**
 * An item of a wheel picker.
 */
public interface WeelIml {
    String getId();

    String getName();

    boolean isIsSelected();

    void setIsSelected(boolean selected);
}
