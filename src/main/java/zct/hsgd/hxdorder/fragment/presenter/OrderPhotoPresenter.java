package zct.hsgd.hxdorder.fragment.presenter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.io.ByteArrayOutputStream;

import zct.hsgd.component.protocol.p14xx.WinProtocolOrderPhoto;
import zct.hsgd.component.protocol.p14xx.model.M1407Response;
import zct.hsgd.hxdorder.R;
import zct.hsgd.hxdorder.fragment.impl.IOrderPhotoImpl;
import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.protocol.IOnResultCallback;
import zct.hsgd.winbase.protocol.datemodel.ErrorInfoConstants;
import zct.hsgd.winbase.utils.UtilsBitmap;
import zct.hsgd.winbase.utils.UtilsGson;
import zct.hsgd.winbase.winif.IMallCallback;
import zct.hsgd.wincrm.frame.common.task.OrderPhotoUploadTask;
import zct.hsgd.wincrm.frame.common.task.WinPhotoInfoEntity;

/**
 * The delivery photo screen's work: the server's photos of the order, the order status check
 * before a photo, the watermark, time and place drawn on a photo, and saving or uploading it.
 */
public class OrderPhotoPresenter {
    private final Activity mActivity;
    private IOrderPhotoImpl mView;

    public OrderPhotoPresenter(Activity activity, IOrderPhotoImpl view) {
        mActivity = activity;
        mView = view;
    }

    /**
     * The photos the server holds for the order (of one slot when position is given); the screen
     * is told the answer, then that the request is done.
     */
    public void getOrderPhoto(String orderNo, String position) {
        send(WinProtocolOrderPhoto.PID_PHOTOS, WinProtocolOrderPhoto.PATH_PHOTOS,
                WinProtocolOrderPhoto.body("orderNo", orderNo, "photoPosition", position), new IOnResultCallback() {
                    @Override
                    public void onProtocolResult(int type, Response response, String message) {
                        if (mView == null) {
                            return;
                        }
                        if (response.mError == 0) {
                            M1407Response model = UtilsGson.parseJsonWithGson(response.mContent, M1407Response.class);
                            if (model != null) {
                                mView.getOrderPhotoSuccess(model);
                            }
                        } else {
                            WinToast.show(mActivity, ErrorInfoConstants.getErrMsg(response.mError));
                        }
                        mView.getOrderPhotoDone();
                    }
                });
    }

    /**
     * Whether the order may be photographed here and now: succeeds with the order's status.
     */
    public void getOrderStatus(String orderNo, String lat, String lon, final IMallCallback<String> callback) {
        send(WinProtocolOrderPhoto.PID_STATUS, WinProtocolOrderPhoto.PATH_STATUS,
                WinProtocolOrderPhoto.body("orderNo", orderNo, "latitude", lat, "longitude", lon), new IOnResultCallback() {
                    @Override
                    public void onProtocolResult(int type, Response response, String message) {
                        if (mView == null) {
                            return;
                        }
                        if (response.mError == 0) {
                            callback.onSucc(response.mContent, response.mContent);
                        } else {
                            callback.onFail(response.mError, message, response.mContent);
                        }
                    }
                });
    }

    /**
     * The place written on a photo.
     */
    public String getLocationStr(String lat, String lon) {
        return mActivity.getString(R.string.dealer_photo_location, lat, lon);
    }

    /**
     * The photo with the watermark in its bottom right corner, or null without a photo.
     */
    public Bitmap createWaterMaskImage(Bitmap src, Bitmap waterMark) {
        if (src == null) {
            return null;
        }
        Bitmap result = src.copy(Bitmap.Config.ARGB_8888, true);
        if (waterMark != null) {
            new Canvas(result).drawBitmap(waterMark, result.getWidth() - waterMark.getWidth(),
                    result.getHeight() - waterMark.getHeight(), null);
        }
        return result;
    }

    /**
     * The photo with the time and, under it, the place written in its bottom left corner, or null
     * without a photo.
     */
    public Bitmap drawTextToBitmap(Context context, Bitmap bitmap, String time, String location) {
        if (bitmap == null) {
            return null;
        }
        Bitmap result = bitmap.isMutable() ? bitmap : bitmap.copy(Bitmap.Config.ARGB_8888, true);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTextSize(context.getResources().getDisplayMetrics().density * 12);
        Canvas canvas = new Canvas(result);
        float line = paint.getTextSize() * 1.2f;
        canvas.drawText(time, line / 2, result.getHeight() - line * 1.5f, paint);
        canvas.drawText(location, line / 2, result.getHeight() - line / 2, paint);
        return result;
    }

    public boolean saveFile(Bitmap bitmap, String path, String name) {
        return UtilsBitmap.saveBitmap(bitmap, path, name);
    }

    /**
     * Uploads the photo at once (instead of storing it on the phone); a failure is told.
     */
    public void uploadPhoto(WinPhotoInfoEntity photo, Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        WinProtocolOrderPhoto protocol = OrderPhotoUploadTask.upload(mActivity, photo, out.toByteArray());
        protocol.setCallback(new IOnResultCallback() {
            @Override
            public void onProtocolResult(int type, Response response, String message) {
                if (response.mError != 0) {
                    WinToast.show(mActivity, mActivity.getString(R.string.dealer_order_photo_fail));
                }
            }
        });
        protocol.sendRequest(true);
    }

    public void onDestroy() {
        mView = null;
    }

    private void send(int pid, String path, org.json.JSONObject body, IOnResultCallback callback) {
        WinProtocolOrderPhoto protocol = new WinProtocolOrderPhoto(mActivity, pid, path, body);
        protocol.setCallback(callback);
        protocol.sendRequest(true);
    }
}
