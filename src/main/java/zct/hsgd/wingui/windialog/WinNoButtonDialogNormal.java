/*
 * Builds a buttonless dialog from a WinDialogParam. The constructor inflates the given layout, or
 * a blank default when the id is 0, and sizes the window as fractions of the screen. It then
 * copies each set param value onto views found by id: title, background, left icon, main and
 * bottom views, message, cancel flags, window type, dismiss callback and container background.
 * Every lookup depends on setContentView running first. The param is kept in mWdp so the message
 * setters can read its text size later.
 */
package zct.hsgd.wingui.windialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import zct.hsgd.winbase.utils.UtilsScreen;
import zct.hsgd.wingui.R;

public class WinNoButtonDialogNormal extends WinDialog implements View.OnClickListener {

    /**
     * Kept so setMsg can read msgtxtsize after construction.
     */
    private WinDialogParam mWdp;
    private TextView mTitleView;
    private ImageView mMsgViewIV;
    private TextView mMsgView;
    private ImageView mTitleLeftIcon;
    private ViewGroup mMainLayout;
    private LinearLayout mBottomLayout;

	public WinNoButtonDialogNormal(Context context, int layoutID, WinDialogParam param) {
		super(context, R.style.win_dialog_style);
		mWdp =  param;
		int resid = param.type;
		int defaultResid = R.layout.gui_dlg_blank_default_layout;
		setContentView(layoutID == 0 ? defaultResid : layoutID);
		
		mMainLayout = (ViewGroup) findViewById(R.id.win_dialog_main);
		mBottomLayout = (LinearLayout) findViewById(R.id.dlg_cmmn_bottom_layout);
		mTitleLeftIcon = (ImageView) findViewById(R.id.dlg_cmmn_alert_title_left_icon);
		mTitleView = (TextView) findViewById(R.id.dlg_cmmn_alert_title);
		WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
		// A ratio of 0 means "not set": the width then defaults to 75% of the screen, e.g. 1080 px
		// wide gives (int)(1080 * 0.75) = 810 px.
		if (param.getWidthratio() != 0.0f) {
			layoutParams.width = (int) (UtilsScreen.getScreenWidth(context) * param.getWidthratio());
		} else {
			layoutParams.width = (int) (UtilsScreen.getScreenWidth(context) * 0.75);
		}

		// Height is only overridden when a ratio is given; otherwise the window keeps the height
		// its style and layout produce.
		if (param.getHeighratio() != 0.0f) {
			layoutParams.height = (int) (UtilsScreen.getScreenHeight(context) * param.getHeighratio());
		}
		// The edited attributes only take effect once they are written back to the window.
		getWindow().setAttributes(layoutParams);
		if (!TextUtils.isEmpty(param.titleTxt)) {
			setTitle(param.titleTxt);
		}
		if (param.bgresid != 0) {// 设置背景资源
			setBackground(param.bgresid);
		}
        if (param.titleLeftIcon != 0) {
            getmTitleLeftIcon().setImageResource(param.titleLeftIcon);
        }
		// The custom main view replaces everything inside win_dialog_main before the message view
		// is looked up below, so that lookup only finds a message view still present afterwards.
		if ( param.mMainView != null) {
			setView(param.mMainView);
		}
		if (param.mBottomView != null) {
			setBottomView(param.mBottomView);
		}

		// Looked up after setView, and possibly null, which is why setMsg checks it; the scrolling
		// movement method lets long messages scroll inside the TextView.
		mMsgView = (TextView) findViewById(R.id.dlg_cmmn_alert_msg);
		if(mMsgView != null) {
			mMsgView.setMovementMethod(ScrollingMovementMethod
					.getInstance());
		}
		mMsgViewIV = (ImageView) findViewById(R.id.dlg_cmmn_alert_image);
		// Must follow the mMsgView lookup above, or setMsg would see a null view and drop the
		// text.
		if (!TextUtils.isEmpty(param.msgTxt)) {
			setMsg(param.msgTxt);
		}

		setCancelable(param.cancelableonback);
		setCanceledOnTouchOutside(param.cancelableonoutside);
		if (param.windowType != 0) {
			getWindow().setType(param.windowType);
		}

		if (param.onDismiss != null) {
			// The param is captured, so its onDismiss runnable is read when the dialog is
			// dismissed, not when it is built.
			setOnDismissListener(new OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					param.onDismiss.run();
				}
			});
		}

		// Applied only when the layout contains id_dlg_container; other layouts silently ignore
		// this setting.
		if(param.mContainerBackgroundResId!=0){
			View viewContainer = findViewById(R.id.id_dlg_container);
			if (viewContainer != null) {
				viewContainer.setBackgroundResource(param.mContainerBackgroundResId);
			}
		}

	}

	private void setTitle(String title) {
		mTitleView.setText(title == null ? "" : title);
	}

	private void setMsg(String txt) {
		if(mMsgView != null) {
			mMsgView.setText(txt == null ? "" : txt);
			// A size of 0 keeps the layout's text size; any other value is treated as sp.
			if (mWdp.msgtxtsize != 0) {
				mMsgView.setTextSize(TypedValue.COMPLEX_UNIT_SP,
						mWdp.msgtxtsize);
			}
		}
	}

	private void setMsg(int resid) {
		if(mMsgView != null) {
			mMsgView.setText(resid);
			if (mWdp.msgtxtsize != 0) {
				mMsgView.setTextSize(TypedValue.COMPLEX_UNIT_SP,
						mWdp.msgtxtsize);
			}
		}
	}

	/**
	 * 设置窗口背景资源
	 * 
	 * @param resid
	 *            不能为0
	 */
	private void setBackground(int resid) {

		// The first child of the window's content frame is the root of the layout passed to
		// setContentView, so the background goes on the dialog's own layout rather than the
		// window.
		ViewGroup focusTab = (ViewGroup) getWindow().getDecorView()
				.findViewById(android.R.id.content);
		View rootView = focusTab.getChildAt(0);
		rootView.setBackgroundResource(resid);
	}

	private ImageView getMsgImageView() {
		return mMsgViewIV;
	}

    private ImageView getmTitleLeftIcon() {
        return mTitleLeftIcon;
    }

    /**
     * Clears the main area and puts the given view first; it does nothing when the layout has no
     * win_dialog_main.
     */
    protected void setView(View view) {
		if (mMainLayout != null) {
			mMainLayout.removeAllViews();
			mMainLayout.addView(view, 0);
		}
	}

	protected void setBottomView(View view) {
		if (mBottomLayout!= null) {
			mBottomLayout.removeAllViews();
			// The bottom area is only shown here, when a bottom view is supplied.
			mBottomLayout.setVisibility(View.VISIBLE);
			mBottomLayout.addView(view, 0);
		}
	}

	private void removeView() {
		mMainLayout.removeAllViews();
	}

	@Override
	public void onClick(View v) {

	}

}
