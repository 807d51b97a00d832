/*
 * Shows background-music choices as named cells in which at most one is selected, and a second
 * click on the selected cell clears the selection. getView binds the name and the selected state
 * from mSelectedPosition. A click updates that index and reports it to the listener.
 */
package zct.hsgd.qcloudsdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import zct.hsgd.component.libadapter.qcloud.WinRecordInfo;
import zct.hsgd.component.resmgr.CommAdapter;
import zct.hsgd.qcloudsdk.R;

public class MusicByImgAdapter extends CommAdapter<WinRecordInfo> {
    private IMusicItemClickListener mListener;
    private Context mContext;
    /**
     * -1 means no music is selected, which is also the starting state.
     */
    private int mSelectedPosition = -1;

    public interface IMusicItemClickListener {
        void musicItemClick(int position);
    }

    public void setSelectedPosition(int selectedPosition) {
        mSelectedPosition = selectedPosition;
    }

    public MusicByImgAdapter(Context context, List<WinRecordInfo> objects, IMusicItemClickListener listener) {
        this.mObjects = objects;
        this.mContext = context;
        this.mListener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (null == convertView) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.qcloud_music_img_item, null);
        }
        View imgMusic = convertView.findViewById(R.id.view);
        TextView txtImg = (TextView) convertView.findViewById(R.id.tv_name);
        // The position is stored on the clickable view so that recycled cells report the item they
        // show now.
        imgMusic.setTag(position);

        txtImg.setText(mObjects.get(position).getMusicName());
        // The padding is a raw pixel value, so it does not scale with screen density.
        txtImg.setCompoundDrawablePadding(40);

        txtImg.setSelected(false);

        if (position == mSelectedPosition) {
            txtImg.setSelected(true);
        } else {
            txtImg.setSelected(false);
        }

        imgMusic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int selectedPostion = (Integer) view.getTag();
                // Clicking the selected cell again sets the index back to -1, and the listener
                // then receives -1 rather than a list index.
                if (mSelectedPosition == selectedPostion) {
                    mSelectedPosition = -1;
                } else {
                    mSelectedPosition = selectedPostion;
                }
                if(null != mListener){
                    // No refresh happens here, so the highlight changes only after something
                    // redraws the list.
                    mListener.musicItemClick(mSelectedPosition);
                }
            }
        });
        return convertView;
    }
}
