// The stand-in for the app's server: chat. It also stands in for the IM server that the NetEase
// SDK stand-in (stubs/netease) talks to ("nim/security/" paths): sign-in with the user's
// neteaseAccid/neteaseToken, sending, and each account's inbox of messages not yet received.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

import stubs.server.StandInServer.ApiError;
import stubs.server.StandInServer.Route;

/**
 * Data: imTeams [{teamId, name, mute, members[]}]; imFriends {accid: [{account, name, mobile,
 * avatar, ext, addedAt, updatedAt, deletedAt?}]} (times "yyyy-MM-dd HH:mm:ss"); imInbox {accid:
 * [message]}, a message being {from, to, sessionType P2P|Team, msgType, content, attach?, ext?}.
 * Accounts compare without case. pushMsgs {phone: [{msgId, message, alertTime, pagetype, treedCode,
 * readed 0|1}]}, oldest first. chatCoupons {phone: [coupon with couponId, count, ...]} the store may
 * send; redPackages [{redPackageId, title, from, to, left, claimedBy[phone]}].
 */
public final class ChatRoutes {
    static final int CODE_IM_WRONG_TOKEN = 302;

    private ChatRoutes() {
    }

    static void register(Map<String, Route> routes) {
        routes.put("nim/security/login", ChatRoutes::login);
        routes.put("nim/security/send", ChatRoutes::send);
        routes.put("nim/security/receive", ChatRoutes::receive);
        routes.put("nim/security/user", ChatRoutes::user);
        routes.put("nim/security/createTeam", ChatRoutes::createTeam);
        routes.put("api-customer/api/im/1107/v1/getFriendList", ChatRoutes::friends);
        routes.put("api-customer/api/protocol/370/v1/request", ChatRoutes::pushBox);
        routes.put("api-customer/api/msg/371/v1/getMsgBox", ChatRoutes::msgBox);
        routes.put("api-customer/api/coupon/1101/v1/findSendCouponList", ChatRoutes::sendableCoupons);
        routes.put("api-customer/api/coupon/1103/v1/sendCoupon", ChatRoutes::sendCoupon);
        routes.put("api-customer/api/coupon/1102/v1/receiveCoupon", ChatRoutes::receiveCoupon);
    }

    private static JsonObject obj(State state, String key) {
        return State.object(state.data(), key);
    }

    private static JsonObject imUser(State state, String accid) {
        for (JsonElement u : state.array("users")) {
            JsonElement id = u.getAsJsonObject().get("neteaseAccid");
            if (id != null && id.getAsString().equalsIgnoreCase(accid)) {
                return u.getAsJsonObject();
            }
        }
        return null;
    }

    private static String signedIn(Call call) throws ApiError {
        String accid = call.required("accid");
        JsonObject user = imUser(call.mState, accid);
        if (user == null || !user.get("neteaseToken").getAsString().equals(call.str("token"))) {
            throw new ApiError(CODE_IM_WRONG_TOKEN, "帐号或密码错误");
        }
        return accid.toLowerCase();
    }

    private static JsonElement login(Call call) throws ApiError {
        String accid = signedIn(call);
        JsonArray teams = new JsonArray();
        for (JsonElement t : call.mState.array("imTeams")) {
            JsonObject team = t.getAsJsonObject();
            for (JsonElement member : team.getAsJsonArray("members")) {
                if (member.getAsString().equalsIgnoreCase(accid)) {
                    JsonObject out = new JsonObject();
                    out.add("teamId", team.get("teamId"));
                    out.add("name", team.get("name"));
                    out.add("mute", team.get("mute"));
                    teams.add(out);
                }
            }
        }
        JsonObject data = new JsonObject();
        data.add("teams", teams);
        return data;
    }

