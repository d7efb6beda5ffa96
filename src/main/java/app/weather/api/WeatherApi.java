/*
 * Retrofit declaration that POSTs a JSON WeatherRequestBody to weather/info, relative to the
 * caller's base URL. It emits the response as an HttpResult wrapping a WeatherResult.
 */
package app.weather.api;

import com.melnovio.weather.json.HttpResult;
import com.melnovio.weather.json.WeatherRequestBody;
import com.melnovio.weather.json.WeatherResult;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import io.reactivex.Observable;

/**
 * Retrofit 接口
 */
public interface WeatherApi {

	@Headers("Content-type:application/json")
	@POST("weather/info")
	Observable<HttpResult<WeatherResult>> getWeather(@Body WeatherRequestBody body);
}
