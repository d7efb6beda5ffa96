/*
 * Value key made of a row and a column, compared field by field; both fields are public and
 * mutable, so changing them while the key sits in a hash-based collection makes it unfindable.
 */
package app.location.store;

import androidx.annotation.Nullable;

public class LocationKey {

    public int row;
    public int column;

    public LocationKey(int row, int column) {
        this.row = row;
        this.column = column;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (obj instanceof LocationKey) {
            LocationKey key = (LocationKey) obj;
            return key.column == column && key.row == row;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // For example (1, 2) hashes to 31 + 2 = 33, and so does (0, 33); equals still tells the
        // two apart.
        return 31 * row + column;
    }
}
