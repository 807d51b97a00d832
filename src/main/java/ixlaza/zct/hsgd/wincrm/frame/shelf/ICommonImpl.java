/*
 * Lets callers show and hide the implementer's progress dialog.
 */
package ixlaza.zct.hsgd.wincrm.frame.shelf;

public interface ICommonImpl {
    void showProgressDialog();

    void hideProgressDialog();
}
