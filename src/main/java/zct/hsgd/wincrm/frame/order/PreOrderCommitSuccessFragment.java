/*
 * Shows the confirmation screen for a submitted pre-order and lets the user contact the
 * salesperson by phone or by chat message. onCreate reads the caller's phone and origin from the
 * "bundledata" bundle and starts resolving the salesperson's chat id in the background through
 * chatOnLine. The resolved id is cached in mCustSapId and shared by the popup message list and
 * M399RequestCallback. Leaving through the finish button or the back key exits the whole app when
 * the screen was opened from the "win_sfa" origin.
 */
package zct.hsgd.wincrm.frame.order;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import zct.hsgd.component.libadapter.hxhelper.HxUserInfo;
import zct.hsgd.component.libadapter.hxhelper.HxUserUtils;
import zct.hsgd.component.libadapter.nimhelper.WinNimHelper;
import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.protocol.datemodel.ErrorInfoConstants;
import zct.hsgd.wincrm.frame.view.PopupMsgList;
import zct.hsgd.wingui.winactivity.WinFragmentActivityManager;

public class PreOrderCommitSuccessFragment extends PreOrderBaseFragment implements View.OnClickListener  {

    private PopupMsgList mPopDealer;
    private String mSalerPhone;
    private HxUserUtils mUserUtils;
    private static final String EXTRA_FROM = "from";
    private String mFrom;
    private Button mChatView;
    /**
     * Origin value compared against the "from" extra in judgeIfexitApp.
     */
    private static final String SFA = "win_sfa";
    private TextView mSuccessToastView;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = mActivity.getIntent().getBundleExtra("bundledata");
        if (bundle != null) {
            mSalerPhone = bundle.getString("extra_phone");
            mFrom = bundle.getString(EXTRA_FROM);
        }

