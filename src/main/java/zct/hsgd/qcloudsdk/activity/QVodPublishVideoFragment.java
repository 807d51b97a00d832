/*
 * Previews a locally recorded video in a loop before it is published. The video info comes from
 * the launching intent, its thumbnail is shown as a cover, and a TXLivePlayer replays the file.
 * The publish tap requires a title and, when the save-local toggle is on (it starts on), first
 * registers the file and its thumbnail in MediaStore. It then requests an upload signature. On
 * success, pushVideo hands a WinVideoInfo carrying any chosen music and topic to the push helper
 * and opens the recording home screen. mVideoPlay records whether the player is running, so the
 * lifecycle callbacks only touch a started player.
 */
package zct.hsgd.qcloudsdk.activity;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.io.File;

import zct.hsgd.component.common.WinResBaseFragment;
import zct.hsgd.component.libadapter.qcloud.WinQCloudHelper;
import zct.hsgd.component.libadapter.qcloud.WinRecordInfo;
import zct.hsgd.component.libadapter.qcloud.WinVideoInfo;
import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.component.protocol.huitv.GetSignatureProtocol;
import zct.hsgd.component.protocol.huitv.model.TopicPojo;
import zct.hsgd.component.protocol.newprotocol.IProtocolCallback;
import zct.hsgd.component.usermgr.WinUserManagerHelper;
import zct.hsgd.qcloudsdk.R;
import zct.hsgd.qcloudsdk.WinQCloudPushHelper;
import zct.hsgd.qcloudsdk.manager.QcloudProtocolManager;
import zct.hsgd.qcloudsdk.model.TCVideoFileInfo;
import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.libadapter.newframe.ResponseData;
import zct.hsgd.winbase.libadapter.winimageloader.ImageManager;
import zct.hsgd.winbase.libadapter.winimageloader.ImageOptions;

/**
 * Module:   QVodPublishVideoFragment
 * <p>
 * 视频发表界面
 */
public class QVodPublishVideoFragment extends WinResBaseFragment implements View.OnClickListener, ITXLivePlayListener {

    private TXCloudVideoView mVideoView;
    private EditText mTitleEdt;
    private ImageView mPublishBtn;
    private ImageView mCoverImg;
    private LinearLayout mLlSaveLocal;
    private ImageView mIvSaveLocal;

    private TCVideoFileInfo mVideoFileInfo;

    /**
     * Set by startPlay and cleared by stopPlay, so onResume and onPause resume or pause only a
     * player that is running.
     */
    boolean mVideoPlay = false;
    private TXLivePlayer mLivePlayer = null;
    private boolean mIsSaveLocal = true;

    /**
     * Hides the progress dialog in both outcomes. A non-empty signature goes on to pushVideo, an
     * empty one shows the publish error, and a failure shows the server's sub-message.
     */
    private IProtocolCallback<String> mCallback = new IProtocolCallback<String>() {
        @Override
        public void onSuccessful(ResponseData<String> responseData) {
            hideProgressDialog();

            if (!TextUtils.isEmpty(responseData.getData())) {
                pushVideo(responseData.getData());
            } else {
                WinToast.show(getApplicationContext(), R.string.qcloud_publish_error_publish);
            }
        }

        @Override
        public void onFailure(ResponseData responseData) {
            hideProgressDialog();

            WinToast.show(getApplicationContext(), responseData.getSubMessage());
        }

        @Override
        public void onDone() {

        }

    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentView(R.layout.qcloud_acvt_video_publish_layout);
        // Hardware acceleration is switched on for the whole window before the views are bound.
        mActivity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);

