/*
 * Declares the view and presenter roles for the coupon list. The presenter loads coupons one page
 * at a time with getMyCommondityList, and the view shows each page through refreshUI and ends its
 * loading state with hideLoadAndRefresh.
 */
package ixlaza.zct.hsgd.wincrm.frame.store;

import zct.hsgd.component.protocol.winretailrb.WinGetMyCouponListProtocol;
import zct.hsgd.wingui.winactivity.IActivityProgressDialog;
import zct.hsgd.wingui.winactivity.IShareWinWeakReferenceHelper;
import zct.hsgd.wingui.winactivity.IShowToast;

/*
* 类描述：我的券
*/
public class CouponInquiryContract {

    interface Presenter {

        void onDestroy();

        void getMyCommondityList(int page);
    }

    interface View extends IActivityProgressDialog, IShowToast, IShareWinWeakReferenceHelper {

        void refreshUI(WinGetMyCouponListProtocol.GetMyCouponPojo pojo);

        void hideLoadAndRefresh();
    }
}
