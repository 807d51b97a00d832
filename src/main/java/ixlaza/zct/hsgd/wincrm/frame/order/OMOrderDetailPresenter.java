/*
 * Drives the order-detail screen by turning user actions into calls on OrderMamanementModel and
 * routing each reply back to the view. Every action shows the progress dialog first, then its
 * callback either reloads the order or toasts the server message, and its onDone hides the dialog.
 * Successful confirm, cancel, pickup and refund requests call refreshData, which reloads the order
 * named by the last setOrderNo call and hands it to refreshUI. Accepting an order branches on the
 * logged-in user's role: drivers confirm through a dialog, clerks and bosses pick a deliverer from
 * a paged list, and other roles confirm at once.
 */
package ixlaza.zct.hsgd.wincrm.frame.order;

import android.app.Dialog;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Button;

import java.math.BigDecimal;

import ixlaza.zct.hsgd.wincrm.R;

import zct.hsgd.component.protocol.winretailrb.IRBProtocolCallback;
import zct.hsgd.component.protocol.winretailrb.WinOMGetOrderListProtocol;
import zct.hsgd.component.protocol.winretailrb.WinOMOrderCancelProtocol;
import zct.hsgd.component.protocol.winretailrb.WinOMOrderConfirmProtocol;
import zct.hsgd.component.protocol.winretailrb.WinOMOrderRefundProtocol;
import zct.hsgd.component.protocol.winretailrb.WinOMOrderSelfPickupProtocol;
import zct.hsgd.component.protocol.winretailrb.WinStorePersonQueryInfoProtocol;
import zct.hsgd.component.usermgr.IWinUserInfo;
import zct.hsgd.component.usermgr.WinUserManagerHelper;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.libadapter.rbnetwork.RBResponseData;
import zct.hsgd.winbase.utils.UtilsCollections;
import zct.hsgd.winbase.winlog.WinLog;
import zct.hsgd.wingui.winactivity.WRPBasePresenter;
import zct.hsgd.wingui.winactivity.WinStatBaseActivity;
import zct.hsgd.wingui.windialog.WinDialog;
import zct.hsgd.wingui.windialog.WinDialogParam;

