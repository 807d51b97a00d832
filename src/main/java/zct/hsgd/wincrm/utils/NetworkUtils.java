/*
 * Static helpers for network code, each working on its own with no shared state. inStreamToByte
 * reads a whole InputStream into a byte array, getErrorResponseData builds a ResponseData error
 * whose message comes from a string resource with an optional bracketed prefix, and
 * getContentLength asks a download server for a remote file's length. getContentLength runs its
 * Retrofit call synchronously, so it blocks the calling thread until the response arrives or
 * fails.
 */
package zct.hsgd.wincrm.utils;

import android.net.Uri;
import android.support.annotation.StringRes;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import okhttp3.ResponseBody;

import retrofit2.Response;

import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.libadapter.newframe.ResponseData;
import zct.hsgd.winbase.winlog.WinLog;
import zct.hsgd.wincrm.api.RetrofitUtils;

public class NetworkUtils {
    public static byte[] inStreamToByte(InputStream is) {
        // A null stream gives null, the same result as a read failure, so callers cannot tell the
        // two apart.
        if(null==is) {
            return null;
        }
        BufferedInputStream bom;
        try {
            bom = new BufferedInputStream(is);
            ByteArrayOutputStream bout = new ByteArrayOutputStream();
            int nLen ;
            // The buffer is at least one byte long, because a zero-length read returns 0 rather
            // than -1 and the loop below would never end.
            byte[] byArray = new byte[Math.max(is.available(), 1)];
            while ((nLen = bom.read(byArray, 0, byArray.length)) != -1) {
                bout.write(byArray, 0, nLen);
            }
            return bout.toByteArray();
        }
        catch (Exception  e) {
            WinLog.t(e);
            return null;
        }
    }

    public static ResponseData getErrorResponseData(int subCode, @StringRes int resId, String... domain) {
        ResponseData errorResponse = new ResponseData<>();
        errorResponse.setSubCode(subCode);
        // Only the first domain argument is used; for example, "pay" gives "[pay]" followed by the
        // resource text, and no argument gives the bare text.
        String pre = domain.length > 0 ? "[" + domain[0] + "]" : "";
        String msg = pre + WinBase.getApplication().getResources().getString(resId);
        errorResponse.setSubMessage(msg);
        return errorResponse;
    }

    public static long getContentLength(String fileUrl) {
        Uri uri = Uri.parse(fileUrl);
        String baseUrl = uri.getScheme() + "://" + uri.getAuthority() + "/";
        String url = uri.getPath();
        final retrofit2.Call<ResponseBody> callBack = RetrofitUtils.getDownloadServer(baseUrl, 0, 0)
                .downloadFileWithDynamicUrlSync(url);

        try {
            Response<ResponseBody> response = callBack.execute();
            ResponseBody body = response.body();
            try {
                if (response.isSuccessful()) {
                    // OkHttp reports -1 here when the server sends no length.
                    return body.contentLength();
                }
            } finally {
                if (body != null) {
                    body.close();
                }
            }
        } catch (Exception e) {
            WinLog.e(e);
        }
        // Zero is returned for a non-success status, a thrown exception, or a failed request.
        return 0;
    }
}
