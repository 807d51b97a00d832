/*
 * An empty subclass of WinResBaseFragment that adds no members.
 */
package ixlaza.zct.hsgd.wincrm.frame.shelf;

import zct.hsgd.component.common.WinResBaseFragment;

public class RbShelfBaseFragment extends WinResBaseFragment {
}
