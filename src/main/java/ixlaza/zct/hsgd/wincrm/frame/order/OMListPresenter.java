/*
 * Drives an order list screen: it turns the screen's status tab into the status code the request
 * expects, then loads pages of 20 orders or searches by order number through the model, and passes
 * the results, the empty state and any errors back to the view. The confirm, cancel, pickup and
 * refund actions each show progress and call the model. On success each one broadcasts a count
 * refresh and reloads the list. mOrderStatus must be set before any load. mCurrentPage and
 * mSearchBtnClicked decide whether refresh and load-more page through the list or repeat the
 * search. Dialogs collect pickup codes, refund decisions and store staff choices before those
 * actions run.
 */
package ixlaza.zct.hsgd.wincrm.frame.order;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.math.BigDecimal;

import ixlaza.zct.hsgd.wincrm.R;
import ixlaza.zct.hsgd.wincrm.frame.order.verifycodeview.VerificationCodeView;

import zct.hsgd.component.protocol.winretailrb.IRBProtocolCallback;
import zct.hsgd.component.protocol.winretailrb.WinOMGetOrderListProtocol;
import zct.hsgd.component.protocol.winretailrb.WinOMOrderCancelProtocol;
import zct.hsgd.component.protocol.winretailrb.WinOMOrderConfirmProtocol;
import zct.hsgd.component.protocol.winretailrb.WinOMOrderRefundProtocol;
import zct.hsgd.component.protocol.winretailrb.WinOMOrderSelfPickupProtocol;
import zct.hsgd.component.protocol.winretailrb.WinStorePersonQueryInfoProtocol;
import zct.hsgd.component.usermgr.IWinUserInfo;
import zct.hsgd.component.usermgr.WinUserManagerHelper;
import zct.hsgd.component.widget.WinImageView;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.libadapter.rbnetwork.RBResponseData;
import zct.hsgd.winbase.utils.UtilsCollections;
import zct.hsgd.winbase.winlog.WinLog;
import zct.hsgd.wingui.winactivity.WRPBasePresenter;
import zct.hsgd.wingui.winactivity.WinStatBaseActivity;
import zct.hsgd.wingui.windialog.WinDialog;
import zct.hsgd.wingui.windialog.WinDialogParam;

public class OMListPresenter extends WRPBasePresenter implements OMListContract.Presenter{

    /**
     * Set in the constructor and cleared in onDestroy; every callback below reports to it.
     */
    private OMListContract.View mView;
    private OrderMamanementModel mModel;

    /**
     * The last page number actually shown. It moves only when a response carries rows, or when
     * page 1 is returned empty, so onLoadMore can ask for mCurrentPage + 1 again after an empty
     * page.
     */
    private int mCurrentPage = 1;

    /**
     * Created on the first staff query and then reused, so it stays bound to the activity passed
     * the first time.
     */
    private ShowPersonDialog mDialog;

    /**
     * 当前的订单状态
     */
    private int mOrderStatus;

    /**
     * 当第一个搜索框点击搜索时，设置为true，这时候要搜索订单不要调用默认的界面获取订单
     */
    private boolean mSearchBtnClicked = false;
    /**
     * Page numbers below this are raised to it after a response, and an empty response for this
     * page shows the empty view.
     */
    private static final int STARTPAGENO = 1;
    /**
     * Read once when the presenter is built; storePersonQueryCondion reads the staff role from it.
     */
    protected IWinUserInfo mUserInfo;

    public OMListPresenter(OMListContract.View view) {
        super(view);
        // Kept separately from the base class so the view's list, dialog and toast methods can be
        // called directly.
        mView = view;
        mModel = new OrderMamanementModel();
        mUserInfo = WinUserManagerHelper.getUserManager(WinBase.getApplicationContext()).getUserInfo();

    }

    @Override
    public void onDestroy() {
        // Drops the view before the base class tear-down, so the presenter no longer holds the
        // screen.
        mView = null;
        super.onDestroy();

    }

