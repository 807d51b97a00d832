/*
 * Builds a tab bar from a string-array resource: a horizontal row of equal-width text tabs, with
 * optional top icons from a typed array, above a colored indicator one tab wide. A tab click
 * recolors the tabs, slides the indicator from the previous tab to the clicked one, then passes
 * the tab index to the listener. Each tab's view id is its array index. The indicator is child 1
 * of this vertical layout, so flingAnimation relies on init adding the row first and the indicator
 * second.
 */
package zct.hsgd.qcloudsdk.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import zct.hsgd.qcloudsdk.R;
import zct.hsgd.winbase.utils.UtilsScreen;

public class TabViewLayout extends LinearLayout implements View.OnClickListener {
    private List<String> mTabList;
    private Context mContext;
    /**
     * Tab count set in init, used as the divisor for the indicator width and its offsets.
     */
    private int mTotalTabChannel;
    /**
     * Index of the tab the indicator sits over. It starts at 0, matching the first tab's initial
     * highlight color.
     */
    private int mCurrentPage;
    private ITabItemListener mListener;
    private int mScreenHeight;
    private int mScreenWidth;

    /**
     * Fraction of screen height used for each tab's top and bottom padding. On a 1280-pixel-high
     * screen, Math.round(1280 * 0.01171875) gives 15 pixels.
     */
    private static final float PADDING_WEIGHT = 0.01171875F;
    private int mTopPadding;
    private int mBottomPadding;

    private List<TextView> mTabTextViewList;

    public TabViewLayout(Context context, final int tabs) {
        super(context);
        mContext = context;
        mScreenHeight = UtilsScreen.getScreenHeight(mContext);
        mScreenWidth = UtilsScreen.getScreenWidth(mContext);
        mTopPadding = Math.round(mScreenHeight * PADDING_WEIGHT);
        mBottomPadding = Math.round(mScreenHeight * PADDING_WEIGHT);
        init(tabs);
    }

    public TabViewLayout(Context context, final int tabs, final int imageIds) {
        super(context);
        mContext = context;
        mScreenHeight = UtilsScreen.getScreenHeight(mContext);
        mScreenWidth = UtilsScreen.getScreenWidth(mContext);
        mTopPadding = Math.round(mScreenHeight * PADDING_WEIGHT);
        mBottomPadding = Math.round(mScreenHeight * PADDING_WEIGHT);
        init(tabs, imageIds);
    }

    private void init(int resIds, int imgIds) {
        setOrientation(LinearLayout.VERTICAL);
        mTabList = new ArrayList<>();
        String[] tabStrings = getResources().getStringArray(resIds);
        Collections.addAll(mTabList, tabStrings);

        // The typed array must hold a drawable at every index that the string array has, since
        // position i supplies the icon for tab i.
        TypedArray ar = getResources().obtainTypedArray(imgIds);

        mTabTextViewList = new ArrayList<>();
        mTotalTabChannel = mTabList.size();
        LinearLayout linerLayout = new LinearLayout(mContext);
        linerLayout.setOrientation(HORIZONTAL);
        for (int i = 0; i < mTabList.size(); i++) {
            TextView tv = drawTextView(mTabList.get(i), i);

            Drawable drawable = getResources().getDrawable(ar.getResourceId(i, 0));
            tv.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
            tv.setCompoundDrawablePadding(7);

            //设置字体大小
            tv.setTextSize(14f);
            // The 14sp size set just above replaces the 18sp from drawTextView, so tabs with icons
            // use smaller text.
            mTabTextViewList.add(tv);
            linerLayout.addView(tv, linerLayout.getChildCount());
        }
        // Recycled only after the loop, because every tab reads its icon from it.
        ar.recycle();
        linerLayout.setBackgroundColor(getResources().getColor(R.color.C16));
        linerLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Added first so the row is child 0 and the indicator, added next, is child 1.
        addView(linerLayout, getChildCount());
        addView(drawBlueLine(mTabList.size()), getChildCount());
    }

