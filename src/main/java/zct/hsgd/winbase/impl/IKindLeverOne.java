package zct.hsgd.winbase.impl;

import java.util.List;

/**
 * A first-level entry of a two-level list (a brand or a category) with its second-level entries.
 */
public interface IKindLeverOne {
    String getLeverName();

    String getLeverCode();

    List<IKindLeverTwo> getKindLeverTwo();
}