public class OMOrderDetailPresenter extends WRPBasePresenter implements OMOrderDetailContract
        .Presenter {
    /**
     * Set in the constructor and nulled by onDestroy before the base teardown runs.
     */
    private OMOrderDetailContract.View mView;
    private OrderMamanementModel mModel;
    /**
     * Created on the first clerk or boss query and kept afterwards, so later pages and later
     * accept attempts reuse the same dialog.
     */
    private ShowPersonDialog mDialog;
    /**
     * Order number read by refreshData; setOrderNo must store it before the first reload.
     */
    private String mOrderNo;
    /**
     * Read once at construction; the personRole entry is looked up from it on every
     * storePersonQueryCondion call.
     */
    protected IWinUserInfo mUserInfo;

    public OMOrderDetailPresenter(OMOrderDetailContract.View view) {
        super(view);
        this.mView = view;
        mModel = new OrderMamanementModel();
        mUserInfo = WinUserManagerHelper.getUserManager(WinBase.getApplicationContext()).getUserInfo();
    }

    @Override
    public void onDestroy() {
        mView = null;
        super.onDestroy();
    }

    /**
     * Confirms the order with a deliverer id and a null order total; an empty id is passed when no
     * deliverer applies, as from the driver dialog, an empty person list or an unlisted role.
     */
    @Override
    public void receiveOrder(String persionId, WinOMGetOrderListProtocol.GetOMOrderDetailPojo
            pojo) {
        mView.showProgressDialog();
        mModel.confirmOrder(pojo.getOrderNo(), pojo.getStoreId(), persionId, null, getWRP(new
                IRBProtocolCallback<WinOMOrderConfirmProtocol.ConfirmPojo>() {
            @Override
            public void onSuccessful(RBResponseData<WinOMOrderConfirmProtocol.ConfirmPojo> data) {
                // refreshData sends a second request here, so the view gets changeStatusSuccess
                // now and refreshUI when the reload answers.
                refreshData();
                mView.changeStatusSuccess();
                WinLog.t();
            }

            @Override
            public void onFailure(RBResponseData data) {
                WinLog.t();
                mView.showToast(data.getMessage());
            }

            @Override
            public void onDone() {
                mView.hideProgressDialog();
                removeStrongReference(this);
            }
        }));
    }

    /**
     * Confirms with a typed order total instead of a deliverer, sending an empty deliverer id.
     */
    @Override
    public void receiveOrder(WinOMGetOrderListProtocol.GetOMOrderDetailPojo pojo, String
            orderTotle) {

        // Null or empty input stops here with a toast and no request.
        if (TextUtils.isEmpty(orderTotle)) {
            mView.showToast(R.string.pleaseinputunitprice);
            return;
        }

        BigDecimal price;
        try {
            // Text that BigDecimal rejects, such as "abc" or "12,5", is caught below and ends with
            // the same toast; "12.50" becomes 12.50 with scale 2 and is sent.
            price = new BigDecimal(orderTotle);
        } catch (Exception e) {
            WinLog.e(e);
            mView.showToast(R.string.pleaseinputunitprice);
            return;
        }

        mView.showProgressDialog();
        mModel.confirmOrder(pojo.getOrderNo(), pojo.getStoreId(), "", price, getWRP(new
                IRBProtocolCallback<WinOMOrderConfirmProtocol.ConfirmPojo>() {
            @Override
            public void onSuccessful(RBResponseData<WinOMOrderConfirmProtocol.ConfirmPojo> data) {
                refreshData();
                mView.changeStatusSuccess();
                WinLog.t();
            }

            @Override
            public void onFailure(RBResponseData data) {
                WinLog.t();
                mView.showToast(data.getMessage());
            }

            @Override
            public void onDone() {
                mView.hideProgressDialog();
                removeStrongReference(this);
            }
        }));
    }

    /**
     * Chooses how an order is accepted from the personRole entry of the stored user info; pageNo
     * and personType only matter for the clerk and boss branch.
     */
    @Override
    public void storePersonQueryCondion(final WinStatBaseActivity activity,
                                        final WinOMGetOrderListProtocol.GetOMOrderDetailPojo
                                                detailPojo, int pageNo, final int personType) {
        String role = mUserInfo.getString("personRole");
        // Drivers get a confirmation dialog, and confirming sends an empty deliverer id.
        if ("STORE_DRIVER".equals(role)) {//直接接单
            showDialog(activity, detailPojo);

        } else if ("STORE_CLERK".equals(role) || "STORE_BOSS".equals(role)) {//弹出框选择配送人

            // Clerks and bosses query store persons one page at a time, 20 rows a page, filtered
            // by the given personType.
            mView.showProgressDialog();
            if (mDialog == null) {
                mDialog = new ShowPersonDialog(activity);
            }
            mModel.storePersonQueryContition(pageNo, 20, personType, getWRP(new
                    IRBProtocolCallback() {
                @Override
                public void onSuccessful(RBResponseData data) {
                    // Loading is stopped before the result is examined, so every success path ends
                    // it.
                    mDialog.stopLoadData();
                    WinStorePersonQueryInfoProtocol.StorePersonPojo pojo = data != null ? (WinStorePersonQueryInfoProtocol.StorePersonPojo) data.getData() : null;
                    if (pojo != null && !UtilsCollections.isEmpty(pojo.getDataList())) {
                        // A dialog already on screen gets the new page and the total row count;
                        // otherwise it opens with this first result.
                        if (mDialog.isShowDialog()) {
                            mDialog.setList(pojo.getDataList(), pojo.getTotalRows());
                        } else {
                            mDialog.showDialog(pojo);
                        }
                        // The listener is set again after every non-empty page; picking a person
                        // confirms with that person's id, and asking for more re-enters this
                        // method with the next page number and the same personType.
                        mDialog.setListener(new ShowPersonDialog.IAddPersonListener() {
                            @Override
                            public void selectPersonSucc(WinStorePersonQueryInfoProtocol
                                                                 .StorePersionListPojo pojo) {
                                receiveOrder(pojo.getPersonId(), detailPojo);
                            }

                            @Override
                            public void loadMorePerson(int pageNo) {
                                storePersonQueryCondion(activity, detailPojo, pageNo, personType);
                            }
                        });
                    } else if (pojo != null && UtilsCollections.isEmpty(pojo.getDataList())) {
                        receiveOrder("", detailPojo);
                    } else {
                        mDialog.stopLoadData();
                        mView.showToast(data.getMessage());
                    }
                }

                @Override
                public void onFailure(RBResponseData data) {
                    WinLog.t();
                    mDialog.stopLoadData();
                    mView.showToast(data.getMessage());
                }

                @Override
                public void onDone() {
                    mView.hideProgressDialog();
                    removeStrongReference(this);
                }
            }));
        } else {
            receiveOrder("", detailPojo);
        }
    }

    /**
     * Builds a confirm dialog through the activity: cancel only dismisses it, while OK confirms
     * with an empty deliverer id and then dismisses.
     */
    private void showDialog(final WinStatBaseActivity activity, final WinOMGetOrderListProtocol.GetOMOrderDetailPojo detailPojo) {
        Dialog dialog = activity.createDialog(new WinDialogParam(21).setMsgTxt(activity.getString(R.string.rb_dialog_text)).setmMsgViewGravity(Gravity.CENTER).setOkBtnTxt(activity
                .getString(R.string.ok)).setCancelOnClick(new WinDialog.IWinDialogOnClick() {
            @Override
            public void onClick(WinDialog winDialog) {
                winDialog.dismiss();
            }
        }).setOkOnClick(new WinDialog.IWinDialogOnClick() {
            @Override
            public void onClick(WinDialog dialog) {
                receiveOrder("", detailPojo);
                dialog.dismiss();
            }
        }));
        // Button colors are changed after the dialog is created and before show, by finding the
        // buttons by id inside the dialog.
        Button winDialogRightBtn = (Button) dialog.findViewById(R.id.win_dialog_right_btn);
        winDialogRightBtn.setTextColor(ContextCompat.getColor(activity, R.color.C0));
        Button winDialogLeftBtn = (Button) dialog.findViewById(R.id.win_dialog_left_btn);
        winDialogLeftBtn.setTextColor(ContextCompat.getColor(activity, R.color.C12));
        dialog.show();
    }

    /**
     * Cancels with the given reason and ver; unlike confirm, the view is told of the change before
     * the reload starts.
     */
    @Override
    public void cancelOrder(WinOMGetOrderListProtocol.GetOMOrderDetailPojo pojo, String reason,
                            String ver) {
        mView.showProgressDialog();
        mModel.cancelOrder(pojo.getOrderNo(), reason, ver, getWRP(new IRBProtocolCallback<WinOMOrderCancelProtocol.CancelPojo>() {
            @Override
            public void onSuccessful(RBResponseData<WinOMOrderCancelProtocol.CancelPojo> data) {
                WinLog.t();
                mView.changeStatusSuccess();
                refreshData();
            }

            @Override
            public void onFailure(RBResponseData data) {
                WinLog.t();
                mView.showToast(data.getMessage());
            }

            @Override
            public void onDone() {
                mView.hideProgressDialog();
                removeStrongReference(this);
            }
        }));
    }

    /**
     * Completes a self-pickup by sending the store id and the code the user entered; the code is
     * not checked here.
     */
    @Override
    public void pickup(WinOMGetOrderListProtocol.GetOMOrderDetailPojo pojo, String pickupcode) {
        mView.showProgressDialog();
        mModel.pickup(pojo.getOrderNo(), pojo.getStoreId(), pickupcode, getWRP(new
                IRBProtocolCallback<WinOMOrderSelfPickupProtocol.OrderSelfPickupPojo>() {
            @Override
            public void onSuccessful(RBResponseData<WinOMOrderSelfPickupProtocol.OrderSelfPickupPojo> data) {
                WinLog.t();
                refreshData();
                mView.changeStatusSuccess();
            }

            @Override
            public void onFailure(RBResponseData data) {
                WinLog.t();
                mView.showToast(data.getMessage());
            }

            @Override
            public void onDone() {
                mView.hideProgressDialog();
                removeStrongReference(this);
            }
        }));
    }

    @Override
    public void refund(String orderNo, boolean agree) {
        mView.showProgressDialog();
        // The boolean is sent as 1 for agree and 0 for refuse; success only reloads the detail and
        // does not call changeStatusSuccess.
        mModel.refund(orderNo, agree ? 1 : 0, getWRP(new IRBProtocolCallback<WinOMOrderRefundProtocol.OrderRefundRequestParamPojo>() {
            @Override
            public void onSuccessful(RBResponseData<WinOMOrderRefundProtocol.OrderRefundRequestParamPojo> data) {
                WinLog.t();
                refreshData();
            }

            @Override
            public void onFailure(RBResponseData data) {
                WinLog.t();
                mView.showToast(data.getMessage());
            }

            @Override
            public void onDone() {
                mView.hideProgressDialog();
                removeStrongReference(this);
            }
        }));
    }

    @Override
    public void setOrderNo(String orderNo) {
        // Must run before refreshData, which sends whatever number is stored here.
        mOrderNo = orderNo;
    }

    @Override
    public void refreshData() {
        mModel.getOrderDetail(mOrderNo, getWRP(new IRBProtocolCallback<WinOMGetOrderListProtocol.GetOMOrderDetailPojo>() {
            @Override
            public void onSuccessful(RBResponseData<WinOMGetOrderListProtocol.GetOMOrderDetailPojo> data) {
                WinLog.t();
                mView.refreshUI(data.getData());
            }

            @Override
            public void onFailure(RBResponseData data) {
                WinLog.t();
                mView.showToast(data.getMessage());
            }

            @Override
            public void onDone() {
                mView.hideProgressDialog();
                removeStrongReference(this);
            }
        }));
    }
}
