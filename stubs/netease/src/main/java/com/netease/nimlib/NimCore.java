// Stand-in for the NetEase IM SDK (com.netease.nimlib): the engine behind the stand-in's services.
// It signs in, sends and receives through the stand-in server's "nim/security/" paths (the setting
// winretail.server, the same server the app talks to) over the app's HTTP helper, and hands
// received messages to the registered observers on the main thread.
package com.netease.nimlib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.team.model.Team;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import zct.hsgd.winbase.libadapter.newframe.WinParserHelper;

/**
 * Server answers are {"code":1,...,"data":...}; code 1 is success, any other code is passed to
 * the caller as the failure code. Messages are polled every POLL_MS on a thread of its own while
 * an account is signed in.
 */
public final class NimCore {
    private static final String SERVER_PROPERTY = "winretail.server";
    private static final String DEFAULT_SERVER = "http://127.0.0.1:18080/";
    private static final long POLL_MS = 300;
    private static final int CODE_OK = 1;

    private static Context sContext;
    private static volatile LoginInfo sLogin;
    private static volatile int sPollGeneration;
    private static boolean sPolling;
    private static String sChattingAccount;
    private static Runnable sHistoryListener;
    private static final List<Observer<List<IMMessage>>> OBSERVERS = new CopyOnWriteArrayList<>();
    private static final Map<String, NimTeam> TEAMS = new HashMap<>();
    private static final Map<String, List<IMMessage>> HISTORY = new HashMap<>();

    private NimCore() {
    }

    /**
     * Starts the SDK anew: no account signed in, no observers and no chat open, then the saved
     * login if any.
     */
    public static void init(Context context, LoginInfo autoLogin) {
        sContext = context;
        logout();
        OBSERVERS.clear();
        sChattingAccount = null;
        sHistoryListener = null;
        if (autoLogin != null) {
            login(autoLogin, null);
        }
    }

    public static Context context() {
        return sContext;
    }

    public static String account() {
        LoginInfo login = sLogin;
        return login == null ? null : login.getAccount();
    }

    public static void login(final LoginInfo info, final RequestCallback<LoginInfo> callback) {
        JsonObject body = auth(info);
        post("nim/security/login", body, new Answer() {
            @Override
            void onData(JsonElement data) {
                sLogin = info;
                TEAMS.clear();
                JsonArray teams = data.getAsJsonObject().getAsJsonArray("teams");
                for (JsonElement team : teams) {
                    JsonObject t = team.getAsJsonObject();
                    TEAMS.put(t.get("teamId").getAsString(), new NimTeam(t.get("teamId").getAsString(),
                            t.get("name").getAsString(), t.get("mute").getAsBoolean()));
                }
                startPolling();
                if (callback != null) {
                    callback.onSuccess(info);
                }
            }

            @Override
            void onFail(int code, String error) {
                if (callback == null) {
                    return;
                }
                if (error != null) {
                    callback.onException(new IOException(error));
                } else {
                    callback.onFailed(code);
                }
            }
        });
    }

    public static void logout() {
        sLogin = null;
        synchronized (NimCore.class) {
            sPolling = false;
            sPollGeneration++;
        }
        TEAMS.clear();
        HISTORY.clear();
    }

    public static void observe(Observer<List<IMMessage>> observer, boolean register) {
        if (register) {
            OBSERVERS.add(observer);
        } else {
            OBSERVERS.remove(observer);
        }
    }

    /**
     * Sends the message as the signed-in account; it joins the session's history once the server
     * took it.
     */
    public static void send(final NimMessage message) {
        LoginInfo login = sLogin;
        if (login == null) {
            return;
        }
        JsonObject body = auth(login);
        body.add("message", message.toJson());
        post("nim/security/send", body, new Answer() {
            @Override
            void onData(JsonElement data) {
                addHistory(message);
            }
        });
    }

