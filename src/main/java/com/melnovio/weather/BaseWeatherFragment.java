/*
 * Subclasses supply onRefresh, which this class calls only after a permission dialog returns. When
 * every required permission is already granted, no dialog opens and onRefresh is not called from
 * here.
 */
package com.melnovio.weather;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.melnovio.weather.modules.weather.WeatherLoader;

import app.settings.PermissionPrefs;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for the permissions locating needs when the screen is first built; the answer, whatever it
 * is, is recorded and the weather refreshed.
 */
public abstract class BaseWeatherFragment extends Fragment {

    /**
     * Registered as a field initialiser because a result launcher has to be registered before the
     * fragment is created; the map of granted results is ignored.
     */
    private final ActivityResultLauncher<String[]> permissionLauncher =
            registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), result -> {
                PermissionPrefs.setPermissionCallback();
                onRefresh();
            });

    public abstract void onRefresh();

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Skipped when saved state exists, for example after rotation, so a restored view does not
        // ask again.
        if (savedInstanceState == null) {
            requestPermissions();
        }
    }

    private void requestPermissions() {
        List<String> missing = new ArrayList<>();
        // A WeatherLoader is built on the application context only to list the required
        // permissions; each one not yet granted is collected.
        for (String permission : new WeatherLoader(requireContext().getApplicationContext()).getRequiredPermissions(false)) {
            if (ContextCompat.checkSelfPermission(requireContext(), permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (!missing.isEmpty()) {
            permissionLauncher.launch(missing.toArray(new String[0]));
        }
    }
}
