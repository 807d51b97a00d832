/*
 * Scrolls comment text right to left across the view as danmaku-style overlays. Comments arrive
 * either as a list, which a background thread feeds one by one, or singly with a random row. In
 * both cases they go through a handler to addItemView, which builds one text view per comment and
 * per reply. Each text view is animated over mItemTvDuration and removed when its animation ends.
 * mAnimatorList holds the running animators so pause and resume can reach them. The mIsDestory and
 * mIsVideoEnd flags stop further feeding. setRows, setItemTvDuration and setVideoLens must be set,
 * and a layout must have happened, before data is passed in.
 */
package zct.hsgd.qcloudsdk.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import zct.hsgd.qcloudsdk.R;
import zct.hsgd.winbase.p.CommentPojo;
import zct.hsgd.winbase.p.CommentReplyPojo;
import zct.hsgd.winbase.utils.UtilsCollections;
import zct.hsgd.winbase.utils.UtilsScreen;

public class BarrageNewView extends FrameLayout {
	private int mWidth;
	private int mHeight;
	private FrameLayout.LayoutParams mItemTvParams;
	/**
	 * Number of horizontal lanes; must be above zero before any comment is shown, because getViewY
	 * takes the position modulo it.
	 */
	private int mRows;
	private int mItemTvHeight;
	private long mItemTvDuration;
	// 是否颜色随机
	private boolean mIsRandomColor;
	/**
	 * Batch feeding queues only comments whose parsed display time is below this value.
	 */
	private long mVideoLens;

	private boolean mIsVideoEnd = false;
	// 先定义一个颜色数组，里面都是#FFFFFF格式的颜色值字符串
	private String[] colors = new String[] { "#FF6633", "#25ADFB", "#FFFFFF", "#E91111" };

	/**
	 * Bound to the looper of the thread that builds the view, so addItemView runs there and not on
	 * the feeding thread.
	 */
	private Handler mHandler = new MyHandler(this);

	private boolean mIsVideoPause = false;

	private boolean mIsDestory = false;

	/**
	 * Row used by the last item; -1 means none yet.
	 */
	private int mLastPostion = -1;
	// 前景色
	ForegroundColorSpan mSpan;
	/**
	 * Created lazily; each animator is removed again when its animation ends.
	 */
	private List<ObjectAnimator> mAnimatorList;
	private int mStatusBarHeight;

	public BarrageNewView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * A nickname shorter than two characters gets the boss string appended, e.g. "A" becomes "A" +
	 * boss + " : ". Every reply is shown on the same position index as its parent comment.
	 */
	private void addItemView(CommentPojo commentPojo, int postion) {

		String comment = "";
		if (commentPojo.getUserNickName().length() >= 2) {
			comment = commentPojo.getUserNickName() + " : ";
		} else {
			comment = commentPojo.getUserNickName() + getResources().getString(R.string.qcloud_commentary_item_boss)
					+ " : ";
		}
		addView(comment, commentPojo.getContent(), postion);
		if (!UtilsCollections.isEmpty(commentPojo.getReplyCommentList())) {
			for (int k = 0; k < commentPojo.getReplyCommentList().size(); k++) {
				comment = ((CommentReplyPojo) commentPojo.getReplyCommentList().get(k)).getReplyPeople() + ":";
				addView(comment, ((CommentReplyPojo) commentPojo.getReplyCommentList().get(k)).getReplyComment(), postion);
			}
		}

	}

