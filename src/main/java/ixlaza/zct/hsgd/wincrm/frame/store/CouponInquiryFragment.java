/*
 * Shows a paged list of the user's coupons with pull-to-refresh and load-more, and opens a dialog
 * listing the brands or products a coupon applies to. The fragment creates its presenter in
 * onCreateView, sets up the list in initFragment and requests page 1 there. The presenter answers
 * with refreshUI for each page and hideLoadAndRefresh once a request ends. mCurrentPage remembers
 * the last page that returned rows, so load-more asks for the page after it. MyAdapter shows
 * either one placeholder row or coupon rows, driven by its mIsEmpty flag, which getItemViewType,
 * createViewHolder and onBindViewHolder all read.
 */
package ixlaza.zct.hsgd.wincrm.frame.store;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

import ixlaza.zct.hsgd.wincrm.R;

import zct.hsgd.component.common.WinResBaseFragment;
import zct.hsgd.component.protocol.winretailrb.WinGetMyCouponListProtocol;
import zct.hsgd.component.widget.WinImageView;
import zct.hsgd.winbase.libadapter.winimageloader.ImageManager;
import zct.hsgd.winbase.utils.UtilsCollections;
import zct.hsgd.winbase.utils.UtilsNumber;
import zct.hsgd.winbase.utils.UtilsScreen;
import zct.hsgd.wingui.windialog.WinDialogParam;
import zct.hsgd.wingui.winlistview.IPullRefreshListViewListener;
import zct.hsgd.wingui.winlistview.WinRecyclerView;
import zct.hsgd.wingui.winlistview.winrecycleview.BaseRecyclerAdapter;
import zct.hsgd.wingui.wintextview.WinTextView;

/**
 * Acts as the contract's View: the presenter reports back only through refreshUI,
 * hideLoadAndRefresh and the progress and toast methods of the base class.
 */
public class CouponInquiryFragment extends WinResBaseFragment implements CouponInquiryContract.View {

