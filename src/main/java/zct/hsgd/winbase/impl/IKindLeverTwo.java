package zct.hsgd.winbase.impl;

/**
 * A second-level entry of a two-level list (a sub-brand or a sub-category).
 */
public interface IKindLeverTwo {
    String getLeverName();

    String getLeverCode();
}
