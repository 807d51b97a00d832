/*
 * Shows the signed-in user's delivery addresses and returns a chosen or updated address to the
 * calling screen as an activity result. The "checkAddress" extra picks the mode. Manage mode adds
 * a "new address" footer and a title button that toggles a delete mode. Check mode puts a "new
 * address" button in the title bar instead. getAddressListToView fetches the list through protocol
 * 111 and getAddressSuccess parses it into mList for the adapter. Deleting (operateAddress) and
 * returning from the edit screen with RESULT_OK both trigger that fetch again. The adapter reads
 * the fragment's mState and writes mCheckedPostion, so the title button and the rows share both
 * fields.
 */
package zct.hsgd.wincrm.frame.order;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import zct.hsgd.component.common.WinResBaseFragment;
import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.component.protocol.datamodle.AddressBook;
import zct.hsgd.component.protocol.datamodle.M152Request;
import zct.hsgd.component.protocol.p1xx.WinProtocol111;
import zct.hsgd.component.usermgr.IWinUserInfo;
import zct.hsgd.component.usermgr.WinUserManagerHelper;
import zct.hsgd.component.widget.WinImageView;
import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.protocol.IOnResultCallback;
import zct.hsgd.winbase.protocol.datemodel.ErrorInfoConstants;
import zct.hsgd.winbase.utils.UtilsScreen;
import zct.hsgd.winbase.winlog.WinLog;
import zct.hsgd.wincrm.frame.mall.manager.MallManager;
import zct.hsgd.wingui.windialog.WinDialog;
import zct.hsgd.wingui.winlistview.WinRecyclerView;
import zct.hsgd.wingui.winlistview.winrecycleview.BaseRecyclerAdapter;
import zct.hsgd.wingui.wintextview.WinTextView;

/**
 * 地址管理---查看界面
 *
 */

public class PreAddressCheckFragment extends WinResBaseFragment{

	/**
	 * The same list object goes to the adapter constructor and to setData; getAddressSuccess
	 * clears and refills it in place rather than replacing it.
	 */
	private ArrayList<AddressBook> mList;
	private WinRecyclerView mListView;
	private PreAddressAdapter mAdapter;
	private View mFooterView;
	/**
	 * 0 is normal mode and 1 is delete mode, in which every row shows its checkbox; only the
	 * manage-mode title button changes it.
	 */
	private int mState =0;
	private static final int OPERATE_ADDRESS_REQUEST_CODE = 2;
	/**
	 * Set by getAddressSuccess and read by setResultBackData to decide whether to report an
	 * emptied list.
	 */
	private boolean mIsAllDel =false;

	/**
	 * Index of the row whose checkbox was clicked last, or -1; the second title-button press
	 * deletes only this one row.
	 */
	private int mCheckedPostion = -1;
	private boolean mCheckAddress;// 是否为选择收货地址模式

	private WinTextView mEmptyWarnTv,mLoadingBtnTv;
	private WinImageView mEmptyWarnIv;
	private Drawable mNodraw;
	private Drawable mDraw;

	private WinProtocol111 mProtocol111;// 获地址信息
	/**
	 * The caller's current address; setResultBackData matches its id against the refreshed list to
	 * send back the updated copy.
	 */
	private AddressBook mAddressBook;

	/**
	 * Adds space pixels below every item and above the first item only, so the top edge and each
	 * gap get the same spacing without doubling.
	 */
	public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
		private int space;

		public SpacesItemDecoration(int space) {
			this.space = space;
		}

		@Override
		public void getItemOffsets(android.graphics.Rect outRect, View view,
				RecyclerView parent, RecyclerView.State state) {
			outRect.bottom = space;

			if (parent.getChildPosition(view) == 0) {
				outRect.top = space;
			}
		}
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		setContentView(R.layout.preorder_frgt_prod_address_list);
		mEmptyWarnTv = (WinTextView) findViewById(R.id.empty_warn_tv);
		mEmptyWarnIv = (WinImageView) findViewById(R.id.empty_warn_iv);
		mLoadingBtnTv = (WinTextView) findViewById(R.id.reloadbtn_tv);

		mFooterView = inflater.inflate(R.layout.preorder_footerview_boundcard, null);
		TextView tvAdd = (TextView) mFooterView.findViewById(R.id.tv_add);
		tvAdd.setText(getString(R.string.address_new));

