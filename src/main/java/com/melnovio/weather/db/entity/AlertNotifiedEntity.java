/*
 * Room row holding only an alert id. The field is final, so Room builds rows through the
 * constructor, whose parameter name matches the field.
 */
package com.melnovio.weather.db.entity;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * The id of an alert already posted as a notification.
 */
@Entity(tableName = "alert_notified")
public class AlertNotifiedEntity {

    @PrimaryKey
    @NonNull
    @ColumnInfo(defaultValue = "''")
    private final String alertId;

    public AlertNotifiedEntity(@NonNull String alertId) {
        this.alertId = alertId;
    }

    @NonNull
    public String getAlertId() {
        return alertId;
    }
}
