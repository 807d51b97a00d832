/*
 * Lists the dealer's coupons in a popup and lets each one be received through WareHousePresenter.
 * setDataSource replaces the list, and refreshCouponItem swaps in a coupon returned after
 * receiving. Both redraw through the adapter, which reads mCoupons directly. The receive button is
 * disabled once a coupon's received flag is "1".
 */
package zct.hsgd.wincrm.frame.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import zct.hsgd.component.protocol.newdatamodle.CouponModel;
import zct.hsgd.wincrm.R;
import zct.hsgd.wincrm.frame.presenter.WareHousePresenter;

/**
 * The dealer's coupons for the store, from the bottom of the warehouse: amount, threshold and
 * dates, with a button to receive each one not yet received.
 */
public class PopCouponList extends SimpleBasePopupWindow {
    private final Activity mActivity;
    private final WareHousePresenter mPresenter;
    /**
     * Owned by the popup; setDataSource copies into it rather than keeping the caller's list.
     */
    private final List<CouponModel> mCoupons = new ArrayList<>();
    private final CouponAdapter mAdapter = new CouponAdapter();

    public PopCouponList(Activity activity, WareHousePresenter presenter) {
        mActivity = activity;
        mPresenter = presenter;
        View view = LayoutInflater.from(activity).inflate(R.layout.preorder_wgt_coupon_pop_list, null);
        ((ListView) view.findViewById(R.id.coupon_list)).setAdapter(mAdapter);
        view.findViewById(R.id.coupon_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Being focusable and touchable outside lets a tap outside or the back key close the
        // popup, together with the background set by the base class.
        setFocusable(true);
        setOutsideTouchable(true);
    }

    public void setDataSource(List<CouponModel> coupons) {
        mCoupons.clear();
        if (coupons != null) {
            mCoupons.addAll(coupons);
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * The received coupon replaces the one with its id.
     */
    public void refreshCouponItem(CouponModel coupon) {
        // Every entry with the same id is replaced, not only the first; if none matches, the list
        // is unchanged.
        for (int i = 0; i < mCoupons.size(); i++) {
            if (mCoupons.get(i).getCouponId().equals(coupon.getCouponId())) {
                mCoupons.set(i, coupon);
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    private class CouponAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mCoupons.size();
        }

        @Override
        public CouponModel getItem(int position) {
            return mCoupons.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // convertView is reused, so every field and the click listener are set again for each
            // position.
            View view = convertView != null ? convertView
                    : LayoutInflater.from(mActivity).inflate(R.layout.preorder_item_coupon, parent, false);
            final CouponModel coupon = getItem(position);
            ((TextView) view.findViewById(R.id.coupon_money)).setText(
                    mActivity.getString(R.string.coupon_reduce_format, coupon.getReducePrice()));
            ((TextView) view.findViewById(R.id.coupon_condition)).setText(
                    mActivity.getString(R.string.coupon_condition_format, coupon.getAddPrice()));
            ((TextView) view.findViewById(R.id.coupon_date)).setText(
                    coupon.getStartTime() + " - " + coupon.getEndTime());
            TextView receive = (TextView) view.findViewById(R.id.coupon_receive);
            // Only the exact string "1" counts as received; any other value, null included, shows
            // an enabled receive button.
            boolean received = "1".equals(coupon.getReceived());
            receive.setEnabled(!received);
            receive.setText(received ? R.string.coupon_received : R.string.coupon_receive);
            receive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks are not blocked while a request runs; the button state changes only
                    // when the list is refreshed.
                    mPresenter.receiveCoupon(coupon);
                }
            });
            return view;
        }
    }
}
