/*
 * Holds the full location list, the visible list and the selected index behind one read-write
 * lock. Callers reach them only through callbacks. update hands a Writer both a View and an Editor
 * under the write lock, while read hands a Reader only a View under the read lock. Several readers
 * may run at once, but a writer runs alone.
 */
package app.location.store;

import com.melnovio.weather.model.location.Location;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class LocationStore {

    private List<Location> locations = new ArrayList<>();
    private List<Location> visibleLocations = new ArrayList<>();
    private int selectedIndex = -1;
    private String selectedId;

    private final ReadWriteLock lock = new ReentrantReadWriteLock();

    private final View view = new View();

    private final Editor editor = new Editor();

    /**
     * An exception from the writer propagates to the caller, and the finally block still releases
     * the lock.
     */
    public void update(Writer writer) {
        lock.writeLock().lock();
        try {
            writer.write(view, editor);
        } finally {
            lock.writeLock().unlock();
        }
    }

    public void read(Reader reader) {
        lock.readLock().lock();
        try {
            reader.read(view);
        } finally {
            lock.readLock().unlock();
        }
    }

    public class View {

        public List<Location> getLocations() {
            // read-only view so callers cannot change the source list
            return Collections.unmodifiableList(locations);
        }

        public int getSelectedIndex() {
            return selectedIndex;
        }

        public List<Location> getVisibleLocations() {
            return Collections.unmodifiableList(visibleLocations);
        }

    }

    public class Editor {

        /**
         * Both fields end up pointing to the same list, so the visible list is the full list.
         */
        public void setLocations(List<Location> locations) {
            LocationStore.this.locations = locations;
            LocationStore.this.visibleLocations = locations;
        }

        public void setSelectedIndex(int selectedIndex) {
            LocationStore.this.selectedIndex = selectedIndex;
            // Indexes into the visible list, so the index must be within its bounds. A value of -1
            // or one past the end throws here, after selectedIndex has already been changed.
            LocationStore.this.selectedId = visibleLocations.get(selectedIndex).getFormattedId();
        }

    }

    public interface Writer {
        void write(View view, Editor editor);
    }

    public interface Reader {
        void read(View view);
    }
}
