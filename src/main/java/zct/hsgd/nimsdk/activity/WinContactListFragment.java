/*
 * Contact list backed by a local contacts database: friends are paged into an XListView 30 at a
 * time, a search box filters them, and tapping a row opens a chat. initFragment reads the friend
 * count and shows page one through setPageInfo, then syncs with the server using the stored update
 * time; a successful save stores the new time, broadcasts a sync-completed intent and reloads page
 * one. mUserInfoList holds the pages loaded so far, mList holds what the search shows, and
 * mPullLoadEnable tracks whether more pages remain. A create-group button, shown only for certain
 * sr users, opens contact selection whose result creates a team.
 */
package zct.hsgd.nimsdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.nim.uikit.NimUIKit;
import com.netease.nim.uikit.contactselector.activity.ContactSelectActivity;
import com.netease.nim.uikit.team.helper.TeamHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import zct.hsgd.component.common.WinResBaseFragment;
import zct.hsgd.component.contactdb.DataContactDBOperation;
import zct.hsgd.component.libadapter.nimhelper.entiy.ChatProtocolEntity;
import zct.hsgd.component.libadapter.winim.ImChatInfo;
import zct.hsgd.component.libadapter.winim.WinChatParserHelper;
import zct.hsgd.component.libadapter.winretail.WinRetailHelper;
import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.component.protocol.p11xx.manager.WinImUserInfoManager;
import zct.hsgd.component.protocol.p11xx.model.M1107Response;
import zct.hsgd.component.protocol.p11xx.model.WinNimUserInfo;
import zct.hsgd.component.widget.xlistview.XListView;
import zct.hsgd.nimsdk.R;
import zct.hsgd.nimsdk.adapter.WinContactDataAdapter;
import zct.hsgd.nimsdk.team.TeamCreateHelper;
import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.Project;
import zct.hsgd.winbase.protocol.datemodel.ErrorInfoConstants;
import zct.hsgd.winbase.utils.UtilsEvent;
import zct.hsgd.winbase.utils.UtilsInputMethod;
import zct.hsgd.winbase.winif.IMallCallback;
import zct.hsgd.winbase.winlog.WinLog;

/**
 * 通讯录列表
 */
public class WinContactListFragment extends WinResBaseFragment implements XListView.IXListViewListener, View.OnClickListener {

    private TextView mNoContactData;
    private TextView mCloseBtn;
    private EditText mSearchEdt;
    private ImageView mDelSearchImg;
    private Button mCreateGroupBtn;
    private XListView mContactListView;
    private WinContactDataAdapter mAdapter;
    /**
     * Pages loaded so far: setPageInfo resets it to page one and appendDate grows it; its size
     * against mFriendTotalCount decides whether more pages remain.
     */
    private List<WinNimUserInfo> mUserInfoList;
    /**
     * Extra key under which onActivityResult reads the selected accounts.
     */
    public final static String RESULT_DATA = "RESULT_DATA";
    /**
     * Passed to the contact selector and matched again in onActivityResult.
     */
    private static final int REQUEST_CODE_ADVANCED = 2;

