package zct.hsgd.wincrm.frame.impl;

import java.util.List;

import zct.hsgd.component.libadapter.winim.ImChatInfo;
import zct.hsgd.component.protocol.newdatamodle.CouponList;
import zct.hsgd.component.protocol.newdatamodle.CouponModel;
import zct.hsgd.component.protocol.p7xx.model.M704Response;
import zct.hsgd.component.protocol.p7xx.model.M714ResultItem;
import zct.hsgd.winbase.libadapter.winkeep.Dealer;

/**
 * The warehouse screen as its presenter sees it.
 */
public interface IWareHouseImpl {
    void finishActivity();

    void setDefaultDealer(Dealer dealer, String brandCode, boolean isFromDealerPicker);

    void showCoupon(List<M714ResultItem> coupons);

    void jumpToCheckDealer(String customerId, String brandCode);

    void jumpToChatActivity(ImChatInfo chatInfo);

    String getDealerId();

    void showShoppingCart(M704Response baseData);

    void getCouponTipSuccess(String result);

    void getCouponListSuccess(CouponList result);

    void recieveCouponSuccess(CouponModel result);

    /**
     * "1" when the dealer has an activity page to show before the brand and class tabs.
     */
    void hasActivity(String res);
}