    /**
     * A message put into its session's history (a local one, e.g. a tip, is not sent); the history
     * listener hears of it on the main thread.
     */
    public static void addHistory(IMMessage message) {
        synchronized (HISTORY) {
            List<IMMessage> list = HISTORY.get(message.getSessionId());
            if (list == null) {
                list = new ArrayList<>();
                HISTORY.put(message.getSessionId(), list);
            }
            list.add(message);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Runnable listener = sHistoryListener;
                if (listener != null) {
                    listener.run();
                }
            }
        });
    }

    /** Told whenever a message joins a history (the chat screen in front). */
    public static void setHistoryListener(Runnable listener) {
        sHistoryListener = listener;
    }

    public static List<IMMessage> history(String sessionId) {
        synchronized (HISTORY) {
            List<IMMessage> list = HISTORY.get(sessionId);
            return list == null ? new ArrayList<IMMessage>() : new ArrayList<>(list);
        }
    }

    /**
     * Creates a team of the signed-in account and the members; it is known at once.
     */
    public static void createTeam(String name, List<String> members, final RequestCallback<Team> callback) {
        LoginInfo login = sLogin;
        if (login == null) {
            callback.onFailed(ResponseCode.RES_EUIDPASS);
            return;
        }
        JsonObject body = auth(login);
        body.addProperty("name", name);
        body.add("members", new Gson().toJsonTree(members));
        post("nim/security/createTeam", body, new Answer() {
            @Override
            void onData(JsonElement data) {
                JsonObject t = data.getAsJsonObject();
                NimTeam team = new NimTeam(t.get("teamId").getAsString(), t.get("name").getAsString(), false);
                TEAMS.put(team.getId(), team);
                callback.onSuccess(team);
            }

            @Override
            void onFail(int code, String error) {
                callback.onFailed(code);
            }
        });
    }

    public static Team team(String teamId) {
        return TEAMS.get(teamId);
    }

    /** The session whose chat screen is in front, or null. */
    public static String chattingAccount() {
        return sChattingAccount;
    }

    public static void setChattingAccount(String account) {
        sChattingAccount = account;
    }

    /**
     * Received messages come from polling the server every POLL_MS on a daemon thread, whereas
     * NetEase's SDK has them pushed over a long-lived connection.
     */
    private static synchronized void startPolling() {
        if (sPolling) {
            return;
        }
        sPolling = true;
        final int generation = sPollGeneration;
        Thread poller = new Thread(new Runnable() {
            @Override
            public void run() {
                while (generation == sPollGeneration) {
                    receive();
                    try {
                        Thread.sleep(POLL_MS);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        }, "nim-stand-in-poll");
        poller.setDaemon(true);
        poller.start();
    }

    /**
     * One poll, on the poller thread: the waiting messages go to the observers on the main thread.
     * Polls go straight to the server (not through the app's HTTP helper), so they never count as
     * the app's own pending calls.
     */
    private static void receive() {
        final LoginInfo login = sLogin;
        if (login == null) {
            return;
        }
        final JsonElement data;
        try {
            JsonObject answer = JsonParser.parseString(postNow("nim/security/receive", auth(login))).getAsJsonObject();
            if (answer.get("code").getAsInt() != CODE_OK) {
                return;
            }
            data = answer.get("data");
        } catch (IOException | RuntimeException e) {
            return;
        }
        if (data.getAsJsonArray().size() == 0) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                List<IMMessage> messages = new ArrayList<>();
                for (JsonElement m : data.getAsJsonArray()) {
                    NimMessage message = NimMessage.fromJson(m.getAsJsonObject());
                    addHistory(message);
                    messages.add(message);
                }
                if (sLogin == login) {
                    for (Observer<List<IMMessage>> observer : OBSERVERS) {
                        observer.onEvent(messages);
                    }
                }
            }
        });
    }

    private static String server() {
        String server = System.getProperty(SERVER_PROPERTY, DEFAULT_SERVER);
        return server.endsWith("/") ? server : server + "/";
    }

    private static String postNow(String path, JsonObject body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(server() + path).openConnection();
        try {
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    bytes.write(buffer, 0, n);
                }
                return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
            }
        } finally {
            connection.disconnect();
        }
    }

    private static JsonObject auth(LoginInfo info) {
        JsonObject body = new JsonObject();
        body.addProperty("accid", info.getAccount());
        body.addProperty("token", info.getToken());
        return body;
    }

    private abstract static class Answer {
        abstract void onData(JsonElement data);

        void onFail(int code, String error) {
        }
    }

    private static void post(String path, JsonObject body, final Answer answer) {
        WinParserHelper.getWinParserHelper().send("POST", server() + path, new Gson().toJson(body), null,
                new WinParserHelper.IRawCallback() {
                    @Override
                    public void onResult(String text, String error) {
                        if (error != null) {
                            answer.onFail(ResponseCode.RES_EXCEPTION, error);
                            return;
                        }
                        JsonObject result;
                        try {
                            result = JsonParser.parseString(text).getAsJsonObject();
                        } catch (RuntimeException e) {
                            answer.onFail(ResponseCode.RES_EXCEPTION, e.toString());
                            return;
                        }
                        int code = result.get("code").getAsInt();
                        if (code == CODE_OK) {
                            answer.onData(result.get("data"));
                        } else {
                            answer.onFail(code, null);
                        }
                    }
                });
    }

    private static final class NimTeam implements Team {
        private final String mId;
        private final String mName;
        private final boolean mMute;

        NimTeam(String id, String name, boolean mute) {
            mId = id;
            mName = name;
            mMute = mute;
        }

        @Override
        public String getId() {
            return mId;
        }

        @Override
        public String getName() {
            return mName;
        }

        @Override
        public boolean mute() {
            return mMute;
        }
    }
}
