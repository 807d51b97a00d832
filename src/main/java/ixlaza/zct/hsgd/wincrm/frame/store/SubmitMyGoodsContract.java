/*
 * Pairs the submit-goods screen with its presenter. The screen calls Presenter for category lists,
 * image upload, barcode lookup and submission, and the results return through View callbacks.
 */
package ixlaza.zct.hsgd.wincrm.frame.store;

import java.util.HashMap;

import zct.hsgd.component.protocol.selfsale.model.SelfSaleFactory;
import zct.hsgd.component.protocol.winretailrb.GetProductCategory;
import zct.hsgd.component.protocol.winretailrb.WinSubmisstionCommondityProtocol;
import zct.hsgd.component.protocol.winretailrb.WinSubmisstionUploadCommondityImgsProtocol;
import zct.hsgd.wingui.winactivity.IActivityProgressDialog;
import zct.hsgd.wingui.winactivity.IShareWinWeakReferenceHelper;
import zct.hsgd.wingui.winactivity.IShowToast;

public class SubmitMyGoodsContract {
    /**
     * It also takes in progress dialog, toast and weak-reference helpers, plus
     * FVSubmissionContract.View.
     */
    interface View extends IActivityProgressDialog, IShowToast, IShareWinWeakReferenceHelper, FVSubmissionContract.View {
        void refreshUI(int currentScanType);

        void doJumpBack();

        void getCategoryListSuccess(String index, GetProductCategory.Model model);

        void uploadImageSuccess(WinSubmisstionUploadCommondityImgsProtocol.CommondityImgPojo result);

        void findProdSuccess(SelfSaleFactory model);
    }

    interface Presenter {
        /**
         * The fragment sends "1" with an empty parent for top-level categories, or "2" with the
         * parent's id.
         */
        void getDictInfo(String typeInfo, String parentID);

        /**
         * The fragment sends image bytes under "image1" and null for prodImgBase64.
         */
        void uploadImage(HashMap<String, byte[]> data, String prodImgBase64);

        void findByProdSku(String storeId, String prodBarcode, String servicetype);

        void submitCommondity(WinSubmisstionCommondityProtocol.RequestParam requestParam);

        void onDestroy();
    }
}
