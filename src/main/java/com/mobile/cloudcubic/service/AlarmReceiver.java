/*
 * Turns an alarm broadcast with action "ALAEM_NOTIFY" into a status-bar notification whose text
 * comes from the "content" extra. A non-empty "NOTIFI_TIMER" extra selects a notification that
 * opens PunchTheClockStatisticsActivity under id 3. Otherwise the "module" extra picks what a tap
 * opens, and "NOTIFI_TYPE" picks the notification id, so a daily and a weekly report reminder can
 * be shown side by side. Each notification adds default sound and vibration and is removed when
 * tapped.
 */
package com.mobile.cloudcubic.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.coordination.attendance.statistics.PunchTheClockStatisticsActivity;
import com.mobile.cloudcubic.home.coordination.workreport.activity.ReportHomeActivity;

/**
 * BroadcastReceiver管理AlarmManager的广播
 */
public class AlarmReceiver extends BroadcastReceiver {

    /**
     * Base notification id: report_day and untyped alarms post under 1 and report_week under 2, so
     * the two reminders don't replace each other; the punch-clock branch uses the separate literal
     * 3.
     */
    private static final int NOTIFICATION_FLAG = 1;

    @Override
    @SuppressLint("NewApi")
    public void onReceive(Context context, Intent intent) {
        // Only this action string is handled; any other broadcast delivered here does nothing.
        if (intent.getAction().equals("ALAEM_NOTIFY")) {
            Notification notification = null;
            NotificationManager nm = null;

            // A non-empty NOTIFI_TIMER marks the attendance reminder; an empty or missing one
            // falls through to the report branch.
            if (!TextUtils.isEmpty(intent.getStringExtra("NOTIFI_TIMER"))) {

                Intent i = new Intent(context, PunchTheClockStatisticsActivity.class);
                // FLAG_IMMUTABLE stops the Intent from being changed by whoever fires the
                // PendingIntent, and recent Android targets require a mutability flag here.
                PendingIntent contentIntent = PendingIntent.getActivity(context,
                        0, i, PendingIntent.FLAG_IMMUTABLE);

                // A failure while building or posting is printed and swallowed, so the broadcast
                // still returns normally; the report branch below has no such guard.
                try {
                    notification = new Notification.Builder(context)
                            .setSmallIcon(R.mipmap.ic_launcher_cloudcubic)
                            .setContentTitle(context.getResources().getString(R.string.activity_name))
                            .setContentText(intent.getStringExtra("content"))
                            .setContentIntent(contentIntent)
                            .setNumber(1).build();
                    // The defaults are OR-ed in after build(), which adds sound and vibration
                    // without clearing other bits.
                    notification.defaults |= Notification.DEFAULT_SOUND;
                    notification.defaults |= Notification.DEFAULT_VIBRATE;
                    notification.flags |= Notification.FLAG_AUTO_CANCEL;
                    nm = (NotificationManager) context
                            .getSystemService(Context.NOTIFICATION_SERVICE);
                    nm.notify(3, notification);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {

                PendingIntent contentIntent = null;
                // module defaults to 2 when it is absent. Values above 2, e.g. 3, get an intent
                // that names only the app package and no component; 2 or less opens
                // ReportHomeActivity.
                if (intent.getIntExtra("module", 2) > 2) {
                    contentIntent = PendingIntent.getActivity(context, 0, new Intent().setPackage(context.getPackageName()), PendingIntent.FLAG_IMMUTABLE);
                } else {
                    Intent i = new Intent(context, ReportHomeActivity.class);
                    contentIntent = PendingIntent.getActivity(context, 0, i, PendingIntent.FLAG_IMMUTABLE);
                }
                notification = new Notification.Builder(context)
                        .setSmallIcon(R.mipmap.ic_launcher_cloudcubic)
                        .setTicker("TickerText:您有新消息，请注意查收！")
                        .setContentTitle(context.getResources().getString(R.string.activity_name))
                        .setContentText(intent.getStringExtra("content"))
                        .setContentIntent(contentIntent)
                        .setNumber(1).build();
                notification.defaults |= Notification.DEFAULT_SOUND;
                notification.defaults |= Notification.DEFAULT_VIBRATE;
                notification.flags |= Notification.FLAG_AUTO_CANCEL;
                nm = (NotificationManager) context
                        .getSystemService(Context.NOTIFICATION_SERVICE);
                // report_day posts under id 1 and report_week under id 2. A non-empty type
                // matching neither posts nothing, and an absent type posts under id 1.
                if (!TextUtils.isEmpty(intent.getStringExtra("NOTIFI_TYPE"))) {
                    if (intent.getStringExtra("NOTIFI_TYPE").equals("report_day")) {
                        nm.notify(NOTIFICATION_FLAG, notification);
                    } else if (intent.getStringExtra("NOTIFI_TYPE").equals("report_week")) {
                        nm.notify(NOTIFICATION_FLAG + 1, notification);
                    }
                } else {
                    nm.notify(NOTIFICATION_FLAG, notification);
                }
            }
        }
    }
}
