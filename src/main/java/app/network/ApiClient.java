package app.network;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import dl.datasource.LocationDataSource;
import dl.api.RetrofitClient;

import okhttp3.OkHttpClient;

public class ApiClient {

    /**
     * Volatile so a thread that sees a non-null value also sees the fields set in the constructor.
     */
    private static volatile ApiClient sInstance;

    private final OkHttpClient httpClient;
    private final RetrofitClient retrofitClient;

    private final LocationDataSource dataSource;

    private ApiClient() {
        httpClient = HttpClientFactory.createBuilder().build();

        // The pattern has no zone part, so date strings are read in the JVM's default time zone.
        Gson gson = new GsonBuilder()
                .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                .create();

        retrofitClient = RetrofitClient.create(gson);
        dataSource = LocationDataSource.create();
    }

    /**
     * Double-checked locking: the lock is taken only while the instance is still unset.
     */
    public static ApiClient getInstance() {
        if (sInstance == null) {
            synchronized (ApiClient.class) {
                if (sInstance == null) {
                    sInstance = new ApiClient();
                }
            }
        }
        return sInstance;
    }

    public RetrofitClient getRetrofit() {
        return retrofitClient;
    }

    public OkHttpClient getHttpClient() {
        return httpClient;
    }

    public LocationDataSource getDataSource() {
        return dataSource;
    }
}
