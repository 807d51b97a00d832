/*
 * ListView adapter that shows pushed messages with the view-holder pattern. The list is held by
 * reference and replaced through update, which also refreshes the view. Each row gets an unread
 * label, plus an icon and two text colours chosen by the message subtype. It also shows the page
 * type description as its first line and the message as its second. The "more" arrow is hidden on
 * every row.
 */
package ixlaza.zct.hsgd.wincrm.frame.message;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import ixlaza.zct.hsgd.wincrm.R;
import ixlaza.zct.hsgd.wincrm.frame.message.domain.Item7011PushMsg;
import ixlaza.zct.hsgd.wincrm.frame.message.domain.MessageType;

import zct.hsgd.component.resmgr.object.ResourceObjBase;
import zct.hsgd.winbase.WinBase;

public class MessageAdapter extends BaseAdapter{
    /**
     * Held by reference, not copied. A null list counts as empty in getCount, but getItem and
     * getView index it directly.
     */
    List<Item7011PushMsg> mDatas;
    /**
     * Used only for colour lookups; inflation uses the application instead.
     */
    Context mContext;

    public MessageAdapter(List<Item7011PushMsg> datas, Context context) {
        mDatas = datas;
        mContext = context;
    }

    @Override
    public int getCount() {
        if (mDatas == null) {
            return 0;
        }
        return mDatas.size();
    }

    @Override
    public Object getItem(int i) {
        // No bounds check, so an index outside the list throws from List.get.
        return mDatas.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position serves as the ID, so IDs are not stable across update.
        return i;
    }

