/*
 * Edits a store's business settings: short name, shopkeeper, contact phone, minimum order amount,
 * delivery fee, notice text and whether self-pickup and delivery are offered. initFragment asks
 * the SettingStoreInfoPresenter for the current info, and the presenter calls back showStoreInfo,
 * which fills the fields, sets the two pickup flags and keeps the loaded StoreBusinessInfo. The
 * submit button runs checkInfo, which validates the input, builds an M1025Request from the fields
 * plus the kept info and passes it to the presenter. Either upDataSuccess or showErrorMessage then
 * closes the progress dialog. The two pickup flags are shared by the toggle listeners, getPickType
 * and setPickTypeUI.
 */
package ixlaza.zct.hsgd.wincrm.frame.login;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.math.BigDecimal;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ixlaza.zct.hsgd.wincrm.R;

import zct.hsgd.component.common.WinResBaseFragment;
import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.component.protocol.winretailrb.p10xx.model.M1025Request;
import zct.hsgd.component.protocol.winretailrb.p10xx.model.StoreBusinessInfo;
import zct.hsgd.component.resmgr.object.ResourceObjTitle;
import zct.hsgd.widget.WinToast;
import zct.hsgd.widget.WinToastParam;
import zct.hsgd.winbase.TempData;
import zct.hsgd.winbase.utils.UtilsInputMethod;
import zct.hsgd.winbase.utils.UtilsNumber;
import zct.hsgd.wingui.wintextview.WinTextView;

/**
 * Serves as the view for the presenter built in onCreateView, which reports back through
 * showStoreInfo, upDataSuccess and showErrorMessage.
 */
