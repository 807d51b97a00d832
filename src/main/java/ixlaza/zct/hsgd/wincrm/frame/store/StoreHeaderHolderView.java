/*
 * Recycler header holder that shows store figures (browse, complete and create counts and
 * turnover) and lets an eye icon mask them. upDateView stores the context and the home data, so
 * the eye's click handler can flip mVisible and re-render through turnDataToUI. Masked mode
 * replaces each figure with "****", and the store boss line is refreshed in both modes.
 */
package ixlaza.zct.hsgd.wincrm.frame.store;

import android.content.Context;
import android.text.Spanned;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.ImageView;

import ixlaza.zct.hsgd.wincrm.R;

import zct.hsgd.component.protocol.winretailrb.WinStoreManageHome;
import zct.hsgd.component.protocol.winretailrb.modle.GetStoreMessageDataPojo;
import zct.hsgd.winbase.utils.UtilsNumber;
import zct.hsgd.wingui.winlistview.winrecycleview.BaseRecyclerAdapter;
import zct.hsgd.wingui.wintextview.WinTextView;

public class StoreHeaderHolderView extends StoreManageBaseHolder {
    private WinTextView mBrowseNumET;
    private WinTextView mCompleteNumET;
    private WinTextView mCreateNumET;
    private WinTextView mTurnoverET;
    private WinTextView mStoreBossTV;
    private ImageView mVisibleEye;
    private WinStoreManageHome mManageHome;
    /**
     * Starts true, so figures are shown first; being held in the holder, the choice carries over
     * to later upDateView calls on this holder.
     */
    private boolean mVisible = true;
    private Context mContext;
    private WinTextView mRankDescTV;

    public StoreHeaderHolderView(final BaseRecyclerAdapter baseRecyclerAdapter, View view) {
        super(baseRecyclerAdapter, view);
        mBrowseNumET = (WinTextView) view.findViewById(R.id.id_sm_visitors_today);
        mCompleteNumET = (WinTextView) view.findViewById(R.id.id_numberoforder_today);
        mCreateNumET = (WinTextView) view.findViewById(R.id.id_sm_placeorder_numerofpeople_today);
        mTurnoverET = (WinTextView) view.findViewById(R.id.id_sm_totalprice);
        mStoreBossTV = (WinTextView) view.findViewById(R.id.id_sm_totalprice_hint);
        mVisibleEye = (ImageView) view.findViewById(R.id.id_visibleeye);
        mRankDescTV = (WinTextView) view.findViewById(R.id.tv_rank_desc);
        mVisibleEye.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mVisible = !mVisible;
                // Re-renders with the context and data saved by the last upDateView.
                turnDataToUI(mContext, mManageHome.mDataPojo);

            }
        });

    }

    @Override
    public void upDateView(Context context, WinStoreManageHome manageHome) {
        super.upDateView(context, manageHome);
        mManageHome = manageHome;
        mContext = context;
        turnDataToUI(context, manageHome.mDataPojo);
    }

    private void turnDataToUI(
            Context context, GetStoreMessageDataPojo dataPojo) {
        // Null data leaves every view unchanged.
        if (dataPojo != null) {
            if (mVisible) {
                mBrowseNumET.setText(UtilsNumber.getEnglishString(dataPojo.getBrowseNum()));
                // Turnover is cleared and then appended as a span so its fractional part can be
                // drawn smaller.
                mTurnoverET.setText("");
                mTurnoverET.append(changTVsize(UtilsNumber.getEnglishString(dataPojo.getTurnover())));
                mCompleteNumET.setText(UtilsNumber.getEnglishString(dataPojo.getCompleteNum()));
                mCreateNumET.setText(UtilsNumber.getEnglishString(dataPojo.getCreateNum()));
                mVisibleEye.setImageDrawable(context.getResources().getDrawable(R.drawable.ixlaza_icon_sm_visibleeye));
                mRankDescTV.setText(dataPojo.getRankDesc());
            } else {
                mBrowseNumET.setText("****");
                mTurnoverET.setText("****");
                mCompleteNumET.setText("****");
                mCreateNumET.setText("****");
                mVisibleEye.setImageDrawable(context.getResources().getDrawable(R.drawable.ixlaza_icon_sm_invisibleeye));
            }
            // Formatted in both modes, so this line is never masked.
            mStoreBossTV.setText(String.format(context.getResources().getString(R.string.totalprice_today), dataPojo.getStoreBoss()));
        }


    }

    /**
     * Shrinks everything from the first '.' to the end to 0.6 of the normal size. Example:
     * "1234.50" keeps "1234" at full size and draws ".50" smaller; a string without '.' is
     * returned unstyled.
     */
    private SpannableString changTVsize(String str) {

        SpannableString spannableString = new SpannableString(str);
        if (str.contains(".")) {
            int firstindex = str.indexOf(".");
            spannableString.setSpan(new RelativeSizeSpan(0.6F), firstindex, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }
}
