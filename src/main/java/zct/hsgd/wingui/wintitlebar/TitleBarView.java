package zct.hsgd.wingui.wintitlebar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import zct.hsgd.wingui.R;

/**
 * The bar at the top of a screen: back button, title and a right button.
 */
public class TitleBarView extends RelativeLayout {
    private TextView mBackButton;
    private TextView mTitleView;
    private TextView mRightButton;
    private TitleRightButton mRightContainer;

    public TitleBarView(Context context) {
        this(context, null);
    }

    public TitleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.gui_title_bar, this, true);
        mBackButton = (TextView) findViewById(R.id.title_bar_back);
        mTitleView = (TextView) findViewById(R.id.title_bar_title);
        mRightButton = (TextView) findViewById(R.id.title_bar_right);
        mRightContainer = new TitleRightButton(context, mRightButton, R.id.title_bar_right_container);
    }

    public void setTitle(String title) {
        mTitleView.setText(title);
    }

    /**
     * A focused title scrolls when it is too long.
     */
    public void setTitleFocus(boolean focus) {
        mTitleView.setSelected(focus);
    }

    /**
     * The back button's background picture.
     */
    public void setBackBackgroud(int resId) {
        mBackButton.setBackgroundResource(resId);
    }

    public void setTitleColor(int color) {
        mTitleView.setTextColor(color);
    }

    public View getBackButton() {
        return mBackButton;
    }

    public void setBackBtnVisiable(int visibility) {
        mBackButton.setVisibility(visibility);
    }

    public void setBackListener(OnClickListener listener) {
        mBackButton.setOnClickListener(listener);
    }

    public void setRightBtnVisiable(int visibility) {
        mRightButton.setVisibility(visibility);
    }

    public void setRightBtnTitle(String title) {
        mRightButton.setText(title);
    }

    public void setRightBtnListener(OnClickListener listener) {
        mRightButton.setOnClickListener(listener);
    }

    /**
     * @param color a colour value
     */
    public void setRightColor(int color) {
        mRightButton.setTextColor(color);
    }

    public void setRightBackground(int resId) {
        mRightButton.setBackgroundResource(resId);
    }

    /**
     * The right button's background; null for none.
     */
    public void setRightBackground(android.graphics.drawable.Drawable drawable) {
        mRightButton.setBackground(drawable);
    }

    /**
     * Shows the view (e.g. a search box) in place of the title, between the back and the right
     * button.
     */
    public void replaceView(View view) {
        mTitleView.setVisibility(GONE);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.addRule(RIGHT_OF, mBackButton.getId());
        params.addRule(LEFT_OF, mRightContainer.getId());
        addView(view, params);
    }

    public TextView getTitleView() {
        return mTitleView;
    }

    /**
     * The right end: the default button (getDefaultView) and the added buttons.
     */
    public TitleRightButton getRightButton() {
        return mRightContainer;
    }

    /**
     * Adds an image button at the right end.
     */
    public void addRightBtn(View button, OnClickListener listener) {
        button.setOnClickListener(listener);
        mRightContainer.addView(button, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.MATCH_PARENT));
    }

    /**
     * The bar itself, whose background a screen may set.
     */
    public View getContainer() {
        return this;
    }

    public View getTitleCenterView() {
        return mTitleView;
    }

    /**
     * The count badge beside the back button (hidden until a screen shows it).
     */
    public TextView getBackBadge() {
        return (TextView) findViewById(R.id.title_bar_back_badge);
    }

    /**
     * The bar's background colour.
     */
    public void setBackground(int color) {
        setBackgroundColor(color);
    }

    public void setBackTitle(String title) {
        mBackButton.setText(title);
    }

    public void setBackBackground(Drawable drawable) {
        mBackButton.setBackground(drawable);
    }

    /**
     * The right button shows text and the normal or pressed image.
     */
    public void setRightBtnResource(String title, Drawable normal, Drawable pressed) {
        StateListDrawable states = new StateListDrawable();
        states.addState(new int[]{android.R.attr.state_pressed}, pressed);
        states.addState(new int[]{}, normal);
        mRightButton.setText(title);
        mRightButton.setBackground(states);
    }
}
