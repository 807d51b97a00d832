/*
 * View callbacks for the bank card settings screen: it receives a picker-ready bank list, a
 * verification-code success, the saved bank info, or an error message.
 */
package ixlaza.zct.hsgd.wincrm.frame.capital;

import java.util.List;

import zct.hsgd.component.protocol.winretailrb.p6xx.model.M6105Request;
import zct.hsgd.widget.WeelIml;
import zct.hsgd.wingui.winactivity.IShareWinWeakReferenceHelper;

/**
 * 银行卡设置
 * 
 */
public interface IBankSettingImpl extends IShareWinWeakReferenceHelper{

    void showBankList(List<WeelIml> bankList);

    void getVerificationCodeSuccess();

    void setBankInfoSuccess(M6105Request response);

    void showErrorMessage(String message);
}