        // Resolves the chat id right away with no message, so that a later popup selection can
        // usually send directly.
        chatOnLine(null);
    }

    @Override
    public void onInitTitleBar() {
        super.onInitTitleBar();
        mTitleBarView.setTitle(getResources().getString(R.string.doc_submit_succ));
        mTitleBarView.setRightBtnTitle(getResources().getString(R.string.finish));
        mTitleBarView.setRightBackground(null);
        mTitleBarView.setRightBtnVisiable(View.VISIBLE);
        mTitleBarView.setRightBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addClickEvent("click_sr_tixiadan_confirm_zdl", "page_sr_tixiadan_confirm", "",getString(R.string.CLICK_SR_TIXIADAN_CONFIRM_ZDL));
                NaviEngine.doJumpBack(mActivity);
                // Runs after the jump back, so a "win_sfa" launch closes the entire app instead of
                // returning to the caller.
                judgeIfexitApp();
            }
        });
    }

    /**
     * Does nothing once mCustSapId is known. Otherwise it requests the user record for mSalerId,
     * and the callback stores the id and sends msg when it is non-empty.
     */
    private void chatOnLine(String msg) {
        if (TextUtils.isEmpty(mCustSapId)) {
            showProgressDialog();
            mUserUtils = new HxUserUtils(mActivity);
            mUserUtils.request399ByHxId(mSalerId, new M399RequestCallback(msg));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            setContentView(R.layout.preorder_frgt_submit_orderform_ok);
            setPageInfo("page_sr_tixiadan_confirm", "", "",getString(R.string.PAGE_SR_TIXIADAN_CONFIRM));
            findViewById(R.id.iv_phone).setOnClickListener(this);
            mSuccessToastView = (TextView) findViewById(R.id.tv_info);
            mChatView = (Button) findViewById(R.id.iv_chat);
            mChatView.setOnClickListener(this);
           // Offline is checked before white-list, so an order flagged as both shows the offline
           // text and hides the chat button.
           if(mIsOfflineOrder){//无网单
                setViewWhenOfflineOrder();
          }else {
                if (mIsWhiteOrder){//白名单单
                    setViewWhenWhiteListOrder();
                } else{
                    setViewWhenDefaultOrder();//正常单
                }
          }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private void setViewWhenOfflineOrder() {
        mChatView.setVisibility(View.GONE);
        mSuccessToastView.setText(getResources().getString(R.string.preorder_offline_commit_succ));

    }

    private void setViewWhenWhiteListOrder() {

        mSuccessToastView.setText(getResources().getString(R.string.perorder_white_commit_succ));
    }

    private void setViewWhenDefaultOrder() {

        mSuccessToastView.setText(getResources().getString(R.string.preorder_bg_order_success));
    }

    @Override
    protected void initFragment() {
        super.initFragment();
        mPopDealer = new PopupMsgList(mActivity);
        mPopDealer.setCheckChatMsg(new PopupMsgList.ICheckChatMsg() {
            @Override
            public void chatMsg(int position, String msg) {
                // The "sent" toast appears before the message goes out; when the id is still
                // unknown, the send happens only after the lookup succeeds.
                WinToast.show(mActivity, R.string.preorder_msg_sent);
                if (!TextUtils.isEmpty(mCustSapId)) {
                   WinNimHelper.sendChatMsg(mCustSapId, msg);
                } else {
                    chatOnLine(msg);
                }

                // Only the first three list entries are logged as click events; other positions
                // send their message without being tracked.
                if (position == 0) {
                    addClickEvent("click_sr_tixiadan_confirm_sms1", "page_sr_tixiadan_confirm", "", "");
                } else if (position == 1) {
                    addClickEvent("click_sr_tixiadan_confirm_sms2", "page_sr_tixiadan_confirm", "", "");
                } else if (position == 2) {
                    addClickEvent("click_sr_tixiadan_confirm_sms3", "page_sr_tixiadan_confirm", "", "");
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (KeyEvent.KEYCODE_BACK == keyCode) {
            // Runs before the default back handling, so a "win_sfa" launch exits the app on back
            // as it does on finish.
            judgeIfexitApp();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void judgeIfexitApp() {
        if (TextUtils.equals(mFrom, SFA)) {
            WinFragmentActivityManager.exitAPP();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_phone) {
            addClickEvent("click_sr_tixiadan_confirm_phone", "page_sr_tixiadan_confirm", "", "");
            // The phone comes only from the "extra_phone" bundle value; without it the user gets a
            // toast instead of a call.
            if (TextUtils.isEmpty(mSalerPhone)) {
                WinToast.show(getApplicationContext(), R.string.retail_saler_no_call);
            } else {
                NaviEngine.doJumpToCallPhone(mActivity, mSalerPhone);
            }
        } else if (id == R.id.iv_chat) {
            addClickEvent("click_sr_tixiadan_confirm_chat", "page_sr_tixiadan_confirm", "", "");
            mPopDealer.showAtLocation(mActivity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        }
    }

    private class M399RequestCallback implements HxUserUtils.IRequest399ByIdCallBack {
        /**
         * Message to send once the id is resolved; null for the lookup started in onCreate.
         */
        private String chatMsg;
        public M399RequestCallback(String msg) {
            chatMsg = msg;
        }

        @Override
        public void onFail(int errcode, String msgDes, String suggestion) {
            hideProgressDialog();
            // Only the error code picks the toast text; msgDes and suggestion are not shown.
            WinToast.show(WinBase.getApplicationContext(), ErrorInfoConstants.getErrMsg(errcode));
        }

        @Override
        public void onSucc(HxUserInfo userInfo) {

            // A null user leaves mCustSapId as it was, so the next chat selection starts another
            // lookup.
            if (userInfo != null) {
                mCustSapId = userInfo.getHxId();
            }

            hideProgressDialog();
            if (!TextUtils.isEmpty(chatMsg) && !TextUtils.isEmpty(mCustSapId)) {
                WinNimHelper.sendChatMsg(mCustSapId, chatMsg);
            }
        }
    }
}
