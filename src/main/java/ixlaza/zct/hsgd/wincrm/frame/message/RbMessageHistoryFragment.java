/*
 * Shows the user's message box as a pull-to-refresh list. onActivityCreated loads cached page
 * totals and asks MessagePresenter for the first page. receiveMsgFromSer swaps the results into
 * mDatas and the adapter, and queryFromLocal resets the list to empty when offline or after a
 * failure. Tapping a row reports an unread message as read, redraws that row alone, then opens a
 * web page, an order detail, a dialog or a tree-code page depending on the message's page type. A
 * local broadcast, acted on only while the fragment is visible, marks messages read and reloads
 * the first page.
 */
package ixlaza.zct.hsgd.wincrm.frame.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import ixlaza.zct.hsgd.wincrm.R;
import ixlaza.zct.hsgd.wincrm.frame.message.domain.Item7011PushMsg;
import ixlaza.zct.hsgd.wincrm.frame.message.domain.MessageInfo;
import ixlaza.zct.hsgd.wincrm.frame.message.domain.Result7011PushMsg;

import zct.hsgd.component.common.WinResBaseFragment;
import zct.hsgd.component.libadapter.wincordova.WinCordovaHelper;
import zct.hsgd.component.libadapter.winretailrb.WinRetailRbHelper;
import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.component.naviengine.NaviTreecodeJump;
import zct.hsgd.component.protocol.p3xx.model.MsgBoxRequest;
import zct.hsgd.component.protocol.winretailrb.IRBProtocolCallback;
import zct.hsgd.component.usermgr.IWinUserInfo;
import zct.hsgd.component.usermgr.IWinUserManager;
import zct.hsgd.component.widget.xlistview.XListView;
import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.libadapter.rbnetwork.RBResponseData;
import zct.hsgd.winbase.shared.WinBaseShared;
import zct.hsgd.winbase.utils.UtilsDate;
import zct.hsgd.winbase.utils.UtilsNetwork;
import zct.hsgd.winbase.utils.UtilsSharedPreferencesCommonSetting;
import zct.hsgd.winbase.winlog.WinLog;
import zct.hsgd.wingui.windialog.WinDialogParam;

/**
 * 消息中心首页
 * <p>
 * 1.代办待办列表初始化，和刷新和分页。
 * 2.各个页面跳转。
 * <p/>
 */
public class RbMessageHistoryFragment extends WinResBaseFragment implements AdapterView.OnItemClickListener, XListView.IXListViewListener {
    //当前待办list
    private List<Item7011PushMsg> mDatas;


    private XListView mListView;
    /**
     * Page last reported by the server. It is 0 until the first response, or until queryFromLocal
     * sets it to 1, and onLoadMore asks for the page after it.
     */
    private int mCurPage = 0;

    /**
     * Preference keys holding the totals from a page-1 response, so a new instance knows the page
     * count before its own first response arrives.
     */
    private static final String KEY_TOTAL_COUNT = "pushmsg_371_total_count";
    private static final String KEY_TOTAL_PAGE = "pushmsg_371_total_page";
    private int mTotalCount = 0;
    private int mTotalPage = 0;
    private MessageAdapter mAdapter;
    private LinearLayout mNoMsg;
    /**
     * False until a response arrives. onRefresh clears it, so further refreshes are ignored until
     * a success or a failure sets it again.
     */
    private boolean mIsResponse;
    /**
     * Id of the last tapped message that was sent to markMsgRead.
     */
    private String mMsgId;
    private MessagePresenter mMsgPresenter;
    /**
     * Set through setMessageType; sent as the time type of the message-box request and as the type
     * when marking messages read.
     */
    private int mMessageType;

    /**
     * Mirrors setUserVisibleHint; while false, the broadcast receiver ignores broadcasts.
     */
    private boolean mIsVisibleToUser;

