/*
 * Publishes recorded videos to cloud storage one at a time through a single TXUGCPublish, then
 * reports each result to the server. mInfoList is a queue whose head is the video being uploaded.
 * addPublishVideo starts the head at once or marks a new entry as queued, and PublishListener
 * forwards progress and the final cloud result. postVideoInfo sends that result through
 * QcloudProtocolManager.uploadVideo. ProtocolCallback then, on success, deletes the local files,
 * drops the head and starts the next entry. Registered listeners get status codes: 2 queued, 1
 * started, 0 finished, -1 failed, and 3 for server sub-code 699999.
 */
package zct.hsgd.qcloudsdk.manager;

import java.util.ArrayList;
import java.util.List;

import zct.hsgd.component.libadapter.qcloud.IVideoPublishListener;
import zct.hsgd.component.libadapter.qcloud.WinVideoInfo;
import zct.hsgd.component.protocol.huitv.model.UploadResultPojo;
import zct.hsgd.component.protocol.huitv.model.UploadVideoRequestPojo;
import zct.hsgd.component.protocol.newprotocol.IProtocolCallback;
import zct.hsgd.component.usermgr.WinUserManagerHelper;
import zct.hsgd.qcloudsdk.utils.FileUtils;
import zct.hsgd.qcloudsdk.videoupload.TXUGCPublish;
import zct.hsgd.qcloudsdk.videoupload.TXUGCPublishTypeDef;
import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.libadapter.newframe.ResponseData;
import zct.hsgd.winbase.utils.UtilsCollections;

public class QcloudPushManager {


    /**
     * The upload queue; index 0 is the entry currently given to mPublish. It stays null until the
     * first addPublishVideo call.
     */
    private List<WinVideoInfo> mInfoList;

    /**
     * Listeners are kept without duplicates (by equals) and are notified in order of registration.
     * The class offers no way to remove one.
     */
    private List<IVideoPublishListener> mListenerList;

    /**
     * One publisher is shared by all uploads; pushVideo replaces its listener for each new head.
     */
    private TXUGCPublish mPublish;

    private QcloudPushManager() {

        if (mPublish == null) {

            mPublish = new TXUGCPublish(WinBase.getApplicationContext());
        }

    }

    /**
     * Holder idiom: the single instance is built when getInstance first loads this class.
     */
    public static class Holder {
        private static QcloudPushManager helper = new QcloudPushManager();
    }

    public static QcloudPushManager getInstance() {

        return Holder.helper;
    }

    /**
     * Equal entries are not rejected. For example, adding A to an empty queue gives size 1, so A
     * starts uploading. Adding B while A runs gives size 2, so only status 2 is sent for B, and B
     * starts after A is removed.
     */
    public void addPublishVideo(WinVideoInfo info) {

        if (mInfoList == null) {
            mInfoList = new ArrayList<>();
        }
        mInfoList.add(info);

        int size = mInfoList.size();

        if (size == 1) {
            pushVideo(mInfoList.get(0));
        } else {
            // another upload is running, this one waits in the queue (status 2)
            if (!UtilsCollections.isEmpty(mListenerList)) {
                for (int i = 0; i < mListenerList.size(); i++) {
                    mListenerList.get(i).onPublishStatus(info, 2);
                }
            }
        }
    }

    /**
     * Removes the first entry equal to info; if there is none, nothing changes.
     */
    private void removePublishVideo(WinVideoInfo info) {

        if (mInfoList != null && mInfoList.size() > 0) {

            mInfoList.remove(info);
        }
    }

    /**
     * Returns the live queue, not a copy, and may return null before any video has been added.
     */
    public List<WinVideoInfo> getPublishVideo() {
        return mInfoList;
    }

    public void addListener(IVideoPublishListener listener) {

        if (mListenerList == null) {
            mListenerList = new ArrayList<>();
        }

        if (!mListenerList.contains(listener)) {

            mListenerList.add(listener);
        }
    }

    private void pushVideo(WinVideoInfo info) {

        TXUGCPublishTypeDef.TXPublishParam param = new TXUGCPublishTypeDef.TXPublishParam();

        // The guard checks the queue, but the parameters come from the info argument; callers
        // always pass the head.
        if (mInfoList != null && mInfoList.size() > 0) {

            param.signature = info.getSignature();
            param.coverPath = info.getCoverPath();
            param.videoPath = info.getVideoPath();

            // A fresh listener bound to this info, so the progress and completion callbacks report
            // the video that is really uploading.
            PublishListener listener = new PublishListener(info);

            mPublish.setListener(listener);

            // upload is starting (status 1)
            if (!UtilsCollections.isEmpty(mListenerList)) {
                for (int i = 0; i < mListenerList.size(); i++) {
                    mListenerList.get(i).onPublishStatus(info, 1);
                }
            }

            // Status 1 is sent before publishing starts, so listeners see the start before any
            // progress event.
            mPublish.publishVideo(param);
        }

    }

    /**
     * Cancels the upload mPublish is running only if info is at the queue head, then deletes both
     * local files. When the head is removed, the next queued video is started.
     */
    public void cancelPublishVideo(WinVideoInfo info) {

        // An empty or null queue also counts as head, so the running publish is cancelled in that
        // case too.
        boolean isHead = mInfoList == null || mInfoList.isEmpty() || info.equals(mInfoList.get(0));
        if (isHead) {
            mPublish.canclePublish();
        }
        // The local cover and video files are deleted whether or not the entry was at the head.
        FileUtils.deletePath(info.getCoverPath());
        FileUtils.deletePath(info.getVideoPath());
        removePublishVideo(info);
        // The next video starts only when the head was removed; cancelling a queued entry leaves
        // the current upload running.
        if (isHead && mInfoList != null && mInfoList.size() > 0) {
            pushVideo(mInfoList.get(0));
        }
    }

