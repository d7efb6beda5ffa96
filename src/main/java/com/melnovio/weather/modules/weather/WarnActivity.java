/*
 * Shows the weather alerts stored for an adcode passed in the launching intent. onCreate sets up
 * the toolbar and a vertical list, then reads the adcode and builds an Rx stream that fetches
 * alerts from WeatherRepository, passes them through SchedulerTransformer and hands the result to
 * a WarnAdapter. A launch flagged as coming from a notification also logs an analytics event. The
 * stream's Disposable is kept so onDestroy can release it.
 */
package com.melnovio.weather.modules.weather;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.b.common.util.StatusBarUtils;
import com.melnovio.weather.BaseActivity;
import com.melnovio.weather.R;
import com.melnovio.weather.db.WeatherRepository;
import com.melnovio.weather.model.weather.Alert;
import com.melnovio.weather.modules.weather.adapter.WarnAdapter;

import dl.analytics.Analytics;
import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableEmitter;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import app.weather.data.SchedulerTransformer;

import java.util.List;

public class WarnActivity extends BaseActivity {

    private Toolbar toolbar;
    private RecyclerView rvWarn;
    /**
     * Set only when onCreate gets past the intent check.
     */
    private Disposable disposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sw_activity_warn);
        toolbar = findViewById(R.id.toolbar);
        rvWarn = findViewById(R.id.rv_warn);
        StatusBarUtils.setStatusBarColor(this, Color.TRANSPARENT);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rvWarn.setLayoutManager(manager);
        // Returning here leaves the list without an adapter, so it stays empty, and skips the
        // notification event as well.
        if (getIntent() == null) {
            return;
        }
        // Null when the extra is absent; it is passed to getAlerts as is.
        String adcode = getIntent().getStringExtra("intent_data");
        // Load the stored alerts of the requested adcode and show them in the list
        disposable = Observable
                .create(new ObservableOnSubscribe<List<Alert>>() {
                    @Override
                    public void subscribe(ObservableEmitter<List<Alert>> e) throws Exception {
                        // Emits a single list, so the consumer below runs at most once.
                        e.onNext(WeatherRepository.getInstance().getAlerts(adcode));
                    }
                })
                .compose(SchedulerTransformer.<List<Alert>>create())
                .subscribe(new Consumer<List<Alert>>() {
                    @Override
                    public void accept(List<Alert> alerts) throws Exception {
                        // Builds the adapter inside the consumer because the alerts only exist
                        // once the stream delivers them.
                        WarnAdapter adapter = new WarnAdapter(WarnActivity.this, alerts);
                        rvWarn.setAdapter(adapter);
                    }
                });

        // Defaults to false, so only launches that set the extra log the event.
        boolean isFromNotificationBar = getIntent().getBooleanExtra("fromNotification", false);
        if (isFromNotificationBar) {
            Analytics.logEvent("WeatherAlertNotifyClicked");
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // disposable stays null when onCreate returned early on a missing intent, so this check is
        // required.
        if (null != disposable) {
            // Stops a still-pending load from reaching the consumer and touching rvWarn after the
            // activity is gone.
            disposable.dispose();
        }
    }

}
