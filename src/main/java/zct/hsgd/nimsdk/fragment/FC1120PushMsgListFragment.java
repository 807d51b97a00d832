/*
 * Shows the user's push messages in a pull-to-refresh list and opens a screen chosen by a
 * message's pagetype when a row is tapped. The first load starts from onResourceDownloadSuccess
 * with page 1. Retail-express builds fetch through the message-box manager; other builds send a
 * WinProtocol370 request. Both paths end in receiveMsgFromSer, which saves the totals and the
 * unread count and posts a MyRunnable to the UI thread to redraw. Tapping an unread message sends
 * the same protocol with that message's id; the reply redraws only that row and reports the new
 * unread count to the IOnUnreadNumChanged listener.
 */
package zct.hsgd.nimsdk.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import zct.hsgd.component.common.WinResBaseFragment;
import zct.hsgd.component.libadapter.qcloud.WinQCloudHelper;
import zct.hsgd.component.libadapter.wincordova.WinCordovaHelper;
import zct.hsgd.component.libadapter.winretail.WinRetailHelper;
import zct.hsgd.component.manager.usermanager.impl.MsgManagerImpl;
import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.component.naviengine.NaviTreecodeJump;
import zct.hsgd.component.protocol.datamodle.Item370PushMsg;
import zct.hsgd.component.protocol.datamodle.Result370PushMsg;
import zct.hsgd.component.protocol.newprotocol.IProtocolCallback;
import zct.hsgd.component.protocol.p3xx.WinProtocol370;
import zct.hsgd.component.protocol.p3xx.model.MsgBoxRequest;
import zct.hsgd.component.protocol.retailexpress.datamodle.WinPojoPager;
import zct.hsgd.component.resmgr.object.ResourceObjBase;
import zct.hsgd.component.widget.xlistview.XListView;
import zct.hsgd.nimsdk.R;
import zct.hsgd.nimsdk.intface.IOnUnreadNumChanged;
import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.Project;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.libadapter.newframe.ResponseData;
import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.protocol.IOnResultCallback;
import zct.hsgd.winbase.protocol.datemodel.ErrorInfoConstants;
import zct.hsgd.winbase.shared.WinBaseShared;
import zct.hsgd.winbase.utils.UtilsDate;
import zct.hsgd.winbase.utils.UtilsNetwork;
import zct.hsgd.winbase.utils.UtilsSharedPreferencesCommonSetting;
import zct.hsgd.winbase.winlog.WinLog;

