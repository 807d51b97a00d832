/*
 * Shows video filters as a grid of images and tints the selected one. getView binds each cell and
 * stores the position as the image's tag. A click updates the shared mSelectedPosition and may
 * decode the filter's bitmap, which it hands to the listener with the position.
 */
package zct.hsgd.qcloudsdk.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

import zct.hsgd.component.resmgr.CommAdapter;
import zct.hsgd.qcloudsdk.R;
import zct.hsgd.qcloudsdk.model.VideoFilter;

public class FilterByImgAdapter extends CommAdapter<VideoFilter> {

    private IItemClickListener mListener;

    private Context mContext;

    /**
     * Starts at 0, so the first filter is tinted before any click.
     */
    private int mSelectedPosition = 0;

    public interface IItemClickListener {
        void itemClick(int position, Bitmap secMap);
    }

    /**
     * Calls no notifyDataSetChanged, so the tint moves only when the caller or the list redraws
     * the cells.
     */
    public void setSelectedPosition(int selectedPosition) {
        mSelectedPosition = selectedPosition;
    }

    public FilterByImgAdapter(Context context, List<VideoFilter> objects, IItemClickListener listener) {
        this.mObjects = objects;
        this.mContext = context;
        this.mListener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (null == convertView) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.qcloud_filter_layout, null);
        }
        ImageView mImgFilter = (ImageView) convertView.findViewById(R.id.filter_image);
        final ImageView imgTint = (ImageView) convertView.findViewById(R.id.filter_image_tint);
        if (position == mSelectedPosition) {
            imgTint.setVisibility(View.VISIBLE);
        } else {
            imgTint.setVisibility(View.GONE);
        }
        // Recycled views get a new tag on each bind, so the click handler reads the position this
        // cell shows now, not the one it was built for.
        mImgFilter.setTag(position);

        final VideoFilter sFilter = (VideoFilter) mObjects.get(position);
        mImgFilter.setImageResource(sFilter.getFilterImgId());
        mImgFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                int selectedPostion = (Integer) view.getTag();
                // Records the selection but does not refresh, so the old tint stays until the next
                // redraw.
                mSelectedPosition = selectedPostion;

                Bitmap secondBmp = null;
                // A filter id of 0 means no bitmap: the listener then gets a null Bitmap along
                // with the position.
                if (sFilter.getFilterId() != 0) {
                    secondBmp = decodeResource(mContext.getResources(), sFilter.getFilterId());
                }
                if (null != mListener) {
                    mListener.itemClick(selectedPostion, secondBmp);
                }
            }
        });
        return convertView;
    }

    /**
     * Decodes with inTargetDensity equal to the resource's own density, so the bitmap keeps its
     * stored pixel size instead of being scaled to the screen. For example, a 480-dpi resource
     * stays 480 dpi on a 320-dpi device.
     */
    private static Bitmap decodeResource(Resources resources, int id) {
        TypedValue value = new TypedValue();
        resources.getValue(id, value, true);
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inTargetDensity = value.density;
        return BitmapFactory.decodeResource(resources, id, opts);
    }
}
