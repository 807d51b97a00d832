/*
 * Runs the video editing screen. It previews one recorded clip through a TXVideoEditer and lets
 * the user pick an image filter, place downloaded sticker images over the video and attach
 * background music. It then writes the stickers and a watermark into the clip and generates the
 * output file. initViews builds the editer and passes it, with the clip info from the launch
 * intent, to VodEditerPresenter, which this fragment calls to start, pause, seek, cut and report
 * generation. VodSpeEffPresenter fetches the sticker catalogue and answers through
 * onEffectSuccess, onReqComplete and onError. Music state lives in mMusicInfo; it is filled from
 * the launch intent, onNewIntent or the music picker result, and is pushed into the editer
 * whenever it changes.
 */
package zct.hsgd.qcloudsdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.ugc.TXVideoEditConstants;
import com.tencent.ugc.TXVideoEditer;
import com.tencent.ugc.TXVideoInfoReader;

import java.util.ArrayList;
import java.util.List;

import zct.hsgd.component.common.WinResBaseFragment;
import zct.hsgd.component.common.WinResFragmentActivity3;
import zct.hsgd.component.libadapter.qcloud.WinRecordInfo;
import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.component.protocol.huitv.model.SpecialEffectPojo;
import zct.hsgd.qcloudsdk.R;
import zct.hsgd.qcloudsdk.activity.presenter.VodEditerPresenter;
import zct.hsgd.qcloudsdk.activity.presenter.VodSpeEffPresenter;
import zct.hsgd.qcloudsdk.adapter.FilterByImgAdapter;
import zct.hsgd.qcloudsdk.adapter.SpeEffListAdapter;
import zct.hsgd.qcloudsdk.intface.IVodEditerImpl;
import zct.hsgd.qcloudsdk.intface.VideoEffectImpl;
import zct.hsgd.qcloudsdk.model.TCVideoFileInfo;
import zct.hsgd.qcloudsdk.model.VideoFilter;
import zct.hsgd.qcloudsdk.utils.DateFormatUtils;
import zct.hsgd.qcloudsdk.utils.FileUtils;
import zct.hsgd.qcloudsdk.utils.ModelUtils;
import zct.hsgd.qcloudsdk.view.TXHorizontalPickerView;
import zct.hsgd.qcloudsdk.view.VideoWorkProgressFragment;
import zct.hsgd.qcloudsdk.view.viewonline.PasterOperationView;
import zct.hsgd.qcloudsdk.view.viewonline.TCLayerOperationView;
import zct.hsgd.qcloudsdk.view.viewonline.TCLayerViewGroup;
import zct.hsgd.qcloudsdk.view.viewonline.TCPasterOperationViewFactory;
import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.TempData;
import zct.hsgd.winbase.libadapter.winimageloader.FailReason;
import zct.hsgd.winbase.libadapter.winimageloader.IImageLoadingListener;
import zct.hsgd.winbase.libadapter.winimageloader.ImageManager;
import zct.hsgd.winbase.libadapter.winimageloader.ImageOptions;
import zct.hsgd.winbase.libadapter.winimageloader.ImageScaleType;
import zct.hsgd.winbase.utils.UtilsBitmap;
import zct.hsgd.winbase.utils.UtilsCollections;
import zct.hsgd.winbase.utils.UtilsSharedPreferencesCommonSetting;
import zct.hsgd.winbase.utils.UtilsThread;
import zct.hsgd.wingui.windialog.WinDialog;
import zct.hsgd.wingui.windialog.WinDialogHelper;
import zct.hsgd.wingui.windialog.WinDialogParam;
import zct.hsgd.wingui.winlistview.WinRecyclerView;

/**
 * 视频编辑主界面
 */