    /**
     * 搜索订单
     */
    private void searchOrder(String orderNo) {
        // Searches always request page 1 with 20 rows, so repeating a search never moves past the
        // first page.
        mView.showProgressDialog();
        // Stays null for status 3 and for any unmapped status, so no status filter is sent.
        Integer orderStatus = null;
        // 页面订单状态转换为接口订单状态
        switch (mOrderStatus) {
            case 4:
                orderStatus = 3;
                break;

            case 6:
                orderStatus = 9;
                break;
            case 7:
            case 12:
                orderStatus = 33;
                break;

            case 8:
                orderStatus = 2;
                break;

            case 9:
                orderStatus = 22;
                break;

            case 10:
                orderStatus = 77;
                break;

            case 11:
                orderStatus = 99;
                break;

            case 13:
                orderStatus = 10;
                break;
            case 14:
                orderStatus = 11;
                break;


            default:
                break;
        }

        // Wrapped with getWRP; onDone returns the wrapped callback to removeStrongReference once
        // the request finishes.
        mModel.searchOrder(orderStatus, orderNo, 1, 20, getWRP(new IRBProtocolCallback<WinOMGetOrderListProtocol.GetOMOrderListPojo>() {
            @Override
            public void onSuccessful(RBResponseData<WinOMGetOrderListProtocol.GetOMOrderListPojo> info) {
                WinLog.t();
                mView.hideNetworkError();
                int curPageNo = info.getData().getPageNo();
                // An empty page beyond the one shown means the end has been reached. The method
                // returns without touching the list or mCurrentPage. Example: mCurrentPage is 2,
                // page 3 comes back empty, and mCurrentPage stays 2.
                if (curPageNo > mCurrentPage && info.getData().getDataList().size() == 0) {
                    //超出当前页且没有数据，表示没有更多
                    return;
                }
                // Only an empty first page counts as "no orders". An empty page at or below the
                // current page that is not page 1 still goes to setData with an empty list.
                if (curPageNo == STARTPAGENO && info.getData().getDataList().size() == 0) {
                    mView.showEmptyView();
                } else {
                    mView.hideEmptyView();
                    mCurrentPage = info.getData().getPageNo();
                    // Clamps a server page of 0 or less to 1. Example: the request for page 0 sent
                    // after an action returns pageNo 0, and mCurrentPage becomes 1.
                    mCurrentPage = mCurrentPage >= STARTPAGENO ? mCurrentPage : STARTPAGENO;
                    mView.setData(info.getData().getDataList());
                }
            }

            @Override
            public void onFailure(RBResponseData info) {
                WinLog.t();
                mView.showToast(info.getMessage());
                // The error page is shown as well as the toast, so a failed search replaces the
                // list view.
                mView.showNetworkError();
            }

            @Override
            public void onDone() {
                // Runs after success and after failure alike, so the progress dialog and the pull
                // header and footer are always closed.
                mView.hideProgressDialog();
                mView.hideHeadAndFooter();
                removeStrongReference(this);
            }
        }));
    }

