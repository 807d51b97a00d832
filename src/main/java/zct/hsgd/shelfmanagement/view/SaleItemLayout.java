/*
 * Shows one self-sale product as an editable row. initView inflates and binds the widgets.
 * fillData copies a product into them, and uses mFlagType and the product's review or sale status
 * to decide which fields stay editable and what the control icon does. Edits are written back into
 * the item stored by setItem: setDict and setImage write at once, and getItem copies the free-text
 * fields. Taps are routed by ButtonClickListener either to the IGoodsAddListener or, in flag type
 * 3, into local checked lists. Callers must call setFlagType before fillData, and setItem before
 * getItem, setDict or setImage, because fillData does not store the item it shows.
 */
package zct.hsgd.shelfmanagement.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import zct.hsgd.winbase.utils.UtilDecimalDigitsInputFilter;
import zct.hsgd.winbase.utils.UtilsInputMethod;

public class SaleItemLayout extends LinearLayout{
    private static final int TYPE_NAME = 1;
    private static final int TYPE_CALCULATE = 2;
    private static final int TYPE_SINGLE_NUM = 3;
    private static final int TYPE_PRICE = 4;
    private static final int TYPE_QUALITY = 5;
    private LayoutInflater mInflater;
    private View mParentView;
    private ImageManager mImageManager;
    private ImageOptions mImageOptions;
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
    private SelfSaleProductItem mItem;
    private TextView mReasonReviewTV;
    private TextView mStatusTV;
    /**
     * Only the constructor that takes a listener sets this; views inflated from XML keep null, so
     * their taps do nothing except the check toggle in flag type 3.
     */
    private IGoodsAddListener mListener;
    /**
     * Field starts at 0, which fillData handles in its default branch: editable fields with the
     * control icon hidden but keeping its space.
     */
    private int mFlagType;
    /**
     * Filled by control taps in flag type 3 for products whose isSale is "0" or "1"; ArrayList
     * permits the same item to be added more than once.
     */
    private List<SelfSaleProductItem> mUpperCheckList;
    /**
     * Filled by control taps in flag type 3 for products with any other isSale value.
     */
    private List<SelfSaleProductItem> mDownCheckList;

    public void setFlagType(int mFlagType) {
        this.mFlagType = mFlagType;
    }

    public SaleItemLayout(Context context,AttributeSet attrs) {
        super(context, attrs, 0);
        initView(context);
    }

