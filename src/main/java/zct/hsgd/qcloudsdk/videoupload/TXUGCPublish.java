/*
 * Checks the upload parameters, reads the video and the optional cover fully into memory, and
 * posts them with the signature as one multipart request through WinParserHelper.send to the
 * navigation server's upload path. Each start and each cancel raises the generation counter
 * mPublishing. A callback whose generation no longer matches drops its answer, and that is how
 * canclePublish silences a running upload. mRunning refuses a second start until the answer or a
 * cancel arrives. The static result() turns the server's JSON answer into a TXPublishResult.
 */
package zct.hsgd.qcloudsdk.videoupload;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.HashMap;

import zct.hsgd.winbase.libadapter.newframe.WinParserHelper;
import zct.hsgd.winbase.parser.NaviHelper;

/**
 * Uploads one video and its cover with the signature the server issued, and tells the listener on
 * the main thread: the bytes sent, then the result with the video's id and addresses. A bad
 * parameter or a refused or failed upload is a result with a non-zero retCode.
 */
public class TXUGCPublish {
    public static final int ERR_INVALID_PARAM = 1001;
    public static final int ERR_UPLOAD = 1002;
    private static final String UPLOAD_PATH = "vod/security/v1/upload";

    private TXUGCPublishTypeDef.ITXVideoPublishListener mListener;
    /**
     * Generation of the newest upload; it is raised by every start and every cancel, so only the
     * newest callback may report.
     */
    private int mPublishing;
    /**
     * Set from the send until the answer or a cancel; while it is set, publishVideo returns -1
     * without touching anything.
     */
    private boolean mRunning;

    public TXUGCPublish(Context context) {
    }

    public void setListener(TXUGCPublishTypeDef.ITXVideoPublishListener listener) {
        mListener = listener;
    }

    /**
     * @return 0 when the upload starts, -1 while another one runs
     */
    public int publishVideo(TXUGCPublishTypeDef.TXPublishParam param) {
        if (mRunning) {
            return -1;
        }
        // The listener and the generation are captured now, so a later setListener or a later
        // start does not reach this upload's callback.
        final TXUGCPublishTypeDef.ITXVideoPublishListener listener = mListener;
        final int publishing = ++mPublishing;
        // A null param or an empty path leaves video null, and the check below then fails before
        // param.signature is read.
        final File video = param == null || TextUtils.isEmpty(param.videoPath) ? null : new File(param.videoPath);
        HashMap<String, byte[]> files = new HashMap<>();
        String body;
        try {
            // A non-empty signature and an existing plain file are the preconditions; the cover is
            // optional and is skipped silently when missing.
            if (video == null || TextUtils.isEmpty(param.signature) || !video.isFile()) {
                throw new IOException("invalid signature or video file");
            }
            files.put("video", Files.readAllBytes(video.toPath()));
            if (!TextUtils.isEmpty(param.coverPath) && new File(param.coverPath).isFile()) {
                files.put("cover", Files.readAllBytes(new File(param.coverPath).toPath()));
            }
            // With files present, WinParserHelper sends this JSON as the multipart field "content"
            // next to the "video" and "cover" parts.
            body = new JSONObject().put("signature", param.signature).toString();
        } catch (IOException | JSONException e) {
            TXUGCPublishTypeDef.TXPublishResult result = new TXUGCPublishTypeDef.TXPublishResult();
            result.retCode = ERR_INVALID_PARAM;
            result.descMsg = e.getMessage();
            // Bad input is reported at once on the calling thread, before this method returns 0,
            // and mRunning stays false, so a new upload can start.
            listener.onPublishComplete(result);
            return 0;
        }
        // Set only after the files were read, so a failed read never blocks later uploads.
        mRunning = true;
        WinParserHelper.getWinParserHelper().send("POST", NaviHelper.getNavieAddress() + UPLOAD_PATH, body, files,
                new WinParserHelper.IRawCallback() {
                    @Override
                    public void onResult(String answer, String error) {
                        // A cancel or a newer start has moved mPublishing, so this stale answer is
                        // dropped and mRunning is left alone.
                        if (publishing != mPublishing) {
                            return;
                        }
                        mRunning = false;
                        TXUGCPublishTypeDef.TXPublishResult result = result(answer, error);
                        if (result.retCode == 0) {
                            // Progress is reported once, on success, as the whole file length for
                            // both values; the length is read from disk at this moment.
                            listener.onPublishProgress(video.length(), video.length());
                        }
                        listener.onPublishComplete(result);
                    }
                });
        return 0;
    }

    /**
     * Stops the running upload; its listener hears nothing more.
     */
    public void canclePublish() {
        mPublishing++;
        mRunning = false;
    }

    /**
     * Starts from ERR_UPLOAD with the transport error, so a null answer yields retCode 1002.
     * {"code":1,"data":{...}} gives 0 and the ids. A code of 0 or a missing code gives 1002. Code
     * 1 without data falls to the else branch and yields retCode 1.
     */
    private static TXUGCPublishTypeDef.TXPublishResult result(String answer, String error) {
        TXUGCPublishTypeDef.TXPublishResult result = new TXUGCPublishTypeDef.TXPublishResult();
        result.retCode = ERR_UPLOAD;
        result.descMsg = error;
        if (answer != null) {
            try {
                JSONObject json = new JSONObject(answer);
                result.descMsg = json.optString("message");
                JSONObject data = json.optJSONObject("data");
                if (json.optInt("code") == 1 && data != null) {
                    result.retCode = 0;
                    result.videoId = data.optString("videoId");
                    result.videoURL = data.optString("videoURL");
                    result.coverURL = data.optString("coverURL");
                } else {
                    // A missing "code" defaults to ERR_UPLOAD here, and an explicit 0 is mapped to
                    // ERR_UPLOAD below, so a failure never reads as success.
                    int code = json.optInt("code", ERR_UPLOAD);
                    result.retCode = code != 0 ? code : ERR_UPLOAD;
                }
            } catch (JSONException e) {
                result.descMsg = e.getMessage();
            }
        }
        return result;
    }
}
