// The stand-in for the app's server: serves the paths the app's protocols call, computing every
// answer from the state loaded from its data file and from the request.
package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Every answer is {"code":c,"subCode":c,"message":m,"subMessage":m,"data":d}; code 1 is success.
 * A path without "/security/" needs the "token" header of a signed-in user, else the answer has
 * code 100006. Start it with start(port) (0 = a free port; the bound port is returned) and
 * stop(), or from the command line: StandInServer [PORT [DATA_FILE]].
 */
public final class StandInServer {
    public static final int DEFAULT_PORT = 18080;
    public static final int CODE_OK = 1;
    public static final int CODE_FAIL_TOKEN = 100006;
    public static final int CODE_NO_PATH = 100404;

    /**
     * Answers one path; the data it returns goes into the answer's "data".
     */
    interface Route {
        JsonElement handle(Call call) throws ApiError;
    }

    /**
     * A failed request: its code and message go into the answer.
     */
    static final class ApiError extends Exception {
        final int mCode;

        ApiError(int code, String message) {
            super(message);
            mCode = code;
        }

        /**
         * A failure whose answer still carries data (e.g. the per-dealer errors of an order).
         */
        ApiError(int code, String message, JsonElement data) {
            this(code, message);
            mData = data;
        }

        JsonElement mData;
    }

    private static final Map<String, Route> ROUTES = new HashMap<>();

    static {
        AccountRoutes.register(ROUTES);
        StoreRoutes.register(ROUTES);
        LibraryRoutes.register(ROUTES);
        PayRoutes.register(ROUTES);
        OrderingRoutes.register(ROUTES);
        ChatRoutes.register(ROUTES);
        OrderMessageRoutes.register(ROUTES);
        ShelfRoutes.register(ROUTES);
        ShelfMgmtRoutes.register(ROUTES);
        WalletRoutes.register(ROUTES);
        VideoRoutes.register(ROUTES);
        LoginRoutes.register(ROUTES);
        ResourceRoutes.register(ROUTES);
    }

    private static HttpServer sServer;
    private static ExecutorService sExecutor;
    private static State sState;

    private StandInServer() {
    }

    public static synchronized int start(int port) {
        return start(port, null);
    }

    /**
     * dataFile null: the data.json shipped with the server.
     */
    public static synchronized int start(int port, String dataFile) {
        stop();
        try {
            sState = State.load(dataFile);
            sServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        sServer.createContext("/", StandInServer::serve);
        sExecutor = Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "stand-in-server");
            thread.setDaemon(true);
            return thread;
        });
        sServer.setExecutor(sExecutor);
        sServer.start();
        int bound = sServer.getAddress().getPort();
        log("listening on http://127.0.0.1:" + bound + "/");
        return bound;
    }

    public static synchronized void stop() {
        if (sServer != null) {
            sServer.stop(0);
            sExecutor.shutdownNow();
            sServer = null;
        }
    }

    /**
     * The state of the running server, for tests.
     */
    public static synchronized State state() {
        return sState;
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        start(port, args.length > 1 ? args[1] : null);
    }

    static void log(String line) {
        System.out.println("[stand-in server] " + line);
        System.out.flush();
    }

    private static void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceAll("^/+", "");
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/";
        byte[] body = read(exchange.getRequestBody());
        State state = state();
        if (path.startsWith(State.FILES_PATH)) {
            byte[] file;
            synchronized (state) {
                file = state.file(path);
            }
            reply(exchange, file == null ? 404 : 200, file == null ? new byte[0] : file, "application/octet-stream");
            return;
        }
        if (path.startsWith(WeChatOpenApi.PREFIX)) {
            JsonObject wechat = WeChatOpenApi.answer(path, query(exchange.getRequestURI().getRawQuery()));
            log(exchange.getRequestMethod() + " " + path + " -> " + wechat.get("errcode"));
            reply(exchange, 200, wechat.toString().getBytes(StandardCharsets.UTF_8), "application/json");
            return;
        }
        Route route = ROUTES.get(path);
        if (route == null) {
            log(exchange.getRequestMethod() + " " + path + " -> no such path");
            reply(exchange, 404, answer(CODE_NO_PATH, "no such path: " + path, JsonNull.INSTANCE, base), "application/json");
            return;
        }
        Call call = new Call(state, path, base, exchange.getRequestHeaders().getFirst("token"),
                query(exchange.getRequestURI().getRawQuery()));
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        int code = CODE_OK;
        String message = "ok";
        JsonElement data = JsonNull.INSTANCE;
        try {
            call.parseBody(type, body);
            synchronized (state) {
                if (!path.contains("/security/")) {
                    call.mUser = state.userByToken(call.mToken);
                    if (call.mUser == null) {
                        throw new ApiError(CODE_FAIL_TOKEN, "登录已失效，请重新登录");
                    }
                }
                JsonElement result = route.handle(call);
                data = result == null ? JsonNull.INSTANCE : result.deepCopy();
            }
        } catch (ApiError e) {
            code = e.mCode;
            message = e.getMessage();
            if (e.mData != null) {
                data = e.mData;
            }
        } catch (RuntimeException e) {
            code = Call.CODE_BAD_REQUEST;
            message = "bad request: " + e;
        }
        log(exchange.getRequestMethod() + " " + path + " -> " + code + (code == CODE_OK ? "" : " " + message));
        reply(exchange, 200, answer(code, message, data, base), "application/json");
    }

    /**
     * "${server}" in the data becomes this server's address, so image URLs point here.
     */
    private static byte[] answer(int code, String message, JsonElement data, String base) {
        JsonObject json = new JsonObject();
        json.addProperty("code", code);
        json.addProperty("subCode", code);
        json.addProperty("message", message);
        json.addProperty("subMessage", message);
        json.add("data", data);
        return json.toString().replace("${server}", base).getBytes(StandardCharsets.UTF_8);
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return map;
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    private static void reply(HttpExchange exchange, int status, byte[] bytes, String type) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type + (type.startsWith("application/json") ? "; charset=utf-8" : ""));
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    static JsonObject parseObject(String text) {
        if (text == null || text.trim().isEmpty()) {
            return new JsonObject();
        }
        JsonElement json = JsonParser.parseString(text);
        return json.isJsonObject() ? json.getAsJsonObject() : new JsonObject();
    }
}
