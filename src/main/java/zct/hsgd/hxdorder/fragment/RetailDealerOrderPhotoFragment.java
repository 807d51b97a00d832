/*
 * Shows a delivered order's summary and collects up to four photos for it: a store-front photo in
 * slot 0 and documents in slots 1 to 3. The photos are taken through a crop camera, watermarked
 * and stamped with time and location. An empty "source" extra puts the screen in capture mode and
 * any other value puts it in read-only review mode. Data flows from the order passed in the
 * intent, through OrderPhotoPresenter's photo query (getOrderPhotoSuccess then getOrderPhotoDone),
 * into showPhoto. Captured photos are either saved to a file and queued in mPhotoList, which is
 * written to the photo database on "to pay", or uploaded at once. mLat/mLon are shared by the
 * location receiver, takePhoto and the camera callback, and a photo is only kept when both are
 * non-empty.
 */
package zct.hsgd.hxdorder.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;

import java.util.LinkedList;
import java.util.List;

import zct.hsgd.component.activity.ShowImagePageFragment;
import zct.hsgd.component.common.WinResBaseFragment;
import zct.hsgd.component.libadapter.baidulocation.BaiduMapHelper;
import zct.hsgd.component.libadapter.baidulocation.LocHelper;
import zct.hsgd.component.libadapter.baidulocation.WinLocation;
import zct.hsgd.component.libadapter.winretail.WinRetailHelper;
import zct.hsgd.component.libadapter.wintakecropphoto.ITakePhotoActivity;
import zct.hsgd.component.libadapter.wintakecropphoto.TakeCropPhoto;
import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.component.naviengine.NaviTreecodeJump;
import zct.hsgd.component.protocol.p14xx.model.M1407Response;
import zct.hsgd.component.protocol.p14xx.model.PhotoInfoModel;
import zct.hsgd.component.protocol.p7xx.model.M731Response;
import zct.hsgd.component.protocol.p7xx.model.Product731;
import zct.hsgd.hxdorder.R;
import zct.hsgd.hxdorder.fragment.impl.IOrderPhotoImpl;
import zct.hsgd.hxdorder.fragment.presenter.OrderPhotoPresenter;
import zct.hsgd.hxdorder.wgt.WinDealerTipHelper;
import zct.hsgd.hxdorder.utils.OrderConstant;
import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.file.FileHelper;
import zct.hsgd.winbase.libadapter.winimageloader.ImageManager;
import zct.hsgd.winbase.protocol.datemodel.ErrorInfoConstants;
import zct.hsgd.winbase.utils.UtilsBitmap;
import zct.hsgd.winbase.utils.UtilsCollections;
import zct.hsgd.winbase.utils.UtilsDate;
import zct.hsgd.winbase.utils.UtilsOS;
import zct.hsgd.winbase.utils.UtilsScreen;
import zct.hsgd.winbase.utils.UtilsSharedPreferencesCommonSetting;
import zct.hsgd.winbase.winif.IMallCallback;
import zct.hsgd.winbase.winlog.WinLog;
import zct.hsgd.wincrm.frame.common.fcactivity.mp.HomeDisplayImageOption;
import zct.hsgd.wincrm.frame.common.task.OrderPhotoUploadTask;
import zct.hsgd.wincrm.frame.common.task.WinPhotoInfoDbManager;
import zct.hsgd.wincrm.frame.common.task.WinPhotoInfoEntity;
import zct.hsgd.wingui.windialog.WinDialogParam;

/**
 * Description: 拍照
 */
public class RetailDealerOrderPhotoFragment extends WinResBaseFragment implements View.OnClickListener, IOrderPhotoImpl {
    /**
     * Log tag used by the location receiver when it prints the latest coordinates.
     */
    private static final String TAG = RetailDealerOrderPhotoFragment.class.getSimpleName();

    /**
     * Sent as the "source" extra to the order detail screen so that screen knows it was opened
     * from here.
     */
    private static final String ORDERPHOTO = "photo";

    /**
     * Request code for opening the order detail screen for a result; its result also passes
     * through onActivityResult and on to TakeCropPhoto.
     */
    private static final int REQ_CODE = 3001;

    /**
     * Slot indexes for the four photos; the same numbers, as strings, are stored as photoPosition
     * and compared with positions returned by the server.
     */
    private static final int IMAGE_POSITION_STORE = 0;
    private static final int IMAGE_POSITION_ONE = 1;
    private static final int IMAGE_POSITION_TWO = 2;
    private static final int IMAGE_POSITION_THREE = 3;
    /**
     * Number of product thumbnails that share the row width; it is also the threshold that picks
     * the count label's background.
     */
    private static final int SHOW_IMG_COUNT = 4;

    /**
     * Thumbnail edge in pixels, computed once in initFragment from the screen width.
     */
    private int mImgWidth;
    private int mMargin;
    /**
     * Watermark bitmap decoded in initFragment, drawn onto every captured photo and recycled in
     * onDestroy.
     */
    private Bitmap mWaterMark;

    /**
     * Order shown on this screen, read from the "extra_order_info" intent extra; most methods
     * dereference it without a null check.
     */
    private M731Response mItem;

