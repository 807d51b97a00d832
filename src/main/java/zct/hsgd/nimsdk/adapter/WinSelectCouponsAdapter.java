/*
 * Feeds a RecyclerView of coupon cards built from M1101Response items and lets the user pick at
 * most one coupon. onBindViewHolder fills each card through a fixed series of helpers: the
 * expandable detail panel, the selection badge, the colour style, the value text, the descriptive
 * text and an optional count line. Clicks on the detail toggle and on the selection badge come
 * back to this adapter's onClick, which reads the row position from the view tag, flips flags on
 * the shared mDatas items and redraws every row. A click on the card itself is forwarded to the
 * registered IOnItemClickListener.
 */
package zct.hsgd.nimsdk.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import zct.hsgd.component.protocol.p11xx.model.M1101Response;
import zct.hsgd.nimsdk.R;
import zct.hsgd.winbase.Project;
import zct.hsgd.winbase.libadapter.winimageloader.ImageManager;
import zct.hsgd.winbase.utils.UtilsNumber;
import zct.hsgd.wingui.wintextview.WinTextView;

public class WinSelectCouponsAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    /**
     * onClick changes these items in place (the info and selected flags), so the objects the
     * caller passed to setData change state too.
     */
    private List<M1101Response> mDatas;
    private ImageManager mImageManager;
    private Context mContext;
    private IOnItemClickListener mListener;

    /**
     * Receives the adapter position of the tapped card; it is set through setOnItemClickListener
     * and may stay null.
     */
    public interface IOnItemClickListener {
        void onItemClick(int pos);
    }

    public WinSelectCouponsAdapter(Context context) {
        this.mContext = context;
        mDatas = new ArrayList<>();
        mImageManager = ImageManager.getInstance();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, so RecyclerView adds the view itself and
        // the layout params from the XML apply.
        View couponView = LayoutInflater.from(mContext).inflate(R.layout.nim_coupon_content, parent, false);
        return new CouponViewHolder(couponView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final M1101Response sResultBean = mDatas.get(position);
        final CouponViewHolder sViewHolder = (CouponViewHolder) holder;
        // Each helper sets its views on every bind because holders are reused across items.
        couponDetail(sResultBean, sViewHolder, position);
        rightBottomState(sResultBean, sViewHolder, position);
        setCouponStyle(sResultBean, sViewHolder);
        setCouponType(sResultBean, sViewHolder);
        fillData(sResultBean, sViewHolder);
        showCouponNum(sResultBean, sViewHolder);

        sViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    // getLayoutPosition is read at click time instead of using the captured
                    // position, so the reported index follows the card's current place.
                    mListener.onItemClick(sViewHolder.getLayoutPosition());
                }
            }
        });
    }

    private void fillData(final M1101Response pResultBean, CouponViewHolder sViewHolder) {
        sViewHolder.mTvCouponTitle.setText(pResultBean.getCouponTitle());
        String sDetail = "\u25AA" + pResultBean.getDetail().trim();
        sViewHolder.mTvCuuponItemInfo.setText(sDetail.replace("\n", "\n" + "\u25AA"));

        int sCouponConditionType = pResultBean.getCouponConditionType();
        String sPayMinuse = null;
        String sBrandName = null;
        // The condition type picks the pay-minus text: 1 and 3 use fixed strings, 2 uses the brand
        // name, and 4 and 5 use the coupon subtype. Any other value leaves it null, which clears
        // the text.
        if (sCouponConditionType == 1) {
            sPayMinuse = getString(R.string.winretail_complete_order);
        } else if (sCouponConditionType == 2) {
            sPayMinuse = pResultBean.getBrandName();
        } else if (sCouponConditionType == 3) {
            sPayMinuse = getString(R.string.winretail_single_item);
        } else if (sCouponConditionType == 4 || sCouponConditionType == 5) {
            sPayMinuse = pResultBean.getCouponSubType();
        }

        // src decides the issuer label and whether a logo or the poi name is shown. For an
        // unmatched src, sBrandName stays null and the label becomes INVISIBLE, keeping its space,
        // while the logo and name views keep their previous visibility.
        if ("1".equals(pResultBean.getSrc())) {
            sBrandName = getString(R.string.nim_coupon_brand);
            sViewHolder.mDesailName.setVisibility(View.GONE);
            sViewHolder.mIvCuuponLogo.setVisibility(View.VISIBLE);
            // An image load starts only when a logo url is present.
            if (!TextUtils.isEmpty(pResultBean.getBrandLogo())) {
                mImageManager.displayImage(pResultBean.getBrandLogo(), sViewHolder.mIvCuuponLogo);
            }
        } else if ("2".equals(pResultBean.getSrc())) {
            sBrandName = getString(R.string.dealer);
            sViewHolder.mDesailName.setVisibility(View.VISIBLE);
            sViewHolder.mDesailName.setText(pResultBean.getPoiName());
            sViewHolder.mIvCuuponLogo.setVisibility(View.GONE);
        } else if ("3".equals(pResultBean.getSrc())) {
            sBrandName = getString(R.string.appspecialname);
            sViewHolder.mDesailName.setVisibility(View.VISIBLE);
            sViewHolder.mDesailName.setText("");
            sViewHolder.mIvCuuponLogo.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(sBrandName)) {
            sViewHolder.mTvBrandName.setText(sBrandName);
            sViewHolder.mTvBrandName.setVisibility(View.VISIBLE);
        } else {
            sViewHolder.mTvBrandName.setVisibility(View.INVISIBLE);
        }

        sViewHolder.mPayMinus.setText(sPayMinuse);

        // The start and end times each go on their own line inside the validity format string.
        sViewHolder.mTvText.setText(mContext.getString(R.string.nim_coupon_validity, "\n" + pResultBean.getCouponStartTime() + "\n" + pResultBean.getCouponEndTime()));
    }


    private void rightBottomState(M1101Response sResultBean, CouponViewHolder sViewHolder, int position) {

        // A selected coupon hides the state drawable and shows the confirm text; an unselected one
        // clears the text and shows the drawable instead.
        if (sResultBean.isSelected()) {

            sViewHolder.mCouponSelect.setShowState(false);

            sViewHolder.mCouponSelect.setText(R.string.nim_coupon_sure_select);
        } else {
            sViewHolder.mCouponSelect.setText("");
            sViewHolder.mCouponSelect.setShowState(true);
            sViewHolder.mCouponSelect.setStateDrawableMode(17);
        }

        // The adapter itself handles the click, and the bound position is stored as the tag so
        // onClick can find the item.
        sViewHolder.mCouponSelect.setOnClickListener(this);
        sViewHolder.mCouponSelect.setTag(position);

    }

    private void setCouponType(final M1101Response pResultBean, CouponViewHolder sViewHolder) {

        if (pResultBean.getStatType() == 1 || pResultBean.getStatType() == 4) { // 代金券
            sViewHolder.mCouponValue.setText(UtilsNumber.formatNumTwo(pResultBean.getScore()));
            sViewHolder.mCouponValueRight.setText(getString(R.string.nim_coupon_yuan));
            sViewHolder.mCouponValueRightTop.setText(getString(R.string.nim_coupon_the_highest));
            sViewHolder.mCouponValueRightLayout.setVisibility(View.VISIBLE);
        } else if (pResultBean.getStatType() == 2 || pResultBean.getStatType() == 5) { // 赠送券
            sViewHolder.mCouponValue.setText(getString(R.string.scan_send));
            sViewHolder.mCouponValueRightLayout.setVisibility(View.GONE);
            sViewHolder.mCouponValueRight.setText("");
            sViewHolder.mCouponValueRightTop.setText("");
        } else if (pResultBean.getStatType() == 3) { // 折扣券
            sViewHolder.mCouponValue.setText(pResultBean.getRate());
            sViewHolder.mCouponValueRight.setText(getString(R.string.scan_discount));
            sViewHolder.mCouponValueRightTop.setText(getString(R.string.nim_coupon_the_lowest));
            sViewHolder.mCouponValueRightLayout.setVisibility(View.VISIBLE);
        }

        // Independent of the stat type: the top label shows only when hasFormula is 1, otherwise
        // it is INVISIBLE so the value layout keeps its size.
        sViewHolder.mCouponValueRightTop.setVisibility(pResultBean.getHasFormula() == 1 ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * isShowInfo drives the expanded state; the info panel, the toggle text colour and its icon
     * switch together.
     */
    private void couponDetail(M1101Response sResultBean, CouponViewHolder sViewHolder, int position) {
        if (sResultBean.isShowInfo()) {
            sViewHolder.mLlCuuponItemInfo.setVisibility(View.VISIBLE);
            sViewHolder.mTvLookInfo.setTextColor(mContext.getResources().getColor(R.color.C0));
            sViewHolder.mIvLookInfo.setImageResource(R.drawable.nim_xl_icon);
        } else {
            sViewHolder.mLlCuuponItemInfo.setVisibility(View.GONE);
            sViewHolder.mTvLookInfo.setTextColor(mContext.getResources().getColor(R.color.C12));
            sViewHolder.mIvLookInfo.setImageResource(R.drawable.nim_th_icon);
        }
        sViewHolder.mCouponLookInfo.setOnClickListener(this);
        sViewHolder.mCouponLookInfo.setTag(position);
    }

    private void setCouponStyle(M1101Response sResultBean, CouponViewHolder sViewHolder) {
        int sStyle = 0;
        int sCustomColor = 0;
        String sCustomText;
        // Any ruleCode other than "2", including null, takes the first style. A labelColor of "1"
        // then replaces only the label background, leaving the colour and text chosen by the rule.
        if (!"2".equals(sResultBean.getRuleCode())) {//普通
            sStyle = R.drawable.nim_act_currency;
            sCustomColor = R.color.C1;
            sCustomText = getString(R.string.nim_coupon_pay_currency);
        } else {
            sStyle = R.drawable.nim_bg_blue;
            sCustomColor = R.color.C0;
            sCustomText = getString(R.string.nim_coupon_pay_move);
        }

        if (TextUtils.equals("1", sResultBean.getLabelColor())) {//活动
            sStyle = R.drawable.nim_act_red;
        }

        if (!TextUtils.isEmpty(sResultBean.getCouponLabel())) {
            sViewHolder.mTvMonthLabel.setText(sResultBean.getCouponLabel());
            sViewHolder.mTvMonthLabel.setVisibility(View.VISIBLE);
        } else {
            sViewHolder.mTvMonthLabel.setVisibility(View.INVISIBLE);
        }

        // The rule colour goes to the value texts, the pay-minus text and the solid fills of the
        // pay label and the selection badge.
        sViewHolder.mCouponValue.setTextColor(getColor(sCustomColor));
        sViewHolder.mCouponValueRight.setTextColor(getColor(sCustomColor));
        sViewHolder.mCouponValueRightTop.setTextColor(getColor(sCustomColor));
        sViewHolder.mYdPayCoupon.setSolid(getColor(sCustomColor));
        sViewHolder.mPayMinus.setTextColor(getColor(sCustomColor));
        sViewHolder.mCouponSelect.setSolid(getColor(sCustomColor));

        sViewHolder.mDesailName.setTextColor(getColor(R.color.C12));
        sViewHolder.mTvCouponTitle.setTextColor(getColor(R.color.C12));
        sViewHolder.mTvText.setTextColor(getColor(R.color.C12));
        sViewHolder.mTvMonthLabel.setBackgroundResource(sStyle);
        sViewHolder.mYdPayCoupon.setText(sCustomText);
    }

    public void showCouponNum(final M1101Response sResultBean, CouponViewHolder sViewHolder) {
        // The count line shows only when Project.isWinretailsr() is true. Status 0 renders the
        // count in #999999 and any other status in #25adfb, through an HTML font tag.
        if (Project.isWinretailsr()) {
            sViewHolder.mCouponsNumTv.setVisibility(View.VISIBLE);
            if (sResultBean.getStatus() == 0) {
                sViewHolder.mCouponsNumTv.setText(Html.fromHtml("共<font color='#999999'>" + sResultBean.getCount() + "</font>张"));
            } else {
                sViewHolder.mCouponsNumTv.setText(Html.fromHtml("共<font color='#25adfb'>" + sResultBean.getCount() + "</font>张"));
            }

        } else {
            sViewHolder.mCouponsNumTv.setVisibility(View.INVISIBLE);
        }
    }

    private String getString(int res) {
        return mContext.getResources().getString(res);
    }

    private int getColor(int pColor) {
        return mContext.getResources().getColor(pColor);

    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    /**
     * A null list just empties the adapter; otherwise the item references are copied into the
     * adapter's own list.
     */
    public void setData(List<M1101Response> pList) {
        mDatas.clear();
        if (pList != null) {
            mDatas.addAll(pList);
        }
        notifyDataSetChanged();
    }

    /**
     * Looks up every card child view once at creation, so binding does no findViewById calls.
     */
    private static class CouponViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout mCouponLookInfo;
        private LinearLayout mLlCuuponItemInfo;
        private TextView mTvCuuponItemInfo;
        private WinTextView mTvBrandName;
        private TextView mCouponValue;
        private TextView mTvCouponTitle;
        private TextView mTvText;
        private TextView mTvLookInfo;
        private ImageView mIvLookInfo;
        private ImageView mIvCuuponLogo;
        private TextView mTvMonthLabel;
        private TextView mPayMinus;
        private WinTextView mYdPayCoupon;
        private TextView mCouponValueRight;
        private TextView mCouponValueRightTop;
        private View mCouponValueRightLayout;
        private TextView mDesailName;
        private WinTextView mCouponSelect;
        private TextView mCouponsNumTv;

        public CouponViewHolder(View itemView) {
            super(itemView);

            mCouponLookInfo = (LinearLayout) itemView.findViewById(R.id.mcoupon_lookinfo);
            mLlCuuponItemInfo = (LinearLayout) itemView.findViewById(R.id.ll_coupon_item_info);
            mTvCuuponItemInfo = (TextView) itemView.findViewById(R.id.tv_coupon_item_info);
            mTvBrandName = (WinTextView) itemView.findViewById(R.id.mcupon_brand_info);
            mCouponValue = (TextView) itemView.findViewById(R.id.coupon_value);
            mTvCouponTitle = (TextView) itemView.findViewById(R.id.tv_coupon_title);
            mTvText = (TextView) itemView.findViewById(R.id.retail_coupon_date);
            mTvLookInfo = (TextView) itemView.findViewById(R.id.mtv_lookinfo);
            mIvLookInfo = (ImageView) itemView.findViewById(R.id.miv_lookinfo);
            mIvCuuponLogo = (ImageView) itemView.findViewById(R.id.miv_cuupon_logo);
            mTvMonthLabel = (TextView) itemView.findViewById(R.id.mtv_month_label);
            mPayMinus = (TextView) itemView.findViewById(R.id.mpay_minus);
            mYdPayCoupon = (WinTextView) itemView.findViewById(R.id.yd_pay_coupon);
            mCouponValueRight = (TextView) itemView.findViewById(R.id.coupon_value_right);
            mCouponValueRightTop = (TextView) itemView.findViewById(R.id.coupon_value_right_top);
            mCouponValueRightLayout = itemView.findViewById(R.id.coupon_value_right_layout);
            mDesailName = (TextView) itemView.findViewById(R.id.desail_name);
            mCouponSelect = (WinTextView) itemView.findViewById(R.id.coupon_select);
            mCouponsNumTv = (TextView) itemView.findViewById(R.id.coupons_num);
        }
    }

    @Override
    public void onClick(View view) {
        int sId = view.getId();
        // Toggles only the tapped item's detail flag, then redraws all rows, which also refreshes
        // every position tag.
        if (sId == R.id.mcoupon_lookinfo) {     //查看详情
            Integer sPosition = (Integer) view.getTag();
            mDatas.get(sPosition).setIsInfo(!mDatas.get(sPosition).isShowInfo());
            notifyDataSetChanged();
        } else if (sId == R.id.coupon_select) {    //选择Coupon
            // Single selection: the tapped item flips its own flag and every other item is
            // cleared, so tapping the already-selected coupon again leaves none selected.
            int sSelect = (Integer) view.getTag();
            M1101Response sResultBean = mDatas.get(sSelect);
            for (M1101Response sActions : mDatas) {
                if (sActions == sResultBean) {
                    sActions.setIsSelected(!sActions.isSelected());
                } else {
                    sActions.setIsSelected(false);
                }
            }
            notifyDataSetChanged();
            sResultBean.isSelected();
        }
    }

    /**
     * Replaces any earlier listener; passing null stops card clicks from being forwarded.
     */
    public void setOnItemClickListener(IOnItemClickListener pListener) {
        this.mListener = pListener;
    }
}
