/*
 * Binds each withdrawal record to a list row showing the destination label, creation time, amount
 * and status. ViewHolder reads every field from RecordResponse.RecordInfo in fillData. Rows are
 * reused, so each bind sets the visibility and colour of every view it changes again.
 */
package ixlaza.zct.hsgd.wincrm.frame.capital;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import ixlaza.zct.hsgd.wincrm.R;

import zct.hsgd.component.protocol.winretailrb.p6xx.model.RecordResponse;
import zct.hsgd.wingui.winlistview.winrecycleview.BaseRecyclerAdapter;

/**
 * @Description 终端--零售rb(分佣)-提现记录(记录适配器)
 */
public class RetailRbRecordAdapter extends BaseRecyclerAdapter<RetailRbRecordAdapter.ViewHolder, RecordResponse.RecordInfo> {
	
	/**
	 * Supplies the string and colour resources used while binding.
	 */
	private Context mContext;

	public RetailRbRecordAdapter(Context context, List<RecordResponse.RecordInfo> datas) {
		super(datas);
		mContext = context;
	}

	/**
	 * Casts to this adapter's ViewHolder because createViewHolder is the only place holders are
	 * made.
	 */
	@Override
	public void onBindViewHolder(
			BaseRecyclerAdapter<ViewHolder, RecordResponse.RecordInfo>.BaseRecyclerViewHolder holder, int position,
			RecordResponse.RecordInfo data) {
		((ViewHolder) holder).fillData(data);

	}

	@Override
	public ViewHolder createViewHolder(LayoutInflater parent,
			ViewGroup viewGroup, int indexViewType) {
		View view = parent.inflate(R.layout.ixlaza_item_withdraw_cash_information, null);
		return new ViewHolder(view);
	}

	class ViewHolder extends BaseRecyclerAdapter.BaseRecyclerViewHolder{
		
		private TextView mName;
		private TextView mTime;
		private TextView mAmount;
		private TextView mCashInfo;
		private TextView mErrorMessage;
		/**
		 * Original colours of the status text, saved so a success row can drop the in-progress or
		 * failure colour left over from a reused row.
		 */
		private ColorStateList mDefaultCashInfoColors;

		public ViewHolder(View itemView) {
			super(itemView);
			 mName = (TextView) itemView.findViewById(R.id.name);
			 mTime  = (TextView) itemView.findViewById(R.id.tv_date);
			 mAmount = (TextView) itemView.findViewById(R.id.amount);
			 mCashInfo = (TextView) itemView.findViewById(R.id.tv_cash_info);
			 mErrorMessage = (TextView) itemView.findViewById(R.id.tv_error_message);
			 mDefaultCashInfoColors = mCashInfo.getTextColors();
		}
		
		public void fillData(RecordResponse.RecordInfo mInfo) {
			// Type 1 is labelled as a wallet withdrawal, and every other value as a bank card.
			if(mInfo.getFlowDirectionType()==1){
				mName.setText(R.string.withdraw_wechat_wallet);
			}else{
				mName.setText(R.string.withdraw_to_card);
			}
			// The time view shows the created value, or is cleared when it is empty.
			if(mInfo.getCreated()!=null&&!TextUtils.isEmpty(mInfo.getCreated())){
			  mTime.setText(mInfo.getCreated());
			}else{
			  mTime.setText("");
			}
			mAmount.setText(mInfo.getTotalFee());
			// Status 0 shows in progress with the fee in colour C23, and 1 shows success in the
			// default colours. Any other value shows failure in C4 and reveals the callback reason
			// row, which the first two hide again.
			if(mInfo.getCallbackStatus() == 0){
				mErrorMessage.setVisibility(View.GONE);
				mCashInfo.setText(String.format(mContext.getString(R.string.withdraw_doing), mInfo.getCmmsAmt()));
				mCashInfo.setTextColor(mContext.getResources().getColor(R.color.C23));
			}else if(mInfo.getCallbackStatus() == 1){
			    mErrorMessage.setVisibility(View.GONE);
			    mCashInfo.setText(String.format(mContext.getString(R.string.withdraw_success), mInfo.getCmmsAmt()));
			    mCashInfo.setTextColor(mDefaultCashInfoColors);
			}else{
				mErrorMessage.setVisibility(View.VISIBLE);
				mErrorMessage.setText(mContext.getString(R.string.reason)+mInfo.getCallbackReason());
				mCashInfo.setText(mContext.getString(R.string.withdraw_fail));
				mCashInfo.setTextColor(mContext.getResources().getColor(R.color.C4));
			}
		 }
	
	}

}
