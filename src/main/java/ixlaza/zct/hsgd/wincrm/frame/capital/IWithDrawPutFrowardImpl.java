/*
 * View callbacks for the withdrawal submission screen: it receives M6108Response withdrawal info,
 * M6111Response rate data, a success signal, or an error message.
 */
package ixlaza.zct.hsgd.wincrm.frame.capital;

import zct.hsgd.component.protocol.winretailrb.p6xx.model.M6108Response;
import zct.hsgd.component.protocol.winretailrb.p6xx.model.M6111Response;
import zct.hsgd.wingui.winactivity.IShareWinWeakReferenceHelper;

public interface IWithDrawPutFrowardImpl extends IShareWinWeakReferenceHelper{

    void showWithDrawInfo(M6108Response mWithDrawData);

    void showSuccess();

    void showErrorMsg(String errorMessage);

    void showRateData(M6111Response data);
}