    /**
     * 网络请求订单列表
     */
    @Override
    public void getMyCommondityList(int nextPageNo) {
        // Uses the same tab-to-request mapping as searchOrder. No default case is needed because
        // the variable starts as null.
        Integer orderStatus = null;
        // 页面订单状态转换为接口订单状态
        switch (mOrderStatus) {
            case 13:
                orderStatus = 10;
                break;

            case 6:
                orderStatus = 9;
                break;

            case 8:
                orderStatus = 2;
                break;
            case 9:
                orderStatus = 22;
                break;
            case 7:
            case 12:
                orderStatus = 33;
                break;
            case 10:
                orderStatus = 77;
                break;
            case 11:
                orderStatus = 99;
                break;
            case 14:
                orderStatus = 11;
                break;
            case 4:
                orderStatus = 3;
                break;
        }

        mView.showProgressDialog();
        mModel.getOrderList(nextPageNo, 20, orderStatus, getWRP(new IRBProtocolCallback<WinOMGetOrderListProtocol.GetOMOrderListPojo>() {
            @Override
            public void onSuccessful(RBResponseData<WinOMGetOrderListProtocol.GetOMOrderListPojo> info) {
                mView.hideNetworkError();
                // Sent on every successful load, before the empty and end checks, so counts
                // refresh even when nothing new is shown.
                refreshOrderCounts();
                int curPageNo = info.getData().getPageNo();
                // Same end-of-data rule as in searchOrder: an empty page past the current one
                // leaves the list and mCurrentPage untouched.
                if (curPageNo > mCurrentPage && info.getData().getDataList().size() == 0) {
                    //超出当前页且没有数据，表示没有更多
                    return;
                }
                // Unlike searchOrder, this path returns right after showing the empty view.
                if (curPageNo == STARTPAGENO && info.getData().getDataList().size() == 0) {
                    mView.showEmptyView();
                    return;
                }
                mView.hideEmptyView();
                mCurrentPage = info.getData().getPageNo();
                mCurrentPage = mCurrentPage >= STARTPAGENO ? mCurrentPage : STARTPAGENO;
                mView.setData(info.getData().getDataList());
                WinLog.t();
            }

            @Override
            public void onFailure(RBResponseData info) {
                WinLog.t();
                mView.showNetworkError();
                mView.showToast(info.getMessage());
            }

            @Override
            public void onDone() {
                WinLog.t();
                mView.hideProgressDialog();
                mView.hideHeadAndFooter();
                removeStrongReference(this);
            }
        }));
    }

    /**
     * 待确认点击执行方法
     * @param activity
     * @param orderDetailPojo
     * @param id 门店人员Id
     */
    @Override
    public void receiveOrder(WinStatBaseActivity activity, WinOMGetOrderListProtocol.GetOMOrderDetailPojo orderDetailPojo, String id) {
        // Only orders with valuation type 1 are confirmed. Other orders return without a request
        // or a progress dialog.
        if (orderDetailPojo.getValuationType() != 1) {
            return;
        }
        mView.showProgressDialog();
        // An empty person id (from drivers, other roles or an empty staff list) is passed through
        // as is, together with a fixed BigDecimal of 1.
        mModel.confirmOrder(orderDetailPojo.getOrderNo(), orderDetailPojo.getStoreId(), id, new BigDecimal(1), getWRP(new IRBProtocolCallback<WinOMOrderConfirmProtocol.ConfirmPojo>() {
            @Override
            public void onSuccessful(RBResponseData<WinOMOrderConfirmProtocol.ConfirmPojo> info) {
                refreshOrderCounts();
                // Reloads with page 0, which the clamp in getMyCommondityList turns into page 1 if
                // the server echoes it back.
                getMyCommondityList(0);
                WinLog.t();
            }

            @Override
            public void onFailure(RBResponseData info) {
                WinLog.t();
                mView.showToast(info.getMessage());
            }

            @Override
            public void onDone() {
                mView.hideProgressDialog();
                mView.hideHeadAndFooter();
                removeStrongReference(this);
            }
        }));
    }

    /**
     * 待确认取消按钮执行事件
     * @param data
     * @param cancelReason
     * @param cancelReasonId
     */
    @Override
    public void cancelOrder(WinOMGetOrderListProtocol.GetOMOrderDetailPojo data, String cancelReason, String cancelReasonId) {
        mView.showProgressDialog();
        // The second and third arguments are passed to the model in this order, whatever the
        // contract's parameter names say.
        mModel.cancelOrder(data.getOrderNo(), cancelReason, cancelReasonId, getWRP(new IRBProtocolCallback<WinOMOrderCancelProtocol.CancelPojo>() {
            @Override
            public void onSuccessful(RBResponseData<WinOMOrderCancelProtocol.CancelPojo> info) {
                WinLog.t();
                refreshOrderCounts();
                getMyCommondityList(0);
            }

            @Override
            public void onFailure(RBResponseData info) {
                WinLog.t();
                mView.showToast(info.getMessage());
            }

            @Override
            public void onDone() {
                mView.hideProgressDialog();
                mView.hideHeadAndFooter();
                removeStrongReference(this);
            }
        }));
    }

