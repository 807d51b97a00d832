/*
 * Queues toast requests and shows them one at a time. Each show overload wraps its arguments in a
 * WinToastParam and appends it. startshow takes the head of the queue only while the isshowing
 * flag is clear. showimpl hands the param to the shared WinToastImpl on the main thread, waits its
 * show time, cancels the toast, clears the flag and runs any after-dismiss action. It then waits
 * 500 ms and calls startshow again, so the queue drains itself. Entries marked as background
 * survive cleanFragmentToast and replaceF, while replaceAll drops everything; changes to the queue
 * here happen under the class lock.
 */
package zct.hsgd.widget;

import android.content.Context;
import android.view.Gravity;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

import java.util.LinkedList;
import java.util.concurrent.TimeUnit;

import zct.hsgd.winbase.winlog.WinLog;

/**
 * 支持前后台Toast
 */

public class WinToast {


    /**
     * Single renderer shared by every queued toast; it holds the toast currently on screen.
     */
    public static WinToastImpl mtoastimpl = new WinToastImpl();
    /**
     * Pending toasts in FIFO order; the toast on screen has already been polled out of it.
     */
    public static LinkedList<WinToastParam> mTqueue = new LinkedList<>();
    //是否有在展示
    public static boolean isshowing = false;

    /**
     * Here msgid becomes the icon resource, not the text; a null msg queues nothing.
     */
    public static void show(Context context, int msgid, CharSequence msg) {
        if (msg != null) {
            appendF(new WinToastParam().setMsg(msg.toString()).setIconid((msgid)));
        }
    }

    public static void show(int msgres) {//默认消息
        appendF(new WinToastParam().setMsgid(msgres));
    }

    public static void show(Context context, CharSequence msg) {//默认消息
        if (msg != null) {
            appendF(new WinToastParam().setMsg(msg.toString()));
        }
    }

    public static void show(Context context, int iconRes, int strRes) {
        appendF(new WinToastParam().setMsgid(strRes).setIconid(iconRes));
    }

    public static void show(Context context, int msgres) {//默认消息
        appendF(new WinToastParam().setMsgid(msgres));
    }

    /**
     * center picks Gravity.CENTER, otherwise Gravity.BOTTOM. A null str is still queued;
     * WinToastImpl then finds nothing to show, and the queue moves on.
     */
    public static void show(Context context, String str, boolean center) {
        appendF(new WinToastParam().setMsg(str).setGravity(center ? Gravity.CENTER : Gravity.BOTTOM));
    }

    public static void showNormal(Context context, CharSequence msg) {
        if (msg != null) {
            appendF(new WinToastParam().setMsg(msg.toString()));
        }
    }

    /***
     * 清除所有前台展示的Toast
     */
    public static void cleanFragmentToast() {
        // Rebuilds the queue with only the background entries, in their original order; a toast
        // already on screen is not affected.
        synchronized (WinToast.class) {
            LinkedList<WinToastParam> tempbg = new LinkedList<WinToastParam>();
            for (int i = 0; i < mTqueue.size(); i++) {
                WinToastParam t = mTqueue.get(i);
                if (t.isBackgroundToast()) {
                    tempbg.add(t);
                }
            }
            mTqueue.clear();
            mTqueue.addAll(tempbg);
        }
    }


    /***
     * toast加入到最后
     * @param tp
     */
    public static synchronized void appendF(WinToastParam tp) {
        // If a toast is already showing, startshow does nothing, and this entry waits its turn.
        mTqueue.add(tp);
        startshow();
    }

    /***
     * 作为后台toast加入到最后
     */
    public static synchronized void appendB(WinToastParam tp) {
        // The background mark lets this entry survive cleanFragmentToast and replaceF.
        tp.setBackgroundToast();
        mTqueue.add(tp);
        startshow();
    }

    /***
     * 移除所有,添加到后面
     */
    public static synchronized void replaceAll(WinToastParam tp) {
        // Background entries are cleared too; a toast already on screen still runs out its timer
        // before this one appears.
        mTqueue.clear();
        mTqueue.add(tp);
        startshow();
    }

    /***
     * 清除前台展示toast，将tp加入到最后
     * @param tp
     */
    public static synchronized void replaceF(WinToastParam tp) {
        // Calls the class-locked cleanup while this thread already holds the same lock, which Java
        // allows because monitors are reentrant.
        cleanFragmentToast();
        mTqueue.add(tp);
        startshow();
    }


    /***
     *显示toast
     */
    private synchronized static void startshow() {
        WinLog.t(mTqueue.size());
        // The flag is the one-at-a-time gate: it stays set from poll until the toast is dismissed
        // or found empty.
        if (!isshowing()) {//拿锁
            WinLog.t(mTqueue.size());
            if (mTqueue.size() > 0) {
                setshowing(true);//上锁
                WinLog.t(mTqueue.size());
                // poll removes the head, so the shown toast is no longer in the queue.
                WinToastParam tp = mTqueue.poll();
                WinLog.t();
                showimpl(tp);
            }
        }
    }

    /***
     * Toast显示
     * @param tp
     */
    private static void showimpl(final WinToastParam tp) {
        // Renders on the main thread, waits the show time, dismisses on the main thread, waits 500
        // ms, then tries the next toast; the value 1 only carries the flow.
        Observable.just(1)
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new Predicate<Integer>() {
                    @Override
                    public boolean test(Integer i) throws Exception {
                        WinLog.t(mTqueue.size());
                        boolean shown = false;
                        try {
                            // If showToast returns false or throws, finally clears the flag and
                            // starts the next entry at once. Returning false filters the item out,
                            // so no delay or dismiss follows.
                            shown = mtoastimpl.showToast(tp);
                        } finally {
                            if (!shown) {
                                //未展示则释放锁，继续展示下一个
                                setshowing(false);
                                startshow();
                            }
                        }
                        return shown;
                    }
                })
                .delay(tp.getShowTime(), TimeUnit.MILLISECONDS)//toast真实显示时间
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<Integer, Object>() {
                    @Override
                    public Object apply(Integer integer) throws Exception {
                        WinLog.t(mTqueue.size());
                        // Cancels the last shown toast and frees the gate before the after-dismiss
                        // action runs, so that action may queue and show another toast.
                        mtoastimpl.cleanToast();
                        setshowing(false);
                        if (tp.getActionAfterToastDismissed() != null) {
                            tp.getActionAfterToastDismissed().run();
                        }
                        return 1;
                    }
                })
                .delay(500, TimeUnit.MILLISECONDS)//隔500ms再显示下一个toast
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Object o) {
                        WinLog.t(mTqueue.size());
                        // Shows the next entry after the gap. A toast appended during the gap
                        // finds the flag clear and shows at once; this call then does nothing.
                        startshow();
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    //***************************关键方法加同步锁*******************************

    public synchronized static boolean isshowing() {
        return isshowing;
    }

    private synchronized static void setshowing(boolean isshowing) {
        WinToast.isshowing = isshowing;
    }


}
