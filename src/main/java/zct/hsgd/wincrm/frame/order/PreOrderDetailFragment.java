/*
 * Shows a read-only list of order lines taken from the intent, one text row each, built from the
 * line's name, count and member price through a string resource, with a title-bar back button that
 * leaves through NaviEngine.
 */
package zct.hsgd.wincrm.frame.order;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import zct.hsgd.component.common.WinResBaseFragment;
import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.component.protocol.datamodle.ProdInfo;
import zct.hsgd.wincrm.R;

/**
 * The lines of a dealer's part of the order ("extra_prod_list"): name, count and price.
 */
public class PreOrderDetailFragment extends WinResBaseFragment {
    @Override
    @SuppressWarnings("unchecked")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentView(R.layout.preorder_frgt_order_detail);
        // A missing extra gives null, which leaves the list empty rather than failing.
        List<ProdInfo> prods = (List<ProdInfo>) getIntent().getSerializableExtra("extra_prod_list");
        List<String> rows = new ArrayList<>();
        if (prods != null) {
            for (ProdInfo info : prods) {
                // Each row uses the member price, formatted by the order_detail_item string
                // resource.
                rows.add(getString(R.string.order_detail_item, info.getProdName(), info.getProdNum(),
                        info.getMemberPrice()));
            }
        }
        ((ListView) findViewById(R.id.order_detail_list)).setAdapter(
                new ArrayAdapter<>(mActivity, android.R.layout.simple_list_item_1, rows));
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onInitTitleBar() {
        super.onInitTitleBar();
        mTitleBarView.setTitle(getString(R.string.CLICK_PREORDER_GOODSLIST));
        mTitleBarView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NaviEngine.doJumpBack(mActivity);
            }
        });
    }
}
