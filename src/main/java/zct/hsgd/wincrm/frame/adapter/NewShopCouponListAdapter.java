/*
 * Binds a list of coupon results to the rows of a plain Android list. getView reuses a recycled
 * row when it is given one and otherwise inflates the coupon layout. It then fills in the name,
 * the reduce amount and the threshold, the last two through the activity's format strings. The
 * list is stored by reference, so changes made to it show up once the list view is notified.
 */
package zct.hsgd.wincrm.frame.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import zct.hsgd.component.protocol.p7xx.model.M714ResultItem;
import zct.hsgd.wincrm.R;

/**
 * The coupons a new store of the dealer received: name, amount and threshold.
 */
public class NewShopCouponListAdapter extends BaseAdapter {
    private final Activity mActivity;
    private final LayoutInflater mInflater;
    private final List<M714ResultItem> mCoupons;

    public NewShopCouponListAdapter(Activity activity, LayoutInflater inflater, List<M714ResultItem> coupons) {
        mActivity = activity;
        mInflater = inflater;
        mCoupons = coupons;
    }

    @Override
    public int getCount() {
        return mCoupons.size();
    }

    @Override
    public M714ResultItem getItem(int position) {
        return mCoupons.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the slot and not the coupon when the
        // list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is. All three texts are set again below, so nothing from
        // its earlier item remains.
        View view = convertView != null ? convertView
                : mInflater.inflate(R.layout.preorder_item_new_shop_coupon, parent, false);
        M714ResultItem coupon = getItem(position);
        ((TextView) view.findViewById(R.id.coupon_name)).setText(coupon.getCouponName());
        ((TextView) view.findViewById(R.id.coupon_money)).setText(
                mActivity.getString(R.string.coupon_reduce_format, coupon.getReducePrice()));
        ((TextView) view.findViewById(R.id.coupon_condition)).setText(
                mActivity.getString(R.string.coupon_condition_format, coupon.getAddPrice()));
        return view;
    }
}
