package com.beltavel.android;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.beltavel.ninetofivewatchface.NineToFiveWatchFaceCompanionConfigActivity;
import com.beltavel.ninetofivewatchface.R;
import com.google.android.gms.gcm.GoogleCloudMessaging;

/**
 * Handles intents passed on by BeltavelGcmBroadcastReceiver, running onHandleIntent on a worker
 * thread one intent at a time.
 */
public class BeltavelGcmIntentService extends IntentService {
    public static final int NOTIFICATION_ID = 1;
    NotificationCompat.Builder builder;
    private NotificationManager mNotificationManager;

    public BeltavelGcmIntentService() {
        super("GcmIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
        // The getMessageType() intent parameter must be the intent you received
        // in your BroadcastReceiver.
        String messageType = gcm.getMessageType(intent);

        // A message with empty extras posts nothing, but it still reaches the wake lock release
        // below.
        if (!extras.isEmpty()) {  // has effect of unparcelling Bundle
            /*
             * Filter messages based on message type; only regular GCM messages
             * produce a notification, everything else is ignored.
             */
            if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR.equals(messageType)) {
                // ignored
            } else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED.equals(messageType)) {
                // ignored
            } else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {
                // If it's a regular GCM message, post a notification.
                sendNotification(extras);

                Log.i("", "Received: " + extras.toString());
            }
        }
        // Release the wake lock provided by the WakefulBroadcastReceiver.
        BeltavelGcmBroadcastReceiver.completeWakefulIntent(intent);
    }

    // Put the message into a notification and post it.
    private void sendNotification(Bundle fullMsg) {
        mNotificationManager = (NotificationManager)this.getSystemService(Context.NOTIFICATION_SERVICE);

        Intent intent = new Intent(this, NineToFiveWatchFaceCompanionConfigActivity.class);
        // Request code 0 and no flags, so every notification shares one pending intent that opens
        // the config activity.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, intent, 0);

        // The title falls back to the app name when the payload has no "title". The body prefers
        // "default" over "message" and is empty if neither is present.
        String pushTitle = getString(R.string.app_name);

        if (fullMsg.containsKey("title")) {
            pushTitle = fullMsg.getString("title");
        }

        String msg = "";

        if (fullMsg.containsKey("default")) {
            msg = fullMsg.getString("default");
        } else if (fullMsg.containsKey("message")) {
            msg = fullMsg.getString("message");
        }


        // The light blinks 1000 ms on and 1000 ms off, and tapping the notification dismisses it.
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(this)
                        .setSmallIcon(R.drawable.ic_launcher)
                        .setContentTitle(pushTitle)
                        .setStyle(new NotificationCompat.BigTextStyle()
                                .bigText(msg))
                        .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                        .setLights(0xFFFF00FF, 1000, 1000)
                        .setAutoCancel(true)
                        .setContentText(msg);

        mBuilder.setContentIntent(contentIntent);
        // Because NOTIFICATION_ID is fixed, each new message replaces the previous notification
        // instead of adding another.
        mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());
    }
}