    /**
     * 待配送提货按钮执行事件
     * @param orderDetailPojo
     * @param code
     */
    @Override
    public void pickup(WinOMGetOrderListProtocol.GetOMOrderDetailPojo orderDetailPojo, String code) {
        mView.showProgressDialog();
        // An empty code comes from showOrderDialog, where no pickup code is asked for.
        mModel.pickup(orderDetailPojo.getOrderNo(), orderDetailPojo.getStoreId(), code, getWRP(new IRBProtocolCallback<WinOMOrderSelfPickupProtocol.OrderSelfPickupPojo>() {
            @Override
            public void onSuccessful(RBResponseData<WinOMOrderSelfPickupProtocol.OrderSelfPickupPojo> info) {
                WinLog.t();
                refreshOrderCounts();
                getMyCommondityList(0);
            }

            @Override
            public void onFailure(RBResponseData info) {
                WinLog.t();
                mView.showToast(info.getMessage());
            }

            @Override
            public void onDone() {
                mView.hideProgressDialog();
                mView.hideHeadAndFooter();
                removeStrongReference(this);
            }
        }));
    }

    @Override
    public void storePersonQueryCondion(WinStatBaseActivity activity, WinOMGetOrderListProtocol.GetOMOrderDetailPojo detailPojo, int pageNo, int personType) {
        // The staff role picks the path: drivers get a yes/no dialog, clerks and bosses pick a
        // staff member from a paged list, and any other role, including a missing one, confirms at
        // once with an empty person id.
        String roleName = mUserInfo.getString("personRole");
        if ("STORE_DRIVER".equals(roleName)) {
            showDialog(activity, detailPojo);
        } else if ("STORE_CLERK".equals(roleName) || "STORE_BOSS".equals(roleName)) {
            mView.showProgressDialog();
            // Created lazily and never reset, so later pages and later orders reuse the same
            // dialog.
            if (mDialog == null) mDialog = new ShowPersonDialog(activity);

            // Requests one page of 20 staff of the given type. loadMorePerson calls back into this
            // method with the next page number.
            mModel.storePersonQueryContition(pageNo, 20, personType, getWRP( new IRBProtocolCallback() {
                @Override
                public void onSuccessful(RBResponseData info) {
                    // Stops the dialog's loading indicator before the data is looked at, so it
                    // stops even when the data turns out empty.
                    mDialog.stopLoadData();
                    WinStorePersonQueryInfoProtocol.StorePersonPojo data = (WinStorePersonQueryInfoProtocol.StorePersonPojo) info.getData();
                    if (info == null || data == null || UtilsCollections.isEmpty(data.getDataList())) {
                        // A data object with an empty staff list confirms the order without a
                        // person id. Only a null data object ends in a toast instead.
                        if (data != null && UtilsCollections.isEmpty(data.getDataList())) {
                            receiveOrder(activity, detailPojo, "");
                        } else {
                            mDialog.stopLoadData();
                            mView.showToast(info.getMessage());
                        }
                    } else {
                        // An open dialog receives the new page with the total row count. A closed
                        // dialog is opened with the whole first response.
                        if (mDialog.isShowDialog()) {
                            mDialog.setList(data.getDataList(), data.getTotalRows());
                        } else {
                            mDialog.showDialog(data);
                        }
                        // Replaced on every successful page, so the listener always refers to this
                        // order and this person type.
                        mDialog.setListener(new ShowPersonDialog.IAddPersonListener() {
                            @Override
                            public void selectPersonSucc(WinStorePersonQueryInfoProtocol.StorePersionListPojo data) {
                                receiveOrder(activity, detailPojo, data.getPersonId());
                            }

                            @Override
                            public void loadMorePerson(int pageNo) {
                                // Recursion drives paging: each page request comes back through
                                // this same method and callback.
                                storePersonQueryCondion(activity, detailPojo, pageNo, personType);
                            }
                        });
                    }
                }

                @Override
                public void onFailure(RBResponseData info) {
                    WinLog.t();
                    mDialog.stopLoadData();
                    mView.showToast(info.getMessage());
                }

                @Override
                public void onDone() {
                    mView.hideProgressDialog();
                    mView.hideHeadAndFooter();
                    removeStrongReference(this);
                }
            }));
        } else {
            // Roles other than driver, clerk or boss skip the staff choice entirely.
            receiveOrder(activity, detailPojo, "");
        }
    }