    public SaleItemLayout(Context context,AttributeSet attrs,int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public SaleItemLayout(Context context, IGoodsAddListener listener){
        super(context);
        initView(context);
        this.mListener = listener;
    }

    /**
     * Overwrites the item's name, meter, sale specification count, price and shelf-life fields
     * with the current text; the three dictionary fields are not read here because setDict already
     * wrote them. Throws if setItem was never called.
     */
    public SelfSaleProductItem getItem() {
        mItem.setProdName(mNameTV.getText().toString());
        mItem.setSingleProductMeter(mCalculateET.getText().toString());
        mItem.setSaleSpecificationSystem(mSingleNumET.getText().toString());
        mItem.setProdPrice(mPriceET.getText().toString());
        mItem.setDayOfLife(mQualityET.getText().toString());
        return mItem;
    }

    /**
     * Stores the item that getItem, setDict and setImage change; it is normally the same object
     * later passed to fillData.
     */
    public void setItem(SelfSaleProductItem mItem) {
        this.mItem = mItem;
    }

    private void initView(Context context){
        mInflater = LayoutInflater.from(context);
        // Inflating with this as root attaches the layout to this view, so mParentView is this
        // layout.
        mParentView = mInflater.inflate(R.layout.shelf_item_selfsalegoods,this);
        mNameTV = (EditText) mParentView.findViewById(R.id.et_name);
        mControlIV = (ImageView) mParentView.findViewById(R.id.img_control);
        mSingleSpecs = (TextView) mParentView.findViewById(R.id.tv_single_specs);
        mCalculateET = (EditText) mParentView.findViewById(R.id.et_calculate);
        mCalculateTV = (TextView) mParentView.findViewById(R.id.tv_calculate);
        mSpecsTV = (TextView) mParentView.findViewById(R.id.tv_specs);
        mSingleNumET = (EditText) mParentView.findViewById(R.id.et_single_num);
        mPriceET = (EditText) mParentView.findViewById(R.id.et_price);
        mQualityET = (EditText) mParentView.findViewById(R.id.et_quality);
        mPicIV = (ImageView) mParentView.findViewById(R.id.iv_pic);
        mReasonReviewTV=(TextView)mParentView.findViewById(R.id.tv_reason);
        mStatusTV = (TextView)mParentView.findViewById(R.id.tv_status);
        UtilsInputMethod.showInputMethod(WinBase.getApplicationContext(),mNameTV);
        UtilsInputMethod.showInputMethod(WinBase.getApplicationContext(),mCalculateET);
        UtilsInputMethod.showInputMethod(WinBase.getApplicationContext(),mSingleNumET);
        UtilsInputMethod.showInputMethod(WinBase.getApplicationContext(),mPriceET);
        UtilsInputMethod.showInputMethod(WinBase.getApplicationContext(),mQualityET);
        // Applies UtilDecimalDigitsInputFilter with argument 2 to the price field, replacing any
        // filters the layout declared.
        mPriceET.setFilters(new InputFilter[] {new UtilDecimalDigitsInputFilter(2)});

        mImageManager = ImageManager.getInstance();
        mImageOptions = ImageOptionUtils.getGoodsListImOp();
        mUpperCheckList =new ArrayList<>();
        mDownCheckList =new ArrayList<>();
    }

    public void fillData(SelfSaleProductItem item){
        String url = item.getProdImgSmallUrl();
        // The picture is only requested when a small-image URL exists; the tag is set to the file
        // name taken from the URL before loading starts.
        if (!TextUtils.isEmpty(url)) {
            mPicIV.setTag(getTagKey(url));
            mImageManager.displayImage(url,mPicIV,mImageOptions,10);
        }
        // Flag types are 1 for add, 2 for review records, 3 for putting on or taking off the
        // shelf, and anything else falls to default. For type 2, review status 0 locks the row and
        // shows the status label, status 2 shows the rejection text as the localized prefix, ":"
        // and the review instructions, and other statuses are editable without a reason line.
        switch (mFlagType){
            case 1 : // 添加
                isModifyEditData(true);
                mControlIV.setVisibility(View.VISIBLE);
                mControlIV.setImageResource(R.drawable.shelf_btn_cmmn_delete);
                break;
            case 2: // 审核记录
                mControlIV.setImageResource(R.drawable.shelf_btn_cmmn_delete);
                switch (item.getReviewStauts()){
                    case 0: // 待审核
                        isModifyEditData(false);
                        mControlIV.setVisibility(View.GONE);
                        mReasonReviewTV.setVisibility(View.GONE);
                        mStatusTV.setVisibility(View.VISIBLE);
                        break;
                    case 2: // 审核未通过
                        isModifyEditData(true);
                        mControlIV.setVisibility(View.VISIBLE);
                        mReasonReviewTV.setVisibility(View.VISIBLE);
                        String reasonStr = WinBase.getApplicationContext().getResources().getString(R.string.shelf_examinestatus_nopass)+":"+item.getReviewInstructions();
                        mReasonReviewTV.setText(reasonStr);
                        break;
                    default:
                        isModifyEditData(true);
                        mControlIV.setVisibility(View.VISIBLE);
                        mReasonReviewTV.setVisibility(View.GONE);
                        break;
                }
                break;
            case 3 : // 上下架
                mControlIV.setVisibility(View.VISIBLE);
                isModifyEditData(false);
                // isSale is trimmed and compared as text: for example, " 1 " shows the checked
                // icon, while "0", "2" or any other value shows the unchecked icon. A null isSale
                // throws here.
                if(item.getIsSale().trim().equals("0") ||item.getIsSale().trim().equals("2")){
                    mControlIV.setImageResource(R.drawable.component_ic_wr_unchecked);
                }else if(item.getIsSale().trim().equals("1")){
                    mControlIV.setImageResource(R.drawable.component_ic_wr_checked);
                }else {
                    mControlIV.setImageResource(R.drawable.component_ic_wr_unchecked);
                }
                break;
            default :
                isModifyEditData(true);
                mControlIV.setVisibility(View.INVISIBLE);
                break;

        }

        mNameTV.setText(item.getProdName());
        mSingleSpecs.setText(item.getSingleProduct());
        mCalculateET.setText(item.getSingleProductMeter());
        mCalculateTV.setText(item.getSingleProductMeterUnit());
        mSpecsTV.setText(item.getSaleSpecification());
        mSingleNumET.setText(item.getSaleSpecificationSystem());
        mPriceET.setText(item.getProdPrice());
        mQualityET.setText(item.getDayOfLife());
        // Each call attaches new listeners bound to this item, so taps after a later fillData act
        // on the most recent item.
        mControlIV.setOnClickListener(new ButtonClickListener(item));
        mPicIV.setOnClickListener(new ButtonClickListener(item));
        mSingleSpecs.setOnClickListener(new ButtonClickListener(item));
        mCalculateTV.setOnClickListener(new ButtonClickListener(item));
        mSpecsTV.setOnClickListener(new ButtonClickListener(item));
    }

    private String getTagKey(String path) {
        return FileHelper.getNameFromUri(path);
    }

    /**
     * pType uses the same codes "3", "4" and "5" that ButtonClickListener passes to getDict, so a
     * caller can feed the chosen value straight back. Other codes are ignored, and mItem must
     * already be set.
     */
    public void setDict(String pType,String ser){
        switch (pType){
            case "3":
                mSingleSpecs.setText(ser);
                mItem.setSingleProduct(ser);
                break;
            case "4":
                mCalculateTV.setText(ser);
                mItem.setSingleProductMeterUnit(ser);
                break;
            case "5":
                mSpecsTV.setText(ser);
                mItem.setSaleSpecification(ser);
                break;
        }
    }

    /**
     * An empty or null path leaves both the picture and the item unchanged; otherwise the new path
     * also becomes the item's small-image URL, so getItem returns it.
     */
    public void setImage(String path){
        if (!TextUtils.isEmpty(path)) {
            mPicIV.setTag(getTagKey(path));
            mImageManager.displayImage(path, mPicIV, mImageOptions, 10);
            mItem.setProdImgSmallUrl(path);
        }
    }



    /**
     * false disables all input fields, gives the edit texts the gray background and removes the
     * drop-down arrows from the three dictionary labels. true does the reverse. The picture's
     * enabled state follows the same flag.
     */
    private void isModifyEditData(boolean isModify){
        if(!isModify) {
            mNameTV.setEnabled(false);
            mNameTV.setBackgroundResource(R.drawable.shelf_goods_add_gray_bg);

            mSingleSpecs.setEnabled(false);
            mSingleSpecs.setCompoundDrawables(null,null,null,null);

            mCalculateET.setEnabled(false);
            mCalculateET.setBackgroundResource(R.drawable.shelf_goods_add_gray_bg);
            mCalculateTV.setEnabled(false);
            mCalculateTV.setCompoundDrawables(null,null,null,null);

            mSpecsTV.setEnabled(false);
            mSpecsTV.setCompoundDrawables(null,null,null,null);

            mSingleNumET.setEnabled(false);
            mSingleNumET.setBackgroundResource(R.drawable.shelf_goods_add_gray_bg);

            mPriceET.setEnabled(false);
            mPriceET.setBackgroundResource(R.drawable.shelf_goods_add_gray_bg);

            mQualityET.setEnabled(false);
            mQualityET.setBackgroundResource(R.drawable.shelf_goods_add_gray_bg);

            mPicIV.setEnabled(false);

        }else{
            Drawable drawable = WinBase.getApplicationContext().getResources().getDrawable(R.drawable.shelf_ic_drop_down);
            // setCompoundDrawables draws nothing unless bounds are set, so the bounds come from
            // the drawable's minimum size; the same Drawable instance is shared by all three
            // labels.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mNameTV.setEnabled(true);
            mNameTV.setBackgroundResource(R.drawable.shelf_goods_add_bg);

            mSingleSpecs.setEnabled(true);
            mSingleSpecs.setCompoundDrawables(null,null,drawable,null);

            mCalculateET.setEnabled(true);
            mCalculateET.setBackgroundResource(R.drawable.shelf_goods_add_bg);
            mCalculateTV.setEnabled(true);
            mCalculateTV.setCompoundDrawables(null,null,drawable,null);

            mSpecsTV.setEnabled(true);
            mSpecsTV.setCompoundDrawables(null,null,drawable,null);

            mSingleNumET.setEnabled(true);
            mSingleNumET.setBackgroundResource(R.drawable.shelf_goods_add_bg);

            mPriceET.setEnabled(true);
            mPriceET.setBackgroundResource(R.drawable.shelf_goods_add_bg);

            mQualityET.setEnabled(true);
            mQualityET.setBackgroundResource(R.drawable.shelf_goods_add_bg);

            mPicIV.setEnabled(true);
        }
    }

    /**
     * One instance is created per tapped widget. It dispatches on the view id and acts on the
     * product captured when fillData ran.
     */
    class ButtonClickListener implements View.OnClickListener {
        private SelfSaleProductItem mInfo;
        public ButtonClickListener(SelfSaleProductItem selfSaleProductItem) {
            this.mInfo = selfSaleProductItem;
        }
        @Override
        public void onClick(View v) {
            if(v.getId() == R.id.img_control){
                // In flag type 3 the control toggles prodIsCheck. For isSale "0" or "1", checking
                // adds the item to mUpperCheckList and unchecking removes it. For other values the
                // logic is reversed: checking removes the item from mDownCheckList and unchecking
                // adds it. Example: isSale "2", unchecked, is tapped: it becomes checked and the
                // remove finds nothing; a second tap unchecks it and adds it.
                if(mFlagType  == 3){
                    mInfo.setProdIsCheck(!mInfo.isProdIsCheck());
                    if(mInfo.getIsSale().equals("0") || mInfo.getIsSale().equals("1")){
                        if(mInfo.isProdIsCheck()){
                            mUpperCheckList.add(mInfo);
                        }else{
                            mUpperCheckList.remove(mInfo);
                        }
                    }else{
                        if(mInfo.isProdIsCheck()){
                            mDownCheckList.remove(mInfo);
                        }else{
                            mDownCheckList.add(mInfo);
                        }
                    }
                    // The icon follows prodIsCheck after the toggle, unlike fillData, where the
                    // icon follows isSale.
                    if(mInfo.isProdIsCheck()){
                        mControlIV.setImageResource(R.drawable.component_ic_wr_checked);
                    }else{
                        mControlIV.setImageResource(R.drawable.component_ic_wr_unchecked);
                    }
                }else{
                    // In every other flag type the control acts as a delete button, reported to
                    // the listener.
                    if(mListener !=null){
                        mListener.delete(mInfo);
                    }
                }
            }else if(v.getId() == R.id.iv_pic){
                if(mListener !=null){
                    // Only the product id is passed on; a caller then hands the picture path back
                    // through setImage on the matching row.
                    mListener.openCamera(mInfo.getId());
                }
            }else if(v.getId() == R.id.tv_single_specs){
                if(mListener !=null){
                    mListener.getDict("3",mInfo);
                }
            }else if(v.getId() == R.id.tv_calculate){
                if(mListener !=null){
                    mListener.getDict("4",mInfo);
                }
            }else if(v.getId() == R.id.tv_specs){
                if(mListener !=null){
                    mListener.getDict("5",mInfo);
                }
            }
        }
    }

    /**
     * Callbacks the owning screen implements: a picture tap, a dictionary pick for one of the
     * codes "3", "4" or "5", and a delete of a row.
     */
    public interface IGoodsAddListener{
        void openCamera(int id);
        void getDict(String pType,SelfSaleProductItem info);
        void delete(SelfSaleProductItem info);
    }
}
