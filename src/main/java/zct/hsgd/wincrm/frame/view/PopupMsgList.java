/*
 * A popup 220 dp tall and screen-wide that lists fixed message texts from the string-array
 * resource preorder_success_send_msg, using the AnimBottom animation style. Each show method is
 * overridden to dim the host Activity's window to alpha 0.6 after the popup appears. The dismiss
 * listener sets alpha back to 1 and removes the dim flag. Tapping a row dismisses the popup and
 * passes the row index and text to ICheckChatMsg.
 */
package zct.hsgd.wincrm.frame.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

import zct.hsgd.winbase.utils.UtilsScreen;
import zct.hsgd.wincrm.frame.order.R;
import zct.hsgd.wingui.winlistview.WinRecyclerView;
import zct.hsgd.wingui.winlistview.winrecycleview.BaseRecyclerAdapter;

public class PopupMsgList extends PopupWindow {
    /**
     * Window alpha applied to the host Activity while the popup is showing.
     */
    private static final float FLAG_DIM_BEHIND_ALPHA = 0.6f;
    private WinRecyclerView mRecyclerView;
    private MsgListAdapter mMsgListAdapter;
    private Activity mActivity;
    private ICheckChatMsg mCheckChatMsg;

    /**
     * Must be set through setCheckChatMsg before a row can be tapped, because the click handler
     * calls it with no null check.
     */
    public interface ICheckChatMsg {
        void chatMsg(int position, String chatMsg);
    }

    public void setCheckChatMsg(ICheckChatMsg checkChatMsg) {
        this.mCheckChatMsg = checkChatMsg;
    }

    public PopupMsgList(Activity context) {
        super(context);
        this.mActivity = context;
        setPopContentView(R.layout.preorder_wgt_msg_pop_list);
        setOutsideTouchable(true);
        setFocusable(true);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // A fixed height of 220 dp, converted to pixels for this Activity's display.
        setHeight(UtilsScreen.dp2px(mActivity, 220));
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // Restores full opacity. Because the value is exactly 1, setBackgroundAlpha also
                // clears FLAG_DIM_BEHIND.
                setBackgroundAlpha(mActivity, 1.0F);
            }
        });
    }

    private void setPopContentView(int layoutId) {
        View popView = View.inflate(mActivity, layoutId, null);
        mRecyclerView = (WinRecyclerView) popView
                .findViewById(R.id.brand_list_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        mRecyclerView.setLayoutManager(layoutManager);
        // The message list is read once, at construction, from resources, and wrapped with
        // Arrays.asList, so the adapter's list is fixed in size.
        String[] msgList = mActivity.getResources().getStringArray(R.array.preorder_success_send_msg);
        mMsgListAdapter = new MsgListAdapter(mActivity, Arrays.asList(msgList));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(mActivity,
                LinearLayoutManager.VERTICAL));
        mRecyclerView.setCustomAdapter(mMsgListAdapter);
        mRecyclerView.setRefreshEnabled(false);
        mRecyclerView.setLoadingMoreEnable(false);
        mRecyclerView
                .setCustomOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {

                    @Override
                    public void onItemClick(View itemView, int position, long id) {
                        // The popup closes first, and then the listener gets the index and the
                        // text at that index in the adapter's list.
                        dismiss();
                        mCheckChatMsg.chatMsg(position, mMsgListAdapter.getDataList().get(position));
                    }
                });

        setAnimationStyle(R.style.AnimBottom);
        setContentView(popView);
    }

    @Override
    public void showAsDropDown(View anchor) {
        super.showAsDropDown(anchor);
        // Dimming is applied after super returns, so it only happens once the popup is shown.
        setBackgroundAlpha(mActivity, FLAG_DIM_BEHIND_ALPHA);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        super.showAsDropDown(anchor, xoff, yoff);
        setBackgroundAlpha(mActivity, FLAG_DIM_BEHIND_ALPHA);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        super.showAsDropDown(anchor, xoff, yoff, gravity);
        setBackgroundAlpha(mActivity, FLAG_DIM_BEHIND_ALPHA);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        setBackgroundAlpha(mActivity, FLAG_DIM_BEHIND_ALPHA);
    }

    /**
     * Changes the host window's alpha. At exactly 1 it clears FLAG_DIM_BEHIND, and at any other
     * value it adds the flag. setAttributes is needed for the changed alpha to take effect on the
     * window.
     */
    private void setBackgroundAlpha(Activity mActivity, float bgAlpha) {
        WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        if (bgAlpha == 1) {
            mActivity.getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            mActivity.getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        mActivity.getWindow().setAttributes(lp);
    }

    /**
     * Static nested class, so it keeps its own Activity reference for inflating rows and resolving
     * colors and sizes.
     */
    static class MsgListAdapter extends BaseRecyclerAdapter<MsgListAdapter.ViewHolder, String> {
        private Activity mActivity;

        public MsgListAdapter(Activity activity, List<String> datas) {
            super(datas);
            this.mActivity = activity;
        }

        @Override
        public void onBindViewHolder(BaseRecyclerViewHolder viewHolder, int position, String item) {
            ViewHolder holder = (ViewHolder) viewHolder;
            holder.fillData(item);
        }

        @Override
        public ViewHolder createViewHolder(LayoutInflater layoutInflater, ViewGroup parent,
                                              int viewType) {
            // Rows are bare TextViews. Padding is applied once in the holder's constructor, and
            // text styling is applied in fillData on every bind.
            TextView textView = new TextView(mActivity);
            ViewHolder viewHolder = new ViewHolder(textView);
            return viewHolder;
        }

        public class ViewHolder extends BaseRecyclerViewHolder {

            public ViewHolder(View itemView) {
                super(itemView);
                // 17 dp of vertical padding, with no horizontal padding.
                int padding = UtilsScreen.dp2px(mActivity, 17);
                itemView.setPadding(0, padding, 0, padding);
            }

            public void fillData(String msg) {
                TextView tvMsg = (TextView) itemView;
                tvMsg.setGravity(Gravity.CENTER);
                // The size is 15 in scaled pixels (sp), the TextView default unit. The text is
                // centered and uses color C901.
                tvMsg.setTextSize(15);
                tvMsg.setTextColor(ContextCompat.getColor(mActivity, R.color.C901));
                tvMsg.setText(msg);
            }
        }
    }

}
