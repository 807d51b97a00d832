/*
 * One paged, searchable music list tab. It shows recommended or all music depending on mRecommend,
 * loads pages through QCloudMusicListPresenter, and previews tracks with the shared MusicPlayer.
 * When a track is chosen, it makes sure a local audio file exists, downloading it if needed, and
 * returns that file to the calling activity as a result. The first load waits until the view
 * exists and the tab is visible; later pages come from pull-to-refresh, load-more or setMusicName.
 * The presenter answers with showMusicList, noDataShow or error, and player callbacks keep
 * mPlayingMusicPostion and mIsMusicPlaying, which updateUI copies into each MusicPojo's playing
 * flag.
 */
package zct.hsgd.qcloudsdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import zct.hsgd.component.audio.IPlayerEventListener;
import zct.hsgd.component.audio.MusicPlayer;
import zct.hsgd.component.common.WinResBaseFragment;
import zct.hsgd.component.libadapter.qcloud.WinQCloudHelper;
import zct.hsgd.component.libadapter.qcloud.WinRecordInfo;
import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.component.protocol.huitv.model.MusicListPojo;
import zct.hsgd.component.protocol.huitv.model.MusicPojo;
import zct.hsgd.qcloudsdk.R;
import zct.hsgd.qcloudsdk.activity.presenter.QCloudMusicListPresenter;
import zct.hsgd.qcloudsdk.adapter.QCloudMusicListAdapter;
import zct.hsgd.qcloudsdk.intface.IMusicList;
import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.libadapter.windownload2018.IWinDownload;
import zct.hsgd.winbase.libadapter.windownload2018.WinDownloadHelper;
import zct.hsgd.winbase.libadapter.windownload2018.WinDownloadListener;
import zct.hsgd.winbase.libadapter.windownload2018.WinDownloadStrategy;
import zct.hsgd.winbase.utils.UtilsDir;
import zct.hsgd.wingui.winlistview.IPullRefreshListViewListener;
import zct.hsgd.wingui.winlistview.WinRecyclerView;
import zct.hsgd.wingui.winlistview.winrecycleview.BaseRecyclerAdapter;
import zct.hsgd.wingui.winprogress.WinProgress;

