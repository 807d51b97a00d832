/*
 * Builds one protocol object per video request, fills its arguments and hands it to the private
 * send helper, which attaches a result callback and sends the request. The helper turns a
 * successful answer into the caller's type: the raw content text when the type is String,
 * otherwise a Gson parse against the given class or TypeToken type. A nonzero error code skips
 * parsing and goes to onFail. All methods are static and keep no fields, so no state is shared
 * between requests.
 */
package zct.hsgd.component.protocol.p2xx.manager;

import android.app.Activity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import zct.hsgd.component.protocol.p2xx.WinProtocol286;
import zct.hsgd.component.protocol.p2xx.WinProtocol287;
import zct.hsgd.component.protocol.p2xx.WinProtocol288;
import zct.hsgd.component.protocol.p2xx.WinProtocol289;
import zct.hsgd.component.protocol.p2xx.modle.M286Response;
import zct.hsgd.component.protocol.p2xx.modle.M289Response;
import zct.hsgd.component.protocol.p4xx.Winprotocol499;
import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.protocol.IOnResultCallback;
import zct.hsgd.winbase.protocol.WinProtocolBase;
import zct.hsgd.winbase.utils.UtilsNetwork;
import zct.hsgd.winbase.winif.IMallCallback;

/**
 * The older players' requests: the play log, a video, the short videos after one, its comments
 * and what a finished play earns. Each answers on the main thread with the parsed result and the
 * answer's JSON text.
 */
public class RequestOfVideoManager {

    /**
     * Passes an empty type, so Winprotocol499 still sends videoType as "": putOpt drops a value
     * only when it is null.
     */
    public static void postPlayVideoEvent(Activity activity, String userId, String videoId, IMallCallback<String> callback) {
        postPlayVideoEvent(activity, userId, videoId, "", callback);
    }

    /**
     * Logs that the user plays the video (type "1" a short video); the answer gives "playRecordId".
     */
    public static void postPlayVideoEvent(Activity activity, String userId, String videoId, String type,
                                          IMallCallback<String> callback) {
        Winprotocol499 protocol = new Winprotocol499(activity, "VIDEO_PLAY_LOG");
        protocol.setmVideoId(videoId);
        protocol.setmVideoType(type);
        protocol.setmCustomerId(userId);
        protocol.setmRemoteIp(UtilsNetwork.getPsdnIp());
        // String.class makes send return the raw content unparsed, and the caller reads
        // "playRecordId" from that text.
        send(protocol, String.class, callback);
    }

    public static void getVideosByVideoId(Activity activity, String userId, String videoId, IMallCallback<M286Response> callback) {
        send(new WinProtocol287(activity, userId, videoId), M286Response.class, callback);
    }

    public static void getShortVideoByVideoId(Activity activity, String userId, String videoId,
                                              IMallCallback<List<M286Response>> callback) {
        // The anonymous TypeToken subclass keeps the generic List<M286Response> type at run time,
        // which a class literal cannot express, so Gson builds a list of M286Response items.
        send(new WinProtocol286(activity, userId, videoId), new TypeToken<List<M286Response>>() {
        }.getType(), callback);
    }

    public static void getVideoCommentaries(Activity activity, String userId, String videoId, String showTime,
                                            IMallCallback<List<M289Response>> callback) {
        // The nick name is null, so putOpt leaves it out and the request only reads comments; a
        // null showTime is omitted the same way.
        send(new WinProtocol289(activity, userId, videoId, showTime, null), new TypeToken<List<M289Response>>() {
        }.getType(), callback);
    }

    public static void getAnswerTimes(Activity activity, String userId, String videoId, String playRecordId,
                                      IMallCallback<String> callback) {
        send(new WinProtocol288(activity, userId, videoId, playRecordId), String.class, callback);
    }

    /**
     * Nothing checks type against T: the caller must pass a type whose parse result is a T, or the
     * value handed to onSucc has the wrong class.
     */
    private static <T> void send(WinProtocolBase protocol, final Type type, final IMallCallback<T> callback) {
        protocol.setCallback(new IOnResultCallback() {
            @Override
            public void onProtocolResult(int requestId, Response response, String extJson) {
                // With a null callback the request is still sent; its answer is simply dropped.
                if (callback == null) {
                    return;
                }
                // Any nonzero mError counts as failure; onFail receives the code, extJson and the
                // raw content, with no parsing attempted.
                if (response.mError != 0) {
                    callback.onFail(response.mError, extJson, response.mContent);
                    return;
                }
                T result;
                // Class objects are unique, so a reference compare with String.class is enough;
                // the cast hands over the content without decoding it.
                if (type == String.class) {
                    result = (T) response.mContent;
                } else {
                    // A new Gson per answer; a null content makes fromJson return null, which is
                    // then passed on as the result.
                    result = new Gson().fromJson(response.mContent, type);
                }
                // The raw content goes along with the parsed value, so fields outside the model
                // stay readable.
                callback.onSucc(result, response.mContent);
            }
        });
        protocol.sendRequest(true);
    }
}
