/*
 * Lists the music entries built by ModelUtils from resources, highlights the index passed in as
 * "music_index", and updates the selection on each tap. The confirm button returns the chosen
 * index as "music_index", while the back button closes the screen without a result.
 */
package zct.hsgd.qcloudsdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import zct.hsgd.component.common.WinResBaseFragment;
import zct.hsgd.component.libadapter.qcloud.WinRecordInfo;
import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.qcloudsdk.R;
import zct.hsgd.qcloudsdk.adapter.MusicListAdapter;
import zct.hsgd.qcloudsdk.utils.ModelUtils;
import zct.hsgd.winbase.utils.UtilsCollections;
import zct.hsgd.wingui.winlistview.WinRecyclerView;

public class QVodMusicFragment extends WinResBaseFragment implements MusicListAdapter.IItemClickListener {

    private WinRecyclerView mRecyclerView ;
    private MusicListAdapter mAdapter ;
    private List<WinRecordInfo> mMusicInfoList ;
    /**
     * -1 means no selection and stays so when the intent has no extras; if extras exist but lack
     * the key, Bundle.getInt yields 0.
     */
    private int mPosition=-1 ;
    private WinRecordInfo mInfo ;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentView(R.layout.qcloud_acvt_music_layout);
        init();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private void init(){
        if(getIntent().getExtras()!=null){
            mPosition=getIntent().getExtras().getInt("music_index");
        }

        initTitleView();
        mRecyclerView = (WinRecyclerView) findViewById(R.id.tv_recyclerview);
        mRecyclerView.setRefreshEnabled(false);
        mRecyclerView.setLoadingMoreEnable(false);
        mMusicInfoList = ModelUtils.getMusicInfo(getResources()) ;
        // The adapter is created only when the list is non-empty, and itemClick relies on it
        // existing.
        if(!UtilsCollections.isEmpty(mMusicInfoList)){
            mAdapter = new MusicListAdapter(mMusicInfoList , this) ;
            mRecyclerView.setCustomAdapter(mAdapter);
            mAdapter.setSelectedPosition(mPosition);
            mAdapter.notifyDataSetChanged();
        }

    }

    private void initTitleView(){
        mTitleBarView.setBackground(getResources().getColor(R.color.C16));
        mTitleBarView.setTitle(getString(R.string.qcloud_music));
        mTitleBarView.setTitleColor(getResources().getColor(R.color.C10));
        mTitleBarView.setRightColor(getResources().getColor(R.color.C0));
        mTitleBarView.setRightBtnTitle(getString(R.string.qcloud_confirm));
        mTitleBarView.setRightBackground(null);
        mTitleBarView.setRightBtnVisiable(View.VISIBLE);
        // Confirm returns the current mPosition, which is -1 when nothing has been chosen.
        mTitleBarView.setRightBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putInt("music_index", mPosition);
                intent.putExtras(bundle);
                setResult(Activity.RESULT_OK, intent);
                NaviEngine.doJumpBack(mActivity);
            }
        });
        // Back leaves without a result, so the caller keeps its earlier choice.
        mTitleBarView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NaviEngine.doJumpBack(mActivity);
            }
        });
    }

    @Override
    public void itemClick(int position) {
        // Records the tapped index and redraws every row.
        mInfo = mMusicInfoList.get(position);
        mPosition = position;
        mAdapter.notifyDataSetChanged();
    }

}
