/*
 * Callbacks a product details screen receives: a fetch result message, error and toast text, save
 * completion, and the image records returned after an upload.
 */
package ixlaza.zct.hsgd.wincrm.frame.store;

import java.util.List;

import zct.hsgd.component.protocol.winretailrb.WinSubmisstionUploadCommondityImgsProtocol;
import zct.hsgd.wingui.winactivity.IShareWinWeakReferenceHelper;

public interface IProdDetailsImpl extends IShareWinWeakReferenceHelper {

    void getProdSuccess(String message);

    void showErrorMsg(String str);

    void showToast(String message);

    void saveProdSuccess();

    void uplodeImageSuccess(List<WinSubmisstionUploadCommondityImgsProtocol.CommondityImgPojo> data);

}
