/*
 * Tests LocationStore's callback access: update passes both a view and an editor, read passes only
 * a view, and a reader sees what a writer set. The list a reader gets cannot be modified, and an
 * exception thrown inside either callback reaches the caller without leaving the store stuck for
 * another thread. A last check covers LocationKey equality in a hash set.
 */
package app.location.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.melnovio.weather.model.location.Location;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class LocationStoreTest {

    /**
     * Builds a minimal Location whose id also fills two of its text fields, with zero coordinates.
     */
    private static Location city(String id) {
        return new Location(id, 0f, 0f, "", "", id, id, null, false);
    }

    @Test
    public void updateIsSeenByReadAndListIsReadOnly() {
        LocationStore store = new LocationStore();
        // buildLocal takes index 0, so the city sits at index 1 and becomes the selected one.
        List<Location> locations = new ArrayList<>(Arrays.asList(Location.buildLocal(), city("110101")));
        store.update((view, editor) -> {
            editor.setLocations(locations);
            editor.setSelectedIndex(1);
        });
        store.read(view -> {
            assertEquals(1, view.getSelectedIndex());
            // assertSame shows that the visible list holds the very Location instance given to the
            // editor.
            assertSame(locations.get(1), view.getVisibleLocations().get(1));
            assertEquals(2, view.getLocations().size());
            // The view's list rejects add, so changes can only go through the editor inside
            // update.
            assertThrows(UnsupportedOperationException.class, () -> view.getLocations().add(city("310101")));
        });
    }

    @Test
    public void aThrowingWriterOrReaderLeavesTheStoreUsable() throws Exception {
        LocationStore store = new LocationStore();
        // Each follow-up call runs on another thread and is bounded to five seconds, so a store
        // left blocked by the failed call fails the test by timeout instead of hanging.
        ExecutorService other = Executors.newSingleThreadExecutor();
        // an index outside the visible list
        assertThrows(IndexOutOfBoundsException.class, () -> store.update((view, editor) -> editor.setSelectedIndex(0)));
        other.submit(() -> store.read(view -> { })).get(5, TimeUnit.SECONDS);
        assertThrows(IllegalStateException.class, () -> store.read(view -> {
            throw new IllegalStateException();
        }));
        other.submit(() -> store.update((view, editor) -> { })).get(5, TimeUnit.SECONDS);
        other.shutdown();
    }

    @Test
    public void equalKeysFindEachOtherInASet() {
        // Two keys built separately from the same arguments must agree on both hashCode and equals
        // for contains to find one through the other.
        assertTrue(new HashSet<>(Arrays.asList(new LocationKey(2, 3))).contains(new LocationKey(2, 3)));
    }
}
