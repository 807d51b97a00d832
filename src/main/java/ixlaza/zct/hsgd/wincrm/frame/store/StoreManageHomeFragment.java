/*
 * Fragment showing the store-management home page as a recycler list; it is the view side of
 * FVStoreManagementContract. onCreateView wires the adapter over mStoreHomeList and creates the
 * presenter. initFragment requests the home layout, which arrives in refreshHomeUI and becomes
 * image or grid rows. Store info arrives in refreshUI, fills the header, and sets the title badge
 * or forwards the data to the parent fragment. refreshData replaces list and adapter before asking
 * again, and onResume re-requests store info while the fragment is visible.
 */
package ixlaza.zct.hsgd.wincrm.frame.store;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import ixlaza.zct.hsgd.wincrm.R;

import zct.hsgd.component.common.WinResBaseFragment;
import zct.hsgd.component.naviengine.NaviTreecodeJump;
import zct.hsgd.component.protocol.winretailrb.WinStoreManageHome;
import zct.hsgd.component.protocol.winretailrb.modle.GetStoreMessageDataPojo;
import zct.hsgd.component.protocol.winretailrb.p10xx.model.M1007Response;
import zct.hsgd.component.protocol.winretailrb.p10xx.model.PermissionModel;
import zct.hsgd.component.resmgr.object.ResourceObjTitle;
import zct.hsgd.winbase.Project;
import zct.hsgd.winbase.TempData;
import zct.hsgd.winbase.utils.UtilsCollections;
import zct.hsgd.winbase.utils.UtilsScreen;
import zct.hsgd.wingui.winlistview.WinRecyclerView;

public class StoreManageHomeFragment extends WinResBaseFragment implements FVStoreManagementContract.View{
    private FVStoreManagementContract.Presenter mPresenter;
    /**
     * Set by onHiddenChanged; while true, onResume skips the store-info request.
     */
    boolean mOnHidden = false;
    private TextView mBackMessageTv;        //返回 角标
    private WinRecyclerView mRecyclerView;      //recycleview控件对象
    private List<WinStoreManageHome> mStoreHomeList = new ArrayList<>();    //list
    private StoreManageHomeAdapter mAdapter;         //适配器对象
    /**
     * Static, so once set it blocks the automatic wallet jump for every instance.
     */
    public static boolean hasJumpQianbao;  //余额未开通是否跳转到钱包页
    /**
     * Supplied through setParent; in the zctsaler branch of refreshUI a null parent triggers a
     * logout broadcast.
     */
    private YxdStoreManageRootFragment mParent;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        setContentView(R.layout.ixlaza_frgt_store_manage_home_layout);
        // The zctsaler project shows no title bar of its own here.
        if (Project.isWinretailzctsaler()) {
            mTitleBarView.setVisibility(View.GONE);
        }

        mRecyclerView = (WinRecyclerView) findViewById(R.id.recycler_view);
        mRecyclerView.setPullLoadEnable(false);                 //关闭下拉加载功能(没有更多提示)
        mRecyclerView.setRefreshEnabled(false);                 //关闭下拉刷新功能（拉去最新）

        //创建适配器对象
        mAdapter = new StoreManageHomeAdapter(mActivity, mStoreHomeList);

        mRecyclerView.setCustomAdapter(mAdapter);           //设置recyclerview 适配器

        // The presenter reports back through this view, and its callbacks use mAdapter, which must
        // already exist.
        mPresenter = new FVStoreManagementPresenter(this);
        //标记 进入门店管家
        TempData.put("storemainpage", "1");

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void onResourceDownloadSuccess() {
        super.onResourceDownloadSuccess();

    }

    @Override
    protected void initFragment() {
        super.initFragment();

        //展示页面，调用接口，获取接口数据
        mPresenter.getStoreHomeData("1", "storeManage");

        Project.isSelraTec();

    }