    /**
     * Swaps the reference and redraws; passing null shows an empty list.
     */
    public void update(List<Item7011PushMsg> datas) {
        mDatas = datas;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            // Inflating with a null parent means the root's layout_ attributes from the XML are
            // not applied.
            view = LayoutInflater.from(WinBase.getApplication()).inflate(R.layout.ixlaza_messsage_item_pm, null);
            viewHolder = new ViewHolder();
            viewHolder.mMsgTv = (TextView) view.findViewById(R.id.item_fc_1130_msg_content);
            viewHolder.mTimeTv = (TextView) view.findViewById(R.id.item_fc_1130_msg_time);
            viewHolder.mMoreIv = (ImageView) view.findViewById(R.id.moreIV);
            viewHolder.msgStatusIV = (ImageView) view.findViewById(R.id.msgStatusIV);
            viewHolder.mSubTypeTv = (TextView) view.findViewById(R.id.item_fc_1130_msg_subtype);
            // Storing the holder as the tag lets recycled rows skip the findViewById calls.
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        Item7011PushMsg data = mDatas.get(i);
        // isReaded 0 shows the unread label. Any other value sets the read text but keeps it
        // INVISIBLE, so the slot still takes space. Both branches set text and visibility because
        // rows are recycled.
        if (data.isReaded() == 0) {
            viewHolder.mSubTypeTv.setText(R.string.rb_message_message_unread);
            viewHolder.mSubTypeTv.setVisibility(View.VISIBLE);
        } else {
            viewHolder.mSubTypeTv.setText(R.string.rb_message_message_read);
            viewHolder.mSubTypeTv.setVisibility(View.INVISIBLE);
        }
        // Each known subtype sets the icon and both colours. Every branch has to set all three, or
        // a recycled row would keep the previous row's look. For example, a row reused from a
        // NEWORDER message for an unknown subtype would keep the new-order icon without the
        // setImageDrawable(null) below.
        if (data.getMsgSubType() == MessageType.NEWORDER.getValue()) {
            viewHolder.msgStatusIV.setImageResource(R.drawable.ixlaza_icon_msg_new_order);
            viewHolder.mMsgTv.setTextColor(mContext.getResources().getColor(R.color.C44));
            viewHolder.mTimeTv.setTextColor(mContext.getResources().getColor(R.color.C20));
        } else if (data.getMsgSubType() == MessageType.FINISHORDER.getValue()) {
            viewHolder.msgStatusIV.setImageResource(R.drawable.ixlaza_icon_msg_finished_order);
            viewHolder.mMsgTv.setTextColor(mContext.getResources().getColor(R.color.C10));
            viewHolder.mTimeTv.setTextColor(mContext.getResources().getColor(R.color.C11));
        } else if (data.getMsgSubType() == MessageType.REFUNDED.getValue()) {
            viewHolder.msgStatusIV.setImageResource(R.drawable.ixlaza_icon_msg_refunded_order);
            viewHolder.mMsgTv.setTextColor(mContext.getResources().getColor(R.color.C10));
            viewHolder.mTimeTv.setTextColor(mContext.getResources().getColor(R.color.C11));
        } else if (data.getMsgSubType() == MessageType.CANCLED.getValue()) {
            viewHolder.msgStatusIV.setImageResource(R.drawable.ixlaza_icon_msg_cancle_order);
            viewHolder.mMsgTv.setTextColor(mContext.getResources().getColor(R.color.C10));
            viewHolder.mTimeTv.setTextColor(mContext.getResources().getColor(R.color.C11));
        } else if (data.getMsgSubType() == MessageType.APPLICATIONREFUND.getValue()) {
            viewHolder.msgStatusIV.setImageResource(R.drawable.ixlaza_icon_msg_application_for_refund);
            viewHolder.mMsgTv.setTextColor(mContext.getResources().getColor(R.color.C3));
            viewHolder.mTimeTv.setTextColor(mContext.getResources().getColor(R.color.C43));
        } else if (data.getMsgSubType() == MessageType.REQUESTMONEY.getValue()) {
            viewHolder.msgStatusIV.setImageResource(R.drawable.ixlaza_icon_msg_request_money);
            viewHolder.mMsgTv.setTextColor(mContext.getResources().getColor(R.color.C3));
            viewHolder.mTimeTv.setTextColor(mContext.getResources().getColor(R.color.C43));
        } else if (data.getMsgSubType() == MessageType.SELFFOUND.getValue()) {
            viewHolder.msgStatusIV.setImageResource(R.drawable.ixlaza_icon_msg_self_order);
            viewHolder.mMsgTv.setTextColor(mContext.getResources().getColor(R.color.C3));
            viewHolder.mTimeTv.setTextColor(mContext.getResources().getColor(R.color.C11));
        } else if (data.getMsgSubType() == MessageType.MONEYSUCCESS.getValue()) {
            viewHolder.msgStatusIV.setImageResource(R.drawable.ixlaza_icon_msg_request_money_success);
            viewHolder.mMsgTv.setTextColor(mContext.getResources().getColor(R.color.C10));
            viewHolder.mTimeTv.setTextColor(mContext.getResources().getColor(R.color.C11));
        } else if (data.getMsgSubType() == MessageType.MONEYFAILED.getValue()) {
            viewHolder.msgStatusIV.setImageResource(R.drawable.ixlaza_icon_msg_request_money_failed);
            viewHolder.mMsgTv.setTextColor(mContext.getResources().getColor(R.color.C10));
            viewHolder.mTimeTv.setTextColor(mContext.getResources().getColor(R.color.C11));
        } else if (data.getMsgSubType() == MessageType.HUIMESSAGE.getValue()) {
            viewHolder.msgStatusIV.setImageResource(R.drawable.ixlaza_icon_msg_hxd);
            viewHolder.mMsgTv.setTextColor(mContext.getResources().getColor(R.color.C44));
            viewHolder.mTimeTv.setTextColor(mContext.getResources().getColor(R.color.C20));
        } else {
            viewHolder.msgStatusIV.setImageDrawable(null);
            viewHolder.mMsgTv.setTextColor(mContext.getResources().getColor(R.color.C16));
            viewHolder.mTimeTv.setTextColor(mContext.getResources().getColor(R.color.C11));
        }

        // The first text view shows the page type description, and the view held as mTimeTv shows
        // the message body.
        viewHolder.mMsgTv.setText(data.getPageTypeDesc());
        viewHolder.mTimeTv.setText(data.getMessage());
        // Both branches set GONE, so the tree code check makes no visible difference and the arrow
        // never shows.
        if (TextUtils.isEmpty(data.getTreedCode()) || data.getTreedCode().equals(ResourceObjBase.getRootTreeCode())) {
            viewHolder.mMoreIv.setVisibility(View.GONE);
        } else {
            viewHolder.mMoreIv.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * Caches the five child views of one row so getView does not look them up again.
     */
    static class ViewHolder {
        public TextView mMsgTv;
        public TextView mTimeTv;
        public ImageView mMoreIv, msgStatusIV;
        public TextView mSubTypeTv;
    }
}
