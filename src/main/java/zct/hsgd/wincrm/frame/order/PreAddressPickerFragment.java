/*
 * Walks an area tree level by level in one list. It starts with the provinces handed in through
 * the intent, and each tap appends the tapped area's name to a running address. An area without
 * children returns the address and its own code as the result and closes the screen. An area with
 * children loads them from WinAreaManager behind a progress dialog and replaces the list. A failed
 * load removes the name just appended, so a retry does not repeat it.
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
import zct.hsgd.widget.WinToast;
import zct.hsgd.wincrm.R;
import zct.hsgd.wincrm.frame.RetailConstants;
import zct.hsgd.winlocatearea.IAreaPickerListener;
import zct.hsgd.winlocatearea.areadatadb.AreaDataEntity;
import zct.hsgd.winlocatearea.areadatadb.WinAreaManager;

/**
 * Picks the area of an address: a province from the list handed in, then its city and county.
 * The last area ends the pick with the joined names ("address") and its region code
 * ("regionCode").
 */
public class PreAddressPickerFragment extends WinResBaseFragment {
    /**
     * mAreas and mNames are always refilled together, so a row's position indexes both.
     */
    private final List<AreaDataEntity> mAreas = new ArrayList<>();
    private final List<String> mNames = new ArrayList<>();
    /**
     * Names picked so far, joined with no separator: a province, then a city, then a county gives
     * their three names run together.
     */
    private final StringBuilder mAddress = new StringBuilder();
    private ArrayAdapter<String> mAdapter;

    @Override
    @SuppressWarnings("unchecked")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentView(R.layout.preorder_frgt_area_picker);
        ListView list = findViewById(R.id.area_list);
        mAdapter = new ArrayAdapter<>(mActivity, android.R.layout.simple_list_item_1, mNames);
        list.setAdapter(mAdapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                pick(mAreas.get(position));
            }
        });
        // A missing extra gives null, which shows an empty list.
        showAreas((List<AreaDataEntity>) mActivity.getIntent().getSerializableExtra(RetailConstants.ADDRESS_PROVICE));
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onInitTitleBar() {
        super.onInitTitleBar();
        mTitleBarView.setTitle(getString(R.string.register_select_area));
        mTitleBarView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NaviEngine.doJumpBack(mActivity);
            }
        });
    }

    private void showAreas(List<AreaDataEntity> areas) {
        mAreas.clear();
        mNames.clear();
        if (areas != null) {
            mAreas.addAll(areas);
            for (AreaDataEntity area : areas) {
                mNames.add(area.getName());
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    private void pick(final AreaDataEntity area) {
        // The length before this tap is remembered, so a failed child load can cut the address
        // back to it.
        final int start = mAddress.length();
        mAddress.append(area.getName());
        // Any level can end the pick: an area without children returns at once, even if it is a
        // province.
        if (!area.isHasChildren()) {
            Intent data = new Intent();
            data.putExtra("address", mAddress.toString());
            data.putExtra("regionCode", area.getCode());
            setResult(Activity.RESULT_OK, data);
            NaviEngine.doJumpBack(mActivity);
            return;
        }
        showProgressDialog();
        WinAreaManager.getInstance().getAreas(area.getCode(), getWRP(new IAreaPickerListener() {
            @Override
            public void onIAreaPicker(List<AreaDataEntity> areas, boolean reClick) {
                hideProgressDialog();
                // The children replace the list, while the address so far is kept so the next tap
                // extends it.
                showAreas(areas);
            }

            @Override
            public void onGetFailed(String error) {
                hideProgressDialog();
                // The address is cut back to its length before the tap, and the current list
                // stays, so the same area can be tapped again.
                mAddress.setLength(start);
                WinToast.show(mActivity, error);
            }
        }));
    }
}
