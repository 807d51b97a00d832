package zct.hsgd.wincrm.api;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * Retrofit services of the app.
 */
public class RetrofitUtils {

    /**
     * Downloads a file by its url (relative to the service's base url).
     */
    public interface DownloadServer {
        @Streaming
        @GET
        Call<ResponseBody> downloadFileWithDynamicUrlSync(@Url String fileUrl);
    }

    /**
     * The download service of a server.
     *
     * @param connectTimeoutSeconds the connection time-out, 0 for the client's default
     * @param readTimeoutSeconds    the read time-out, 0 for the client's default
     */
    public static DownloadServer getDownloadServer(String baseUrl, int connectTimeoutSeconds,
                                                   int readTimeoutSeconds) {
        OkHttpClient.Builder client = new OkHttpClient.Builder();
        if (connectTimeoutSeconds > 0) {
            client.connectTimeout(connectTimeoutSeconds, TimeUnit.SECONDS);
        }
        if (readTimeoutSeconds > 0) {
            client.readTimeout(readTimeoutSeconds, TimeUnit.SECONDS);
        }
        return new Retrofit.Builder().baseUrl(baseUrl).client(client.build()).build()
                .create(DownloadServer.class);
    }
}
