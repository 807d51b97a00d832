/*
 * Panel that adjusts the beauty level, the whitening level and the filter, keeping the current
 * values in one shared BeautyParams object. Seek bar moves and filter picks write into that object
 * and report it to the listener, with a key saying which field changed. Showing the panel takes a
 * snapshot of the values. The cancel image writes the snapshot back, reports all three keys and
 * hides the panel, while the confirm image only hides it and keeps the changes.
 */
package zct.hsgd.qcloudsdk.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.List;

import zct.hsgd.qcloudsdk.R;
import zct.hsgd.qcloudsdk.adapter.FilterByImgAdapter;
import zct.hsgd.qcloudsdk.model.VideoFilter;
import zct.hsgd.qcloudsdk.utils.ModelUtils;

/**
 * Module:   BeautySettingPannel
 * <p>
 * 美颜设置面板，用于“美颜”、“美白”、“滤镜”调节
 *
 */
public class BeautySettingPannel extends FrameLayout implements SeekBar.OnSeekBarChangeListener, View.OnClickListener
        , FilterByImgAdapter.IItemClickListener {
    /**
     * Keys passed to onBeautyParamsChange that tell the listener which BeautyParams field to
     * apply.
     */
    public static final int BEAUTYPARAM_BEAUTY = 1; // 改变美颜值
    public static final int BEAUTYPARAM_WHITE = 2; // 改变美白值
    public static final int BEAUTYPARAM_FILTER = 5; // 改变滤镜

    private List<VideoFilter> mFilterList;
    private TXHorizontalPickerView mFilterPicker;
    private SeekBar mBeautySeekBar, mWhiteningSeekBar;
    private IOnBeautyParamsChangeListener mBeautyChangeListener;
    private BeautyParams mParams;
    private TextView mFilterTv;
    private FilterByImgAdapter mAdapter;
    private ImageView mCancelImg, mSureImg;
    private Context mContext;
    /**
     * Snapshot taken each time the panel becomes visible and written back on cancel.
     */
    private int mRecordBeautyLevel = 0, mRecordWhiteLevel = 0, mRecordFilter = 0;
    private Bitmap mRecordFilterBmp;

    public BeautySettingPannel(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        View mView = LayoutInflater.from(context).inflate(R.layout.qcloud_beauty_pannel_layout, this);
        mContext = context;
        initView(mView);
    }

    /**
     * 设置美颜参数监听器
     */
    public void lsetBeautyParamsChangeListener(IOnBeautyParamsChangeListener beautyChangeListener) {
        mBeautyChangeListener = beautyChangeListener;
    }

    private void initView(View mView) {
        mBeautySeekBar = (SeekBar) mView.findViewById(R.id.beauty_seekbar);
        mWhiteningSeekBar = (SeekBar) mView.findViewById(R.id.whitening_seekbar);
        mCancelImg = (ImageView) mView.findViewById(R.id.img_cancel);
        mSureImg = (ImageView) mView.findViewById(R.id.img_sure);
        mFilterTv = (TextView) mView.findViewById(R.id.tv_filter);
        mFilterPicker = (TXHorizontalPickerView) mView.findViewById(R.id.filterPicker);

        mBeautySeekBar.setOnSeekBarChangeListener(this);
        mWhiteningSeekBar.setOnSeekBarChangeListener(this);
        mCancelImg.setOnClickListener(this);
        mSureImg.setOnClickListener(this);

        mParams = new BeautyParams();
        // No listener is set yet here, so the progress callbacks that setProgress may fire leave
        // mParams unchanged.
        mBeautySeekBar.setProgress(mParams.mBeautyLevel);
        mWhiteningSeekBar.setProgress(mParams.mWhiteLevel);

        mFilterList = ModelUtils.getVideoFilter(getResources());
        mAdapter = new FilterByImgAdapter(mContext, mFilterList, this);
        mFilterPicker.setAdapter(mAdapter);
        mFilterPicker.setClicked(mParams.indexFilter);
        // mRecordFilter is still 0 here, matching the default indexFilter, so the first filter's
        // name is shown.
        mFilterTv.setText(mFilterList.get(mRecordFilter).getFilterName());
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);

        // Each show re-syncs the widgets from mParams; setProgress can fire onProgressChanged,
        // which reports the same values to the listener again.
        if (visibility == View.VISIBLE) {

            mRecordBeautyLevel = mParams.mBeautyLevel;
            mRecordWhiteLevel = mParams.mWhiteLevel;
            mRecordFilter = mParams.indexFilter;
            mRecordFilterBmp = mParams.mFilterBmp;


            mBeautySeekBar.setProgress(mRecordBeautyLevel);
            mWhiteningSeekBar.setProgress(mRecordWhiteLevel);
            mFilterPicker.setClicked(mRecordFilter);
            mFilterTv.setText(mFilterList.get(mRecordFilter).getFilterName());
            mAdapter.setSelectedPosition(mRecordFilter);
            mAdapter.notifyDataSetChanged();

        }
    }

    @Override
    public void onClick(View v) {
        // Writes the snapshot back and reports beauty, white and filter in that order, so the
        // listener reapplies every value; it expects a listener to have been set.
        if (v == mCancelImg){
            mParams.mBeautyLevel = mRecordBeautyLevel;
            mParams.mWhiteLevel = mRecordWhiteLevel;
            mParams.indexFilter = mRecordFilter;
            mParams.mFilterBmp = mRecordFilterBmp;
            mBeautyChangeListener.onBeautyParamsChange(mParams, BEAUTYPARAM_BEAUTY);
            mBeautyChangeListener.onBeautyParamsChange(mParams, BEAUTYPARAM_WHITE);
            mBeautyChangeListener.onBeautyParamsChange(mParams, BEAUTYPARAM_FILTER);
            setVisibility(View.GONE);
        } else if (v == mSureImg) {
            setVisibility(View.GONE);
        }
    }

    @Override
    public void itemClick(int position, Bitmap bitmap) {
        // With no listener, the choice is not stored in mParams, but the label still changes to
        // the picked filter.
        if (mBeautyChangeListener != null) {
            mParams.mFilterBmp = bitmap;
            mParams.indexFilter = position;
            mBeautyChangeListener.onBeautyParamsChange(mParams, BEAUTYPARAM_FILTER);
        }
        mFilterTv.setText(mFilterList.get(position).getFilterName());
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int value, boolean b) {
        // Both bars share this callback and are told apart by id; a value is stored only when a
        // listener is set, because storing and reporting sit in the same branch.
        if (seekBar.getId() == R.id.beauty_seekbar) {
            if (mBeautyChangeListener != null) {
                mParams.mBeautyLevel = value;
                mBeautyChangeListener.onBeautyParamsChange(mParams, BEAUTYPARAM_BEAUTY);
            }
        } else if (seekBar.getId() == R.id.whitening_seekbar) {
            if (mBeautyChangeListener != null) {
                mParams.mWhiteLevel = value;
                mBeautyChangeListener.onBeautyParamsChange(mParams, BEAUTYPARAM_WHITE);
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * 美颜设置Params
     */
    public static class BeautyParams {
        /**
         * Defaults are 3, 3 and filter 0. The same instance is passed on every change, so a
         * listener that keeps it sees later edits.
         */
        public int mBeautyLevel = 3; // 美颜等级
        public int mWhiteLevel = 3; // 美白等级
        public int indexFilter = 0; //滤镜
        public Bitmap mFilterBmp;

        public BeautyParams() {
        }
    }

    /**
     * 美颜、美白、滤镜监听器
     */
    public interface IOnBeautyParamsChangeListener {
        /**
         * Called with the shared params and one of the BEAUTYPARAM_ keys.
         */
        void onBeautyParamsChange(BeautyParams params, int key);
    }
}