    class PublishListener implements TXUGCPublishTypeDef.ITXVideoPublishListener {

        private WinVideoInfo mInfo;

        public PublishListener(WinVideoInfo info) {

            mInfo = info;
        }


        @Override
        public void onPublishProgress(long uploadBytes, long totalBytes) {

            // uploadBytes and totalBytes are passed through unchanged; a listener can compute the
            // percentage as their ratio.
            if (!UtilsCollections.isEmpty(mListenerList)) {
                for (int i = 0; i < mListenerList.size(); i++) {
                    mListenerList.get(i).onPublishProgress(mInfo, uploadBytes, totalBytes);
                }
            }
        }

        @Override
        public void onPublishComplete(TXUGCPublishTypeDef.TXPublishResult result) {

            // A non-zero retCode means the cloud upload failed. The message is shown and listeners
            // get -1, yet control still falls through to postVideoInfo, so the server also
            // receives the failure code and message.
            if (result.retCode != 0) {

                WinToast.show(WinBase.getApplicationContext(), result.descMsg);

                if (!UtilsCollections.isEmpty(mListenerList)) {
                    for (int i = 0; i < mListenerList.size(); i++) {
                        mListenerList.get(i).onPublishStatus(mInfo, -1);
                    }
                }

            }
            postVideoInfo(result, mInfo);
        }
    }


    private void postVideoInfo(TXUGCPublishTypeDef.TXPublishResult result, WinVideoInfo info) {

        UploadVideoRequestPojo requestPojo = new UploadVideoRequestPojo();

        // The author code is the "storeid" value from the logged-in user's info.
        requestPojo.mAuthorCode = WinUserManagerHelper.getUserManager(WinBase.getApplicationContext()).getUserInfo().getString("storeid");
        requestPojo.mVideoName = info.getVideoName();
        requestPojo.mVideoImg = result.coverURL;
        requestPojo.mDemandID = result.videoId;
        // The video name is sent as both the name and the description.
        requestPojo.mVideoDesc = info.getVideoName();
        requestPojo.mVideoDuration = info.getVideoDuration();
        requestPojo.mVideoUrl = result.videoURL;
        requestPojo.mRetCode = String.valueOf(result.retCode);
        requestPojo.mDescMsg = result.descMsg;
        requestPojo.mMusicId = info.getMusicId();
        requestPojo.mTopicId = info.getTopicId();

        // Whether the cloud upload succeeded is stored in the callback, which ignores every server
        // response for a failed upload.
        boolean isSuccess = result.retCode == 0;

        QcloudProtocolManager.uploadVideo(requestPojo, new ProtocolCallback(info, isSuccess));
    }

    class ProtocolCallback implements IProtocolCallback<UploadResultPojo> {

        private boolean mIsSuccess;
        private WinVideoInfo mInfo;

        public ProtocolCallback(WinVideoInfo winVideoInfo, boolean isSuccess) {
            mInfo = winVideoInfo;
            mIsSuccess = isSuccess;
        }

        @Override
        public void onSuccessful(ResponseData<UploadResultPojo> data) {

            // After a failed cloud upload nothing more happens here. The entry stays at the queue
            // head, its files stay on disk, and queued videos do not start.
            if (!mIsSuccess) return;
            // Reward and bonus are copied onto the info before status 0 is sent, so listeners can
            // read them.
            mInfo.setIsReward(data.getData().getIsReward());
            mInfo.setBonus(data.getData().getBonus());
            if (!UtilsCollections.isEmpty(mListenerList)) {
                for (int i = 0; i < mListenerList.size(); i++) {
                    mListenerList.get(i).onPublishStatus(mInfo, 0);
                }
            }

            // The files are deleted and the entry is removed only after the listeners are told,
            // and then the next queued video is started.
            FileUtils.deletePath(mInfo.getCoverPath());
            FileUtils.deletePath(mInfo.getVideoPath());
            removePublishVideo(mInfo);

            // continue with the next queued video
            if (mInfoList != null && mInfoList.size() > 0) {

                pushVideo(mInfoList.get(0));
            }


        }

        @Override
        public void onFailure(ResponseData data) {

            // As in onSuccessful, responses for a failed cloud upload are ignored.
            if (!mIsSuccess) return;

            WinToast.show(WinBase.getApplicationContext(), data.getSubMessage());

            // Sub-code 699999 maps to status 3 and any other code to -1. In both cases the entry
            // stays in the queue and the next video is not started.
            if (data.getSubCode() == 699999) {
                if (!UtilsCollections.isEmpty(mListenerList)) {
                    for (int i = 0; i < mListenerList.size(); i++) {
                        mListenerList.get(i).onPublishStatus(mInfo, 3);
                    }
                }
            } else {
                if (!UtilsCollections.isEmpty(mListenerList)) {
                    for (int i = 0; i < mListenerList.size(); i++) {
                        mListenerList.get(i).onPublishStatus(mInfo, -1);
                    }
                }
            }

        }

        /**
         * Nothing to do after the response.
         */
        @Override
        public void onDone() {

        }
    }
}
