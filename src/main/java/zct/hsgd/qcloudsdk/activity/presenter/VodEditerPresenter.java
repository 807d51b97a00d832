/*
 * Drives preview playback and trimming of one video through TXVideoEditer as a small state machine
 * with the states none, resume, pause and cut. The constructor starts a background HandlerThread
 * that reads the video info off the main thread and posts it back to the main handler; the preview
 * starts when that info arrives. Play, pause, seek, cut and cancel all go through the synchronized
 * handleOp, which checks the current state before it calls the editer. The phone-call listener and
 * the lifecycle methods feed handleOp. When generation succeeds, an AsyncTask writes a thumbnail
 * and the result goes to the view through transCodeSuccess.
 */
package zct.hsgd.qcloudsdk.activity.presenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;

import com.tencent.ugc.TXVideoEditConstants;
import com.tencent.ugc.TXVideoEditer;
import com.tencent.ugc.TXVideoInfoReader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import zct.hsgd.qcloudsdk.R;
import zct.hsgd.qcloudsdk.intface.IVodEditerImpl;
import zct.hsgd.qcloudsdk.model.TCVideoFileInfo;
import zct.hsgd.qcloudsdk.utils.FileUtils;
import zct.hsgd.qcloudsdk.view.VideoWorkProgressFragment;
import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.wingui.winactivity.WRPBasePresenter;

@SuppressLint("StaticFieldLeak")
public class VodEditerPresenter extends WRPBasePresenter {

    /**
     * The background handler handles the load message, and the main-thread callback handles the
     * reply.
     */
    private static final int MSG_LOAD_VIDEO_INFO = 1000;
    private static final int MSG_RET_VIDEO_INFO = 1001;


    /**
     * mCurrentState is written only while holding the presenter's lock: in handleOp,
     * onGenerateComplete and the stop-button listener.
     */
    private static final int STATE_NONE = 0;
    private static final int STATE_RESUME = 1;
    private static final int STATE_PAUSE = 2;
    private static final int STATE_CUT = 3;
    private int mCurrentState = STATE_NONE;


    /**
     * Operation codes accepted by handleOp.
     */
    private static final int OP_PLAY = 0;
    private static final int OP_PAUSE = 1;
    private static final int OP_SEEK = 2;
    private static final int OP_CUT = 3;
    private static final int OP_CANCEL = 4;

    /**
     * Toggled on each playVideo tap, and cleared by onPauseVideo when the video was playing.
     */
    private boolean mIsStopManually; //判断是否手动停止了播放器 用于页面切换和横竖屏切换回来的时候判断使用


    private IVodEditerImpl mListener;
    private Handler mMainHandler;
    private HandlerThread mHandlerThread;
    private BackGroundHandler mHandler;

    private TXVideoEditer mVideoEditer;
    private TXVideoInfoReader mVideoInfoReader;

    private TCVideoFileInfo mVideoFileInfo;

    private TXVideoEditConstants.TXVideoInfo mVideoInfo;
    private VideoWorkProgressFragment mWorkProgressDialog;