    public void setMessageType(int msgType) {
        mMessageType = msgType;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentView(R.layout.ixlaza_frgt_message_list);
        mListView = (XListView) findViewById(R.id.acvt_fc1130_msgs_listview);

        mNoMsg = (LinearLayout) findViewById(R.id.noMsgLL);
        mMsgPresenter = new MessagePresenter();
        // Pull-to-refresh is on from the start, while load-more stays off until a response reports
        // more pages than the current one.
        mListView.lsetXListViewListener(this);
        mListView.setPullLoadEnable(false);
        mListView.setPullRefreshEnable(true);
        mListView.setOnItemClickListener(this);
        mDatas = new ArrayList<>();
        // The adapter starts with this empty list, but each response replaces mDatas with a new
        // list, so adapter.update must be called every time.
        mAdapter = new MessageAdapter(mDatas, mActivity);
        mListView.setAdapter(mAdapter);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("CHAT_CONVERSATION_CLOSED");
        // Registered here and unregistered in onDestroy; the receiver reacts to the
        // CHAT_CONVERSATION_CLOSED action.
        LocalBroadcastManager.getInstance(mActivity).registerReceiver(mReceiver, intentFilter);
                // 埋点
                setPageInfo("click_b_home_msg", mTreeCode, mPTreeCode, getString(R.string.click_b_home_msg));
        return super.onCreateView(inflater, container, savedInstanceState);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Rebinds the current list on every resume, so rows whose data changed in the meantime are
        // redrawn.
        mAdapter.update(mDatas);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        mIsVisibleToUser = isVisibleToUser;
    }

    @Override
    public void onLoadMore() {
        // queryDatas stops the list without a request when the next page exceeds the known total.
        // For example, mCurPage 3 with mTotalPage 3 asks for page 4 and returns at once.
        queryDatas(mCurPage + 1);
    }


    @Override
    public void onRefresh() {
        // A pull made before any response, or while an earlier refresh is unanswered, does
        // nothing; the indicator is then stopped only by the pending response.
        if (mIsResponse) {
            mIsResponse = false;
            mListView.setRefreshTime(UtilsDate.getNow());
            queryDatas(1);
        }
    }

