/*
 * Walks the app's screens in one fixed sequence under Robolectric: the companion screen with its
 * work-start and skin dialogs, the widget activity, a home-screen widget's bitmap, a push
 * notification, and finally the watch config activity on a round watch screen. Each step drives a
 * screen and idles the main looper so posted work runs. It then hands the view or bitmap to write,
 * which saves it as a PNG and prints its path. The watch qualifiers are switched last, because the
 * switch applies to activities set up after it.
 */
package com.beltavel.ninetofivewatchface;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.beltavel.android.BeltavelGcmIntentService;
import com.google.android.gms.wearable.Wearable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import standin.AwsStandIn;

/**
 * The start, not a test (surefire's default patterns skip it): runs the app in its host, Android
 * as Robolectric gives it, with Play Services present and the AWS stand-in answering, and writes
 * each screen to target/screens/. Run: mvn test -Dtest=NineToFiveStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class NineToFiveStart {
    /**
     * Relative to the working directory, which for a mvn run is the project folder.
     */
    private final File screens = new File(System.getProperty("user.dir"), "target/screens");

    @Test
    public void start() throws Exception {
        // FileOutputStream does not create missing folders, so the folder is made first.
        screens.mkdirs();
        Application app = RuntimeEnvironment.getApplication();
        Wearable.reset();
        Screens.installPlayServices();
        // aws stays open only while the companion screens run, so it is closed before the widget
        // steps.
        try (AwsStandIn aws = new AwsStandIn()) {
            Activity companion = Robolectric.buildActivity(NineToFiveWatchFaceCompanionConfigActivity.class).setup().get();
            // getPreferences reads the activity's own file, the one PushRegistrationTest opens by
            // class name; waiting for registration_id there ensures registration finished before
            // the capture.
            Screens.await(() -> companion.getPreferences(Context.MODE_PRIVATE).contains("registration_id"));
            System.out.println("push registration id: "
                    + companion.getPreferences(Context.MODE_PRIVATE).getString("registration_id", null));
            write(companion.getWindow().getDecorView(), "companion");
            View root = companion.getWindow().getDecorView();
            for (View v : Screens.views(root)) {
                // The ScrollView's single child holds every row, including those scrolled out of
                // view, so capturing it gives the whole list.
                if (v instanceof ScrollView) {
                    write(((ScrollView) v).getChildAt(0), "companion-all-rows");
                }
            }
            Screens.row(root, "Work start").performClick();
            // Idling lets the dialog show and lay out before it is captured.
            shadowOf(Looper.getMainLooper()).idle();
            write(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "companion-work-start");
            // The work-start dialog is dismissed so that only the skin grid is showing when it is
            // captured.
            ShadowDialog.getLatestDialog().dismiss();
            Screens.row(root, "Skin").performClick();
            shadowOf(Looper.getMainLooper()).idle();
            write(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "companion-skins");
        }

        Activity widgetActivity = Robolectric.setupActivity(NineToFiveWidgetActivity.class);
        write(widgetActivity.getWindow().getDecorView(), "widget-activity");

        AppWidgetManager widgetManager = AppWidgetManager.getInstance(app);
        // createWidgets makes one instance of the provider with the widget layout and returns its
        // id, whose view holds the face bitmap.
        int id = shadowOf(widgetManager).createWidgets(NineToFiveAppWidgetProvider.class, R.layout.ninetofive_appwidget, 1)[0];
        ImageView face = shadowOf(widgetManager).getViewFor(id).findViewById(R.id.imageView);
        write(((BitmapDrawable) face.getDrawable()).getBitmap(), "widget");

        app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(app.getPackageName())
                .putExtra("title", "9 to 5").putExtra("default", "Friday: the weekend starts at 17:00."));
        shadowOf(Looper.getMainLooper()).idle();
        // The broadcast leaves only a started-service intent, so the service is built from that
        // intent and started by hand.
        Robolectric.buildService(BeltavelGcmIntentService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is not assumed to be posted when startCommand returns, so this polls
        // until one appears.
        Screens.await(() -> !shadowOf(notifications).getAllNotifications().isEmpty());
        Notification notification = shadowOf(notifications).getNotification(BeltavelGcmIntentService.NOTIFICATION_ID);
        System.out.println("notification: " + notification.extras.getCharSequence(Notification.EXTRA_TITLE)
                + " / " + notification.extras.getCharSequence(Notification.EXTRA_TEXT));

        // The new qualifiers apply to activities set up after this call, which is why the watch
        // screen comes last.
        RuntimeEnvironment.setQualifiers("w240dp-h240dp-round-watch-hdpi");
        Activity watch = Robolectric.setupActivity(NineToFiveWatchFaceWearableConfigActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        write(watch.getWindow().getDecorView(), "watch-config");
    }

    private void write(View view, String name) throws IOException {
        // The bitmap takes the view's laid-out size, so the view must already be measured; a zero
        // width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        for (View v : Screens.views(view)) {
            if (v instanceof NineToFiveWatchFaceCover) {
                // The preview sizes the face from its canvas, which on a device (hardware
                // rendering) is the view's own size; this software drawing gave it the screen's.
                Bitmap preview = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
                v.draw(new Canvas(preview));
                int[] at = new int[2];
                v.getLocationInWindow(at);
                // The preview, drawn at its own size, is pasted at its window position over the
                // full capture.
                canvas.drawBitmap(preview, at[0], at[1], null);
            }
        }
        write(bitmap, name);
    }

    private void write(Bitmap bitmap, String name) throws IOException {
        File file = new File(screens, name + ".png");
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + file);
    }
}
