// Stand-in for the maker's JSON file store: reads a JSON file bundled in the app's assets with Gson.
package dl.filestore;

import android.content.Context;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;

public class JsonFileStore {

    private static volatile JsonFileStore instance;

    private final Context context;
    private final Gson gson = new Gson();

    private JsonFileStore(Context context) {
        this.context = context.getApplicationContext();
    }

    public static JsonFileStore getInstance(Context context) {
        if (instance == null) {
            synchronized (JsonFileStore.class) {
                if (instance == null) {
                    instance = new JsonFileStore(context);
                }
            }
        }
        return instance;
    }

    /**
     * The asset's content as the given type; a missing or unreadable file throws.
     */
    public <T> T read(String fileName, Type type) throws IOException {
        try (Reader reader = new InputStreamReader(context.getAssets().open(fileName),
                StandardCharsets.UTF_8)) {
            return gson.fromJson(reader, type);
        }
    }
}
