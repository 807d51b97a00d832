/*
 * Recycler adapter that lists withdrawal options (M6107Response.WithDrawInfo) inside a popup. Each
 * row shows an entry's remarks. Tapping a row opens RetailRbPutForwardFragment with the entry's
 * type as the "cash_type" extra, then dismisses the popup given through setPopuWindow. The Context
 * passed to the constructor must be an Activity, because the click handler casts it for NaviEngine
 * navigation.
 */
package ixlaza.zct.hsgd.wincrm.frame.capital;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import ixlaza.zct.hsgd.wincrm.R;

import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.component.protocol.winretailrb.p6xx.model.M6107Response;
import zct.hsgd.wingui.winlistview.winrecycleview.BaseRecyclerAdapter;

public class PopWindowAdapter extends BaseRecyclerAdapter<PopWindowAdapter.ViewHolder, M6107Response.WithDrawInfo> {
    private CustomPopWindow mListPopWindow;
    /**
     * Shared by all rows; it is built on each click and set back to null right after the jump, so
     * it holds nothing between clicks.
     */
    private Intent mIntent;
    private Context mContext;

    public PopWindowAdapter(Context mContext, List dataList) {
        super(dataList);
        this.mContext = mContext;
    }

    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder holder, int position, M6107Response.WithDrawInfo bean) {
        ((ViewHolder) holder).fillData(bean);
    }

    @Override
    public ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent,
            int viewType) {
        View view = inflater.inflate(R.layout.ixlaza_item_pop_list, null);
        return new ViewHolder(view);
    }
    /**
     * Optional; if it is never set, a row click still navigates but leaves the popup open.
     */
    public void setPopuWindow(CustomPopWindow mListPopWindow) {
        this.mListPopWindow=mListPopWindow;
    }

    class ViewHolder extends BaseRecyclerViewHolder {
        private TextView mCash;

        public ViewHolder(View itemView) {
            super(itemView);
            mCash = (TextView) itemView.findViewById(R.id.tv_cash);
        }

        public void fillData(final M6107Response.WithDrawInfo info) {
            // Only entries with status 1 get their remarks shown; other statuses get empty text.
            if (info.getStatus() == 1) {
                mCash.setText(info.getRemarks());
            } else {
                mCash.setText("");
            }
            // A new listener replaces the old one on every bind, so a recycled row always acts on
            // the entry it currently shows.
            mCash.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mIntent = new Intent(mContext, RetailRbPutForwardFragment.class);
                    mIntent.putExtra("cash_type", info.getType());
                    NaviEngine.doJumpForward((Activity) mContext, mIntent);
                    if (mListPopWindow != null) {
                        mListPopWindow.dissmiss();
                    }
                    mIntent = null;
                }
            });
        }
    }
}
