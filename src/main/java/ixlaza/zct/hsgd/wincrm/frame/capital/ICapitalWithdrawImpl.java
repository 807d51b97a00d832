/*
 * View callbacks for the withdrawal screen: it receives the full M6013Response data, a list of
 * withdrawal types for a wheel picker, or an error text.
 */
package ixlaza.zct.hsgd.wincrm.frame.capital;

import java.util.List;

import zct.hsgd.component.protocol.winretailrb.p6xx.model.M6013Response;
import zct.hsgd.widget.WeelIml;
import zct.hsgd.wingui.winactivity.IShareWinWeakReferenceHelper;

/**
 * 提现界面
 * 
 */
public interface ICapitalWithdrawImpl extends IShareWinWeakReferenceHelper{

    void showAllData(M6013Response response);

    void showErrorMessage(String msg);

    void showWithdrawTypeData(List<WeelIml> withdrawTypeList);
}