    private CouponInquiryContract.Presenter mPresenter;
    private WinRecyclerView mRecyclerview;
    private MyAdapter mAdapter;
    private static final int STARTPAGENO = 1;
    /**
     * Changes only in refreshUI and only when a page comes back with rows, so a load-more that
     * returns nothing leaves it as it is and the next load-more asks for the same page again.
     */
    private int mCurrentPage = STARTPAGENO;
    /**
     * Refresh always restarts at page 1, while load-more asks for the page after the last one that
     * had rows: after page 3 has loaded, load-more requests page 4.
     */
    private IPullRefreshListViewListener mIPullRefreshListViewListener = new IPullRefreshListViewListener() {
        @Override
        public void onRefresh() {
            mPresenter.getMyCommondityList(STARTPAGENO);
        }

        @Override
        public void onLoadMore() {
            mPresenter.getMyCommondityList(mCurrentPage + 1);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The layout must be set before findViewById can find the list, and initFragment needs
        // both the list and the presenter assigned here.
        setContentView(R.layout.ixlaza_frgt_couponinquiry);
        mRecyclerview = (WinRecyclerView) findViewById(R.id.id_bm_couponinquiry_list);
        mPresenter = new CouponInquiryPresenter(this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initFragment() {
        super.initFragment();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        mRecyclerview.setLayoutManager(layoutManager);
        //设置监听
        mRecyclerview.setPullRefreshListViewListener(mIPullRefreshListViewListener);
        //设置适配器
        mAdapter = new MyAdapter();
        mRecyclerview.setCustomAdapter(mAdapter);
        // Converts 10 dp to pixels for the gap between coupon cards; see SpacesItemDecoration for
        // how it is spread.
        mRecyclerview.addItemDecoration(new SpacesItemDecoration
                (UtilsScreen.dp2px(mActivity, 10.0F)));
        // Hides the refresh time and clears both loading indicators before the first request
        // starts.
        mRecyclerview.setRefushTimeVisibility(View.GONE);
        mRecyclerview.stopLoadMore();
        mRecyclerview.stopRefresh();
        // The first page loads here without a pull gesture, and its rows arrive through refreshUI.
        mPresenter.getMyCommondityList(STARTPAGENO);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Lets the presenter drop its reference to this view before the fragment releases the
        // presenter.
        mPresenter.onDestroy();
        mPresenter = null;
    }

    @Override
    public void refreshUI(WinGetMyCouponListProtocol.GetMyCouponPojo pojo) {
        List<WinGetMyCouponListProtocol.MyCouponListItemPojo>
                itemPojos = pojo.getDataList();
        // Uses <= so that a page number of 0 or below also counts as the first page.
        if (pojo.getPageNo() <= STARTPAGENO && itemPojos.size() == 0) {
            mAdapter.showEmptyView(true);
            // The adapter needs exactly one element to draw one row, so a dummy Object stands in
            // for that row; onBindViewHolder returns early in empty mode and never reads it.
            List emptyList = new ArrayList();
            emptyList.add(new Object());
            mAdapter.setData(emptyList);
        } else {
            mAdapter.showEmptyView(false);
            if (!UtilsCollections.isEmpty(itemPojos)) {
                mCurrentPage = pojo.getPageNo();
                // Page numbers below 1 are clamped: a response with pageNo 0 and five rows is
                // treated as page 1.
                mCurrentPage = mCurrentPage < 1 ? 1 : mCurrentPage;
                // Page 1, the refresh case, uses the two-argument addDatas with true; later pages
                // use the one-argument form.
                if (mCurrentPage <= 1) {
                    mAdapter.addDatas(itemPojos, true);
                } else {
                    mAdapter.addDatas(itemPojos);
                }
            }
        }
    }


    @Override
    public void hideLoadAndRefresh() {
        mRecyclerview.stopLoadMore();
        mRecyclerview.stopRefresh();
    }

    /**
     * Starts with no data; refreshUI fills it either with the one placeholder element or with
     * coupon rows.
     */
    public class MyAdapter extends BaseRecyclerAdapter {

        /**
         * Applies to every row at once, so showEmptyView must run before the data changes that
         * cause the rebind.
         */
        private boolean mIsEmpty = false;

        public MyAdapter() {
            super(null);
        }

        public void showEmptyView(boolean isEmpty) {
            mIsEmpty = isEmpty;
        }

        @Override
        public int getItemViewType(int position) {
            // The empty row gets its own view type, so its holder is never reused for a coupon row.
            return mIsEmpty ? R.layout.ixlaza_frgt_sm_couponlist_emptyview : super.getItemViewType(position);
        }

        /**
         * Swaps the backing list in place and redraws every row.
         */
        public void setDataSource(List<?> dataList) {
            mDataList = dataList;
            notifyDataSetChanged();
        }

        @Override
        public BaseRecyclerViewHolder createViewHolder(LayoutInflater mInflater, ViewGroup parent, int viewType) {
            View itemView;
            // Picks the holder by mIsEmpty rather than by the viewType argument; this works
            // because getItemViewType reads the same flag.
            if (mIsEmpty) {
                itemView = mInflater.inflate(R.layout.ixlaza_frgt_sm_couponlist_emptyview, parent, false);
                return new EmptyViewHolder(itemView);
            } else {
                itemView = mInflater.inflate(R.layout.ixlaza_item_bm_couponinquiry, parent, false);
                return new CouponInquiryViewHolder(itemView);
            }

        }

        /**
         * All binding for coupon rows happens in this overload; the three-argument overload
         * further down does nothing.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // In empty mode the only element is the dummy Object, so casting it to a coupon would
            // fail; the placeholder holder needs no binding.
            if (mIsEmpty) {
                return;
            }
            WinGetMyCouponListProtocol.MyCouponListItemPojo
                    couponInquiryPojo = (WinGetMyCouponListProtocol.MyCouponListItemPojo)
                    mDataList.get(position);
            CouponInquiryViewHolder holder1 = (CouponInquiryViewHolder) holder;
            // Reduced type 1 formats the discounted amount and shows the mRMBHint view; any other
            // value formats the discount field and hides that view.
            if (couponInquiryPojo.getReducedType() == 1) {
                String formatDiscount = UtilsNumber.getEnglishString1(couponInquiryPojo.getDiscountedAmt());
                String strHint =
                        String.format(getResources().
                                getString(R.string.discounttypemoney), formatDiscount);
                holder1.mCouponPrice.setText(strHint);
                holder1.mRMBHint.setVisibility(View.VISIBLE);
            } else {
                String formatDiscount = UtilsNumber.getEnglishString1(couponInquiryPojo.getDiscounted());
                String strHint = String.format(getResources().
                        getString(R.string.discounttypediscounted), formatDiscount);
                holder1.mCouponPrice.setText(strHint);
                holder1.mRMBHint.setVisibility(View.GONE);
            }
            // Fills the reduced amount into the usage-rule string.
            String formatCouponRestriction =
                    UtilsNumber.getEnglishString(couponInquiryPojo.getReducedAmt());
            formatCouponRestriction = String.format(getResources().getString(R.string.couponuserule),
                    formatCouponRestriction);
            holder1.mRestriction.setText(formatCouponRestriction);
            String mCouponTypeText = couponInquiryPojo.getApplyRuleTypeString();
            holder1.mCouponType.setText(mCouponTypeText);
            String mCouponTypeDetail = couponInquiryPojo.getApplyRuleTypeDetailString();
            // Hides the detail line when the text is null or empty, so recycled rows don't keep a
            // previous coupon's text.
            if (!TextUtils.isEmpty(mCouponTypeDetail)) {
                holder1.mCouponTypeDetail.setText(mCouponTypeDetail);
                holder1.mCouponTypeDetail.setVisibility(View.VISIBLE);
            } else {
                holder1.mCouponTypeDetail.setVisibility(View.GONE);
            }
            // Shows the validity line only when both the start and the end are present; it joins a
            // fixed prefix, the start, a separator and the end.
            if (!TextUtils.isEmpty(couponInquiryPojo.getStartTime()) &&
                    !TextUtils.isEmpty(couponInquiryPojo.getEndTime())) {
                String formatCouponValidity = "有效期： "
                        + couponInquiryPojo.getStartTime() + "至" + couponInquiryPojo.getEndTime();
                holder1.mCouponValidDate.setText(formatCouponValidity);
                holder1.mCouponValidDate.setVisibility(View.VISIBLE);
            } else {
                holder1.mCouponValidDate.setVisibility(View.GONE);
            }
            // Apply rule type "2" lets both the detail link and the brand logo open the brand
            // dialog, and type "4" gives only the link, which opens the product dialog. Every
            // branch sets both views because holders are recycled. INVISIBLE keeps the link's
            // space in the layout, while GONE removes the logo.
            if (TextUtils.equals(couponInquiryPojo.getApplyRuleType(), "2")) {
                if (couponInquiryPojo.getBrands() != null && couponInquiryPojo.getBrands().size() > 0) {
                    holder1.mCouponVDetailInfo.setVisibility(View.VISIBLE);
                    holder1.mCouponVDetailInfo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onApplyRuleClick(couponInquiryPojo, true);
                        }
                    });
                    holder1.mBrandIconImage.setVisibility(View.VISIBLE);
                    ImageManager.getInstance().displayImage(couponInquiryPojo.getLogoUrl(), holder1.mBrandIconImage);
                    holder1.mBrandIconImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onApplyRuleClick(couponInquiryPojo, true);
                        }
                    });
                } else {
                    holder1.mCouponVDetailInfo.setVisibility(View.INVISIBLE);
                    holder1.mBrandIconImage.setVisibility(View.GONE);
                }
            } else if (TextUtils.equals(couponInquiryPojo.getApplyRuleType(), "4")) {
                if (couponInquiryPojo.getProducts() != null && couponInquiryPojo.getProducts().size() > 0) {
                    holder1.mCouponVDetailInfo.setVisibility(View.VISIBLE);
                    holder1.mCouponVDetailInfo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onApplyRuleClick(couponInquiryPojo, false);
                        }
                    });
                    holder1.mBrandIconImage.setVisibility(View.GONE);
                } else {
                    holder1.mCouponVDetailInfo.setVisibility(View.INVISIBLE);
                    holder1.mBrandIconImage.setVisibility(View.GONE);
                }
            } else {
                holder1.mCouponVDetailInfo.setVisibility(View.INVISIBLE);
                holder1.mBrandIconImage.setVisibility(View.GONE);
            }

            // The pushed count is placed into a format string, while the received and used counts
            // below get a suffix string appended.
            String PushedHintStr =  UtilsNumber.getEnglishString(couponInquiryPojo.getPushCount());
            PushedHintStr = String.format(getResources().getString(R.string.couponpushedpeople), PushedHintStr);
            holder1.mCouponPushedPersons.setText(PushedHintStr);

            String ReceivedHintStr = UtilsNumber.getEnglishString(couponInquiryPojo.getTotalCount());
            ReceivedHintStr = ReceivedHintStr + getString(R.string.couponreceivedpeople);
            holder1.mCouponReceivedPersons.setText(ReceivedHintStr);

            String UsedHintStr = UtilsNumber.getEnglishString(couponInquiryPojo.getUsedCount());
            UsedHintStr = UsedHintStr + getString(R.string.couponusedpeople);
            holder1.mCouponUsedPersons.setText(UsedHintStr);

            // Both branches set the stamp and the background, so a recycled holder never keeps an
            // expired look on a valid coupon.
            if (couponInquiryPojo.isExpired()) {
                holder1.mInvalidImage.setVisibility(View.VISIBLE);
                holder1.mBackground.setBackgroundResource(R.drawable.ixlaza_shape_businessinquiry_item_outerlayer_gray);
            } else {
                holder1.mInvalidImage.setVisibility(View.GONE);
                holder1.mBackground.setBackgroundResource(R.drawable.ixlaza_shape_businessinquiry_item_outerlayer);
            }

        }

        /**
         * Brand mode opens the brand list whenever the list is non-null. Product mode needs at
         * least one product. Every other case, including brand mode with a null list, shows the
         * no-items view in the same dialog frame.
         */
        private void onApplyRuleClick(final WinGetMyCouponListProtocol.MyCouponListItemPojo couponInquiryPojo, boolean isBrand) {
            if (isBrand && couponInquiryPojo.getBrands() != null && couponInquiryPojo.getBrands().size() >= 0) {
                // The layout's root is cast to WinRecyclerView and inflated without a parent,
                // because the dialog attaches it as its main view.
                final WinRecyclerView recyclerView = (WinRecyclerView) LayoutInflater.from(mActivity).inflate(R.layout.ixlaza_dlg_couponinquiry_detailinfo_mainview, null);
                final MyBrandApplyRuleAdapter ruleAdapter = new MyBrandApplyRuleAdapter(couponInquiryPojo.getBrands());
                final LinearLayoutManager manager = new LinearLayoutManager(getContext());
                // The dialog list is fixed, so pull-to-refresh and load-more are turned off and
                // auto-measure lets it size to its content.
                manager.setAutoMeasureEnabled(true);
                recyclerView.setLayoutManager(manager);
                recyclerView.setRefreshing(false);
                recyclerView.setLoadingMore(false);
                recyclerView.setPullLoadEnable(false);
                recyclerView.setPullRefreshEnable(false);
                recyclerView.setCustomAdapter(ruleAdapter);
                // Runs after layout, once row 0 exists to be measured. One brand gives one row of
                // height and more brands give two rows: rows 120 px tall with five brands make 240
                // px. An empty list gives 200.
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        int height;
                        if (couponInquiryPojo.getBrands() != null && couponInquiryPojo.getBrands().size() > 0) {
                            int r = manager.findViewByPosition(0).getHeight();
                            height = couponInquiryPojo.getBrands().size() == 1 ? r : r * 2;
                        } else {
                            height = 200;
                        }
                        recyclerView.getLayoutParams().height = height;
                    }
                });
                // A dialog 80% of the screen in width and height that closes on back or on an
                // outside touch, with the list as its body.
                createDialog(new WinDialogParam(11)
                        .setLayoutResid(R.layout.ixlaza_dlg_couponinquiry_brand)
                        .setWidthratio(0.8F)
                        .setHeighratio(0.8F)
                        .setCancelableOnBack(true)
                        .setCancelableonoutside(true)
                        .setTitleTxt(getString(R.string.couponapplyruletype))
                        .setmMainView(recyclerView)).show();

            } else if (!isBrand && couponInquiryPojo.getProducts() != null && couponInquiryPojo.getProducts().size() > 0) {
                final WinRecyclerView productRecycleView = (WinRecyclerView) LayoutInflater.from(mActivity).inflate(R.layout.ixlaza_dlg_couponinquiry_detailinfo_mainview, null);
                final MyProductApplyRuleAdapter ruleAdapter = new MyProductApplyRuleAdapter(couponInquiryPojo.getProducts());
                final LinearLayoutManager manager = new LinearLayoutManager(getContext());
                manager.setAutoMeasureEnabled(true);
                productRecycleView.setLayoutManager(manager);
                productRecycleView.setRefreshing(false);
                productRecycleView.setLoadingMore(false);
                productRecycleView.setPullLoadEnable(false);
                productRecycleView.setPullRefreshEnable(false);
                productRecycleView.setCustomAdapter(ruleAdapter);
                // Same sizing rule as the brand dialog, counted over products: one product gives
                // one row height, more give two, none gives 200.
                productRecycleView.post(new Runnable() {
                    @Override
                    public void run() {
                        int height;
                        if (couponInquiryPojo.getProducts() != null && couponInquiryPojo.getProducts().size() > 0) {
                            int r = manager.findViewByPosition(0).getHeight();
                            height = couponInquiryPojo.getProducts().size() == 1 ? r : r * 2;
                        } else {
                            height = 200;
                        }
                        productRecycleView.getLayoutParams().height = height;
                    }
                });
                createDialog(new WinDialogParam(11)
                        .setLayoutResid(R.layout.ixlaza_dlg_couponinquiry_brand)
                        .setWidthratio(0.8F)
                        .setHeighratio(0.8F)
                        .setCancelableOnBack(true)
                        .setCancelableonoutside(true)
                        .setTitleTxt(getString(R.string.couponapplyruletype))
                        .setmMainView(productRecycleView)).show();
            } else {
                // Shown for brand mode with a null list and for product mode with no products.
                View emptyView = LayoutInflater.from(mActivity).inflate(R.layout.ixlaza_dlg_couponinfo_nobrands_view, null);
                createDialog(new WinDialogParam(11)
                        .setLayoutResid(R.layout.ixlaza_dlg_couponinquiry_brand)
                        .setWidthratio(0.8F)
                        .setHeighratio(0.8F)
                        .setCancelableOnBack(true)
                        .setCancelableonoutside(true)
                        .setTitleTxt(getString(R.string.couponapplyruletype))
                        .setmMainView(emptyView)).show();
            }
        }


        /**
         * Left empty because the RecyclerView.ViewHolder overload above does all the binding.
         */
        @Override
        public void onBindViewHolder(BaseRecyclerViewHolder holder, int position, Object o) {

        }

        /**
         * Stretches the placeholder to the list's current height so it fills the visible area; if
         * the list hasn't been measured yet, the height is 0.
         */
        public class EmptyViewHolder extends BaseRecyclerViewHolder {
            private RelativeLayout mEmptyLayout;

            public EmptyViewHolder(View itemView) {
                super(itemView);
                mEmptyLayout = (RelativeLayout) itemView.findViewById(R.id.id_sm_emptyview_layout);
                int height = mRecyclerview.getHeight();
                mEmptyLayout.getLayoutParams().height = height;
            }
        }

        /**
         * Looks up every view once per holder; the restriction and validity texts get auto-adjust
         * with an adjuster seeded by their current text size.
         */
        public class CouponInquiryViewHolder extends BaseRecyclerViewHolder {


            private WinTextView mCouponPrice;
            private WinTextView mCouponType;
            private WinTextView mCouponValidDate;
            private WinTextView mCouponTypeDetail;
            private WinTextView mRestriction;
            private WinTextView mCouponVDetailInfo;
            private WinTextView mRMBHint;

            private WinImageView mBrandIconImage;
            private WinTextView mCouponPushedPersons;
            private WinTextView mCouponReceivedPersons;
            private WinTextView mCouponUsedPersons;
            private WinImageView mInvalidImage;
            private RelativeLayout mBackground;


            public CouponInquiryViewHolder(View itemView) {
                super(itemView);
                mRMBHint = (WinTextView) findView(R.id.id_bi_coupon_yuan_symbol);
                mRestriction = (WinTextView) findView(R.id.id_bi_coupon_restriction);
                mRestriction.setAutoAdjust(true);
                mRestriction.setAdjuster(new WinTextView.DownSizeAdjuster(mRestriction.getTextSize()));
                mCouponPrice =((WinTextView)  findView(R.id.id_bi_coupon_price));
                mCouponType = ((WinTextView) findView(R.id.id_bi_coupon_type));
                mCouponTypeDetail = (WinTextView) findView(R.id.id_bi_coupon_type_detail);
                mCouponValidDate = (WinTextView) findView(R.id.id_bi_coupon_validdate);
                mCouponValidDate.setAutoAdjust(true);
                mCouponValidDate.setAdjuster(new WinTextView.DownSizeAdjuster(mCouponValidDate.getTextSize()));
                mCouponVDetailInfo = (WinTextView) findView(R.id.id_bi_coupon_detailinfo);
                mCouponReceivedPersons = (WinTextView) findView(R.id.id_bi_received_personnums);
                mCouponPushedPersons = (WinTextView) findView(R.id.id_bi_pushed_personnums);
                mCouponUsedPersons = (WinTextView) findView(R.id.id_bi_used_personnums);

                mInvalidImage = (WinImageView) findView(R.id.id_bi_coupon_invalid_image);
                mBrandIconImage = (WinImageView) findView(R.id.id_bi_coupon_brand_image);
                mBackground = (RelativeLayout) findView(R.id.id_bi_coupon_background);
            }

        }
    }

