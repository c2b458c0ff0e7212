/*
 * Tests the home-screen widget under Robolectric with native graphics, so the face is a real
 * bitmap whose pixels can be read. Widgets are made through the shadow AppWidgetManager after the
 * skin is written to the shared preferences file. The tests then check the drawn face, the alarm
 * the provider schedules, the activity a click starts, and the redraw and alarm cancel that
 * broadcasts cause.
 */
package com.beltavel.ninetofivewatchface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAppWidgetManager;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WidgetTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
    private final ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));

    private Bitmap face(int widgetId) {
        // Reads the bitmap set on the widget's image view; the cast fails if the drawable is not a
        // BitmapDrawable.
        ImageView image = widgets.getViewFor(widgetId).findViewById(R.id.imageView);
        return ((BitmapDrawable) image.getDrawable()).getBitmap();
    }

    @Test
    public void drawsTheFaceFromThePrefsOpensTheCompanionAndArmsTheMinuteAlarm() {
        // commit() writes synchronously, so the skin is stored before createWidgets runs the
        // provider's first update.
        app.getSharedPreferences("ninetofive___PREFS", 0).edit().putString("K_SKIN", "SKIN_BLACK").commit();
        int id = widgets.createWidgets(NineToFiveAppWidgetProvider.class, R.layout.ninetofive_appwidget, 1)[0];

        Bitmap face = face(id);
        // 320 pixels wide, so x 168 lies 8 pixels right of the centre at 160, and y 5 is near the
        // top edge.
        assertEquals(320, face.getWidth());
        // on the face's rim, between the 0 and 1 minute ticks: the skin's face colour
        assertEquals(0xff000000, face.getPixel(168, 5));

        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC, alarm.getType());
        // A trigger time divisible by 60,000 ms falls on a whole minute, e.g. 120,000 and never
        // 90,000.
        assertEquals(0, alarm.getTriggerAtMs() % 60_000);
        assertEquals("com.beltavel.ninetofivewatchface.NINETOFIVE_WIDGET_UPDATE",
                shadowOf(alarm.operation).getSavedIntent().getAction());

        // The click fires the intent the widget set on its image view, and the shadow application
        // records the activity it starts.
        widgets.getViewFor(id).findViewById(R.id.imageView).performClick();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(NineToFiveWatchFaceCompanionConfigActivity.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void minuteTickRedrawsAndReArmsAndTheLastRemovalCancels() {
        int id = widgets.createWidgets(NineToFiveAppWidgetProvider.class, R.layout.ninetofive_appwidget, 1)[0];
        // With no skin stored, the rim pixel is white, 0xffffffff.
        assertEquals(0xffffffff, face(id).getPixel(168, 5));
        app.getSharedPreferences("ninetofive___PREFS", 0).edit().putString("K_SKIN", "SKIN_RED").commit();
        // Emptying the schedule means any alarm found later was set by the broadcast below.
        alarms.getScheduledAlarms().clear();

        app.sendBroadcast(new Intent("com.beltavel.ninetofivewatchface.NINETOFIVE_WIDGET_UPDATE"));
        shadowOf(Looper.getMainLooper()).idle();

        // SKIN_RED gives 0xffdd0000 at the same pixel, so the face was redrawn from the changed
        // prefs.
        assertEquals(0xffdd0000, face(id).getPixel(168, 5));
        assertNotNull(alarms.getNextScheduledAlarm());

        // setClass sends the disabled broadcast straight to the provider, as when the last widget
        // is removed.
        app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_DISABLED).setClass(app, NineToFiveAppWidgetProvider.class));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(alarms.getNextScheduledAlarm());
    }

    @Test
    public void widgetActivityShowsTheWidgetLayout() {
        NineToFiveWidgetActivity activity = Robolectric.setupActivity(NineToFiveWidgetActivity.class);
        assertTrue(activity.findViewById(R.id.imageView) instanceof ImageView);
    }
}