		Intent in = getIntent();
		Bundle bundle = in.getExtras();
		// Defaults to false, which means manage mode.
		mCheckAddress = getIntent().getBooleanExtra("checkAddress", false);
		if(null!=bundle){
			Parcelable parcelable = bundle.getParcelable("shopping_addressbook");
			// Any other or missing parcelable leaves mAddressBook null, which sends
			// setResultBackData down its else branch.
			if(null!=parcelable&&parcelable instanceof AddressBook){
				mAddressBook = (AddressBook) parcelable;
			}
		}

		mListView = (WinRecyclerView) findViewById(R.id.list);
		mList = new ArrayList<AddressBook>();
		mAdapter = new PreAddressAdapter(mList);
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
		mListView.setLayoutManager(linearLayoutManager);
		mListView.setCustomAdapter(mAdapter);
		// The whole list comes from one request, so pull-to-refresh and paging are switched off.
		mListView.setRefreshEnabled(false);
		mListView.setLoadingMoreEnable(false);
		//点击监听
		mListView.setCustomItemOnLongClickListener(new BaseRecyclerAdapter.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(final View view, final int position, long id) {
				//创建位于列表上的长按弹出菜单(编辑，删除)的对话框
				class MyPopupDialog extends  WinDialog {
					private View.OnClickListener mListener;
					public MyPopupDialog(Context context) {
						super(context, R.style.win_popupdialog_style);
						setContentView(R.layout.preorder_frgt_prod_address_list_item_popupmenu);

					}
					public void setClicklistener(View.OnClickListener l){
						View delete = findViewById(R.id.id_delete);
						View edit = findViewById(R.id.id_edit);
						delete.setOnClickListener(l);
						edit.setOnClickListener(l);
					}
				}
				//新建一个长按弹出菜单
				final MyPopupDialog myPopupDialog = new MyPopupDialog(mActivity);
				//设置菜单的监听器
				myPopupDialog.setClicklistener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (v.getId() == R.id.id_delete) {
							//真正调用删除协议的地方
							operateAddress(2,mList.get(position).getAddressId());
						} else if (v.getId() == R.id.id_edit) {
							//编辑地址
							Intent intent = new Intent(mActivity,PreAdressNewFragment.class);
							intent.putExtra("address", mList.get(position));
							NaviEngine.doJumpForwardWithResult(mActivity, intent, OPERATE_ADDRESS_REQUEST_CODE);
						}

						// Dismissing also fires the OnDismissListener below, so the row highlight
						// is cleared on every way the popup closes.
						myPopupDialog.dismiss();
						//重置状态
						mAdapter.setselect(-1);
					}
				});

				myPopupDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						mAdapter.setselect(-1);
					}
				});
				myPopupDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						mAdapter.setselect(-1);

					}
				});

				// attr.y is computed as an offset from the screen's vertical midpoint, placing the
				// popup just below or above the pressed row.
				Window window = myPopupDialog.getWindow();
				WindowManager.LayoutParams attr = window.getAttributes();
				int[] location2 = new int[2];
				view.getLocationInWindow(location2);
				//得到当前view距离屏幕左上角的x,y
				int[] location = new int[2];
				view.getLocationOnScreen(location);
				int xOnScreen = location[0];
				int yOnScreen = location[1];

				int screenHeight = UtilsScreen.getScreenHeight(mActivity);
				int screenHeightCenter = screenHeight / 2;
				int dialogHeight = attr.height;
				//如果下面空间装得下
				if ((yOnScreen + view.getHeight() + view.getHeight()) < screenHeightCenter * 2 ) {
					//下面
					attr.y = yOnScreen - screenHeightCenter + view.getHeight() - 30;
				} else {
					//上面
					attr.y = yOnScreen - screenHeightCenter - view.getHeight() / 2;
				}

				window.setAttributes(attr);
				//弹出窗体
				showDialog(myPopupDialog);
				// Highlights the long-pressed row while the popup is open; the click, dismiss and
				// cancel handlers all reset it to -1.
				mAdapter.setselect(position);
				return false;
			}
		});

		// In both modes a tap puts the row's address on the activity's own intent under
		// "shopping_addressbook", sets RESULT_OK and leaves the screen.
		mListView.setCustomOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View view, int position, long id) {
				AddressBook addressBook = mList.get(position);
				Intent intent = mActivity.getIntent();
				intent.putExtra("shopping_addressbook",addressBook);
				setResult(Activity.RESULT_OK,intent);
				NaviEngine.doJumpBack(mActivity);
			}
		});
		//填充列表数据
		getAddressListToView();

		// Manage mode: the footer offers a new address and the trash icon toggles delete mode.
		if(!mCheckAddress){
			mListView.addFooterView(mFooterView);

			mTitleBarView.setRightBtnVisiable(View.VISIBLE);
			mNodraw = ContextCompat.getDrawable(mActivity, R.drawable.preorder_ic_cmmn_bank_delete_no);
			mDraw = ContextCompat.getDrawable(mActivity, R.drawable.preorder_ic_cmmn_bank_delete);
			mTitleBarView.setRightBtnResource(null, mDraw, mNodraw);
			mTitleBarView.setRightBtnListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					addClickEvent(mActivity, "RETAIL_ADDRESS_DEL_CLICK", "", "", getString(R.string.RETAIL_ADDRESS_DEL_CLICK));
					// 删除收货地址

					if (mState==0) {
						mState =1;
						mTitleBarView.setRightBtnResource(null, null, null);
						mTitleBarView.setRightBtnVisiable(View.VISIBLE);
						mTitleBarView.setRightBtnTitle(getString(R.string.text_done));
						mFooterView.setVisibility(View.GONE);
						mAdapter.notifyDataSetChanged();
					}else{
						// Second press leaves delete mode; mCheckedPostion is only reset to -1
						// after the server reports a successful delete.
						mState =0;

						//删除当前位置地址
						if(mCheckedPostion!=-1){
							//真正调用删除协议的地方
							operateAddress(2,mList.get(mCheckedPostion).getAddressId());
						}
						mAdapter.notifyDataSetChanged();
						mFooterView.setVisibility(View.VISIBLE);
						mTitleBarView.setRightBtnResource(null, mDraw, mNodraw);
						mTitleBarView.setRightBtnVisiable(View.VISIBLE);
					}
				}
			});

		}else{
			// Check mode: the title button opens the new-address screen, and a RESULT_OK return
			// refetches the list through onActivityResult.
			mTitleBarView.setRightBtnVisiable(View.VISIBLE);
			mTitleBarView.setRightBtnTitle(getString(R.string.address_new));
			mTitleBarView.getRightButton().getDefaultView().setTextSize(15);
			mTitleBarView.setRightColor(getResources().getColor(R.color.C16));
			mTitleBarView.setRightBtnListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					addClickEvent(mActivity, "RETAIL_ADDRESS_NEW_CLICK", "", mTreeCode, getString(R.string.RETAIL_ADDRESS_NEW_CLICK));
					Intent intent = new Intent(mActivity,PreAdressNewFragment.class);
					NaviEngine.doJumpForwardWithResult(mActivity, intent, OPERATE_ADDRESS_REQUEST_CODE);
				}
			});
			mFooterView.setVisibility(View.GONE);
		}

		// Title
		mTitleBarView.setTitle(getString(R.string.address_manager));
		// Runs the same result-and-back path as the hardware back key in onKeyDown.
		mTitleBarView.setBackListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResultBackData();
				NaviEngine.doJumpBack(mActivity);
			}
		});

		setPageInfo("FC_ADDRESSLIST", null, null, getString(R.string.address_manager));
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	

	/**
	 * Checkbox visibility is read from the fragment's mState at bind time, so every change of
	 * mState is followed by notifyDataSetChanged.
	 */
	public class PreAddressAdapter extends BaseRecyclerAdapter<PreAddressAdapter.PreAddressItem,AddressBook> {
		private int mselectedposition = - 1;
		private String preAddress;
		public PreAddressAdapter(List<AddressBook> list) {
			super(list);
		}
		//设置选中
		public void setselect(int position) {
			mselectedposition = position;
			notifyDataSetChanged();
		}
		@Override
		public void onBindViewHolder(BaseRecyclerAdapter<PreAddressItem, AddressBook>.BaseRecyclerViewHolder viewHolder,
				final int position, AddressBook item) {
			PreAddressItem holder = (PreAddressItem) viewHolder;
			holder.mAddressName.setText(item.getFirstName());
			holder.mAddressMobile.setText(item.getMobile());
			// Shows address2 before address1 behind a fixed label.
			preAddress = "地址: "+item.getAddress2()+item.getAddress1();
			holder.mAddressTv.setText(preAddress);

			if (mState==1) {
				holder.mBox.setVisibility(View.VISIBLE);
			}else{
				holder.mBox.setVisibility(View.GONE);

			}
			// The click handler below writes only mCheckedPostion; the item's own checked flag
			// stays as parsed.
			holder.mBox.setChecked(item.isChecked());
			holder.mBox.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Example: ticking row 3 stores 3, unticking it stores -1, and ticking row 1
					// then row 4 leaves 4.
					mCheckedPostion = ((CheckBox) v).isChecked() ? position : -1;
				}
			});
			//设置选中的背景
			holder.itemView.setSelected(mselectedposition == position);
			//点击编辑事件
			holder.mEdit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mActivity,PreAdressNewFragment.class);
					intent.putExtra("address", mList.get(position));
					NaviEngine.doJumpForwardWithResult(mActivity, intent, OPERATE_ADDRESS_REQUEST_CODE);
				}
			});
		}

		@Override
		public PreAddressItem createViewHolder(LayoutInflater layoutInflater,ViewGroup group, int i) {
			View v = layoutInflater.inflate(R.layout.preorder_item_mmbr_address, group, false);
			PreAddressItem holder = new PreAddressItem(v);
			return holder;
		}


		public class PreAddressItem extends BaseRecyclerViewHolder{
			TextView mAddressName;
			TextView mAddressMobile;
			TextView mAddressTv;
			CheckBox mBox;
			RelativeLayout mEdit;

			public PreAddressItem(final View v) {
				super(v);
				mAddressName = (TextView)v.findViewById(R.id.address_name_tv);
				mAddressMobile = (TextView)v.findViewById(R.id.address_mobile_tv);
				mAddressTv = (TextView)v.findViewById(R.id.address_tv);
				mBox = (CheckBox)v.findViewById(R.id.cb_check);
				mEdit = (RelativeLayout)v.findViewById(R.id.address_edit);
			}
		}
	}


	/***
	 * 地址操作协议
	 */
	private void operateAddress(int mOptype,String mAddressId ){
		//操作地址协议
		M152Request m152Request =new  M152Request();//操作地址协议
		IWinUserInfo mUserInfo=null;

		// The inherited mUserMgr is replaced only when the helper returns a manager; otherwise its
		// earlier value is kept.
		if (WinUserManagerHelper.getUserManager(mActivity) != null) {
			mUserMgr = WinUserManagerHelper.getUserManager(mActivity);
		}

		if(mUserMgr != null){
			if(mUserMgr.getUserInfo() != null) {
				mUserInfo = mUserMgr.getUserInfo();
			}
		}
		if(mUserInfo!=null){
			m152Request.setUserId(mUserInfo.getId());
		}

		m152Request.setOpType(""+mOptype );
		m152Request.setAddressId(""+mAddressId);
		showProgressDialog();
		MallManager.managerAddress(mActivity, m152Request, getWRP(new IOnResultCallback() {
			@Override
			public void onProtocolResult(int code, Response response, String protocolName) {
				removeStrongReference(this);
				hideProgressDialog();
				// Error codes 0 and 15200 are both handled as success.
				if (response.mError == 0 || response.mError == 15200) {
					mCheckedPostion = -1;
					getAddressListToView();

				} else {
					String errorMsg = ErrorInfoConstants.getErrMsg(String.valueOf(response.mError));
					if (!TextUtils.isEmpty(errorMsg)) {
						WinToast.show(mActivity, errorMsg);
					} else {
						WinToast.show(mActivity, R.string.mall_request_error);
					}
				}
			}
		}));
	}


	/**
	 * Builds the result on the activity's own incoming intent, so the original extras other than
	 * the passed-in address go back with it. If no extra case applies, for example an empty list
	 * while mIsAllDel is false, only RESULT_OK is set.
	 */
	private void setResultBackData() {
		Intent intent = mActivity.getIntent();
		if (mAddressBook != null) {
			intent.removeExtra("shopping_addressbook");
			// Every address was deleted: an empty string goes under "shopping_addressbooks" and
			// the method returns early.
			if(mIsAllDel&&mList.size()==0){
				intent.putExtra("shopping_addressbooks","");
				setResult(Activity.RESULT_OK,intent);
				return;
			}
			// Example with caller id A: list [A, B] sends the refreshed A as
			// "shopping_addressbook" and the list as "shopping_addressbooks"; list [B] sends only
			// the list; list [A] sends only A.
			for (AddressBook bookChecked:
				 mList) {
				if (mAddressBook.getAddressId().equals(bookChecked.getAddressId())) {
					intent.putExtra("shopping_addressbook", bookChecked);
				}else {
					intent.putExtra("shopping_addressbooks",mList);
				}
			}
		}else {
				// With no incoming address, the whole list goes back, even when it is empty.
				intent.putExtra("shopping_addressbooks",mList);
		}
		setResult(Activity.RESULT_OK,intent);
	}

	@Override
	public boolean onKeyDown(int keyCode, final KeyEvent event) {
		switch(keyCode){
			// Returning true consumes the back key so the base class does not handle it too; other
			// keys go to super.
			case KeyEvent.KEYCODE_BACK:{
				setResultBackData();
				NaviEngine.doJumpBack(mActivity);
				return true;
			}
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled edit or add leaves the list unchanged; only RESULT_OK triggers a refetch.
		if(resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
				case OPERATE_ADDRESS_REQUEST_CODE:
					getAddressListToView();//获取数据
					break;
			}
		}
	}

	/**
	 * Sends the user's id and stored "password" string, or two empty strings when no user is
	 * found. It keeps the returned protocol in mProtocol111 so the callback can unregister it.
	 */
	private void getAddressListToView() {
		// 协议111：获取用户的收货地址列表
		IWinUserInfo mUserInfo=null;
		if (WinUserManagerHelper.getUserManager(mActivity) != null) {
			mUserMgr = WinUserManagerHelper.getUserManager(mActivity);
		}

		if(mUserMgr != null) {
			mUserInfo = mUserMgr.getUserInfo();
		}
		String uId = "";
		String password = "";
		if(mUserInfo!=null){
			uId = mUserInfo.getId();
			password = mUserInfo.getString("password");
		}
		showProgressDialog();
		mProtocol111 = MallManager.getMallAddressList(mActivity, uId, password, getWRP(new IOnResultCallback() {
			@Override
			public void onProtocolResult(int code, Response response, String protocolName) {
				removeStrongReference(this);
				hideProgressDialog();
				// Any nonzero error code shows the service-error view instead of the list.
				if(response.mError==0){
					getAddressSuccess(response.mContent);
				}else{
					getAddressError();
				}
				// 需要手动回收
				if(mProtocol111!=null)mProtocol111.removeCallback();
			}
		}));
	}

	private void getAddressError(){
		WinToast.show(mActivity, R.string.mall_request_error);
		// 使内容为空得提示界面显示
		showlistview(false);
		mEmptyWarnTv.setText("网络或服务异常");
		mEmptyWarnIv.setImageResource(R.drawable.component_img_default_service_error);
	}

	/**
	 * Switches between the list and the empty or error view; the reload button reruns the fetch
	 * and gets its listener again each time the view is hidden.
	 */
	private void showlistview(boolean showflag){
		if (showflag) {
			mListView.setVisibility(View.VISIBLE);
			mEmptyWarnTv.setVisibility(View.GONE);
			mEmptyWarnIv.setVisibility(View.GONE);
			mLoadingBtnTv.setVisibility(View.GONE);
		}else {
			mListView.setVisibility(View.GONE);
			mEmptyWarnTv.setVisibility(View.VISIBLE);
			mEmptyWarnIv.setVisibility(View.VISIBLE);
			mLoadingBtnTv.setVisibility(View.VISIBLE);
			mLoadingBtnTv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					getAddressListToView();
				}
			});
		}
	}

	private void getAddressSuccess(String value){

		try {
			JSONObject json = new JSONObject(value);
			// Clearing happens before the key check, so a reply without "addresses" leaves an
			// empty list and ends in the "no data" view.
			mList.clear();
			if(json.has("addresses")){
				JSONArray array = new JSONArray(json.getString("addresses"));
				for(int i=0;i<array.length();i++){
					JSONObject object = array.getJSONObject(i);
					// This local variable shadows the mAddressBook field, which stays untouched.
					AddressBook mAddressBook = new AddressBook();
					mAddressBook.instance(object.toString());
					mList.add(mAddressBook);
				}
				// Manage mode: an empty result hides the trash button and sets mIsAllDel; a
				// non-empty one restores the icon. The footer is shown either way, even if delete
				// mode had hidden it.
				if(!mCheckAddress){
					if(mList.size()==0){
						mIsAllDel =true;
						mFooterView.setVisibility(View.VISIBLE);
						mTitleBarView.setRightBtnResource(null, null, null);
						mTitleBarView.setRightBtnVisiable(View.GONE);
					}else{
						mFooterView.setVisibility(View.VISIBLE);
						mTitleBarView.setRightBtnResource(null, mDraw, mNodraw);
						mTitleBarView.setRightBtnVisiable(View.VISIBLE);
					}
				}else{
					// Check mode sets mIsAllDel whatever the number of addresses.
					mIsAllDel =true;
				}
				mAdapter.setData(mList);
			} 
		} catch (JSONException e) {
			WinLog.e(e);
		}
		//查询数据为空显示提示
		if (mList.size() == 0){
			showlistview(false);
			mEmptyWarnTv.setText("暂无数据");
			mEmptyWarnIv.setImageResource(R.drawable.component_emptydata);
		} else {
			showlistview(true);
		}

	}
}