    private TextView mTvOrderId;
    private TextView mTvName;
    private TextView mTvPhone;
    private TextView mTvAddress;
    private TextView mTvOrderConut;
    private LinearLayout mLlOrderImage;
    private RelativeLayout mLlOrderProd;
    private LinearLayout mLlPhotoStore;
    private ImageView mIvPhotoStore;
    private View mLinePhoto;
    private LinearLayout mLlPhotoOne;
    private ImageView mIvPhotoOne;
    private TextView mTvPhotoNameOne;
    private LinearLayout mLlPhotoTwo;
    private ImageView mIvPhotoTwo;
    private TextView mTvPhotoNameTwo;
    private LinearLayout mLlPhotoThree;
    private ImageView mIvPhotoThree;
    private TextView mTvPhotoNameThree;
    private TextView mTvPhotoExplain;
    private TextView mTvPhotoStatus;
    private TextView mTvPhotoStatusTip;
    private Button mBtnCancel;
    private Button mBtnToPay;
    private TextView mTvUpload;

    /**
     * Last captured photo after watermarking, or the raw camera bitmap when watermarking returned
     * null.
     */
    private Bitmap mBitmap;

    /**
     * Empty or null means capture mode; any other value means review mode, which hides the buttons
     * and shows the audit status.
     */
    private String mSource;

    /**
     * Audit status codes compared with mItem.photoStatus in showPhoto; AUTOPASS shows the same
     * text as PASS.
     */
    private static final String PASS = "1";
    private static final String NOTPASS = "2";
    private static final String AUTOPASS = "3";
    private static final String UNREVIEWED = "0";
    private static final String DEFER = "4";

    private OrderPhotoPresenter mPresenter;
    /**
     * Coordinates kept as strings; an empty string means no usable fix, and a capture is then
     * dropped.
     */
    private String mLat;
    private String mLon;
    //是否有微超订单 1:是, 0:否
    private String mIsSkipPhoto;

    /**
     * The finish button only appears once both flags are true: one store photo plus at least one
     * document photo.
     */
    private boolean mIsHaveStorePhoto = false;
    private boolean mIsHavePhoto = false;

    /**
     * Capture time written into the watermark text and into the stored photo record.
     */
    private String mPhotoTime;
    /**
     * Slot of the capture in progress; set in takePhoto just before the camera opens and read back
     * in the addPhoto callback.
     */
    private String mPosition;

    private TakeCropPhoto mTakeCropPhoto;
    private LinearLayout.LayoutParams mPhotoParams;
    private WinDealerTipHelper mTipHelper;
    private WinPhotoInfoDbManager mDbManager;
    /**
     * Photos saved to local files during this visit (after showPhotoFromDb, the rows already in
     * the database for this order); they are written to the database only when "to pay" is
     * pressed.
     */
    private List<WinPhotoInfoEntity> mPhotoList;
    /**
     * Photos the server already holds for this order, replaced by getOrderPhotoSuccess.
     */
    private List<PhotoInfoModel> mPhotoInfoList;
    /**
     * Copied from mItem.orderSource; the value "HDHTHD" picks a different result code when the
     * screen closes.
     */
    private String mOrderSource;

    private ImageManager mImageManager;

