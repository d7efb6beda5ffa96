/*
 * Lazily creates one shared holder for an OkHttp client, a Gson converter factory and an RxJava 2
 * call adapter factory. All three are built once in the private constructor and handed out
 * unchanged by the getters.
 */
package app.network;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import okhttp3.OkHttpClient;

public class ApiClient {

    /**
     * volatile lets the unsynchronized first null check in getInstance see a fully built instance.
     */
    private static volatile ApiClient sInstance;

    private final OkHttpClient httpClient;
    private final GsonConverterFactory converterFactory;

    private final RxJava2CallAdapterFactory callAdapterFactory;

    private ApiClient() {
        httpClient = HttpClientFactory.createBuilder().build();

        // JSON dates are read and written in the pattern yyyy-MM-dd'T'HH:mm:ss, which carries no
        // time zone part.
        Gson gson = new GsonBuilder()
                .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                .create();

        converterFactory = GsonConverterFactory.create(gson);
        callAdapterFactory = RxJava2CallAdapterFactory.create();
    }

    public static ApiClient getInstance() {
        if (sInstance == null) {
            synchronized (ApiClient.class) {
                // Checked again inside the lock so that two threads that both saw null create only
                // one instance.
                if (sInstance == null) {
                    sInstance = new ApiClient();
                }
            }
        }
        return sInstance;
    }

    public GsonConverterFactory getConverterFactory() {
        return converterFactory;
    }

    public OkHttpClient getHttpClient() {
        return httpClient;
    }

    public RxJava2CallAdapterFactory getCallAdapterFactory() {
        return callAdapterFactory;
    }
}
