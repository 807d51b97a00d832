/*
 * Runs a scan screen configured by the caller's extras: the layout, the barcode formats to accept,
 * an optional tip text and whether to close after a result. Decoded text, with a JPEG copy of the
 * image when usable, goes from onScannerCompletion into onSuccess. onSuccess broadcasts it locally
 * and, by default, returns it to the caller and navigates back through NaviEngine. mSuccess stops
 * more than one delivery and is cleared by onResume and by the scan-start broadcast.
 */
package zct.hsgd.winscanner;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResult;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.Set;

import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.winbase.winlog.WinLog;
import zct.hsgd.wingui.winactivity.WinStatBaseActivity;

public class WinScannerForSearch extends WinStatBaseActivity implements IOnScannerCompletionListener {

	private ScannerView mScannerView;
	private boolean mFinishOnSuccess = false;

	private ScannerOptions.Builder mScanOptionBuilder;
	private volatile boolean mSuccess = false;//连续扫描多次时，防止多次返回
	/**
	 * The formats we want to scan、
	 */
	private Set<BarcodeFormat> mScanFormat = EnumSet.noneOf(BarcodeFormat.class);

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		mActivity = this;
		Bundle bundle = getIntent().getExtras();
		if (bundle == null) {
			// With no extras, mScannerView stays null and the lifecycle methods skip all camera
			// work.
			return;
		}
		
		String strTip = bundle.getString("scan.tip");
		
		// 支持完全使用自定义的布局
		int layoutId = bundle.getInt("scan.scanner.layout.resid", R.layout.winscanner_for_customize);
		// A missing key and an explicit 0 both lead to the same customizable layout.
		if (layoutId == 0) {
			layoutId = R.layout.winscanner_for_customize;
		}
		setContentView(layoutId);

		// Whatever layout is used must contain a ScannerView with id scan_view, or this cast
		// fails.
		mScannerView = (ScannerView) findViewById(R.id.scan_view);
		mScannerView.setOnScannerCompletionListener(this);
		
		// Defaults to true, so the caller must pass false to keep scanning after a result.
		mFinishOnSuccess = bundle.getBoolean("scan.finishOnSuccess", true);
		
		@SuppressWarnings("unchecked")
		ArrayList<String> scanList = (ArrayList<String>)bundle.getSerializable("SCAN_FORMATS");
		if (scanList != null) {
			for (String scan : scanList) {
				try {
					// Each name must match a BarcodeFormat constant exactly, for example
					// "QR_CODE". A name such as "qr" throws IllegalArgumentException, which is
					// logged, and the remaining names are still added.
					mScanFormat.add(BarcodeFormat.valueOf(scan));
				} catch (IllegalArgumentException e) {
					WinLog.e(e);
				}
			}
		}
		
		mScanOptionBuilder = (new ScannerOptions.Builder())
				// 设置扫描区域大小
				.setFrameSize(260, 260)
				// 设置需扫描的格式
				.setScanMode(mScanFormat)
				// 四角在四边框内
				.setFrameCornerInside(true)
				// 设置扫描激光移动速度
				.setLaserMoveSpeed(2).setLaserStyle(ScannerOptions.LaserStyle.RES_LINE, R.drawable.winscanner_line_green).setLaserLineHeight(10)
				// 扫描完成的声音
				.setMediaResId(R.raw.scan_beep)
				// 扫描提示文字
				.setTipTextToFrameTop(true).setTipTextToFrameMargin(32).setTipTextColor(getResources().getColor(R.color.C13))
				;
		
		// setTipText is called only when the caller supplied a tip.
		if (strTip != null) {
			mScanOptionBuilder.setTipText(strTip);
		}
		mScannerView.setScannerOptions(mScanOptionBuilder.build());
		
		IntentFilter filter = new IntentFilter();
		filter.addAction("zct.hsgd.scan.start");
		filter.addAction("auto focus failed");
		LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, filter);
	}

	private void resetCamera() {
		mSuccess = false;
		mScannerView.onResume();
	}

	@Override
	public void onScannerCompletion(final Result rawResult, ParsedResult parsedResult, final Bitmap barcode) {
		// 在barcode.compress()中需要花费时间
		if (barcode == null || barcode.isRecycled()) {
			WinLog.t(rawResult.getText());
			onSuccess(rawResult.getText(), null);
		} else {
			// Compressing to JPEG at quality 50 happens on a separate thread, so onSuccess can run
			// off the UI thread.
			new Thread(){

				@Override
				public void run() {
					WinLog.t(rawResult.getText());
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					barcode.compress(Bitmap.CompressFormat.JPEG, 50, out);
					onSuccess(rawResult.getText(), out.toByteArray());
				}
				
			}.start();
		}
	}
	
	@Override
	public void onNoAuthority() {
		NaviEngine.doJumpBack(mActivity);
	}
	
	private BroadcastReceiver mReceiver = new BroadcastReceiver(){
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("zct.hsgd.scan.start".equals(action)) {
				// 1秒后再重新开始扫描
				if (mScannerView != null) {
					mSuccess = false;
					// Clearing the guard before the 1000 ms restart lets the next decode be
					// delivered.
					mScannerView.restartPreviewAfterDelay(1000);
				}
			}
		}
		
	};
	
	@Override
	public void onDestroy() {
		LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
		
		super.onDestroy();
	}

	@Override
	public void onResume() {
		if (mScannerView != null) {
			resetCamera();
		}
		
		super.onResume();
	}

	@Override
	public void onPause() {
		if (mScannerView != null) {
			mScannerView.onPause();
		}
		
		super.onPause();
	}
	
	void onSuccess(String rawResult, byte[] barcode) {
		WinLog.t("Scan Result: " + rawResult);
		// The synchronized check-and-set lets the first of several racing completions through;
		// later ones return here until mSuccess is cleared.
		synchronized (this) {
			if (mSuccess) {
				return;
			}
			mSuccess = true;
		}
		
		Intent i = new Intent("zct.hsgd.scan.result");
		i.putExtra("content", rawResult);
		i.putExtra("bitmap", barcode);
		LocalBroadcastManager.getInstance(mActivity).sendBroadcast(i);

		// On the default path the result is set first and the screen is then left through
		// NaviEngine.doJumpBack.
		if (mFinishOnSuccess) {
			Intent intent = new Intent();
			intent.putExtra("content", rawResult);
			intent.putExtra("bitmap", barcode);
			setResult(RESULT_OK, intent);
			NaviEngine.doJumpBack(this);
		}
		
	}

}
