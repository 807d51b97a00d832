package zct.hsgd.wincrm.frame.common.task;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import zct.hsgd.component.protocol.p14xx.WinProtocolOrderPhoto;
import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.protocol.IOnResultCallback;
import zct.hsgd.winbase.protocol.datemodel.ErrorInfoConstants;
import zct.hsgd.winbase.task.BackTask;
import zct.hsgd.winbase.winlog.WinLog;

/**
 * Uploads the delivery photos stored on the phone, in the background. Each uploaded photo leaves
 * the database and its file is deleted; one that fails stays for the next start.
 */
public class OrderPhotoUploadTask {
    private final WinPhotoInfoDbManager mDbManager = new WinPhotoInfoDbManager();

    /**
     * The upload of a photo's JPEG bytes with its order, slot, time and place.
     */
    public static WinProtocolOrderPhoto upload(Context context, WinPhotoInfoEntity photo, byte[] bytes) {
        return WinProtocolOrderPhoto.upload(context, WinProtocolOrderPhoto.body("orderNo", photo.orderId,
                "photoName", photo.photoName, "photoPosition", photo.photoPosition, "photoTime", photo.photoTime,
                "latitude", photo.latitude, "longitude", photo.longitude), bytes);
    }

    /**
     * @param showFailure whether a failed upload is told with a toast
     */
    public void start(final boolean showFailure) {
        new BackTask() {
            @Override
            public void onBack() {
                for (final WinPhotoInfoEntity photo : mDbManager.queryAllPhoto()) {
                    final File file = new File(photo.photoUri);
                    byte[] bytes;
                    try {
                        bytes = Files.readAllBytes(file.toPath());
                    } catch (IOException e) {
                        WinLog.e(e);
                        mDbManager.deletePhotoInfo(photo.photoName);
                        continue;
                    }
                    WinProtocolOrderPhoto protocol = upload(WinBase.getApplicationContext(), photo, bytes);
                    protocol.setCallback(new IOnResultCallback() {
                        @Override
                        public void onProtocolResult(int type, Response response, String message) {
                            if (response.mError == 0) {
                                mDbManager.deletePhotoInfo(photo.photoName);
                                file.delete();
                            } else if (showFailure) {
                                WinToast.show(WinBase.getApplicationContext(), ErrorInfoConstants.getErrMsg(response.mError));
                            }
                        }
                    });
                    protocol.sendRequest(true);
                }
            }
        }.start();
    }
}