    /**
     * Rebinds only the visible row holding msgId instead of refreshing the whole list. List
     * position i maps to adapter position i - 1, while getChildAt takes the offset from the first
     * visible position. The view returned by getView is discarded, so the change shows only if the
     * adapter writes into the passed view. Exceptions are logged and the row is left unchanged.
     */
    private void updateSingleRow(String msgId) {
        try {
            int start = mListView.getFirstVisiblePosition();
            int end = mListView.getLastVisiblePosition();
            for (int i = start; i <= end; i++) {
                if (mListView.getItemAtPosition(i) != null && TextUtils.equals(((Item7011PushMsg) mListView.getItemAtPosition(i)).getMsgId(), msgId)) {
                    View itemView = mListView.getChildAt(i - start);
                    //只更新一条
                    mAdapter.getView(i - 1, itemView, mListView);
                    break;
                }
            }
        } catch (Exception e) {
            WinLog.e(e);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The click position counts one row ahead of mDatas, matching the i - 1 mapping in
        // updateSingleRow; rows with a negative id are skipped.
        int adjustPosition = position - 1;
        if (adjustPosition < mDatas.size() && id >= 0) {
            final Item7011PushMsg sMsg = mDatas.get(adjustPosition);
            //有未读消息时，上传服务器已读
            if (sMsg != null && 0 == sMsg.isReaded()) {
                mMsgId = sMsg.getMsgId();
                List<Long> ids = new ArrayList<Long>();
                ids.add(Long.parseLong(mMsgId));
                mMsgPresenter.markMsgRead(ids, 0, mMessageType, getWRP(new IRBProtocolCallback() {
                    @Override
                    public void onSuccessful(RBResponseData rbResponseData) {
                        sMsg.setReaded(1);
                        updateSingleRow(sMsg.getMsgId());
                    }

                    @Override
                    public void onFailure(RBResponseData rbResponseData) {
                    }

                    @Override
                    public void onDone() {
                        removeStrongReference(this);
                    }
                }));
            }
            if (sMsg != null) {
                final String treedCode = sMsg.getTreedCode();
                final String pagetype = sMsg.getPagetype();
                // Branches are tried in order. Page type 0 with an empty code falls through to the
                // dialog branch, and page type 15 opens the order detail even with an empty code.
                // If the web content fragment class is unavailable, nothing opens.
                if (!TextUtils.isEmpty(pagetype) && "0".equals(pagetype) && !TextUtils.isEmpty(treedCode)) {
                    Class<?> cls = WinCordovaHelper.getWebContentFragment();
                    if (null != cls) {
                        Intent toIntent = new Intent(mActivity, cls);
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("islocal", false);
                        bundle.putString("contenttitle", getString(R.string.lookup_msg));
                        bundle.putString("contentdir", treedCode);
                        bundle.putInt("back_finish", 1);
                        bundle.putBoolean("force_close_closedBt", true);
                        toIntent.putExtras(bundle);
                        NaviEngine.doJumpForward(mActivity, toIntent);
                    }
                } else if (TextUtils.equals(pagetype, "15")) {
                    Bundle bundle = new Bundle();
                    Intent intent = new Intent();
                    // For page type 15, the tree-code field carries the order number.
                    bundle.putString("key_orderno", treedCode);
                    WinRetailRbHelper.toRetailOrderDetail(mActivity, intent, bundle);
                } else if (!TextUtils.isEmpty(pagetype) && TextUtils.isEmpty(treedCode)) {
                    // Any other non-empty page type without a code shows the message text in a
                    // dialog whose OK action runs an empty Runnable.
                    createDialog(new WinDialogParam(11)
                                    .setTitleTxt(sMsg.getPageTypeDesc())
                                    .setMsgTxt(sMsg.getMessage())
                                    .setmOkBtnTextColor(ContextCompat.getColor(WinBase.getApplicationContext(), R.color.C0))
                                    .setOnOK(new Runnable() {
                                        @Override
                                        public void run() {
                                        }
                                    })
                    ).show();
                } else {
                    //CODE为空或是当前市场，不跳转
                    if (!TextUtils.isEmpty(treedCode) && !treedCode.equals(mTreeCode)) {
                        NaviTreecodeJump jump = new NaviTreecodeJump(mActivity);
                        jump.doJump(treedCode);
                    }
                }
            }
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Cached totals let queryDatas apply its page guard before the first response arrives.
        mTotalCount = UtilsSharedPreferencesCommonSetting.getIntValue(KEY_TOTAL_COUNT);
        mTotalPage = UtilsSharedPreferencesCommonSetting.getIntValue(KEY_TOTAL_PAGE);
        queryDatas(1);
    }

    /**
     * Loads no cached items. It marks a response as received so pull-to-refresh works again,
     * empties the list, shows the no-message view, stops both indicators and disables load-more.
     */
    private void queryFromLocal() {
        mIsResponse = true;
        mCurPage = 1;
        mDatas.clear();
        checkIfHavinMessage();
        mAdapter.update(mDatas);
        listViewStop();
        mListView.setPullLoadEnable(false);
    }

    private void checkIfHavinMessage() {
        if (null != mDatas && mDatas.size() > 0) {
            mNoMsg.setVisibility(View.GONE);
        } else {
            mNoMsg.setVisibility(View.VISIBLE);
        }
    }

    private void listViewStop() {
        mListView.stopLoadMore();
        mListView.stopRefresh();
    }

    /**
     * 进行数据查询
     */
    public void queryDatas(final int curpage) {
        // A page beyond the known total is not requested; mTotalPage 0 means unknown and never
        // blocks.
        if ((mTotalPage > 0 && mTotalPage < curpage)) {
            listViewStop();
            return;
        }

        //只加载第一页
        if (!UtilsNetwork.isNetworkConnected(mActivity)
                && curpage <= 1
                && mDatas.isEmpty()) {
            //缓存数据处理
            queryFromLocal();
            return;
        }
        // mUserMgr comes from the base class. With no manager or user info, the request carries a
        // null username and an empty mobile number.
        IWinUserManager mIWinUserManager = null;
        if (null != mUserMgr) {
            mIWinUserManager = mUserMgr;
        }
        IWinUserInfo userInfo = null;
        if (mIWinUserManager != null) {
            userInfo = mIWinUserManager.getUserInfo();
        }
        String username = null;
        String mobile = "";

        if (userInfo != null) {
            // Both username and mobile number are read from the same "mobile" key.
            username = userInfo.getString("mobile");

            mobile = userInfo.getString("mobile");
        }
        // The total count cached from the last page-1 response is sent with the request.
        int totalCount = UtilsSharedPreferencesCommonSetting.getIntValue(KEY_TOTAL_COUNT);

        MsgBoxRequest msgBoxRequest = new MsgBoxRequest();
        msgBoxRequest.setUsername(username);
        // Page number and current page are fixed at 1 and the page size at 1000 whatever curpage
        // is, so curpage only affects the guard and the offline check above.
        msgBoxRequest.setCurPage(1);
        msgBoxRequest.setTotalCount(totalCount);
        msgBoxRequest.setMobileNum(mobile);
        msgBoxRequest.setPageNo(1);
        msgBoxRequest.setPageSize(1000);
        msgBoxRequest.setTimeType(mMessageType);
        // The filter is the shared value stored under key_org_code.
        msgBoxRequest.setFilter(WinBaseShared.getShared(WinBase.getApplicationContext(), "key_org_code"));
        // Both callback outcomes below hide this progress dialog.
        showProgressDialog();
        mMsgPresenter.getMsgBox(msgBoxRequest, getWRP(new IRBProtocolCallback<MessageInfo>() {
            @Override
            public void onSuccessful(RBResponseData<MessageInfo> rbResponseData) {
                Result7011PushMsg result = parseToLocalResult(rbResponseData.getData());
                // update list UI
                receiveMsgFromSer(result, mCurPage);
                hideProgressDialog();
            }

            @Override
            public void onFailure(RBResponseData rbResponseData) {
                // Any server message is toasted. The first page then falls back to the empty local
                // state, while a later page only stops the indicators.
                String Message = rbResponseData.getMessage();
                if (!TextUtils.isEmpty(Message)) {
                    WinToast.show(mActivity, Message);
                }
                hideProgressDialog();
                mIsResponse = true;
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mCurPage <= 1) {
                            queryFromLocal();
                        } else {
                            listViewStop();
                        }
                    }
                });
            }

            @Override
            public void onDone() {
                // Hands this callback to removeStrongReference once the call completes.
                removeStrongReference(this);
            }
        }));
    }

    //实体类转换
    private Result7011PushMsg parseToLocalResult(MessageInfo rbResponseData) {
        // Copies the server's page number, items, total rows and total pages into the local result
        // type; rbResponseData must not be null.
        Result7011PushMsg result = new Result7011PushMsg();
        result.setCurPage(rbResponseData.getmPageNo());
        result.setItems(rbResponseData.getmData());
        result.setTotalCount(rbResponseData.getmTotalRows());
        result.setmTotalPage(rbResponseData.getmTotalPages());
        return result;
    }


    private void receiveMsgFromSer(Result7011PushMsg result, final int curpage) {
        // Set first so pull-to-refresh is allowed again whatever the result. Totals are cached
        // only from a page-1 result. mDatas becomes the result's item list, which may be null;
        // checkIfHavinMessage treats null as empty.
        mIsResponse = true;
        if (null != result) {
            mCurPage = result.getCurPage();
            if (1 == mCurPage) {
                mTotalCount = result.getTotalCount();
                mTotalPage = result.getmTotalPage();
                UtilsSharedPreferencesCommonSetting.setIntValue(KEY_TOTAL_COUNT, mTotalCount);
                UtilsSharedPreferencesCommonSetting.setIntValue(KEY_TOTAL_PAGE, mTotalPage);
            }
            mDatas = result.getItems();
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mAdapter.update(mDatas);
                    checkIfHavinMessage();
                    listViewStop();
                    // Load-more stays on only while more pages exist. For example, page 1 of 2
                    // enables it and page 2 of 2 disables it.
                    if (mTotalPage > mCurPage) {
                        mListView.setPullLoadEnable(true);
                    } else {
                        mListView.setPullLoadEnable(false);
                    }
                }
            });
        } else {
            // A null result is handled like a failure, with the requested page choosing between
            // the local fallback and only stopping the indicators.
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (curpage <= 1) {
                        queryFromLocal();
                    } else {
                        listViewStop();
                    }
                }
            });
        }
    }

    /**
     * While visible, marks messages read with a null id list and flag 1 for the current type, then
     * reloads page 1 on success. Broadcasts arriving while hidden are only logged.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            WinLog.t(mIsVisibleToUser);
            // 收到已读消息时，刷新列表的消息已读未读状态
            if (mIsVisibleToUser) {
                showProgressDialog();
                mMsgPresenter.markMsgRead(null,
                        1,
                        mMessageType,
                        getWRP(new IRBProtocolCallback() {
                            @Override
                            public void onSuccessful(RBResponseData rbResponseData) {
                                // queryDatas shows the dialog again and hides it when its own
                                // request ends.
                                queryDatas(1);
                            }

                            @Override
                            public void onFailure(RBResponseData rbResponseData) {
                                hideProgressDialog();
                            }

                            @Override
                            public void onDone() {
                                removeStrongReference(this);
                            }
                        }));
            }
        }
    };


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreateView.
        LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(mReceiver);
    }
}
