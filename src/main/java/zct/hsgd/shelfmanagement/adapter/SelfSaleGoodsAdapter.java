/*
 * Binds one editable product row per SelfSaleProductItem in a RecyclerView, where mFlagType picks
 * the mode: 1 editable with delete, 2 driven by each item's review status, 3 a read-only check
 * list for putting items on or off sale, and any other value editable with the control hidden.
 * Each bind fills the row from the item, swaps in fresh TextWatchers that write user edits back
 * onto the item stored in each field's tag, and attaches click handlers that carry the same item.
 * In mode 3, taps fill mUpperCheckList and mDownCheckList, which callers read through the getters.
 * Binding also recomputes each item's check flag from those lists.
 */
package zct.hsgd.shelfmanagement.adapter;

import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import zct.hsgd.component.protocol.selfsale.model.SelfSaleProductItem;
import zct.hsgd.shelfmanagement.R;
import zct.hsgd.shelfmanagement.utils.ImageOptionUtils;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.file.FileHelper;
import zct.hsgd.winbase.libadapter.winimageloader.ImageManager;
import zct.hsgd.winbase.libadapter.winimageloader.ImageOptions;
import zct.hsgd.winbase.utils.UtilsInputMethod;
import zct.hsgd.wingui.winlistview.winrecycleview.BaseRecyclerAdapter;

public class SelfSaleGoodsAdapter extends BaseRecyclerAdapter<SelfSaleGoodsAdapter.ViewHolder, SelfSaleProductItem> {

    /**
     * May be null; every forward to it in ButtonClickListener checks for null first.
     */
    private IGoodsAddListener mListener;
    private ImageManager mImageManager;
    private ImageOptions mImageOptions;

    /**
     * Mode 3 only: items whose isSale is "0" or "1" that the user has checked. Membership is
     * tested with contains and remove, so it relies on the item's equals.
     */
    private List<SelfSaleProductItem> mUpperCheckList;

    /**
     * These five fields are replaced with a new watcher on every bind, so they only point at the
     * watchers of the last bound row. Each holder keeps its own watchers.
     */
    private EditTextListenerName mNameListener;
    private EditTextListenerCalculate mCalculateListener;
    private EditTextListenerSingle mSingleListener;
    private EditTextListenerPrice mPriceListener;
    private EditTextListenerQuality mQualityListener;

    /**
     * Mode 3 only: items whose isSale is anything other than "0" or "1" that the user has
     * unchecked. Such items count as checked while they are absent from this list.
     */
    private List<SelfSaleProductItem> mDownCheckList;

    public SelfSaleGoodsAdapter(IGoodsAddListener listener, List<SelfSaleProductItem> datasList) {
        super(datasList);
        mListener = listener;
        mImageManager = ImageManager.getInstance();
        mImageOptions = ImageOptionUtils.getGoodsListImOp();

        mUpperCheckList = new ArrayList<>();
        mDownCheckList = new ArrayList<>();

        mNameListener = new EditTextListenerName();
        mCalculateListener = new EditTextListenerCalculate();
        mSingleListener = new EditTextListenerSingle();
        mPriceListener = new EditTextListenerPrice();
        mQualityListener = new EditTextListenerQuality();
    }

    /**
     * Returns the same list the click handler changes, so the caller sees later taps too.
     */
    public List<SelfSaleProductItem> getUpperCheckList() {
        return mUpperCheckList;
    }

    public List<SelfSaleProductItem> getDownCheckList() {
        return mDownCheckList;
    }

    /** 商品列表类型 */
    private int mFlagType;

    /**
     * Takes effect when rows are next bound. The adapter does not refresh rows itself. The default
     * 0 falls into the default branch of onBindViewHolder.
     */
    public void setFlagType(int flagType) {
        mFlagType = flagType;
    }

