/*
 * Two view callbacks: one takes an error string, one signals completion.
 */
package zct.hsgd.shelfmanagement.impl;

public interface IBaseImpl {
    public void showError(String err);

    public void requestComplete();
}
