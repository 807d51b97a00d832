/*
 * Runs a scan screen for the shelf-sale flow that adds a torch button and an ambient light check
 * to the usual scanner setup. onCreate reads the extras for layout, tip, button visibility,
 * formats and close-on-success, then configures the ScannerView and a local receiver. Each
 * onResume registers a light sensor listener that reads one value, unregisters itself and may
 * switch the torch on in dim light. onPause stops the camera and removes that listener. Results
 * flow from onScannerCompletion to onSuccess, where the volatile mSuccess flag lets one result
 * through until onResume or the scan-start broadcast clears it.
 */
package zct.hsgd.winscanner;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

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

public class WinScannerForShelfSale extends WinStatBaseActivity implements IOnScannerCompletionListener  {

	/**
	 * The button's top icon mirrors the torch state through updateLightButtonText after every
	 * change.
	 */
	private Button mLightButton;

	private ScannerView mScannerView;

	/**
	 * 扫描结果是否 onSuccess()后就退出.
	 */
	private boolean mFinishOnSuccess = false;

	private ScannerOptions.Builder mScanOptionBuilder;
	private volatile boolean mSuccess = false;//连续扫描多次时，防止多次返回
	/**
	 * The formats we want to scan、
	 */
	private Set<BarcodeFormat> mScanFormat = EnumSet.noneOf(BarcodeFormat.class);
	/**
	 * 是否处在黑暗环境中时，打开闪光灯
	 */
	private boolean mDark = false;

	/**
	 * The enabled/disabled state of buttons.
	 */
	private static final boolean ENABLED = true;
	private static final boolean DISABLED = false;

	/**
	 *  用于检测所处环境是否需要照明
	 */
	private MySensorListener mSensorListener = new MySensorListener();

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		mActivity = this;
		Bundle bundle = getIntent().getExtras();
		if (bundle == null) {
			// Without extras, nothing is laid out, so mScannerView stays null and the camera calls
			// in onResume and onPause are skipped.
			return;
		}
		
		// 支持完全使用自定义的布局
		int layoutId = bundle.getInt("scan.scanner.layout.resid", R.layout.winscanner_capture);
		// A missing key gives winscanner_capture, while an explicit 0 gives the different
		// winscanner_capture_customize layout.
		if (layoutId == 0) {
			layoutId = R.layout.winscanner_capture_customize;
		}
		setContentView(layoutId);

		mScannerView = (ScannerView) findViewById(R.id.scan_view);
		mScannerView.setOnScannerCompletionListener(this);
		
		String strTip = bundle.getString("scan.tip");
		if (strTip != null) {
			// The tip goes into the layout's scanTip view when the layout has one, and is also set
			// as the scanner option tip text further down.
			TextView txtv = (TextView) findViewById(R.id.scanTip);
			if (txtv != null) {
				txtv.setText(strTip);
			}
		}
		
		boolean bShow = bundle.getBoolean("scan.lightbutton.show", true);		
		// The chosen layout must contain lightBtn, because the listener is attached without a null
		// check.
		mLightButton = (Button) findViewById(R.id.lightBtn);
		mLightButton.setVisibility(bShow ? View.VISIBLE : View.GONE);
		mLightButton.setOnClickListener(mLightBtnListener);
		
		mFinishOnSuccess = bundle.getBoolean("scan.finishOnSuccess", true);
		
		@SuppressWarnings("unchecked")
		ArrayList<String> scanList = (ArrayList<String>)bundle.getSerializable("SCAN_FORMATS");
		if (scanList != null) {
			for (String scan : scanList) {
				try {
					// Names must match BarcodeFormat constants exactly. An unknown name is logged
					// and skipped, and the others are kept.
					mScanFormat.add(BarcodeFormat.valueOf(scan));
				} catch (IllegalArgumentException e) {
					WinLog.e(e);
				}
			}
		}
		
		mScanOptionBuilder = (new ScannerOptions.Builder())
				// 设置扫描区域大小
				.setFrameSize(250, 250)
				// 设置需扫描的格式
				.setScanMode(mScanFormat)
				// 四角在四边框内
				.setFrameCornerInside(true)
				// 设置扫描激光移动速度
				.setLaserMoveSpeed(2).setLaserStyle(ScannerOptions.LaserStyle.RES_LINE, R.drawable.winscanner_line_green).setLaserLineHeight(10)
				// 扫描完成的声音
				.setMediaResId(R.raw.scan_beep)
				// 扫描提示文字
				.setTipTextToFrameMargin(16).setTipTextColor(getResources().getColor(R.color.C16))
				;
		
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

