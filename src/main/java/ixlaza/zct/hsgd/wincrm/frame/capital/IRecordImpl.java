/*
 * View callbacks for income and expense records: a page of RecordResponse arrives with the page
 * number it was requested for, or an error text.
 */
package ixlaza.zct.hsgd.wincrm.frame.capital;

import zct.hsgd.component.protocol.winretailrb.p6xx.model.RecordResponse;
import zct.hsgd.wingui.winactivity.IShareWinWeakReferenceHelper;

/**
 * 入账和出账记录
 * 
 */
public interface IRecordImpl extends IShareWinWeakReferenceHelper{
    void showRecordList(RecordResponse data, int mCurrPageIndex);

    void showErrorMsg(String errormsg);
}
