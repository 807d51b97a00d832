package ixlaza.zct.hsgd.wincrm.frame.shelf;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * PopupWindow that dims the host activity's window and shows extra overlay views while it is open,
 * and undoes both on dismiss.
 */
public class SimpleBasePopupWindow extends PopupWindow {
    /**
     * Window alpha of the host activity while the popup is showing.
     */
    private static final float FLAG_DIM_BEHIND_ALPHA = 0.6f;
    private View[] mMineDarkLayoutBg;
    /**
     * Stays null unless setParentActivityDark is called, and then no dimming happens.
     */
    protected Activity mActivity;

    /**
     * 自己的activity
     */
    public void setParentActivityDark(Activity activity) {
        this.mActivity = activity;
    }

    /**
     * These views are set VISIBLE on show and GONE on dismiss.
     */
    public void setMineDarkLayoutBg(View... view) {
        mMineDarkLayoutBg = view;
    }

    /**
     * 构造函数
     *
     * @param context the context to use
     */
    public
    SimpleBasePopupWindow(Context context) {
        super(context);
        initPopupWindowParams();
    }

    /**
     * 构造函数
     *
     * @param context       the context to use
     * @param attrs         {@link android.R.attr#popupWindowStyle}
     */
    public SimpleBasePopupWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPopupWindowParams();
    }

    /**
     * 构造函数
     *
     * @param context       the context to use
     * @param attrs         {@link android.R.attr#popupWindowStyle}
     * @param defStyleAttr  an attribute in the current theme that contains a
     *                      reference to a style resource that supplies default values for
     *                      the view. Can be 0 to not look for defaults.
     */
    public SimpleBasePopupWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPopupWindowParams();
    }

    /**
     * 构造函数
     *
     * @param context       the context to use
     * @param attrs         {@link android.R.attr#popupWindowStyle}
     * @param defStyleAttr  an attribute in the current theme that contains a
     *                      reference to a style resource that supplies default values for
     *                      the view. Can be 0 to not look for defaults.
     * @param defStyleRes   A resource identifier of a style resource that
     *                      supplies default values for the view, used only if
     *                      defStyleAttr is 0 or can not be found in the theme. Can be 0
     *                      to not look for defaults.
     */
    public SimpleBasePopupWindow(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initPopupWindowParams();
    }

    /**
     * 构造函数
     */
    public
    SimpleBasePopupWindow() {
        initPopupWindowParams();
    }

    /**
     * 构造函数
     *
     * @param contentView the popup's content
     */
    public
    SimpleBasePopupWindow(View contentView) {
        super(contentView);
        initPopupWindowParams();
    }

    /**
     * 构造函数
     *
     * @param width  the popup's width
     * @param height the popup's height
     */
    public
    SimpleBasePopupWindow(int width, int height) {
        super(width, height);
        initPopupWindowParams();
    }

    /**
     * 构造函数
     *
     * @param contentView the popup's content
     * @param width       the popup's width
     * @param height      the popup's height
     */
    public
    SimpleBasePopupWindow(View contentView, int width, int height) {
        super(contentView, width, height);
        initPopupWindowParams();
    }

    /**
     * 构造函数
     *
     * @param contentView the popup's content
     * @param width       the popup's width
     * @param height      the popup's height
     * @param focusable true if the popup can be focused, false otherwise
     */
    public
    SimpleBasePopupWindow(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
        initPopupWindowParams();
    }

    /**
     * Every constructor runs this, so every instance restores the window on dismiss.
     */
    private void initPopupWindowParams() {
        // 设置好参数之后再show
        setBackgroundDrawable(new ColorDrawable(0));
        // PopupWindow keeps a single dismiss listener, so a caller's setOnDismissListener replaces
        // this one and the window stays dimmed.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                setMineDarkViewVisibility(View.GONE);
                setBackgroundAlpha(mActivity, 1.0f);
            }

        });
    }

    /**
     * Dimming follows super.show, so it is only applied once the popup call returns.
     */
    @Override
    public void showAsDropDown(View anchor) {
        super.showAsDropDown(anchor);
        setMineDarkViewVisibility(View.VISIBLE);
        setBackgroundAlpha(mActivity, FLAG_DIM_BEHIND_ALPHA);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        super.showAsDropDown(anchor, xoff, yoff);
        setMineDarkViewVisibility(View.VISIBLE);
        setBackgroundAlpha(mActivity, FLAG_DIM_BEHIND_ALPHA);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        super.showAsDropDown(anchor, xoff, yoff, gravity);
        setMineDarkViewVisibility(View.VISIBLE);
        setBackgroundAlpha(mActivity, FLAG_DIM_BEHIND_ALPHA);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        setMineDarkViewVisibility(View.VISIBLE);
        setBackgroundAlpha(mActivity, FLAG_DIM_BEHIND_ALPHA);
    }


    public void setMineDarkViewVisibility(int visibility) {
        if (mMineDarkLayoutBg != null) {
            for (View v:mMineDarkLayoutBg
                 ) {
                v.setVisibility(visibility);
            }
        }
    }

    /**
     * 设置窗口透明度
     *
     * @param bgAlpha
     */
    protected void setBackgroundAlpha(Activity activity, float bgAlpha) {
        // Without an activity nothing is dimmed or restored.
        if (activity == null)
            return;
        // Changes to the attributes only take effect through setAttributes below.
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        // Exactly 1 counts as restore and clears FLAG_DIM_BEHIND. Any other value adds it.
        if (bgAlpha == 1){
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }else{
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        activity.getWindow().setAttributes(lp);
    }
}
