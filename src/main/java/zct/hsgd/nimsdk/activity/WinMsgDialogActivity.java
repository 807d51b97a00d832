/*
 * Shows an IM notification as a dialog-style activity and routes the user on confirm. onCreate
 * reads the serialized message under "key_message" and parses its page type, page and message id
 * through ParseExtMsg. It also reads the notification id and an app-running flag, then restyles
 * the dialog for the special page types. Confirm cancels the system notification, then opens a
 * retail order, a brand review page or a tree-code page, and closes the dialog; cancel only closes
 * it.
 */
package zct.hsgd.nimsdk.activity;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.netease.nimlib.sdk.msg.model.IMMessage;

import zct.hsgd.component.libadapter.winretail.WinRetailHelper;
import zct.hsgd.component.libadapter.winretailrb.WinRetailRbHelper;
import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.component.naviengine.NaviTreecodeJump;
import zct.hsgd.nimsdk.ParseExtMsg;
import zct.hsgd.nimsdk.R;
import zct.hsgd.winbase.Project;
import zct.hsgd.wingui.winactivity.WinStatBaseActivity;

public class WinMsgDialogActivity extends WinStatBaseActivity implements View.OnClickListener {
    private String mMsgContent;
    private Button mMsgConfirmBtn;
    private Button mMsgCancelBtn;
    /**
     * Stays 0 when the intent carries no message, and 0 routes confirm through doJump.
     */
    private int mPageType;
    /**
     * Carries the order number for type 15 and the tree code for the doJump path.
     */
    private String mPage;
    private String mMsgId;
    private int mNotifyId;
    /**
     * Chooses between navigating inside the running app and cold-starting it through its launch
     * intent.
     */
    private boolean mIsAppRunning;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nim_acvt_msg_dialog);

        Bundle bundle = getIntent().getExtras();
        IMMessage imMessage = (IMMessage) bundle.getSerializable("key_message");
        if (imMessage != null) {
            mMsgContent = imMessage.getContent();
            ParseExtMsg parseExtMsg = new ParseExtMsg(imMessage);
            mPageType = parseExtMsg.getPageType();
            mPage = parseExtMsg.getPage();
            mMsgId = parseExtMsg.getMsgId();
        }

        // getInt and getBoolean fall back to 0 and false when these extras are missing.
        mNotifyId = bundle.getInt("notifyID");
        mIsAppRunning = bundle.getBoolean("appRunning");

        TextView msgTitleTv = (TextView) findViewById(R.id.tv_msg_title);
        TextView msgContentTv = (TextView) findViewById(R.id.tv_msg_content);
        mMsgConfirmBtn = (Button) findViewById(R.id.btn_msg_confirm);

        msgTitleTv.setText(R.string.im_notifi_title);
        // Empty content leaves the layout's default text in place.
        if (!TextUtils.isEmpty(mMsgContent)) {
            msgContentTv.setText(mMsgContent);
        }
        mMsgConfirmBtn.setOnClickListener(this);

        // retail order message
        if (mPageType == 15) {
            // Only types 15 and 26 make the cancel button visible and listen to it, so onClick
            // sees btn_msg_cancel only for those types.
            mMsgCancelBtn = (Button) findViewById(R.id.btn_msg_cancel);
            mMsgCancelBtn.setOnClickListener(this);
            mMsgCancelBtn.setVisibility(View.VISIBLE);
            mMsgConfirmBtn.setText("立刻查看");
        }
        // system notification
        if(mPageType == 25) {
            findViewById(R.id.iv_msg_icon).setVisibility(View.GONE);
            msgTitleTv.setText("系统通知");
            msgTitleTv.setTextSize(18);
        }

        // brand retail review notification
        if (mPageType == 26){
            findViewById(R.id.iv_msg_icon).setVisibility(View.GONE);
            mMsgCancelBtn = (Button) findViewById(R.id.btn_msg_cancel);
            mMsgCancelBtn.setOnClickListener(this);
            mMsgCancelBtn.setVisibility(View.VISIBLE);
            mMsgConfirmBtn.setText("立刻查看");
            mMsgConfirmBtn.setTextColor(ContextCompat.getColor(mActivity, R.color.C410));
            mMsgConfirmBtn.setTextSize(16);
            mMsgCancelBtn.setTextSize(16);
            mMsgCancelBtn.setTextColor(ContextCompat.getColor(mActivity, R.color.C12));
            msgTitleTv.setText("审核通知");
            msgTitleTv.setTextColor(ContextCompat.getColor(mActivity, R.color.C901));
            msgTitleTv.setTextSize(18);
        }
    }


    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (R.id.btn_msg_confirm == viewId) {
            // The notification is cancelled first, so it is cleared whichever branch runs next.
            final NotificationManager notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancel(mNotifyId);

            if (mPageType == 15) {
                String packageName = getApplicationInfo().packageName;
                // In the cold-start case the app's launch intent carries the page type; when the
                // app is running it is replaced by a bare NEW_TASK intent with no page type.
                Intent intent = getPackageManager().getLaunchIntentForPackage(packageName);
                Bundle extras = new Bundle();
                if (mIsAppRunning) {
                    intent = new Intent();
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                } else {
                    extras.putInt("key_page_type", mPageType);
                }
                extras.putString("key_orderno", mPage);
                WinRetailRbHelper.toRetailOrderDetail(mActivity, intent, extras);
            } else if (mPageType == 26){
                // Type 26 opens the review page only when the app is running in a brand-retail
                // project; otherwise confirm just closes the dialog.
                if (mIsAppRunning && Project.isWinretailbrand()) {
                    WinRetailHelper.toRetailBrandShenHeInfo(mActivity, mPage, mMsgId);
                }
            } else {
                doJump();
            }
            // Every confirm branch ends by closing this dialog.
            NaviEngine.doJumpBack(this);
        } else if (R.id.btn_msg_cancel == viewId) {
            NaviEngine.doJumpBack(this);
        }

    }

    /**
     * When the app is running, the tree code in mPage is opened directly. Otherwise the app is
     * started with its launch intent, with the page type and tree code added as extras.
     */
    private void doJump() {
        String packageName = getApplicationInfo().packageName;
        Intent intent = getPackageManager().getLaunchIntentForPackage(packageName);
        Bundle extras = new Bundle();
        if (mIsAppRunning) {

            NaviTreecodeJump.doJump(this, null, mPage);
        } else {
            extras.putInt("key_page_type", mPageType);
            extras.putString("key_treecode", mPage);
            intent.putExtras(extras);
            startActivity(intent);
        }
    }
}