    /**
     * Binds each product's SKU image, name and attribute option into the shared dialog row layout.
     */
    private static class MyProductApplyRuleAdapter extends
            BaseRecyclerAdapter<MyProductApplyRuleAdapter.CouponInquiryApplyRuleProductViewHolder,
                    WinGetMyCouponListProtocol.MyCouponProducts> {

        public MyProductApplyRuleAdapter(List<WinGetMyCouponListProtocol.MyCouponProducts> datas) {
            super(datas);
        }

        @Override
        public void onBindViewHolder(BaseRecyclerViewHolder holder1, int index,
                                     WinGetMyCouponListProtocol.MyCouponProducts
                                             couponProducts) {
            CouponInquiryApplyRuleProductViewHolder holder =
                    (CouponInquiryApplyRuleProductViewHolder) holder1;
            String mGoodsName = couponProducts.getSkuName();
            String mGoodsImage = couponProducts.getSkuImage();
            String mGoodsSpecification = couponProducts.getSkuAttributeOption();
            ImageManager.getInstance().displayImage(mGoodsImage, holder.mImage);
            holder.mName.setText(mGoodsName);
            holder.mSpecification.setText(mGoodsSpecification);
        }

        @Override
        public CouponInquiryApplyRuleProductViewHolder createViewHolder(LayoutInflater mInflater, ViewGroup parent, int viewType) {
            View itemView;
            itemView = mInflater.inflate(R.layout.ixlaza_item_bm_couponinquiry_applyrule_dlg, parent, false);
            return new CouponInquiryApplyRuleProductViewHolder(itemView);
        }

        public class CouponInquiryApplyRuleProductViewHolder extends BaseRecyclerViewHolder {
            private WinImageView mImage;
            private WinTextView mName;
            private WinTextView mSpecification;

            public CouponInquiryApplyRuleProductViewHolder(View itemView) {
                super(itemView);
                mImage = (WinImageView) findView(R.id.id_bi_couponinquiry_applyrule_image);
                mName = (WinTextView) findView(R.id.id_bi_couponinquiry_applyrule_name);
                mSpecification = (WinTextView) findView(R.id.id_bi_couponinquiry_applyrule_specification);
            }
        }
    }

