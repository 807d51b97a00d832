/*
 * Shares the product to a WeChat friend as a mini-program card. A click logs a stat event and
 * copies title, description, user name, path, web page and transaction from the popup's message
 * data into a WXMiniProgramObject. It then loads the mini-program code image, and the rest is left
 * to WechatShareImageListener, which gets the popup, the code's image view, its parent layout and
 * the card.
 */
package ixlaza.zct.hsgd.wincrm.frame.message.share;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import ixlaza.zct.hsgd.wincrm.R;
import ixlaza.zct.hsgd.wincrm.frame.message.domain.RbProdParamMessage;
import zct.hsgd.component.libadapter.winshare.WXMiniProgramObject;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.libadapter.winimageloader.ImageManager;
import zct.hsgd.winbase.libadapter.winstat.WinStatHelper;

/**
 * Friend button of the product poster: the product's mini-program card, whose picture is the
 * poster once its mini-program code has loaded.
 */
public class WechatShareClickListener implements View.OnClickListener {
    private final ProdSharePopWindow mPopWindow;

    public WechatShareClickListener(ProdSharePopWindow popWindow) {
        mPopWindow = popWindow;
    }

    @Override
    public void onClick(View v) {
        WinStatHelper.getInstance().addClickEvent(WinBase.getApplication(), "click_b_home_friends", "", "",
                mPopWindow.getString(R.string.click_b_home_friends));
        RbProdParamMessage data = mPopWindow.getMessagedata().getData();
        WXMiniProgramObject object = new WXMiniProgramObject();
        object.setTitle(data.getmTitle());
        object.setDescription(data.getmDescription());
        object.setUserName(data.getmUserName());
        object.setPath(data.getmPath());
        object.setWebpageUrl(data.getmWebPageUrl());
        object.setTransaction(data.getmTransaction());
        ImageView code = (ImageView) mPopWindow.getMView().findViewById(R.id.id_shareprod_qrcode);
        // Unlike the Moments listener, nothing here dismisses the popup; the parent layout passed
        // along is the poster that holds the code image.
        ImageManager.getInstance().loadImage(data.getMminiProgramCodeUrl(),
                new WechatShareImageListener(mPopWindow, code, (RelativeLayout) code.getParent(), object));
    }
}
