/*
 * Shows a withdrawal form that moves retail commission funds either to a bank card or to a WeChat
 * wallet, chosen by the "cash_type" intent extra. A presenter loads the account and balance into
 * showWithDrawInfo, and the amount the user enters is checked in getRateInfo. For a bank card, the
 * presenter first fetches the fee and calls showRateData, which opens the confirm dialog. For a
 * wallet, the dialog opens at once. Confirming sends an M6109Request, and showSuccess then reloads
 * the account info. A TextWatcher keeps the amount field to a money format with at most two
 * decimals.
 */
package ixlaza.zct.hsgd.wincrm.frame.capital;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DecimalFormat;

import ixlaza.zct.hsgd.wincrm.R;

import zct.hsgd.component.common.WinResBaseFragment;
import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.component.protocol.winretailrb.p6xx.model.M6108Response;
import zct.hsgd.component.protocol.winretailrb.p6xx.model.M6109Request;
import zct.hsgd.component.protocol.winretailrb.p6xx.model.M6111Response;
import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.winlog.WinLog;
import ixlaza.zct.hsgd.wincrm.frame.utils.RetailRbConstant;

/**
 * @Description
 * 终端--零售rb(分佣)-提现转出(界面)
 * 
 */

public class RetailRbPutForwardFragment extends WinResBaseFragment implements View.OnClickListener,IWithDrawPutFrowardImpl, TextWatcher {
	
	private LinearLayout mLlSetInfo;
	private TextView mAccount;
	private TextView mPrentMoney;
	private EditText mWithDrawMoney;
	private Button mNowBtn;
	private Button mCancelBtn;
	private Button mConfirmBtn;
	/**
	 * Created in onCreateView and released in onDestroy, so presenter callbacks must not be
	 * expected after destruction.
	 */
	private WithDrawPutFrowardPresenter mPresenter;
	private Intent mIntent;
	private ImageView mRightBtn;
	/**
	 * Latest account info; it supplies the balance ceiling, the card or wallet fields of the
	 * confirm request, and the data passed to the account-setting screens.
	 */
	private M6108Response mResponse;
	private Button mUpdateBtn;
	private TextView mServerChargeMsg;
	private int mType;
    private String mAccountName;
    /**
     * Parsed present balance; stays null until a response carries a non-empty value, and while
     * null every withdrawal is refused.
     */
    private Double mCurrentMoney;
    private Dialog mDialog;
    private StringBuffer mStrBuff;
    /**
     * 1 when the text held a '.' before the current edit, else 0; set in beforeTextChanged and
     * read in onTextChanged.
     */
    private int mCountDecimalPoints = 0;
    /**
     * Cursor position that afterTextChanged applies after each edit.
     */
    private int mSelectionStart;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		setContentView(R.layout.ixlaza_frgt_withdraw_cash_to_bankcard);
		mLlSetInfo = (LinearLayout) findViewById(R.id.ll_set_info);
		mAccount = (TextView) findViewById(R.id.account_name);
		mPrentMoney = (TextView) findViewById(R.id.prent_money);
		mWithDrawMoney = (EditText) findViewById(R.id.withdraw_money);
		mServerChargeMsg = (TextView) findViewById(R.id.server_charge_mgs);
		mRightBtn = (ImageView) findViewById(R.id.iv_right);
		mNowBtn = (Button) findViewById(R.id.btn_now);
		mUpdateBtn = (Button) findViewById(R.id.btn_update);
		mLlSetInfo.setOnClickListener(this);
		mUpdateBtn.setOnClickListener(this);
		mNowBtn.setOnClickListener(this);
		mPresenter = new WithDrawPutFrowardPresenter(this);
		mWithDrawMoney.addTextChangedListener(this);
	
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	@Override
	public void onDestroy() {
		mPresenter.onDestroy();
		mPresenter = null;
		super.onDestroy();
	}
	