    /**
     * Uses the same row layout as the product adapter but fills only the image and the name.
     */
    private static class MyBrandApplyRuleAdapter extends
            BaseRecyclerAdapter<MyBrandApplyRuleAdapter.CouponInquiryApplyRuleBrandsViewHolder,
                    WinGetMyCouponListProtocol.MyCouponItemBrands> {
        public MyBrandApplyRuleAdapter(List<WinGetMyCouponListProtocol.MyCouponItemBrands> datas) {
            super(datas);
        }

        @Override
        public void onBindViewHolder(BaseRecyclerViewHolder holder1,
                                     int index,
                                     WinGetMyCouponListProtocol.MyCouponItemBrands mBrands) {
            CouponInquiryApplyRuleBrandsViewHolder holder =
                    (CouponInquiryApplyRuleBrandsViewHolder) holder1;
            String mBrandName = mBrands.getBrandName();
            holder.mName.setText(mBrandName);
            String BrandImage = mBrands.getBrandImg();
            ImageManager.getInstance().displayImage(BrandImage, holder.mImage);
        }

        @Override
        public CouponInquiryApplyRuleBrandsViewHolder createViewHolder(LayoutInflater
                                                                               mInflater, ViewGroup parent, int viewType) {
            View itemView;
            itemView = mInflater.inflate(R.layout.ixlaza_item_bm_couponinquiry_applyrule_dlg, parent, false);
            CouponInquiryApplyRuleBrandsViewHolder holder = new CouponInquiryApplyRuleBrandsViewHolder(itemView);
            // Brands have no specification, so that view is hidden once when the holder is created
            // instead of on every bind.
            holder.mSpecification.setVisibility(View.GONE);
            return holder;
        }

        public class CouponInquiryApplyRuleBrandsViewHolder extends BaseRecyclerViewHolder {
            private WinImageView mImage;
            private WinTextView mName;
            private WinTextView mSpecification;

            public CouponInquiryApplyRuleBrandsViewHolder(View itemView) {
                super(itemView);
                mImage = (WinImageView) findView(R.id.id_bi_couponinquiry_applyrule_image);
                mName = (WinTextView) findView(R.id.id_bi_couponinquiry_applyrule_name);
                mSpecification = (WinTextView) findView(R.id.id_bi_couponinquiry_applyrule_specification);
            }
        }
    }

    /**
     * Adds a gap below every item and above the first item only, so each gap is a single space:
     * with 10 dp there are 10 dp above the first card and 10 dp between any two cards.
     */
    public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        public SpacesItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect,
                                   View view, RecyclerView parent,
                                   RecyclerView.State state) {
            outRect.bottom = space;
            if (parent.getChildPosition(view) == 0) {
                outRect.top = space;
            }
        }
    }

}