    private void init(int resId) {
        setOrientation(LinearLayout.VERTICAL);
        mTabList = new ArrayList<>();
        String[] tabStrings = getResources().getStringArray(resId);
        Collections.addAll(mTabList, tabStrings);

        mTabTextViewList = new ArrayList<>();
        mTotalTabChannel = mTabList.size();
        LinearLayout linerLayout = new LinearLayout(mContext);
        linerLayout.setOrientation(HORIZONTAL);
        for (int i = 0; i < mTabList.size(); i++) {
            TextView tv = drawTextView(mTabList.get(i), i);
            mTabTextViewList.add(tv);
            linerLayout.addView(tv, linerLayout.getChildCount());
        }
        linerLayout.setBackgroundColor(getResources().getColor(R.color.C16));
        linerLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(linerLayout, getChildCount());
        addView(drawBlueLine(mTabList.size()), getChildCount());
    }

    private TextView drawTextView(String text, int index) {
        TextView tv = new TextView(mContext);

        // Zero width with weight 1 makes all tabs share the row's width equally.
        LayoutParams layoutParams = new LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.weight = 1;

        tv.setText(text);
        tv.setTextSize(18f);
        // Only tab 0 starts in the highlight color, in step with mCurrentPage starting at 0.
        if (index == 0) {
            tv.setTextColor(getResources().getColor(R.color.C0));
        } else {
            tv.setTextColor(getResources().getColor(R.color.C11));
        }
        tv.setGravity(Gravity.CENTER);
        tv.setSingleLine(true);

        tv.setPadding(0, mTopPadding, 0, mBottomPadding);
        // The id is the tab index that onClick and flingAnimation read back.
        tv.setId(index);
        tv.setLayoutParams(layoutParams);

        tv.setOnClickListener(this);
        return tv;
    }

    private TextView drawBlueLine(int page) {
        // The indicator is one tab's share of the screen width: 1080 pixels and 3 tabs give 360.
        int blueLineWidth = Math.round(mScreenWidth / (float) page);
        TextView blueLine = new TextView(mContext);
        // The height of 6 is in pixels.
        LayoutParams blueLineParams = new LayoutParams(blueLineWidth, 6);

        blueLine.setBackgroundColor(getResources().getColor(R.color.C0));
        blueLine.setLayoutParams(blueLineParams);
        return blueLine;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Runs before the listener, so the tab colors and mCurrentPage are already updated when
        // clickTab is called.
        flingAnimation(id);
        if(mListener != null){
            mListener.clickTab(id);
        }
    }

    public void flingAnimation(int pos) {
        for (TextView textView : mTabTextViewList) {
            if (pos == textView.getId()) {
                textView.setTextColor(getResources().getColor(R.color.C0));
                textView.setSelected(true);
            } else {
                textView.setTextColor(getResources().getColor(R.color.C11));
                textView.setSelected(false);
            }
        }
        TranslateAnimation transAnimation;
        View view = getChildAt(1);
        // Offsets are measured from the indicator's layout position at x 0. Moving from tab 0 to
        // tab 2 of 3 on a 1080-pixel screen runs from 0 to 720 pixels. setFillAfter keeps the
        // indicator at the end, since the animation does not change its layout position.
        transAnimation = new TranslateAnimation(mCurrentPage * mScreenWidth / (float) mTotalTabChannel, (pos * mScreenWidth) / (float) mTotalTabChannel, 0, 0);
        transAnimation.setFillAfter(true);
        transAnimation.setDuration(300);
        view.startAnimation(transAnimation);
        // Stored so the next animation starts from this tab.
        mCurrentPage = pos;
    }

    /**
     * Registers the callback run after each tab click. Passing null stops notifications.
     */
    public void lsetTabItemListener(ITabItemListener listener) {
        mListener = listener;
    }

    public interface ITabItemListener {
        void clickTab(int position);
    }
}
