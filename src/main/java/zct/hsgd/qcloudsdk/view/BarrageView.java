/*
 * Shows comments as lines that slide from the right edge to the left across a fixed number of
 * horizontal lanes. Items come in either as a list, posted one by one from a background thread, or
 * singly. Both paths send a Bundle message to MyHandler, which calls addItemView on the handler's
 * thread. addItemView inflates a row, picks a lane, formats and colors the text, and starts an
 * ObjectAnimator. That animator is kept in mAnimatorList so all rows can be paused and resumed,
 * and it removes its row and itself when it ends. setRows and setItemTvDuration must be called
 * before items arrive, because lane height and speed are read from them.
 */
package zct.hsgd.qcloudsdk.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import zct.hsgd.component.protocol.p2xx.modle.M289Response;
import zct.hsgd.qcloudsdk.R;
import zct.hsgd.winbase.winlog.WinLog;

/**
 * Module:   BarrageView
 * <p>
 * 模仿弹幕的效果
 *
 */

public class BarrageView extends FrameLayout {

    /**
     * Must be positive before the first item is added, because lane height divides by it and lanes
     * are drawn from 0 to mRows - 1.
     */
    private int mRows;//竖排显示几行
    private int mWidth;
    private int mHeight;
    private long mItemTvDuration;//item文本 动画时长
    private int mItemTvHeight;//item文本的高
    private int mStatusBarHeight;//状态栏的高
    /**
     * getViewY compares the new lane with this one, so two items in a row never share a lane when
     * mRows is above 1.
     */
    private int mLastPostion;//记录上次的位置
    /**
     * Created on the first item; entries are removed in TvAnimatorListener.onAnimationEnd, so it
     * holds only rows still moving.
     */
    private List<ObjectAnimator> mAnimatorList;//动画集合
    /**
     * When true, new rows are started and immediately paused, so they stay at the right edge until
     * resumeBarrageView.
     */
    private boolean mIsVideoPause = false;
    /**
     * Either this or mIsDestory stops the batch loop at its next check and makes single items be
     * ignored.
     */
    private boolean mIsVideoEnd = false;
    private boolean mIsDestory = false;
    /**
     * Divided by 1000 and compared with each item's show time; the batch loop skips items at or
     * beyond that value.
     */
    private long mVideoLens;
    /**
     * Holds only the last span built in addItemView; each new span replaces it.
     */
    ForegroundColorSpan mSpan;

    public BarrageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Built with the no-argument Handler constructor, so it is bound to the looper of the thread
     * that constructs this view, and every row is added on that thread.
     */
    private Handler mHandler = new MyHandler(this);

    /**
     * Static, with a weak reference, so queued delayed messages do not keep the view alive; a
     * message that arrives after the view is collected is dropped.
     */
    private static class MyHandler extends Handler {
        private WeakReference<BarrageView> mWeakReference;

        public MyHandler(BarrageView view) {
            mWeakReference = new WeakReference<BarrageView>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            BarrageView view = mWeakReference.get();

            if (view != null) {
                Bundle bundle = msg.getData();
                int postion = bundle.getInt("postion");
                M289Response data = bundle.getParcelable("data");
                // The batch path never writes this key, so getBoolean returns false for list
                // items.
                boolean isSelfTextColor = bundle.getBoolean("isSelfTextColor");
                view.addItemView(data, postion, isSelfTextColor);
            }
        }
    }

