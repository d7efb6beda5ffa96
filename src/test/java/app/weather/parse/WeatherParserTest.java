/*
 * Tests WeatherParser.parse against a JSON reply kept as a test resource. setUp loads the reply's
 * data object, each test edits that tree, and parse binds it through Gson into a WeatherResult and
 * passes it to the parser with a fixed location. The parser returns null instead of a partial
 * result when a required node is missing or one series is shorter than the others.
 */
package app.weather.parse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melnovio.weather.json.WeatherResult;
import com.melnovio.weather.model.location.Location;
import com.melnovio.weather.model.weather.Weather;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class WeatherParserTest {

    /**
     * Gson reads dates in this pattern when it binds the reply into WeatherResult.
     */
    private final Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create();
    private final Location location =
            new Location("110105", 39.9f, 116.4f, "中国", "北京市", "北京市", "朝阳区", null, false);
    private JsonObject reply;

    @Before
    public void setUp() throws Exception {
        load();
    }

    /**
     * Edits change reply in place, so load is called again to restore an unedited tree before the
     * next case.
     */
    private void load() throws Exception {
        try (InputStreamReader reader = new InputStreamReader(
                getClass().getResourceAsStream("/weather_reply.json"), StandardCharsets.UTF_8)) {
            reply = JsonParser.parseReader(reader).getAsJsonObject().getAsJsonObject("data");
        }
    }

    private JsonObject result() {
        return reply.getAsJsonObject("result");
    }

    private Weather parse() {
        return WeatherParser.parse(location, gson.fromJson(reply, WeatherResult.class));
    }

    @Test
    public void missingNodeOrShortSeriesFailsTheWholeParse() throws Exception {
        result().getAsJsonObject("realtime").remove("air_quality");
        assertNull(parse());

        load();
        // Removing a single hourly temperature leaves that series one entry shorter than the
        // others, and that alone makes parse return null.
        result().getAsJsonObject("hourly").getAsJsonArray("temperature").remove(1);
        assertNull(parse());

        load();
        // The same applies to a shortened daily series.
        result().getAsJsonObject("daily").getAsJsonArray("skycon_20h_32h").remove(1);
        assertNull(parse());

        // A null location also gives null.
        assertNull(WeatherParser.parse(null, gson.fromJson(reply, WeatherResult.class)));
    }

    @Test
    public void alertsWithoutContentGiveAnEmptyList() {
        // Without content, the alert node still parses, giving an empty alert list; there is no
        // reload before the next step, so that parse lacks the whole alert node and returns null.
        result().getAsJsonObject("alert").remove("content");
        Weather weather = parse();
        assertNotNull(weather);
        assertEquals(0, weather.getAlertList().size());

        result().remove("alert");
        assertNull(parse());
    }
}
