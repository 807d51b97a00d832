/*
 * Hosts an embedded code-scanner view, takes one scan result and either forwards it to
 * SubmitCodeGoodsFragment or returns it to the caller. The scanner view comes from UtilsScan and
 * lives in a LocalActivityManager, so this fragment passes create, resume, pause and destroy on to
 * it. The view is shown only after the permission checked under code 4 is granted. Results arrive
 * as a local broadcast, which ScanResultReceiver turns into a call to onScanSuccess.
 */
package ixlaza.zct.hsgd.wincrm.frame.store;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import ixlaza.zct.hsgd.wincrm.R;

import zct.hsgd.component.common.WinResBaseFragment;
import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.shelfmanagement.utils.UtilsScan;
import zct.hsgd.winbase.utils.UtilsPermission;
import zct.hsgd.winbase.winlog.WinLog;

/**
 * 扫描商品
 */
public class RbShelfScanCodeFragment extends WinResBaseFragment {
    private LocalActivityManager mActMng;
    private LinearLayout mScanContentLL;
    private String mDealerId;
    /**
     * This is read from the launching intent's isSearch extra. It stays -1 when there are no
     * extras, which takes the forward path in onScanSuccess.
     */
    private int mSearchType = -1;

    private ScanResultReceiver mScanReceiver;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentView(R.layout.shelf_frgt_scan_code);
        mScanContentLL = (LinearLayout) findViewById(R.id.scanContentLayout);

        // The manager needs dispatchCreate with the saved state before showScanView builds the
        // scanner view from it.
        mActMng = new LocalActivityManager(mActivity, true);
        mActMng.dispatchCreate(savedInstanceState);

        Bundle bundle = mActivity.getIntent().getExtras();
        if (bundle != null) {
            mSearchType = bundle.getInt("isSearch", -1);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onInitTitleBar() {
        super.onInitTitleBar();
        mTitleBarView.setTitle(getString(R.string.shelf_report_prod_scan));
    }

    @Override
    protected void initFragment() {
        super.initFragment();

        mScanReceiver = new ScanResultReceiver();
        IntentFilter scanResultFilter = new IntentFilter("zct.hsgd.scan.result");
        // The receiver is registered here and unregistered in onDestroy, so results are received
        // only while the fragment exists.
        LocalBroadcastManager.getInstance(mActivity).registerReceiver(mScanReceiver, scanResultFilter);
        // Without the permission, the view is shown later from onRequestPermissionsResult; with
        // it, the view is shown at once.
        if (UtilsPermission.needPermission(mActivity, 4)) {
            UtilsPermission.requestPermission(mActivity, 4);
        }else{
            showScanView();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (4 == requestCode) {
            if (UtilsPermission.isSuccessfulGetPermission(requestCode, grantResults)) {
                showScanView();
            } else {
                // If the permission is refused, a dialog appears, and its negative button leaves
                // this screen.
                UtilsPermission.permissionDialog(mActivity, "", new UtilsPermission.IPermissionDialogCallback() {
                    @Override
                    public void onNegativieButtonClick() {
                        NaviEngine.doJumpBack(RbShelfScanCodeFragment.this.mActivity);
                    }
                });
            }
        }
    }

    private void showScanView() {
        String tip = getString(R.string.shelf_scan_msg);
        String title = getResources().getString(R.string.title_scan_code);
        View view = UtilsScan.getScanView(mActivity, mActMng, tip, title, "winscanner_for_shelfsale");

        // getScanView can return null, in which case the container keeps its current content.
        if (view != null) {
            // Clearing the container first keeps a second call from stacking two scanner views.
            mScanContentLL.removeAllViews();
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mScanContentLL.addView(view, params);
        }
    }

    private void onScanSuccess(String result) {
        // search type 2 hands the scan result back to the caller
        if (mSearchType != 2) {
            // The code is passed to the submit screen under the scan key.
            Intent intent = new Intent(mActivity, SubmitCodeGoodsFragment.class);
            intent.putExtra("scan", result);
            NaviEngine.doJumpForwardFinish(mActivity, intent);
        } else {
            // This screen's own intent carries the code back with RESULT_OK before going back.
            Intent intent = getIntent();
            intent.putExtra("scan", result);
            setResult(Activity.RESULT_OK, intent);
            NaviEngine.doJumpBack(mActivity);
        }
    }

    class ScanResultReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the scan-result action with non-empty content is handled; other broadcasts and
            // blank codes are ignored.
            if ("zct.hsgd.scan.result".equals(intent.getAction())) {
                String content = intent.getStringExtra("content");
                if (!TextUtils.isEmpty(content)) {
                    onScanSuccess(content);
                    WinLog.t(content);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mActMng.dispatchResume();
    }

    @Override
    public void onPause() {
        // The embedded activity is paused before the fragment itself, and the finishing state
        // tells the manager whether this is the final pause.
        mActMng.dispatchPause(mActivity.isFinishing());
        super.onPause();
    }


    @Override
    public void onDestroy() {
        // The embedded activity is destroyed first, then the receiver is removed, before the
        // fragment's own teardown.
        mActMng.dispatchDestroy(mActivity.isFinishing());
        LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(mScanReceiver);
        super.onDestroy();
    }
}
