/*
 * RecyclerView adapter for online music items, each with a cover image, a name, a description and
 * two buttons: play/pause and use. Binding loads the cover through ImageManager with one shared
 * set of options and picks the play icon from the item's playing flag. The buttons forward the
 * click to one IClickBtnInItem that the caller sets later. Playing state lives in each MusicPojo,
 * so a row's icon changes only after its data is changed and the row is bound again.
 */
package zct.hsgd.qcloudsdk.adapter;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import zct.hsgd.component.protocol.huitv.model.MusicPojo;
import zct.hsgd.qcloudsdk.R;
import zct.hsgd.winbase.libadapter.winimageloader.ImageManager;
import zct.hsgd.winbase.libadapter.winimageloader.ImageOptions;
import zct.hsgd.winbase.libadapter.winimageloader.ImageScaleType;
import zct.hsgd.wingui.winlistview.winrecycleview.BaseRecyclerAdapter;

public class QCloudMusicListAdapter extends BaseRecyclerAdapter<QCloudMusicListAdapter.ViewHolder, MusicPojo> {

    private IClickBtnInItem mClickBtnInItem;
    private ImageOptions mDisplayImageOptions;

    public QCloudMusicListAdapter(List<MusicPojo> dataSource) {
        super(dataSource);
        // Built once and reused for every row. Images are cached in memory and on disk and
        // stretched to the view. RGB_565 uses 2 bytes per pixel, so a 200x200 cover takes 80,000
        // bytes instead of 160,000. The same placeholder covers an empty URL, a failure and
        // loading. resetViewBeforeLoading clears a recycled view's old cover.
        mDisplayImageOptions = new ImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageForEmptyUri(R.drawable.component_img_init_defult)
                .showImageOnFail(R.drawable.component_img_init_defult)
                .showImageOnLoading(R.drawable.component_img_init_defult)
                .resetViewBeforeLoading(true)
                .build();
    }

    /**
     * Until this is set, or if it is set to null, both buttons do nothing when tapped.
     */
    public void setClickBtnInItem(IClickBtnInItem clickBtnInItem) {
        mClickBtnInItem = clickBtnInItem;
    }

    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder holder, final int position, final MusicPojo data) {
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.mMusicNameTv.setText(data.getMusicName());
        viewHolder.mMusicDescTv.setText(data.getMusicDesc());
        String musicImgUrl = data.getMusicImg();
        // An empty URL skips the loader and shows the placeholder directly, so a recycled row
        // never keeps another item's cover.
        if (!TextUtils.isEmpty(musicImgUrl)) {
            ImageManager.getInstance().displayImage(musicImgUrl, viewHolder.mMusicImgIv, mDisplayImageOptions);
        } else {
            viewHolder.mMusicImgIv.setImageResource(R.drawable.component_img_init_defult);
        }

        // The icon shows the current state of the pojo; to flip it, the caller updates
        // isMusicPlaying and rebinds the row.
        if (data.isMusicPlaying()) {
            viewHolder.mMusicPlayBtn.setImageResource(R.drawable.qcloud_ic_music_playing);
        } else {
            viewHolder.mMusicPlayBtn.setImageResource(R.drawable.qcloud_ic_music_pause);
        }

        viewHolder.mMusicPlayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClickBtnInItem != null) {
                    // Reports the position captured at bind time, so the caller looks the item up
                    // by index.
                    mClickBtnInItem.clickPlayOrPauseMusicBtn(position);
                }
            }
        });
        viewHolder.mMusicUsedBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClickBtnInItem != null) {
                    // Passes the bound MusicPojo itself, not its index.
                    mClickBtnInItem.clickUsedMusicBtn(data);
                }
            }
        });
    }

    @Override
    public ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.qcloud_item_music, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Field initializers run after super(itemView), so each findView call looks inside the
     * inflated item layout.
     */
    class ViewHolder extends BaseRecyclerViewHolder {

        private ImageView mMusicImgIv = (ImageView) findView(R.id.iv_music_img);
        private ImageButton mMusicPlayBtn = (ImageButton) findView(R.id.btn_music_play);
        private ImageButton mMusicUsedBtn = (ImageButton) findView(R.id.btn_music_used);
        private ImageButton mMusicLoadingBtn = (ImageButton) findView(R.id.btn_music_loading);
        private TextView mMusicNameTv = (TextView) findView(R.id.tv_music_name);
        private TextView mMusicDescTv = (TextView) findView(R.id.tv_music_desc);

        public ViewHolder(View itemView) {
            super(itemView);
        }

    }

    /**
     * Callback for the two row buttons: play/pause is reported by position and use by the item
     * itself.
     */
    public interface IClickBtnInItem {
        void clickPlayOrPauseMusicBtn(int position);

        void clickUsedMusicBtn(MusicPojo musicPojo);
    }
}