    /** A new team "t" + number of the caller and the members, not muted. */
    private static JsonElement createTeam(Call call) throws ApiError {
        String accid = signedIn(call);
        JsonArray teams = call.mState.data().getAsJsonArray("imTeams");
        if (teams == null) {
            teams = new JsonArray();
            call.mState.data().add("imTeams", teams);
        }
        JsonObject team = new JsonObject();
        team.addProperty("teamId", "t" + (2001 + teams.size()));
        team.addProperty("name", call.required("name"));
        team.addProperty("mute", false);
        JsonArray members = new JsonArray();
        members.add(accid);
        JsonArray asked = call.mBody.getAsJsonArray("members");
        for (JsonElement m : asked == null ? new JsonArray() : asked) {
            members.add(m.getAsString().toLowerCase());
        }
        team.add("members", members);
        teams.add(team);
        return team;
    }

    private static JsonElement send(Call call) throws ApiError {
        String accid = signedIn(call);
        JsonObject message = call.mBody.getAsJsonObject("message");
        if (message == null) {
            throw new ApiError(Call.CODE_BAD_REQUEST, "缺少参数 message");
        }
        message.addProperty("from", accid);
        deliver(call.mState, message);
        return null;
    }

    /**
     * Puts a message into the inbox of its receiver (P2P) or of each team member but the sender.
     * Tests and the data file use it to have someone message the signed-in account.
     */
    public static void deliver(State state, JsonObject message) {
        String from = message.get("from").getAsString();
        String to = message.get("to").getAsString();
        JsonObject inbox = obj(state, "imInbox");
        if ("Team".equals(message.get("sessionType").getAsString())) {
            for (JsonElement t : state.array("imTeams")) {
                JsonObject team = t.getAsJsonObject();
                if (team.get("teamId").getAsString().equals(to)) {
                    for (JsonElement member : team.getAsJsonArray("members")) {
                        if (!member.getAsString().equalsIgnoreCase(from)) {
                            add(inbox, member.getAsString().toLowerCase(), message);
                        }
                    }
                }
            }
        } else {
            add(inbox, to.toLowerCase(), message);
        }
    }

    /**
     * A text from one account to another, with an optional extension (e.g. {"extJsonMsg":
     * {"pagetype": "9", "page": "..."}}).
     */
    public static void sendText(State state, String from, String to, String text, JsonObject ext) {
        JsonObject message = new JsonObject();
        message.addProperty("from", from);
        message.addProperty("to", to);
        message.addProperty("sessionType", "P2P");
        message.addProperty("msgType", "text");
        message.addProperty("content", text);
        if (ext != null) {
            message.add("ext", ext);
        }
        synchronized (state) {
            deliver(state, message);
        }
    }

    private static void add(JsonObject inbox, String accid, JsonObject message) {
        JsonArray list = inbox.getAsJsonArray(accid);
        if (list == null) {
            list = new JsonArray();
            inbox.add(accid, list);
        }
        list.add(message.deepCopy());
    }

    /**
     * Each call removes the caller's whole inbox and returns it, so every message is handed out
     * once and only on request, whereas the NetEase IM service pushes messages to the SDK over its
     * own connection.
     */
    private static JsonElement receive(Call call) throws ApiError {
        String accid = signedIn(call);
        JsonObject inbox = obj(call.mState, "imInbox");
        JsonElement list = inbox.remove(accid);
        return list == null ? new JsonArray() : list;
    }

    /** A chat account's card: a friend entry of any account, or a user of the data file. */
    private static JsonElement user(Call call) throws ApiError {
        String accid = call.required("accid");
        for (Map.Entry<String, JsonElement> entry : obj(call.mState, "imFriends").entrySet()) {
            for (JsonElement f : entry.getValue().getAsJsonArray()) {
                if (f.getAsJsonObject().get("account").getAsString().equalsIgnoreCase(accid)) {
                    return card(f.getAsJsonObject());
                }
            }
        }
        JsonObject user = imUser(call.mState, accid);
        if (user == null) {
            throw new ApiError(Call.CODE_BAD_REQUEST, "no such account " + accid);
        }
        JsonObject info = new JsonObject();
        info.add("account", user.get("neteaseAccid"));
        info.add("name", AccountRoutes.store(user).get("shopkeeper"));
        info.add("mobile", user.get("phone"));
        info.addProperty("ext", "{\"role\":\"saler\"}");
        return info;
    }

