/*
 * Robolectric tests for parts of the clean feature: an app item that takes its label from the
 * package manager, MapKeyStore copying the remote map key into default SharedPreferences, a key
 * group that drops duplicate keys, and LoaderValueHolder disposing the loads attached to it. Each
 * test builds its own objects; AppProxy's context and the remote config singleton are the only
 * shared state.
 */
package app.clean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.preference.PreferenceManager;

import com.kunyu.lib.app_proxy.app.AppProxy;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.clean.config.MapKeyStore;
import app.clean.model.AppCleanItem;
import app.clean.model.DefaultKeyGroup;
import app.clean.model.KeyCleanGroup;
import app.clean.ui.holder.HolderTag;
import app.clean.ui.holder.LoaderValueHolder;
import dl.remoteconfig.RemoteConfigManager;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;

@RunWith(RobolectricTestRunner.class)
public class CleanCallsTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppProxy.setContext(app);
    }

    @Test
    public void appItemTakesTheInstalledPackagesLabel() {
        PackageInfo info = new PackageInfo();
        info.packageName = "org.example.notes";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        // nonLocalizedLabel lets the shadow package manager return "Notes" as the label without
        // any string resource.
        info.applicationInfo.nonLocalizedLabel = "Notes";
        shadowOf(app.getPackageManager()).installPackage(info);

        AppCleanItem item = new AppCleanItem();
        item.setPackage(app.getPackageManager(), "org.example.notes");

        assertEquals("Notes", item.getName());
        assertEquals("org.example.notes", item.getPackageName());
    }

    @Test
    public void amapKeyIsSavedOnlyWhenTheRemoteOneIsNotEmpty() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // An empty remote key writes nothing, so the preference is still missing and the null
        // default comes back.
        RemoteConfigManager.INSTANCE.getConfig().getKeysConfig().aMapKey = "";
        MapKeyStore.saveAmapKey();
        assertNull(prefs.getString(MapKeyStore.AMAP_KEY, null));

        RemoteConfigManager.INSTANCE.getConfig().getKeysConfig().aMapKey = "remote-key";
        MapKeyStore.saveAmapKey();
        assertEquals("remote-key", prefs.getString(MapKeyStore.AMAP_KEY, null));

        // An empty key after a saved one leaves the saved value in place, so an empty remote key
        // never overwrites.
        RemoteConfigManager.INSTANCE.getConfig().getKeysConfig().aMapKey = "";
        MapKeyStore.saveAmapKey();
        assertEquals("remote-key", prefs.getString(MapKeyStore.AMAP_KEY, null));
    }

    @Test
    public void keyGroupKeepsEachKeyOnceAfterItsDefaults() {
        // The default count is read from a separate instance, so the check holds however many keys
        // DefaultKeyGroup starts with.
        int defaults = new DefaultKeyGroup().getKeys().size();
        KeyCleanGroup group = new DefaultKeyGroup();
        group.addKey("cache");
        group.addKey("cache");

        assertTrue(group.getKeys().contains("cache"));
        // Growing by exactly one shows both that "cache" was not among the defaults and that the
        // second add was ignored.
        assertEquals(defaults + 1, group.getKeys().size());
    }

    /**
     * Empty marker type used as the holder's value type.
     */
    static class Tag implements HolderTag {
    }

    /**
     * Gives the test access to attachLoader through load.
     */
    static class Holder extends LoaderValueHolder<Tag> {
        void load(Disposable disposable) {
            attachLoader(disposable);
        }
    }

    @Test
    public void holderReleasesItsLoadsOnClearAndStaysUsable() {
        Holder holder = new Holder();
        holder.setValue(new Tag());
        // Disposables.empty gives fresh, undisposed handles whose isDisposed reports whether clear
        // disposed them.
        Disposable first = Disposables.empty();
        Disposable second = Disposables.empty();
        holder.load(first);
        holder.load(second);

        holder.clear();

        // clear sets value to null and disposes every load attached so far.
        assertNull(holder.value);
        assertTrue(first.isDisposed());
        assertTrue(second.isDisposed());
        // The holder still accepts loads after clear; a new load stays live until the next clear.
        Disposable later = Disposables.empty();
        holder.load(later);
        assertFalse(later.isDisposed());
        holder.clear();
        assertTrue(later.isDisposed());
    }
}
