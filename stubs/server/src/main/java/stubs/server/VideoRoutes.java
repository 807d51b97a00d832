// The stand-in for the app's server: short videos (protocols 2101-2117: details, like, collect,
// follow, share, comments, red packet, coupons, dealers, cart reward, music, topics, stickers,
// publishing), the older players' protocols (286-289, 884, 499: videos, comments, likes, nick
// names, event logs) and the stand-in for the video cloud's upload (vod/security/v1/upload).
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.util.Map;

import stubs.server.StandInServer.ApiError;
import stubs.server.StandInServer.Route;

import static stubs.server.State.array;
import static stubs.server.State.object;

/**
 * State: "videos" (each with its counts, likedBy/collectedBy phones, redPacket, coupons, products),
 * "videoComments" {videoId: [comment]}, "videoFollows" {phone: [{authorCode, mayCancel}]},
 * "videoRewards" {action: bonus} paid once per user, action and video, "videoMusic",
 * "videoTopics", "videoEffects". A video's file is an MP4 header of its durationSec, made on first
 * use, a track's likewise. Flags answered: "1" yes, "0" no, "2" the user's own video (no collect/follow).
 */
final class VideoRoutes {
    static final int CODE_NOT_FOUND = 699404;
    /** the reported video was not uploaded by this user */
    static final int CODE_UNKNOWN_UPLOAD = 699999;
    static final int CODE_BAD_SIGNATURE = 699401;

    private VideoRoutes() {
    }

    static void register(Map<String, Route> routes) {
        String base = "api-customer/api/video/";
        routes.put(base + "2101/v1/getVideoDetail", VideoRoutes::detail);
        routes.put(base + "2102/v1/shareVideo", VideoRoutes::share);
        routes.put(base + "2103/v1/operateFollow", VideoRoutes::follow);
        routes.put(base + "2104/v1/operateCollect", call -> mark(call, "collectedBy", "collectionNum", "collect"));
        routes.put(base + "2105/v1/operatePraise", call -> mark(call, "likedBy", "likeNum", "like"));
        routes.put(base + "2106/v1/getSignature", VideoRoutes::signature);
        routes.put(base + "2107/v1/commitComment", VideoRoutes::comment);
        routes.put(base + "2108/v1/replyComment", VideoRoutes::reply);
        routes.put(base + "2109/v1/getCommentList", call -> comments(call, video(call, "videoId")));
        routes.put(base + "2110/v1/getBonus", VideoRoutes::bonus);
        routes.put(base + "2111/v1/getCoupons", VideoRoutes::coupon);
        routes.put(base + "2112/v1/getDealerList", VideoRoutes::dealers);
        routes.put(base + "2113/v1/addShopCarReward", call -> new JsonPrimitive(reward(call, "cart", video(call, "videoId").get("id").getAsString())));
        routes.put(base + "2114/v1/getMusicList", VideoRoutes::music);
        routes.put(base + "2115/v1/getTopicList", call -> page(call, call.mState.array("videoTopics")));
        routes.put(base + "2116/v1/getSpecialEffects", call -> call.mState.array("videoEffects"));
        routes.put(base + "2117/v1/uploadVideo", VideoRoutes::uploaded);
        routes.put("vod/security/v1/upload", VideoRoutes::upload);
        String older = "api-customer/api/protocol/";
        routes.put(older + "286/v1/request", VideoRoutes::nextShortVideos);
        routes.put(older + "287/v1/request", call -> older(call, video(call, "videoId")));
        routes.put(older + "288/v1/request", VideoRoutes::answerTimes);
        routes.put(older + "289/v1/request", VideoRoutes::commentsOrNickName);
        routes.put(older + "884/v1/request", VideoRoutes::likeOrComment);
        routes.put(older + "499/v1/request", VideoRoutes::eventLog);
    }

    private static String phone(Call call) {
        return call.mUser.get("phone").getAsString();
    }