    private static JsonObject card(JsonObject friend) {
        JsonObject info = new JsonObject();
        for (String key : new String[]{"account", "name", "mobile", "avatar", "ext"}) {
            info.add(key, friend.get(key));
        }
        return info;
    }

    /**
     * The friends of imuser changed after updateTime (empty: all): added after it, else updated
     * after it, or deleted after it; updateTime becomes the latest time of the list.
     */
    private static JsonElement friends(Call call) throws ApiError {
        String accid = call.required("imuser").toLowerCase();
        String since = call.str("updateTime") == null ? "" : call.str("updateTime");
        JsonArray added = new JsonArray();
        JsonArray updated = new JsonArray();
        JsonArray deleted = new JsonArray();
        String latest = since;
        JsonArray all = obj(call.mState, "imFriends").getAsJsonArray(accid);
        for (JsonElement f : all == null ? new JsonArray() : all) {
            JsonObject friend = f.getAsJsonObject();
            String addedAt = friend.get("addedAt").getAsString();
            String updatedAt = friend.has("updatedAt") ? friend.get("updatedAt").getAsString() : addedAt;
            String deletedAt = friend.has("deletedAt") ? friend.get("deletedAt").getAsString() : null;
            if (deletedAt != null) {
                if (deletedAt.compareTo(since) > 0 && addedAt.compareTo(since) <= 0) {
                    deleted.add(card(friend));
                }
                latest = max(latest, deletedAt);
                continue;
            }
            if (addedAt.compareTo(since) > 0) {
                added.add(card(friend));
            } else if (updatedAt.compareTo(since) > 0) {
                updated.add(card(friend));
            }
            latest = max(latest, updatedAt);
        }
        JsonObject data = new JsonObject();
        data.add("newFriends", added);
        data.add("updateFriends", updated);
        data.add("deleteFriends", deleted);
        data.addProperty("updateTime", latest);
        return data;
    }

    static final int PUSH_PAGE_SIZE = 10;

    private static JsonArray pushMsgs(Call call) {
        JsonArray list = obj(call.mState, "pushMsgs").getAsJsonArray(call.mUser.get("phone").getAsString());
        return list == null ? new JsonArray() : list;
    }

    private static int unread(JsonArray list) {
        int unread = 0;
        for (JsonElement m : list) {
            unread += m.getAsJsonObject().get("readed").getAsInt() == 0 ? 1 : 0;
        }
        return unread;
    }

    /**
     * The push message box of the signed-in user (protocol 370): with msgId that message is
     * marked read; the answer is page curPage (from 1, PUSH_PAGE_SIZE a page, newest first) with
     * the totals and the unread count.
     */
    private static JsonElement pushBox(Call call) throws ApiError {
        JsonArray list = pushMsgs(call);
        String msgId = call.str("msgId");
        if (msgId != null && !msgId.isEmpty()) {
            boolean found = false;
            for (JsonElement m : list) {
                if (m.getAsJsonObject().get("msgId").getAsString().equals(msgId)) {
                    m.getAsJsonObject().addProperty("readed", 1);
                    found = true;
                }
            }
            if (!found) {
                throw new ApiError(Call.CODE_BAD_REQUEST, "no such message " + msgId);
            }
        }
        int page = Math.max(1, call.integer("curPage", 1));
        JsonArray items = new JsonArray();
        for (int i = (page - 1) * PUSH_PAGE_SIZE; i < Math.min(list.size(), page * PUSH_PAGE_SIZE); i++) {
            items.add(list.get(list.size() - 1 - i));
        }
        JsonObject data = new JsonObject();
        data.addProperty("curPage", page);
        data.addProperty("totalCount", list.size());
        data.addProperty("totalPage", (list.size() + PUSH_PAGE_SIZE - 1) / PUSH_PAGE_SIZE);
        data.addProperty("unreadCount", unread(list));
        data.add("items", items);
        return data;
    }

