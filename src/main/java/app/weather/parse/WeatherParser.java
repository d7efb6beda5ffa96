/*
 * Converts a WeatherResult response into the app's Weather model for one location. The model holds
 * base timing, current conditions, alerts, daily and hourly forecasts, and the forecast keypoint.
 * parse builds everything in one expression and delegates the lists to three helpers, which walk
 * the response lists by index. Any exception from a missing field or a short list is caught in
 * parse and reported to analytics and the crash reporter. It then turns the whole result into null
 * instead of a partial Weather.
 */
package app.weather.parse;

import com.melnovio.weather.json.WeatherResult;
import com.melnovio.weather.model.location.Location;
import com.melnovio.weather.model.weather.AirQuality;
import com.melnovio.weather.model.weather.Alert;
import com.melnovio.weather.model.weather.Astro;
import com.melnovio.weather.model.weather.Base;
import com.melnovio.weather.model.weather.Current;
import com.melnovio.weather.model.weather.Daily;
import com.melnovio.weather.model.weather.Date3ValueBean;
import com.melnovio.weather.model.weather.Hourly;
import com.melnovio.weather.model.weather.LifeIndex;
import com.melnovio.weather.model.weather.Weather;
import com.melnovio.weather.model.weather.Wind;
import com.melnovio.weather.model.weather.WindDaily;
import com.tencent.bugly.crashreport.CrashReport;

import dl.analytics.Analytics;

import java.util.ArrayList;
import java.util.List;

public class WeatherParser {

	public static Weather parse(Location location, WeatherResult weatherResult) {
		// Everything, the helpers included, runs inside this try. A null anywhere in the response
		// tree, even a null weatherResult, therefore becomes a null return rather than a thrown
		// exception.
		try {
			WeatherResult.ResultBean result = weatherResult.getResult();
			return new Weather(new Base(location.getCityId(),
			                            weatherResult.getServer_time() * 1000L,
			                            System.currentTimeMillis()),
			                   parseAlerts(result, location),
			                   new Current(result.getRealtime().getTemperature(),
			                               result.getRealtime().getHumidity(),
			                               result.getRealtime().getCloudrate(),
			                               result.getRealtime().getSkycon(),
			                               result.getRealtime().getVisibility(),
			                               result.getRealtime().getDswrf(),
			                               new Wind(result.getRealtime().getWind().getSpeed(),
			                                        result.getRealtime().getWind().getDirection()),
			                               result.getRealtime().getPressure(),
			                               result.getRealtime().getApparent_temperature(),
			                               new Current.PrecipitationBean(
					                               new Current.PrecipitationBean.LocalBean(
							                               result.getRealtime().getPrecipitation().getLocal().getDatasource(),
							                               result.getRealtime().getPrecipitation().getLocal().getIntensity()),
					                               new Current.PrecipitationBean.NearestBean(
							                               result.getRealtime().getPrecipitation().getNearest().getDistance(),
							                               result.getRealtime().getPrecipitation().getNearest().getIntensity())),
			                               new AirQuality(
					                               result.getRealtime().getAir_quality().getPm25(),
					                               result.getRealtime().getAir_quality().getPm10(),
					                               result.getRealtime().getAir_quality().getO3(),
					                               result.getRealtime().getAir_quality().getSo2(),
					                               result.getRealtime().getAir_quality().getNo2(),
					                               result.getRealtime().getAir_quality().getCo(),
					                               result.getRealtime().getAir_quality().getAqi().getChn(),
					                               result.getRealtime().getAir_quality().getDescription().getChn()),
			                               new LifeIndex(
					                               new LifeIndex.ChildBean(
							                               result.getRealtime().getLife_index().getUltraviolet().getIndex(),
							                               result.getRealtime().getLife_index().getUltraviolet().getDesc()),
					                               new LifeIndex.ChildBean(
							                               result.getRealtime().getLife_index().getComfort().getIndex(),
							                               result.getRealtime().getLife_index().getComfort().getDesc()))),
			                   parseDaily(result),
			                   parseHourly(result),
			                   result.getForecast_keypoint());

		} catch (Exception e) {
			// The exception message is recorded as the failure reason, and the exception goes to
			// the crash reporter. Callers see only null, so these reports are the only place the
			// cause appears.
			Analytics.track("Refresh",
			                "Request=false",
			                "Reason=" + e.getMessage());
			CrashReport.postCatchedException(e);
			return null;
		}
	}