    private static JsonObject video(Call call, String idKey) throws ApiError {
        String id = call.required(idKey);
        for (JsonElement video : call.mState.array("videos")) {
            if (video.getAsJsonObject().get("id").getAsString().equals(id)) {
                return video.getAsJsonObject();
            }
        }
        throw new ApiError(CODE_NOT_FOUND, "视频不存在");
    }

    private static boolean own(Call call, JsonObject video) {
        return video.get("authorCode").getAsString().equals(call.mUser.get("userId").getAsString());
    }

    private static JsonObject followOf(Call call, String authorCode) {
        for (JsonElement follow : array(object(call.mState.data(), "videoFollows"), phone(call))) {
            if (follow.getAsJsonObject().get("authorCode").getAsString().equals(authorCode)) {
                return follow.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * The bonus of the action for the video the first time this user does it there, else "0".
     */
    private static String reward(Call call, String action, String videoId) {
        JsonArray done = array(object(call.mState.data(), "videoRewarded"), phone(call));
        JsonPrimitive key = new JsonPrimitive(action + ":" + videoId);
        JsonElement bonus = call.mState.data().getAsJsonObject("videoRewards").get(action);
        if (bonus == null || done.contains(key)) {
            return "0";
        }
        done.add(key);
        return bonus.getAsString();
    }

    /**
     * An MP4 header (ftyp + moov/mvhd) that gives the length, timescale 1000.
     */
    static byte[] mp4(long durationMs) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            out.writeInt(16);
            out.writeBytes("ftypisom");
            out.writeInt(512);
            out.writeInt(8 + 8 + 100);
            out.writeBytes("moov");
            out.writeInt(8 + 100);
            out.writeBytes("mvhd");
            out.writeInt(0);
            out.writeInt(0);
            out.writeInt(0);
            out.writeInt(1000);
            out.writeInt((int) durationMs);
            // The zero-filled rest of the movie header is followed by no track boxes and no media
            // data, so the served file carries only a length: a reader can take the duration from
            // it but finds nothing to play, unlike a real MP4 video.
            out.write(new byte[100 - 20]);
            return bytes.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JsonElement playUrl(Call call, JsonObject video) {
        if (!video.has("videoPlayUrl")) {
            video.addProperty("videoPlayUrl", "${server}" + call.mState.putFile(mp4(video.get("durationSec").getAsLong() * 1000), ".mp4"));
        }
        return video.get("videoPlayUrl");
    }

    private static JsonElement detail(Call call) throws ApiError {
        JsonObject video = video(call, "id");
        playUrl(call, video);
        JsonObject data = new JsonObject();
        for (String key : new String[]{"id", "videoName", "videoPlayUrl", "videoImg", "authorCode", "authorHeadImg",
                "gifTime", "gifUrl", "shareUrl", "videoProduct", "recommendList"}) {
            data.add(key, video.get(key));
        }
        data.addProperty("videoDuration", video.get("durationSec").getAsString());
        data.addProperty("videoLikeNum", video.get("likeNum").getAsString());
        data.addProperty("videoCollectionNum", video.get("collectionNum").getAsString());
        JsonPrimitive me = new JsonPrimitive(phone(call));
        boolean own = own(call, video);
        data.addProperty("videoIsLike", array(video, "likedBy").contains(me) ? "1" : "0");
        data.addProperty("videoIsCollection", own ? "2" : array(video, "collectedBy").contains(me) ? "1" : "0");
        JsonObject follow = followOf(call, video.get("authorCode").getAsString());
        data.addProperty("authorIsFollow", own ? "2" : follow != null ? "1" : "0");
        data.addProperty("myCancel", follow == null ? "1" : follow.get("mayCancel").getAsString());
        JsonPrimitive redPacket = new JsonPrimitive("red:" + video.get("id").getAsString());
        data.addProperty("videoIsReward", video.has("redPacket")
                && !array(object(call.mState.data(), "videoRewarded"), phone(call)).contains(redPacket) ? "1" : "0");
        data.add("couponsDetailPojo", video.has("coupons") ? video.get("coupons") : new JsonArray());
        data.add("musicPojo", find(call.mState.array("videoMusic"), "id", video.get("musicId")));
        data.add("topicpojo", find(call.mState.array("videoTopics"), "topicId", video.get("topicId")));
        return data;
    }

    private static JsonElement find(JsonArray list, String key, JsonElement value) {
        for (JsonElement element : list) {
            if (value != null && element.getAsJsonObject().get(key).equals(value)) {
                return element;
            }
        }
        return null;
    }

    private static JsonElement share(Call call) throws ApiError {
        JsonObject video = video(call, "videoId");
        video.addProperty("shareNum", (video.has("shareNum") ? video.get("shareNum").getAsInt() : 0) + 1);
        return new JsonPrimitive("");
    }

    /**
     * flag "1" adds the user to the video's list (likedBy/collectedBy) and counts it, "2" takes it
     * back; the answer is the bonus paid for the action.
     */
    private static JsonElement mark(Call call, String listKey, String countKey, String action) throws ApiError {
        JsonObject video = video(call, "videoId");
        boolean add = "1".equals(call.required("flag"));
        if ("collect".equals(action) && own(call, video)) {
            throw new ApiError(Call.CODE_BAD_REQUEST, "不能收藏自己的视频");
        }
        JsonArray list = array(video, listKey);
        JsonPrimitive me = new JsonPrimitive(phone(call));
        if (add != list.contains(me)) {
            if (add) {
                list.add(me);
            } else {
                list.remove(me);
            }
            video.addProperty(countKey, video.get(countKey).getAsInt() + (add ? 1 : -1));
        }
        return new JsonPrimitive(add ? reward(call, action, video.get("id").getAsString()) : "0");
    }

    private static JsonElement follow(Call call) throws ApiError {
        JsonObject video = video(call, "videoId");
        String author = call.required("followUserCode");
        if (own(call, video) && author.equals(video.get("authorCode").getAsString())) {
            throw new ApiError(Call.CODE_BAD_REQUEST, "不能关注自己");
        }
        JsonObject follow = followOf(call, author);
        if ("1".equals(call.required("flag"))) {
            if (follow == null) {
                follow = new JsonObject();
                follow.addProperty("authorCode", author);
                follow.addProperty("mayCancel", "1".equals(call.str("recommendFollow")) ? "0" : "1");
                array(object(call.mState.data(), "videoFollows"), phone(call)).add(follow);
            }
            return new JsonPrimitive(reward(call, "follow", video.get("id").getAsString()));
        }
        if (follow != null) {
            if ("0".equals(follow.get("mayCancel").getAsString())) {
                throw new ApiError(Call.CODE_BAD_REQUEST, "不能取消关注");
            }
            array(object(call.mState.data(), "videoFollows"), phone(call)).remove(follow);
        }
        return new JsonPrimitive("0");
    }

    private static JsonElement signature(Call call) {
        String signature = new BigInteger(64, new java.security.SecureRandom()).toString(16);
        object(call.mState.data(), "videoSignatures").addProperty(signature, phone(call));
        return new JsonPrimitive(signature);
    }

    private static String nickName(Call call) {
        JsonElement chosen = object(call.mState.data(), "videoNickNames").get(phone(call));
        if (chosen != null) {
            return chosen.getAsString();
        }
        JsonObject store = AccountRoutes.store(call.mUser);
        return store != null && store.has("shopkeeper") ? store.get("shopkeeper").getAsString() : phone(call);
    }

    private static JsonArray comments(Call call, JsonObject video) {
        return array(object(call.mState.data(), "videoComments"), video.get("id").getAsString());
    }

    private static JsonElement comment(Call call) throws ApiError {
        JsonObject video = video(call, "videoId");
        JsonArray list = comments(call, video);
        JsonObject comment = new JsonObject();
        comment.addProperty("id", video.get("id").getAsString() + "-" + (list.size() + 1));
        comment.addProperty("videoId", video.get("id").getAsString());
        comment.addProperty("userNickName", nickName(call));
        comment.addProperty("content", call.required("content"));
        comment.addProperty("displayTime", call.required("displayTime"));
        comment.add("replyCommentList", new JsonArray());
        list.add(comment);
        JsonObject back = new JsonObject();
        back.add("id", comment.get("id"));
        back.add("nickName", comment.get("userNickName"));
        back.addProperty("bonus", reward(call, "comment", video.get("id").getAsString()));
        return back;
    }

    private static JsonElement reply(Call call) throws ApiError {
        JsonObject video = video(call, "videoId");
        JsonObject comment = (JsonObject) find(comments(call, video), "id", new JsonPrimitive(call.required("commentId")));
        if (comment == null) {
            throw new ApiError(CODE_NOT_FOUND, "评论不存在");
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("replyPeople", nickName(call));
        reply.addProperty("replyComment", call.required("replyContent"));
        comment.getAsJsonArray("replyCommentList").add(reply);
        return new JsonPrimitive(nickName(call));
    }

    /**
     * Each user opens a video's red packet once, while it has packets left.
     */
    private static JsonElement bonus(Call call) throws ApiError {
        JsonObject video = video(call, "videoId");
        JsonObject data = new JsonObject();
        data.addProperty("bounsNum", "0");
        JsonObject packet = video.getAsJsonObject("redPacket");
        JsonArray done = array(object(call.mState.data(), "videoRewarded"), phone(call));
        JsonPrimitive key = new JsonPrimitive("red:" + video.get("id").getAsString());
        if (packet != null && !done.contains(key) && packet.get("remaining").getAsInt() > 0) {
            packet.addProperty("remaining", packet.get("remaining").getAsInt() - 1);
            done.add(key);
            data.add("bounsNum", packet.get("amount"));
        }
        return data;
    }

    /**
     * A coupon window's coupon, once per user, while some are left.
     */
    private static JsonElement coupon(Call call) throws ApiError {
        JsonObject video = video(call, "videoId");
        JsonObject coupon = (JsonObject) find(array(video, "coupons"), "id", new JsonPrimitive(call.required("id")));
        JsonObject data = new JsonObject();
        data.addProperty("status", "0");
        if (coupon == null || !coupon.get("couponId").getAsString().equals(call.str("couponId"))) {
            data.addProperty("des", "优惠券不存在");
        } else if (array(coupon, "takenBy").contains(new JsonPrimitive(phone(call)))) {
            data.addProperty("des", "您已领取过该优惠券");
        } else if (coupon.get("remaining").getAsInt() <= 0) {
            data.addProperty("des", "优惠券已领完");
        } else {
            coupon.addProperty("remaining", coupon.get("remaining").getAsInt() - 1);
            array(coupon, "takenBy").add(phone(call));
            data.addProperty("status", "1");
            data.addProperty("des", coupon.get("couponName").getAsString());
        }
        return data;
    }

    private static JsonElement dealers(Call call) throws ApiError {
        String prodId = call.required("prodId");
        for (JsonElement element : call.mState.array("videos")) {
            JsonObject video = element.getAsJsonObject();
            JsonArray products = array(video, "recommendList").deepCopy();
            if (video.has("videoProduct")) {
                products.add(video.get("videoProduct"));
            }
            JsonObject product = (JsonObject) find(products, "prodId", new JsonPrimitive(prodId));
            if (product != null) {
                JsonObject data = new JsonObject();
                data.add("brandCode", product.get("brandCode"));
                data.addProperty("prodId", prodId);
                data.add("dealerList", product.get("dealers"));
                return data;
            }
        }
        throw new ApiError(CODE_NOT_FOUND, "商品不存在");
    }

    /**
     * recommend "1": the recommended tracks only; musicName: those whose name holds it. A track's
     * file (an MP4 audio header of its durationSec) is made on first use.
     */
    private static JsonElement music(Call call) {
        JsonArray all = new JsonArray();
        String name = call.str("musicName");
        boolean recommended = "1".equals(call.str("recommend"));
        for (JsonElement element : call.mState.array("videoMusic")) {
            JsonObject music = element.getAsJsonObject();
            if (!music.has("musicUrl")) {
                music.addProperty("musicUrl", "${server}"
                        + call.mState.putFile(mp4(music.get("durationSec").getAsLong() * 1000), ".m4a"));
            }
            if ((!recommended || "1".equals(music.get("recommend").getAsString()))
                    && (name == null || music.get("musicName").getAsString().contains(name))) {
                all.add(music);
            }
        }
        JsonObject data = new JsonObject();
        data.add("musicPojoList", page(call, all));
        return data;
    }

    /**
     * Page pageNo (from 1) of pageSize entries; all of them for a pageSize of 0.
     */
    private static JsonArray page(Call call, JsonArray all) {
        int pageSize = call.integer("pageSize", 10);
        return pageSize <= 0 ? all : Call.slice(all.asList(), Math.max(1, call.integer("pageNo", 1)), pageSize);
    }

    /**
     * The video cloud's upload: a signature the server issued, good once, and the files "video"
     * (and "cover"); answers the new cloud video's id and addresses.
     */
    private static JsonElement upload(Call call) throws ApiError {
        JsonObject signatures = object(call.mState.data(), "videoSignatures");
        String signature = call.str("signature");
        byte[] video = file(call, "video");
        if (signature == null || !signatures.has(signature)) {
            throw new ApiError(CODE_BAD_SIGNATURE, "签名无效");
        }
        if (video == null || video.length == 0) {
            throw new ApiError(Call.CODE_BAD_REQUEST, "缺少视频文件");
        }
        String phone = signatures.remove(signature).getAsString();
        JsonObject uploads = object(call.mState.data(), "vodUploads");
        JsonObject data = new JsonObject();
        data.addProperty("videoId", "vod" + (uploads.size() + 1));
        data.addProperty("videoURL", call.mBase + call.mState.putFile(video, ".mp4"));
        byte[] cover = file(call, "cover");
        data.addProperty("coverURL", cover == null ? "" : call.mBase + call.mState.putFile(cover));
        JsonObject upload = data.deepCopy();
        upload.addProperty("phone", phone);
        uploads.add(data.get("videoId").getAsString(), upload);
        return data;
    }

    /**
     * The multipart file sent under this name (the app names the file after its part).
     */
    private static byte[] file(Call call, String name) {
        for (Map.Entry<String, byte[]> file : call.mFiles.entrySet()) {
            if (file.getKey().equals(name) || file.getKey().startsWith(name + ".")) {
                return file.getValue();
            }
        }
        return null;
    }

    /**
     * The app's report of an upload. A successful one for a cloud video this user uploaded is
     * listed as a new video; the first one earns the upload bonus.
     */
    private static JsonElement uploaded(Call call) throws ApiError {
        if (!"0".equals(call.str("retCode"))) {
            throw new ApiError(Call.CODE_BAD_REQUEST, "上传失败：" + call.str("descMsg"));
        }
        JsonObject upload = object(call.mState.data(), "vodUploads").getAsJsonObject(String.valueOf(call.str("demandId")));
        if (upload == null || !upload.get("phone").getAsString().equals(phone(call)) || upload.has("listed")) {
            throw new ApiError(CODE_UNKNOWN_UPLOAD, "视频不存在或已发布");
        }
        upload.addProperty("listed", true);
        JsonArray videos = call.mState.array("videos");
        JsonObject video = new JsonObject();
        video.addProperty("id", String.valueOf(videos.size() + 1));
        video.addProperty("videoName", call.required("videoName"));
        video.add("videoPlayUrl", upload.get("videoURL"));
        video.add("videoImg", upload.get("coverURL"));
        video.addProperty("durationSec", call.integer("videoDuration", 0));
        video.add("authorCode", call.mUser.get("userId"));
        video.addProperty("authorHeadImg", "");
        video.addProperty("musicId", call.str("musicId"));
        video.addProperty("topicId", call.str("topicId"));
        video.addProperty("likeNum", 0);
        video.addProperty("collectionNum", 0);
        video.addProperty("shareUrl", "${server}share/video/" + video.get("id").getAsString());
        videos.add(video);
        String bonus = reward(call, "upload", "");
        JsonObject data = new JsonObject();
        data.addProperty("isReward", "0".equals(bonus) ? "0" : "1");
        data.addProperty("bonus", bonus);
        return data;
    }

    // The older players (protocols 286-289, 884, 499). "videoEventLogs" holds the logged events
    // (each play log is a play record); "videoNickNames" {phone: name} the names users comment under.

    /**
     * A video as the older players take it (M286Response): lengths in ms, the plays logged so far.
     */
    private static JsonElement older(Call call, JsonObject video) {
        JsonObject data = new JsonObject();
        String id = video.get("id").getAsString();
        data.addProperty("videoId", id);
        data.add("videoName", video.get("videoName"));
        data.add("videoUrl", playUrl(call, video));
        data.addProperty("videoPlayTime", video.get("durationSec").getAsLong() * 1000);
        data.addProperty("videoCountDownTime", video.get("durationSec").getAsLong() * 1000);
        data.add("videoCoverUrl", video.get("videoImg"));
        int plays = 0;
        for (JsonElement log : array(call.mState.data(), "videoEventLogs")) {
            if ("VIDEO_PLAY_LOG".equals(log.getAsJsonObject().get("logType").getAsString())
                    && id.equals(log.getAsJsonObject().get("videoId").getAsString())) {
                plays++;
            }
        }
        data.addProperty("mTotal", String.valueOf(plays));
        data.addProperty("pointTimes", video.get("likeNum").getAsString());
        data.add("mShareContent", video.get("videoName"));
        data.add("mShareFriendTitle", video.get("videoName"));
        data.add("mShareGroupTitle", video.get("videoName"));
        data.add("mShareUrl", video.get("shareUrl"));
        data.add("mShareImageUrl", video.get("videoImg"));
        return data;
    }

    /**
     * The videos after this one, wrapping round to the first.
     */
    private static JsonElement nextShortVideos(Call call) throws ApiError {
        JsonArray videos = call.mState.array("videos");
        JsonObject video = video(call, "videoId");
        int at = 0;
        while (videos.get(at) != video) {
            at++;
        }
        JsonArray list = new JsonArray();
        for (int i = 1; i < videos.size(); i++) {
            list.add(older(call, videos.get((at + i) % videos.size()).getAsJsonObject()));
        }
        return list;
    }

    /**
     * Logs an event of a video; a play log ("VIDEO_PLAY_LOG") is a play record and answers its id,
     * a share log also counts the share.
     */
    private static JsonElement eventLog(Call call) throws ApiError {
        JsonObject video = video(call, "videoId");
        JsonArray logs = array(call.mState.data(), "videoEventLogs");
        JsonObject log = new JsonObject();
        log.addProperty("id", "play-" + (logs.size() + 1));
        log.addProperty("logType", call.required("logType"));
        log.add("videoId", video.get("id"));
        log.addProperty("videoType", call.str("videoType"));
        log.addProperty("customerId", call.str("customerId"));
        log.addProperty("remoteIp", call.str("remoteIp"));
        log.addProperty("phone", phone(call));
        logs.add(log);
        if ("VIDEO_SHARE_LOG".equals(call.str("logType"))) {
            video.addProperty("shareNum", (video.has("shareNum") ? video.get("shareNum").getAsInt() : 0) + 1);
        }
        JsonObject data = new JsonObject();
        data.add("playRecordId", log.get("id"));
        return data;
    }

    /**
     * At the end of a play: a quiz chance when the video has a quiz, and the video's coupon for
     * watching to the end, once per user while some are left.
     */
    private static JsonElement answerTimes(Call call) throws ApiError {
        JsonObject video = video(call, "videoId");
        JsonObject record = (JsonObject) find(array(call.mState.data(), "videoEventLogs"), "id",
                new JsonPrimitive(call.required("playRecordId")));
        if (record == null || !record.get("phone").getAsString().equals(phone(call))
                || !record.get("videoId").equals(video.get("id"))) {
            throw new ApiError(CODE_NOT_FOUND, "播放记录不存在");
        }
        JsonObject data = new JsonObject();
        JsonObject quiz = video.getAsJsonObject("quiz");
        data.addProperty("result", quiz == null ? "0" : "1");
        data.addProperty("treeCode", quiz == null ? "" : quiz.get("treeCode").getAsString());
        data.addProperty("isSend", "0");
        data.addProperty("title", "");
        JsonObject coupon = video.getAsJsonObject("playEndCoupon");
        JsonPrimitive me = new JsonPrimitive(phone(call));
        if (coupon != null && coupon.get("remaining").getAsInt() > 0 && !array(coupon, "takenBy").contains(me)) {
            coupon.addProperty("remaining", coupon.get("remaining").getAsInt() - 1);
            array(coupon, "takenBy").add(me);
            data.addProperty("isSend", "1");
            data.add("title", coupon.get("title"));
        }
        return data;
    }

    /**
     * With a nickName, saves it as the name the user comments under; else the video's comments
     * (those of showTime when given) as M289Response, each with its first reply.
     */
    private static JsonElement commentsOrNickName(Call call) throws ApiError {
        JsonObject video = video(call, "videoId");
        String nickName = call.str("nickName");
        if (nickName != null) {
            if (nickName.trim().isEmpty()) {
                throw new ApiError(Call.CODE_BAD_REQUEST, "昵称不能为空");
            }
            object(call.mState.data(), "videoNickNames").addProperty(phone(call), nickName);
            return new JsonPrimitive("");
        }
        String showTime = call.str("showTime");
        JsonArray list = new JsonArray();
        for (JsonElement element : comments(call, video)) {
            JsonObject comment = element.getAsJsonObject();
            if (showTime != null && !showTime.equals(comment.get("displayTime").getAsString())) {
                continue;
            }
            JsonObject row = new JsonObject();
            row.addProperty("showtTime", comment.get("displayTime").getAsInt());
            row.add("fristName", comment.get("userNickName"));
            row.addProperty("secondName", "");
            row.add("showContent", comment.get("content"));
            row.addProperty("contentType", "0");
            JsonArray replies = array(comment, "replyCommentList");
            if (replies.size() > 0) {
                row.add("replyPerson", replies.get(0).getAsJsonObject().get("replyPeople"));
                row.add("replyContent", replies.get(0).getAsJsonObject().get("replyComment"));
            }
            list.add(row);
        }
        return list;
    }

    /**
     * No content: the user likes the video (once); else a comment at showTime. Answers the like
     * count.
     */
    private static JsonElement likeOrComment(Call call) throws ApiError {
        JsonObject video = video(call, "videoId");
        String content = call.str("content");
        if (content == null) {
            JsonArray likedBy = array(video, "likedBy");
            JsonPrimitive me = new JsonPrimitive(phone(call));
            if (!likedBy.contains(me)) {
                likedBy.add(me);
                video.addProperty("likeNum", video.get("likeNum").getAsInt() + 1);
            }
        } else {
            JsonArray list = comments(call, video);
            JsonObject comment = new JsonObject();
            comment.addProperty("id", video.get("id").getAsString() + "-" + (list.size() + 1));
            comment.add("videoId", video.get("id"));
            comment.addProperty("userNickName", nickName(call));
            comment.addProperty("content", content);
            comment.addProperty("displayTime", call.required("showTime"));
            comment.add("replyCommentList", new JsonArray());
            list.add(comment);
        }
        JsonObject data = new JsonObject();
        data.add("pointTimes", video.get("likeNum"));
        return data;
    }
}
