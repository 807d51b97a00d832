/*
 * First-level category seen through IKindLeverOne, with its code and name taken from dictItemId
 * and dictItemName; its children are nested Child objects, exposed only as IKindLeverTwo.
 */
package zct.hsgd.component.protocol.selfsale.model;

import java.util.ArrayList;
import java.util.List;

import zct.hsgd.winbase.impl.IKindLeverOne;
import zct.hsgd.winbase.impl.IKindLeverTwo;

/**
 * A first-level warehouse category (business form) with its second-level categories.
 */
public class SelfClassList implements IKindLeverOne {
    private String dictItemId;
    private String dictItemName;
    private List<Child> childList;

    @Override
    public String getLeverName() {
        return dictItemName;
    }

    @Override
    public String getLeverCode() {
        return dictItemId;
    }

    @Override
    public List<IKindLeverTwo> getKindLeverTwo() {
        // Builds a new list on each call, in childList order, so callers can change it without
        // touching childList; a null childList gives an empty list, and three children give a new
        // list of three.
        return childList == null ? new ArrayList<IKindLeverTwo>() : new ArrayList<IKindLeverTwo>(childList);
    }

    public static class Child implements IKindLeverTwo {
        private String dictItemId;
        private String dictItemName;

        @Override
        public String getLeverName() {
            return dictItemName;
        }

        @Override
        public String getLeverCode() {
            return dictItemId;
        }
    }
}
