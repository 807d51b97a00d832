/*
 * Shows one contact's profile (avatar, nickname, name, phone) for the account id passed in the
 * launching intent's "account" extra, and lets the user call that number or open a chat with that
 * account. onCreateView binds the views and click listeners, then initFragment fills them from the
 * friend user-info cache, or asks the cache for a remote fetch when nothing is cached; both paths
 * end in setViewData. setViewData stores the name and phone in fields that onClick reads later, so
 * until data arrives those fields are null.
 */
package zct.hsgd.nimsdk.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.nim.uikit.cache.WinFriendUserInfoCache;
import com.netease.nim.uikit.common.ui.imageview.HeadImageView;
import com.netease.nimlib.sdk.RequestCallback;

import zct.hsgd.component.common.WinResBaseFragment;
import zct.hsgd.component.libadapter.winim.IWinChatIF;
import zct.hsgd.component.libadapter.winim.ImChatInfo;
import zct.hsgd.component.libadapter.winim.WinChatParserHelper;
import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.component.protocol.p11xx.model.WinNimUserInfo;
import zct.hsgd.nimsdk.R;
import zct.hsgd.winbase.winlog.WinLog;

public class WinCheckSrInfoFragment extends WinResBaseFragment implements View.OnClickListener{


    private HeadImageView mImgHead; // 头像
    private TextView mTvNickname; // 昵称
    private TextView mTvSrName; // 联系人
    private TextView mTvSrPhone; // 联系方式
    private TextView mTvSendMsg; // 发送信息

    // data
    private String mName; // 联系人姓名
    private String mPhoneNum; // 联系电话
    /**
     * Read from the intent in initFragment; when it is empty nothing is loaded and the
     * send-message click does nothing.
     */
    private String mAccount; // 云信唯一标示


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //设置布局
        setContentView(R.layout.nim_frgt_sr_check_info);
        //初始化TitleBar
        mTitleBarView.setTitle(getString(R.string.nim_user_info));
        mTitleBarView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NaviEngine.doJumpBack(mActivity);
            }
        });

        mImgHead = (HeadImageView) findViewById(R.id.img_head);
        mTvNickname = (TextView) findViewById(R.id.tv_nickname);
        mTvSrName = (TextView) findViewById(R.id.tv_sr_name);
        mTvSrPhone = (TextView) findViewById(R.id.tv_sr_phone);
        mTvSendMsg = (TextView) findViewById(R.id.tv_send_msg);

        // Both the phone and send-message rows route to this fragment's onClick, which tells them
        // apart by view id.
        mTvSrPhone.setOnClickListener(this);
        mTvSendMsg.setOnClickListener(this);


        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initFragment() {
        //初始化数据
        mAccount = getIntent().getStringExtra("account");
        // A missing or empty account skips all loading, so the views keep what the layout gives
        // them.
        if (!TextUtils.isEmpty(mAccount)) {
            final WinFriendUserInfoCache cache = WinFriendUserInfoCache.getInstance();

            WinNimUserInfo userInfo = cache.getUserInfo(mAccount);
            // A cache hit fills the views at once, with no network call.
            if (userInfo != null) {
                setViewData(userInfo);
            }else {
                //若缓存无数据，主动获取一次
                cache.getUserInfoFromRemote(mAccount,new RequestCallback<WinNimUserInfo>() {
                    @Override
                    public void onSuccess(WinNimUserInfo param) {
                        setViewData(param);
                    }

                    @Override
                    public void onFailed(int code) {
                        WinLog.e(code);
                    }

                    @Override
                    public void onException(Throwable exception) {
                        exception.printStackTrace();
                        WinLog.e(exception.getMessage());
                    }
                });
            }

        }


    }


    /**
     * The same name fills both the nickname and contact-name rows, and the avatar is loaded only
     * when its value is non-empty, so a blank avatar leaves the head image as it was.
     */
    private void setViewData(WinNimUserInfo param) {
        mName = param.getName();
        mPhoneNum = param.getMobile();

        if (!TextUtils.isEmpty(param.getAvatar())){
            mImgHead.loadAvatar(param.getAvatar());
        }
        mTvNickname.setText(mName);
        mTvSrName.setText(mName);
        mTvSrPhone.setText(mPhoneNum);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_sr_phone) {
            //拨打电话
            NaviEngine.doJumpToCallPhone(mActivity, mPhoneNum);
        } else if (id == R.id.tv_send_msg) {
            // A chat opens only when there is an account and a chat helper is available;
            // ImChatInfo carries the account as the user id, the loaded name as nickname and the
            // current activity to start from.
            if (!TextUtils.isEmpty(mAccount)) {
                IWinChatIF winChatLibHelper = WinChatParserHelper.getWinChatLibHelper();
                if (winChatLibHelper != null){

                    ImChatInfo info = new ImChatInfo();
                    info.setUserHxId(mAccount);
                    info.setUserNick(mName);
                    info.setActivity(mActivity);

                    winChatLibHelper.jumpChatActivity(info);
                }
            }
        }
    }
}
