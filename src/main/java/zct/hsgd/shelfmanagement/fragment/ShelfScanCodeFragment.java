/*
 * Embeds a scanner view in this screen and sends each non-empty scanned code to the next screen,
 * or back to the caller, depending on the "isSearch" extra. onCreateView reads the dealer id and
 * search type from the hosting activity's intent and creates a LocalActivityManager. initFragment
 * registers a local broadcast receiver, then builds the scan view through UtilsScan once
 * permission request code 4 is granted. The receiver hands codes to onScanSuccess, which always
 * closes this screen at the end. The fragment's resume, pause and destroy are forwarded to the
 * local activity manager, and the receiver is unregistered in onDestroy.
 */
package zct.hsgd.shelfmanagement.fragment;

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

import zct.hsgd.component.common.WinResBaseFragment;
import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.shelfmanagement.R;
import zct.hsgd.shelfmanagement.utils.UtilsScan;
import zct.hsgd.winbase.utils.UtilsPermission;
import zct.hsgd.winbase.winlog.WinLog;

public class ShelfScanCodeFragment extends WinResBaseFragment {
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    setContentView(R.layout.shelf_frgt_scan_code);

    mScanContentLL = (LinearLayout) findViewById(R.id.scanContentLayout);
    // The manager is created and given the saved state here so that showScanView can later host
    // the scanner inside it.
    mActMng = new LocalActivityManager(mActivity, true);
    mActMng.dispatchCreate(savedInstanceState);
    Bundle bundle = mActivity.getIntent().getExtras();
    if (null != bundle) {
      mDealerId = bundle.getString("dealerId");
      // Without the extra this stays -1. In onScanSuccess, 1 opens warehouse search, 2 returns a
      // result, and any other value goes to adding a product.
      mSearchType = bundle.getInt("isSearch", -1);
    }


    return super.onCreateView(inflater, container, savedInstanceState);
  }

  @Override
  public void onInitTitleBar() {
    super.onInitTitleBar();
    // Any positive value, so both 1 and 2, gets the warehouse title; 0 and -1 get the add-goods
    // title.
    if (mSearchType > 0) {
      mTitleBarView.setTitle(getResources().getString(R.string.shelf_warehouse_title));
    } else {
      mTitleBarView.setTitle(getResources().getString(R.string.shelf_add_saled_goods));
    }
  }

  @Override
  protected void initFragment() {
    super.initFragment();
    mScanReceiver = new ScanResultReceiver();
    IntentFilter filter = new IntentFilter();
    filter.addAction("zct.hsgd.scan.result");
    // The receiver is registered before the permission check, so it exists whether or not the scan
    // view is shown; onDestroy unregisters it.
    LocalBroadcastManager.getInstance(mActivity).registerReceiver(mScanReceiver, filter);
    if (UtilsPermission.needPermission(mActivity, 4)) {
      UtilsPermission.requestPermission(mActivity, 4);
    } else {
      showScanView();
    }
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    if (4 == requestCode) {
      if (UtilsPermission.isSuccessfulGetPermission(requestCode, grantResults)) {
        // 请求权限成功
        showScanView();
      } else {
        // On refusal a dialog is shown, and its negative button leaves the screen.
        UtilsPermission.permissionDialog(mActivity, "", new UtilsPermission.IPermissionDialogCallback() {
          @Override
          public void onNegativieButtonClick() {
            NaviEngine.doJumpBack(mActivity);
          }
        });
      }
    }
  }

  /**
   * 显示扫码
   */
  private void showScanView() {
    String hint = getString(R.string.shelf_scan_msg);
    String title = getResources().getString(R.string.title_scan_code);
    View scanView = UtilsScan.getScanView(mActivity, mActMng, hint, title, "winscanner_for_shelfsale");
    // If UtilsScan returns null, the container keeps whatever it held.
    if (null != scanView) {
      // Clearing first means a repeated call replaces the scanner instead of stacking a second
      // one.
      mScanContentLL.removeAllViews();
      LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
      mScanContentLL.addView(scanView, lp);
    }

  }

  private void onScanSuccess(String scanCode) {
    // Type 1 jumps forward to warehouse search, carrying the code and the dealer id.
    if (mSearchType == 1) {
      Intent intent = new Intent(mActivity, ShelfSearchWarehouseFragment.class);
      intent.putExtra("scan", scanCode);
      intent.putExtra("dealerId", mDealerId);

      NaviEngine.doJumpForward(mActivity, intent);
    } else if (mSearchType == 2) {
      Intent intent = new Intent(mActivity, ShelfSearchWarehouseFragment.class);
      intent.putExtra("scan", scanCode);
      intent.putExtra("dealerId", mDealerId);
      // Type 2 only sets a result; the back jump below then returns it to the caller.
      setResult(Activity.RESULT_OK, intent);
    } else {

      Intent intent = new Intent(mActivity, ShelfAddProdFragment.class);
      intent.putExtra("scan", scanCode);
      // Without a dealer id, the code goes back to the caller as a result; with one, the
      // add-product screen is opened with both values.
      if (TextUtils.isEmpty(mDealerId)) {
        mActivity.setResult(Activity.RESULT_OK, intent);
      } else {
        intent.putExtra("dealerId", mDealerId);
        NaviEngine.doJumpForward(mActivity, intent);
      }


    }
    // Runs after every branch, so this screen is closed once any code is handled.
    NaviEngine.doJumpBack(mActivity);
  }

  //////////////////////////////////////////////////////////////////////
  ///// lifecycle
  ///// 相机的生命周期与 fragment 的生命周期保持一致
  @Override
  public void onResume() {
    super.onResume();
    // Resume and pause are forwarded so the embedded scanner activity follows this fragment's
    // state.
    mActMng.dispatchResume();
  }

  @Override
  public void onPause() {
    // The embedded activity is paused before the fragment's own pause, and is told whether the
    // host is finishing.
    mActMng.dispatchPause(mActivity.isFinishing());
    super.onPause();
  }

  @Override
  public void onDestroy() {
    mActMng.dispatchDestroy(mActivity.isFinishing());

    LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(mScanReceiver);
    super.onDestroy();
  }

  class ScanResultReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
      String action = intent.getAction();
      if ("zct.hsgd.scan.result".equals(action)) {
        String scanCode = intent.getStringExtra("content");
        // Missing or empty content is ignored, so the scanner stays open.
        if (!TextUtils.isEmpty(scanCode)) {
          onScanSuccess(scanCode);
          WinLog.t(scanCode);
        }
      }
    }
  }

  private LocalActivityManager mActMng;
  private LinearLayout mScanContentLL;
  private ScanResultReceiver mScanReceiver;
  // 从 Intent 传来的状态
  private String mDealerId;
  private int mSearchType = -1;
}