	private static List<Hourly> parseHourly(WeatherResult.ResultBean result) {
		// The hourly skycon list sets the entry count, and the temperature, wind and AQI lists are
		// read at the same index. If any of them is shorter, an IndexOutOfBoundsException fails
		// the whole parse. For example, with 3 skycon entries and 2 temperatures, i = 2 throws.
		List<Hourly> hourly = new ArrayList<>(result.getHourly().getSkycon().size());
		for (int i = 0; i < result.getHourly().getSkycon().size(); i++) {
			// Every hourly entry gets the same overall hourly description. Its timestamp comes
			// from the skycon entry's datetime.
			hourly.add(new Hourly(result.getHourly().getDescription(),
			                      result.getHourly().getTemperature().get(i).getValue(),
			                      new Wind(result.getHourly().getWind().get(i).getSpeed(),
			                               result.getHourly().getWind().get(i).getDirection()),
			                      result.getHourly().getSkycon().get(i).getValue(),
			                      result.getHourly().getAir_quality().getAqi().get(i).getValue().getChn(),
			                      result.getHourly().getSkycon().get(i).getDatetime().getTime()));
		}
		return hourly;
	}

	private static List<Alert> parseAlerts(WeatherResult.ResultBean result, Location location) {
		// getAlert() itself must return non-null. Only its content list may be null or empty, and
		// either case yields an empty list, never null.
		List<WeatherResult.ResultBean.AlertBean.ContentBean> alert = result.getAlert().getContent();
		List<Alert> alerts = new ArrayList<>();
		if (alert != null && alert.size() > 0) {
			for (WeatherResult.ResultBean.AlertBean.ContentBean content : alert) {
				// Each alert keeps the response's regionId and is also stamped with the requested
				// location's city id. Alerts keep the order of the response.
				Alert p = new Alert(content.getRequest_status(),
				                    content.getAlertId(),
				                    content.getPubtimestamp(),
				                    content.getStatus(),
				                    content.getRegionId(),
				                    location.getCityId(),
				                    content.getLocation(),
				                    content.getProvince(),
				                    content.getCity(),
				                    content.getCounty(),
				                    content.getCode(),
				                    content.getSource(),
				                    content.getTitle(),
				                    content.getDescription(),
				                    content.getLatlon());
				alerts.add(p);
			}
		}
		return alerts;
	}

	private static List<Daily> parseDaily(WeatherResult.ResultBean result) {
		// As in parseHourly, the daily skycon list fixes the day count, and every other daily list
		// is indexed alongside it.
		List<Daily> daily = new ArrayList<>(result.getDaily().getSkycon().size());
		for (int i = 0; i < result.getDaily().getSkycon().size(); i++) {
			// AQI max, min and avg each come from their chn member, while temperature max, min and
			// avg are read directly.
			daily.add(new Daily(new Date3ValueBean(result.getDaily().getAir_quality().getAqi().get(i).getMax().getChn(),
			                                       result.getDaily().getAir_quality().getAqi().get(i).getMin().getChn(),
			                                       result.getDaily().getAir_quality().getAqi().get(i).getAvg().getChn()),
			                    new Astro(result.getDaily().getAstro().get(i).getSunrise().getTime(),
			                              result.getDaily().getAstro().get(i).getSunset().getTime()),
			                    new Date3ValueBean(result.getDaily().getTemperature().get(i).getMax(),
			                                       result.getDaily().getTemperature().get(i).getMin(),
			                                       result.getDaily().getTemperature().get(i).getAvg()),
			                    new WindDaily(new Wind(result.getDaily().getWind().get(i).getMax().getSpeed(),
			                                           result.getDaily().getWind().get(i).getMax().getDirection()),
			                                  new Wind(result.getDaily().getWind().get(i).getMin().getSpeed(),
			                                           result.getDaily().getWind().get(i).getMin().getDirection()),
			                                  new Wind(result.getDaily().getWind().get(i).getAvg().getSpeed(),
			                                           result.getDaily().getWind().get(i).getAvg().getDirection())),
			                    result.getDaily().getSkycon().get(i).getValue(),
			                    result.getDaily().getSkycon_08h_20h().get(i).getValue(),
			                    result.getDaily().getSkycon_20h_32h().get(i).getValue(),
			                    result.getDaily().getSkycon_08h_20h().get(i).getDate().getTime()));
		}
		return daily;
	}
}
