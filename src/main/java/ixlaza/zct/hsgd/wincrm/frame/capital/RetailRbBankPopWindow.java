/*
 * Full-screen popup holding a WheelView bank picker. The constructor inflates and animates the
 * layout, fills the wheel from the given list starting at selectPosition, and shows the popup at
 * once over the passed view unless the activity is finishing. Scrolling the wheel updates the
 * current choice through endSelect. Confirm hands that choice to the IOnGetData listener and
 * dismisses; Cancel calls onCannel and dismisses. The popup is already visible when the
 * constructor returns, so setOnData must be called right after construction, before the user can
 * tap a button, or the click handler has no listener.
 */
package ixlaza.zct.hsgd.wincrm.frame.capital;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import ixlaza.zct.hsgd.wincrm.R;

import zct.hsgd.component.widget.wheelview.WheelView;
import zct.hsgd.widget.WeelIml;
import zct.hsgd.wingui.winactivity.WinStatBaseActivity;

/**
 * 银行类型选择器
 * 
 */
public class RetailRbBankPopWindow extends PopupWindow implements View.OnClickListener, WheelView.IOnSelectListener {

    private View mContextView;
    private TextView mTvConfirm, mTvCancle;
    private WheelView mViewWheel;
    private Activity mActivity;
    private List<WeelIml> mBankInfos = new ArrayList<WeelIml>();
    /**
     * Current choice. It starts as the entry at selectPosition when that index is in range,
     * otherwise null; while null, Confirm does nothing until the wheel reports a selection.
     */
    private WeelIml mSlectChannel;
    private int mSelectPosition = 0;
    private IOnGetData mOnGetData;

    @SuppressLint("WrongConstant")
    public RetailRbBankPopWindow(int selectPosition, View v, WinStatBaseActivity mActivity, List<WeelIml> mBankInfos) {
        super(mActivity);
        this.mActivity = mActivity;
        this.mSelectPosition = selectPosition;
        // Must run first, since it inflates mContextView, which the lookups below read.
        setProperty();
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mViewWheel = (WheelView) mContextView.findViewById(R.id.select_content);
        mTvConfirm = (TextView) mContextView.findViewById(R.id.btn_confirm);
        mTvCancle = (TextView) mContextView.findViewById(R.id.btn_cancle);
        mTvConfirm.setOnClickListener(this);
        mTvCancle.setOnClickListener(this);
        this.mBankInfos = mBankInfos;
        // Guards an out-of-range start index; for example, 3 entries with position 5 leave the
        // choice null.
        if (this.mBankInfos.size() > mSelectPosition) {
            mSlectChannel = this.mBankInfos.get(mSelectPosition);
        }
        setUpData(mSelectPosition, this.mBankInfos);
        show(v);
    }


    private void show(View parent) {
        // Nothing is shown for an activity that is finishing, so no window is attached to it.
        if (!mActivity.isFinishing()) {

            // 使其聚集
            setFocusable(true);
            // 设置允许在外点击消失
            setOutsideTouchable(true);
            // 设置弹窗内容view
            setContentView(mContextView);
            // 设置弹窗位置
            showAtLocation(parent, Gravity.NO_GRAVITY, 0, 0);
            // 刷新状态
            update();
        }
    }

    /**
     * 设置属性
     */
    private void setProperty() {
        mContextView = View.inflate(mActivity, R.layout.ixlaza_acvt_bank_wheel, null);
        Animation enter = AnimationUtils.loadAnimation(mActivity, R.anim.component_popup_fade_ins);
        mContextView.startAnimation(enter);
        LinearLayout mlayout = (LinearLayout) mContextView.findViewById(R.id.mpos_dlg_selector);
        Animation enteradingpage = AnimationUtils.loadAnimation(mActivity, R.anim.component_push_bottom_in_photo);
        mlayout.startAnimation(enteradingpage);

        // 设置SelectPicPopupWindow弹出窗体的宽
        setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        // 设置SelectPicPopupWindow弹出窗体的高
        setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
        // 设置SelectPicPopupWindow弹出窗体的背景
        setBackgroundDrawable(new BitmapDrawable());
        setFocusable(true);
        setFocusable(true);
        setOutsideTouchable(true);
    }

    private void setUpData(int currentPosition, List<WeelIml> typeList) {
        mViewWheel.setData(typeList);
        // Starts the wheel at the same index used to seed mSlectChannel, so the displayed row and
        // the stored choice agree.
        mViewWheel.setDefault(currentPosition);
        mViewWheel.lsetOnSelectListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_confirm) {
            if (mSlectChannel != null) {
                mOnGetData.onDataCallBack(mSlectChannel);
                dismiss();
            }
        } else if (id == R.id.btn_cancle) {
            mOnGetData.onCannel();
            dismiss();
        }
    }

    @Override
    public void endSelect(int id, WeelIml bean) {
        // Wheel callback registered in setUpData; it only stores the bean, and the choice is
        // delivered when Confirm is tapped.
        mSlectChannel = bean;
    }

    public void setOnData(IOnGetData onData) {
        this.mSelectPosition=0;
        this.mOnGetData = onData;
    }

    public interface IOnGetData {
        public void onDataCallBack(WeelIml mSelectData);

        public void onCannel();
    }
}
