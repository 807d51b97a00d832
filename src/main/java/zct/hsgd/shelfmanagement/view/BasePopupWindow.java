/*
 * A PopupWindow that dims its host activity while it is open. Every show override first calls the
 * framework method, then makes the registered "dark" views visible and lowers the activity
 * window's alpha to 0.6 with FLAG_DIM_BEHIND. A dismiss listener, installed by every constructor,
 * hides those views and restores alpha 1.0. The host activity comes from an Activity context or
 * from setParentActivityDark. Without a host activity only the dark views change.
 */
package zct.hsgd.shelfmanagement.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

public class BasePopupWindow extends PopupWindow {

    /**
     * Window alpha applied while the popup is showing; 1.0f restores the window on dismiss.
     */
    private static final float FLAG_DIM_BEHIND_ALPHA = 0.6f;
    /**
     * Host activity whose window is dimmed. It stays null for constructors without a Context, or
     * with a non-Activity Context, until setParentActivityDark is called; in that case dimming is
     * skipped.
     */
    protected Activity mActivity;
    /**
     * Extra overlay views that are shown with the popup and hidden again on dismiss; null until
     * setMineDarkLayoutBg is called.
     */
    private View[] mMineDarkLayoutBg;

    /**
     * Stores the varargs array itself. Calling this with no arguments stores an empty array, which
     * setMineDarkViewVisibility treats as nothing to do.
     */
    public void setMineDarkLayoutBg(View... mMineDarkLayoutBg) {
        this.mMineDarkLayoutBg = mMineDarkLayoutBg;
    }

    /**
     * Sets or replaces the activity to dim; it must be called before showing when the popup was
     * built without an Activity context.
     */
    public void setParentActivityDark(Activity mActivity) {
        this.mActivity = mActivity;
    }


    public BasePopupWindow(Context context) {
        super(context);
        initPopupWindowParams(context);
    }

    public BasePopupWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPopupWindowParams(context);
    }

    public BasePopupWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPopupWindowParams(context);
    }

    public BasePopupWindow(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initPopupWindowParams(context);
    }

    public BasePopupWindow() {
        super();
        initPopupWindowParams(null);
    }

    public BasePopupWindow(View contentView) {
        super(contentView);
        initPopupWindowParams(null);
    }

    public BasePopupWindow(int width, int height) {
        super(width, height);
        initPopupWindowParams(null);
    }

    public BasePopupWindow(View contentView, int width, int height) {
        super(contentView, width, height);
        initPopupWindowParams(null);
    }

    public BasePopupWindow(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
        initPopupWindowParams(null);
    }

    /**
     * Shared by all nine constructors, so every instance gets the transparent background and the
     * restoring dismiss listener.
     */
    private void initPopupWindowParams(Context context) {
        if (context != null) {
            if (context instanceof Activity) {
                this.mActivity = (Activity) context;
            }
        }
        // Gives the popup a fully transparent non-null background, so its own content decides what
        // is visible.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        // Calling setOnDismissListener again from outside replaces this listener, and the views
        // and alpha would then stay dimmed after dismiss.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                setMineDarkViewVisibility(View.GONE);
                setBackgroundAlpha(mActivity, 1.0f);
            }
        });
    }

    @Override
    public void showAsDropDown(View anchor) {
        // The framework call comes first, then the dimming; the dimming steps only set fixed
        // states, so running them more than once gives the same result.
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

    /** PopupWindow显示时，设置View的visibility状态 */
    public void setMineDarkViewVisibility(int visibility) {
        // Does nothing for a null or empty array; each element is dereferenced, so a null entry in
        // the array throws.
        if (mMineDarkLayoutBg != null && mMineDarkLayoutBg.length > 0) {
            for (View view : mMineDarkLayoutBg) {
                view.setVisibility(visibility);
            }
        }
    }

    /** 设置Activity窗口的背景透明度 */
    protected void setBackgroundAlpha(Activity activity, float bgAlpha) {
        // Returns early when no host activity is known, so popups built without an Activity only
        // toggle the dark views.
        if (activity == null) {
            return;
        }
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        // An exact comparison is enough because callers pass the literals 1.0f or 0.6f. For
        // example, 0.6f sets alpha 0.6 and adds FLAG_DIM_BEHIND, and the later 1.0f resets alpha
        // and clears the flag.
        if (bgAlpha == 1) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        activity.getWindow().setAttributes(lp);
    }
}
