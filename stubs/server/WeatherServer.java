// Stand-in for the weather server the app posts to (POST weather/info), which can't be had here.
// It answers {"data": WeatherResult} computed from the request: a climate model of the place
// (latitude, day of year, hour of the day) varied day by day and hour by hour from the coordinates,
// the sun's course for the place and day (sunrise, sunset, daylight), and the alerts that
// stubs/server/alerts.json holds for the adcode. The service covers China: times are China
// Standard Time, "yyyy-MM-dd'T'HH:mm:ss" and sunrise/sunset "HH:mm".
// Run: start(port) in-process (port 0: a free port), or main([port]) (default 8321).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public class WeatherServer {
    static final String ALERTS_FILE = "stubs/server/alerts.json";
    private static final TimeZone ZONE = TimeZone.getTimeZone("Asia/Shanghai");
    private static final int HOURS = 24;
    private static final String[] AQI_TEXT = {"优", "良", "轻度污染", "中度污染", "重度污染", "严重污染"};

    public static HttpServer start(int port) throws IOException {
        // Bound to the loopback address only, so unlike the weather server the app posts to over
        // the network, only a client on the same machine can reach it.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/weather/info", WeatherServer::handle);
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8321);
        System.out.println("weather server on http://localhost:" + server.getAddress().getPort() + "/");
    }

    private static void handle(HttpExchange exchange) throws IOException {
        int code = 200;
        String reply;
        try (Reader in = new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)) {
            if (!"POST".equals(exchange.getRequestMethod())) {
                code = 405;
                reply = "{}";
            } else {
                JsonObject data = weather(JsonParser.parseReader(in).getAsJsonObject(), System.currentTimeMillis());
                JsonObject body = new JsonObject();
                body.add("data", data);
                reply = body.toString();
            }
        } catch (RuntimeException e) {
            code = 400;
            reply = "{}";
        }
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The WeatherResult for one request, at the time now. */
    static JsonObject weather(JsonObject request, long now) throws IOException {
        Place place = new Place(number(request, "latitude"), number(request, "longitude"));
        int days = request.has("dailysteps") && !request.get("dailysteps").isJsonNull()
                ? request.get("dailysteps").getAsInt() : 15;
        Calendar hour = Calendar.getInstance(ZONE);
        hour.setTimeInMillis(now);
        hour.set(Calendar.MINUTE, 0);
        hour.set(Calendar.SECOND, 0);
        hour.set(Calendar.MILLISECOND, 0);

        JsonObject result = new JsonObject();
        Hour current = place.at(hour.getTimeInMillis());
        result.add("realtime", realtime(place, current, now));
        List<Hour> next = new ArrayList<>();
        for (int i = 0; i < HOURS; i++) {
            next.add(place.at(hour.getTimeInMillis() + i * 3600_000L));
        }
        String keypoint = keypoint(next);
        result.add("hourly", hourly(next, keypoint));
        result.add("daily", daily(place, now, days));
        JsonObject alert = new JsonObject();
        String adcode = request.has("ad_code") && !request.get("ad_code").isJsonNull()
                ? request.get("ad_code").getAsString() : "";
        boolean withAlerts = request.has("alert") && request.get("alert").getAsBoolean();
        alert.add("content", withAlerts ? alerts(adcode) : new JsonArray());
        result.add("alert", alert);
        result.addProperty("forecast_keypoint", keypoint);

        JsonObject weather = new JsonObject();
        weather.addProperty("server_time", now / 1000);
        weather.add("result", result);
        return weather;
    }

    private static double number(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsDouble() : 0;
    }

    private static JsonObject realtime(Place place, Hour h, long now) {
        JsonObject o = new JsonObject();
        o.addProperty("temperature", round1(h.temperature));
        double humidity = Math.min(1, 0.35 + 0.5 * h.cloud + (h.intensity > 0 ? 0.1 : 0));
        o.addProperty("humidity", round2(humidity));
        o.addProperty("cloudrate", round2(h.cloud));
        o.addProperty("skycon", h.skycon);
        o.addProperty("visibility", round1(Math.max(0.5, 30 - 18 * h.cloud - h.aqi / 15 - 2 * h.intensity)));
        double dswrf = Math.max(0, 1000 * Math.sin(Math.toRadians(place.elevation(now))) * (1 - 0.75 * h.cloud));
        o.addProperty("dswrf", round1(dswrf));
        o.add("wind", wind(h.windSpeed, h.windDirection));
        o.addProperty("pressure", Math.round(101325 - 1200 * (h.cloud - 0.5)));
        double apparent = h.temperature - 0.05 * h.windSpeed + 4 * (humidity - 0.5);
        o.addProperty("apparent_temperature", round1(apparent));

        JsonObject local = new JsonObject();
        local.addProperty("datasource", "radar");
        local.addProperty("intensity", round2(h.intensity));
        JsonObject nearest = new JsonObject();
        // The nearest precipitation: rain moving in at about 20 km an hour, or none within a day.
        double distance = 10000;
        double nearIntensity = 0;
        for (int i = 0; i < HOURS; i++) {
            Hour later = place.at(h.time + i * 3600_000L);
            if (later.intensity > 0) {
                distance = 20 * i;
                nearIntensity = later.intensity;
                break;
            }
        }
        nearest.addProperty("distance", distance);
        nearest.addProperty("intensity", round2(nearIntensity));
        JsonObject precipitation = new JsonObject();
        precipitation.add("local", local);
        precipitation.add("nearest", nearest);
        o.add("precipitation", precipitation);

        JsonObject air = new JsonObject();
        air.addProperty("pm25", Math.round(h.aqi * 0.7));
        air.addProperty("pm10", Math.round(h.aqi * 1.1));
        air.addProperty("o3", Math.round(40 + h.aqi * 0.3));
        air.addProperty("so2", Math.round(4 + h.aqi * 0.05));
        air.addProperty("no2", Math.round(10 + h.aqi * 0.25));
        air.addProperty("co", round1(0.3 + h.aqi * 0.005));
        air.add("aqi", chn(h.aqi));
        JsonObject description = new JsonObject();
        description.addProperty("chn", AQI_TEXT[aqiLevel(h.aqi)]);
        air.add("description", description);
        o.add("air_quality", air);

        int uv = (int) Math.min(10, Math.round(dswrf / 90));
        JsonObject lifeIndex = new JsonObject();
        lifeIndex.add("ultraviolet", index(uv, uv == 0 ? "无" : uv <= 2 ? "很弱" : uv <= 4 ? "弱"
                : uv <= 6 ? "中等" : uv <= 9 ? "强" : "很强"));
        String[] comfort = {"闷热", "炎热", "热", "温暖", "舒适", "凉爽", "冷", "寒冷", "严寒"};
        double[] from = {35, 30, 26, 22, 17, 12, 5, -5, Double.NEGATIVE_INFINITY};
        int c = 0;
        while (apparent < from[c]) {
            c++;
        }
        lifeIndex.add("comfort", index(c, comfort[c]));
        o.add("life_index", lifeIndex);
        return o;
    }

    private static JsonObject hourly(List<Hour> hours, String description) {
        JsonArray temperature = new JsonArray();
        JsonArray wind = new JsonArray();
        JsonArray skycon = new JsonArray();
        JsonArray aqi = new JsonArray();
        for (Hour h : hours) {
            String time = time(h.time);
            JsonObject t = new JsonObject();
            t.addProperty("datetime", time);
            t.addProperty("value", round1(h.temperature));
            temperature.add(t);
            JsonObject w = wind(h.windSpeed, h.windDirection);
            w.addProperty("datetime", time);
            wind.add(w);
            JsonObject s = new JsonObject();
            s.addProperty("datetime", time);
            s.addProperty("value", h.skycon);
            skycon.add(s);
            JsonObject a = new JsonObject();
            a.addProperty("datetime", time);
            a.add("value", chn(h.aqi));
            aqi.add(a);
        }
        JsonObject o = new JsonObject();
        o.addProperty("description", description);
        o.add("temperature", temperature);
        o.add("wind", wind);
        o.add("skycon", skycon);
        JsonObject air = new JsonObject();
        air.add("aqi", aqi);
        o.add("air_quality", air);
        return o;
    }

    private static JsonObject daily(Place place, long now, int days) {
        JsonArray aqi = new JsonArray();
        JsonArray astro = new JsonArray();
        JsonArray temperature = new JsonArray();
        JsonArray wind = new JsonArray();
        JsonArray skycon = new JsonArray();
        JsonArray skyconDay = new JsonArray();
        JsonArray skyconNight = new JsonArray();
        Calendar day = Calendar.getInstance(ZONE);
        day.setTimeInMillis(now);
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        for (int d = 0; d < days; d++) {
            long midnight = day.getTimeInMillis();
            String date = time(midnight);
            List<Hour> hours = new ArrayList<>();
            for (int i = 0; i < 24; i++) {
                hours.add(place.at(midnight + i * 3600_000L));
            }
            double[] t = new double[24];
            double[] a = new double[24];
            double[] v = new double[24];
            for (int i = 0; i < 24; i++) {
                t[i] = hours.get(i).temperature;
                a[i] = hours.get(i).aqi;
                v[i] = hours.get(i).windSpeed;
            }
            JsonObject aq = new JsonObject();
            aq.addProperty("date", date);
            aq.add("max", chn(max(a)));
            aq.add("min", chn(min(a)));
            aq.add("avg", chn(avg(a)));
            aqi.add(aq);

            long[] sun = place.sun(midnight);
            JsonObject as = new JsonObject();
            as.addProperty("date", date);
            as.add("sunrise", timeOf(sun[0]));
            as.add("sunset", timeOf(sun[1]));
            astro.add(as);

            JsonObject te = new JsonObject();
            te.addProperty("date", date);
            te.addProperty("max", round1(max(t)));
            te.addProperty("min", round1(min(t)));
            te.addProperty("avg", round1(avg(t)));
            temperature.add(te);

            JsonObject wi = new JsonObject();
            wi.addProperty("date", date);
            wi.add("max", windOf(hours, v, max(v)));
            wi.add("min", windOf(hours, v, min(v)));
            wi.add("avg", wind(avg(v), hours.get(14).windDirection));
            wind.add(wi);

            // 08h-20h by its afternoon, 20h-32h by the small hours after it, the whole day by the
            // wettest hour (else the afternoon).
            Hour afternoon = hours.get(14);
            Hour night = place.at(midnight + 26 * 3600_000L);
            Hour wettest = afternoon;
            for (Hour h : hours) {
                if (h.intensity > wettest.intensity) {
                    wettest = h;
                }
            }
            skycon.add(sky(date, place.sky(wettest, true)));
            skyconDay.add(sky(date, place.sky(afternoon, true)));
            skyconNight.add(sky(date, place.sky(night, false)));
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        JsonObject o = new JsonObject();
        JsonObject air = new JsonObject();
        air.add("aqi", aqi);
        o.add("air_quality", air);
        o.add("astro", astro);
        o.add("temperature", temperature);
        o.add("wind", wind);
        o.add("skycon", skycon);
        o.add("skycon_08h_20h", skyconDay);
        o.add("skycon_20h_32h", skyconNight);
        return o;
    }

    /** The alerts the data file holds for the adcode, or for the city or province that holds it. */
    static JsonArray alerts(String adcode) throws IOException {
        JsonObject file;
        try (Reader in = Files.newBufferedReader(Paths.get(ALERTS_FILE), StandardCharsets.UTF_8)) {
            file = JsonParser.parseReader(in).getAsJsonObject();
        }
        JsonArray alerts = new JsonArray();
        for (Map.Entry<String, JsonElement> entry : file.entrySet()) {
            String region = entry.getKey().replaceAll("(00)+$", "");
            if (!region.isEmpty() && adcode.startsWith(region)) {
                alerts.addAll(entry.getValue().getAsJsonArray());
            }
        }
        return alerts;
    }

    private static String keypoint(List<Hour> hours) {
        if (hours.get(0).intensity > 0) {
            for (int i = 1; i < hours.size(); i++) {
                if (hours.get(i).intensity == 0) {
                    return "正在下" + fall(hours.get(0)) + "，" + i + "小时后停";
                }
            }
            return "正在下" + fall(hours.get(0)) + "，未来24小时不会停";
        }
        for (int i = 1; i < hours.size(); i++) {
            if (hours.get(i).intensity > 0) {
                return i + "小时后有" + fall(hours.get(i));
            }
        }
        return "未来24小时不会下雨";
    }

    private static String fall(Hour h) {
        return h.temperature <= 0 ? "雪" : "雨";
    }

    private static JsonObject windOf(List<Hour> hours, double[] speeds, double speed) {
        for (int i = 0; i < speeds.length; i++) {
            if (speeds[i] == speed) {
                return wind(speed, hours.get(i).windDirection);
            }
        }
        return wind(speed, 0);
    }

    private static JsonObject wind(double speed, double direction) {
        JsonObject o = new JsonObject();
        o.addProperty("speed", round1(speed));
        o.addProperty("direction", round1(direction));
        return o;
    }

    private static JsonObject chn(double value) {
        JsonObject o = new JsonObject();
        o.addProperty("chn", Math.round(value));
        return o;
    }

    private static JsonObject index(int index, String desc) {
        JsonObject o = new JsonObject();
        o.addProperty("index", index);
        o.addProperty("desc", desc);
        return o;
    }

    private static JsonObject timeOf(long millis) {
        JsonObject o = new JsonObject();
        o.addProperty("time", format("HH:mm", millis));
        return o;
    }

    private static JsonObject sky(String date, String value) {
        JsonObject o = new JsonObject();
        o.addProperty("date", date);
        o.addProperty("value", value);
        return o;
    }

    static int aqiLevel(double aqi) {
        return aqi <= 50 ? 0 : aqi <= 100 ? 1 : aqi <= 150 ? 2 : aqi <= 200 ? 3 : aqi <= 300 ? 4 : 5;
    }

    private static String time(long millis) {
        return format("yyyy-MM-dd'T'HH:mm:ss", millis);
    }

    private static String format(String pattern, long millis) {
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        format.setTimeZone(ZONE);
        return format.format(new Date(millis));
    }

    private static double max(double[] v) {
        double m = v[0];
        for (double x : v) m = Math.max(m, x);
        return m;
    }

    private static double min(double[] v) {
        double m = v[0];
        for (double x : v) m = Math.min(m, x);
        return m;
    }

    private static double avg(double[] v) {
        double s = 0;
        for (double x : v) s += x;
        return s / v.length;
    }

    private static double round1(double v) {
        return Math.round(v * 10) / 10.0;
    }

    private static double round2(double v) {
        return Math.round(v * 100) / 100.0;
    }

    /** The weather of one hour at a place. */
    static class Hour {
        long time;
        double temperature;
        double cloud;
        double intensity;
        double windSpeed;
        double windDirection;
        double aqi;
        String skycon;
    }

    /** A place: its climate, its sun, and its weather hour by hour. */
    static class Place {
        final double lat;
        final double lon;
        private final long cell;

        Place(double lat, double lon) {
            this.lat = lat;
            this.lon = lon;
            cell = Math.round(lat * 10) * 7919 + Math.round(lon * 10);
        }

        /** A value in [0, 1) fixed by the place, the time slot and the quantity. */
        double noise(long slot, int quantity) {
            long z = cell * 0x9E3779B97F4A7C15L + slot * 0xBF58476D1CE4E5B9L + quantity * 0x94D049BB133111EBL;
            z = (z ^ (z >>> 30)) * 0xBF58476D1CE4E5B9L;
            z = (z ^ (z >>> 27)) * 0x94D049BB133111EBL;
            z ^= z >>> 31;
            return (z >>> 11) * 0x1.0p-53;
        }

        Hour at(long time) {
            Calendar c = Calendar.getInstance(ZONE);
            c.setTimeInMillis(time);
            long day = Math.floorDiv(time + c.get(Calendar.ZONE_OFFSET) + c.get(Calendar.DST_OFFSET), 86400_000L);
            long hourSlot = Math.floorDiv(time, 3600_000L);
            int doy = c.get(Calendar.DAY_OF_YEAR);
            Hour h = new Hour();
            h.time = time;
            // Yearly mean and swing from the latitude, coldest around 20 January in the north.
            double a = Math.abs(lat);
            double season = (36 - 0.6 * a) - Math.signum(lat) * Math.max(0, 0.45 * a - 3)
                    * Math.cos(2 * Math.PI * (doy - 20) / 365.0);
            double dayCloud = noise(day, 1);
            double mean = season + (noise(day, 2) - 0.5) * 6;
            double swing = 5 - 3 * dayCloud;
            // Warmest at 14:00 local solar time.
            double solarHour = solarHour(time);
            h.temperature = mean + swing * Math.cos(2 * Math.PI * (solarHour - 14) / 24);
            h.cloud = Math.max(0, Math.min(1, dayCloud + (noise(hourSlot, 3) - 0.5) * 0.3));
            h.intensity = h.cloud > 0.8 ? (h.cloud - 0.8) / 0.2 * 20 * noise(day, 4) : 0;
            h.windSpeed = 3 + 55 * Math.pow(noise(day, 5), 3) + 8 * noise(hourSlot, 6);
            h.windDirection = (360 * noise(day, 7) + 40 * (noise(hourSlot, 8) - 0.5) + 360) % 360;
            double washout = h.intensity > 0 ? 0.5 : 1;
            h.aqi = (20 + 230 * noise(day, 9) * noise(day, 10)) * washout * (0.85 + 0.3 * noise(hourSlot, 11))
                    * (h.windSpeed > 25 ? 0.7 : 1);
            h.skycon = sky(h, elevation(time) > -0.833);
            return h;
        }

        String sky(Hour h, boolean daytime) {
            if (h.intensity > 0) {
                String level = h.intensity < 2.5 ? "LIGHT" : h.intensity < 8 ? "MODERATE" : h.intensity < 16 ? "HEAVY" : "STORM";
                return level + (h.temperature <= 0 ? "_SNOW" : "_RAIN");
            }
            if (h.aqi > 150) {
                return h.aqi <= 200 ? "LIGHT_HAZE" : h.aqi <= 300 ? "MODERATE_HAZE" : "HEAVY_HAZE";
            }
            if (h.windSpeed >= 50) {
                return "WIND";
            }
            if (h.cloud < 0.2) {
                return daytime ? "CLEAR_DAY" : "CLEAR_NIGHT";
            }
            return h.cloud < 0.7 ? (daytime ? "PARTLY_CLOUDY_DAY" : "PARTLY_CLOUDY_NIGHT") : "CLOUDY";
        }

        /** Local solar time in hours, from the longitude and the equation of time. */
        double solarHour(long time) {
            double utcHour = Math.floorMod(time, 86400_000L) / 3600_000.0;
            return ((utcHour + lon / 15 + equationOfTime(time) / 60) % 24 + 24) % 24;
        }

        /** The sun's height above the horizon in degrees. */
        double elevation(long time) {
            double phi = Math.toRadians(lat);
            double delta = declination(time);
            double hourAngle = Math.toRadians(15 * (solarHour(time) - 12));
            return Math.toDegrees(Math.asin(Math.sin(phi) * Math.sin(delta)
                    + Math.cos(phi) * Math.cos(delta) * Math.cos(hourAngle)));
        }

        /** Sunrise and sunset (millis) of the day that starts at midnight, with refraction. */
        long[] sun(long midnight) {
            long noonGuess = midnight + 12 * 3600_000L;
            double phi = Math.toRadians(lat);
            double delta = declination(noonGuess);
            double cos = (Math.sin(Math.toRadians(-0.833)) - Math.sin(phi) * Math.sin(delta))
                    / (Math.cos(phi) * Math.cos(delta));
            double halfDay = Math.toDegrees(Math.acos(Math.max(-1, Math.min(1, cos)))) / 15;
            // Solar noon: when the local solar time is 12:00.
            double offset = solarHour(noonGuess) - 12;
            if (offset > 12) offset -= 24;
            if (offset < -12) offset += 24;
            long noon = noonGuess - Math.round(offset * 3600_000);
            long half = Math.round(halfDay * 3600_000);
            return new long[]{noon - half, noon + half};
        }

        /** The time of year as an angle, 0 at 1 January. */
        private static double dayAngle(long time) {
            return 2 * Math.PI * (time / 86400_000.0 % 365.2422) / 365.2422;
        }

        private static double declination(long time) {
            return Math.toRadians(23.44) * Math.sin(dayAngle(time) - 2 * Math.PI * 80 / 365.2422);
        }

        private static double equationOfTime(long time) {
            double b = dayAngle(time) - 2 * Math.PI * 81 / 365.2422;
            return 9.87 * Math.sin(2 * b) - 7.53 * Math.cos(b) - 1.5 * Math.sin(b);
        }
    }
}