    /**
     * Confirmation dialog for drivers. Only OK confirms the order, with an empty person id, and
     * cancel just closes.
     */
    private void showDialog(final WinStatBaseActivity activity, final WinOMGetOrderListProtocol.GetOMOrderDetailPojo detailPojo) {
        Dialog dialog = activity.createDialog(new WinDialogParam(21)
                .setMsgTxt(activity.getString(R.string.rb_dialog_text))
                .setmMsgViewGravity(Gravity.CENTER)
                .setOkBtnTxt(activity.getString(R.string.ok))
                .setCancelOnClick(new WinDialog.IWinDialogOnClick() {
                    @Override
                    public void onClick(WinDialog dialog) {
                        dialog.dismiss();
                    }
                })
                .setOkOnClick(new WinDialog.IWinDialogOnClick() {
                    @Override
                    public void onClick(WinDialog dialog) {
                        // The order is confirmed before the dialog is dismissed, so the progress
                        // dialog from receiveOrder appears over it.
                        receiveOrder(activity, detailPojo, "");
                        dialog.dismiss();
                    }
                })
        );

        // The buttons are looked up after createDialog returns, so that call must already have
        // inflated the dialog layout.
        Button okBtn = (Button) dialog.findViewById(R.id.win_dialog_right_btn);
        okBtn.setTextColor(ContextCompat.getColor(activity, R.color.C0));
        Button cancelBtn = (Button) dialog.findViewById(R.id.win_dialog_left_btn);
        cancelBtn.setTextColor(ContextCompat.getColor(activity, R.color.C12));
        // Shown last, after the buttons are recoloured.
        dialog.show();
    }

    /**
     * 退款
     * @param orderNo 订单号
     * @param cancel 是否同意退款
     */
    @Override
    public void refund(String orderNo, boolean cancel) {
        mView.showProgressDialog();
        // The flag goes to the request as 1 for agree and 0 for refuse.
        mModel.refund(orderNo, cancel?1:0, getWRP(new IRBProtocolCallback<WinOMOrderRefundProtocol.OrderRefundRequestParamPojo>() {
            @Override
            public void onSuccessful(RBResponseData<WinOMOrderRefundProtocol.OrderRefundRequestParamPojo> pojo) {
                WinLog.t();
                refreshOrderCounts();
                getMyCommondityList(0);

            }

            @Override
            public void onFailure(RBResponseData info) {
                WinLog.t();
                mView.showToast(info.getMessage());
            }

            @Override
            public void onDone() {
                mView.hideProgressDialog();
                mView.hideHeadAndFooter();
                removeStrongReference(this);
            }
        }));
    }

    /**
     * 实时刷该页面的订单数量
     */
    private void refreshOrderCounts() {
        // A local broadcast inside this process. Any receiver registered for
        // "refresh_order_counts" updates the counts, and nothing is sent when no receiver exists.
        Intent intent = new Intent("refresh_order_counts");
        LocalBroadcastManager.getInstance(WinBase.getApplicationContext()).sendBroadcast(intent);
    }

    @Override
    public void setOrderStatus(int orderStatus) {
        // Must be called before the first load or search, because both map this value to the
        // request status and setStatusHint reads it.
        this.mOrderStatus = orderStatus;
    }


    @Override
    public void onRefresh(String orderNo) {
        // The search is repeated only on tabs 3, 6 and 13, after the search button has been
        // pressed, and when the text is not empty. Every other case reloads from page 1.
        if ((mOrderStatus == 3 || mOrderStatus == 6 || mOrderStatus == 13) && mSearchBtnClicked && !TextUtils.isEmpty(orderNo)) {
            searchOrder(orderNo);
        } else {
            getMyCommondityList(STARTPAGENO);
        }
    }

