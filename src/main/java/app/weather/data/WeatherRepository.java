/*
 * Loads weather for a location from a remote API and hands the result to the WeatherLoader
 * callbacks. loadWeather posts a request body built from the location and parses the response off
 * the main thread. It stores a parsed Weather locally and then reports success or failure on the
 * main thread. Each request's observer is added to one CompositeDisposable, which release clears.
 */
package app.weather.data;

import android.content.Context;

import androidx.annotation.NonNull;

import com.kunyu.lib.app_proxy.analytics.AnalyticsProxy;
import com.melnovio.weather.json.HttpResult;
import com.melnovio.weather.json.WeatherRequestBody;
import com.melnovio.weather.json.WeatherResult;
import com.melnovio.weather.model.location.Location;
import com.melnovio.weather.model.weather.Weather;

import dl.analytics.Analytics;
import app.weather.api.WeatherApi;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Function;
import dl.interceptor.RequestInterceptor;
import app.network.ApiClient;
import app.weather.parse.WeatherParser;
import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import retrofit2.Retrofit;
import app.rx.CallbackObserver;
import app.rx.SimpleObserver;
import app.weather.update.WeatherLoader;

import okhttp3.OkHttpClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WeatherRepository extends WeatherLoader {
	private final WeatherApi weatherApi;

	private final CompositeDisposable disposables;

	public WeatherRepository() {
		Retrofit.Builder builder = new Retrofit.Builder();
		// A system property can override the base URL. The client is a new build from the shared
		// ApiClient client with RequestInterceptor appended, so the shared client itself is not
		// changed.
		builder.baseUrl(System.getProperty("weather.api.url", "https://api.weather.example/"));
		OkHttpClient.Builder okHttpClientBuilder = ApiClient.getInstance().getHttpClient().newBuilder()
		                                                    .addInterceptor(new RequestInterceptor());
		builder.client(okHttpClientBuilder.build());
		builder.addConverterFactory(ApiClient.getInstance().getConverterFactory());
		builder.addCallAdapterFactory(ApiClient.getInstance().getCallAdapterFactory());
		weatherApi = builder.build().create(WeatherApi.class);

		disposables = new CompositeDisposable();
	}

	@Override
	public void loadWeather(Context context, Location location, @NonNull WeatherCallback callback) {
		WeatherRequestBody body = WeatherRequestBody.create(location);
		weatherApi.getWeather(body)
		          .flatMap(new Function<HttpResult<WeatherResult>, ObservableSource<Weather>>() {
			          @Override
			          public ObservableSource<Weather> apply(final HttpResult<WeatherResult> weatherResultHttpResult) throws Exception {
				          return Observable.create((ObservableOnSubscribe<Weather>) e -> {
					          // A missing data field makes parse hit a null, catch it and return
					          // null, which leads to the error branch below.
					          WeatherResult result = weatherResultHttpResult.getData();
					          Weather weather = WeatherParser.parse(location, result);
					          // A null parse result ends the stream with an error, so the observer
					          // below reports the failure on the main thread.
					          if (weather != null) {
						          e.onNext(weather);
						          // Saving runs on the io thread after the item is handed
						          // downstream, while observeOn delivers that item to the main
						          // thread on its own schedule.
						          com.melnovio.weather.db.WeatherRepository.getInstance().saveWeather(weather, location);
					          } else {
						          e.onError(new Exception("data is null"));
					          }
				          });
			          }
		          })
		          .compose(SchedulerTransformer.create())
		          .subscribe(new CallbackObserver<>(disposables, new SimpleObserver<Weather>() {
			          @Override
			          public void onSuccess(Weather weather) {
				          if (weather != null) {
					          HashMap map = new HashMap<>();
					          map.put("weatherSuccess", null);
					          AnalyticsProxy.getInstance().reyunKeyEvent4(map);

					          Analytics.track("Refresh", "Request=true");
					          location.setWeather(weather);
					          callback.onWeatherFound(location);
				          }
			          }

			          @Override
			          public void onFailure(String msg) {
				          // A parse failure arrives here as "data is null", so it is tracked
				          // twice: once by WeatherParser with the exception message and once here.
				          Analytics.track("Refresh",
				                          "Request=false",
				                          "Reason=" + msg);
				          callback.onWeatherMissing(location);
			          }
		          }));
	}

	@Override
	public void searchDistricts(Context context, Location location, @NonNull LocationsCallback callback) {
		// A null location gets no callback at all. Otherwise the location itself is the only
		// district returned, labelled by its district name.
		if (location != null) {
			List<Location> locations = new ArrayList<>();
			locations.add(location);
			callback.onDistrictsLoaded(location.getDistrict(), locations);
		}
	}

	@Override
	public void release() {
		if (disposables != null) {
			// clear disposes every tracked request but leaves the composite usable, so loadWeather
			// still works after release.
			disposables.clear();
		}
	}
}
