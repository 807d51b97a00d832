/*
 * Each request goes through send. The count of pending calls is raised, the saved headers are read
 * on the caller's thread, and the work is handed to a pool of four daemon threads. call builds a
 * JSON or a multipart body, performs the HTTP exchange and accepts only status 200. The body or
 * the error text is then posted to the main looper, where the callback runs and the pending count
 * drops. asyGet, asyPost and upLoadFormImage wrap the callback with parse, which turns the body
 * into a ResponseData through Gson.
 */
package zct.hsgd.winbase.libadapter.newframe;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import zct.hsgd.winbase.libadapter.rbnetwork.RBNetworkHeaderUtils;
import zct.hsgd.winbase.winlog.WinLog;

/**
 * Sends the HTTP requests of all protocol bases on one background executor and hands each answer
 * to the main thread. The saved headers (RBNetworkHeaderUtils) go out with every request.
 */
public class WinParserHelper {
    /**
     * subCode (or code) of an answer that never arrived: no connection, an HTTP error or a body
     * that could not be read.
     */
    public static final int CODE_NETWORK_ERROR = -1;

    /**
     * Connect timeout 15 s and read timeout 30 s, in milliseconds, for each request.
     */
    private static final int CONNECT_TIMEOUT = 15000;
    private static final int READ_TIMEOUT = 30000;
    private static final WinParserHelper INSTANCE = new WinParserHelper();
    private static final AtomicInteger PENDING = new AtomicInteger();
    private static final Gson GSON = new Gson();