    @Override
    public void onLoadMore(String orderNo) {
        // A load-more in search mode runs searchOrder again, which always fetches page 1. Example:
        // on tab 6 after searching "A1", load-more fetches page 1 of "A1" again instead of page 2.
        if ((mOrderStatus == 3 || mOrderStatus == 6 || mOrderStatus == 13) && mSearchBtnClicked && !TextUtils.isEmpty(orderNo)) {
            searchOrder(orderNo);
        } else {
            // Relies on mCurrentPage being the last page with rows; the end-of-data check keeps it
            // there when the next page is empty.
            getMyCommondityList(mCurrentPage + 1);
        }
    }

    @Override
    public void refreshCurrentPage() {
        // Clears search mode first, so the following refresh and load-more calls page through the
        // full list again.
        mSearchBtnClicked = false;
        // Reloads the current page number, not page 1, so the list stays at the same depth.
        getMyCommondityList(mCurrentPage);
    }

    @Override
    public void onSearchBtnClick(String orderNo) {
        if (!TextUtils.isEmpty(orderNo)) {
            // Empty text falls back to the normal page-1 list, but the flag below is still set.
            searchOrder(orderNo);
        } else {
            getMyCommondityList(STARTPAGENO);
        }
        // Set after the request is started. Search mode can only end through refreshCurrentPage;
        // an empty search merely turns onRefresh and onLoadMore back to paging while the text
        // stays empty.
        mSearchBtnClicked = true;
    }

    @Override
    public void setStatusHint(TextView tv) {
        switch (mOrderStatus) {
            case 4:
                tv.setText(R.string.emptyviewnoorder);
                break;
            case 8:
                tv.setText(R.string.emptyviewobligation);
                break;
            case 14:
                tv.setText(R.string.emptyviewowaitcofirm);
                break;
            case 13:
                // The normal hint is written first and replaced only when a search has been run.
                tv.setText(R.string.emptyviewnodelivery);

                if (mSearchBtnClicked) {
                    tv.setText(R.string.emptyviewsearch);
                }
                break;
            case 9:
                tv.setText(R.string.emptyviewnofinished);
                break;
            case 6:
                if (mSearchBtnClicked) {
                    tv.setText(R.string.emptyviewsearch);
                } else {
                    tv.setText(R.string.emptyviewnopickup);
                }

                break;
            case 7:
                tv.setText(R.string.emptyviewnorefund);
                break;
            case 10:
                tv.setText(R.string.emptyviewnorefunded);
                break;
            // Outside search mode, tab 3 leaves whatever text the view already had. Unlisted
            // statuses do the same through the default case.
            case 3:
                if (mSearchBtnClicked) {
                    tv.setText(R.string.emptyviewsearch);
                }
                break;
            case 11:
                tv.setText(R.string.emptyviewnocanceled);
                break;
            default:
                break;
        }
    }

