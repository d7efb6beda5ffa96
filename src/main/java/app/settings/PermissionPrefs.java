package app.settings;

import dl.storage.MmkvStore;

import java.util.concurrent.TimeUnit;

public class PermissionPrefs {

public static void recordIpDialogShown(boolean shown) {
    MmkvStore.putBoolean("mmkv_ip_dialog_shown", shown);
    MmkvStore.putLong("last_permission_dialog_show", System.currentTimeMillis());
}

public static boolean isSelfSetCity() {
return MmkvStore.getBoolean("self_set_city");
}

public static void setPermissionCallback() {
MmkvStore.putBoolean("permission_callback", true);
}

public static void recordPermissionDialogShown() {
MmkvStore.putLong("last_permission_dialog_show", System.currentTimeMillis());
int times = MmkvStore.getInt("permission_dialog_shown_times");
MmkvStore.putInt("permission_dialog_shown_times", times + 1);
}

// Shown at most twice, with at least 24 hours between two shows.
public static boolean shouldShowPermissionDialog() {
long lastShow = MmkvStore.getLong("last_permission_dialog_show");
boolean timeOk = (System.currentTimeMillis() - lastShow) >= TimeUnit.HOURS.toMillis(24);
int count = MmkvStore.getInt("permission_dialog_shown_times");
return timeOk && count < 2;
}

public static boolean shouldShowIpDialog() {
return !MmkvStore.getBoolean("mmkv_ip_dialog_shown");
}

public static void markSelfSetCity() {
MmkvStore.putBoolean("self_set_city", true);
}

public static void setSelfSetCity(boolean value) {
MmkvStore.putBoolean("self_set_city", value);
}

public static boolean isPermissionCallback() {
return MmkvStore.getBoolean("permission_callback");
}
}
