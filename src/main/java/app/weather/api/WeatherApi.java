package app.weather.api;

import com.melnovio.weather.json.HttpResult;
import com.melnovio.weather.json.WeatherRequestBody;
import com.melnovio.weather.json.WeatherResult;

import dl.http.Body;
import dl.http.Headers;
import dl.http.POST;
import dl.reactive.Observable;

/**
 * Retrofit 接口
 */
public interface WeatherApi {

	/**
	 * Posts the body as JSON. HttpResult wraps the reply, and its getData() carries the
	 * WeatherResult.
	 */
	@Headers("Content-type:application/json")
	@POST("weather/info")
	Observable<HttpResult<WeatherResult>> getWeather(@Body WeatherRequestBody body);
}