    /**
     * At most four requests run at once and the rest queue. Daemon threads do not keep the process
     * alive, and their names count up as win-http-1, win-http-2, and so on.
     */
    private final ExecutorService mExecutor = Executors.newFixedThreadPool(4, new ThreadFactory() {
        private final AtomicInteger mCount = new AtomicInteger();

        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "win-http-" + mCount.incrementAndGet());
            thread.setDaemon(true);
            return thread;
        }
    });

    /**
     * The HTTP body of an answer, or the error that stopped the call (then body is null). Called
     * on the main thread.
     */
    public interface IRawCallback {
        void onResult(String body, String error);
    }

    public static WinParserHelper getWinParserHelper() {
        return INSTANCE;
    }

    /**
     * Calls sent and not yet answered; a call counts until its callback has run on the main
     * thread.
     */
    public static int pendingCalls() {
        // Pending calls include ones still running their callback, since the decrement happens
        // only after the callback returns.
        return PENDING.get();
    }

    /**
     * server ends with "/"; a leading "/" of url is dropped so the two join with one.
     */
    public static String joinUrl(String server, String url) {
        if (url.startsWith("/")) {
            url = url.substring(1);
        }
        return server + url;
    }

    public static String query(HashMap<String, String> params) {
        if (params == null || params.isEmpty()) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // Example: {a:"x y", b:null} gives "?a=x+y&b=". The order follows HashMap
                // iteration and is not fixed.
                sb.append(sb.length() == 0 ? '?' : '&')
                        .append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
            }
        } catch (IOException e) {
            // UnsupportedEncodingException is the only IOException here, and UTF-8 is always
            // available, so it is rethrown unchecked.
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }

    public <T> void asyGet(String server, String url, HashMap<String, String> params, Type type,
                           IRequestCallback<T> callback) {
        send("GET", joinUrl(server, url) + query(params), null, null, parse(type, callback));
    }

    public <T> void asyPost(String server, String url, JsonObject body, Type type,
                            IRequestCallback<T> callback) {
        // A null body is sent as "{}", so a POST always carries a JSON body.
        send("POST", joinUrl(server, url), body == null ? "{}" : body.toString(), null, parse(type, callback));
    }

    /**
     * Posts the files as multipart/form-data, one part per key.
     */
    public <T> void upLoadFormImage(String server, String url, Type type, HashMap<String, byte[]> files,
                                    IRequestCallback<T> callback) {
        // With no JSON, the multipart body holds only the file parts.
        send("POST", joinUrl(server, url), null, files, parse(type, callback));
    }

    private static <T> IRawCallback parse(final Type type, final IRequestCallback<T> callback) {
        return new IRawCallback() {
            @Override
            public void onResult(String body, String error) {
                ResponseData<T> response = null;
                // A transport error skips parsing. Gson returns null for an empty body, and that
                // also ends as a failure, with a null subMessage.
                if (error == null) {
                    try {
                        response = GSON.fromJson(body, type);
                    } catch (RuntimeException e) {
                        // Malformed JSON becomes a failure carrying the exception text instead of
                        // reaching the caller as an exception.
                        error = e.toString();
                    }
                }
                if (response == null) {
                    ResponseData failure = new ResponseData();
                    failure.setSubCode(CODE_NETWORK_ERROR);
                    failure.setSubMessage(error);
                    callback.onFailure(failure);
                } else {
                    // Any parsed answer lands here, whatever its subCode; the caller must check
                    // subCode itself.
                    callback.onSuccessful(response);
                }
            }
        };
    }

    /**
     * Sends one request. With files the body is multipart: jsonBody (if any) in the field
     * "content", then one part per file; else jsonBody is sent as application/json.
     */
    public void send(final String method, final String url, final String jsonBody,
                     final HashMap<String, byte[]> files, final IRawCallback callback) {
        // Counted before queueing, so pendingCalls includes requests still waiting for a thread.
        PENDING.incrementAndGet();
        // Headers are read on the calling thread when send is called, not later on the worker.
        final Map<String, String> headers = RBNetworkHeaderUtils.getHeaderParams();
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                String body = null;
                String error = null;
                try {
                    body = call(method, url, headers, jsonBody, files);
                } catch (IOException | RuntimeException e) {
                    error = e.toString();
                    // Exceptions become an error string, so every request reaches its callback
                    // exactly once.
                    WinLog.e(method + " " + url + " " + error);
                }
                final String answer = body;
                final String failure = error;
                // The callback always runs on the main thread, whatever thread called send.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            callback.onResult(answer, failure);
                        } finally {
                            // In finally, so a throwing callback still lowers the pending count.
                            PENDING.decrementAndGet();
                        }
                    }
                });
            }
        });
    }

    private static String call(String method, String url, Map<String, String> headers, String jsonBody,
                               HashMap<String, byte[]> files) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(CONNECT_TIMEOUT);
            conn.setReadTimeout(READ_TIMEOUT);
            conn.setRequestMethod(method);
            // The saved headers go first, and the Content-Type set below then replaces any
            // Content-Type among them.
            for (Map.Entry<String, String> header : headers.entrySet()) {
                conn.setRequestProperty(header.getKey(), header.getValue());
            }
            byte[] out = null;
            if (files != null) {
                // The nanosecond time gives each request its own boundary string.
                String boundary = "----win" + System.nanoTime();
                conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
                out = multipart(boundary, jsonBody, files);
            } else if (jsonBody != null) {
                conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                out = jsonBody.getBytes(StandardCharsets.UTF_8);
            }
            if (out != null) {
                conn.setDoOutput(true);
                // The whole body is already in memory, so its exact length is declared and no
                // chunked encoding is used.
                conn.setFixedLengthStreamingMode(out.length);
                OutputStream os = conn.getOutputStream();
                os.write(out);
                os.close();
            }
            int status = conn.getResponseCode();
            // From 400 upward the body comes from the error stream, which may be null; it is then
            // read as "".
            InputStream in = status >= HttpURLConnection.HTTP_BAD_REQUEST ? conn.getErrorStream() : conn.getInputStream();
            String text = in == null ? "" : read(in);
            // Any status other than 200, including 201 or 204, fails. Example: a 404 with body "x"
            // becomes the error "java.io.IOException: HTTP 404 x".
            if (status != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + status + " " + text);
            }
            return text;
        } finally {
            // Disconnects on success and on failure alike.
            conn.disconnect();
        }
    }

    private static byte[] multipart(String boundary, String jsonBody, HashMap<String, byte[]> files)
            throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (jsonBody != null) {
            // Each part opens with "--" and the boundary, then its headers, a blank line, its
            // content and CRLF. The JSON part, when there is one, comes first under the name
            // "content".
            out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"content\"\r\n"
                    + "Content-Type: application/json; charset=utf-8\r\n\r\n").getBytes(StandardCharsets.UTF_8));
            out.write(jsonBody.getBytes(StandardCharsets.UTF_8));
            out.write("\r\n".getBytes(StandardCharsets.UTF_8));
        }
        for (Map.Entry<String, byte[]> file : files.entrySet()) {
            // Every file part takes its map key as the field name and the key plus ".jpg" as the
            // file name, with octet-stream content. The parts follow HashMap order.
            out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + file.getKey()
                    + "\"; filename=\"" + file.getKey() + ".jpg\"\r\nContent-Type: application/octet-stream\r\n\r\n")
                    .getBytes(StandardCharsets.UTF_8));
            // A null byte array still gets a part, with empty content.
            if (file.getValue() != null) {
                out.write(file.getValue());
            }
            out.write("\r\n".getBytes(StandardCharsets.UTF_8));
        }
        // The closing delimiter is the boundary with a trailing "--".
        out.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
        return out.toByteArray();
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        // Reads in 8 KB chunks and decodes only at the end, so a multi-byte UTF-8 character split
        // across chunks still decodes correctly.
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        in.close();
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
