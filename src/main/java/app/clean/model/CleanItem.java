/*
 * Cleanable entry that accumulates file and directory paths with a running byte total.
 */
package app.clean.model;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CleanItem extends BaseCleanable {
    protected String name;
    protected long size;
    protected boolean checked = true;
    private List<String> paths = new ArrayList<>();

    /**
     * Each path's size is measured once, at add time, with Commons IO. Adding the same path twice
     * counts it twice.
     */
    public void addFile(String path) {
        paths.add(path);
        // The path is already recorded before sizing, so if sizeOf throws for a missing path, the
        // list keeps that path while size is unchanged.
        size += FileUtils.sizeOf(new File(path));
    }

    public void addDirectory(String path) {
        paths.add(path);
        // sizeOfDirectory measures the whole tree once; later changes on disk are not reflected.
        size += FileUtils.sizeOfDirectory(new File(path));
    }

    @Override
    public long getSize() {
        return size;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<String> getPaths() {
        return paths;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