    /** The message box as one page of pageSize (the express flavour, protocol 371). */
    private static JsonElement msgBox(Call call) {
        JsonArray list = pushMsgs(call);
        int size = Math.max(1, call.integer("pageSize", 1000));
        JsonArray items = new JsonArray();
        for (int i = 0; i < Math.min(size, list.size()); i++) {
            items.add(list.get(list.size() - 1 - i));
        }
        JsonObject data = new JsonObject();
        data.addProperty("curPage", 1);
        data.addProperty("totalCount", list.size());
        data.addProperty("totalPages", (list.size() + size - 1) / size);
        data.add("data", items);
        return data;
    }

    static final int CODE_NO_COUPONS = 110102;
    static final int CODE_COUPON_CLAIMED = 110201;
    static final int CODE_COUPON_GONE = 110202;

    private static JsonArray chatCoupons(Call call) {
        JsonArray list = obj(call.mState, "chatCoupons").getAsJsonArray(call.mUser.get("phone").getAsString());
        return list == null ? new JsonArray() : list;
    }

    /** The coupons the store may send that have some left; none: CODE_NO_COUPONS. */
    private static JsonElement sendableCoupons(Call call) throws ApiError {
        JsonArray left = new JsonArray();
        for (JsonElement c : chatCoupons(call)) {
            if (c.getAsJsonObject().get("count").getAsInt() > 0) {
                left.add(c);
            }
        }
        if (left.size() == 0) {
            throw new ApiError(CODE_NO_COUPONS, "暂无可发送的优惠券");
        }
        return left;
    }

    /**
     * Takes num of the store's coupon into a new red package for the chat account "to"; answers
     * the red package id.
     */
    private static JsonElement sendCoupon(Call call) throws ApiError {
        String couponId = call.required("couponId");
        int num = call.integer("num", 0);
        for (JsonElement c : chatCoupons(call)) {
            JsonObject coupon = c.getAsJsonObject();
            if (coupon.get("couponId").getAsString().equals(couponId)) {
                int count = coupon.get("count").getAsInt();
                if (num < 1 || num > count) {
                    throw new ApiError(Call.CODE_BAD_REQUEST, "张数须在1到" + count + "之间");
                }
                coupon.addProperty("count", count - num);
                JsonArray packages = call.mState.array("redPackages");
                call.mState.data().add("redPackages", packages);
                JsonObject red = new JsonObject();
                red.addProperty("redPackageId", "rp" + (2001 + packages.size()));
                red.add("title", coupon.get("couponTitle"));
                red.add("from", call.mUser.get("neteaseAccid"));
                red.addProperty("to", call.required("to"));
                red.addProperty("left", num);
                red.add("claimedBy", new JsonArray());
                packages.add(red);
                return red.get("redPackageId");
            }
        }
        throw new ApiError(Call.CODE_BAD_REQUEST, "no such coupon " + couponId);
    }

    /** The signed-in user claims one coupon of a red package, once; answers the tip text. */
    private static JsonElement receiveCoupon(Call call) throws ApiError {
        String id = call.required("redPackageId");
        String phone = call.mUser.get("phone").getAsString();
        for (JsonElement r : call.mState.array("redPackages")) {
            JsonObject red = r.getAsJsonObject();
            if (red.get("redPackageId").getAsString().equals(id)) {
                JsonArray claimed = red.getAsJsonArray("claimedBy");
                for (JsonElement who : claimed) {
                    if (who.getAsString().equals(phone)) {
                        throw new ApiError(CODE_COUPON_CLAIMED, "您已领取过该优惠券");
                    }
                }
                if (red.get("left").getAsInt() <= 0) {
                    throw new ApiError(CODE_COUPON_GONE, "优惠券已领完");
                }
                red.addProperty("left", red.get("left").getAsInt() - 1);
                claimed.add(phone);
                return new com.google.gson.JsonPrimitive("您已领取" + red.get("title").getAsString());
            }
        }
        throw new ApiError(Call.CODE_BAD_REQUEST, "no such red package " + id);
    }

    private static String max(String a, String b) {
        return a.compareTo(b) >= 0 ? a : b;
    }
}
