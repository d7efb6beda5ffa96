package app.location.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import com.melnovio.weather.model.location.Location;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LocationStoreTest {

    private static Location city(String id) {
        return new Location(id, 0f, 0f, "", "", id, id, null, false);
    }

    @Test
    public void updateIsSeenByReadAndListIsReadOnly() {
        LocationStore store = new LocationStore();
        List<Location> locations = new ArrayList<>(Arrays.asList(Location.buildLocal(), city("110101")));
        store.update((view, editor) -> {
            editor.setLocations(locations);
            editor.setSelectedIndex(1);
        });
        store.read(view -> {
            assertEquals(1, view.getSelectedIndex());
            assertSame(locations.get(1), view.getVisibleLocations().get(1));
            assertEquals(2, view.getLocations().size());
            assertThrows(UnsupportedOperationException.class, () -> view.getLocations().add(city("310101")));
        });
    }
}