	private void addView(String comment, String content, int postion) {
		mItemTvHeight = UtilsScreen.dp2px(getContext(), 20);
		StrokeTextView tv2 = new StrokeTextView(getContext(), 0, 0);
		tv2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		mItemTvParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, mItemTvHeight);
		tv2.setLayoutParams(mItemTvParams);
		// Top padding is 8 raw pixels, not dp.
		tv2.setPadding(0, 8, 0, 0);
		tv2.setY(getViewY(postion));
		// With a width of 1080, translationX becomes 1079 here, because the view's left is still 0
		// when setX runs. The animator below then runs from 1079 to -1080, so text up to 1080 px
		// wide fully leaves the left edge.
		tv2.setX(mWidth - 1);
		tv2.setFitsSystemWindows(true);
		tv2.setOuterColor(getResources().getColor(R.color.C51));
		int color = 0;
		if (mIsRandomColor) {
			// 如果颜色为随机，就从上面定义好的颜色数组中随机获取一个颜色
			int rand = new Random().nextInt(4);
			color = Color.parseColor(colors[rand]);
			mSpan = new ForegroundColorSpan(color);
		} else {
			color = getResources().getColor(R.color.C16);
			mSpan = new ForegroundColorSpan(getResources().getColor(R.color.barrage_text_color));
		}
		tv2.setInnerColor(color);
		SpannableString temp = new SpannableString(comment + content);
		// The span colours only the name prefix, from 0 to the length of comment, not the content.
		temp.setSpan(mSpan, 0, comment.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv2.setText(temp);

		this.addView(tv2);
		// With a single value, the animation starts from the current translationX.
		ObjectAnimator animator = ObjectAnimator.ofFloat(tv2, "translationX", new float[] { (float) -mWidth });
		animator.setDuration(mItemTvDuration);
		animator.addListener(new TvAnimatorListener(animator, tv2));
		if (mAnimatorList == null) {
			mAnimatorList = new ArrayList<>();
		}
		mAnimatorList.add(animator);
		animator.start();
		// Items created while paused start and are paused at once, so they wait at the right edge;
		// below API 19 they run anyway.
		if (mIsVideoPause && android.os.Build.VERSION.SDK_INT >= 19) {
			animator.pause();
		}
	}

	public void setIsRandomColor(boolean isRandomColor) {
		mIsRandomColor = isRandomColor;
	}

	/**
	 * Example with mRows 5: position 7 becomes 2, and if the last row was 2 it moves to 3, giving
	 * Y = 3 × mItemTvHeight.
	 */
	private float getViewY(int postion) {
		postion = postion % mRows;

		mLastPostion = avoidTheSameY(postion, mLastPostion);
		float offSetY = mItemTvHeight * mLastPostion;
		return offSetY;
	}

	// 判断本次的postion和上次的postion一样咋办，要错开位置
	private int avoidTheSameY(int curPostion, int lastPostion) {
		if (curPostion == lastPostion)
			curPostion++;
		// Only one step is taken, so with mRows above 1 the row always differs from the last; with
		// one row it stays 0.
		if (curPostion == mRows)
			curPostion = 0;
		return curPostion;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Items added before the first layout see a width of 0.
		mWidth = getWidth();
		mHeight = getHeight();
		mStatusBarHeight = getStatusBarHeight();
	}

