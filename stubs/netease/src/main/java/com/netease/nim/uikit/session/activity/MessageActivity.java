// Stand-in for the NetEase IM UIKit (com.netease.nim.uikit): only the members the app calls.
package com.netease.nim.uikit.session.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.netease.nim.uikit.NimUIKit;
import com.netease.nim.uikit.session.SessionAction;
import com.netease.nim.uikit.session.SessionEventListener;
import com.netease.nimlib.NimCore;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import zct.hsgd.wingui.winactivity.WinStatBaseActivity;

/**
 * A plain chat screen: the session id as title, one button per session action, and the session's
 * messages, one line each ("from: text"); tapping a line tells the session listener. While it is
 * in front its session is the chatting account and the list follows the history.
 */
public class MessageActivity extends WinStatBaseActivity {
    public static final String EXTRA_ACCOUNT = "account";
    public static final String EXTRA_TYPE = "type";
    private String mSessionId;
    private SessionTypeEnum mType;
    private LinearLayout mList;

    public static void start(Context context, String sessionId, SessionTypeEnum type) {
        Intent intent = new Intent(context, MessageActivity.class);
        intent.putExtra(EXTRA_ACCOUNT, sessionId);
        intent.putExtra(EXTRA_TYPE, type);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSessionId = getIntent().getStringExtra(EXTRA_ACCOUNT);
        mType = (SessionTypeEnum) getIntent().getSerializableExtra(EXTRA_TYPE);
        setTitle(mSessionId);
        // This screen has no input bar, so nothing can be typed or sent from it, unlike the kit's
        // chat screen; it shows only the action buttons and NimCore's history for the session.
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        for (final SessionAction action : NimUIKit.getSessionActions()) {
            Button button = new Button(this);
            button.setText(action.getTitle(this));
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    action.onClick(MessageActivity.this, mSessionId, mType);
                }
            });
            root.addView(button);
        }
        mList = new LinearLayout(this);
        mList.setOrientation(LinearLayout.VERTICAL);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(mList);
        root.addView(scroll);
        setContentView(root);
    }

    private void showHistory() {
        mList.removeAllViews();
        for (final IMMessage message : NimCore.history(mSessionId)) {
            // Each line shows the sender's account as plain text, whereas the kit's chat screen
            // draws the sender's avatar.
            LinearLayout line = new LinearLayout(this);
            TextView from = new TextView(this);
            from.setText(message.getFromAccount() + ": ");
            TextView content = new TextView(this);
            content.setText(message.getContent());
            from.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SessionEventListener listener = NimUIKit.getSessionListener();
                    if (listener != null) {
                        listener.onAvatarClicked(MessageActivity.this, message);
                    }
                }
            });
            content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SessionEventListener listener = NimUIKit.getSessionListener();
                    if (listener != null) {
                        listener.onMessageClicked(MessageActivity.this, message);
                    }
                }
            });
            line.addView(from);
            line.addView(content);
            mList.addView(line);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        NimCore.setChattingAccount(mSessionId);
        NimCore.setHistoryListener(new Runnable() {
            @Override
            public void run() {
                showHistory();
            }
        });
        showHistory();
    }

    @Override
    protected void onPause() {
        super.onPause();
        NimCore.setChattingAccount(null);
        NimCore.setHistoryListener(null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        for (SessionAction action : NimUIKit.getSessionActions()) {
            action.onActivityResult(this, mSessionId, mType, requestCode, resultCode, data);
        }
    }
}
