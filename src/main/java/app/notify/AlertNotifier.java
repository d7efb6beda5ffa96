/*
 * Posts weather alerts as system notifications through one lazily created, process-wide instance.
 * show makes sure the high-importance channel exists and builds a notification whose tap opens
 * WarnActivity for the alert's adcode. It posts the notification under an id derived from the
 * alert id, records an analytics event and remembers the id. The constructor obtains the context
 * and NotificationManager once, and the instance keeps them.
 */
package app.notify;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.TypedValue;

import androidx.core.app.NotificationCompat;

import com.kunyu.lib.app_proxy.app.AppProxy;
import com.melnovio.weather.R;
import com.melnovio.weather.model.weather.Alert;
import com.melnovio.weather.modules.weather.WarnActivity;

import dl.analytics.Analytics;

import java.util.HashSet;
import java.util.Set;

public class AlertNotifier {

	/**
	 * The singleton keeps a Context for the life of the process, and this suppression accepts
	 * that.
	 */
	@SuppressLint("StaticFieldLeak")
	private static volatile AlertNotifier instance;

	private final Context context;
	private final NotificationManager notificationManager;

	private final Set<Integer> notifiedIds;

	private AlertNotifier() {
		notifiedIds = new HashSet<>();
		context = AppProxy.getContext();
		notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/**
	 * 创建通知栏
	 */
	private void createChannel() {
		if (isOreoOrLater()) {
			// The channel is created only when absent. Once a channel exists the platform keeps
			// its importance, light and vibration settings, so editing them here does not change
			// devices that already have it.
			if (notificationManager.getNotificationChannel("abc") == null) {
				NotificationChannel channel = new NotificationChannel("abc",
				                                                      "bcd",
				                                                      NotificationManager.IMPORTANCE_HIGH);
				channel.enableLights(false);
				channel.enableVibration(false);
				notificationManager.createNotificationChannel(channel);
			}
		}
	}

	/**
	 * This uses double-checked locking: the volatile field lets threads that skip the lock see a
	 * fully built instance. The second null check stops two threads that both saw null from each
	 * building an instance.
	 */
	public static AlertNotifier getInstance() {
		if (instance == null) {
			synchronized (AlertNotifier.class) {
				if (instance == null) {
					instance = new AlertNotifier();
				}
			}
		}
		return instance;
	}

	private boolean isOreoOrLater() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
	}

	private PendingIntent buildContentIntent(Alert alert) {
		Intent intent = new Intent(context, WarnActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("intent_data", alert.getAdcode());
		intent.putExtra("fromNotification", true);
		// One request code per adcode, so each city's notification keeps its own extras.
		return PendingIntent.getActivity(context, alert.getAdcode().hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
	}

	/**
	 * 创建通知栏
	 */
	@SuppressLint("ResourceType")
	public void show(Alert alert) {
		createChannel();
		int icon = R.mipmap.ic_launcher;
		Notification notification;
		// Before Oreo the channel id is ignored and the default priority applies. From Oreo on,
		// the channel's high importance governs, and the notification cancels itself when tapped.
		if (!isOreoOrLater()) {
			notification = new NotificationCompat.Builder(context, "abc")
					.setContentTitle(alert.getTitle())
					.setContentText(alert.getDescription())
					.setPriority(NotificationCompat.PRIORITY_DEFAULT)
					.setGroup("AlertGroup")
					.setContentIntent(buildContentIntent(alert))
					.setSmallIcon(icon)
					.build();
		} else {
			BitmapFactory.Options options = new BitmapFactory.Options();
			TypedValue value = new TypedValue();
			context.getResources().getValue(icon, value, true);
			options.inTargetDensity = value.density;
			options.inScaled = false;
			notification = new NotificationCompat.Builder(context, "abc")
					.setChannelId("abc")
					.setAutoCancel(true)
					.setContentTitle(alert.getTitle())
					.setContentText(alert.getDescription())
					.setVibrate(new long[]{0})
					.setWhen(System.currentTimeMillis())
					.setSmallIcon(icon)
					.setGroup("AlertGroup")
					.setContentIntent(buildContentIntent(alert))
					.build();
		}
		// The id comes from the alert id, so a later alert does not replace an earlier one.
		int id = alert.getAlertId().hashCode();
		// Posting again with the same alert id replaces that notification instead of adding
		// another one.
		notificationManager.notify(id, notification);
		Analytics.track("WeatherAlertNotifyShow");

		notifiedIds.add(id);
	}
}