public class FC1120PushMsgListFragment extends WinResBaseFragment implements
		AdapterView.OnItemClickListener, XListView.IXListViewListener {
	/**
	 * Preference keys for the totals of the last page-1 result, read back on the next load so
	 * paging bounds are known before any response arrives.
	 */
	private static final String KEY_TOTAL_COUNT = "pushmsg_371_total_count";
	private static final String KEY_TOTAL_PAGE = "pushmsg_371_total_page";
	private XListView mListView;
	protected List<Item370PushMsg> mDatas;
	private MessageAdapter mAdapter;
	private LinearLayout mNoMsg;
	private TextView mNoMessage;
	/**
	 * Page number of the last received result as the server reported it; onLoadMore asks for the
	 * page after it.
	 */
	private int mCurPage = 0;
	private int mTotalCount = 0;
	private int mTotalPage = 0;
	/**
	 * Tell MyRunnable whether to redraw from mDatas or fall back to queryLocal.
	 */
	private static final int TYPE_RESULT = 1;
	private static final int TYPE_NO_RESULT = 2;
	private String mMsgTime;
	/**
	 * The message last tapped; getData marks it read when the mark-read reply arrives.
	 */
	private Item370PushMsg mMsg;
	/**
	 * Set when a load has finished, whether by success, failure or the offline fallback; onRefresh
	 * ignores pulls while it is false, including before the first load ends.
	 */
	private boolean mIsResponse;
	/**
	 * The pending WinProtocol370 request, or null; queryDatas sends nothing while it is set.
	 */
	private WinProtocol370 mProtocol;
	private IOnUnreadNumChanged mUnreadNumChanged;
	private int mUnreadCount;

	@Override
	public void onResume() {
		super.onResume();
		// receiveMsgFromSer may have swapped mDatas for a new list, so the adapter is rebound to
		// it; update also re-sends the unread count.
		mAdapter.update(mDatas);
	}

	@SuppressWarnings("unchecked")
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		setContentView(R.layout.nim_frgt_push_msg_list, container, false);
		mListView = (XListView) findViewById(R.id.acvt_fc1130_msgs_listview);
		mNoMsg = (LinearLayout) findViewById(R.id.noMsgLL);
		mNoMessage = (TextView) findViewById(R.id.no_message);
		mListView.lsetXListViewListener(this);
		// Load-more starts off; updateAdapter turns it on only while pages remain beyond mCurPage.
		mListView.setPullLoadEnable(false);
		mListView.setPullRefreshEnable(true);
		mListView.setOnItemClickListener(this);
		// The list must exist before the adapter and the first query below use it.
		mDatas = new ArrayList<>();
		mAdapter = new MessageAdapter(mDatas);
		mListView.setAdapter(mAdapter);
		onResourceDownloadSuccess();
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onLoadMore() {
		// queryDatas stops at once if this page is past the known total.
		queryDatas(mCurPage + 1);
	}

	@Override
	public void onRefresh() {
		// The flag is cleared before querying, so further pulls are dropped until this load ends.
		if (mIsResponse) {
			mIsResponse = false;
			mListView.setRefreshTime(UtilsDate.getNow());
			queryDatas(1);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int i,
			long position) {
		// the list has a header view, so list positions are shifted by one
		if (i - 1 < mDatas.size() && position >= 0) {
			// Example: list position 3 opens mDatas.get(2).
			mMsg = mDatas.get(i - 1);
			if (mMsg != null && mMsg.isReaded() == 0) {
				String username = mUserInfo.getString("mobile");
				String mobileNum = mUserInfo.getString("mobile");
				// Mark-read request for this message; the jump below happens without waiting for
				// its reply.
				requestMsgProtocol(mCurPage, username, mobileNum, mMsg.getMsgId());
			}
			if (mMsg == null)
				return;

			String treeCode = mMsg.getTreedCode();
			String pagetype = mMsg.getPagetype();
			boolean windOrNot = false;
			// Pagetypes 3, 8 and 12 open order details, with treeCode passed as the order number.
			if ("3".equals(pagetype) || "8".equals(pagetype) || "12".equals(pagetype)) {
				windOrNot = true;
			}
			// Pagetype 0 with a treeCode opens treeCode as web content. A message with an empty
			// pagetype, or with any other pagetype and a treeCode, goes through NaviTreecodeJump.
			if (!TextUtils.isEmpty(pagetype) && "0".equals(pagetype) && !TextUtils.isEmpty(treeCode)) {
				Class webClass = WinCordovaHelper.getWebContentFragment();
				if (webClass != null) {
					Intent intent = new Intent(mActivity, webClass);
					Bundle bundle = new Bundle();
					bundle.putBoolean("islocal", false);
					bundle.putString("contenttitle", getString(R.string.lookup_msg));
					bundle.putString("contentdir", treeCode);
					bundle.putInt("back_finish", 1);
					bundle.putBoolean("force_close_closedBt", true);
					intent.putExtras(bundle);
					NaviEngine.doJumpForward(mActivity, intent);
				}
			} else if (!TextUtils.isEmpty(pagetype) && windOrNot) {
				Bundle bundle = new Bundle();
				Intent intent = new Intent();
				bundle.putString("key_orderno", treeCode);
				if (Project.isWinretaildealer()) {
					// Only the first matching project flavor is used; with none, nothing opens.
					WinRetailHelper.toRetailDealerOrderInfo(mActivity, intent, bundle);
				} else if (Project.isWinretailsaler()) {
					WinRetailHelper.toRetailSalerOrderInfo(mActivity, intent, bundle);
				} else if (Project.isWinretailsr()) {
					WinRetailHelper.toRetailLsrOrderInfo(mActivity, intent, bundle);
				} else if (Project.isWinretailexpress()) {
					WinRetailHelper.toRetailExpressOrderInfo(mActivity, intent, bundle);
				}
			} else if (!TextUtils.isEmpty(pagetype) && pagetype.equals("7")) {
				if (Project.isWinretaildealer()) {
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					// treeCode must hold a decimal integer here, as Integer.parseInt throws
					// otherwise.
					bundle.putInt("DealerID", Integer.parseInt(treeCode));
					WinRetailHelper.toDealerListRetail(mActivity, intent, bundle);
				}
			} else if (!TextUtils.isEmpty(pagetype) && pagetype.equals("6")) {
				if (!TextUtils.isEmpty(treeCode)) {
					WinQCloudHelper.toPlayerActivity(treeCode, mActivity, false);
				}
			} else if (!TextUtils.isEmpty(pagetype) && pagetype.equals("10")) {
				Bundle bundle = new Bundle();
				Intent intent = new Intent();
				bundle.putString("key_orderno", treeCode);
				WinRetailHelper.toRetailExpressOrderInfo(mActivity, intent, bundle);
			} else if (!TextUtils.isEmpty(pagetype) && pagetype.equals("11")) {
				Bundle bundle = new Bundle();
				Intent intent = new Intent();
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				bundle.putString("user_code", treeCode);
				WinRetailHelper.toHuiTvMineOther(mActivity, intent, bundle);
			} else {
				if (!TextUtils.isEmpty(treeCode)) {
					NaviTreecodeJump naviTreecodeJump = new NaviTreecodeJump(mActivity);
					naviTreecodeJump.doJump(treeCode);
				}
			}

		}
	}

	@Override
	protected void onResourceDownloadSuccess() {
		// Restores the totals saved by receiveMsgFromSer, so the page bound in queryDatas and the
		// total count sent by the protocol apply before any new response.
		mTotalCount = UtilsSharedPreferencesCommonSetting.getIntValue(KEY_TOTAL_COUNT);
		mTotalPage = UtilsSharedPreferencesCommonSetting.getIntValue(KEY_TOTAL_PAGE);
		queryDatas(1);
	}

	/**
	 * Fallback when nothing can be fetched: it empties the list, shows the empty view, resets to
	 * page 1 and marks the load finished so a refresh can retry.
	 */
	private void queryFromLocal() {
		mIsResponse = true;
		mCurPage = 1;
		mDatas.clear();
		checkIfHavinMessage();
		mAdapter.update(mDatas);
		listViewStop();
		mListView.setPullLoadEnable(false);
	}

	private void checkIfHavinMessage() {
		if (mDatas != null && mDatas.size() > 0) {
			mNoMsg.setVisibility(View.GONE);
		} else {
			mNoMsg.setVisibility(View.VISIBLE);
		}
	}

	private void listViewStop() {
		mListView.stopLoadMore();
		mListView.stopRefresh();
	}

	private void queryDatas(final int curpage) {
		// Example: with mTotalPage 3, a request for page 4 only stops the indicators; mTotalPage 0
		// means unknown and never blocks.
		if (mTotalPage > 0 && mTotalPage < curpage) {
			listViewStop();
			return;
		}

		// Only the first page of an empty list takes the offline fallback; any other request is
		// still sent.
		if (!UtilsNetwork.isNetworkConnected(mActivity) && curpage == 1
				&& mDatas.isEmpty()) {
			queryFromLocal();
			return;
		}

		if (mProtocol != null) {
			listViewStop();
			return;
		}
		String username = mUserInfo.getString("mobile");
		String mobileNum = mUserInfo.getString("mobile");
		// This path always asks for page 1 with size 1000, whatever page was requested; curpage is
		// used only for the UI fallback.
		if (Project.isWinretailexpress()) {
			int count = UtilsSharedPreferencesCommonSetting
					.getIntValue("pushmsg_371_total_count");
			MsgBoxRequest request = new MsgBoxRequest();
			request.setUsername(username);
			request.setCurPage(1);
			request.setTotalCount(count);
			request.setMobileNum(mobileNum);
			request.setPageNo(1);
			request.setPageSize(1000);
			request.setFilter(WinBaseShared.getShared(WinBase.getApplicationContext(), "key_org_code"));
			MsgManagerImpl.getInstance().getMsgBox(request, getWRP(new IProtocolCallback<WinPojoPager<Item370PushMsg>>() {
				@Override
				public void onSuccessful(ResponseData<WinPojoPager<Item370PushMsg>> data) {
					// Converting the pager lets both request paths share receiveMsgFromSer.
					Result370PushMsg result = parseToLocalResult(data.getData());
					receiveMsgFromSer(result, curpage);
				}

				@Override
				public void onFailure(ResponseData data) {
					// A failure still ends the load, so a later pull can retry.
					mIsResponse = true;
					listViewStop();
					String msg = data.getSubMessage();
					if (!TextUtils.isEmpty(msg)) {
						WinToast.show(mActivity, msg);
					}
				}

				@Override
				public void onDone() {
					removeStrongReference(this);
				}
			}));
		} else {
			requestMsgProtocol(curpage, username, mobileNum, null);
		}
	}
	private void requestMsgProtocol(final int curpage, String username, String mobileNum, final String msgId) {
		// msgId is null for a list query and set for a mark-read; the total count sent is the last
		// known one.
		final WinProtocol370 protocol = new WinProtocol370(mActivity, username, null, curpage, mTotalCount, mobileNum, msgId);
		// The local copy lets getData read this request's own result even after mProtocol has been
		// replaced.
		mProtocol = protocol;
		mProtocol.setFilter(WinBaseShared.getShared(WinBase.getApplicationContext(), "key_org_code"));
		passParameterForSubClass(mProtocol);
		mProtocol.setCallback(getWRP(new IOnResultCallback() {
			@Override
			public void onProtocolResult(int type, Response response, String txt) {
				removeStrongReference(this);
				getData(response, curpage, msgId, protocol);
			}
		}));
		mProtocol.sendRequest(false);
	}

	/**
	 * Empty hook called before every send, list query or mark-read, so subclasses can add request
	 * parameters.
	 */
	public void passParameterForSubClass(WinProtocol370 protocol) {

	}

	/**
	 * The result is read from the request's own protocol; mProtocol, while still that request, is
	 * cleared at the end on every path, which allows the next query.
	 */
	private void getData(Response response, final int curPage, final String msgID, WinProtocol370 protocol) {
		// On error no data changes, so a message whose mark-read failed stays unread.
		if (response.mError != 0) {
			mIsResponse = true;
			listViewStop();
			String msg = ErrorInfoConstants.getErrMsg(response.mError);
			if (!TextUtils.isEmpty(msg)) {
				WinToast.show(mActivity, msg);
			}
		} else {
			if (TextUtils.isEmpty(msgID)) {
				Result370PushMsg result = protocol.getResult();
				receiveMsgFromSer(result, curPage);
			} else {
				// Mark-read reply: mMsg is flagged read, and only its visible row is redrawn.
				mMsg.setReaded(1);
				updateSingleRow(msgID);
				// The server's unread count is saved under push_msg_unread and sent to the
				// listener.
				mUnreadCount = protocol.getResult().getUnreadCount();
				UtilsSharedPreferencesCommonSetting.setIntValue("push_msg_unread", mUnreadCount);
				onUnreadNumChanged();
			}
		}
		if (mProtocol == protocol) {
			mProtocol = null;
		}
	}

	/**
	 * Finds the visible row for msgId and rebinds its view through getView, so only that row is
	 * redrawn. List positions include the header: the adapter index is pos - 1 and the child index
	 * is pos - first. Example: if first is 0 and the message is at pos 2, child 2 is rebound with
	 * item 1. Header positions return null and are skipped.
	 */
	private void updateSingleRow(String msgId) {

		try {
			final int first = mListView.getFirstVisiblePosition();
			final int last = mListView.getLastVisiblePosition();
			for (int pos = first; pos <= last; pos++) {
				if (mListView.getItemAtPosition(pos) == null)
					continue;
				Item370PushMsg msg = (Item370PushMsg) mListView.getItemAtPosition(pos);
				if (TextUtils.equals(msg.getMsgId(), msgId)) {
					final View view = mListView.getChildAt(pos - first);
					mAdapter.getView(pos - 1, view, mListView);
					break;
				}
			}
		} catch (Exception e) {
			// An exception is logged and the row is left as drawn.
			WinLog.e(e);
		}
	}

	/**
	 * Copies the pager's page number, items and totals into a Result370PushMsg.
	 */
	private Result370PushMsg parseToLocalResult(WinPojoPager<Item370PushMsg> pojoPager) {
		Result370PushMsg result = new Result370PushMsg("");
		result.setCurPage(pojoPager.getCurPage());
		result.setItems(pojoPager.getData());
		result.setTotalCount(pojoPager.getTotalCount());
		result.setTotalPage(pojoPager.getTotalPages());
		return result;
	}

	private void receiveMsgFromSer(final Result370PushMsg result, final int curpage) {
		// Any response, even a null result, ends the load.
		mIsResponse = true;
		if (result != null) {
			mCurPage = result.getCurPage();
			// Totals come only from page 1 and are saved for the next load.
			if (mCurPage == 1) {
				mTotalCount = result.getTotalCount();
				mTotalPage = result.getTotalPage();
				UtilsSharedPreferencesCommonSetting.setIntValue(KEY_TOTAL_COUNT, mTotalCount);
				UtilsSharedPreferencesCommonSetting.setIntValue(KEY_TOTAL_PAGE, mTotalPage);
			}
			mUnreadCount = result.getUnreadCount();
			UtilsSharedPreferencesCommonSetting.setIntValue("push_msg_unread", mUnreadCount);
			// Page 1 replaces the current list; later pages are appended to it.
			if (mCurPage > 1 && mDatas != null && result.getItems() != null) {
				// Example: 20 shown plus 20 from page 2 gives 40. The merge builds a new list, so
				// the adapter keeps the old one until updateAdapter passes this one in.
				List<Item370PushMsg> merged = new ArrayList<>(mDatas);
				merged.addAll(result.getItems());
				mDatas = merged;
			} else {
				// On page 1, or when the items are null, the list becomes the result's items,
				// which may be null; getCount treats null as empty.
				mDatas = result.getItems();
			}
			// The callback may arrive off the UI thread, so view work is posted to it.
			mActivity.runOnUiThread(new MyRunnable(this,TYPE_RESULT, curpage));
		} else {
			mActivity.runOnUiThread(new MyRunnable(this, TYPE_NO_RESULT, curpage));
		}

	}

	public void setOnUnreadNumChanged(IOnUnreadNumChanged unreadNumChanged) {
		mUnreadNumChanged = unreadNumChanged;
	}


	private void updateAdapter() {
		mAdapter.update(mDatas);
		checkIfHavinMessage();
		listViewStop();
		// Example: with 3 pages and page 2 shown, load-more is on; on page 3 it goes off.
		if (mTotalPage > mCurPage) {
			mListView.setPullLoadEnable(true);
		} else {
			mListView.setPullLoadEnable(false);
		}
	}

	private void queryLocal(int curpage) {
		// A null result on page 1 falls back to the empty state; on a later page the shown list is
		// kept and only the indicators stop.
		if (curpage == 1) {
			queryFromLocal();
		} else {
			listViewStop();
		}
	}
	/**
	 * Row views looked up once per inflated row and stored as its tag.
	 */
	static class ViewHolder {
		public TextView mTimeTv;
		public TextView mMsgTv;
		public TextView mSubTypeTv;
		public ImageView mMoreIv;
		public ImageView msgStatusIV;
		public View mSeparator;
	}
	class MessageAdapter extends BaseAdapter {
		/**
		 * A reference separate from the fragment's mDatas; update replaces it.
		 */
		List<Item370PushMsg> mDatas;

		public MessageAdapter(List<Item370PushMsg> data) {
			mDatas = data;
		}

		public int getCount() {
			return mDatas == null ? 0 : mDatas.size();
		}

		public Object getItem(int position) {
			return mDatas.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public void update(List<Item370PushMsg> data) {
			mDatas = data;
			// Each refresh also re-sends the last stored unread count.
			onUnreadNumChanged();
			notifyDataSetChanged();
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;

			if (convertView == null) {
				convertView = LayoutInflater.from(mActivity).inflate(R.layout.nim_item_push_msg, null);
				holder = new ViewHolder();
				holder.mMsgTv = (TextView) convertView.findViewById(R.id.item_fc_1130_msg_content);
				holder.mTimeTv = (TextView) convertView.findViewById(R.id.item_fc_1130_msg_time);
				holder.mMoreIv = (ImageView) convertView.findViewById(R.id.moreIV);
				holder.msgStatusIV = (ImageView) convertView.findViewById(R.id.msgStatusIV);
				holder.mSubTypeTv = (TextView) convertView.findViewById(R.id.item_fc_1130_msg_subtype);
				holder.mSeparator = convertView.findViewById(R.id.nim_item_push_msg_separator);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			Item370PushMsg msg = mDatas.get(position);
			mMsgTime = msg.getAlertTime();
			// isReaded 0 shows the unread dot; any other value shows the read one.
			if (msg.isReaded() == 0) {
				holder.msgStatusIV.setBackgroundResource(R.drawable.nim_shape_bg_img_msg_unread);
			} else {
				holder.msgStatusIV.setBackgroundResource(R.drawable.nim_shape_bg_img_msg_read);
			}
			holder.mTimeTv.setText(mMsgTime);
			holder.mMsgTv.setText(msg.getMessage());
			String treeCode = msg.getTreedCode();
			// The arrow is hidden when a message has no treeCode or its treeCode is the root tree
			// code.
			if (TextUtils.isEmpty(treeCode) || treeCode.equals(ResourceObjBase.getRootTreeCode())) {
				holder.mMoreIv.setVisibility(View.GONE);
			} else {
				holder.mMoreIv.setVisibility(View.VISIBLE);
			}

			// The last row has no separator below it.
			if (position != getCount() - 1)
				holder.mSeparator.setVisibility(View.VISIBLE);
			else
				holder.mSeparator.setVisibility(View.GONE);
			return convertView;
		}
	}
	private void onUnreadNumChanged() {
		if (mUnreadNumChanged != null) {
			// The listener receives mUnreadCount with a fixed second argument of 1.
			mUnreadNumChanged.onUnreadNumChanged(mUnreadCount, 1);
		}
	}

	/**
	 * Holds the fragment weakly, so a posted update does not keep it reachable; if it has been
	 * collected, run does nothing.
	 */
	private static class MyRunnable implements Runnable  {
		private WeakReference<FC1120PushMsgListFragment> mWrf;
		private int mType;
		private int mCurPage;

		public MyRunnable(FC1120PushMsgListFragment fragment, int type, int curpage) {
			mWrf = new WeakReference<>(fragment);
			mType = type;
			mCurPage = curpage;
		}

		@Override
		public void run() {
			FC1120PushMsgListFragment fragment = mWrf.get();
			if (fragment == null) {
				return;
			}
			if (mType == TYPE_RESULT) {
				fragment.updateAdapter();
			} else if (mType == TYPE_NO_RESULT) {
				fragment.queryLocal(mCurPage);
			}
		}
	}
}
