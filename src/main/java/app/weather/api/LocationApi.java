/*
 * Retrofit declaration of a GET to the relative path ip with key and output query parameters,
 * emitting one IPLocationResult.
 */
package app.weather.api;

import com.melnovio.weather.model.location.IPLocationResult;

import retrofit2.http.GET;
import retrofit2.http.Query;
import io.reactivex.Observable;

public interface LocationApi {
	@GET("ip?")
	Observable<IPLocationResult> getIpLocation(@Query("key") String key,
	                                           @Query("output") String output);
}