    @Override
    public ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself.
        View view = inflater.inflate(R.layout.shelf_item_selfsalegoods, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseRecyclerAdapter<ViewHolder, SelfSaleProductItem>.BaseRecyclerViewHolder holderParent, int position,
                                 SelfSaleProductItem data) {
        // The cast holds because createViewHolder only ever returns this ViewHolder type.
        ViewHolder holder = (ViewHolder) holderParent;
        String url = data.getProdImgSmallUrl();
        if(!TextUtils.isEmpty(url)) {
            // The tag is the file name taken from the URL. An empty URL skips loading, drops a
            // pending load and shows the layout's empty picture.
            holder.mPicIV.setTag(getTagKey(url));
            mImageManager.displayImage(url, holder.mPicIV, mImageOptions, 10);
        } else {
            // A recycled holder may still have a load running for the item it showed before.
            // Cancelling it keeps that picture from landing on this row.
            mImageManager.cancelDisplayTask(holder.mPicIV);
            holder.mPicIV.setImageResource(R.drawable.shelf_goods_add_gray_bg);
        }
        switch (mFlagType) {
            // Fully editable row with the delete icon shown.
            case 1:
                isModifyEditData(holder, true);
                holder.mControlIV.setVisibility(View.VISIBLE);
                holder.mControlIV.setImageResource(zct.hsgd.shelfmanagement.R.drawable.shelf_btn_cmmn_delete);
                break;
            case 2:
                holder.mControlIV.setImageResource(zct.hsgd.shelfmanagement.R.drawable.shelf_btn_cmmn_delete);
                // Status 0 locks the fields, shows the status label and hides delete, so the row
                // cannot be removed. Status 2 also shows the rejection text followed by ":" and
                // the review instructions. Status 1 and any unknown status give an editable row
                // with delete.
                switch (data.getReviewStauts()) {
                    case 0:
                        isModifyEditData(holder, false);
                        holder.mStatusTV.setVisibility(View.VISIBLE);
                        holder.mControlIV.setVisibility(View.GONE);
                        holder.mReasonReviewTV.setVisibility(View.GONE);
                        break;
                    case 1:
                        isModifyEditData(holder, true);
                        holder.mStatusTV.setVisibility(View.GONE);
                        holder.mControlIV.setVisibility(View.VISIBLE);
                        holder.mReasonReviewTV.setVisibility(View.GONE);
                        break;
                    case 2:
                        isModifyEditData(holder, true);
                        holder.mStatusTV.setVisibility(View.GONE);
                        holder.mControlIV.setVisibility(View.VISIBLE);
                        holder.mReasonReviewTV.setVisibility(View.VISIBLE);
                        String rejectInfo = WinBase
                                .getApplicationContext().getResources()
                                .getString(R.string.shelf_examinestatus_nopass);
                        rejectInfo += ":" + data.getReviewInstructions();
                        holder.mReasonReviewTV.setText(rejectInfo);
                        break;
                    default:
                        isModifyEditData(holder, true);
                        holder.mStatusTV.setVisibility(View.GONE);
                        holder.mControlIV.setVisibility(View.VISIBLE);
                        holder.mReasonReviewTV.setVisibility(View.GONE);
                        break;
                }
                break;
            // Fields are locked and the control becomes a checkbox whose image follows the item's
            // check flag.
            case 3:// 上架 下架
                holder.mControlIV.setVisibility(View.VISIBLE);
                isModifyEditData(holder, false);
                // getIsSale() must not be null here. The check flag is recomputed on every bind:
                // "0" or "1" is checked only when in mUpperCheckList, anything else is checked
                // unless in mDownCheckList.
                if(data.getIsSale().equals("0") || data.getIsSale().equals("1")) {
                    boolean checked = mUpperCheckList.contains(data);
                    holder.mControlIV.setImageResource(checked ? R.drawable.component_ic_wr_checked
                            : R.drawable.component_ic_wr_unchecked);
                    // The flag is stored on the item so that ButtonClickListener toggles from what
                    // is shown. Example: an item with isSale "2" that is absent from
                    // mDownCheckList binds as checked. A tap clears the flag and adds the item to
                    // mDownCheckList, so the next bind finds it and shows it unchecked.
                    mDataList.get(position).setProdIsCheck(checked);
                } else {
                    boolean checked = !mDownCheckList.contains(data);
                    holder.mControlIV.setImageResource(checked ? R.drawable.component_ic_wr_checked
                            : R.drawable.component_ic_wr_unchecked);
                    mDataList.get(position).setProdIsCheck(checked);
                }
                break;
            default:
                isModifyEditData(holder, true);
                holder.mControlIV.setVisibility(View.INVISIBLE);
                break;
        }

        // The watcher is detached before setText so that filling the field from data is not
        // reported as a user edit. It is attached again only after both the text and the tag are
        // set. A new watcher is made on each bind, and the holder keeps it so the next bind can
        // detach it.
        holder.mNameTV.removeTextChangedListener(holder.mNameWatcher);
        mNameListener = new EditTextListenerName();
        holder.mNameWatcher = mNameListener;
        mNameListener.setEditText(holder.mNameTV);
        holder.mNameTV.setTag(data);
        holder.mNameTV.setText(data.getProdName());
        holder.mNameTV.addTextChangedListener(mNameListener);
        // Single spec is picked through a dictionary tap, not typed, so it gets no watcher. The
        // same holds for the calculate unit and sale spec texts.
        holder.mSingleSpecs.setText(data.getSingleProduct());

        holder.mCalculateET.removeTextChangedListener(holder.mCalculateWatcher);
        mCalculateListener = new EditTextListenerCalculate();
        holder.mCalculateWatcher = mCalculateListener;
        mCalculateListener.setEditText(holder.mCalculateET);
        holder.mCalculateET.setTag(data);
        holder.mCalculateET.setText(data.getSingleProductMeter());
        holder.mCalculateET.addTextChangedListener(mCalculateListener);
        holder.mCalculateTV.setText(data.getSingleProductMeterUnit());
        holder.mSpecsTV.setText(data.getSaleSpecification());

        holder.mSingleNumET.removeTextChangedListener(holder.mSingleWatcher);
        mSingleListener = new EditTextListenerSingle();
        holder.mSingleWatcher = mSingleListener;
        mSingleListener.setEditText(holder.mSingleNumET);
        holder.mSingleNumET.setTag(data);
        holder.mSingleNumET.setText(data.getSaleSpecificationSystem());
        holder.mSingleNumET.addTextChangedListener(mSingleListener);

        holder.mPriceET.removeTextChangedListener(holder.mPriceWatcher);
        mPriceListener = new EditTextListenerPrice();
        holder.mPriceWatcher = mPriceListener;
        mPriceListener.setEditText(holder.mPriceET);
        holder.mPriceET.setTag(data);
        holder.mPriceET.setText(data.getProdPrice());
        holder.mPriceET.addTextChangedListener(mPriceListener);

        holder.mQualityET.removeTextChangedListener(holder.mQualityWatcher);
        mQualityListener = new EditTextListenerQuality();
        holder.mQualityWatcher = mQualityListener;
        mQualityListener.setEditText(holder.mQualityET);
        holder.mQualityET.setTag(data);
        holder.mQualityET.setText(data.getDayOfLife());
        holder.mQualityET.addTextChangedListener(mQualityListener);
        // New listeners are made on every bind so that each one holds the item now shown in this
        // recycled row, not the item from an earlier bind.
        holder.mControlIV.setOnClickListener(new ButtonClickListener(data));
        holder.mPicIV.setOnClickListener(new ButtonClickListener(data));
        holder.mSingleSpecs.setOnClickListener(new ButtonClickListener(data));
        holder.mCalculateTV.setOnClickListener(new ButtonClickListener(data));
        holder.mSpecsTV.setOnClickListener(new ButtonClickListener(data));
    }