    @Override
    public void onInitTitleBar(ResourceObjTitle titleName) {
        super.onInitTitleBar(titleName);
        // SelraTec gets a custom bar with an empty title, and the back badge is moved 20dp left (a
        // negative margin in pixels).
        if (Project.isSelraTec()) {
            mTitleBarView.setBackground(getResources().getDrawable(R.drawable.ixlaza_shape_store_titlebar_bg));
            mTitleBarView.setTitleColor(getResources().getColor(R.color.C14));
            mTitleBarView.setTitle("");

            mBackMessageTv = mTitleBarView.getBackBadge();     //返回 角标
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)mBackMessageTv.getLayoutParams();
            layoutParams.leftMargin = -UtilsScreen.dp2px(mActivity,20);//设置距左边的距离
            mBackMessageTv.setLayoutParams(layoutParams);
        }
    }

    /**
     * A fresh list and adapter drop all old rows; the new adapter adds its own header, and both
     * requests then refill it.
     */
    public void refreshData() {

        //刷新适配器
        mStoreHomeList = new ArrayList<>();
        mAdapter = new StoreManageHomeAdapter(mActivity, mStoreHomeList);
        mRecyclerView.setCustomAdapter(mAdapter);
        //获取 门店信息
        mPresenter.getStoreMessage();
        mPresenter.getStoreHomeData("1", "storeManage");
    }

    @Override
    public void refreshUI(final GetStoreMessageDataPojo data) {
        // The short name is stored for other screens before either branch runs.
        TempData.put("storeahortname", data.getStoreShortName());

        if (Project.isWinretailzctsaler()) {       //是否是自采项目
            mAdapter.updateHeder(data);
            mRecyclerView.stopRefresh();

            // With no parent, the header is already updated, but the logout broadcast is sent and
            // the parent refresh is skipped.
            if (mParent == null) {
                //parent为null时发送退出登录广播
                LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(new Intent("MSG_LOGOUT"));
                return;
            }
            mParent.refreshUI(data);
        } else {
            mTitleBarView.setTitle(data.getStoreShortName());
            mBackMessageTv = mTitleBarView.getBackBadge();

            // The unread message count decides the badge text and whether the badge is visible.
            setBackBadge(mBackMessageTv, data.getUnReadNeteaseMsgNum());
            mAdapter.updateHeder(data);
            mRecyclerView.stopRefresh();
        }
    }

    @Override
    public void refreshHomeUI(M1007Response data) {
        // Stays null unless some grid item is named "钱包"; if several match, the last one scanned
        // wins.
        String wallet = null;
        List<PermissionModel> storeManageList = data.getStoreManageList();
        if (!UtilsCollections.isEmpty(storeManageList)) {
            for (int i = 0; i < storeManageList.size(); i++) {//tab

                List<PermissionModel> list = storeManageList.get(i).getGridItemList();//tab里的eitem

                if (!UtilsCollections.isEmpty(list)) {

                    for (PermissionModel model : list) {
                        if (TextUtils.equals("钱包", model.getPermissionName())){
                            wallet = model.getTreeCode();
                        }
                    }

                }

                // Each tab is scanned for the wallet first. A tab whose type is "FV_1000" becomes
                // one image row holding the whole tab. Any other tab becomes a grid row only if it
                // has items, so empty tabs are dropped.
                if (TextUtils.equals("FV_1000", storeManageList.get(i).getViewType())) {
                    WinStoreManageHome mImg = new WinStoreManageHome();
                    mImg.mImageDate = storeManageList.get(i);
                    // Rows are appended after the header that the adapter constructor already
                    // placed in this list.
                    mStoreHomeList.add(mImg);

                } else {
                    if (!UtilsCollections.isEmpty(list)) {
                        WinStoreManageHome mGrid = new WinStoreManageHome();
                        mGrid.mGridList = list;
                        mStoreHomeList.add(mGrid);
                    }

                }
            }

        }

        //refresh adapter data.
        mAdapter.setData(mStoreHomeList);

        // The wallet jump needs all of these: a stored balance status, SelraTec, status 0, role
        // "STORE_BOSS" and no earlier jump.
        String personRole= mUserInfo.getString("personRole");
        Object balanceObj = TempData.get("balancestatus");
        Integer balancestatus = null;
        if (balanceObj != null) {
            balancestatus = (Integer) balanceObj;
            if (Project.isSelraTec() && balancestatus == 0 && "STORE_BOSS".equals(personRole)
                    && !hasJumpQianbao) {
                if (!TextUtils.isEmpty(wallet)) {
                    new NaviTreecodeJump(mActivity).doJump(wallet);
                }
                // Set even when no wallet tree code was found, so the check is not repeated.
                hasJumpQianbao = true;
            }
        }
    }

    //释放对象
    @Override
    public void onDestroy() {
        // mPresenter is nulled here; onResume checks for null before using it.
        mPresenter.onDestroy();
        mPresenter = null;
        if (!UtilsCollections.isEmpty(mStoreHomeList)){
            mStoreHomeList.clear();
        }
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden)  {
        super.onHiddenChanged(hidden);
        mOnHidden = hidden;
    }

    @Override
    public void onResume() {
        super.onResume();
        //        刷新显示消息条数
        if (mPresenter != null && !mOnHidden) {
            // Refreshes the unread count, which feeds the back badge through refreshUI.
            mPresenter.getStoreMessage();
        }
    }

    /**
     * Caps the displayed count: 150 shows "99+", 5 shows "5", and zero or a negative count hides
     * the badge.
     */
    private void setBackBadge(TextView backBadge, int messageCount) {
        if (messageCount > 0) {
            if (messageCount > 99) {
                backBadge.setText("99+");
            } else {
                backBadge.setText(messageCount + "");
            }

            backBadge.setVisibility(View.VISIBLE);
            backBadge.setBackgroundResource(R.drawable.ixlaza_shape_badge_background);
        } else {
            backBadge.setVisibility(View.GONE);
        }
    }

    /**
     * Must be called before store info arrives, or refreshUI treats the missing parent as a logout
     * case.
     */
    public void setParent(YxdStoreManageRootFragment frag) {
        mParent = frag;
    }
}
