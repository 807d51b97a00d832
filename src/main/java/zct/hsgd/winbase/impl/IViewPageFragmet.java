package zct.hsgd.winbase.impl;

/**
 * A page of a tabbed pager: the title of its tab.
 */
public interface IViewPageFragmet {
    String getFragmentTitle();
}
