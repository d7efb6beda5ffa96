/*
 * Resolves an approximate position from the caller's network address through a web location API,
 * for when device location can't be used. The constructor builds a Retrofit interface on the
 * shared ApiClient's HTTP client, converter and call adapter. requestLocation calls that interface
 * and turns a successful reply into a LocationResult whose coordinates are the centre of the
 * returned rectangle. Every failure path reports null to the callback and logs a Refresh event.
 * Subscriptions go into a CompositeDisposable, which stopLocation clears.
 */
package weather.location;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.melnovio.weather.model.location.IPLocationResult;
import com.tencent.bugly.crashreport.CrashReport;

import dl.analytics.Analytics;
import app.weather.api.LocationApi;
import dl.config.DefaultConfig;
import app.weather.data.SchedulerTransformer;
import dl.interceptor.RequestInterceptor;
import app.network.ApiClient;
import app.rx.CallbackObserver;
import app.rx.SimpleObserver;
import io.reactivex.disposables.CompositeDisposable;
import retrofit2.Retrofit;

public class IpLocationProvider extends LocationProvider {
    /**
     * The field is static, so the key set by any constructor call is shared by all instances.
     */
    private static String apiKey = "YOUR_AMAP_WEB_API_KEY";
    private final LocationApi ipApi;
    private final CompositeDisposable locationRequest;

    public IpLocationProvider(Context context) {
        String weatherKey = DefaultConfig.INSTANCE.getConfig().getKeysConfig().weatherKey;
        // A non-empty configured weather key replaces the default; an empty one leaves whatever
        // value the field already holds.
        if (!TextUtils.isEmpty(weatherKey)) {
            apiKey = weatherKey;
        }
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl(System.getProperty("ip.location.url", "https://restapi.amap.com/v3/"));
        // A copy of the shared client with RequestInterceptor added, so the interceptor applies to
        // this API only.
        builder.client(ApiClient.getInstance().getHttpClient().newBuilder()
                .addInterceptor(new RequestInterceptor())
                .build());
        builder.addConverterFactory(ApiClient.getInstance().getConverterFactory());
        builder.addCallAdapterFactory(ApiClient.getInstance().getCallAdapterFactory());
        ipApi = builder.build().create(LocationApi.class);
        locationRequest = new CompositeDisposable();
    }

    @Override
    public void requestLocation(Context context, @NonNull LocationCallback callback) {
        ipApi.getIpLocation(apiKey, "json")
                .compose(SchedulerTransformer.create())
                .subscribe(new CallbackObserver<>(locationRequest, new SimpleObserver<IPLocationResult>() {

                    @Override
                    public void onSuccess(IPLocationResult result) {
                        // Status "1" is the only success value. The rectangle must also parse, or
                        // the reply counts as a failure.
                        if ("1".equals(result.getStatus())) {
                            float[] ll = parseRectangle(result.getRectangle());
                            if (ll != null) {
                                // parseRectangle returns {lng, lat}, so index 1 is the latitude.
                                // For "116,39;117,40" it gives {116.5, 39.5}, which is latitude
                                // 39.5 and longitude 116.5. The lookup gives no district, so that
                                // part stays empty.
                                LocationResult location = new LocationResult(result.getAdcode(), ll[1], ll[0]);
                                location.setAddress("中国", result.getProvince(), result.getCity(), "");
                                callback.onLocation(location);
                            } else {
                                callback.onLocation(null);
                                Analytics.track("Refresh", "Request=false",
                                        "Reason=ipLocation failed,status = " + result.getStatus());
                            }
                        } else {
                            callback.onLocation(null);
                            Analytics.track("Refresh", "Request=false",
                                    "Reason=ipLocation failed,status = " + result.getStatus());
                        }

                    }

                    @Override
                    public void onFailure(String msg) {
                        Analytics.track("Refresh", "Request=false", "Reason=ipLocation failed " + msg);
                        callback.onLocation(null);
                    }
                }));
    }

    @Override
    public void stopLocation() {
        if (locationRequest != null) {
            // Disposes whatever the composite holds; the observer is handed this composite when it
            // subscribes.
            locationRequest.clear();
        }
    }

    // rectangle holds two corners as "lng,lat;lng,lat"; returns the centre as {lng, lat}
    private float[] parseRectangle(String rectangle) {
        float[] ret = null;
        try {
            // Any exception, such as null input, a corner without a comma or a non-numeric part,
            // is reported and yields null. A string without exactly two corners yields null
            // without a report.
            String[] ll = rectangle.split(";");
            if (ll != null && ll.length == 2) {
                String[] l = ll[0].split(",");
                String[] r = ll[1].split(",");

                float l0 = Float.parseFloat(l[0]);
                float l1 = Float.parseFloat(l[1]);
                ret = new float[2];
                ret[0] = (l0 + Float.parseFloat(r[0])) / 2;
                ret[1] = (l1 + Float.parseFloat(r[1])) / 2;
            }
        } catch (Exception e) {
            CrashReport.postCatchedException(new Throwable(e));
        }
        return ret;
    }

    @Override
    protected String[] getPermissions() {
        // The network-based lookup needs no runtime permission.
        return new String[0];
    }
}
