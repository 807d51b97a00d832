/*
 * Callback that reports a click by the clicked item's position.
 */
package ixlaza.zct.hsgd.wincrm.frame.message;

public interface IClickLisener{

    void click(int position);
}
