/*
 * Lists a dealer's coupons as multiple-choice rows showing each title and reduce price, and ticks
 * those whose id appears in the intent's already-chosen list. On OK, every coupon, ticked or not,
 * is handed back with isSelected set from its row. The list comes in and goes out through
 * TempData, so the screen before must put "coupon" first and read "hand_coupon" after a RESULT_OK.
 */
package zct.hsgd.wincrm.frame.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import zct.hsgd.component.common.WinResBaseFragment;
import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.component.protocol.p7xx.model.M763Response;
import zct.hsgd.winbase.TempData;
import zct.hsgd.wincrm.R;

/**
 * Chooses the coupons of a dealer's part of the order: the dealer's coupons (TempData "coupon"),
 * those already chosen checked ("current_owner_selected"). OK hands the coupons back with their
 * choice (isSelected 1 or 0) in TempData "hand_coupon".
 */
public class PreCouponsChooseFragment extends WinResBaseFragment {
    /**
     * Kept in the same order as the rows, so row i's check belongs to mCoupons.get(i).
     */
    private final List<M763Response> mCoupons = new ArrayList<>();
    private ListView mListView;

    @Override
    @SuppressWarnings("unchecked")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentView(R.layout.preorder_frgt_coupon_choose);
        mListView = findViewById(R.id.coupon_choose_list);
        // A missing "coupon" entry leaves the list empty, and OK then hands back an empty list.
        List<M763Response> coupons = (List<M763Response>) TempData.get("coupon");
        List<M763Response> selected = getIntent().getParcelableArrayListExtra("current_owner_selected");
        List<String> names = new ArrayList<>();
        if (coupons != null) {
            for (M763Response coupon : coupons) {
                mCoupons.add(coupon);
                // The reduce price is shown with two decimals; a value of 5 becomes "5.00".
                names.add(getString(R.string.coupon_choose_item, coupon.getTitle(),
                        String.format("%1$.2f", coupon.getReducePrice())));
            }
        }
        mListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        mListView.setAdapter(new ArrayAdapter<>(mActivity, android.R.layout.simple_list_item_multiple_choice, names));
        for (int i = 0; i < mCoupons.size(); i++) {
            // Coupons are matched by id; with no chosen list, every row starts unchecked.
            mListView.setItemChecked(i, selected != null && contains(selected, mCoupons.get(i)));
        }
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // the list keeps the check itself
            }
        });
        findViewById(R.id.coupon_choose_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<M763Response> chosen = new ArrayList<>();
                for (int i = 0; i < mCoupons.size(); i++) {
                    M763Response coupon = mCoupons.get(i);
                    // The coupon objects are changed in place, so the list still held under
                    // TempData "coupon" carries the same flags.
                    coupon.setIsSelected(mListView.isItemChecked(i) ? 1 : 0);
                    chosen.add(coupon);
                }
                TempData.put("hand_coupon", chosen);
                setResult(Activity.RESULT_OK, new Intent());
                NaviEngine.doJumpBack(mActivity);
            }
        });
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onInitTitleBar() {
        super.onInitTitleBar();
        mTitleBarView.setTitle(getString(R.string.coupon_title));
        mTitleBarView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NaviEngine.doJumpBack(mActivity);
            }
        });
    }

    private static boolean contains(List<M763Response> coupons, M763Response coupon) {
        for (M763Response one : coupons) {
            // An entry with a null id never matches, even against a coupon whose id is also null.
            if (one.getId() != null && one.getId().equals(coupon.getId())) {
                return true;
            }
        }
        return false;
    }
}