    /**
     * Binds every view and reads the three intent extras; the rest of the setup runs later in
     * initFragment, which relies on these fields being set here.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentView(R.layout.dealer_frgt_prod_order_photo);
        mPresenter = new OrderPhotoPresenter(mActivity, this);
        mTvOrderId = (TextView) findViewById(R.id.orderid_textview);
        mTvName = (TextView) findViewById(R.id.name_textview);
        mTvPhone = (TextView) findViewById(R.id.phone_textview);
        mTvAddress = (TextView) findViewById(R.id.addr_textview);
        mLlOrderProd = (RelativeLayout) findViewById(R.id.item_cmmn_order_prod_linearlayout);
        mLlOrderImage = (LinearLayout) findViewById(R.id.image_linearlayout);
        mTvOrderConut = (TextView) findViewById(R.id.retail_order_count_v);
        mLlPhotoStore = (LinearLayout) findViewById(R.id.ll_photo_stroe);
        mIvPhotoStore = (ImageView) findViewById(R.id.iv_store_photo);
        mLinePhoto = findViewById(R.id.view_line_photo);
        mLlPhotoOne = (LinearLayout) findViewById(R.id.ll_photo_one);
        mIvPhotoOne = (ImageView) findViewById(R.id.iv_addPhoto_one);
        mTvPhotoNameOne = (TextView) findViewById(R.id.tv_photo_name_one);
        mLlPhotoTwo = (LinearLayout) findViewById(R.id.ll_photo_two);
        mIvPhotoTwo = (ImageView) findViewById(R.id.iv_addPhoto_two);
        mTvPhotoNameTwo = (TextView) findViewById(R.id.tv_photo_name_two);
        mLlPhotoThree = (LinearLayout) findViewById(R.id.ll_photo_three);
        mIvPhotoThree = (ImageView) findViewById(R.id.iv_addPhoto_three);
        mTvPhotoNameThree = (TextView) findViewById(R.id.tv_photo_name_three);
        mTvPhotoExplain = (TextView) findViewById(R.id.tv_photo_explain);
        mTvPhotoStatus = (TextView) findViewById(R.id.tv_photo_status);
        mTvPhotoStatusTip = (TextView) findViewById(R.id.tv_photo_status_tip);
        mBtnCancel = (Button) findViewById(R.id.btn_cancel_photo);
        mBtnToPay = (Button) findViewById(R.id.btn_to_pay);
        mTvUpload = (TextView) findViewById(R.id.tv_upload);

        mItem = getIntent().getParcelableExtra("extra_order_info");
        mIsSkipPhoto = getIntent().getStringExtra("isSkipPhoto");
        mSource = getIntent().getStringExtra("source");

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Sets the title and back action; the map shortcut on the right is shown only in capture mode.
     */
    @Override
    public void onInitTitleBar() {
        super.onInitTitleBar();
        mTitleBarView.setTitle(getString(R.string.dealer_order_photo_reveiving));
        mTitleBarView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NaviEngine.doJumpBack(mActivity);
            }
        });

        // 非订单详情页进入
        if (TextUtils.isEmpty(mSource)) {
            mTitleBarView.setRightBtnVisiable(View.VISIBLE);
            mTitleBarView.setRightBackground(R.drawable.crm_icon_location_normal);
            mTitleBarView.setRightBtnListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NaviTreecodeJump.jumpByTreecode(mActivity, "songhuoditu"); //实时地图
                }
            });
        }
    }

    /**
     * Sizes the thumbnail and photo views, wires click handlers, starts location updates and fills
     * the order header. It then switches the UI between capture and review mode and finally asks
     * the presenter for the photos the server already has. That query's callbacks end in
     * showPhoto.
     */
    @Override
    protected void initFragment() {
        super.initFragment();

        mTipHelper = new WinDealerTipHelper(mActivity);
        // Shows the pre-capture tip; mTipHelper is destroyed in onDestroy.
        mTipHelper.showBeforePhoto();
        mWaterMark = BitmapFactory.decodeResource(this.getContext().getResources(), R.drawable.component_winretail_watermark);
        setPageInfo("DEALER_SENDOVER_TAKEPHOTO_PAGE", null, null, getString(R.string.dealer_sendover_takephoto_page));

        // The screen width is in dp, and each size below is worked out in dp with integer division
        // before being converted to px.
        int width = UtilsScreen.getScreenWidthDp(mActivity);
        mMargin = UtilsScreen.dp2px(mActivity, 10.0F);
        // Four thumbnails share the width left after 95 dp of fixed space; for a 360 dp screen,
        // (360 - 95) / 4 = 66 dp each.
        mImgWidth = UtilsScreen.dp2px(mActivity, (width - 95) / SHOW_IMG_COUNT);

        // 照片框长宽比为215 :154
        LinearLayout.LayoutParams iamgeParams = new LinearLayout.LayoutParams(mImgWidth, mImgWidth);
        iamgeParams.setMargins(0, 0, mMargin, 0);

        // Three photo frames share the width left after 53 dp; for a 360 dp screen, (360 - 53) / 3
        // = 102 dp. The height keeps the 215:154 ratio, so a frame 215 px wide is 154 px tall.
        int photoWidht = UtilsScreen.dp2px(mActivity, (width - 53) / 3);
        int photoHeight = (photoWidht * 154) / 215;
        mPhotoParams = new LinearLayout.LayoutParams(photoWidht, photoHeight);
        mIvPhotoStore.setLayoutParams(mPhotoParams);
        mIvPhotoOne.setLayoutParams(mPhotoParams);
        mIvPhotoTwo.setLayoutParams(mPhotoParams);
        mIvPhotoThree.setLayoutParams(mPhotoParams);

        mTvOrderConut.setOnClickListener(this);
        mLlOrderImage.setOnClickListener(this);
        mLlOrderProd.setOnClickListener(this);
        mBtnCancel.setOnClickListener(this);
        mBtnToPay.setOnClickListener(this);
        mLlPhotoStore.setOnClickListener(this);
        mLlPhotoOne.setOnClickListener(this);
        mLlPhotoTwo.setOnClickListener(this);
        mLlPhotoThree.setOnClickListener(this);

        // orderSource is read only when the order is present, but the header lines below
        // dereference mItem without checking it.
        if (mItem != null) {
            mOrderSource = mItem.orderSource;
        }
        mDbManager = new WinPhotoInfoDbManager();

        // Registers the location receiver and starts the location service so that mLat/mLon can be
        // filled before the first capture.
        startLocationObtain();

        mPhotoInfoList = new LinkedList<>();
        mPhotoList = new LinkedList<>();

        mTvOrderId.setText(mItem.orderNo);
        mTvOrderId.setTextIsSelectable(true);

        mTvName.setText(mItem.saler.contact.trim());
        mTvPhone.setText(mItem.saler.phone);
        mTvAddress.setText(mItem.receiverAdrs);

        mImageManager = ImageManager.getInstance();

        // Clears earlier thumbnails so the row is rebuilt from the current order's products.
        mLlOrderImage.removeAllViews();

        // The count label takes 16/75 of the screen width, and its height matches a thumbnail; for
        // 360 dp that is 360 * 16 / 75 = 76 dp.
        int countWidth = UtilsScreen.dp2px(mActivity, width * 16 / 75);
        RelativeLayout.LayoutParams conutParams = new RelativeLayout.LayoutParams(countWidth, mImgWidth);
        conutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        mTvOrderConut.setLayoutParams(conutParams);

        if (mItem.products != null) {
            int count = mItem.products.size();

            // Three or fewer products get a plain colour behind the count label; four or more get
            // the drawable background.
            if (count <= SHOW_IMG_COUNT - 1) {
                mTvOrderConut.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.C16));
            } else {
                mTvOrderConut.setBackground(mActivity.getResources().getDrawable(R.drawable.crm_bg_products));
            }

            // The loop runs to count inclusive, so count + 1 image views are added; the extra last
            // one gets no image and keeps only the size and margin. With two products the row
            // holds three views.
            for (int i = 0; i <= count; i++) {
                ImageView imgIv = new ImageView(mActivity);
                imgIv.setScaleType(ImageView.ScaleType.FIT_XY);
                imgIv.setLayoutParams(iamgeParams);

                if (i < count) {
                    String imagUrl = mItem.products.get(i).imageUrl;
                    // The tag holds the file name from the image URL, set on the view before the
                    // image manager loads it.
                    String tag = FileHelper.getNameFromUri(mItem.products.get(i).imageUrl);
                    imgIv.setTag(tag);
                    mImageManager.displayImage(imagUrl, imgIv, HomeDisplayImageOption.getRountDisplayImageOptions(), 10);
                }

                mLlOrderImage.addView(imgIv);
            }
        }

        // count is the number of product lines and sum is their total quantity; products with
        // quantities 3 and 5 give count 2 and sum 8.
        int count = 0;
        int sum = 0;
        if (mItem.products != null && !mItem.products.isEmpty()) {
            for (Product731 product : mItem.products) {
                sum += product.count;
                count++;
            }
        }

        String haveUpdateStr = mActivity.getString(R.string.retail_order_prodcount3, count, sum);
        // “共”之前的部分高亮显示
        SpannableString s = new SpannableString(haveUpdateStr);
        // The formatted string must contain this character, because indexOf would return -1
        // otherwise and setSpan rejects a negative end.
        s.setSpan(new ForegroundColorSpan(WinBase.getApplicationContext().getResources().getColor(R.color.C901)), 0, haveUpdateStr.indexOf("\u5171"), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        mTvOrderConut.setText(s);

        // The camera helper must exist before any slot is tapped; takePhoto re-creates it if it is
        // missing.
        takePhotoInit();

        // 非订单详情页进入
        if (TextUtils.isEmpty(mSource)) {
            // An isSkipPhoto of "0" hides both buttons, so the screen can only be left through the
            // back action.
            if (!TextUtils.isEmpty(mIsSkipPhoto) && TextUtils.equals("0", mIsSkipPhoto)) {
                mBtnToPay.setVisibility(View.GONE);
                mBtnCancel.setVisibility(View.GONE);
            } else {
                mBtnCancel.setVisibility(View.VISIBLE);
            }

            mTvUpload.setVisibility(View.VISIBLE);
            mTvPhotoExplain.setText(getString(R.string.dealer_order_photo_tip));
            mIvPhotoStore.setImageResource(R.drawable.dealer_icon_order_photo_store);
            mIvPhotoOne.setImageResource(R.drawable.dealer_icon_order_photo_simple);
        } else {
            mTitleBarView.setTitle(getString(R.string.dealer_order_photo_info));
            mBtnCancel.setVisibility(View.GONE);
            mBtnToPay.setVisibility(View.GONE);
            mTvPhotoExplain.setVisibility(View.GONE);
            mTvPhotoStatus.setVisibility(View.VISIBLE);
            mTvPhotoStatusTip.setVisibility(View.VISIBLE);
        }

        // Loads the server's photos for this order; the presenter answers through
        // getOrderPhotoSuccess and getOrderPhotoDone, which then calls showPhoto.
        mPresenter.getOrderPhoto(mItem.orderNo, "");
    }

    /**
     * 拍照初始化
     */
    private void takePhotoInit() {
        // 开启业务相机
        //设置要裁剪的高度 宽度
        int height = 400;
        // Crop size in pixels passed to TakeCropPhoto.
        int width = 400;

        // The callback receives the cropped bitmap. It stamps the watermark, time and location,
        // then stores the result in one of two ways. If the helper reports an output path, the
        // device is not a special model and the upload switch is off, it saves the bitmap to that
        // path and queues the record. Otherwise it uploads the photo at once. Either way it then
        // shows the photo in the slot held in mPosition.
        mTakeCropPhoto = new TakeCropPhoto(mActivity, new ITakePhotoActivity() {
            @Override
            public void addPhoto(Bitmap bitmap) {
                if (null != bitmap) {
                    WinLog.t();

                    String loactionStr = mPresenter.getLocationStr(mLat, mLon);
                    mPhotoTime = UtilsDate.getNowTime();
                    //添加水印
                    mBitmap = mPresenter.createWaterMaskImage(bitmap, mWaterMark);
                    mBitmap = mPresenter.drawTextToBitmap(mActivity, mBitmap, mPhotoTime, loactionStr);

                    if (null == mBitmap) {
                        addClickEvent(mActivity, "DEALER_ADD_WATERMARK_FAIL", "", "", getString(R.string.dealer_add_watermark_fail));
                        // If the stamped image could not be made, the plain camera bitmap is kept
                        // so the capture is not lost.
                        mBitmap = bitmap;
                    }

                    String outPath = mTakeCropPhoto.outUriPath();

                    // Without both coordinates the photo is not stored or shown; the user is told,
                    // location is restarted, and the slot must be shot again.
                    if (TextUtils.isEmpty(mLat) || TextUtils.isEmpty(mLon)) {
                        WinToast.show(mActivity, getString(R.string.dealer_upload_photo_info_lose));
                        startLocationObtain();
                        return;
                    }

                    WinPhotoInfoEntity photoInfoEntity = new WinPhotoInfoEntity();
                    // The name joins the order number and slot, so order 123 in slot 2 gives
                    // "123_2"; one order has at most one name per slot.
                    photoInfoEntity.photoName = mItem.orderNo + "_" + mPosition;
                    photoInfoEntity.orderId = mItem.orderNo;
                    photoInfoEntity.photoPosition = mPosition;
                    // Falls back to the current time if mPhotoTime is empty.
                    photoInfoEntity.photoTime = !TextUtils.isEmpty(mPhotoTime) ? mPhotoTime : UtilsDate.getNowTime();
                    photoInfoEntity.latitude = mLat;
                    photoInfoEntity.longitude = mLon;

                    boolean swither = UtilsSharedPreferencesCommonSetting.getTakePhotoUploadSwither();

                    // 特殊机型或开关开启时直接上传，否则保存到本地
                    if (!TextUtils.isEmpty(outPath) && !UtilsOS.isSpecialPhoneModel() && !swither) {//保存本地
                        photoInfoEntity.photoUri = outPath;
                        // The file is written here, but the record stays only in mPhotoList until
                        // "to pay" writes it to the database.
                        mPresenter.saveFile(mBitmap, outPath, null);

                        if (mPhotoList != null) {
                            mPhotoList.add(photoInfoEntity);
                        } else {
                            addClickEvent(mActivity, "DEALER_PHOTO_LIST_IS_NULL", "", "", getString(R.string.dealer_photo_list_is_null));
                        }
                    } else {//直接上传
                        // Uploading at once leaves mPhotoList untouched, so "to pay" has nothing
                        // extra to queue for this photo.
                        mPresenter.uploadPhoto(photoInfoEntity, mBitmap);
                    }

                    // 展示裁剪后的图片
                    // 门头照、安装单、小票、出货单
                    if (!TextUtils.isEmpty(mPosition)) {
                        // mPosition comes from takePhoto as an int turned into a string, so
                        // parsing it succeeds.
                        int position = Integer.parseInt(mPosition);
                        switch (position) {
                            case IMAGE_POSITION_STORE:
                                mIvPhotoStore.setImageBitmap(UtilsBitmap.getFilletBitmap(mBitmap, 20));
                                mIsHaveStorePhoto = true;
                                break;

                            case IMAGE_POSITION_ONE:
                                mIvPhotoOne.setImageBitmap(UtilsBitmap.getFilletBitmap(mBitmap, 20));
                                // Each document slot reveals the next one, so slots 2 and 3 only
                                // appear once the slot before them has a photo.
                                mLlPhotoTwo.setVisibility(View.VISIBLE);//显示小票
                                mIsHavePhoto = true;
                                break;

                            case IMAGE_POSITION_TWO:
                                mIvPhotoTwo.setImageBitmap(UtilsBitmap.getFilletBitmap(mBitmap, 20));
                                mTvPhotoNameTwo.setVisibility(View.VISIBLE);
                                mLlPhotoThree.setVisibility(View.VISIBLE);//显示出库单界面
                                mIsHavePhoto = true;
                                break;

                            case IMAGE_POSITION_THREE:
                                mIvPhotoThree.setImageBitmap(UtilsBitmap.getFilletBitmap(mBitmap, 20));
                                mTvPhotoNameThree.setVisibility(View.VISIBLE);
                                mIsHavePhoto = true;
                                break;

                            default:
                                break;
                        }
                    }

                    // Runs after every capture so the finish button appears as soon as both photo
                    // flags are set.
                    showButton();
                } else {
                    WinToast.show(mActivity, getString(R.string.dealer_order_photo_fail));
                }
            }

            @Override
            public void jumpActivity(Intent intent, int requestCode) {
                // Opens the camera or crop activity for a result; the result comes back through
                // onActivityResult to mTakeCropPhoto.
                NaviEngine.doJumpForwardWithResult(mActivity, intent, requestCode);
            }
        }, width, height);
    }

    /**
     * 门头照以及其他照片至少有一张才能点击完成
     */
    private void showButton() {
        // The buttons are only ever swapped one way; nothing here hides the finish button again.
        if (mIsHaveStorePhoto && mIsHavePhoto) {
            mBtnCancel.setVisibility(View.GONE);
            mBtnToPay.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 回显照片
     */
    private void showPhoto() {
        if (TextUtils.isEmpty(mSource)) {
            // 展示门头照、安装单、小票、出货单
            showPhotoFromDb();

            if (!UtilsCollections.isEmpty(mPhotoInfoList)) {
                for (int i = 0; i < mPhotoInfoList.size(); i++) {
                    String photoUrl = mPhotoInfoList.get(i).getPhotoUrl();
                    String photoPosition = mPhotoInfoList.get(i).getPhotoPosition();

                    int position = -1;

                    // A position that is not a number stops the whole loop with a toast, so the
                    // entries after it and the showButton call are skipped.
                    try {
                        position = Integer.parseInt(photoPosition);
                    } catch (Exception e) {
                        WinToast.show(mActivity, getString(R.string.dealer_protocol_1407_response_error));
                        return;
                    }

                    switch (position) {
                        case IMAGE_POSITION_STORE:
                            mImageManager.displayImage(photoUrl, mIvPhotoStore, HomeDisplayImageOption.getRountDisplayImageOptions(), 10);
                            mIsHaveStorePhoto = true;
                            break;

                        case IMAGE_POSITION_ONE:
                            mImageManager.displayImage(photoUrl, mIvPhotoOne, HomeDisplayImageOption.getRountDisplayImageOptions(), 10);
                            mLlPhotoTwo.setVisibility(View.VISIBLE);//显示小票
                            mIsHavePhoto = true;
                            break;

                        case IMAGE_POSITION_TWO:
                            mLlPhotoTwo.setVisibility(View.VISIBLE);
                            mImageManager.displayImage(photoUrl, mIvPhotoTwo, HomeDisplayImageOption.getRountDisplayImageOptions(), 10);
                            mTvPhotoNameTwo.setVisibility(View.VISIBLE);
                            mLlPhotoThree.setVisibility(View.VISIBLE);//显示出库单
                            mIsHavePhoto = true;
                            break;

                        case IMAGE_POSITION_THREE:
                            mLlPhotoThree.setVisibility(View.VISIBLE);
                            mImageManager.displayImage(photoUrl, mIvPhotoThree, HomeDisplayImageOption.getRountDisplayImageOptions(), 10);
                            mTvPhotoNameThree.setVisibility(View.VISIBLE);
                            mIsHavePhoto = true;
                            break;

                        default:
                            break;
                    }
                }

                showButton();
            }
        } else {
            // In review mode the store row and its divider stay hidden unless the server returns a
            // slot 0 photo.
            mLlPhotoStore.setVisibility(View.GONE);
            mLinePhoto.setVisibility(View.GONE);

            if (!UtilsCollections.isEmpty(mPhotoInfoList)) {
                for (int i = 0; i < mPhotoInfoList.size(); i++) {
                    String photoPosition = mPhotoInfoList.get(i).getPhotoPosition();

                    int position = -1;

                    try {
                        position = Integer.parseInt(photoPosition);
                    } catch (Exception e) {
                        WinToast.show(mActivity, getString(R.string.dealer_protocol_1407_response_error));
                        return;
                    }

                    switch (position) {
                        case IMAGE_POSITION_STORE:
                            mLlPhotoStore.setVisibility(View.VISIBLE);
                            mImageManager.displayImage(mPhotoInfoList.get(i).getPhotoUrl(), mIvPhotoStore, HomeDisplayImageOption.getRountDisplayImageOptions(), 10);
                            mLinePhoto.setVisibility(View.VISIBLE);
                            break;

                        case IMAGE_POSITION_ONE:
                            mImageManager.displayImage(mPhotoInfoList.get(i).getPhotoUrl(), mIvPhotoOne, HomeDisplayImageOption.getRountDisplayImageOptions(), 10);
                            break;

                        case IMAGE_POSITION_TWO:
                            mLlPhotoTwo.setVisibility(View.VISIBLE);
                            mIvPhotoTwo.setVisibility(View.VISIBLE);
                            mTvPhotoNameTwo.setVisibility(View.VISIBLE);
                            mImageManager.displayImage(mPhotoInfoList.get(i).getPhotoUrl(), mIvPhotoTwo, HomeDisplayImageOption.getRountDisplayImageOptions(), 10);
                            break;

                        case IMAGE_POSITION_THREE:
                            mLlPhotoThree.setVisibility(View.VISIBLE);
                            mIvPhotoThree.setVisibility(View.VISIBLE);
                            mTvPhotoNameThree.setVisibility(View.VISIBLE);
                            mImageManager.displayImage(mPhotoInfoList.get(i).getPhotoUrl(), mIvPhotoThree, HomeDisplayImageOption.getRountDisplayImageOptions(), 10);
                            break;

                        default:
                            break;
                    }
                }
            }

            // 0 未审核 1 通过 2 不通过 3 自动通过 4 挂起 -1 什么都不显示
            String photoStatus = mItem.photoStatus;
            int type = -1;

            switch (photoStatus) {
                case UNREVIEWED:
                    type = 0;
                    break;

                case PASS:
                    type = 1;
                    break;

                case AUTOPASS:
                    type = 2;
                    break;

                case NOTPASS:
                    type = 3;
                    break;

                case DEFER:
                    type = 4;
                    break;

                default:
                    break;
            }

            switch (type) {
                case 0:
                    mTvPhotoStatus.setText(getString(R.string.dealer_order_photo_unrevieved));
                    break;

                case 1:
                    mTvPhotoStatus.setText(getString(R.string.dealer_order_photo_pass));
                    break;

                case 2:
                    mTvPhotoStatus.setText(getString(R.string.dealer_order_photo_pass));
                    break;

                case 3:
                    mTvPhotoStatus.setText(getString(R.string.dealer_order_photo_not_pass));
                    // The audit opinion is appended to the tip text for rejected and deferred
                    // photos.
                    mTvPhotoStatusTip.setText(getString(R.string.dealer_order_photo_not_pass_tip) + mItem.auditOpinion);
                    break;

                case 4:
                    mTvPhotoStatus.setText(getString(R.string.dealer_order_photo_defer));
                    mTvPhotoStatusTip.setText(getString(R.string.dealer_order_photo_defer_tip) + mItem.auditOpinion);
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Replaces mPhotoList with the rows stored for this order, decodes each file and fills its
     * slot the same way a fresh capture does. Positions are parsed without a try, so each stored
     * position must be numeric. showButton runs after each row, so the finish button can appear
     * partway through the list.
     */
    private void showPhotoFromDb() {
        mPhotoList = mDbManager.queryOrderPhoto(mItem.orderNo);

        if (!UtilsCollections.isEmpty(mPhotoList)) {
            for (int i = 0; i < mPhotoList.size(); i++) {
                String photoPosition = mPhotoList.get(i).photoPosition;
                String photoPath = mPhotoList.get(i).photoUri;
                // decodeFile returns null if the file is missing or cannot be decoded, and that
                // null is passed straight to getFilletBitmap.
                Bitmap bitmap = BitmapFactory.decodeFile(photoPath);

                int position = Integer.parseInt(photoPosition);

                switch (position) {
                    case IMAGE_POSITION_STORE:
                        mIvPhotoStore.setImageBitmap(UtilsBitmap.getFilletBitmap(bitmap, 20));

                        mIsHaveStorePhoto = true;
                        break;

                    case IMAGE_POSITION_ONE:
                        mIvPhotoOne.setImageBitmap(UtilsBitmap.getFilletBitmap(bitmap, 20));
                        mTvPhotoNameOne.setVisibility(View.VISIBLE);
                        mLlPhotoTwo.setVisibility(View.VISIBLE);
                        mIsHavePhoto = true;
                        break;

                    case IMAGE_POSITION_TWO:
                        mLlPhotoTwo.setVisibility(View.VISIBLE);
                        mIvPhotoTwo.setImageBitmap(UtilsBitmap.getFilletBitmap(bitmap, 20));
                        mTvPhotoNameTwo.setVisibility(View.VISIBLE);
                        mLlPhotoThree.setVisibility(View.VISIBLE);
                        mIsHavePhoto = true;
                        break;

                    case IMAGE_POSITION_THREE:
                        mLlPhotoThree.setVisibility(View.VISIBLE);
                        mIvPhotoThree.setImageBitmap(UtilsBitmap.getFilletBitmap(bitmap, 20));
                        mTvPhotoNameThree.setVisibility(View.VISIBLE);
                        mIsHavePhoto = true;
                        break;

                    default:
                        break;
                }

                showButton();
            }
        }
    }

    /**
     * Routes taps: the product area opens the order detail, the four photo rows go to takePhoto
     * with their slot, and the two buttons close the screen with a result code.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.item_cmmn_order_prod_linearlayout || id == R.id.image_linearlayout
                || id == R.id.retail_order_count_v) {
            // 订单详情
            Intent mIntent = new Intent();

            long now = System.currentTimeMillis();
            // Time of the last location fix, compared with the current time to decide whether the
            // coordinates are still fresh.
            long gaoTime = BaiduMapHelper.getLocTime();

            // 定位时间与当前时间间隔超过120则置空经纬度
            if (UtilsDate.timeInterval(gaoTime, now) > 120L) {
                // Clearing the fields also affects later captures here: until the next location
                // broadcast, a new photo sees empty coordinates and is dropped.
                mLat = "";
                mLon = "";
            }

            mIntent.putExtra("lat", mLat);
            mIntent.putExtra("lon", mLon);
            mIntent.putExtra("extra_order_info", mItem);
            mIntent.putExtra("extra_order_state", 1);
            mIntent.putExtra("source", ORDERPHOTO);

            WinRetailHelper.toDealerOrderInfoForResult(mActivity, mIntent, REQ_CODE);
        } else if (id == R.id.ll_photo_stroe) {
            // 门头照
            takePhoto(mItem.orderNo, IMAGE_POSITION_STORE);
        } else if (id == R.id.ll_photo_one) {
            // 安装单
            takePhoto(mItem.orderNo, IMAGE_POSITION_ONE);
        } else if (id == R.id.ll_photo_two) {
            // 小票
            takePhoto(mItem.orderNo, IMAGE_POSITION_TWO);
        } else if (id == R.id.ll_photo_three) {
            // 出库单
            takePhoto(mItem.orderNo, IMAGE_POSITION_THREE);
        } else if (id == R.id.btn_cancel_photo) {
            addClickEvent(mActivity, "DEALER_SENDOVER_CANCEL_CLICK", "", "", getString(R.string.dealer_sendover_cancel_click));

            // 暂停拍照并返回
            Intent intent = new Intent();
            intent.putExtra("m731Response", mItem);
            // RESULT_PHOTO_GIVEUP tells the caller that photo taking was paused, not finished.
            setResult(OrderConstant.RESULT_PHOTO_GIVEUP, intent);
            NaviEngine.doJumpBack(mActivity);
        } else if (id == R.id.btn_to_pay) {
            // The progress dialog is hidden only in the main-thread step below, after the database
            // writes finish.
            showProgressDialog();
            addClickEvent(mActivity, "DEALER_SENDOVER_TAKEPHOTO_GOPAY_CLICK", "", "", getString(R.string.dealer_sendover_takephoto_gopay_click));

            // Observable.empty() completes at once, and observeOn moves that completion to a new
            // thread, so the database writes and the upload task start run off the main thread.
            Observable.empty().observeOn(Schedulers.newThread())
                    .doOnComplete(new Action() {
                        @Override
                        public void run() {
                            try {
                                // The upload task is started only when there are queued photos;
                                // photos uploaded at capture time need nothing here.
                                if (!UtilsCollections.isEmpty(mPhotoList)) {
                                    for (int i = 0; i < mPhotoList.size(); i++) {
                                        boolean ret = mDbManager.addPhotoInfo(mPhotoList.get(i));
                                        addClickEvent(mActivity, "ORDER_PHOTO_ADD_DB", "", "", ret + "");
                                    }

                                    new OrderPhotoUploadTask().start(false);
                                }
                            } catch (Exception e) {
                                // A failing write is only logged, and the screen still closes with
                                // a success result.
                                WinLog.e(e);
                            }

                            // Setting the result and leaving must happen on the main thread, so a
                            // second empty Observable moves that step back there.
                            Observable.empty().observeOn(AndroidSchedulers.mainThread())
                                    .doOnComplete(new Action() {
                                        @Override
                                        public void run() {
                                            // 带结果返回
                                            Intent intent = new Intent();
                                            intent.putExtra("m731Response", mItem);

                                            // The result code tells the caller how photos were
                                            // finished: RESULT_HDHTHD for the "HDHTHD" order
                                            // source and RESULT_PHOTO_TOPAY for any other source.
                                            // Cancel returns RESULT_PHOTO_GIVEUP instead.
                                            if (TextUtils.equals("HDHTHD", mOrderSource)) {
                                                setResult(OrderConstant.RESULT_HDHTHD, intent);
                                            } else {
                                                setResult(OrderConstant.RESULT_PHOTO_TOPAY, intent);
                                            }

                                            hideProgressDialog();
                                            NaviEngine.doJumpBack(mActivity);
                                        }
                                    }).subscribe();
                        }
                    }).subscribe();
        }
    }

    /**
     * In capture mode it needs a current location and a passing order-status check from the server
     * before the camera opens for the given slot. In review mode it opens the full-size image of
     * the server's first photo in that slot, and does nothing if there is none.
     */
    private void takePhoto(String orderId, int position) {
        // 非订单详情页进入
        if (TextUtils.isEmpty(mSource)) {
            if (position == IMAGE_POSITION_STORE) {
                addClickEvent(mActivity, "DEALER_SENDOVER_STOREPHOTO_CLICK", "", "", getString(R.string.dealer_sendover_storephoto_click));
            } else {
                addClickEvent(mActivity, "DEALER_SENDOVER_TAKEPHOTO_CLICK", "", "", getString(R.string.dealer_sendover_takephoto_click));
            }

            // A null location ends the tap after restarting location, so the user has to tap the
            // slot again once a fix arrives.
            WinLocation location = LocHelper.getSuitLocation();

            if (location == null) {
                addClickEvent(mActivity, "DEALER_LAT_AND_LON_IS_NULL", "", "", getString(R.string.dealer_lat_and_lon_is_null));
                startLocationObtain();
                return;
            }

            // These coordinates overwrite any from the broadcast receiver and are sent with the
            // status check, then later written into the photo.
            mLat = "" + location.getLatitude();
            mLon = "" + location.getLongitude();

            mPresenter.getOrderStatus(orderId, mLat, mLon, new IMallCallback<String>() {
                @Override
                public void onFail(int errcode, String msg, String append) {
                    // The failure dialog is skipped once the activity is destroyed, since a dialog
                    // cannot be shown on a destroyed activity.
                    if (!mActivity.isDestroyed()) {
                        WinDialogParam param = new WinDialogParam(11).setMsgTxt(ErrorInfoConstants.getErrMsg(errcode));
                        createDialog(param).show();
                    }
                }

                @Override
                public void onSucc(String data, String msg) {
                    WinLog.t();

                    if (mTakeCropPhoto != null) {
                        // mPosition must be set before the camera opens, because addPhoto reads it
                        // when the photo comes back.
                        mPosition = "" + position;
                        mTakeCropPhoto.openBuzinessCamera(1);
                    } else {
                        addClickEvent(mActivity, "DEALER_ORDER_CAMERA_INIT_FAIL", "", "", getString(R.string.dealer_order_camera_init_fail));
                        // Rebuilds the camera helper but does not open the camera; the user has to
                        // tap the slot again.
                        takePhotoInit();
                        WinToast.show(mActivity, getString(R.string.dealer_order_camera_init_fail));
                    }
                }
            });
        } else {
            addClickEvent(mActivity, "FC_DEALER_SENDOVER_BIGPHOTO_CLICK", "", "", getString(R.string.fc_dealer_sendover_bigphoto_click));

            if (!UtilsCollections.isEmpty(mPhotoInfoList)) {
                for (int i = 0; i < mPhotoInfoList.size(); i++) {
                    // Server positions are strings, so the int slot is turned into a string before
                    // comparing; only the first match opens.
                    if (TextUtils.equals(position + "", mPhotoInfoList.get(i).getPhotoPosition())) {
                        Intent intent = new Intent(getContext(), ShowImagePageFragment.class);
                        intent.putExtra("bitmapUrl", mPhotoInfoList.get(i).getPhotoUrl());
                        NaviEngine.doJumpForward(mActivity, intent);

                        break;
                    }
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The event is logged for every result, including the one from the order detail screen
        // opened with REQ_CODE.
        addClickEvent(mActivity, "DEALER_SENDOVER_USEPHOTO_CLICK", "", "", getString(R.string.dealer_sendover_usephoto_click));

        if (mTakeCropPhoto != null) {
            // TakeCropPhoto handles the camera and crop results itself and calls addPhoto with the
            // final bitmap.
            mTakeCropPhoto.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (null != mTipHelper) {
            mTipHelper.destroy();
        }

        // The watermark is recycled only if it is still live, because recycling an already
        // recycled bitmap is not needed.
        if (null != mWaterMark && !mWaterMark.isRecycled()) {
            mWaterMark.recycle();
        }

        mPhotoInfoList.clear();
        mPhotoInfoList = null;
        mPresenter.onDestroy();
        // LocalBroadcastManager removes every registration of this receiver at once, so repeated
        // startLocationObtain calls are all undone here.
        LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(mReceiver);
    }

    /**
     * Can run several times (at setup and whenever a location is missing); each call registers the
     * receiver again and restarts the location service.
     */
    private void startLocationObtain() {
        IntentFilter it = new IntentFilter();
        it.addAction("LOCATION_UPDATED");
        LocalBroadcastManager.getInstance(mActivity).registerReceiver(mReceiver, it);
        BaiduMapHelper.startLocationService(mActivity);
    }

    /**
     * Copies the latest fix into mLat/mLon on each "LOCATION_UPDATED" broadcast; if the helper
     * reports no fix yet, the old values are kept.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }

            if (TextUtils.equals("LOCATION_UPDATED", intent.getAction())) {
                if (BaiduMapHelper.isGetted()) {
                    mLat = BaiduMapHelper.getLatitude() + "";
                    mLon = BaiduMapHelper.getLongitude() + "";
                }

                WinLog.t(TAG, mLon + " " + mLat);
            }
        }
    };

    /**
     * Replaces the list built in initFragment with the response's list; showPhoto reads it once
     * getOrderPhotoDone arrives.
     */
    @Override
    public void getOrderPhotoSuccess(M1407Response response) {
        mPhotoInfoList = response.getPhotoList();
    }

    /**
     * Photos are shown only while the fragment is still attached, since showPhoto reads resources
     * and updates views.
     */
    @Override
    public void getOrderPhotoDone() {
        if (isAdded()) {
            showPhoto();
        }
    }
}
