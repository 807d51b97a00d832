/*
 * Pairs the view and presenter roles of the store turnover overview. The view asks for data
 * through getStoreTurnoverInfo and receives it in refreshUI. It also inherits the progress-dialog
 * and toast roles the presenter uses.
 */
package ixlaza.zct.hsgd.wincrm.frame.store;

import zct.hsgd.component.protocol.winretailrb.WinStoreTurnoverInfoProtocol;
import zct.hsgd.wingui.winactivity.IActivityProgressDialog;
import zct.hsgd.wingui.winactivity.IShareWinWeakReferenceHelper;
import zct.hsgd.wingui.winactivity.IShowToast;

/*
* 类描述：营业概况
*/
public class BusinessInquiryContract {

    /**
     * BusinessInquiryPresenter below implements this role.
     */
    public interface Presenter {

        void onDestroy();

        /**
         * 获取店铺营业概况
         */
        void getStoreTurnoverInfo();
    }

    public interface View extends IActivityProgressDialog, IShowToast, IShareWinWeakReferenceHelper {

        /**
         * 刷新UI
         */
        void refreshUI(WinStoreTurnoverInfoProtocol.GetStoreTurnoverInfoMessageDataPojo data);
    }
}