public class QCloudMusicListFragment extends WinResBaseFragment implements IMusicList, IPullRefreshListViewListener,
        QCloudMusicListAdapter.IClickBtnInItem, BaseRecyclerAdapter.OnItemClickListener,
        IPlayerEventListener {
    private WinRecyclerView mRecyclerView;
    private RelativeLayout mMusicDownloadRl;
    private TextView mNoDataTv;
    private QCloudMusicListAdapter mAdapter;
    private WinProgress mMusciDownloadProgress;

    private IWinDownload mDownload;
    private QCloudMusicListPresenter mPresenter;
    private String mMusicName;

    /**
     * Next page to request. It is reset to 1 for a refresh or a new search and raised only after a
     * page arrives, so a failed load-more asks for the same page again.
     */
    private int mPageNo = 1;
    //推荐音乐:1, 全部音乐:0
    private int mRecommend;
    // 当前正在播放音乐的position
    private int mPlayingMusicPostion = -1;
    // 当前音乐是否正在播放
    private boolean mIsMusicPlaying;

    /**
     * mIsViewCreated and mIsFragmentVisible must both be true for lazyLoad; mIsFirst becomes true
     * once any page has been shown, after which lazyLoad stops requesting.
     */
    private boolean mIsViewCreated;
    private boolean mIsFragmentVisible;
    private boolean mIsFirst;

    private List<MusicPojo> mMusicPojos;
    private MusicPlayer mMusicPlayer;

    public void setRecommend(int recommend) {
        mRecommend = recommend;
    }

    /**
     * A null name is stored as "". With refresh false, the term is only kept for the next request.
     */
    public void setMusicName(boolean refresh, String musicName) {
        mMusicName = musicName == null ? "" : musicName;
        if (refresh) {
            mPageNo = 1;
            requestData();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mPresenter = new QCloudMusicListPresenter(this);
        setContentView(R.layout.qcloud_frgt_music_list);

        mRecyclerView = (WinRecyclerView) findViewById(R.id.recyclerview);
        mMusicDownloadRl = (RelativeLayout) findViewById(R.id.rl_music_download);
        mMusciDownloadProgress = (WinProgress) findViewById(R.id.progress_downloading);
        mNoDataTv = (TextView) findViewById(R.id.tv_no_data);

        mRecyclerView.setPullRefreshListViewListener(this);
        mMusicPojos = new ArrayList<>();
        mAdapter = new QCloudMusicListAdapter(mMusicPojos);
        mAdapter.setOnItemClickListener(this);
        mAdapter.setClickBtnInItem(this);
        mRecyclerView.setAdapter(mAdapter);

        // Each fragment gets its own downloader, while the player instance is shared.
        mDownload = WinDownloadHelper.getNewInstance();
        mMusicPlayer = MusicPlayer.getInstance();

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mIsViewCreated = true;
        lazyLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        mIsFragmentVisible = isVisibleToUser;
        // onViewCreated and this method both call lazyLoad, so whichever of the two runs second
        // triggers the first load.
        lazyLoad();

        // fragment不可见时停止播放
        if (mIsViewCreated && !mIsFragmentVisible) {
            mMusicPlayer.removePlayerEvent();
            mMusicPlayer.release();
            // updateUI runs before the position is reset because it does nothing once the position
            // is -1; calling it in this order clears the playing flags on the rows.
            updateUI(false);
            mPlayingMusicPostion = -1;

        }
    }

    private void lazyLoad() {
        if (mIsViewCreated && mIsFragmentVisible && !mIsFirst) {
            requestData();
        }
    }

    private void requestData() {
        // The dialog is hidden again by whichever presenter callback answers: showMusicList,
        // noDataShow or error.
        showProgressDialog();
        mPresenter.getMusicList(mMusicName, mRecommend, mPageNo);
    }

    /**
     * Read from the application's resources: the tabs ask for it before this page is attached.
     */
    public String getFragmentTitle() {
        // Any mRecommend other than 1 or 0 gives an empty title.
        String title = "";
        if (mRecommend == 1) {
            title = WinBase.getApplicationContext().getString(R.string.qcloud_music_recommend);
        } else if (mRecommend == 0) {
            title = WinBase.getApplicationContext().getString(R.string.qcloud_music_all);
        }
        return title;
    }

    @Override
    public void showMusicList(MusicListPojo musicListPojo) {
        hideProgressDialog();
        mRecyclerView.stopRefresh();
        mRecyclerView.stopLoadMore();
        mRecyclerView.setVisibility(View.VISIBLE);
        mNoDataTv.setVisibility(View.GONE);

        List<MusicPojo> musicPojos = musicListPojo.getMusicPojoList();
        // Page 1 replaces the list and later pages append. For example, after a refresh mPageNo is
        // 1, so the list is cleared, filled, and mPageNo becomes 2.
        if (mPageNo == 1) {
            mMusicPojos.clear();
        }

        mMusicPojos.addAll(musicPojos);

        mAdapter.notifyDataSetChanged();
        mPageNo++;

        mIsFirst = true;
    }

    @Override
    public void noDataShow() {
        hideProgressDialog();
        mRecyclerView.stopRefresh();
        mRecyclerView.stopLoadMore();
        // An empty first page shows the placeholder text; an empty later page keeps the list and
        // toasts instead. In neither case does mPageNo advance.
        if (mPageNo == 1) {
            mNoDataTv.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        } else {
            mRecyclerView.setVisibility(View.VISIBLE);
            mNoDataTv.setVisibility(View.GONE);
            WinToast.show(mActivity, R.string.qcloud_music_no_more_data);
        }
    }

    @Override
    public void error(String message) {
        hideProgressDialog();
        mRecyclerView.stopRefresh();
        mRecyclerView.stopLoadMore();
        WinToast.show(mActivity, message);
    }

    @Override
    public void onRefresh() {
        mPageNo = 1;
        requestData();
    }

    @Override
    public void onLoadMore() {
        // mPageNo already points past the last page shown, so no increment is needed here.
        requestData();
    }

    @Override
    public void clickUsedMusicBtn(final MusicPojo pojo) {
        String musicUrl = pojo.getMusicUrl();
        if (TextUtils.isEmpty(musicUrl)) {
            WinToast.show(mActivity, R.string.qcloud_music_url_empty);
            return;
        }
        // The local copy lives in the audio directory under the name the player derives from the
        // URL; if it exists, the result is returned at once without downloading.
        String fileName = mMusicPlayer.getFileName(musicUrl);
        final String sFilePath = UtilsDir.getAudioPath() + fileName;
        File file = new File(sFilePath);
        if (file.exists()) {
            backWithResult(pojo, sFilePath);
        } else {
            mDownload.start(musicUrl, fileName, UtilsDir.getAudioPath(),
                    new WinDownloadStrategy().setError(1), new WinDownloadListener() {
                        @Override
                        public void onStart() {
                            mMusicDownloadRl.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onNext(Object o) {

                        }

                        @Override
                        public void onComplete() {
                            mMusicDownloadRl.setVisibility(View.GONE);
                            backWithResult(pojo, sFilePath);
                        }

                        @Override
                        public void updateProgress(final long readLength, final long countLength) {
                            // Progress is posted to the UI thread before it touches the progress
                            // view.
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // Float division avoids integer truncation; for example,
                                        // 512 of 2048 bytes gives 0.25 * 100 = 25.
                                        final int percent = (int) (readLength * 1.0f / countLength * 100);
                                        mMusciDownloadProgress.setCurProgress(percent);
                                    } catch (Throwable e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                    }, null);
        }
    }

    // 回传数据
    private void backWithResult(MusicPojo pojo, String filePath) {
        // The numeric id becomes a string by concatenation. The record is returned under the key
        // "music_info" with RESULT_OK, then the page navigates back.
        WinRecordInfo winRecordInfo = new WinRecordInfo();
        winRecordInfo.setId(pojo.getId() + "");
        winRecordInfo.setMusicImg(pojo.getMusicImg());
        winRecordInfo.setMusicName(pojo.getMusicName());
        winRecordInfo.setMusicPath(filePath);
        winRecordInfo.setMusicUrl(pojo.getMusicUrl());
        Intent intent = new Intent();
        intent.putExtra("music_info", winRecordInfo);
        mActivity.setResult(Activity.RESULT_OK, intent);
        NaviEngine.doJumpBack(mActivity);
    }

    @Override
    public void clickPlayOrPauseMusicBtn(int position) {
        // This fragment is registered again on every tap because setUserVisibleHint and onDestroy
        // remove it from the player.
        mMusicPlayer.setPlayerEvent(this);
        String musicUrl = mMusicPojos.get(position).getMusicUrl();
        if (!TextUtils.isEmpty(musicUrl)) {
            // A different row starts new playback tagged with its position, which comes back in
            // onPlayerStart; the same row toggles play and pause.
            if (position != mPlayingMusicPostion) {
                mMusicPlayer.play(musicUrl, position);
            } else {
                mMusicPlayer.playPause();
            }
        } else {
            WinToast.show(mActivity, R.string.qcloud_music_url_empty);
        }
    }

    @Override
    public void onItemClick(View view, int position, long id) {
        MusicPojo musicPojo = mMusicPojos.get(position);
        // The id is passed on as a string.
        WinQCloudHelper.toCommonMusic(mActivity, musicPojo.getId() + "");
    }

    @Override
    public void onDestroy() {
        mMusicPlayer.removePlayerEvent();
        mMusicPlayer.release();
        mPresenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        // Playback restarts only if a row is still marked as playing.
        if (mPlayingMusicPostion != -1) {
            mMusicPlayer.start();
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        // Pausing happens only while actually playing, because playPause toggles and would
        // otherwise start a paused track.
        if (mPlayingMusicPostion != -1 && mIsMusicPlaying) {
            mMusicPlayer.playPause();
        }
        super.onPause();
    }

    @Override
    public void onCompletion(int position) {
        // Both fields are cleared, so the next tap on any row starts fresh playback rather than
        // toggling.
        mIsMusicPlaying = false;
        mPlayingMusicPostion = -1;
        updateUI(false);
    }

    @Override
    public void onPlayerStart(int position) {
        mPlayingMusicPostion = position;
        mIsMusicPlaying = true;
        updateUI(true);
    }

    @Override
    public void onPlayerPause(int position) {
        // The position is kept, so tapping the same row again resumes it through playPause.
        mIsMusicPlaying = false;
        updateUI(false);
    }

    private void updateUI(boolean isPlaying) {
        // With no playing row, nothing changes. Otherwise only the playing row takes isPlaying;
        // for example, position 2 with true sets row 2 to true and every other row to false.
        if (mPlayingMusicPostion > -1) {
            int musicSize = mMusicPojos.size();
            for (int i = 0; i < musicSize; i++) {
                MusicPojo pojo = mMusicPojos.get(i);
                if (mPlayingMusicPostion == i) {
                    pojo.setMusicPlaying(isPlaying);
                } else {
                    pojo.setMusicPlaying(false);
                }
            }
            mAdapter.notifyDataSetChanged();
        }
    }
}
