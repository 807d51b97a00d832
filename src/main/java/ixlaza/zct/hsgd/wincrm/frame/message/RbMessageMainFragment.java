package ixlaza.zct.hsgd.wincrm.frame.message;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import ixlaza.zct.hsgd.wincrm.R;

import zct.hsgd.component.common.WinResBaseFragment;
import zct.hsgd.component.resmgr.object.ResourceObjTitle;
import zct.hsgd.winbase.winlog.WinLog;

/**
 * Two tabs, both RbMessageHistoryFragment, differing only in the message type they send as the
 * request's time type.
 */
public class RbMessageMainFragment extends WinResBaseFragment implements View.OnClickListener, ViewPager.OnPageChangeListener {

    private TextView mCurrentMsgTv;
    private TextView mImHistoryMsgTv;
    private View mUnderLineOfCurrentMsgView;
    private View mUnderLineOfHistoryMsgView;
    private int mCurrentTabId = 0;
    private RelativeLayout mCurrentMsgTabRl;
    private RelativeLayout mHistoryMsgTabRl;
    private ViewPager mViewPager;
    private TextView mImMsgUnreadTv;
    private TextView mImSystemMsgUnreadTv;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentView(R.layout.ixlaza_frgt_message_main_layout);
        mCurrentMsgTv = (TextView) findViewById(R.id.tv_im_msg);
        mImHistoryMsgTv = (TextView) findViewById(R.id.tv_system_msg);
        mImMsgUnreadTv = (TextView) findViewById(R.id.tv_im_msg_unread);
        mImSystemMsgUnreadTv = (TextView) findViewById(R.id.tv_system_msg_unread);
        mViewPager = (ViewPager) findViewById(R.id.view_pager);
        mUnderLineOfCurrentMsgView = findViewById(R.id.under_line_current);
        mUnderLineOfHistoryMsgView = findViewById(R.id.under_line_history_msg);
        mCurrentMsgTabRl = (RelativeLayout) findViewById(R.id.rl_current_msg);
        mHistoryMsgTabRl = (RelativeLayout) findViewById(R.id.rl_history_msg);
        mCurrentMsgTabRl.setOnClickListener(this);
        mHistoryMsgTabRl.setOnClickListener(this);

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initFragment() {
        ArrayList<Fragment> fragments = new ArrayList<>();
        RbMessageHistoryFragment currentMsgFragment = new RbMessageHistoryFragment();
        currentMsgFragment.setMessageType(0);
        RbMessageHistoryFragment imHistoryFragment = new RbMessageHistoryFragment();
        imHistoryFragment.setMessageType(1);
        fragments.add(0, currentMsgFragment);
        fragments.add(1, imHistoryFragment);
        RbMessageTabPagerAdapter adapter = new RbMessageTabPagerAdapter(getFragmentManager(), fragments);
        // A limit of 2 keeps both pages alive, so both history fragments stay registered for the
        // broadcast and keep their lists.
        mViewPager.setOffscreenPageLimit(fragments.size());
        mViewPager.setAdapter(adapter);
        mViewPager.addOnPageChangeListener(this);
    }

    private void initTitleBarRightBtn() {
        mTitleBarView.setRightBtnVisiable(View.VISIBLE);
        mTitleBarView.setRightBackground(R.color.transparent);
        mTitleBarView.setRightBtnTitle(getString(R.string.rb_message_title_read_msg));
        mTitleBarView.setRightColor(getResources().getColor(R.color.C214));
        // 一键已读
        mTitleBarView.setRightBtnListener(new View.OnClickListener() {
                                              @Override
                                              public void onClick(View v) {
                                                  // Both tab fragments receive this. Only the one
                                                  // whose visibility hint is true marks everything
                                                  // read and reloads.
                                                  LocalBroadcastManager.getInstance(mActivity).sendBroadcast(new Intent("CHAT_CONVERSATION_CLOSED"));
                                              }
                                          }
        );
    }

