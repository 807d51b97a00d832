/*
 * Shows a two-button prompt three quarters of the screen wide that ignores the back key. Either
 * button dismisses it and leaves the calling activity. The right-hand button first opens the
 * destination for the stored tree code, passing the video id under the "videoid" key.
 */
package zct.hsgd.qcloudsdk.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.component.naviengine.NaviTreecodeJump;
import zct.hsgd.qcloudsdk.R;
import zct.hsgd.winbase.utils.UtilsScreen;
import zct.hsgd.wingui.windialog.WinDialog;

public class AnswerQuesDialog extends WinDialog implements View.OnClickListener
{
	private Button mBtnLeft;
	private Button mBtnRight;

	private Activity mActivity;
	private String mTreeCode;
	private String mVideoId;
	
	public AnswerQuesDialog(Activity activity, String treeCode, String videoId) {
		super(activity,R.style.win_dialog_style);
		setContentView(R.layout.qcloud_dialog_answer_ques_layout);
		mActivity = activity ;
		mTreeCode = treeCode;
		mVideoId = videoId;
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		final int width = UtilsScreen.getScreenWidth(mActivity);
		// For example, a 1080 px wide screen gives an 810 px dialog; the cast drops any fraction.
		lp.width = (int) (width * 0.75);

		getWindow().setAttributes(lp);
		mBtnLeft = findViewById(R.id.no_instering_btn);
		mBtnRight = findViewById(R.id.try_btn);
		mBtnLeft.setOnClickListener(this);
		mBtnRight.setOnClickListener(this);
	}
	
	/**
	 * Left empty so the back key cannot close the dialog; one of the two buttons must be used.
	 */
	@Override
	public void onBackPressed() {
	}

	@Override
	public void onClick(View v) {
		final int id = v.getId();
		if (id == R.id.no_instering_btn) {
			dismiss();
			NaviEngine.doJumpBack(mActivity);
		} else if (id == R.id.try_btn) {
			dismiss();
			Bundle bundle = new Bundle();
			bundle.putString("videoid", mVideoId);
			NaviTreecodeJump.doJump(mActivity, bundle, mTreeCode);
			NaviEngine.doJumpBack(mActivity);
		}
	}

}