public class QVodEditerFragment extends WinResBaseFragment implements TXVideoInfoReader.OnSampleProgrocess,
        TXVideoEditer.TXVideoPreviewListener, IVodEditerImpl, FilterByImgAdapter.IItemClickListener,
        TXVideoEditer.TXVideoGenerateListener, View.OnClickListener, VideoEffectImpl,
        TCLayerOperationView.IOperationViewClickListener {
    /**
     * The one editer for this screen. It is created in initViews, shared with VodEditerPresenter
     * and released in onDestroy, so no editer call belongs after that.
     */
    private TXVideoEditer mVideoEditer;
    private VodEditerPresenter mPresenter;
    private VodSpeEffPresenter mSpeEffPresenter;

    private FrameLayout mVideoView;
    private ProgressBar mProgressBar;
    private TextView mTvCurrent;
    /**
     * Set from the video info in preview and 0 until then. onPreviewProgress divides the callback
     * time by 1000 before dividing by this value, and the same value bounds the music range and
     * each sticker's time range.
     */
    private float mTotalDuration = 0; //视频总时长
    private ImageView mIvPecialEffect; //滤镜按钮
    private ImageView mIvSpecialEffect; //特效按钮
    private ImageView mIvBgMusic; //背景音乐按钮
    private TXHorizontalPickerView mFilterSV;
    private FilterByImgAdapter mAdapter;
    private List<VideoFilter> mFilterList;
    private WinRecyclerView mRvSpecialEffect;
    private SpeEffListAdapter mSpAdpater;
    /**
     * Sticker catalogue shown in the grid. Once filled by onEffectSuccess, index 0 is a
     * placeholder with id "-1", which the click handler treats as "remove all stickers". While it
     * is empty, the effect button fetches the list from the server.
     */
    private List<SpecialEffectPojo> mSpecialEffs = new ArrayList<>();
    private TCLayerViewGroup mTclayerViewGroup;
    /**
     * Sticker views added by loadImg, kept so that the placeholder item can remove them all in one
     * pass.
     */
    private List<PasterOperationView> mListClearView = new ArrayList<>();
    /**
     * Reused buffer that addPasterListVideo rebuilds from the layer group just before generation.
     */
    private List<TXVideoEditConstants.TXPaster> mListPaster;

    private TCVideoFileInfo mVideoFileInfo;
    private String mVideoOutputPath;
    private WinDialog mWinDialog;
    /**
     * Current background music, or null for none. Its isIsLocal value "1" or "2" decides where the
     * music is handed to the editer.
     */
    private WinRecordInfo mMusicInfo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentView(R.layout.qcloud_acvt_video_editer_layout);
        // Resets the music_editer flag on every open. onClick sets it to true just before
        // launching the music picker, and onNewIntent clears it again on return.
        UtilsSharedPreferencesCommonSetting.setBooleanValue("music_editer", false);
        mActivity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        // Must follow setContentView, because every findViewById in initViews looks up views from
        // that layout.
        initViews();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onInitTitleBar() {
        super.onInitTitleBar();

        mTitleBarView.setBackground(null);
        mTitleBarView.setBackBackgroud(R.drawable.qcloud_video_back);
        RelativeLayout.LayoutParams mBackBtnParams = new RelativeLayout.LayoutParams(mTitleBarView.getBackButton()
                .getLayoutParams());
        mBackBtnParams.setMargins(16, 16, 0, 0);
        // The on-screen back arrow goes through the same confirm dialog as the hardware back key.
        mTitleBarView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goBack();
            }
        });

        mTitleBarView.setTitleColor(mActivity.getResources().getColor(R.color.C16));
        mTitleBarView.getTitleView().setShadowLayer(10, 5, 5, mActivity.getResources().getColor(R.color.qcloud_title_color));
        mTitleBarView.setTitle(getString(R.string.qcloud_video_editer_title));

        mTitleBarView.setRightBtnVisiable(View.VISIBLE);
        mTitleBarView.setRightBackground(null);
        mTitleBarView.setRightColor(mActivity.getResources().getColor(R.color.C16));
        mTitleBarView.setRightBackground(R.drawable.qcloud_next_step);
        // The Next button runs doTranscode. That method disables the button, and onPause or
        // updateRightBtn(true) enable it again.
        mTitleBarView.setRightBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doTranscode();
            }
        });
    }

    @Override
    public boolean onActivityBackPressed() {
        // Always consumes the back press so that the activity does not close directly; the dialog
        // decides what happens.
        goBack();
        return true;
    }

    /**
     * If the dialog is already showing, a back press only closes it. Otherwise a new dialog is
     * built on each call: OK sets RESULT_OK and leaves, the cancel button leaves without setting a
     * result, and a tap outside just dismisses it.
     */
    private void goBack() {
        if (mWinDialog != null && mWinDialog.isShowing()) {
            mWinDialog.dismiss();
            return;
        }
        mWinDialog = WinDialogHelper.create(mActivity,
                new WinDialogParam(21)
                        .setTitleTxt(mActivity.getString(R.string.noticeuser_hint))
                        .setMsgTxt(QVodEditerFragment.this.getString(R.string.give_up_shot_photo))
                        .setOkBtnTxt(mActivity.getString(R.string.ok))
                        .setCancelBtnTxt(mActivity.getString(R.string.reset_shot_photo))
                        .setCancelOnClick(new WinDialog.IWinDialogOnClick() {
                            @Override
                            public void onClick(WinDialog winDialog) {
                                mWinDialog.dismiss();
                                NaviEngine.doJumpBack(mActivity);
                            }
                        })
                        .setOnOK(new Runnable() {
                            @Override
                            public void run() {
                                mWinDialog.dismiss();
                                setResult(Activity.RESULT_OK);
                                NaviEngine.doJumpBack(mActivity);
                            }
                        })
        );
        mWinDialog.setCanceledOnTouchOutside(true);
        mWinDialog.show();
    }

    /**
     * Order matters here. The editer must exist before VodEditerPresenter receives it,
     * mVideoFileInfo is read from the intent before the presenter is built, and initStatus runs
     * last because it uses both the editer and the music icon.
     */
    private void initViews() {
        mVideoView = (FrameLayout) findViewById(R.id.video_view);
        mProgressBar = (ProgressBar) findViewById(R.id.record_progress);
        mTvCurrent = (TextView) findViewById(R.id.tv_current);
        mFilterSV = (TXHorizontalPickerView) findViewById(R.id.filter_sv);
        mIvPecialEffect = (ImageView) findViewById(R.id.pecial_effect);
        mIvSpecialEffect = (ImageView) findViewById(R.id.special_effect);
        mIvBgMusic = (ImageView) findViewById(R.id.bg_music);
        mTclayerViewGroup = (TCLayerViewGroup) findViewById(R.id.paster_container);
        mRvSpecialEffect = (WinRecyclerView) findViewById(R.id.rv_special_effect);
        mSpAdpater = new SpeEffListAdapter(mActivity, mSpecialEffs);

        //滤镜
        mIvPecialEffect.setOnClickListener(this);
        mIvSpecialEffect.setOnClickListener(this);
        mVideoView.setOnClickListener(this);
        mIvBgMusic.setOnClickListener(this);

        // Starts the sticker layer empty, so no stale views remain when the screen is rebuilt.
        mTclayerViewGroup.clearViews();

        //特效view
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRvSpecialEffect.setLayoutManager(layoutManager);
        mRvSpecialEffect.setPullRefreshEnable(false);
        mRvSpecialEffect.setPullLoadEnable(false);
        mRvSpecialEffect.setCustomAdapter(mSpAdpater);
        mListPaster = new ArrayList<>();

        mSpeEffPresenter = new VodSpeEffPresenter(this);

        //视频编辑类
        mVideoEditer = new TXVideoEditer(mActivity);
        mVideoEditer.setTXVideoPreviewListener(this);
        // The preview starts with no stickers. The real list is set only in addPasterListVideo,
        // right before generation.
        mVideoEditer.setPasterList(null);
        //滤镜加载adapter
        mFilterList = ModelUtils.getVideoFilter(getResources());
        mAdapter = new FilterByImgAdapter(mActivity, mFilterList, this);
        mFilterSV.setAdapter(mAdapter);

        // The clip chosen on the previous screen. Both the presenter and preview read its file
        // path.
        mVideoFileInfo = (TCVideoFileInfo) (getIntent().getSerializableExtra("single_video"));
        mPresenter = new VodEditerPresenter(this, mVideoFileInfo, mVideoEditer);

        //选中状态设置初始值
        int type = getIntent().getIntExtra("video_filter", 0);
        mFilterSV.setClicked(type);
        mAdapter.setSelectedPosition(type);
        mAdapter.notifyDataSetChanged();

        initStatus(getIntent());
    }

    /**
     * 从音乐页返回回来
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        UtilsSharedPreferencesCommonSetting.setBooleanValue("music_editer", false);
        // Re-reads music from the returning intent. The views and the editer are kept, and only
        // the music state is refreshed. An intent without "musicvalue" sets mMusicInfo to null.
        initStatus(intent);
    }

    private void initStatus(Intent intent) {
        mMusicInfo = (WinRecordInfo) intent.getParcelableExtra("musicvalue");
        // With a non-empty path the icon shows the cover image, if there is one, and starts
        // spinning. This happens whatever the isIsLocal value is.
        if (mMusicInfo != null) {
            if (!TextUtils.isEmpty(mMusicInfo.getMusicPath())) {
                if (!TextUtils.isEmpty(mMusicInfo.getMusicImg()))
                    ImageManager.getInstance().displayImage(mMusicInfo.getMusicImg(), mIvBgMusic, getOptions(), 360);
                Animation rotate = getRoateAnimation();
                mIvBgMusic.startAnimation(rotate);
            }

            if ("1".equals(mMusicInfo.isIsLocal()) && (!TextUtils.isEmpty(mMusicInfo.getMusicPath()))) {
                mVideoEditer.setBGM(mMusicInfo.getMusicPath());
                // mTotalDuration is only assigned in preview(), so when this runs from initViews
                // before preview() it is still 0. Music with isIsLocal "1" is applied here and again
                // in preview(). Music with "2" is applied only in preview() after setVideoPath.
                mVideoEditer.setBGMStartTime(0, (long) mTotalDuration);
                mVideoEditer.setVideoVolume(1.0f);
                mVideoEditer.setBGMVolume(1.0f);
                mVideoEditer.setBGMLoop(true);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Playback starts on each resume and is paused again in onPause, so leaving and returning
        // resumes the preview.
        mPresenter.onStartVideo();
    }

    @Override
    public void onPause() {
        super.onPause();
        mPresenter.onPauseVideo();

        // Re-enables Next on every pause, so the button is usable on return even if doTranscode
        // had disabled it.
        mTitleBarView.getRightButton().setClickable(true);
        mTitleBarView.getRightButton().setEnabled(true);
    }

    private void doTranscode() {
        // Stickers and the watermark must be on the editer before opCut runs. The watermark rect
        // is in fractions of the frame: x 0.02 and y 0.85 put it near the lower left, width 0.15
        // makes it 15% of the frame width, and the height is left unset.
        addPasterListVideo();
        TXVideoEditConstants.TXRect txRect = new TXVideoEditConstants.TXRect();
        txRect.x = 0.02f;
        txRect.y = 0.85f;
        txRect.width = 0.15f;
        mVideoEditer.setWaterMark(BitmapFactory.decodeResource(getResources(), R.drawable.qcloud_record_water_mark), txRect);
        // Disabling Next here means a second tap cannot start another run until the button is
        // enabled again.
        mTitleBarView.getRightButton().setEnabled(false);
        mTitleBarView.getRightButton().setClickable(false);
        mPresenter.opCut();
    }

    @Override
    public void onPreviewProgress(final int time) {
        // The UI work is posted to the main thread before it touches views. Example: time 4500
        // with mTotalDuration 10 gives timeS 4.5, pres 0.45 and progress 45. The label shows
        // duration(4), because the integer division drops the half second.
        if (mProgressBar != null && mTvCurrent != null) {
            UtilsThread.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    float timeS = time / 1000.0f;
                    float pres = timeS / mTotalDuration;
                    mProgressBar.setProgress((int) (pres * 100));
                    int videoTime = time / 1000;
                    String current = DateFormatUtils.duration(videoTime);
                    mTvCurrent.setText(current);
                }
            });
        }
    }

    @Override
    public void onPreviewFinished() {
        // When the preview reaches its end, control goes to the presenter's opSeek.
        mPresenter.opSeek();
    }

    @Override
    public void onDestroy() {
        // Both presenters are torn down first. The preview listener is then detached and the
        // sticker layer hidden before the editer is released. The editer is released last because
        // the presenter held the same instance.
        mPresenter.onDestroy();
        mSpeEffPresenter.onDestroy();
        mVideoEditer.setTXVideoPreviewListener(null);
        mTclayerViewGroup.setVisibility(View.GONE);
        mSpecialEffs.clear();
        mVideoEditer.release();
        super.onDestroy();
    }

    /**
     * Thumbnail sampling progress is not used on this screen.
     */
    @Override
    public void sampleProcess(int progress, Bitmap bmp) {

    }

    @Override
    public void preview(TXVideoEditConstants.TXVideoInfo videoInfo) {
        TXVideoEditConstants.TXPreviewParam param = new TXVideoEditConstants.TXPreviewParam();
        param.videoView = mVideoView;
        param.renderMode = 2;
        // This is the only place in this file that sets the video path, so preview has to run
        // before the cut and generate steps in startTranscode.
        mVideoEditer.setVideoPath(mVideoFileInfo.getFilePath());
        mVideoEditer.initWithPreview(param);

        // The time label is reset to the zero duration before playback reports progress.
        String duration = DateFormatUtils.duration(0);
        mTvCurrent.setText(duration);
        mTotalDuration = videoInfo.duration;

        // This applies music marked "1" or "2". It runs after setVideoPath and
        // initWithPreview, and after mTotalDuration is known, so the BGM range covers the whole
        // clip.
        if (mMusicInfo != null && ("1".equals(mMusicInfo.isIsLocal()) || "2".equals(mMusicInfo.isIsLocal())) && (!TextUtils.isEmpty(mMusicInfo.getMusicPath()))) {
            mVideoEditer.setBGM(mMusicInfo.getMusicPath());
            mVideoEditer.setBGMStartTime(0, (long) mTotalDuration);
            mVideoEditer.setVideoVolume(1.0f);
            mVideoEditer.setBGMVolume(1.0f);
            mVideoEditer.setBGMLoop(true);
        }
    }

    /**
     * 转码
     */
    @Override
    public void startTranscode(VideoWorkProgressFragment progressFragment, int endTime) {
        // The dialog cannot be cancelled by the user. It stays until generation ends or the catch
        // below dismisses it.
        progressFragment.setProgress(0);
        progressFragment.setCancelable(false);
        progressFragment.show(mActivity.getFragmentManager(), "progress_dialog");
        // Exceptions from cutting, path lookup or generation close the dialog and enable the next button.
        try {
            // Keeps the range from 0 to endTime. The output path is stored in mVideoOutputPath so
            // that onGenerateComplete can pass the same path to the presenter.
            mVideoEditer.setCutFromTime(0, endTime);
            mVideoOutputPath = FileUtils.getVideoPath();
            mVideoEditer.setVideoGenerateListener(this);//监听是否转码成功
            mVideoEditer.generateVideo(3, mVideoOutputPath);//转码的格式
        } catch (Exception e) {
            e.printStackTrace();
            progressFragment.dismiss();
            updateRightBtn(true);
        }
    }

    @Override
    public void transCodeSuccess(TCVideoFileInfo fileInfo) {
        // The sticker views stay in the layer group and remain tracked for removal.
        Intent intent = new Intent(mActivity, QVodPublishVideoFragment.class);
        intent.putExtra("video_info", fileInfo);
        intent.putExtra("musicvalue", mMusicInfo);

        TempData.put("notitle", true);

        NaviEngine.doJumpForward(mActivity, intent);
    }

    @Override
    public void updateRightBtn(boolean isSelected) {
        // true restores Next, for example after a failed generation; false blocks it.
        mTitleBarView.getRightButton().setEnabled(isSelected);
        mTitleBarView.getRightButton().setClickable(isSelected);
    }

    @Override
    public void itemClick(int position, Bitmap bitmap) {
        // Applies the tapped filter's bitmap to the editer. The adapter is refreshed so that the
        // selection highlight moves.
        mVideoEditer.setFilter(bitmap);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onGenerateProgress(final float progress) {
        // Progress is posted to the main thread before the presenter sees it. The completion
        // callback below is forwarded directly, together with mVideoOutputPath.
        UtilsThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                mPresenter.onGenerateProgress(progress);
            }
        });
    }

    @Override
    public void onGenerateComplete(TXVideoEditConstants.TXGenerateResult result) {
        mPresenter.onGenerateComplete(result, mVideoOutputPath);
    }

    /**
     * 主界面控件点击事件
     */
    @Override
    public void onClick(View view) {
        // The filter button only shows the picker. A tap on the video hides whichever panel is
        // open.
        if (view.getId() == R.id.pecial_effect) {//滤镜
            mFilterSV.setVisibility(View.VISIBLE);
        } else if (view.getId() == R.id.special_effect) { //特效
            // The catalogue is fetched only once. While it is empty, a progress dialog is shown
            // and the presenter is asked, and onEffectSuccess then opens the grid. Later taps
            // reuse the cached list.
            if (UtilsCollections.isEmpty(mSpecialEffs)) {
                showProgressDialog();
                mSpeEffPresenter.getVodSpeEff();
            } else {
                showSpeEffView();
            }
        } else if (view.getId() == R.id.video_view) {
            if (mFilterSV.getVisibility() == View.VISIBLE) {
                mFilterSV.setVisibility(View.GONE);
            }
            if (mRvSpecialEffect.getVisibility() == View.VISIBLE) {
                mRvSpecialEffect.setVisibility(View.GONE);
            }
        } else if (view.getId() == R.id.bg_music) { //启动背景音乐模块
            // Opens the picker with request code 100 unless music is set, still recording and has
            // a path. In that case a toast is shown instead.
            if (mMusicInfo == null || !mMusicInfo.isIsRecording() || TextUtils.isEmpty(mMusicInfo.getMusicPath())) {
                Intent intent = new Intent(getActivity(), QCloudMusicMainFragment.class);
                UtilsSharedPreferencesCommonSetting.setBooleanValue("music_editer", true);
                NaviEngine.doJumpForwardWithResult(getActivity(), intent, 100);//校验onActivityResult
            } else {
                WinToast.show(mActivity, getString(R.string.qcloud_select_music));
            }
        }
    }

    /**
     * Rebinds the data and sets a new click listener each time the grid opens. Position 0, the
     * "-1" placeholder, removes every tracked sticker and forgets them. Any other position
     * downloads the image and adds a new sticker, so tapping one item twice adds two.
     */
    private void showSpeEffView() {
        mSpAdpater.setData(mSpecialEffs);
        mRvSpecialEffect.setVisibility(View.VISIBLE);
        mSpAdpater.setItemClickSp(new SpeEffListAdapter.IItemClickSp() {
            @Override
            public void onClickItem(int position, SpecialEffectPojo pojo) {
                if (position == 0) {
                    for (PasterOperationView view : mListClearView) {
                        mTclayerViewGroup.removeOperationView(view);//移除所有特效
                    }
                    mListClearView.clear();
                } else {
                    loadImg(pojo);
                }
            }
        });
    }

    private void loadImg(SpecialEffectPojo pojo) {
        ImageManager.getInstance().loadImage(pojo.getEffectsUrl(), new IImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                // A failed download only shows a network error toast, and no sticker is added.
                WinToast.show(mActivity,getString(R.string.network_err));
            }

            @RequiresApi(api = 19)
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                // Scales the image to a width of 250 while keeping its aspect ratio. Example: a
                // 500x300 bitmap gives 500/250 = 2 and 300/2 = 150, so the sticker is 250x150.
                double d1=bitmap.getWidth();
                double d2=bitmap.getHeight();
                double stickerWidth=250d;
                double d2_ret=d2/(d1/stickerWidth);
                Bitmap resBitmap=UtilsBitmap.zoomImage(bitmap, stickerWidth, d2_ret);
                PasterOperationView pasterView = TCPasterOperationViewFactory.newOperationView(QVodEditerFragment.this.getActivity());
                pasterView.setPasterPath(imageUri);
                pasterView.setChildType(PasterOperationView.TYPE_CHILD_VIEW_PASTER);
                pasterView.setImageBitamp(resBitmap);
                // The new sticker is centred in the layer group and shown from 0 to
                // mTotalDuration. The download URI serves as both its path and its name.
                pasterView.setCenterX(mTclayerViewGroup.getWidth() / 2);
                pasterView.setCenterY(mTclayerViewGroup.getHeight() / 2);
                pasterView.setStartTime(0, (long) mTotalDuration);
                pasterView.setIOperationViewClickListener(QVodEditerFragment.this);
                pasterView.setPasterName(imageUri);
                mTclayerViewGroup.addOperationView(pasterView);
                // Tracking the view here lets the placeholder item remove it later.
                mListClearView.add(pasterView);
                mTclayerViewGroup.setVisibility(View.VISIBLE);

            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 100, the music picker launched from onClick, is handled.
        super.onActivityResult(requestCode, resultCode, data);
        // A null result intent is ignored. A result without "music_info" removes the background
        // music, clears mMusicInfo and stops the icon animation.
        if (requestCode == 100 && data != null) {
            WinRecordInfo recordMusicInfo = (WinRecordInfo) data.getParcelableExtra("music_info");
            if (recordMusicInfo == null) {
                mVideoEditer.setBGM(null);
                mMusicInfo = null;
                mIvBgMusic.clearAnimation();
            } else {
                // If music already exists, only name, image, path, url and id are copied into it,
                // so its other fields, such as isIsLocal and the recording flag, are kept. A new
                // object is taken whole only when there was none.
                if (mMusicInfo == null) {
                    mMusicInfo = recordMusicInfo;
                } else {
                    mMusicInfo.setMusicName(recordMusicInfo.getMusicName());
                    mMusicInfo.setMusicImg(recordMusicInfo.getMusicImg());
                    mMusicInfo.setMusicPath(recordMusicInfo.getMusicPath());
                    mMusicInfo.setMusicUrl(recordMusicInfo.getMusicUrl());
                    mMusicInfo.setId(recordMusicInfo.getId());
                }
                if (!TextUtils.isEmpty(mMusicInfo.getMusicPath())) {
                    mVideoEditer.setBGM(mMusicInfo.getMusicPath());
                    mVideoEditer.setBGMStartTime(0, (long) mTotalDuration);
                    mVideoEditer.setVideoVolume(1.0f);
                    mVideoEditer.setBGMVolume(1.0f);
                    mVideoEditer.setBGMLoop(true);
                }
                if (!TextUtils.isEmpty(mMusicInfo.getMusicImg()))
                    ImageManager.getInstance().displayImage(mMusicInfo.getMusicImg(),
                            mIvBgMusic, getOptions(), 360);
                // The icon spins for any returned music, even one without a path or cover.
                Animation rotate = getRoateAnimation();
                mIvBgMusic.startAnimation(rotate);
            }
        }
    }

    @NonNull
    private Animation getRoateAnimation() {
        // Rotates from 0 to 359 degrees around the view's centre every 1200 ms, linearly and
        // without end. It stops only when clearAnimation is called in onActivityResult.
        Animation rotate = new RotateAnimation(0f, 359f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setFillAfter(false);
        rotate.setDuration(1200);
        rotate.setInterpolator(new LinearInterpolator());
        rotate.setRepeatCount(Animation.INFINITE);
        return rotate;
    }

    @Override
    public void onEffectSuccess(List<SpecialEffectPojo> list) {
        // Rebuilds the list with the placeholder first, so grid positions are one ahead of the
        // server list. An empty server list leaves only the placeholder.
        mSpecialEffs.clear();
        SpecialEffectPojo pojo = new SpecialEffectPojo();
        pojo.setId("-1");
        mSpecialEffs.add(pojo);
        for (SpecialEffectPojo effectPojo : list) {
            mSpecialEffs.add(effectPojo);
        }
        showSpeEffView();
    }

    @Override
    public void onReqComplete() {
        // Closes the progress dialog opened by the effect button in onClick.
        hideProgressDialog();
    }

    @Override
    public void onError(String errMsg) {
        WinToast.show(mActivity, errMsg);
    }

    @Override
    public void onEditClick() {

    }

    @Override
    public void onDeleteClick() {
        // Removes the layer group's selected sticker. Nothing happens when no sticker is selected.
        PasterOperationView selectView = (PasterOperationView) mTclayerViewGroup.getSelectedLayerOperationView();
        if (selectView != null) {
            mTclayerViewGroup.removeOperationView(selectView);//移除选中的特效
        }
    }

    @Override
    public void onRotateClick() {

    }

    /**
     * Turns each child of the layer group into an editer paster. Position and width come from the
     * view's image geometry, the bitmap is the rotated rendering, and the time range is the one
     * set in loadImg.
     */
    private void addPasterListVideo() {
        // Clearing first means stickers deleted since the last run are not carried into this one.
        mListPaster.clear();

        for (int i = 0; i < mTclayerViewGroup.getChildCount(); i++) {
            PasterOperationView operationView = (PasterOperationView) mTclayerViewGroup.getOperationView(i);

            TXVideoEditConstants.TXRect txRect = new TXVideoEditConstants.TXRect();
            txRect.x = operationView.getImageX();
            txRect.y = operationView.getImageY();
            txRect.width = operationView.getImageWidth();

            TXVideoEditConstants.TXPaster paster = new TXVideoEditConstants.TXPaster();
            paster.pasterImage = operationView.getRotateBitmap();
            paster.startTime = operationView.getStartTime();
            paster.endTime = operationView.getEndTime();
            paster.frame = txRect;

            mListPaster.add(paster);
        }

        // The whole list replaces whatever the editer held before, including the null set in
        // initViews.
        mVideoEditer.setPasterList(mListPaster);
    }

    @Override
    public void playVideo(boolean isPlay) {

    }

    private ImageOptions getOptions() {
        // Options for the music cover. The default music icon is shown while loading, for an empty
        // URI and on failure. Images are cached in memory and on disk, stretched to the view and
        // decoded as RGB_565.
        return new ImageOptions.Builder()
                .showImageOnLoading(R.drawable.qcloud_video_music_icon)
                .showImageForEmptyUri(R.drawable.qcloud_video_music_icon)
                .showImageOnFail(R.drawable.qcloud_video_music_icon)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    public static Class<?> getActivityClass() {
        // Names WinResFragmentActivity3 as the activity class for this fragment.
        return WinResFragmentActivity3.class;
    }


}
