/*
 * Shares the product poster to WeChat Moments as an image. A click logs a stat event, renders the
 * poster's view to a bitmap, writes it to a fixed file in the image directory, hands that path to
 * MallManager.share with the Moments platform, then closes the popup.
 */
package ixlaza.zct.hsgd.wincrm.frame.message.share;

import android.graphics.Bitmap;
import android.view.View;

import java.io.File;

import ixlaza.zct.hsgd.wincrm.R;
import zct.hsgd.component.libadapter.winshare.WinShareSDKHelper;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.libadapter.winstat.WinStatHelper;
import zct.hsgd.winbase.utils.UtilsDir;
import zct.hsgd.winbase.utils.UtilsFile;
import zct.hsgd.winbase.utils.UtilsView;
import zct.hsgd.wincrm.frame.mall.manager.MallManager;

/**
 * Moments button of the product poster: the poster as a picture, shared to WeChat Moments.
 */
public class MomentsShareClickListener implements View.OnClickListener {
    private static final String SHARE_IMG = "win_rb_share_img.png";
    private final ProdSharePopWindow mPopWindow;

    public MomentsShareClickListener(ProdSharePopWindow popWindow) {
        mPopWindow = popWindow;
    }

    @Override
    public void onClick(View v) {
        WinStatHelper.getInstance().addClickEvent(WinBase.getApplication(), "click_b_home_moments", "", "",
                mPopWindow.getString(R.string.click_b_home_moments));
        // The poster is the parent of the QR code view, so the bitmap covers the whole poster, not
        // just the code.
        View poster = (View) mPopWindow.getMView().findViewById(R.id.id_shareprod_qrcode).getParent();
        Bitmap bitmap = UtilsView.copyBitmapFromView(mPopWindow.getMActivity(), poster);
        // The same file name is used for every share, so each share overwrites the previous image.
        UtilsFile.writeShareBitmapToSdcard(bitmap, new File(UtilsDir.getImgPath(), SHARE_IMG));
        String platform = WinShareSDKHelper.getPlatform(mPopWindow.getMActivity(),
                mPopWindow.getString(R.string.rb_share_wechatmoments_en));
        MallManager.share(mPopWindow.getMActivity(), "", "", "", "", platform, UtilsDir.getImgPath() + SHARE_IMG);
        mPopWindow.dismiss();
    }
}