public class RetailRbStoreBusinessSettingFragment extends WinResBaseFragment
		implements OnClickListener, ISettingStore {
	// 门店名称
	private TextView mHxdName;
	// 门店简称
	private EditText mStoreShortName;
	// 店主姓名
	private EditText mUserName;
	// 联系电话
	private EditText mUserPhone;
	// 设置起送金额
	private EditText mMinAmountEt;
	/**
	 * Delivery fee input, sent as the distribution money and validated like the minimum amount.
	 */
	private EditText mdistributionMoneyEt;
	/**
	 * Notice input; showStoreInfo adds a watcher that warns when the text reaches 30 characters.
	 */
	private EditText mstoreNoticeEt;

	private WinTextView mStoreNoticeLimit;

	/**
	 * Read from the "store_setting" intent extra in onInitTitleBar, default 0; a value of 1 hides
	 * mMsg, labels the button as finish, and makes upDataSuccess go back without writing the
	 * TempData flag.
	 */
	private int mEntrance;

	// 更新
	private TextView mUpdateUserPhone;
	// 收款方式
	private TextView mPayType;
	private TextView mMsg;
	private TextView mPickType;
	private TextView mDelivery;
	/**
	 * Shows the loaded address; the request takes the address from mStoreInfo, not from this
	 * field.
	 */
	private EditText mStoreAddress;

	private Button mSetDown;

	private ImageView mDeliveryIcon;
	private ImageView mSelfPickupIcon;

	private LinearLayout mDeliveryLayout;
	private LinearLayout mSelfPickupLayout;

	/**
	 * Created in onCreateView and released in onDestroy.
	 */
	private SettingStoreInfoPresenter mPresenter;
	/**
	 * Stays null until showStoreInfo runs; checkInfo leaves the name, address and pay type out of
	 * the request while it is null.
	 */
	private StoreBusinessInfo mStoreInfo;
	/**
	 * Both flags start false, flip on taps of their layouts, and are overwritten by the loaded
	 * pick types.
	 */
	private boolean mSelfPickupEnable = false;
	private boolean mDeliveryEnable = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The layout must be set before the findViewById lookups below.
		setContentView(R.layout.ixlaza_frgt_store_setting);
		// Keeps the keyboard hidden on entry and pans the window instead of resizing it when the
		// keyboard opens.
		mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.
				SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

		mHxdName = (TextView) findViewById(R.id.tv_hxd_name);
		mStoreShortName = (EditText) findViewById(R.id.et_set_name);
		mUserName = (EditText) findViewById(R.id.et_user_name);
		mUserPhone = (EditText) findViewById(R.id.et_user_phone);
		mUpdateUserPhone = (TextView) findViewById(R.id.tv_status_btn);
		mDeliveryIcon = (ImageView) findViewById(R.id.delivery_icon);
		mSelfPickupIcon = (ImageView) findViewById(R.id.selfpick_icon);
		mSelfPickupLayout = (LinearLayout) findViewById(R.id.ll_pick_way);
		mDeliveryLayout = (LinearLayout) findViewById(R.id.ll_delivery);

		mMinAmountEt = (EditText) findViewById(R.id.id_store_setting_minamount);
		UtilsInputMethod.showInputMethod(mActivity,mMinAmountEt);

		mdistributionMoneyEt = (EditText) findViewById(R.id.id_store_setting_distributionmoney);
		UtilsInputMethod.showInputMethod(mActivity,mdistributionMoneyEt);

		mStoreNoticeLimit = (WinTextView) findViewById(R.id.id_store_setting_notice_textlimithint);

		mstoreNoticeEt = (EditText) findViewById(R.id.id_store_setting_storenotice);
		UtilsInputMethod.showInputMethod(mActivity,mstoreNoticeEt);

		// Each tap flips the flag and repaints both options, so the delivery and self-pickup
		// choices are independent.
		mDeliveryLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				mDeliveryEnable = !mDeliveryEnable;
				setPickTypeUI();
			}
		});
		mSelfPickupLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				mSelfPickupEnable = !mSelfPickupEnable;
				setPickTypeUI();
			}
		});
		mPickType = (TextView) findViewById(R.id.pick_way);
		mDelivery = (TextView) findViewById(R.id.delivery);
		mPayType = (TextView) findViewById(R.id.pay_type);
		mMsg = (TextView) findViewById(R.id.msg);
		mStoreAddress = (EditText) findViewById(R.id.et_set_address);
		mSetDown = (Button) findViewById(R.id.setting_down_btn);
		mSetDown.setOnClickListener(this);
		mUpdateUserPhone.setOnClickListener(this);
		mPresenter = new SettingStoreInfoPresenter(this);
		return super.onCreateView(inflater, container, savedInstanceState);
	}


	/**
	 * Returns true for empty input, so callers must reject empty text first. The pattern allows an
	 * integer part that is either 0 or has no leading zero, plus an optional dot with at most two
	 * digits: "12.5" and "0.05" match, "012" and "0.123" do not, and "5." also matches.
	 */
	private  boolean isMoney(String str) {
		if(TextUtils.isEmpty(str))
			return true;
		boolean bRet = false;
		Pattern pattern = Pattern.compile("^(([1-9]{1}\\d*)|([0]{1}))(\\.(\\d){0,2})?$");
		Matcher matcher = pattern.matcher(str);
		if(matcher.matches())
		{
			bRet = true;
		}

		return bRet;
	}
	@Override
	public void onDestroy() {
		// The presenter is released before the base class tears down the fragment.
		mPresenter.onDestroy();
		mPresenter = null;
		super.onDestroy();
	}

	@Override
	protected void initFragment() {
		super.initFragment();
		// Paints both options as unselected before any data arrives; the progress dialog stays up
		// until showStoreInfo or showErrorMessage hides it.
		setPickTypeUI();
		showProgressDialog();
		mPresenter.getStoreInfo();
	}

	/**
	 * Self-pickup maps to "1" and delivery to "2", both to "1,2" and neither to "", which
	 * checkInfo rejects; the final else covers delivery only.
	 */
	private String getPickType() {
		if (mSelfPickupEnable && !mDeliveryEnable) {
			return "1";
		} else if (mSelfPickupEnable && mDeliveryEnable) {
			return "1,2";
		} else if (!mSelfPickupEnable && !mDeliveryEnable) {
			return "";
		} else {
			return  "2" ;
		}
	}

	/**
	 * A selected option gets the selected background, a visible icon and color C214; an unselected
	 * one gets the unselected background, an invisible icon and color C12.
	 */
	private void setPickTypeUI() {
		if (mDeliveryEnable) {
			mDeliveryLayout.setBackgroundResource(R.drawable.ixlaza_setting_et_selected);
			mDeliveryIcon.setVisibility(View.VISIBLE);
			mDelivery.setTextColor(getResources().getColor(R.color.C214));
		} else {
			mDeliveryLayout.setBackgroundResource(R.drawable.ixlaza_setting_et_unselected);
			mDeliveryIcon.setVisibility(View.INVISIBLE);
			mDelivery.setTextColor(getResources().getColor(R.color.C12));

		}
		if (mSelfPickupEnable) {
			mSelfPickupLayout.setBackgroundResource(R.drawable.ixlaza_setting_et_selected);
			mSelfPickupIcon.setVisibility(View.VISIBLE);
			mPickType.setTextColor(getResources().getColor(R.color.C214));
		} else {
			mSelfPickupLayout.setBackgroundResource(R.drawable.ixlaza_setting_et_unselected);
			mSelfPickupIcon.setVisibility(View.INVISIBLE);
			mPickType.setTextColor(getResources().getColor(R.color.C12));

		}
	}

	@Override
	public void onInitTitleBar() {
		super.onInitTitleBar();
		mEntrance = getIntent().getIntExtra("store_setting", 0);
		if (mEntrance == 1) {
			mMsg.setVisibility(View.GONE);
			mSetDown.setText(R.string.setting_finish);
		} else {
			mMsg.setVisibility(View.VISIBLE);
			mSetDown.setText(R.string.setting_down);
		}
		// A TempData "storemainpage" value of "1" forces the finish label whatever the entrance
		// is.
		if (TextUtils.equals(TempData.getString("storemainpage", "0"), "1")) {
			mSetDown.setText(R.string.setting_finish);
		}

		mTitleBarView.setTitle(getString(R.string.title_store_setting));
		mTitleBarView.setBackListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Going back reports RESULT_OK to the caller.
				setResult(Activity.RESULT_OK);
				NaviEngine.doJumpBack(mActivity);
			}
		});

	}

	@Override
	public void onInitTitleBar(ResourceObjTitle title) {
		super.onInitTitleBar(title);
		mTitleBarView.setTitle(getString(R.string.title_store_setting));
		if (TextUtils.equals(TempData.getString("storemainpage", "0"), "1")) {
			mSetDown.setText(R.string.setting_finish);
		}

	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.setting_down_btn) {       //提交
			checkInfo();
		} else if (id == R.id.tv_status_btn) {    //更新
			// Whether mUserName is enabled is the only record of edit mode; while the name and
			// phone fields are editable the button reads save, otherwise update.
			if (!mUserName.isEnabled()) {
				mUpdateUserPhone.setText(R.string.setting_save);
				mUserName.setEnabled(true);
				mUserPhone.setEnabled(true);
			} else {
				mUpdateUserPhone.setText(R.string.setting_update);
				mUserName.setEnabled(false);
				mUserPhone.setEnabled(false);
			}
		}
	}

	/**
	 * The checks run in this order: empty minimum, empty fee, fee format and limit, minimum format
	 * and limit, pickup type, then the presenter's check of name and phone. The first failure
	 * shows a toast and stops. Because empty amounts are rejected first, isMoney's true result for
	 * empty text never reaches BigDecimal. For example, "1000" matches the pattern but exceeds
	 * 999.99 and is refused, while "999.99" passes.
	 */
	private void checkInfo() {
		String storShortName = mStoreShortName.getText().toString();
		String shopKeeper = mUserName.getText().toString();
		String contactTel = mUserPhone.getText().toString();
		String pickType = getPickType();

		String mMinAmount = mMinAmountEt.getText().toString();
		String mdistributionMoney = mdistributionMoneyEt.getText().toString();

		if (TextUtils.isEmpty(mMinAmount)) {
			WinToast.show(mActivity, "请输入起送金额");
			return;
		}

		if (TextUtils.isEmpty(mdistributionMoney)) {
			WinToast.show(mActivity, "请输入配送费");
			return;
		}
		String mstoreNotice = mstoreNoticeEt.getText().toString();
		BigDecimal totalMax = new BigDecimal("999.99");
		// isMoney runs first, and short-circuiting keeps text such as "1.234" from being parsed by
		// BigDecimal.
		if(!isMoney(mdistributionMoney) || new BigDecimal(mdistributionMoney).compareTo(totalMax) > 0) {
			WinToast.show(mActivity, "请设置配送金额，最多可输入两位小数，最大为999.99");
			return;
		}
		if(!isMoney(mMinAmount) || new BigDecimal(mMinAmount).compareTo(totalMax) > 0) {
			WinToast.show(mActivity, "请设置最小起送金额，最多可输入两位小数，最大为999.99");
			return;
		}
		if (TextUtils.isEmpty(pickType)) {
			WinToast.show(mActivity, R.string.select_pickup_type_toast);
			return;
		}

		// Nothing is sent unless the presenter accepts the short name, shopkeeper and phone.
		if (mPresenter.checkUpdateUserInfo(mActivity, storShortName, shopKeeper, contactTel)) {
			showProgressDialog();
			M1025Request request = new M1025Request();
			request.setContactMobile(contactTel);
			// Store name, address and pay type are taken from the info loaded in showStoreInfo,
			// using the code of the first pay type; they are left out when none was loaded.
			if (mStoreInfo != null && mStoreInfo.getPayType() != null && !mStoreInfo.getPayType().isEmpty()) {
				request.setPayType(mStoreInfo.getPayType().get(0).getCode());
			}
			request.setPickupType(pickType);
			request.setShopkeeper(shopKeeper);
			if (mStoreInfo != null) {
				request.setStoreName(mStoreInfo.getStoreName());
				request.setStoreAddress(mStoreInfo.getStoreAddress());
			}
			request.setStoreShortName(storShortName);
			// Both amounts are sent as the text that was entered, not as the parsed BigDecimal
			// values.
			request.setmMinAmount(mMinAmount);    //起送金额
			request.setDistributionMoney(mdistributionMoney);  //配送金额
			// The notice is not validated and may be empty.
			request.setStoreNotice(mstoreNotice);
			mPresenter.setUpdateStoreInfo(mActivity, request);
		}

	}

	/**
	 * Only pick types with code "1" (self-pickup) or "2" (delivery) change a flag, which is
	 * enabled when the status is "1"; other codes are ignored. The options are repainted only when
	 * the list is non-empty, and the pay type label shows the first entry's name.
	 */
	@Override
	public void showStoreInfo(StoreBusinessInfo storeBusinessInfo,
							  List<StoreBusinessInfo.TypeInfo> payTypes, List<StoreBusinessInfo.TypeInfo> pickTypes) {
		hideProgressDialog();

		mStoreInfo = storeBusinessInfo;
		mHxdName.setText(storeBusinessInfo.getStoreName());
		mStoreShortName.setText(storeBusinessInfo.getStoreShortName());
		mUserName.setText(storeBusinessInfo.getShopkeeper());
		mUserPhone.setText(storeBusinessInfo.getContactMobile());
		mUserName.setText(storeBusinessInfo.getShopkeeper());
		mStoreAddress.setText(storeBusinessInfo.getStoreAddress());
		if (pickTypes != null && pickTypes.size() != 0) {
			for (StoreBusinessInfo.TypeInfo pick : pickTypes) {
				if (TextUtils.equals(pick.getCode(), "1")) {
					mSelfPickupEnable = TextUtils.equals(pick.getStatus(), "1");
				}
				if (TextUtils.equals(pick.getCode(), "2")) {
					mDeliveryEnable = TextUtils.equals(pick.getStatus(), "1");
				}
			}
			setPickTypeUI();
		}
		if (payTypes != null && payTypes.size() != 0) {
			mPayType.setText(payTypes.get(0).getName());
		}


		// The minimum amount field is filled from getMdeliveryMoney, and both amounts are
		// formatted with getMoneyString.
		mdistributionMoneyEt.setText(UtilsNumber.getMoneyString(storeBusinessInfo.getMdistributionMoney()));
		mMinAmountEt.setText(UtilsNumber.getMoneyString(storeBusinessInfo.getMdeliveryMoney()));
		mstoreNoticeEt.setText(storeBusinessInfo.getMstoreNotice());

		// The watcher is added after the notice text is set, so loading a 30-character notice
		// shows no toast. The warning fires only when the length is exactly 30. Each call to
		// showStoreInfo adds another watcher.
		mstoreNoticeEt.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

			}

			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

			}

			@Override
			public void afterTextChanged(Editable editable) {
				if(editable.length() == 30) {
					WinToast.appendF(new WinToastParam().setMsg("最多可输入30个字"));
				}
			}
		});
	}

	@Override
	public void upDataSuccess() {
		hideProgressDialog();
		if (mEntrance == 1) {
			NaviEngine.doJumpBack(mActivity);
		} else {
			TempData.put("yxdcreateshopcuccess", "1");
			NaviEngine.doJumpBack(mActivity);
		}
	}

	@Override
	public void showErrorMessage(String msg) {
		hideProgressDialog();
		WinToast.show(mActivity, msg);
	}

}