    /**
     * Both tabs currently get the same mark-all-read button. The default branch leaves the title
     * bar unchanged.
     */
    private void setTitleBarRightBtnRes(int currentPageIndex) {
        switch (currentPageIndex) {
            case 0:
                mTitleBarView.setRightBtnVisiable(View.VISIBLE);
                mTitleBarView.setRightBackground(R.color.transparent);
                mTitleBarView.setRightBtnTitle(getString(R.string.rb_message_title_read_msg));
                break;
            case 1:
                mTitleBarView.setRightBtnVisiable(View.VISIBLE);
                mTitleBarView.setRightBackground(R.color.transparent);
                mTitleBarView.setRightBtnTitle(getString(R.string.rb_message_title_read_msg));
                break;
            default:
                break;
        }
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // The listener is detached before super.onDestroy so no page callback reaches a destroyed
        // fragment.
        mViewPager.removeOnPageChangeListener(this);
        super.onDestroy();
    }

    @Override
    public void onInitTitleBar(ResourceObjTitle title) {
        super.onInitTitleBar(title);
        initTitleBarRightBtn();
    }


    @Override
    public void onClick(View v) {
        // -1 stands for no tab. Only the two tab containers have this listener, so the default
        // branch is not reached from here.
        int tab = -1;
        switch (v.getId()) {
            case R.id.rl_current_msg:
                tab = 0;
                break;
            case R.id.rl_history_msg:
                tab = 1;
                break;
            default:
                break;
        }

        mViewPager.setCurrentItem(tab);
    }


    private void setTextColor(int currentTabId) {
        // -1 means no tab, so nothing changes.
        if (currentTabId == -1) {
            return;
        }

        int currentColor;
        int greyColor;
        currentColor = getResources().getColor(R.color.C214);
        greyColor = getResources().getColor(R.color.C10);

        mCurrentMsgTv.setTextColor(currentTabId == 0 ? currentColor : greyColor);
        mImHistoryMsgTv.setTextColor(currentTabId == 1 ? currentColor : greyColor);
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onPageSelected(int position) {
        mCurrentTabId = position;
        setTextColor(position);
        setUnderLineVisible(position);
        setTitleBarRightBtnRes(position);
    }

    private void setUnderLineVisible(int currentTabId) {
        WinLog.t();
        if (currentTabId == -1) {
            return;
        }

        // Any valid tab hides both underlines.
        mUnderLineOfCurrentMsgView.setVisibility(View.GONE);
        mUnderLineOfHistoryMsgView.setVisibility(View.GONE);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {
        WinLog.t();
    }

    /**
     * Update badge unread number.
     *
     * @param unreadNum the unread number you want to show
     * @param kind      the message kind, 0 or 1
     */
    public void onUnreadNumChanged(int unreadNum, int kind) {

        if (0 == kind) {
            setUnreadText(mImMsgUnreadTv, unreadNum, kind);
            sendUnReadNum(unreadNum);
        } else if (1 == kind) {
            setUnreadText(mImSystemMsgUnreadTv, unreadNum, kind);
        }
    }

    private void sendUnReadNum(int num) {
        // getActivity() is used here, so this must run while the fragment is attached.
        Intent numIntent = new Intent("CHAT_INCOME_NEW_MESSAGE");
        numIntent.putExtra("NIM_CLICK_MESSAGE_COUNT", num);
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(numIntent);
    }

    private void setUnreadText(TextView textView, int unreadNum, int kind) {
        // Zero or negative counts hide the badge. Counts over 99 read "99+", e.g. 150 gives "99+",
        // 42 gives "42". The text is only set for kind 0, so a kind 1 badge just toggles
        // visibility.
        if (unreadNum <= 0) {
            textView.setVisibility(View.GONE);
        } else {

            String num = unreadNum > 99 ?
                    "99+" : String.valueOf(unreadNum);
            textView.setVisibility(View.VISIBLE);
            if (kind == 0) {
                textView.setText(num);
            }
        }
    }

}