        initView();
        initData();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onInitTitleBar() {
        super.onInitTitleBar();

        mTitleBarView.setBackground(null);
        mTitleBarView.setBackBackgroud(R.drawable.qcloud_video_back);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mTitleBarView.getBackButton().getLayoutParams());
        // These margins are raw pixels, because setMargins does not convert from dp.
        params.setMargins(16, 16, 0, 0);
        mTitleBarView.getBackButton().setLayoutParams(params);
        mTitleBarView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Playback stops with the last frame kept before navigating back.
                stopPlay(false);
                NaviEngine.doJumpBack(mActivity);
            }
        });

    }

    private void initView() {
        mVideoView = (TXCloudVideoView) findViewById(R.id.video_view);
        mTitleEdt = (EditText) findViewById(R.id.edt_title);
        mPublishBtn = (ImageView) findViewById(R.id.btn_publish);
        mCoverImg = (ImageView) findViewById(R.id.img_cover);
        mLlSaveLocal = (LinearLayout) findViewById(R.id.mll_save_local);
        mIvSaveLocal = (ImageView) findViewById(R.id.miv_save_local);
        mTvTopic = (TextView) findViewById(R.id.tv_topic);
        mPublishBtn.setOnClickListener(this);
        mLlSaveLocal.setOnClickListener(this);
        mTvTopic.setOnClickListener(this);
        // Music info passed in under "musicvalue" may already carry a topic, which is then shown
        // as "# name #".
        mMusicInfo = (WinRecordInfo) getIntent().getParcelableExtra("musicvalue");
        if(null != mMusicInfo && !TextUtils.isEmpty(mMusicInfo.getTopicName())){
            mTvTopic.setText("# " + mMusicInfo.getTopicName() + " #");
        }
    }


    /**
     * The thumb path is read with no null check, so the launching intent must carry a
     * TCVideoFileInfo under "video_info".
     */
    private void initData() {
        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {
            mVideoFileInfo = (TCVideoFileInfo) bundle.getSerializable("video_info");
        }


        if (!TextUtils.isEmpty(mVideoFileInfo.getThumbPath())) {
            ImageManager imageManager = ImageManager.getInstance();
            ImageOptions imageOptions = new ImageOptions.Builder()
                    .bitmapConfig(Bitmap.Config.ARGB_8888)
                    .build();
            imageManager.displayImage(imageManager.getFileUri(mVideoFileInfo.getThumbPath()), mCoverImg, imageOptions);
        }

        // The player is created only after the cover is set, because startPlay starts it at once.
        mLivePlayer = new TXLivePlayer(mActivity);
        startPlay();

    }


    private void startPlay() {
        mLivePlayer.setPlayerView(mVideoView);
        mLivePlayer.setPlayListener(this);
        // Decoding runs in software, with rotation 0 and render mode 0.
        mLivePlayer.enableHardwareDecode(false);
        mLivePlayer.setRenderRotation(0);
        mLivePlayer.setRenderMode(0);
        //播放本地文件
        mLivePlayer.startPlay(mVideoFileInfo.getFilePath(), 6);
        // Setting this flag lets onResume and onPause act on the player from now on.
        mVideoPlay = true;
    }


    @Override
    public void onClick(View v) {
        if (v == mPublishBtn) {
            // An empty title blocks publishing with a hint toast, and no signature is requested.
            if (TextUtils.isEmpty(mTitleEdt.getText().toString())) {
                WinToast.show(mActivity, R.string.qcloud_publish_hint);
                return;
            }
            getSignature();
        } else if (v.getId() == R.id.mll_save_local) {
            // Toggles whether publishing also registers the file in MediaStore and swaps the icon
            // to match.
            mIsSaveLocal = !mIsSaveLocal;
            if (mIsSaveLocal) {
                mIvSaveLocal.setImageResource(R.drawable.qcloud_select_save_local);
            } else {
                mIvSaveLocal.setImageResource(R.drawable.qcloud_no_select_save_local);
            }
        }
        else if(v.getId() == R.id.tv_topic){
            // The chosen topic comes back through onActivityResult with REQUEST_CODE.
            Intent intent = new Intent(mActivity, QVodTopicConverFragment.class);
            NaviEngine.doJumpForwardWithResult(mActivity, intent, REQUEST_CODE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mVideoView.onResume();

        if (mVideoPlay)
            mLivePlayer.resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mVideoView.onPause();

        if (mVideoPlay) {
            mLivePlayer.pause();
        }
    }

    private void getSignature() {
        showProgressDialog();
        // The MediaStore insert runs synchronously before the signature request, so the file is
        // registered even if the request later fails.
        if (mIsSaveLocal) {
            downloadRecord();
        }
        GetSignatureProtocol.RequestPara requestPara = new GetSignatureProtocol.RequestPara();
        // The signature request is keyed by the logged-in user's "storeid".
        requestPara.userCode = WinUserManagerHelper.getUserManager(getApplicationContext()).getUserInfo().getString("storeid");
        QcloudProtocolManager.getSignature(requestPara, getWRPFromField(mCallback));
    }

    /**
     * Registers the existing file with MediaStore and does not copy it. A file that no longer
     * exists is skipped, and any exception is only printed so that publishing can go on.
     */
    private void downloadRecord() {


        String path = mVideoFileInfo.getFilePath();
        File destFile = new File(path);
        if (destFile.exists()) {
            try {
                ContentValues values = initCommonContentValues(destFile);
                values.put(MediaStore.Video.VideoColumns.DATE_TAKEN, System.currentTimeMillis());
                values.put(MediaStore.Video.VideoColumns.MIME_TYPE, "video/mp4");
                // This is the same duration that pushVideo divides by 1000 for the upload.
                values.put(MediaStore.Video.VideoColumns.DURATION, mVideoFileInfo.getDuration());
                getActivity().getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);

                insertVideoThumb(destFile.getPath(), mVideoFileInfo.getThumbPath());

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Finds the row just inserted by matching the DATA column to the file path and takes the first
     * match's _ID. It then inserts a thumbnail row linked to that id, where KIND 1 is MediaStore's
     * MINI_KIND. If no row matches, no thumbnail is added, and the cursor is closed in every case.
     */
    private void insertVideoThumb(String filepath, String thumbpath) {
        Cursor cursor = getActivity().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Video.VideoColumns._ID}, String.format("%s = ?", MediaStore.Video.VideoColumns.DATA), new String[]{filepath},
                null);
        try {

            if (cursor != null && cursor.moveToFirst()) {

                String videoId = cursor.getString(cursor.getColumnIndex(MediaStore.Video.VideoColumns._ID));

                ContentValues values = new ContentValues();
                values.put(MediaStore.Video.Thumbnails.DATA, thumbpath);
                values.put(MediaStore.Video.Thumbnails.VIDEO_ID, videoId);
                values.put(MediaStore.Video.Thumbnails.KIND, 1);


                BitmapFactory.Options opts = new BitmapFactory.Options();
                opts.inJustDecodeBounds = true;

                // only the bounds are decoded, so the size comes from the options
                BitmapFactory.decodeFile(thumbpath, opts);
                // A thumbnail that cannot be decoded reports non-positive bounds (for example -1),
                // so width and height are left out of the row.
                if (opts.outWidth > 0 && opts.outHeight > 0) {
                    int width = opts.outWidth;
                    int height = opts.outHeight;


                    values.put(MediaStore.Video.Thumbnails.WIDTH, width);
                    values.put(MediaStore.Video.Thumbnails.HEIGHT, height);
                }


                getActivity().getContentResolver().insert(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, values);
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }


    }

    private ContentValues initCommonContentValues(File destFile) {
        // TITLE and DISPLAY_NAME both take the file name, and DATE_MODIFIED and DATE_ADDED share
        // one millisecond timestamp.
        ContentValues values = new ContentValues();
        long current = System.currentTimeMillis();
        values.put(MediaStore.MediaColumns.TITLE, destFile.getName());
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, destFile.getName());
        values.put(MediaStore.MediaColumns.DATE_MODIFIED, current);
        values.put(MediaStore.MediaColumns.DATE_ADDED, current);
        values.put(MediaStore.MediaColumns.DATA, destFile.getAbsolutePath());
        values.put(MediaStore.MediaColumns.SIZE, destFile.length());
        return values;
    }

    /**
     * 把获取到的视频信息传递到上传页面
     */
    private void pushVideo(String signature) {
        // Stops playback with the last frame kept, then fills the upload info. The duration is cut
        // to whole units by integer division, so 15800 becomes "15". Topic and music ids are
        // copied only when mMusicInfo exists.
        stopPlay(false);
        WinVideoInfo videoInfo = new WinVideoInfo();
        videoInfo.setSignature(signature);
        videoInfo.setCoverPath(mVideoFileInfo.getThumbPath());
        videoInfo.setVideoPath(mVideoFileInfo.getFilePath());
        videoInfo.setVideoName(mTitleEdt.getText().toString());
        videoInfo.setVideoDuration(String.valueOf(mVideoFileInfo.getDuration()/1000));
        if(mMusicInfo != null){
            videoInfo.setTopicId(mMusicInfo.getTopicId());
            videoInfo.setMusicId(mMusicInfo.getId());
        }
        WinQCloudPushHelper.addPublishVideo(videoInfo);
        WinQCloudHelper.openRecordingHome(mActivity);

    }

    @Override
    public void onPlayEvent(int event, Bundle param) {
        // play progress: hide the cover once the video is running
        if (event == TXLiveConstants.PLAY_EVT_PLAY_PROGRESS) {
            // Progress events arrive over and over, so the cover is hidden only while it is still
            // showing.
            if (mCoverImg.isShown()) {
                mCoverImg.setVisibility(View.GONE);
            }

        }
        // play end: restart from the beginning
        if (event == TXLiveConstants.PLAY_EVT_PLAY_END) {
            stopPlay(false);
            // The cover is shown again to hide the restart until the next progress event removes
            // it.
            mCoverImg.setVisibility(View.VISIBLE);
            startPlay();
        }
    }

    @Override
    public void onNetStatus(Bundle bundle) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mVideoView.onDestroy();
        // The save-local flag goes back to its default, and stopping with true clears the last
        // frame from the view.
        mIsSaveLocal = true;
        stopPlay(true);
    }

    /**
     * The listener is detached before stopping so that no further play events reach onPlayEvent.
     * startPlay attaches it again, which keeps the loop working.
     */
    protected void stopPlay(boolean clearLastFrame) {
        if (mLivePlayer != null) {
            mLivePlayer.setPlayListener(null);
            mLivePlayer.stopPlay(clearLastFrame);
            mVideoPlay = false;
        }
    }

    /**
     * Holds music from the launching intent and any topic picked later, and is created on demand
     * when only a topic is chosen.
     */
    private WinRecordInfo mMusicInfo;//音乐实体
    private TextView mTvTopic;//话题
    private static final int REQUEST_CODE = 1;//请求吗

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the topic chooser is handled. The topic arrives under
        // "topicvalue" and is shown with spaces around the hash signs.
        if(requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK){
            TopicPojo topicPojo = (TopicPojo) data.getParcelableExtra("topicvalue");
            if(mMusicInfo == null){
                mMusicInfo = new WinRecordInfo();
            }
            mMusicInfo.setmTopicId(topicPojo.getTopicId());
            mMusicInfo.setmTopicName(topicPojo.getTopicName());
            mTvTopic.setText(" # " + mMusicInfo.getTopicName() + " # ");
        }
    }
}