    private DataContactDBOperation mInstance;
    /**
     * The list shown while searching; toQuery clears it in place before each query.
     */
    private List<WinNimUserInfo> mList = new ArrayList<>();
    /**
     * Total friends in the database, read again after each successful sync.
     */
    private int mFriendTotalCount;
    /**
     * 1-based page index passed to getAllItems.
     */
    private int mCurrentPage = 1;
    private boolean mPullLoadEnable = false;
    /**
     * Page size; for 75 friends the pages hold 30, 30 and 15, and load-more stays on until all
     * three are loaded.
     */
    private int mLineSize = 30;
    /**
     * Snapshot of the loaded pages, returned as the result when the search text is empty.
     */
    private List<WinNimUserInfo> mCurrentLoadList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The keyboard stays hidden on entry and the window resizes when it appears, so the list
        // is not covered.
        mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setContentView(R.layout.nim_frgt_contacts_list);
        mNoContactData = (TextView) findViewById(R.id.no_data);
        mCloseBtn = (TextView) findViewById(R.id.tv_close);
        mContactListView = (XListView) findViewById(R.id.contact_list_view);
        mCreateGroupBtn = (Button) findViewById(R.id.btn_create_group);
        mSearchEdt = (EditText)findViewById(R.id.edt_search);
        mSearchEdt.setFocusable(true);
        mSearchEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every keystroke re-queries: non-empty text searches the database and turns
                // load-more off, while empty text restores the loaded pages.
                mList =  toQuery(s.toString());
                updateUI(mList, getString(R.string.nim_no_related_contact), mPullLoadEnable);
                // A null result still updates the empty-state message but leaves the adapter's
                // previous data in place.
                if(mList != null)
                    mAdapter.setContactData(mList);
            }
            @Override
            public void afterTextChanged(Editable s) {
                if(s!=null&&s.length()>0){
                    mDelSearchImg.setVisibility(View.VISIBLE);
                    // Keeps the cursor at the end of the text after each change.
                    mSearchEdt.setSelection(s.length());
                }else{
                    mDelSearchImg.setVisibility(View.INVISIBLE);
                }
            }
        });
        mSearchEdt.setOnEditorActionListener(new EditText.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returns true for every action, so the editor treats each action as handled; only
                // the search action hides the keyboard.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String keyWord = mSearchEdt.getText().toString().trim();
                    JSONObject param = new JSONObject();
                    UtilsEvent.getEventExtra(param, "keyWord", keyWord);
                    if(!TextUtils.isEmpty(keyWord)){
                        mDelSearchImg.setVisibility(View.VISIBLE);
                        beginsearch(keyWord);
                    }
                    UtilsInputMethod.hideKeyBoard(mSearchEdt);
                }
                return true;
            }
        });
        mDelSearchImg = (ImageView)findViewById(R.id.img_delete);
        mDelSearchImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text fires onTextChanged, which restores the loaded pages and the
                // load-more state.
                mSearchEdt.setText("");
                mDelSearchImg.setVisibility(View.INVISIBLE);
            }
        });
        // 列表项点击
        mContactListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View v, int pos, long id) {
                // XListView positions count its header views, so the header count is subtracted to
                // index the adapter.
                WinNimUserInfo mWinNimUserInfo = (WinNimUserInfo) mAdapter.getItem(pos - mContactListView.getHeaderViewsCount());
                setProject(mWinNimUserInfo);
                addClickEvent("click_chatchannel_chat","","",getString(R.string.CLICK_CHATCHANNEL_CHAT));
            }

        });

        mCloseBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //返回上一个界面
                NaviEngine.doJumpBack(mActivity);
            }
        });

        // Only load-more is used; pull-to-refresh stays off.
        mContactListView.setPullRefreshEnable(false);
        mContactListView.lsetXListViewListener(this);
        mAdapter = new WinContactDataAdapter(this);
        mContactListView.setAdapter(mAdapter);
        // The create-group button shows only in the winretailsr project when businessType is "1"
        // and brandcode is "hxd"; if mUserInfo is null there, visibility is left as the layout
        // sets it.
        if (Project.isWinretailsr()) {
            //数据为旧数据时，容错
            if (mUserInfo != null) {
                String businessType = mUserInfo.getString("businessType");
                String brandCode = mUserInfo.getString("brandcode");
                if (!TextUtils.isEmpty(businessType) && "1".equals(businessType) && "hxd".equals(brandCode)) {
                    mCreateGroupBtn.setVisibility(View.VISIBLE);
                    mCreateGroupBtn.setOnClickListener(this);
                } else {
                    mCreateGroupBtn.setVisibility(View.GONE);
                }
            }
        } else {
            mCreateGroupBtn.setVisibility(View.GONE);
        }

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initFragment() {
        mInstance = DataContactDBOperation.getInstance(mActivity);
        mFriendTotalCount = (int)mInstance.getAllFriendCount();
        setPageInfo();
        // Without an rbimuser no sync runs and only the local data is shown.
        String imuser = mUserInfo.getString("rbimuser");
        if (!TextUtils.isEmpty(imuser)) {
            // The stored time goes with the request; the response supplies new, updated and
            // deleted friends, which saveDataInfo applies to the database.
            final String updateTime = mInstance.getUpdateTime();
            WinImUserInfoManager.getFriendList(mActivity, imuser, updateTime, new IMallCallback<M1107Response>() {
                @Override
                public void onSucc(M1107Response info, String type) {
                    boolean bl = mInstance.saveDataInfo(info.getNewFriends(), info.getUpdateFriends(), info.getDeleteFriends());
                    // The stored time advances only when the save succeeds, so after a failed save
                    // the next request asks from the same time again.
                    if (bl) {
                        mInstance.saveUpdateTime(info.getUpdateTime());
                        Intent intent = new Intent("zct.hsgd.action.ACTION_SYNC_CONTACT_COMPLETED");
                        WinRetailHelper.toSyncContactsDataCompletedReceiver(mActivity, intent);
                        // Reloading resets the list to page one, dropping any extra pages loaded
                        // before the sync finished.
                        mFriendTotalCount = (int)mInstance.getAllFriendCount();
                        setPageInfo();
                    }
                }
                @Override
                public void onFail(int erroCode, String erroInfo, String type) {
                    WinToast.show(mActivity, ErrorInfoConstants.getErrMsg(erroCode));
                }
            });
        }
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onInitTitleBar() {
        super.onInitTitleBar();
        mTitleBarView.setTitle("通讯录");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled, so a cancelled selection does nothing.
        switch (resultCode) { // resultCode为回传的标记
            case Activity.RESULT_OK:
                switch (requestCode) {
                    case REQUEST_CODE_ADVANCED:
                        if (data != null) {
                            final ArrayList<String> selected = data.getStringArrayListExtra(RESULT_DATA);
                            // An empty or missing selection shows a toast asking for at least one
                            // member instead of creating a team.
                            if ((selected != null) && !selected.isEmpty()) {
                                TeamCreateHelper.createAdvancedTeam(mActivity,selected);
                            } else {
                                WinToast.show(mActivity, getString(R.string.team_member_select_one) );
                            }
                        }
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Restarts at page one; with 75 friends the first 30 rows give 30 < 75, so load-more is on,
     * while with 20 friends 20 < 20 is false and it is off.
     */
    private void setPageInfo() {
        mCurrentPage = 1;
        mUserInfoList = mInstance.getAllItems(mCurrentPage, mLineSize);
        mPullLoadEnable = (mUserInfoList.size() < mFriendTotalCount);
        mContactListView.setPullLoadEnable(mPullLoadEnable);
        updateUI(mUserInfoList, getString(R.string.nim_no_contact), mPullLoadEnable);
        mAdapter.setContactData(mUserInfoList);
    }
    /**
     * Because an empty query returns the snapshot object itself, mList and mCurrentLoadList can be
     * the same list; clearing mList first and then rebuilding the snapshot from mUserInfoList
     * keeps the returned list correct in both cases.
     */
    private List<WinNimUserInfo> toQuery(String newText) {
        if (mList != null)
            mList.clear();
        if(mCurrentLoadList != null){
            mCurrentLoadList.clear();
            mCurrentLoadList.addAll(mUserInfoList);
        }

        if(!TextUtils.isEmpty(newText)){
            mPullLoadEnable = false;
            return mInstance.getSearchFriendList(newText);
        }
        // Restores load-more from loaded pages against the total, since a search turned it off.
        mPullLoadEnable = (mUserInfoList.size() < mFriendTotalCount);
        return mCurrentLoadList;
    }
    /**
     * A null or empty list hides the list view and shows the given message instead.
     */
    private void updateUI(List<WinNimUserInfo> mList, String msg, boolean pullLoadEnable){
        mPullLoadEnable = pullLoadEnable;
        mContactListView.setPullLoadEnable(mPullLoadEnable);
        if (mList != null && mList.size() > 0) {
            mNoContactData.setVisibility(View.GONE);
            mContactListView.setVisibility(View.VISIBLE);
        } else {
            mContactListView.setVisibility(View.GONE);
            mNoContactData.setVisibility(View.VISIBLE);
            mNoContactData.setText(msg);
        }
    }
    private void beginsearch(String keyWord) {

    }

    /**
     * The chat target's role comes from the "role" key in the user's ext JSON: saler, dealer and
     * sr each set a project and the matching phone field. Any other role still opens the chat,
     * with a bare entity. A missing key or bad JSON throws JSONException, which is only logged,
     * and no chat opens. An empty ext also opens nothing.
     */
    private void setProject(WinNimUserInfo userInfo){
        ImChatInfo imChatInfo = new ImChatInfo();
        imChatInfo.setUserHxId(userInfo.getAccount());
        ChatProtocolEntity entity = new ChatProtocolEntity();

        if(!TextUtils.isEmpty(userInfo.getExt())&&userInfo.getExt()!=null){
            String ext = userInfo.getExt();
            try
            {
                JSONObject jsonObject = new JSONObject(ext);
                String role = jsonObject.getString("role");
                if("saler".equals(role)){
                    entity.setProject("winretailsaler");
                    entity.setSalerPhoneNumber(userInfo.getMobile());
                }else if("dealer".equals(role)){
                    entity.setProject("winretaildealer");
                    entity.setDealerPhoneNumber(userInfo.getMobile());
                }else if("sr".equals(role)){
                    entity.setProject("winretailsr");
                    entity.setSrPhoneNumber(userInfo.getMobile());
                }
                imChatInfo.setEntity(entity);
                WinChatParserHelper.getWinChatLibHelper().jumpChatActivity(imChatInfo);
            }catch (JSONException e){
                WinLog.t(e);
            }
        }

    }

    /**
     * Appends page mCurrentPage to both the loaded list and the adapter; load-more stays on until
     * the adapter count equals the total, e.g. 30 + 30 + 15 = 75.
     */
    private void appendDate() {
        List<WinNimUserInfo> list0 = mInstance.getAllItems(mCurrentPage, mLineSize);
        mUserInfoList.addAll(list0);
        mAdapter.addContactData(list0);
        mPullLoadEnable = (mFriendTotalCount != mAdapter.getCount());
        mContactListView.setPullLoadEnable(mPullLoadEnable);
    }

    @Override
    public void onLoadMore() {
        // Past the last page it only stops the footer's loading state, without changing the page.
        if (mUserInfoList.size() < mFriendTotalCount) {
            mCurrentPage++;
            appendDate();
        } else {
            mContactListView.stopLoadMore();
        }
    }

    @Override
    public void onClick(View v) {
        // The selector's result comes back to onActivityResult with REQUEST_CODE_ADVANCED, where
        // the chosen accounts create the team.
        if (v.getId() == R.id.btn_create_group) {
            ContactSelectActivity.Option option = TeamHelper.getCreateContactSelectOption(null);
            NimUIKit.startContactSelect(mActivity, option, REQUEST_CODE_ADVANCED);
            addClickEvent(mActivity,"WC_NEW_GROUP_CLICK","","",getString(R.string.create_team_click));
        }
    }


}
