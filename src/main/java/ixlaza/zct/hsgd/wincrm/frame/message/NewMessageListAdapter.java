/*
 * RecyclerView adapter for a message status list built on BaseRecyclerAdapter. Rows are bound from
 * the base class's mDataList, with each element cast to IMessageListAdapterDao. A row shows type,
 * info and read status text, and an icon picked by matching the type string against the status
 * constants. setDataSource replaces that base list and refreshes the view.
 */
package ixlaza.zct.hsgd.wincrm.frame.message;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import ixlaza.zct.hsgd.wincrm.R;
import ixlaza.zct.hsgd.wincrm.frame.message.domain.Item7011PushMsg;

import zct.hsgd.component.protocol.datamodle.Item370PushMsg;
import zct.hsgd.component.protocol.huitv.interfaces.ITvListAdapterIml;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.wingui.winlistview.winrecycleview.BaseRecyclerAdapter;

public class NewMessageListAdapter extends BaseRecyclerAdapter{

    /**
     * Status codes matched against getMessageType when binding; "1" and "4" have no branch of
     * their own and get the default icon.
     */
    public static final String IS_NO_EXAMINE = "0";
    public static final String IS_RECOMMEND = "1";
    public static final String IS_NO_SHELF = "2";
    public static final String IS_EXAMINE = "3";
    public static final String IS_DEL_VIDEO = "4";

    private Activity mActivity;
    private ViewGroup.LayoutParams mLayoutItemParams;
    private RelativeLayout.LayoutParams mLayoutParams;
    private IClickDvListener mListener = null;
    private List<Item7011PushMsg> mDatas;

    /**
     * This two-argument override does nothing; all row content is set in the three-argument
     * overload below.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {

    }

    public interface IClickDvListener{
        void onClickDelVideoBtn(ITvListAdapterIml itemData);

    }

    /**
     * The list goes to the base class, and a separate reference is kept in mDatas; setDataSource
     * later changes only the base list.
     */
    public NewMessageListAdapter(List<Item7011PushMsg> items) {
        super(items);
        this.mDatas = items;
    }

    /**
     * Binding casts each element to IMessageListAdapterDao, so every item passed in must implement
     * it or binding throws ClassCastException.
     */
    public void setDataSource(List<Item370PushMsg> items) {

        this.mDataList = items;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(BaseRecyclerAdapter.BaseRecyclerViewHolder viewHolder, int position, Object obj) {

        final IMessageListAdapterDao tvsEntity = (IMessageListAdapterDao) mDataList.get(position);
        final ViewHolder holder = (ViewHolder) viewHolder;

        holder.mMessageTitleTV.setText(tvsEntity.getMessageType());
        holder.mMessageInfoTV.setText(tvsEntity.getMessageInfo());
        holder.mMsgStatusTV.setText(tvsEntity.getIsRead());
        String messageType = tvsEntity.getMessageType();
        // Calling equals on the constant is null-safe. Type "3" gets the refund-application icon,
        // "0" the cancel icon and "2" the finished icon. Anything else, including "1", "4" or
        // null, gets the refunded icon.
        if (IS_EXAMINE.equals(messageType)) {
            holder.mTvListImage.setImageResource(R.drawable.ixlaza_icon_msg_application_for_refund);
        } else if (IS_NO_EXAMINE.equals(messageType)) {
            holder.mTvListImage.setImageResource(R.drawable.ixlaza_icon_msg_cancle_order);
        } else if (IS_NO_SHELF.equals(messageType)) {
            holder.mTvListImage.setImageResource(R.drawable.ixlaza_icon_msg_finished_order);
        } else {
            holder.mTvListImage.setImageResource(R.drawable.ixlaza_icon_msg_refunded_order);
        }
    }

    @Override
    public BaseRecyclerViewHolder createViewHolder(LayoutInflater layoutInflater, ViewGroup group, int i) {
        // Passing the parent with attachToRoot false applies the parent's layout params while
        // leaving attachment to the RecyclerView; the supplied inflater is not used.
        View convertView = LayoutInflater.from(WinBase.getApplication()).inflate(R.layout.ixlaza_item_message_status_mgr, group, false);
        return new ViewHolder(convertView);
    }

    public void setDvListener(IClickDvListener listener) {
        mListener = listener;
    }

    public class ViewHolder extends BaseRecyclerViewHolder{
        private LinearLayout mLayoutView;
        private ImageView mTvListImage;
        private TextView mMessageTitleTV, mMessageInfoTV, mMsgStatusTV;

        public ViewHolder(View convertView) {
            super(convertView);
            mTvListImage = (ImageView) findView(R.id.iv_message_type);
            mMessageTitleTV = (TextView) findView(R.id.messageTitleTV);
            mMessageInfoTV = (TextView) findView(R.id.messageInfoTV);
            mMsgStatusTV = (TextView) findView(R.id.msgStatusTV);


        }

        @Override
        protected View findView(int id) {
            // Only delegates to the base lookup.
            return super.findView(id);
        }
    }

    /**
     * True only for position 0, whatever the data holds.
     */
    public boolean isHeader(int position) {
        return position == 0;
    }
}
