/*
 * Chooses the first screen from the stored "token" header: with none it asks WinConfig for the
 * login flow, otherwise it jumps to the main tab screen and finishes itself.
 */
package zct.hsgd.wincrm.frame.main;

import android.os.Bundle;
import android.text.TextUtils;

import selratec.zct.hsgd.config.WinConfig;
import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.component.resmgr.object.ResourceObjBase;
import zct.hsgd.winbase.libadapter.rbnetwork.RBNetworkHeaderUtils;
import zct.hsgd.wingui.winactivity.WinStatBaseActivity;

/**
 * The launcher: the login screen when no one is signed in, else the main tab screen.
 */
public class StartFragmentActivity extends WinStatBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing header yields the null default, which TextUtils.isEmpty treats the same as an
        // empty string.
        String token = RBNetworkHeaderUtils.getHeaderParamsValue("token", null);
        if (TextUtils.isEmpty(token)) {
            WinConfig.getLoginIntent(this, null);
        } else {
            NaviEngine.doJumpForwardFinish(this, ResourceObjBase.getMainTabIntent(this));
        }
    }
}