    /**
     * Ringing pauses playback. Off-hook cancels a cut in progress and closes its dialog, or else
     * pauses. Idle calls opPlay, which starts playback from time 0.
     */
    private PhoneStateListener mPhonelistener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);
            switch (state) {
                case TelephonyManager.CALL_STATE_RINGING:
                    opPause();
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    if (mCurrentState == STATE_CUT) {
                        opCancel();
                        if(mWorkProgressDialog != null && mWorkProgressDialog.isAdded()) {
                            mWorkProgressDialog.dismiss();
                        }
                    } else {
                        opPause();
                    }
                    mListener.updateRightBtn(true);
                    break;
                case TelephonyManager.CALL_STATE_IDLE:
                    opPlay();
                    break;
            }
        }
    };

    public VodEditerPresenter(IVodEditerImpl iVodEditerImpl, TCVideoFileInfo videoFileInfo,TXVideoEditer videoEditer) {
        super(iVodEditerImpl);
        // A Handler built without a Looper uses the current thread's Looper, so the constructor
        // must run on a thread that has one for MsgCallback to run there.
        mMainHandler = new Handler(new MsgCallback());
        mListener = iVodEditerImpl;
        mHandlerThread = new HandlerThread("LoadData");
        mHandlerThread.start();
        // BackGroundHandler runs on the LoadData thread's Looper, so the blocking info read stays
        // off the caller's thread.
        mHandler = new BackGroundHandler(mHandlerThread.getLooper());
        mVideoFileInfo = videoFileInfo;
        mVideoInfoReader = TXVideoInfoReader.getInstance();
        mVideoEditer = videoEditer;
        // The load runs after construction. Until its reply arrives mVideoInfo stays null, and
        // handleOp ignores play, seek and cut.
        mHandler.sendEmptyMessage(MSG_LOAD_VIDEO_INFO);

        TelephonyManager tpm = (TelephonyManager) WinBase.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
        // The same listener object is unregistered with LISTEN_NONE in onDestroy.
        tpm.listen(mPhonelistener, PhoneStateListener.LISTEN_CALL_STATE);
        // The dialog is created here so that it exists before startTranscode or onGenerateProgress
        // use it.
        initWorkProgressPopWin();
    }

    //=====Video and Audio Playback Operations=======

    private void opPause() {
        handleOp(OP_PAUSE);
    }

    private void opPlay() {
        handleOp(OP_PLAY);
    }

    public void opSeek() {
        handleOp(OP_SEEK);
    }

    private void opCancel() {
        handleOp(OP_CANCEL);
    }

    public void opCut() {
        mVideoInfoReader.cancel();    //停止非编缓存
        handleOp(OP_CUT);
    }

    /**
     * 播放
     */
    public void playVideo() {
        // The flag is toggled before the state check. Example: while playing, a tap pauses the
        // video and sets the flag true. After a trip to the background, onStartVideo then sees
        // PAUSE with the flag true and does not resume.
        mIsStopManually = !mIsStopManually;
        synchronized (this) {
            if (mCurrentState == STATE_RESUME) {
                opPause();
            } else {
                opPlay();
            }
            // If the video info is missing, opPlay does nothing and the state is unchanged, so the
            // button shows the real state.
            boolean isPlaying = mCurrentState == STATE_RESUME;
            //开始播放和停止播放按钮更新
            mListener.playVideo(isPlaying );
        }
    }

    /**
     * 在手机 activity的onStart时调用
     */
    public void onStartVideo() {
        synchronized (this) {
            //从后台重新回到前台的时候 根据当前的播放状态进行判断是播放还是暂停
            if (mCurrentState == STATE_PAUSE && !mIsStopManually) {
                opPlay();
                boolean isPlaying = mCurrentState == STATE_RESUME;
                //开始播放和停止播放按钮更新
                mListener.playVideo(isPlaying);
            }
        }
    }

    public void onPauseVideo() {
        int currentState;
        boolean isPlaying;
        synchronized (this) {
            // The state is sampled under the lock, but the operations below run after the lock is
            // released; each one takes the lock again inside handleOp.
            currentState = mCurrentState;
            isPlaying = mCurrentState == STATE_RESUME;
        }
        // A cut in progress is cancelled rather than paused, and its progress dialog is closed.
        if (currentState == STATE_CUT) {
            opCancel();
            if (mWorkProgressDialog != null && mWorkProgressDialog.isAdded()) {
                mWorkProgressDialog.dismiss();
            }
        } else {
            // The video was playing when the page left the foreground, so the flag is cleared and
            // onStartVideo can resume it later.
            if (isPlaying) mIsStopManually = false;
            opPause();
        }

        // This reports the state sampled before pausing, not the state after.
        mListener.playVideo(isPlaying);
        mListener.updateRightBtn(true);
    }


    public void onRetartVideo() {
        int currentState;
        synchronized (this) {
            currentState = mCurrentState;
            // A seek happens only from NONE, for example after a cut has finished or been
            // cancelled. A seek restarts playback from 0.
            if (currentState == STATE_NONE) {
                opSeek();
            }
        }
    }


    public void onGenerateComplete(TXVideoEditConstants.TXGenerateResult result, String outputPath) {
        // A retCode of 0 takes the success path. Any other value shows descMsg and calls
        // updateRightBtn(true).
        if (result.retCode == 0) {
            if (mVideoInfo != null) {
                createThumbFile(outputPath);
            }
        } else {
            WinToast.show(WinBase.getApplicationContext(), result.descMsg);
            mListener.updateRightBtn(true);
        }
        // Both paths return to NONE, so onRetartVideo and seek can play again.
        synchronized (this) {
            mCurrentState = STATE_NONE;
        }
    }

    public void onGenerateProgress(float progress) {
        // The value is scaled by 100 and truncated, for example 0.425f becomes 42.
        mWorkProgressDialog.setProgress((int) (progress * 100));
    }

    private void initWorkProgressPopWin() {
        if (mWorkProgressDialog == null) {
            mWorkProgressDialog = new VideoWorkProgressFragment();
            mWorkProgressDialog.setOnClickStopListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mWorkProgressDialog.dismiss();
                    mListener.updateRightBtn(true);
                    WinToast.show(WinBase.getApplicationContext(), WinBase.getApplicationContext().getString(R.string.qcloud_video_editer_cancel));
                    mWorkProgressDialog.setProgress(0);
                    // The state is reset before opSeek because handleOp refuses a seek while the
                    // state is CUT.
                    synchronized (VodEditerPresenter.this) {
                        mCurrentState = STATE_NONE;
                    }
                    if (mVideoEditer != null)
                        mVideoEditer.cancel();
                    opSeek();
                }
            });
        }
        // The progress is reset on every call, including when the dialog already exists.
        mWorkProgressDialog.setProgress(0);
    }


    private void createThumbFile(final String path) {

        // The output's file info is filled with the thumbnail path on the background thread and
        // read in onPostExecute.
        final TCVideoFileInfo sFileInfo = new TCVideoFileInfo();
        sFileInfo.setFilePath(path);
        new AsyncTask<Void, String, String>() {
            @Override
            protected String doInBackground(Void... params) {
                File file = new File(path);

                if (!file.exists()) {
                    return null;
                }
                // Takes the frame at time 0 of the generated file.
                Bitmap bitmap = mVideoInfoReader.getSampleImage(0, path);
                if (bitmap == null) {
                    return null;
                }
                // The JPEG destination is derived from the video's absolute path by FileUtils.
                File tempImg = FileUtils.getVideoImgPath(file.getAbsolutePath());


                FileOutputStream outStream = null;
                try {
                    outStream = new FileOutputStream(tempImg);
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream);

                    outStream.flush();
                    outStream.close();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    return null;
                } catch (IOException e) {
                    e.printStackTrace();
                    return null;
                } finally {
                    if (outStream != null) {
                        try {
                            outStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                //记录封面路径
                sFileInfo.setThumbPath(tempImg.getAbsolutePath());
                // The result is delivered through sFileInfo, not through the return value, which
                // is always null.
                return null;
            }

            @Override
            protected void onPostExecute(String s) {

                if (mWorkProgressDialog != null && mWorkProgressDialog.isAdded()) {
                    mWorkProgressDialog.dismiss();
                }
                // If no thumbnail was written (missing file, no frame or a write error), the
                // source video's thumbnail is used instead.
                if (TextUtils.isEmpty(sFileInfo.getThumbPath())) {
                    sFileInfo.setThumbPath(mVideoFileInfo.getThumbPath());
                }
                // The duration comes from the source video's info, not from the generated file.
                sFileInfo.setDuration(mVideoInfo.duration);
                mListener.transCodeSuccess(sFileInfo);
            }
        }.execute();
    }




    /**
     * Uses the same lock as the synchronized blocks above, so state changes and editer calls do
     * not interleave. It returns true when it acted; OP_PLAY breaks to false even after it starts.
     * No caller in this class uses the return value.
     */
    private synchronized boolean handleOp(int operation) {
        // Play, seek and cut need the duration: without video info (not read yet, or unreadable)
        // they do nothing.
        if (mVideoInfo == null && operation != OP_PAUSE && operation != OP_CANCEL) return false;
        switch (operation) {
            case OP_PLAY:
                // Play always starts at time 0, so resuming after a pause starts again from the
                // beginning.
                mVideoEditer.startPlayFromTime(0, (int) mVideoInfo.duration);
                mCurrentState = STATE_RESUME;
                break;
            case OP_PAUSE:
                // Pause acts only from NONE or RESUME; from PAUSE or CUT it does nothing.
                if (mCurrentState == STATE_NONE || mCurrentState == STATE_RESUME) {
                    mVideoEditer.pausePlay();
                    mCurrentState = STATE_PAUSE;
                    return true;
                }
                break;
            case OP_SEEK:
                // A seek is refused while a cut is running.
                if (mCurrentState == STATE_CUT) return false;
                if (mCurrentState == STATE_RESUME || mCurrentState == STATE_PAUSE) {
                    mVideoEditer.stopPlay();
                }
                mVideoEditer.startPlayFromTime(0, (int) mVideoInfo.duration);
                mCurrentState = STATE_RESUME;
                return true;
            case OP_CUT:
                if (mCurrentState == STATE_RESUME || mCurrentState == STATE_PAUSE) {
                    mVideoEditer.stopPlay();    //先停止播放
                }
                // The view receives the progress dialog and the whole duration and starts the
                // transcode.
                mListener.startTranscode(mWorkProgressDialog, (int) mVideoInfo.duration);    //开始裁剪
                mCurrentState = STATE_CUT;    //当前状态置为裁剪状态
                return true;
            case OP_CANCEL:
                if (mCurrentState == STATE_RESUME || mCurrentState == STATE_PAUSE) {
                    mVideoEditer.stopPlay();    //先停止播放
                } else if (mCurrentState == STATE_CUT) {
                    // Cancelling during a cut also cancels the editer's work. From NONE, cancel
                    // only sets the state.
                    mVideoEditer.cancel();
                }
                mCurrentState = STATE_NONE;    //当前状态置为空闲状态
                return true;
            default:
                break;
        }
        return false;
    }

    /**
     * 释放资源
     */
    public void onDestroy() {

        // Looper.quit drops messages that are not yet handled, so a load still waiting in the
        // queue never runs.
        mHandlerThread.quit();
        //视频裁剪过程取消
        opCancel();
        //释放非编缓存封面
        mVideoInfoReader.cancel();
        // Unregisters the call listener registered in the constructor.
        TelephonyManager tpm = (TelephonyManager) WinBase.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
        tpm.listen(mPhonelistener, PhoneStateListener.LISTEN_NONE);
        super.onDestroy();

    }

    /**
     * Runs on the constructor thread's Looper and turns the loaded info into a preview.
     */
    class MsgCallback implements Handler.Callback {


        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == MSG_RET_VIDEO_INFO) {
                // If the reader returned null, no preview starts and handleOp keeps ignoring play,
                // seek and cut.
                mVideoInfo = (TXVideoEditConstants.TXVideoInfo) msg.obj;
                // A non-null info result starts the preview right away.
                if (mVideoInfo != null) {
                    mListener.preview(mVideoInfo);
                    opSeek();
                }
            }
            return false;
        }
    }

    class BackGroundHandler extends Handler {
        public BackGroundHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_LOAD_VIDEO_INFO) {
                // Blocking read on the LoadData thread. The result, which may be null, is posted
                // back to the main handler.
                TXVideoEditConstants.TXVideoInfo info = mVideoInfoReader.getVideoFileInfo(mVideoFileInfo.getFilePath());
                Message videoInfoMsg = new Message();
                videoInfoMsg.what = MSG_RET_VIDEO_INFO;
                videoInfoMsg.obj = info;
                mMainHandler.sendMessage(videoInfoMsg);
            }
        }
    }
}
