/*
 * Lists local video files as thumbnail tiles with their duration. When a tile is clicked, the file
 * is checked: it must not be damaged and must still exist. If both checks pass, the adapter opens
 * the editor screen with that file and the shared background-music info, and waits for a result.
 * The music info object is the same instance for every item and is changed in place on each click.
 */
package zct.hsgd.qcloudsdk.adapter;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;
import java.util.Locale;

import zct.hsgd.component.libadapter.qcloud.WinRecordInfo;
import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.qcloudsdk.R;
import zct.hsgd.qcloudsdk.activity.QVodEditerFragment;
import zct.hsgd.qcloudsdk.model.TCVideoFileInfo;
import zct.hsgd.qcloudsdk.utils.FileUtils;
import zct.hsgd.qcloudsdk.utils.VideoUtils;
import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.TempData;
import zct.hsgd.winbase.utils.UtilsScreen;
import zct.hsgd.wingui.winlistview.winrecycleview.BaseRecyclerAdapter;

public class LocalVideoListAdapter extends BaseRecyclerAdapter {

    private Activity mActivity;
    private WinRecordInfo mMusicInfo;

    public LocalVideoListAdapter(Activity activity, List<TCVideoFileInfo> dataSource, WinRecordInfo musicInfo) {
        super(dataSource);
        this.mActivity = activity;
        this.mMusicInfo = musicInfo;
    }

    /**
     * Replaces the whole list and redraws every row.
     */
    public void setDataSource(List<TCVideoFileInfo> list) {
        this.mDataList = list;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder holder, final int position, Object data) {
        final TCVideoFileInfo sFileInfo = (TCVideoFileInfo) mDataList.get(position);
        ViewHolder viewHolder = (ViewHolder) holder;
        // Three tiles per row, minus a 16 px margin each; on a 1080 px screen each square
        // thumbnail is 1080/3 - 16 = 344 px.
        int width = (UtilsScreen.getScreenWidth(mActivity)) / 3 - 16;
        int height = width;
        // A row with an empty path keeps whatever image its recycled view last showed.
        if (!TextUtils.isEmpty(sFileInfo.getFilePath())) {
            viewHolder.mImageView.setImageBitmap(VideoUtils.getVideoThumbnail(sFileInfo.getFilePath(), width, height, MediaStore.Images.Thumbnails.MICRO_KIND));
        }
        // Duration arrives in milliseconds and only seconds are shown: 9000 ms prints as "0:09".
        viewHolder.mTimeTv.setText(String.format(Locale.CHINA, "0:%02d", (sFileInfo.getDuration() / 1000L)));

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The damaged check runs before the existence check, and each failure shows its
                // own toast and stops the jump.
                if(VideoUtils.isVideoDamaged(sFileInfo)){
                    WinToast.show(mActivity,R.string.qcloud_video_bad);
                    return;
                }
                if(!FileUtils.isExists(sFileInfo.getFilePath())){
                    WinToast.show(mActivity,R.string.qcloud_video_not_exists);
                    return;
                }
                Intent intent = new Intent(mActivity, QVodEditerFragment.class);
                intent.putExtra("single_video", sFileInfo);

                //背景音乐
                if(mMusicInfo!=null){
                    mMusicInfo.setIsLocal("2");
                    mMusicInfo.setIsRecording(true);
                }
                // Put in even when null, so the receiving screen has to handle a missing music
                // extra.
                intent.putExtra("musicvalue",mMusicInfo);

                /**
                 * 设置不显示标题
                 */
                TempData.put("notitle",true);
                // Request code 103 lets mActivity tell this editor result apart from others.
                NaviEngine.doJumpForwardWithResult(mActivity,intent,103);
            }
        });
    }

    @Override
    public BaseRecyclerViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        View view = View.inflate(mActivity, R.layout.qcloud_local_video_item, null);
        return new ViewHolder(view);
    }

    public class ViewHolder extends BaseRecyclerViewHolder {

        /**
         * Field initializers run after super(itemView), so findView already has itemView to
         * search.
         */
        private ImageView mImageView = (ImageView) findView(R.id.img_thumb);
        private TextView mTimeTv = (TextView) findView(R.id.tv_time);

        public ViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected View findView(int id) {
            return super.findView(id);
        }
    }
}
