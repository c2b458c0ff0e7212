/*
 * Drives the push-message path from the GCM receive broadcast to the posted notification, under
 * Robolectric. The broadcast reaches BeltavelGcmBroadcastReceiver, which starts
 * BeltavelGcmIntentService. Each test then calls onHandleIntent directly, with either the intent
 * the receiver started or one it builds itself, and reads the result from the notification
 * manager's shadow. The tests pin down which extras become the title and text, and which intents
 * post nothing.
 */
package com.beltavel.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class GcmMessageTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowNotificationManager notifications =
            shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));

    private void handle(Intent intent) {
        // setupService creates the service so onHandleIntent runs synchronously on the test thread
        // instead of on the service's own worker.
        Robolectric.setupService(BeltavelGcmIntentService.class).onHandleIntent(intent);
    }

    private Notification posted() {
        // Exactly one notification must exist, and it is looked up by the service's fixed
        // NOTIFICATION_ID.
        assertEquals(1, notifications.size());
        return notifications.getNotification(BeltavelGcmIntentService.NOTIFICATION_ID);
    }

    @Test
    public void aBroadcastMessageReachesTheServiceAndPostsItsTitleAndDefaultText() {
        app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(app.getPackageName())
                .putExtra("title", "Friday").putExtra("default", "Weekend soon").putExtra("message", "unused"));
        // The receiver runs from the main looper's queue, so the queue is idled before asking
        // which service was started.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(BeltavelGcmIntentService.class.getName(), started.getComponent().getClassName());

        handle(started);

        Notification notification = posted();
        assertEquals("Friday", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Weekend soon", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void withoutATitleItUsesTheAppNameAndTheMessage() {
        handle(new Intent().putExtra("message", "Hello"));

        Notification notification = posted();
        // With no title extra, the title falls back to the app name and the message extra fills
        // the big text.
        assertEquals("9 to 5", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Hello", notification.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
    }

    @Test
    public void otherMessageTypesAndEmptyExtrasPostNothing() {
        // A message_type other than a plain message, and an intent whose extras bundle is empty,
        // must each be dropped without posting.
        handle(new Intent().putExtra("message_type", "deleted_messages").putExtra("message", "x"));
        handle(new Intent().putExtra("message_type", "send_error").putExtra("message", "x"));
        handle(new Intent().putExtras(new Bundle()));

        assertTrue(notifications.getAllNotifications().isEmpty());
    }
}
