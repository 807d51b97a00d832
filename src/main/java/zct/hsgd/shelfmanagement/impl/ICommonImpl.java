/*
 * Adds progress-dialog calls to the weak-reference helper. The shelf presenter shows the dialog
 * before each request and hides it in every callback.
 */
package zct.hsgd.shelfmanagement.impl;

import zct.hsgd.wingui.winactivity.IShareWinWeakReferenceHelper;
import zct.hsgd.wingui.winactivity.WinProgressDialogBaseActivity;

public interface ICommonImpl extends IShareWinWeakReferenceHelper{
	public void showProgressDialog(WinProgressDialogBaseActivity.ProgressDialogParam param);
	
	public void showProgressDialog();
	
	public void hideProgressDialog();
}
