/*
 * Dialog that shows one of three location prompts, chosen by a numeric mode, and reports taps back
 * through a DialogInterface.OnClickListener. A Builder collects the context, location, permission
 * flag, mode and listener, and build passes them to the private constructor. The views are filled
 * in only once onCreate has set the layout. Neither button dismisses the dialog itself, so the
 * listener decides what happens after a tap.
 */
package app.location.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.melnovio.weather.R;
import com.melnovio.weather.model.location.Location;

public class LocationDialog extends Dialog {

    /**
     * May be null; the click handlers check for that and then do nothing.
     */
    private final DialogInterface.OnClickListener listener;
    private final Location location;
    private final boolean permissionEnabled;

    private TextView topText;
    private Button confirmButton;
    private TextView locationText;
    private TextView handSetText;

    private int mode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sw_dialog_ip_location);

        // Must come after setContentView, since findViewById finds nothing before the layout is
        // set.
        bindViews();
    }

    /**
     * Private, so instances come only from Builder.build; any builder field left unset arrives
     * here as null or false.
     */
    private LocationDialog(Builder builder) {
        super(builder.context, R.style.sw_CustomDialog);

        this.location = builder.location;
        this.listener = builder.listener;
        this.permissionEnabled = builder.permissionGranted;
        this.mode = builder.mode;
    }

    @SuppressLint("SetTextI18n")
    private void bindViews() {
        locationText = findViewById(R.id.tv_ip_location);
        confirmButton = findViewById(R.id.btn_confirm);
        handSetText = findViewById(R.id.tv_hand_set);
        topText = findViewById(R.id.tv_top_txt);

        // 19: location found, 18: location permission missing, 20: GPS is off
        if (mode == 19) {
            // Needs a location set on the builder; without one this line throws when the views are
            // bound.
            locationText.setText(location.getCity() + "  " + location.getDistrict());
            topText.setText(R.string.sw_your_current_location);
            locationText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            confirmButton.setText(R.string.sw_confirm);
            handSetText.setText(R.string.sw_hand_set);
            setCancelable(false);
        } else if (mode == 18) {
            confirmButton.setText(R.string.sw_open_permission);
            locationText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            // The permission flag only changes the texts and cancelability within this mode; the
            // other modes ignore it.
            if (permissionEnabled) {
                topText.setText(R.string.sw_open_location_permission);
                locationText.setText(R.string.sw_request_location);
                handSetText.setText(R.string.sw_not_open_now);
                setCancelable(true);
            } else {
                topText.setText(R.string.sw_auto_location_failed);
                locationText.setText(R.string.sw_request_location_no_weather);
                handSetText.setText(R.string.sw_hand_set);
                setCancelable(false);
            }
        } else if (mode == 20) {
            topText.setText(R.string.sw_auto_location_failed);
            locationText.setText(R.string.sw_gps_is_not_open);
            handSetText.setText(R.string.sw_hand_set);
            confirmButton.setText(R.string.sw_go_open);
            // A mode other than 19, 18 or 20 skips every branch. The layout keeps its own texts
            // and the dialog its default cancelability, while the click listeners below are still
            // attached.
            setCancelable(false);
        }
        handSetText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The hand-set text reports which code 16 and the confirm button reports 17,
                    // so one listener can tell the two taps apart.
                    listener.onClick(LocationDialog.this, 16);
                }
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(LocationDialog.this, 17);
                }
            }
        });
    }

    public static class Builder {

        /**
         * Defaults to 19, so a builder without setMode builds the location-found variant, which
         * then needs setLocation.
         */
        private int mode = 19;

        private final Context context;

        private Location location;

        private boolean permissionGranted;

        private DialogInterface.OnClickListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Context getContext() {
            return context;
        }

        public Builder setLocation(Location location) {
            this.location = location;
            return this;
        }

        public Builder setPermissionGranted(boolean granted) {
            this.permissionGranted = granted;
            return this;
        }

        public Builder setMode(int mode) {
            this.mode = mode;
            return this;
        }

        public Builder setListener(DialogInterface.OnClickListener listener) {
            this.listener = listener;
            return this;
        }

        public LocationDialog build() {
            return new LocationDialog(this);
        }
    }

}
