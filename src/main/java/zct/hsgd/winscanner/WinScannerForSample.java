/*
 * Shows a barcode scan screen in a layout the caller may choose. Each accepted result is sent as a
 * local broadcast and, by default, also returned as the activity result before the screen closes.
 * onScannerCompletion passes the decoded text, plus a JPEG copy of the image when one is usable,
 * to onSuccess. The volatile mSuccess flag is shared by the UI thread, the compression thread and
 * the receiver. onSuccess sets it so only one result goes out, and onResume or a start broadcast
 * clears it.
 */
package zct.hsgd.winscanner;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResult;

import java.io.ByteArrayOutputStream;

import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.winbase.winlog.WinLog;
import zct.hsgd.wingui.winactivity.WinStatBaseActivity;

public class WinScannerForSample extends WinStatBaseActivity implements IOnScannerCompletionListener {

	/**
	 * 布局文件.
	 */
	private static final String LAYOUT_ID = "scanner_layout_id";

	private ScannerView mScannerView;
	/**
	 * 扫描结果是否 onSuccess()后就退出.
	 */
	private boolean mFinishOnSuccess = false;

	private ScannerOptions.Builder mScanOptionBuilder;
	private volatile boolean mSuccess = false;//连续扫描多次时，防止多次返回
	
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		mActivity = this;
		Bundle bundle = getIntent().getExtras();
		if (bundle == null) {
			// Without extras, nothing is laid out or registered. mScannerView stays null, so the
			// null checks in onResume and onPause skip the camera.
			return;
		}
		
		// A caller's layout must still contain a ScannerView with id scan_view, because the cast
		// below relies on it.
		int layoutId = bundle.getInt(LAYOUT_ID, R.layout.winscanner_capture_sample);
		
		setContentView(layoutId);
		mScannerView = (ScannerView) findViewById(R.id.scan_view);
		mScannerView.setOnScannerCompletionListener(this);
		
		// The default is true, so the screen closes after the first result unless the caller
		// passes false.
		mFinishOnSuccess = bundle.getBoolean("scan.finishOnSuccess", true);
		
		mScanOptionBuilder = (new ScannerOptions.Builder())
				// 设置扫描区域大小
				.setFrameSize(260, 260)
				// 四角在四边框边
				.setFrameCornerInside(true)
				// 设置扫描激光移动速度
				.setLaserMoveSpeed(2).setLaserStyle(ScannerOptions.LaserStyle.RES_LINE, R.drawable.winscanner_line_green).setLaserLineHeight(10)
				// 扫描完成的声音
				.setMediaResId(R.raw.scan_beep)
				// 扫描提示文字
				.setTipTextToFrameTop(true).setTipTextToFrameMargin(32).setTipTextColor(getResources().getColor(R.color.C13))
				;
		mScannerView.setScannerOptions(mScanOptionBuilder.build());
		
		IntentFilter filter = new IntentFilter();
		filter.addAction("zct.hsgd.scan.start");
		filter.addAction("auto focus failed");
		LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, filter);
	}

	/**
	 * Clears the one-result guard before resuming the camera, so a returning screen can deliver a
	 * new scan.
	 */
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
			// JPEG compression at quality 50 runs on a new thread, so onSuccess is then called off
			// the UI thread. That is why its guard is synchronized.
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
					// mSuccess is cleared first so the scan that follows the 1000 ms delay can
					// pass through onSuccess again.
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
		// The check and the set happen under one lock, so two completions racing from different
		// threads cannot both send a result.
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
		
		// The same content and JPEG bytes (null when there is no usable image) go back to the
		// caller.
		if (mFinishOnSuccess) {
			Intent intent = new Intent();
			intent.putExtra("content", rawResult);
			intent.putExtra("bitmap", barcode);
			setResult(RESULT_OK, intent);
			finish();
		}
		
	}

}
