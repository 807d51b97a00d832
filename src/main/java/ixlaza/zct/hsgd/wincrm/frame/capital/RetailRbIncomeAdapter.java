/*
 * Recycler adapter for the income list. Each row shows the order number, creation time and amount,
 * each after a string-resource prefix. It also shows a fee line only when the commission amount is
 * positive. createViewHolder inflates each row, and onBindViewHolder hands the record to the inner
 * ViewHolder, which reads the outer mContext for its strings.
 */
package ixlaza.zct.hsgd.wincrm.frame.capital;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.math.BigDecimal;
import java.util.List;

import ixlaza.zct.hsgd.wincrm.R;

import zct.hsgd.component.protocol.winretailrb.p6xx.model.RecordResponse;
import zct.hsgd.wingui.winlistview.winrecycleview.BaseRecyclerAdapter;

public class RetailRbIncomeAdapter extends BaseRecyclerAdapter<RetailRbIncomeAdapter.ViewHolder, RecordResponse.RecordInfo> {
    private Context mContext;

    /**
     * The list is raw-typed, but its elements must be RecordResponse.RecordInfo, the type
     * onBindViewHolder receives.
     */
    public RetailRbIncomeAdapter(Context context, List dataList) {
        super(dataList);
        this.mContext = context;
    }

    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder holderInterface, int position, RecordResponse.RecordInfo data) {
        // The cast holds because createViewHolder only ever builds this ViewHolder type.
        ViewHolder holder = (ViewHolder) holderInterface;
        holder.fillData(data);
    }

    @Override
    public ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup viewGroup, int i) {
        // Inflating with a null parent means the layout_ attributes on the item layout's root are
        // not applied.
        View v = inflater.inflate(R.layout.ixlaza_item_withdraw_cash_incoming, null);
        return new ViewHolder(v);
    }

    /**
     * Non-static so fillData can use the adapter's mContext.
     */
    class ViewHolder extends BaseRecyclerViewHolder {
        private TextView mName;
        private TextView mTime;
        private TextView mAmount;
        private TextView mMsg;
        private TextView mFeeInfo;

        public ViewHolder(View itemView) {
            super(itemView);
            mName = itemView.findViewById(R.id.name);
            mTime = itemView.findViewById(R.id.time);
            mMsg = itemView.findViewById(R.id.msg);
            mAmount = itemView.findViewById(R.id.amount);
            mFeeInfo = itemView.findViewById(R.id.charge_fee);
        }

        public void fillData(RecordResponse.RecordInfo recordInfo) {
            mName.setText(mContext.getString(R.string.order_withdraw) + recordInfo.getOrderNo());
            mTime.setText(recordInfo.getCreated());
            mAmount.setText(mContext.getString(R.string.withdraw_add) + recordInfo.getMoney());
            // The commission string is parsed as a BigDecimal, so null or non-numeric values
            // throw; "0.50" shows the fee row and "0" hides it. Both branches set visibility
            // because holders are reused, so a row shown for one record must be hidden again for
            // the next.
            if(new BigDecimal(recordInfo.getCmmsAmt()).compareTo(BigDecimal.ZERO)>0) {
                mMsg.setVisibility(View.VISIBLE);
                mFeeInfo.setVisibility(View.VISIBLE);
                mFeeInfo.setText(mContext.getString(R.string.withdraw_delete)+recordInfo.getCmmsAmt());
            }else{
                mMsg.setVisibility(View.GONE);
                mFeeInfo.setVisibility(View.GONE);
            }
        }
    }
}
