/*
 * Cleanable entry for one installed package, carrying a label, a size set from outside and a
 * checked flag.
 */
package app.clean.model;

import android.content.pm.PackageManager;

import dl.utils.PackageUtils;

public class AppCleanItem extends BaseCleanable {
    private String packageName;
    private String label;
    private long size;
    /**
     * Defaults to true, so a new item counts toward CleanGroup.getTotalSize until it is unchecked.
     */
    private boolean checked = true;

    /**
     * The label comes from PackageUtils. getName returns null until this runs, and size stays 0
     * until setSize is called.
     */
    public void setPackage(PackageManager pm, String packageName) {
        this.label = PackageUtils.getAppLabel(pm, packageName);
        this.packageName = packageName;
    }

    @Override
    public long getSize() {
        return size;
    }

    @Override
    public String getName() {
        return label;
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getPackageName() {
        return packageName;
    }
}