    private String getTagKey(String url) {
        return FileHelper.getNameFromUri(url);
    }

    /**
     * Callbacks for actions the adapter cannot handle itself. getDict receives "3", "4" or "5"
     * depending on which picker text was tapped.
     */
    public interface IGoodsAddListener {
        public void openCamera(SelfSaleProductItem item);

        public void getDict(String dictType, SelfSaleProductItem item);

        public void delete(SelfSaleProductItem item);
    }

    /**
     * One class serves five views and picks the action from the id of the clicked view. The item
     * is fixed when it is built in onBindViewHolder.
     */
    class ButtonClickListener implements View.OnClickListener {

        private SelfSaleProductItem mInfo;

        public ButtonClickListener(SelfSaleProductItem data) {
            mInfo = data;
        }

        @Override
        public void onClick(View v) {
            if(v.getId() == R.id.img_control) {
                // In mode 3 the control toggles the check flag. In every other mode it asks the
                // listener to delete the item.
                if(mFlagType == 3) {
                    mInfo.setProdIsCheck(!mInfo.isProdIsCheck());
                    // Uses the same isSale test as onBindViewHolder, so the list that is changed
                    // matches the one read at bind time. For "0" or "1", checking adds the item to
                    // mUpperCheckList. For other values, checking removes it from mDownCheckList.
                    if(mInfo.getIsSale().equals("0") || mInfo.getIsSale().equals("1")) {
                        if(mInfo.isProdIsCheck()) {
                            mUpperCheckList.add(mInfo);
                        } else {
                            mUpperCheckList.remove(mInfo);
                        }
                    } else {
                        if(mInfo.isProdIsCheck()) {
                            mDownCheckList.remove(mInfo);
                        } else {
                            mDownCheckList.add(mInfo);
                        }
                    }
                    ((ImageView) v).setImageResource(mInfo.isProdIsCheck()
                            ? R.drawable.component_ic_wr_checked
                            : R.drawable.component_ic_wr_unchecked);
                } else {
                    if(mListener != null) {
                        mListener.delete(mInfo);
                    }
                }
            } else if (v.getId() == R.id.iv_pic) {
                if(mListener != null) {
                    mListener.openCamera(mInfo);
                }
            } else if(v.getId() == R.id.tv_single_specs) {
                if(mListener != null) {
                    mListener.getDict("3", mInfo);
                }
            } else if(v.getId() == R.id.tv_calculate) {
                if(mListener != null) {
                    mListener.getDict("4", mInfo);
                }
            } else if(v.getId() == R.id.tv_specs) {
                if(mListener != null) {
                    mListener.getDict("5", mInfo);
                }
            }
        }
    }