	/**
	 * Updates the icon of mLightButton based on the current value of
	 * mScannerView.isTorch().
	 */
	private void updateLightButtonText() {
		if (mScannerView.isTorch()) {
			WinLog.t();
			Drawable drawable = getResources().getDrawable(R.drawable.scan_ic_flash_off);
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
			mLightButton.setCompoundDrawables(null, drawable, null, null);			
		} else {
			WinLog.t();
			Drawable drawable = getResources().getDrawable(R.drawable.scan_ic_flash_on);
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
			mLightButton.setCompoundDrawables(null, drawable, null, null);
		}

	}

	private void removeSensorListener() {
		SensorManager sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		sensorManager.unregisterListener(mSensorListener);
	}

	@Override
	public void onScannerCompletion(final Result rawResult, ParsedResult parsedResult, final Bitmap barcode) {
		// 在barcode.compress()中需要花费时间
		if (barcode == null || barcode.isRecycled()) {
			WinLog.t(rawResult.getText());
			onSuccess(rawResult.getText(), null);
		} else {
			// The bitmap is compressed to JPEG at quality 50 on its own thread, so onSuccess may
			// run off the UI thread.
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
					// Clearing mSuccess before the 1000 ms restart lets the next decode be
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
		// Runs after super.onDestroy; onPause has already unregistered this listener by then.
		mSensorListener = null;
	}

	@Override
	public void onResume() {
		// Registered on every resume, so the dim-light check repeats each time the screen returns
		// to the foreground.
		registerSensorListener();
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
		
		removeSensorListener();

		super.onPause();
	}
	
	private void registerSensorListener() {
		// 用于检测所处环境是否需要照明
		SensorManager sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		Sensor lightSensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
		if (lightSensor != null) {
			// Re-arms the one-shot flag so this registration can act on one reading. Without it, a
			// second resume would ignore the sensor entirely.
			mSensorListener.reset();
			sensorManager.registerListener(mSensorListener, lightSensor, SensorManager.SENSOR_DELAY_NORMAL);
		} else {
			WinLog.t(getString(R.string.no_light_sensor));
		}
	}
	
	private void onSuccess(String rawResult, byte[] barcode) {
		WinLog.t("Scan Result: " + rawResult);
		// Only the first of several racing completions gets past this check-and-set.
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

		// With the default true, the content and JPEG bytes (null without a usable image) are set
		// as the result, and the screen leaves through NaviEngine.doJumpBack.
		if (mFinishOnSuccess) {
			Intent intent = new Intent();
			intent.putExtra("content", rawResult);
			intent.putExtra("bitmap", barcode);
			setResult(RESULT_OK, intent);
			NaviEngine.doJumpBack(mActivity);
		}
		
	}
	
	// LightBtn的点击事件处理 
	private View.OnClickListener mLightBtnListener = new View.OnClickListener() {
		@Override
		public void onClick(View sender) {
			// Disable the button, re-enable when we have finished refreshing.
			mLightButton.setEnabled(DISABLED);
			mScannerView.toggleLight(!mScannerView.isTorch());
			updateLightButtonText();
			mLightButton.setEnabled(ENABLED);
		}
	};

	private class MySensorListener implements SensorEventListener {
		private boolean mFired = false;

		public void reset() {
			mFired = false;
		}

		@Override
		public void onSensorChanged(SensorEvent event) {
			WinLog.t();
			// 防止触发多次
			if (mFired) {
				removeSensorListener();
				return;
			}
			mFired = true;
			removeSensorListener();
			// A torch the user already turned on is left alone.
			if (mScannerView.isTorch()) {
				return;
			}
			WinLog.t();
			float currentReading = event.values[0];
			// Dim means strictly between 1 and 20. A reading of 10 turns the torch on, while 0.5
			// or 25 turns it off.
			mDark = (currentReading < 20.0f && currentReading > 1.0f);
			mScannerView.toggleLight(mDark);
			// 纠正按钮的图标显示
			updateLightButtonText();
		}

		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {
			// Ignore 
		}
	}

}
