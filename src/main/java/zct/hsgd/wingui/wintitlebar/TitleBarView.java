package zct.hsgd.wingui.wintitlebar;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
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

    public TitleBarView(Context context) {
        this(context, null);
    }

    public TitleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.gui_title_bar, this, true);
        mBackButton = (TextView) findViewById(R.id.title_bar_back);
        mTitleView = (TextView) findViewById(R.id.title_bar_title);
        mRightButton = (TextView) findViewById(R.id.title_bar_right);
    }

    public void setTitle(String title) {
        mTitleView.setText(title);
    }

    public void setTitleColor(int colorResId) {
        mTitleView.setTextColor(ContextCompat.getColor(getContext(), colorResId));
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

    public void setRightBackground(int resId) {
        mRightButton.setBackgroundResource(resId);
    }
}
