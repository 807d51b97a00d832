/*
 * Brand entry in a category's brand filter, seen through ICheck as a code and a name. checkState
 * is the only field with a setter, and it is false unless the answer or setCheckState sets it.
 */
package zct.hsgd.component.protocol.selfsale.model;

import zct.hsgd.winbase.impl.ICheck;

/**
 * A brand of a warehouse category, checked in the brand filter.
 */
public class SelfBrandList implements ICheck {
    private String brandCode;
    private String brandName;
    private boolean checkState;

    @Override
    public String getCode() {
        return brandCode;
    }

    @Override
    public String getName() {
        return brandName;
    }

    @Override
    public boolean getCheckState() {
        return checkState;
    }

    @Override
    public void setCheckState(boolean checked) {
        checkState = checked;
    }
}