    /**
     * Caches the size on every layout; rows placed before the first layout see a width and height
     * of 0.
     */
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        mWidth = getWidth();
        mHeight = getHeight();
        mStatusBarHeight = getStatusBarHeight();
    }

    private void addItemView(M289Response data, int postion, boolean isSelfTextColor) {

        // Retried only while the cached value is 0, as before the first layout; a failed lookup
        // stores -1, which is kept.
        if (mStatusBarHeight == 0) {
            mStatusBarHeight = getStatusBarHeight();
        }

        // Lane height is worked out once, together with the params: the height minus one status
        // bar per lane, shared among the lanes. Example: height 600, status bar 24 and 3 rows give
        // (600 - 72) / 3 = 176.
        if (mItemTvParams == null) {
            mItemTvHeight = (mHeight - mStatusBarHeight * mRows) / (mRows);
            mItemTvParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        }
        LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.qlcoud_barrageview_item_layout, null);
        linearLayout.setLayoutParams(mItemTvParams);
        // Row top is lane times lane height plus one status bar; lane 2 with the numbers above
        // gives 2 * 176 + 24 = 376.
        linearLayout.setY(getViewY(postion) + mStatusBarHeight);
        linearLayout.setX(mWidth - 1);
        linearLayout.setFitsSystemWindows(true);
        StrokeTextView strokeTextView = linearLayout.findViewById(R.id.barrageview_item_tv);
        strokeTextView.setOuterColor(getResources().getColor(R.color.C51));

        // For your own comment, a name shorter than 2 characters gets the boss suffix string
        // appended before " : " and the content.
        if (isSelfTextColor) {//自己发送的弹幕

            if (data.getFristName().length() >= 2) {
                strokeTextView.setText(data.getFristName() + " : " + data.getShowContent());
            } else {
                strokeTextView.setText(data.getFristName() + getResources().getString(R.string.qcloud_commentary_item_boss) + " : " + data.getShowContent());
            }
            strokeTextView.setInnerColor(getResources().getColor(R.color.barrage_text_color));
        } else {
            // A reply exists and the type is not "1": content and reply share one line. The
            // content is colored C16, and the reply part is colored by whether the replier's name
            // contains the customer-service string.
            if (!TextUtils.isEmpty(data.getReplyContent()) && !"1".equals(data.getContentType())) {
                SpannableString spannableString = new SpannableString(data.getShowContent() + "\t\t" + data.getReplyPerson() + ":" + data.getReplyContent());
                mSpan = new ForegroundColorSpan(getResources().getColor(R.color.C16));
                // The first span covers only the show content; the second runs from there to the
                // end, taking in the tab separator and the reply person.
                spannableString.setSpan(mSpan, 0, data.getShowContent().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                if ((data.getReplyPerson()).contains(getResources().getString(R.string.qcloud_customer_service))) {
                    mSpan = new ForegroundColorSpan(getResources().getColor(R.color.customer_service_reply_color));
                    spannableString.setSpan(mSpan, data.getShowContent().length(), spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    mSpan = new ForegroundColorSpan(getResources().getColor(R.color.service_reply_color));
                    spannableString.setSpan(mSpan, data.getShowContent().length(), spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                strokeTextView.setText(spannableString);
            } else {
                // Type "1" hides the text, but the row is still added and animated across.
                if ("1".equals(data.getContentType())) {
                    strokeTextView.setVisibility(View.INVISIBLE);
                } else {
                    // Same rule as for own comments: a name longer than 1 character is used alone.
                    if (data.getFristName().length() > 1) {
                        strokeTextView.setText(data.getFristName() + " : " + data.getShowContent());
                    } else {
                        strokeTextView.setText(data.getFristName() + getResources().getString(R.string.qcloud_commentary_item_boss) + " : " + data.getShowContent());
                    }

                    strokeTextView.setInnerColor(getResources().getColor(R.color.C16));

                }
            }
        }
        addView(linearLayout);
        // With one value, the animation starts from the row's current translation, set by setX,
        // and ends at -mWidth.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(linearLayout, "translationX", -mWidth);
        objectAnimator.setDuration(mItemTvDuration);
        objectAnimator.addListener(new TvAnimatorListener(objectAnimator, linearLayout));
        if (mAnimatorList == null) {
            mAnimatorList = new ArrayList<>();
        }
        mAnimatorList.add(objectAnimator);
        // Both branches start the animator, because pause only acts on a started animator; when
        // paused, the row stays at its start until resumeBarrageView.
        if (!mIsVideoPause) {
            objectAnimator.start();
        } else {
            objectAnimator.start();
            objectAnimator.pause();
        }

    }

    /**
     * 随机选取一行的y值, 避免与上次的行相同
     */
    private float getViewY(int postion) {
        // The passed position is overwritten. The lane is picked from 0 to mRows - 1, and then
        // stored as the last lane.
        postion = (int) (Math.random() * mRows);
        int temp = mLastPostion;
        // Example with mRows 3: last lane 2 and random 2 give 3, which wraps to 0.
        postion = mLastPostion = avoidTheSameY(postion, temp);
        return postion * mItemTvHeight;
    }
    /**
     * 避免相同的y值
     */
    private int avoidTheSameY(int newPostion, int lastPostion) {
        // A repeat moves to the next lane, and mRows wraps to 0, so with mRows 1 lane 0 is always
        // returned.
        if (newPostion == lastPostion) {
            newPostion++;
        }
        if (newPostion == mRows) {
            newPostion = 0;
        }
        return newPostion;
    }

    private void startBarrageView(final ArrayList<M289Response> data) {
        new Thread() {
            @Override
            public void run() {

                // Runs on a background thread. It posts each item with a 50 ms delay and sleeps
                // 100 ms after each one, spacing rows about 100 ms apart; skipped items cost no
                // sleep.
                for (int i = 0; i < data.size() && !mIsDestory && !mIsVideoEnd; i++) {

                    try {
                        Message message = new Message();
                        Bundle bundle = new Bundle();
                        M289Response m289Response = data.get(i);
                        bundle.putParcelable("data", m289Response);
                        bundle.putInt("postion", i);
                        message.setData(bundle);
                        // Null entries are skipped; with mVideoLens 90000, showtTime must be under
                        // 90.
                        if (m289Response != null && (m289Response.getShowtTime() < mVideoLens / 1000)) {
                            mHandler.sendMessageDelayed(message, 50);
                            sleep(100);
                        }

                    } catch (InterruptedException e) {
                        // An interrupted sleep is logged and the loop goes on to the next item.
                        WinLog.e(e);
                    }
                }
            }
        }.start();
    }

    /**
     * A single item is always drawn with own-comment colors and posted 150 ms later; getViewY
     * replaces the random position written here.
     */
    private void startBarrageView(final M289Response data) {
        if (!mIsDestory && !mIsVideoEnd) {
            Message message = new Message();
            Bundle bundle = new Bundle();
            bundle.putParcelable("data", data);
            bundle.putInt("postion", (int) (Math.random() * mRows));
            bundle.putBoolean("isSelfTextColor", true);
            message.setData(bundle);
            mHandler.sendMessageDelayed(message, 150);
        }
    }

    private FrameLayout.LayoutParams mItemTvParams;//布局参数

    public void setRows(int rows) {
        mRows = rows;
    }

    /**
     * Pauses only rows already on screen; rows added later follow mIsVideoPause, so
     * setIsVideoPause must be set too.
     */
    public void pauseBarrageView() {
        if (mAnimatorList != null)
            for (ObjectAnimator objectAnimator : mAnimatorList) {
                objectAnimator.pause();
            }

    }

    public void resumeBarrageView() {
        if (mAnimatorList != null)
            for (ObjectAnimator objectAnimator : mAnimatorList) {
                objectAnimator.resume();
            }
    }

    public void setItemTvDuration(long itemTvDuration) {
        mItemTvDuration = itemTvDuration;
    }

    /**
     * When a row's animation ends, removes the row from the view and its animator from
     * mAnimatorList.
     */
    class TvAnimatorListener implements Animator.AnimatorListener {

        private ObjectAnimator mAnimout;
        private LinearLayout mLabelView;

        TvAnimatorListener(ObjectAnimator labelAnim, LinearLayout layout) {
            mAnimout = labelAnim;
            mLabelView = layout;
        }

        @Override
        public void onAnimationStart(Animator animator) {
        }

        @Override
        public void onAnimationEnd(Animator animator) {
            mAnimout.cancel();
            mLabelView.clearAnimation();
            removeView(mLabelView);
            mAnimatorList.remove(mAnimout);
        }

        @Override
        public void onAnimationCancel(Animator animator) {
        }

        @Override
        public void onAnimationRepeat(Animator animator) {
        }
    }

    public void setIsVideoEnd(boolean isVideoEnd) {
        mIsVideoEnd = isVideoEnd;
    }

    public void setIsDestory(boolean isDestory) {
        mIsDestory = isDestory;
    }

    public void setVideoLens(long videoLens) {
        mVideoLens = videoLens;
    }

    /**
     * 获取状态栏的高度
     */
    private int getStatusBarHeight() {
        // Reads the platform's internal status_bar_height resource id by reflection; any failure
        // is logged and -1 is returned.
        int statusBarHeight = -1;
        try {
            Class<?> rClazz = Class.forName("com.android.internal.R$dimen");
            Object o = rClazz.newInstance();
            int heightID = Integer.parseInt(rClazz.getField("status_bar_height").get(o).toString());
            statusBarHeight = getResources().getDimensionPixelSize(heightID);
        } catch (Exception e) {
            WinLog.e(e);
        }
        return statusBarHeight;
    }

    /**
     * Each call starts its own posting thread, so lists passed in turn are posted at the same
     * time.
     */
    public void lsetBarrageDataList(ArrayList<M289Response> data) {
        startBarrageView(data);
    }

    public void lsetBarrageData(M289Response data) {
        startBarrageView(data);
    }

    public void setIsVideoPause(boolean isVideoPause) {
        mIsVideoPause = isVideoPause;
    }
}
