package zct.hsgd.winbase.impl;

/**
 * An entry of a check list (sort options, brand or category filters): its code, its name and
 * whether it is checked.
 */
public interface ICheck {
    String getCode();

    String getName();

    boolean getCheckState();

    void setCheckState(boolean checked);
}