	@Override
	public void onInitTitleBar() {
		super.onInitTitleBar();
		// Defaults to 0, and every value other than CASH_TO_WECHAT gets the bank-card title,
		// button and fee text.
		mType = getIntent().getIntExtra("cash_type", 0);
		if(mType != RetailRbConstant.CASH_TO_WECHAT){
			mTitleBarView.setTitle(getString(R.string.title_to_bank_card));
			mUpdateBtn.setText(R.string.update_bank_info);
			mUpdateBtn.setVisibility(View.VISIBLE);
			mServerChargeMsg.setText(getString(R.string.service_charge));
		}else{
			mTitleBarView.setTitle(getString(R.string.title_to_wechat_wallet));
			mUpdateBtn.setVisibility(View.GONE);
			mUpdateBtn.setText(R.string.update_wechat_wallet_info);
			mServerChargeMsg.setText(getString(R.string.wechat_service_charge));
		}
		mTitleBarView.setBackListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
			     back();
			}
		});
	}
	
	@Override
	protected void initFragment() {
		super.initFragment();
		showProgressDialog();
		// Needs mType, so it relies on onInitTitleBar having run first.
		mPresenter.getWithDrawInfo(mType);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.ll_set_info) {
			doJumpActivity();
		} else if (id == R.id.btn_update) {
			doJumpActivity();
		} else if (id == R.id.btn_now) {
			getRateInfo();
		}
	}

	/**
	 * Checks run in order: account set, amount entered, amount within the balance, amount
	 * non-zero, amount within the single-request maximum. For example, with balance 300 and
	 * maximum 5000, an input of 500 is refused as above the balance, while 200 goes on to
	 * confirmation.
	 */
	private void getRateInfo() {
		String sInputMoney = mWithDrawMoney.getText().toString().trim();
		if(TextUtils.isEmpty(mAccount.getText().toString())){
			WinToast.show(mActivity, getString(R.string.set_withdraw_account));
			return;
		}
		if(!TextUtils.isEmpty(sInputMoney)){
			//输入的金额大于可提现金额时不允许提现
			Double inputMoney = Double.parseDouble(sInputMoney);
			Double totalMoney = Double.parseDouble(mResponse.getTotalMoney());
			if(mCurrentMoney == null || inputMoney.compareTo(mCurrentMoney) > 0){
				WinToast.show(mActivity, getString(R.string.input_withdraw_money_more));
				//输入金额为0时不允许提现
			}else if(inputMoney.doubleValue() == 0){
				WinToast.show(mActivity, getString(R.string.withdraw_account_no_zoo));
				return;
			}else if(inputMoney.compareTo(totalMoney) > 0){
				WinToast.show(mActivity, getString(R.string.input_money_more_total));
			}else{
				if(mType == RetailRbConstant.CASH_TO_BANK_CARD){
					showProgressDialog();
					mPresenter.getRateData(sInputMoney,mType);
				}else{
					showDialog("","");
				}
			}
		}else{
			WinToast.show(mActivity, getString(R.string.input_withdraw_money));
		}
	}

	/**
	 * 跳转到银行卡或者提现账户
	 * 
	 */
	private void doJumpActivity() {
		// Request codes 1 and 0 match the cases in onActivityResult, which read the "weChat_info"
		// and "bank_info" extras.
		if(mType == RetailRbConstant.CASH_TO_WECHAT){
			mIntent = new Intent(mActivity, RetailRbSetWeChatWalletFragment.class);
			mIntent.putExtra("cash_info", mResponse);
			NaviEngine.doJumpForwardWithResult(mActivity, mIntent, 1);
		}else{
			mIntent = new Intent(mActivity, RetailRbSetBankInfoFragment.class);
			mIntent.putExtra("cash_info", mResponse);
			NaviEngine.doJumpForwardWithResult(mActivity, mIntent, 0);
		}
	}
	
	/**
	 * 弹出确认提现dialog
	 * 
	 */
	private void showDialog(String sReallyMoney, String sActualMoney) {
		mDialog = new Dialog(mActivity,R.style.noTitleDialog);
		LayoutInflater inflater = LayoutInflater.from(mActivity);
		//引用自定义弹出框的布局 
		 final View dialogView = inflater.inflate(R.layout.ixlaza_dialog_view,null);
		 TextView  tvWithDrawMoney = (TextView) dialogView.findViewById(R.id.tv_withDraw_money);
		 TextView  tvTotalRate = (TextView)dialogView.findViewById(R.id.tv_total_rate);
		 TextView  tvTotalMoney = (TextView)dialogView.findViewById(R.id.tv_total_money);
		 TextView  tvMessage = (TextView)dialogView.findViewById(R.id.message);
		 mCancelBtn = (Button)dialogView.findViewById(R.id.cancel_btn);
		 mConfirmBtn = (Button)dialogView.findViewById(R.id.confirm_btn);
		 final String sInputMoney = mWithDrawMoney.getText().toString();
		 tvWithDrawMoney.setText(String.format(mActivity.getString(R.string.cash_money),sInputMoney));
		 if(mType == RetailRbConstant.CASH_TO_WECHAT){
			tvTotalMoney.setVisibility(View.GONE);
			tvTotalRate.setText(getString(R.string.no_rate));
			tvMessage.setText(getString(R.string.wallet_charge_message));
		 }else{
			tvTotalMoney.setVisibility(View.VISIBLE);
			tvMessage.setText(getString(R.string.bank_charge_message));
			tvTotalRate.setText(String.format(mActivity.getString(R.string.service_charge_money),sReallyMoney));
			tvTotalMoney.setText(String.format(mActivity.getString(R.string.actual_account),sActualMoney));
		 }
		 	
		 mCancelBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mDialog.dismiss();
			}
		 });
		 mConfirmBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			    M6109Request request = new M6109Request();
			    request.setTotalMoney(sInputMoney);
			    request.setFlowDirectionName(mAccountName);
			    // mType is sent as both the flow direction type and the withdraw type.
			    request.setFlowDirectionType(mType);
			    request.setWithdrawType(mType);
			    request.setMobile(mResponse.getMobile());
			    if(mType == RetailRbConstant.CASH_TO_WECHAT){
			    	request.setPaymentAccount(mResponse.getOpenid());
			    	request.setOpenId(mResponse.getOpenid());
			    	request.setNick(mResponse.getNick());
			    }else{
			    	request.setPaymentAccount(mResponse.getCardNumber());
				    request.setSwiftCode(mResponse.getSwiftCode());
				    request.setStoreName(mResponse.getBankUserName());
			    }
			    showProgressDialog();
				mPresenter.toConfirmWithDraw(request);
			}
		});
		mDialog.setContentView(dialogView);
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		Window window = mDialog.getWindow();
		//获取对话框当前的参数值
		lp.copyFrom(window.getAttributes());
		lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
		lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		mDialog.show();
		window.setAttributes(lp);
	}

	/**
	 * 展示费率计算数据
	 * 
	 */
	@Override
	public void showRateData(M6111Response mResponse) {
		hideProgressDialog();
		// Shows the fee (cmmsAmt) and the amount actually received (realFee) in the confirm
		// dialog.
		showDialog(mResponse.getCmmsAmt(),mResponse.getRealFee());
	}
	
	@Override
	public void showSuccess() {
		hideProgressDialog();
		WinToast.show(mActivity, getString(R.string.confirm_success));
		if(mDialog.isShowing()){
			mDialog.dismiss();
		}
		// Clearing the field and reloading the info refreshes the displayed balance and the hint.
		mWithDrawMoney.setText("");
		//提现成功后重新获取提现基本信息并显示
		showProgressDialog();
		mPresenter.getWithDrawInfo(mType);
	}

	@Override
	public void showWithDrawInfo(M6108Response mResponse) {
		hideProgressDialog();
		this.mResponse = mResponse;
		// Only a non-empty present amount updates mCurrentMoney; otherwise the earlier value is
		// kept.
		if(mResponse.getPresentMoney()!=null&&!TextUtils.isEmpty(mResponse.getPresentMoney())){
		   mCurrentMoney = Double.parseDouble(mResponse.getPresentMoney());
		}
		if(mType == RetailRbConstant.CASH_TO_WECHAT){
			mAccountName = mResponse.getNick();
		}else{
			mAccountName = mResponse.getAccountName();
		}
		mAccount.setText(mAccountName);
		mPrentMoney.setText(mResponse.getPresentMoney());
		if(!TextUtils.isEmpty(mResponse.getTotalMoney())){
			// The total is parsed as an integer and grouped with commas, so "50000" becomes a
			// "50,000" hint.
			int iTotalMoney = Integer.parseInt(mResponse.getTotalMoney());
			DecimalFormat df = new DecimalFormat("#,###");
			mWithDrawMoney.setHint(getString(R.string.single_max_money)+df.format(iTotalMoney));
		}
	}
	
	@Override
	public void showErrorMsg(String errorMsg) {
		hideProgressDialog();
		// The dialog exists only after showDialog has run once, so the null check covers errors
		// from the first info load.
		if(mDialog!=null){
		  if(mDialog.isShowing()){
			  mDialog.dismiss();
		  }
		}
		WinToast.show(mActivity, errorMsg);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(data != null){
			switch (requestCode) {
			case 0:
				// The returned info replaces mResponse, so later confirm requests use the updated
				// account fields. A null extra leaves the previous name shown.
				mResponse = (M6108Response) data.getSerializableExtra("bank_info");
				if(mResponse!=null){
				 mAccountName = mResponse.getAccountName();
				}
				mAccount.setText(mAccountName);
				break;
			case 1:
				mResponse = (M6108Response) data.getSerializableExtra("weChat_info");
				if(mResponse!=null){
				  mAccountName = mResponse.getNick();
				}
				mAccount.setText(mAccountName);
				break;

			default:
				break;
			}
		}
	}

	@Override
	public boolean onActivityBackPressed() {
		back();
		// Returning true marks the back press as handled here, so back() is its only effect.
		return true;
	}

	private void back() {
		// Cancelled result with an empty intent, whatever happened on this screen.
		setResult(Activity.RESULT_CANCELED, new Intent());
		NaviEngine.doJumpBack(mActivity);
	}

	/*
	 * 记录修改前的金额是否已包含小数点
	 */
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,int after) {
	  if(s.toString().contains(".")){
	    mCountDecimalPoints = 1;
	  }else{
		mCountDecimalPoints = 0;
	  }
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		mStrBuff = new StringBuffer(s.toString().trim());// 从文本框读取的数据放到StringBuffer里面
		// A lone '.' typed into an empty field is removed, so the amount cannot start with a
		// decimal point.
		if(before == 0 &&s.length()==1&&s.charAt(start)=='.'){
		   mWithDrawMoney.setText("");
		}else if (before == 0 && mCountDecimalPoints == 0&& s.toString().startsWith("0")&& (mStrBuff.length() > 1)) {
				if (!s.toString().substring(1, 2).equals(".")) {
					mStrBuff.deleteCharAt(start);
					mWithDrawMoney.setText(mStrBuff);
				}else{
					mWithDrawMoney.setText(mStrBuff);
					// 设置选择位置
					mSelectionStart = mStrBuff.length();
				}
		}else if(before == 0 && mCountDecimalPoints == 1){
			if(s.charAt(start)=='.'||start - mStrBuff.indexOf(".") >2){
				 mStrBuff.deleteCharAt(start);
				 mWithDrawMoney.setText(mStrBuff);
			}else{
				mSelectionStart = mStrBuff.length();
			}
		}else{
			// 设置选择位置
			mSelectionStart = mStrBuff.length();
		}
	}
	

	@Override
	public void afterTextChanged(Editable s) {
		// Moves the cursor to the position chosen in onTextChanged, since setText inside that
		// method resets the selection.
		mWithDrawMoney.setSelection(mSelectionStart);
		if(s!=null ){
			try {
				WinLog.t(s);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
	}
}