    /**
     * Looks up every view once per holder. The watcher fields keep the exact watcher attached
     * last, so the next bind can remove it before adding a new one.
     */
    class ViewHolder extends BaseRecyclerViewHolder {

        private EditText mNameTV;
        private ImageView mControlIV;
        private TextView mSingleSpecs;
        private EditText mCalculateET;
        private TextView mCalculateTV;
        private TextView mSpecsTV;
        private EditText mSingleNumET;
        private EditText mPriceET;
        private EditText mQualityET;
        private ImageView mPicIV;
        private TextView mReasonReviewTV;
        private TextView mStatusTV;
        private EditTextListenerName mNameWatcher;
        private EditTextListenerCalculate mCalculateWatcher;
        private EditTextListenerSingle mSingleWatcher;
        private EditTextListenerPrice mPriceWatcher;
        private EditTextListenerQuality mQualityWatcher;

        public ViewHolder(View itemView) {
            super(itemView);

            mNameTV = (EditText) findView(R.id.et_name);
            mControlIV = (ImageView) findView(R.id.img_control);
            mSingleSpecs = (TextView) findView(R.id.tv_single_specs);
            mCalculateET = (EditText) findView(R.id.et_calculate);
            mCalculateTV = (TextView) findView(R.id.tv_calculate);
            mSpecsTV = (TextView) findView(R.id.tv_specs);
            mSingleNumET = (EditText) findView(R.id.et_single_num);
            mPriceET = (EditText) findView(R.id.et_price);
            mQualityET = (EditText) findView(R.id.et_quality);
            mPicIV = (ImageView) findView(R.id.iv_pic);
            mReasonReviewTV = (TextView) findView(R.id.tv_reason);
            mStatusTV = (TextView) findView(R.id.tv_status);

            UtilsInputMethod.showInputMethod(WinBase.getApplicationContext(), mNameTV);
            UtilsInputMethod.showInputMethod(WinBase.getApplicationContext(), mCalculateET);
            UtilsInputMethod.showInputMethod(WinBase.getApplicationContext(), mSingleNumET);
            UtilsInputMethod.showInputMethod(WinBase.getApplicationContext(), mPriceET);
            UtilsInputMethod.showInputMethod(WinBase.getApplicationContext(), mQualityET);
        }
    }

