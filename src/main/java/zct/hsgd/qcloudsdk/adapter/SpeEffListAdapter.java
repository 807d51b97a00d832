/*
 * Shows special-effect thumbnails in a RecyclerView whose item list is kept by BaseRecyclerAdapter
 * in mDataList. createViewHolder inflates one image item and onBindViewHolder fills it. Position 0
 * always shows the no-effect drawable, and other positions load their effect image with one shared
 * set of ImageOptions built in the constructor. A tap on an item passes its position and model to
 * the IItemClickSp listener.
 */
package zct.hsgd.qcloudsdk.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

import zct.hsgd.component.protocol.huitv.model.SpecialEffectPojo;
import zct.hsgd.qcloudsdk.R;
import zct.hsgd.winbase.libadapter.winimageloader.ImageManager;
import zct.hsgd.winbase.libadapter.winimageloader.ImageOptions;
import zct.hsgd.winbase.libadapter.winimageloader.ImageScaleType;
import zct.hsgd.wingui.winlistview.winrecycleview.BaseRecyclerAdapter;

public class SpeEffListAdapter extends BaseRecyclerAdapter {

    private Activity mAct;
    /**
     * Built once and shared by every bind, so loader settings change in one place.
     */
    private ImageOptions mImageOptions;
    private IItemClickSp mItemClickSp;
    public interface IItemClickSp{
        void onClickItem(int position, SpecialEffectPojo speEffModel);
    }
    /**
     * The listener is read at click time; while it is null, taps are ignored.
     */
    public void setItemClickSp(IItemClickSp iSpItemClickSp){
        mItemClickSp = iSpItemClickSp;
    }

    public SpeEffListAdapter(Activity act, List<SpecialEffectPojo> mDataList) {
        super(mDataList);
        this.mAct = act;
        mImageOptions = getRountDisplayImageOptions();
    }

    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder viewholder, final int position, Object model) {
        // The item comes from mDataList by position and is cast, so the list must hold
        // SpecialEffectPojo at every index.
        final SpecialEffectPojo sSpEffModel = (SpecialEffectPojo)mDataList.get(position);

        // Position 0 always shows the no-effect drawable, whatever its list entry holds, null
        // included.
        if (position == 0){
            ((ViewHolder) viewholder).mTvListImage.setImageResource(R.drawable.qcloud_special_effect_no);
        }else {
            if (sSpEffModel != null) {
                // An empty image URL sets the loading drawable directly instead of calling the
                // image loader.
                if (!TextUtils.isEmpty(sSpEffModel.getEffectsImg())) {
                    ImageManager.getInstance().displayImage(sSpEffModel.getEffectsImg(), ((ViewHolder) viewholder).mTvListImage, mImageOptions);
                } else {
                    ((ViewHolder) viewholder).mTvListImage.setImageResource(R.drawable.qcloud_special_loading);
                }
            }
        }

        // A new listener is set on each bind, so a recycled item view reports the position and
        // model of its latest bind; the model passed may be null.
        viewholder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != mItemClickSp ){
                    mItemClickSp.onClickItem(position, sSpEffModel);
                }
            }
        });
    }

    @Override
    public BaseRecyclerViewHolder createViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup, int i) {
        // Inflates through mAct, not the supplied inflater; viewGroup only supplies layout params
        // because attachToRoot is false.
        View view = LayoutInflater.from(mAct).inflate(R.layout.qcloud_item_tv_follow_img, viewGroup, false);
        return new ViewHolder(view);
    }

    public class ViewHolder extends BaseRecyclerViewHolder {
        private ImageView mTvListImage;

        public ViewHolder(View convertView) {
            super(convertView);
            mTvListImage = (ImageView) findView(R.id.iv_image);
        }

        @Override
        protected View findView(int viewId) {
            return super.findView(viewId);
        }
    }

    private ImageOptions getRountDisplayImageOptions() {

        // The same loading drawable covers the loading, empty-URI and failure cases. RGB_565
        // stores 2 bytes per pixel against 4 for ARGB_8888, with no alpha channel.
        ImageOptions options = new ImageOptions.Builder()
                .showImageOnLoading(R.drawable.qcloud_special_loading)
                .showImageForEmptyUri(R.drawable.qcloud_special_loading)
                .showImageOnFail(R.drawable.qcloud_special_loading)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        return options;
    }
}
