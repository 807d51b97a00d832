package ixlaza.zct.hsgd.wincrm.frame.order;

import android.widget.TextView;

import java.util.List;

import zct.hsgd.component.protocol.winretailrb.WinOMGetOrderListProtocol;
import zct.hsgd.wingui.winactivity.IActivityDialog;
import zct.hsgd.wingui.winactivity.IActivityProgressDialog;
import zct.hsgd.wingui.winactivity.INetworkErrorPage;
import zct.hsgd.wingui.winactivity.IShareWinWeakReferenceHelper;
import zct.hsgd.wingui.winactivity.IShowToast;
import zct.hsgd.wingui.winactivity.WinStatBaseActivity;

/**
 * 订单列表页面的 View 与 Presenter 约定
 */

public class OMListContract {
    /**
     * The presenter drives all of its feedback through this view: the progress dialog around every
     * request, the network error page, toasts and dialog creation.
     */
    interface View extends IActivityProgressDialog, INetworkErrorPage, IShowToast, IActivityDialog ,IShareWinWeakReferenceHelper {
        /**
         * 设置数据
         */
        void setData(List<WinOMGetOrderListProtocol.GetOMOrderDetailPojo> infos);

        /**
         * Shown only when page 1 comes back with an empty list. An empty later page leaves the
         * view as it is.
         */
        void showEmptyView();

        /**
         * Called before every setData, so a list that arrives after an empty result replaces the
         * empty view.
         */
        void hideEmptyView();

        /**
         * 刷新，和load more完成后隐藏header 和footer
         */
        void hideHeadAndFooter();
    }

    /**
     * setOrderStatus has to be called before any load. The stored page status picks the status
     * filter sent with each request and the empty-view hint.
     */
    interface Presenter {

        /**
         * 请求某一页数据
         */
        void getMyCommondityList(int pageNo);

        /**
         * 确认
         *
         * @param order 订单
         * @param personId 门店人员Id
         */
        void receiveOrder(WinStatBaseActivity activity, WinOMGetOrderListProtocol.GetOMOrderDetailPojo order, String personId);

        /**
         * 取消订单
         *
         * @param order 订单
         */
        void cancelOrder(WinOMGetOrderListProtocol.GetOMOrderDetailPojo order, String reason, String remark);


        /**
         * 提货提货码
         *
         * @param order 订单实体类
         */
        void pickup(WinOMGetOrderListProtocol.GetOMOrderDetailPojo order, String code);


        /**
         * 退款
         * @param orderNo 订单号
         * @param agree 是否同意退款
         */
        void refund(String orderNo, boolean agree);

        /**
         * 设置订单状态
         *
         * @param orderStatus 订单状态
         */
        void setOrderStatus(int orderStatus);

        /**
         * 下拉刷新
         */
        void onRefresh(String searchText);

        /**
         * 加载更多
         */
        void onLoadMore(String searchText);

        /**
         * After this call the presenter holds no view reference.
         */
        void onDestroy();

        /**
         * 刷新当前页
         */
        void refreshCurrentPage();

        /**
         * 第一个搜索框搜索按钮监听
         *
         * @param orderNo 第一个搜索栏输入的订单号
         */
        void onSearchBtnClick(String orderNo);

        /**
         * 设置emptyview页面的提示文本
         *
         * @param tv emptyview中的显示文本的textview
         */
        void setStatusHint(TextView tv);

        /**
         * 待配送订单自提按钮点击事件
         *
         * @param activity 活动上下文
         * @param data 订单数据
         * @param orderStatus 订单类型
         * @param needCode 是否需要校验提货码
         */
        void selfpickupBtnClick(WinStatBaseActivity activity, WinOMGetOrderListProtocol.GetOMOrderDetailPojo data, int orderStatus, boolean needCode);

        /**
         * 待退款点击事件
         *
         * @param activity 活动上下文
         * @param data 订单数据
         */
        void waittingRefundBtnClick(WinStatBaseActivity activity, WinOMGetOrderListProtocol.GetOMOrderDetailPojo data);

        /**
         * 查询门店人员，选择后确认订单
         * @param activity 活动上下文
         * @param detailPojo 订单数据
         * @param pageNo 页码
         * @param personType 人员类型
         */
        void storePersonQueryCondion(WinStatBaseActivity activity, WinOMGetOrderListProtocol.GetOMOrderDetailPojo detailPojo, int pageNo, int personType);
    }
}
