/*
 * RecyclerView adapter for a music list with a single selection, shown as selected text plus a
 * check mark. onBindViewHolder draws the state from mSelectedPosition. A row click stores its
 * position and reports it to the listener. Neither the click nor setSelectedPosition redraws rows;
 * only setDataSource calls notifyDataSetChanged.
 */
package zct.hsgd.qcloudsdk.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import zct.hsgd.component.libadapter.qcloud.WinRecordInfo;
import zct.hsgd.qcloudsdk.R;
import zct.hsgd.wingui.winlistview.winrecycleview.BaseRecyclerAdapter;

public class MusicListAdapter extends BaseRecyclerAdapter {

    private IItemClickListener mListener;
    public interface IItemClickListener {
        void itemClick(int position);
    }
    /**
     * -1 means no row is selected.
     */
    private int mSelectedPosition = -1;

    public MusicListAdapter(List<WinRecordInfo> dataSource,IItemClickListener listener) {
        super(dataSource);
        this.mListener = listener;
    }

    /**
     * Only stores the index; rows already on screen keep their old look until they are bound
     * again.
     */
    public void setSelectedPosition(int selectedPosition){
        mSelectedPosition = selectedPosition;
    }
    /**
     * Swaps in a new list and redraws everything, which also re-applies mSelectedPosition to the
     * new rows.
     */
    public void setDataSource(List<WinRecordInfo> list) {
        this.mDataList = list;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder holder, final int position, Object data) {
        WinRecordInfo info = (WinRecordInfo) mDataList.get(position);
        ViewHolder viewHolder = (ViewHolder)holder;
        viewHolder.mMusicName.setText(info.getMusicName());

        if(position == mSelectedPosition){
            viewHolder.mMusicName.setSelected(true);
            // The check mark is hidden with INVISIBLE, not GONE, so it keeps its space and row
            // widths do not shift when the selection moves.
            viewHolder.mImgChecked.setVisibility(View.VISIBLE);
        }else{
            viewHolder.mMusicName.setSelected(false);
            viewHolder.mImgChecked.setVisibility(View.INVISIBLE);
        }
        // Tagging the row with the bound position lets the shared click logic read which row was
        // tapped.
        viewHolder.itemView.setTag(position);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int selectedPosition = (Integer) view.getTag();
                // Tapping the selected row again keeps it selected; there is no toggle off here.
                mSelectedPosition = selectedPosition;
                if(null != mListener){
                    mListener.itemClick(mSelectedPosition);
                }
            }
        });
    }

    @Override
    public BaseRecyclerViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.qcloud_music_item,parent,false);
        return new ViewHolder(view);
    }

    public class ViewHolder  extends BaseRecyclerViewHolder{

        private TextView mMusicName = (TextView)findView(R.id.tv_music_name);
        private ImageView mImgChecked = (ImageView)findView(R.id.img_checked);

        public ViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected View findView(int id) {
            return super.findView(id);
        }
    }
}