    /**
     * flag false disables the text fields, makes them unfocusable, greys their background, removes
     * the drop-down arrows from the picker texts and disables the picture. flag true reverses all
     * of this. Both branches set every view, so a recycled holder never keeps the previous row's
     * state.
     */
    private void isModifyEditData(ViewHolder holder, boolean flag) {
        if (!flag) {
            holder.mNameTV.setEnabled(false);
            holder.mNameTV.setFocusable(false);
            holder.mNameTV.setBackgroundResource(R.drawable.shelf_goods_add_gray_bg);

            holder.mSingleSpecs.setEnabled(false);
            holder.mSingleSpecs.setCompoundDrawables(null, null, null, null);
            holder.mCalculateET.setEnabled(false);
            holder.mCalculateET.setFocusable(false);
            holder.mCalculateET.setBackgroundResource(R.drawable.shelf_goods_add_gray_bg);
            holder.mCalculateTV.setEnabled(false);
            holder.mCalculateTV.setCompoundDrawables(null, null, null, null);
            holder.mSpecsTV.setEnabled(false);
            holder.mSpecsTV.setCompoundDrawables(null, null, null, null);
            holder.mSingleNumET.setEnabled(false);
            holder.mSingleNumET.setFocusable(false);
            holder.mSingleNumET.setBackgroundResource(R.drawable.shelf_goods_add_gray_bg);
            holder.mPriceET.setEnabled(false);
            holder.mPriceET.setFocusable(false);
            holder.mPriceET.setBackgroundResource(R.drawable.shelf_goods_add_gray_bg);
            holder.mQualityET.setEnabled(false);
            holder.mQualityET.setFocusable(false);
            holder.mQualityET
                    .setBackgroundResource(R.drawable.shelf_goods_add_gray_bg);
            holder.mPicIV.setEnabled(false);
        } else {
            // setCompoundDrawables draws nothing unless the drawable has bounds, so they are set
            // here to its minimum size. One drawable instance is shared by the three picker texts.
            Drawable drawable = WinBase.getApplicationContext().getResources()
                    .getDrawable(R.drawable.shelf_ic_drop_down);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                    drawable.getMinimumHeight());

            holder.mNameTV.setEnabled(true);
            holder.mNameTV.setFocusable(true);
            holder.mNameTV.setBackgroundResource(R.drawable.shelf_goods_add_bg);
            holder.mSingleSpecs.setEnabled(true);
            holder.mSingleSpecs.setCompoundDrawables(null, null, drawable, null);
            holder.mCalculateET.setEnabled(true);
            holder.mCalculateET.setFocusable(true);
            holder.mCalculateET.setBackgroundResource(R.drawable.shelf_goods_add_bg);
            holder.mCalculateTV.setEnabled(true);
            holder.mCalculateTV.setCompoundDrawables(null, null, drawable, null);
            holder.mSpecsTV.setEnabled(true);
            holder.mSpecsTV.setCompoundDrawables(null, null, drawable, null);
            holder.mSingleNumET.setEnabled(true);
            holder.mSingleNumET.setFocusable(true);
            holder.mSingleNumET.setBackgroundResource(R.drawable.shelf_goods_add_bg);
            holder.mPriceET.setEnabled(true);
            holder.mPriceET.setFocusable(true);
            holder.mPriceET.setBackgroundResource(R.drawable.shelf_goods_add_bg);
            holder.mQualityET.setEnabled(true);
            holder.mQualityET.setFocusable(true);
            holder.mQualityET.setBackgroundResource(R.drawable.shelf_goods_add_bg);
            holder.mPicIV.setEnabled(true);
        }
    }

    /**
     * Copies each change of the name field into the item's name. The item is read from the field's
     * tag on every change, so the watcher follows whatever item the tag holds.
     */
    static class EditTextListenerName implements TextWatcher {

        private EditText mEditText;

        public void setEditText(EditText editText) {
            this.mEditText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            // A field with no tag is skipped. Binding always sets the tag before attaching the
            // watcher.
            if(mEditText.getTag() != null) {
                SelfSaleProductItem item = (SelfSaleProductItem) mEditText.getTag();
                if(item != null) {
                    item.setProdName(s.toString());
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    /**
     * Same pattern as the name watcher, writing the calculate field into setSingleProductMeter.
     */
    static class EditTextListenerCalculate implements TextWatcher {

        private EditText mEditText;

        public void setEditText(EditText editText) {
            this.mEditText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            if(mEditText.getTag() != null) {
                SelfSaleProductItem item = (SelfSaleProductItem) mEditText.getTag();
                if(item != null) {
                    item.setSingleProductMeter(s.toString());
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    /**
     * Same pattern, writing the single-number field into setSaleSpecificationSystem.
     */
    static class EditTextListenerSingle implements TextWatcher {

        private EditText mEditText;

        public void setEditText(EditText editText) {
            this.mEditText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            if(mEditText.getTag() != null) {
                SelfSaleProductItem item = (SelfSaleProductItem) mEditText.getTag();
                if(item != null) {
                    item.setSaleSpecificationSystem(s.toString());
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    /**
     * Same pattern, writing the price field into setProdPrice as raw text with no number check.
     */
    static class EditTextListenerPrice implements TextWatcher {

        private EditText mEditText;

        public void setEditText(EditText editText) {
            this.mEditText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            if(mEditText.getTag() != null) {
                SelfSaleProductItem item = (SelfSaleProductItem) mEditText.getTag();
                if(item != null) {
                    item.setProdPrice(s.toString());
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    /**
     * Same pattern, writing the quality field into setDayOfLife.
     */
    static class EditTextListenerQuality implements TextWatcher {

        private EditText mEditText;

        public void setEditText(EditText editText) {
            this.mEditText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            if(mEditText.getTag() != null) {
                SelfSaleProductItem item = (SelfSaleProductItem) mEditText.getTag();
                if(item != null) {
                    item.setDayOfLife(s.toString());
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }
}