    @Override
    public void selfpickupBtnClick(final WinStatBaseActivity activity, final WinOMGetOrderListProtocol.GetOMOrderDetailPojo data, int orderStatus, boolean takeGoodsStatus) {
        // True asks for a pickup code in an input dialog. False shows a plain confirmation and
        // then picks up with an empty code.
        if (takeGoodsStatus) {
            //提货
            LayoutInflater inflater = LayoutInflater.from(activity);
            final VerificationCodeView mainview = (VerificationCodeView) inflater.inflate(R.layout.ixlaza_dlg_verification_view, null);
            // Deferred with post so the width reset runs later on the UI thread, after the view
            // has been handed to the dialog, rather than on the fresh and unmeasured inflation.
            mainview.post(new Runnable() {
                @Override
                public void run() {
                    mainview.resetItemWidth();
                }
            });
            final Dialog dialog;
            WinImageView bottomview = new WinImageView(activity, null);
            bottomview.setImageResource(R.drawable.ixlaza_btn_closedlg);
            dialog = mView.createDialog(new WinDialogParam(11)
                    .setLayoutResid(R.layout.ixlaza_dlg_om_orderdetail_inputtakegoodscode)
                    .setmMainView(mainview)
                    .setBottomView(bottomview)
                    .setCancelableonoutside(true) //点击外部取消对话框
                    .setCancelableOnBack(true)
                    .setOkOnClick(new WinDialog.IWinDialogOnClick() {
                        @Override
                        public void onClick(WinDialog dialog) {
                            String code = mainview.getInputContent();
                            // An empty code keeps the dialog open and sends nothing.
                            if (TextUtils.isEmpty(code)) {
                                return;
                            }
                            // The pickup request is started before dismissing. The dialog closes
                            // whatever the result, and errors appear as toasts.
                            pickup(data, code);
                            dialog.dismiss();
                        }
                    }));
            dialog.show();
            // The close image set as the bottom view only dismisses the dialog, and no pickup is
            // sent.
            bottomview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

        } else {
            String text;
            // Status 6 gets the shelf pickup wording and every other status gets the
            // send-to-customer wording. Both lead to the same pickup call.
            if (orderStatus == 6) {
                text = activity.getString(R.string.rb_confirm_shelf_pickup);
            } else {
                text = activity.getString(R.string.rb_confirm_send_to_customer);
            }
            showOrderDialog(activity, data, text);

        }
    }

    @Override
    public void waittingRefundBtnClick(WinStatBaseActivity activity, final WinOMGetOrderListProtocol.GetOMOrderDetailPojo data) {
        WinImageView bottomView = new WinImageView(activity, null);
        bottomView.setImageResource(R.drawable.ixlaza_btn_closedlg);
        // The two buttons map to the two refund decisions. The close image, back key and outside
        // tap only close the dialog.
        final Dialog dialog = mView.createDialog(new WinDialogParam(21)
                .setMsgTxt(activity.getString(R.string.agreerefundornot))
                .setLayoutResid(R.layout.ixlaza_dlg_om_waitrefund)
                .setmMsgViewGravity(Gravity.CENTER)
                .setOkBtnTxt(activity.getString(R.string.agreerefund))
                .setBottomView(bottomView)
                .setCancelableonoutside(true)
                .setCancelableOnBack(true)
                .setOnOK(new Runnable() {
                    @Override
                    public void run() {
                        refund(data.getOrderNo(), true);
                    }
                })
                .setCancelBtnTxt(activity.getString(R.string.refuserefund))
                .setOnCancel(new Runnable() {
                    @Override
                    public void run() {
                        refund(data.getOrderNo(), false);
                    }
                })
        );
        dialog.show();
        // The close listener is attached after show; it dismisses without sending either refund
        // decision.
        bottomView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Same layout and button colours as showDialog, but OK starts pickup with an empty code
     * instead of confirming the order.
     */
    private void showOrderDialog(final WinStatBaseActivity activity, final WinOMGetOrderListProtocol.GetOMOrderDetailPojo data, final String content) {
        Dialog dialog = activity.createDialog(new WinDialogParam(21)
                .setMsgTxt(content)
                .setmMsgViewGravity(Gravity.CENTER)
                .setOkBtnTxt(activity.getString(R.string.ok))
                .setCancelOnClick(new WinDialog.IWinDialogOnClick() {
                    @Override
                    public void onClick(WinDialog dialog) {
                        dialog.dismiss();
                    }
                })
                .setOkOnClick(new WinDialog.IWinDialogOnClick() {
                    @Override
                    public void onClick(WinDialog dialog) {
                        // The empty code marks the no-code pickup path taken when
                        // selfpickupBtnClick is called without code checking.
                        pickup(data, "");
                        dialog.dismiss();
                    }
                })
        );

        Button okBtn = (Button) dialog.findViewById(R.id.win_dialog_right_btn);
        okBtn.setTextColor(ContextCompat.getColor(activity, R.color.C0));
        Button cancelBtn = (Button) dialog.findViewById(R.id.win_dialog_left_btn);
        cancelBtn.setTextColor(ContextCompat.getColor(activity, R.color.C12));
        dialog.show();
    }
}
