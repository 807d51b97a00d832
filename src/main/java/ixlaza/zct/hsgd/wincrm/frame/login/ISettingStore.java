/*
 * View callbacks for store settings: show store business info with two TypeInfo lists, show an
 * error message, or report a successful update.
 */
package ixlaza.zct.hsgd.wincrm.frame.login;

import java.util.List;

import zct.hsgd.component.protocol.winretailrb.p10xx.model.StoreBusinessInfo;
import zct.hsgd.wingui.winactivity.IShareWinWeakReferenceHelper;

public interface ISettingStore extends IShareWinWeakReferenceHelper {
    void showStoreInfo(StoreBusinessInfo storeBusinessInfo, List<StoreBusinessInfo.TypeInfo> indoorData,
                       List<StoreBusinessInfo.TypeInfo> storeData);
    void showErrorMessage(String errorMsg);
    void upDataSuccess();
}