	/**
	 * Reads the internal dimen by reflection and returns -1 if any step throws.
	 */
	private int getStatusBarHeight() {
		Class<?> c = null;
		Object obj = null;
		Field field = null;
		int x = 0, statusBarHeight = -1;
		try {
			c = Class.forName("com.android.internal.R$dimen");
			obj = c.newInstance();
			field = c.getField("status_bar_height");
			x = Integer.parseInt(field.get(obj).toString());
			statusBarHeight = getResources().getDimensionPixelSize(x);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		return statusBarHeight;
	}

	// 用批量集合来完成弹幕依次开启
	private void startBarrageView(final List<CommentPojo> data) {
		// Each queued comment is posted 50 ms ahead, and the thread then sleeps 100 ms, spacing
		// items about 100 ms apart. Null or out-of-range entries are skipped without waiting. The
		// list index i serves as the position, so rows cycle through i mod mRows.
		Thread thread = new Thread() {
			@Override
			public void run()

			{
				for (int i = 0; i < data.size(); i++) {
					// Checked before each item, so setting either flag stops the thread at the
					// next comment.
					if (mIsDestory || mIsVideoEnd)
						break;
					try {
						Message msg = new Message();

						Bundle bundle = new Bundle();
						CommentPojo commentPojo = data.get(i);
						bundle.putParcelable("data", commentPojo);
						bundle.putInt("postion", i);

						msg.setData(bundle);
						if (commentPojo != null
								&& Long.parseLong(commentPojo.getDisplayTime()) < mVideoLens) {
							mHandler.sendMessageDelayed(msg, 50);
							Thread.sleep(100);
						}// 确保 弹幕在有效时间内才显示
					} catch (InterruptedException e) {
						e.printStackTrace();
					}

				}
			}
		};
		thread.start();// 启动线程
	}

	// 用单个的方式完成弹幕弹出
	private void startBarrageView(final CommentPojo data) {
		if (mIsDestory || mIsVideoEnd)
			return;
		Message msg = new Message();
		Bundle bundle = new Bundle();
		bundle.putParcelable("data", data);

		// 位置根据设置的行数随机
		bundle.putInt("postion", (int) (Math.random() * mRows));

		msg.setData(bundle);
		// Delivered after 150 ms on the handler's thread.
		mHandler.sendMessageDelayed(msg, 150);
	}

	/**
	 * Affects only animators already running, and only on API 19+; new items also need
	 * setIsVideoPause(true).
	 */
	public void pauseBarrageView() {
		if (mAnimatorList != null) {
			for (ObjectAnimator animator : mAnimatorList) {
				if (android.os.Build.VERSION.SDK_INT >= 19)
					animator.pause();
			}
		}
	}

	public void resumeBarrageView() {
		if (mAnimatorList != null) {
			for (ObjectAnimator animator : mAnimatorList) {
				if (android.os.Build.VERSION.SDK_INT >= 19)
					animator.resume();
			}
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}

	public void lsetBarrageDataList(List<CommentPojo> data) {
		startBarrageView(data);
	}

	public void lsetBarrageData(CommentPojo data) {
		startBarrageView(data);
	}

	/**
	 * Holds the view weakly; once the view is collected, pending messages are dropped.
	 */
	private static class MyHandler extends Handler {
		private WeakReference<BarrageNewView> mWeakReference;

		public MyHandler(BarrageNewView barrageView) {
			mWeakReference = new WeakReference<BarrageNewView>(barrageView);
		}

		@Override
		public void handleMessage(Message msg) {
			BarrageNewView view = mWeakReference.get();
			if (view != null) {
				Bundle b = msg.getData();
				int postion = b.getInt("postion");
				view.addItemView((CommentPojo) b.getParcelable("data"), postion);
			}
		}
	}

	public void setRows(int rows) {
		mRows = rows;
	}

	class TvAnimatorListener implements Animator.AnimatorListener {
		private ObjectAnimator animout;
		private View view;

		TvAnimatorListener(ObjectAnimator animout, View view) {
			this.animout = animout;
			this.view = view;
		}

		@Override
		public void onAnimationStart(Animator animation) {

		}

		/**
		 * Also removes the finished view and its animator, so the list keeps only live items.
		 */
		@Override
		public void onAnimationEnd(Animator animation) {
			animout.cancel();
			view.clearAnimation();
			removeView(view);
			mAnimatorList.remove(animout);

		}

		@Override
		public void onAnimationCancel(Animator animation) {

		}

		@Override
		public void onAnimationRepeat(Animator animation) {

		}
	}

	/**
	 * Time in milliseconds for one item to cross the view.
	 */
	public void setItemTvDuration(long itemTvDuration) {
		mItemTvDuration = itemTvDuration;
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
	 * Affects only items added later; running ones need pauseBarrageView or resumeBarrageView.
	 */
	public void setIsVideoPause(boolean isVideoPause) {
		mIsVideoPause = isVideoPause;
	}

}
