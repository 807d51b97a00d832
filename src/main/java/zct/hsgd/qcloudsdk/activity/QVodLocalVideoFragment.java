/*
 * Scans local video files on a background HandlerThread through QcloudLocalVideoManager and passes
 * the list to the main thread, which shows it in a three-column grid or an empty view. The adapter
 * gets the selected music from the intent and the same mFileInfo list object that the main handler
 * refills in place. A result for request 103 closes this screen, and an OK result is passed on to
 * the caller.
 */
package zct.hsgd.qcloudsdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import zct.hsgd.component.common.WinResBaseFragment;
import zct.hsgd.component.libadapter.qcloud.WinRecordInfo;
import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.qcloudsdk.R;
import zct.hsgd.qcloudsdk.adapter.LocalVideoListAdapter;
import zct.hsgd.qcloudsdk.manager.QcloudLocalVideoManager;
import zct.hsgd.qcloudsdk.model.TCVideoFileInfo;
import zct.hsgd.winbase.utils.UtilsCollections;
import zct.hsgd.wingui.winlistview.WinRecyclerView;

public class QVodLocalVideoFragment extends WinResBaseFragment {
    private HandlerThread mHandlerThread;
    private Handler mHandler;
    private GridLayoutManager mGridLayoutManager;
    private QcloudLocalVideoManager mLocalVideoManager;

    private WinRecyclerView mRecyclerView;
    private LinearLayout mEmptyTv;

    private LocalVideoListAdapter mAdapter;
    private List<TCVideoFileInfo> mFileInfo;
    private WinRecordInfo mMusicInfo;

    /**
     * Runs on the main thread with the list built by the worker. It clears and refills mFileInfo,
     * the list the adapter already holds, and shows the empty layout in place of the grid when no
     * files were found.
     */
    private Handler mMainHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            mFileInfo.clear();
            ArrayList<TCVideoFileInfo> fileInfo = (ArrayList<TCVideoFileInfo>) msg.obj;
            mFileInfo.addAll(fileInfo);
            if (UtilsCollections.isEmpty(mFileInfo)) {
                mRecyclerView.setVisibility(View.GONE);
                mEmptyTv.setVisibility(View.VISIBLE);
            } else {
                mAdapter.setDataSource(mFileInfo);
            }
            return false;
        }
    });

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        setContentView(R.layout.qcloud_fragment_local_video_layout);
        init();
        initData();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onInitTitleBar() {
        super.onInitTitleBar();
        mTitleBarView.setTitle(getString(R.string.qcloud_local_video));
        mTitleBarView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NaviEngine.doJumpBack(getActivity());
            }
        });
    }

    private void init() {
        // The music choice is read here and handed to the adapter.
        mMusicInfo = getIntent().getParcelableExtra("musicvalue");
        mRecyclerView = (WinRecyclerView) findViewById(R.id.tv_recyclerview);
        mEmptyTv = (LinearLayout) findViewById(R.id.mempty_txt);
        mGridLayoutManager = new GridLayoutManager(getActivity(), 3);
        mRecyclerView.setLayoutManager(mGridLayoutManager);
        mRecyclerView.setRefreshEnabled(false);
        mRecyclerView.setLoadingMoreEnable(false);
        mFileInfo = new ArrayList<>();
        mAdapter = new LocalVideoListAdapter(getActivity(), mFileInfo, mMusicInfo);
        mRecyclerView.setCustomAdapter(mAdapter);
        mLocalVideoManager = QcloudLocalVideoManager.getInstance(getActivity());
        // A dedicated looper thread keeps the file scan off the UI thread; onDestroy stops it.
        mHandlerThread = new HandlerThread("LoadList");
        mHandlerThread.start();
        mHandler = new Handler(mHandlerThread.getLooper());
    }

    private void initData() {
        // The scan runs on the worker looper, and its result returns by message because views may
        // only be touched on the main thread.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                ArrayList<TCVideoFileInfo> arrayList = mLocalVideoManager.getAllVideo();
                Message message = new Message();
                message.obj = arrayList;
                mMainHandler.sendMessage(message);
            }
        });
    }

    @Override
    public void onDestroy() {
        // Stops the worker looper so the thread can end once the fragment is destroyed.
        mHandlerThread.getLooper().quit();
        mHandlerThread.quit();
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 103:
                // An OK result is passed up to this screen's caller; any other result just closes
                // the screen without setting one.
                if (Activity.RESULT_OK == resultCode) {
                    setResult(Activity.RESULT_OK);
                    NaviEngine.doJumpBack(mActivity);
                } else {
                    NaviEngine.doJumpBack(mActivity);
                }
                break;
            default:
                break;
        }
    }
}
