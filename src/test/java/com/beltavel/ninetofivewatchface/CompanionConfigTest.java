/*
 * Runs NineToFiveWatchFaceCompanionConfigActivity under Robolectric and checks its settings screen
 * end to end. Each test first sets up any of Play Services, a paired watch and a watch config
 * item, then opens the activity. It taps rows or dialog buttons and checks three places that must
 * agree: the value shown in the row, the ninetofive___PREFS preferences, and the preview drawer's
 * fields in activity.cover.dr. Tests with a paired watch also read the messages recorded in
 * Wearable.MessageApi.sent. Settings load after the watch connection is tried, so those tests wait
 * for the prefs before asserting.
 */
package com.beltavel.ninetofivewatchface;

import static com.beltavel.ninetofivewatchface.Screens.row;
import static com.beltavel.ninetofivewatchface.Screens.text;
import static com.beltavel.ninetofivewatchface.Screens.texts;
import static com.beltavel.ninetofivewatchface.Screens.value;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageButton;

import com.google.android.gms.wearable.DataApi;
import com.google.android.gms.wearable.DataItem;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.MessageApi;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.Wearable;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CompanionConfigTest {
    /**
     * The node id the activity must address; messages are matched against it.
     */
    private static final String WATCH = "watch-1";
    /**
     * The data path the watch config item is stored under, and the path every config message must
     * carry.
     */
    private static final String PATH = "/watch_face_config/ninetofive";

    private final Application app = RuntimeEnvironment.getApplication();
    private SharedPreferences prefs;
    private NineToFiveWatchFaceCompanionConfigActivity activity;
    private View root;

    @Before
    public void setUp() {
        // Wearable's APIs are reached through static members, so it is reset before each test and
        // no nodes, items or messages carry over from an earlier one.
        Wearable.reset();
        // The activity's settings file; tests seed it before opening and read it after each tap.
        prefs = app.getSharedPreferences("ninetofive___PREFS", 0);
    }

    private void open() {
        // setup runs the activity through create, start and resume, so the rows are built and the
        // preview is laid out when open returns.
        activity = Robolectric.buildActivity(NineToFiveWatchFaceCompanionConfigActivity.class).setup().get();
        root = activity.getWindow().getDecorView();
    }

    /** Play Services present; a stored push registration skips GCM. */
    private void playServices() {
        Screens.installPlayServices();
        // The file name and keys match those PushRegistrationTest reads, and appVersion 1 is the
        // version that test shows the activity accepts as current.
        app.getSharedPreferences("NineToFiveWatchFaceCompanionConfigActivity", 0).edit()
                .putString("registration_id", "stored").putInt("appVersion", 1).commit();
    }

    /** Pairs a watch whose config item holds config (none when null). */
    private void pairWatch(DataMap config) {
        playServices();
        Wearable.NodeApi.pairedNodes.add(new Node(WATCH, "Watch"));
        // A null config pairs a watch with no config item, which must be handled like having no
        // watch config at all.
        if (config != null) {
            Uri uri = DataApi.uri(WATCH, PATH);
            // The item is keyed by the wear uri string built from the node id and path, the form
            // the activity's lookup uses.
            Wearable.DataApi.items.put(uri.toString(), new DataItem(config.toByteArray()));
        }
    }

    private void awaitSettingsLoaded() throws InterruptedException {
        // K_SAVE_BATTERY_NIGHT is taken as the sign that loading has finished; await polls until
        // the prefs contain it.
        Screens.await(() -> prefs.contains("K_SAVE_BATTERY_NIGHT"));
    }

    private static List<ImageButton> dialogImageButtons() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        List<ImageButton> buttons = new ArrayList<>();
        // Buttons are collected in view-tree order, and the tests index into this list, so their
        // indexes follow the dialog's layout order.
        for (View v : Screens.views(dialog.getWindow().getDecorView())) {
            if (v instanceof ImageButton) {
                buttons.add((ImageButton) v);
            }
        }
        return buttons;
    }

    @Test
    public void opensWithThePreviewAndEverySettingRow() {
        open();
        // A positive height shows the preview was laid out, not merely created.
        assertTrue(activity.cover.getHeight() > 0);
        List<String> texts = texts(root);
        for (String title : new String[]{"Work week", "Work start", "Work hours", "Lunch break", "Skin", "Clock",
                "Date", "Watch battery", "Time format", "Info text", "Seconds hand", "Night saver", "More apps", "Google+"}) {
            assertTrue(title + " in " + texts, texts.contains(title));
        }
        // These are the defaults: a 9:00 start, eight hours of work, and lunch at 13:00 lasting 25
        // minutes.
        assertEquals("09:00", value(row(root, "Work start")));
        assertEquals("08h 00m", value(row(root, "Work hours")));
        assertEquals("13:00 - 25 minutes", value(row(root, "Lunch break")));
    }

    @Test
    public void takesTheWatchConfigAndSendsItsMissingKeysBack() throws Exception {
        DataMap config = new DataMap();
        config.putString("K_SKIN", "SKIN_RED");
        pairWatch(config);
        open();
        awaitSettingsLoaded();

        // The watch's K_SKIN overrides the local default and reaches the row, the prefs and the
        // preview alike.
        assertEquals("Red", value(row(root, "Skin")));
        assertEquals("SKIN_RED", prefs.getString("K_SKIN", null));
        assertEquals("SKIN_RED", activity.cover.dr.skin);
        // The watch config had no K_DATE, so the activity must send that key to the watch with the
        // local value DATE_MMMDEEE.
        boolean dateSent = false;
        for (MessageApi.Message message : Wearable.MessageApi.sent) {
            // Any message to the watch may carry the key; the flag only needs one match.
            dateSent |= message.nodeId.equals(WATCH)
                    && "DATE_MMMDEEE".equals(DataMap.fromByteArray(message.data).getString("K_DATE"));
        }
        assertTrue(dateSent);
    }

    private void assertShowsTheStoredPrefs() throws InterruptedException {
        // The screen can show defaults before the stored values load, so this waits for Clock to
        // read Digital before checking the rest.
        Screens.await(() -> "Digital".equals(value(row(root, "Clock"))));
        assertFalse(activity.cover.dr.analogOK);
        assertEquals("22:00", value(row(root, "Work start")));
        // workHourStart holds the hour as a float, so 22:00 reads as 22.
        assertEquals(22f, activity.cover.dr.workHourStart, 0f);
        assertEquals("WORK_WEEK_SAT_ON", prefs.getString("K_WORK_WEEK_SAT", null));
        // weekDays is indexed by Calendar day constants, so Saturday's flag sits at
        // Calendar.SATURDAY.
        assertTrue(activity.cover.dr.weekDays[Calendar.SATURDAY]);
    }

    @Test
    public void withoutAWatchConfigTakesTheStoredPrefs() throws Exception {
        // Seeds three values that differ from the defaults; each of the three openings below must
        // show them.
        prefs.edit().putString("K_CLOCK", "CLOCK_DIGITAL").putInt("K_WORK_HOUR_START_H", 22)
                .putString("K_WORK_WEEK_SAT", "WORK_WEEK_SAT_ON").commit();
        open(); // no Play Services: the connection fails
        assertShowsTheStoredPrefs();

        playServices(); // and no watch paired
        open();
        assertShowsTheStoredPrefs();

        pairWatch(null); // a watch without a config item
        open();
        assertShowsTheStoredPrefs();
    }

    @Test
    public void closingTheCompanionStopsThePreviewsTick() {
        ActivityController<NineToFiveWatchFaceCompanionConfigActivity> companion =
                Robolectric.buildActivity(NineToFiveWatchFaceCompanionConfigActivity.class).setup();
        NineToFiveWatchFaceCover cover = companion.get().cover;
        // Tapping Seconds hand must leave a pending MSG_UPDATE_TIME on the preview's handler.
        row(companion.get().getWindow().getDecorView(), "Seconds hand").performClick();
        assertTrue(cover.mUpdateTimeHandler.hasMessages(NineToFiveWatchFaceCover.MSG_UPDATE_TIME));
        // Tearing the activity down must remove that pending message, so the preview's tick does
        // not outlive the screen.
        companion.pause().stop().destroy();
        assertFalse(cover.mUpdateTimeHandler.hasMessages(NineToFiveWatchFaceCover.MSG_UPDATE_TIME));
    }

    @Test
    public void dayButtonsToggleWorkingDays() {
        open();
        View monday = text(root, "MON");
        monday.performClick();
        assertEquals("WORK_WEEK_MON_OFF", prefs.getString("K_WORK_WEEK_MON", null));
        assertFalse(activity.cover.dr.weekDays[Calendar.MONDAY]);
        // An off day's background is grey and an on day's is black, so the colour is checked as
        // part of the toggle.
        assertEquals(Color.parseColor("#BBBBBB"), ((ColorDrawable) monday.getBackground()).getColor());

        monday.performClick();
        assertEquals("WORK_WEEK_MON_ON", prefs.getString("K_WORK_WEEK_MON", null));
        assertTrue(activity.cover.dr.weekDays[Calendar.MONDAY]);
        assertEquals(Color.BLACK, ((ColorDrawable) monday.getBackground()).getColor());
    }

    @Test
    public void workStartDialogStepsTheHour() {
        open();
        row(root, "Work start").performClick();
        // Button 0 is hour plus, which takes the start from 9 to 10.
        dialogImageButtons().get(0).performClick();

        assertEquals(10, prefs.getInt("K_WORK_HOUR_START_H", -1));
        assertEquals("10:00", value(row(root, "Work start")));
        assertEquals(10f, activity.cover.dr.workHourStart, 0f);
    }

    @Test
    public void plusAndMinusWrapAtTheirLimits() {
        open();
        // columns: hour plus, hour minus, minutes plus, minutes minus
        row(root, "Work start").performClick();
        List<ImageButton> start = dialogImageButtons();
        // Minutes step by 5: minus from 0 wraps to 55, and plus from 55 reaches 60, which wraps to
        // 0.
        start.get(3).performClick();
        assertEquals("below 0 the minutes wrap to the last step under 59", 55, prefs.getInt("K_WORK_HOUR_START_M", -1));
        start.get(2).performClick();
        assertEquals(0, prefs.getInt("K_WORK_HOUR_START_M", -1));
        // Fourteen plus taps take the hour from 9 to 23; one more wraps it to 0.
        for (int hour = 9; hour < 23; hour++) {
            start.get(0).performClick();
        }
        assertEquals(23, prefs.getInt("K_WORK_HOUR_START_H", -1));
        start.get(0).performClick();
        assertEquals(0, prefs.getInt("K_WORK_HOUR_START_H", -1));

        row(root, "Work hours").performClick();
        List<ImageButton> hours = dialogImageButtons();
        // Seven minus taps take the hours from 8 to 1; the next wraps to 12, and plus from 12
        // wraps back to 1, so the range is 1 to 12.
        for (int h = 8; h > 1; h--) {
            hours.get(1).performClick();
        }
        assertEquals(1, prefs.getInt("K_WORK_HOURS_H", -1));
        hours.get(1).performClick();
        assertEquals("work hours never reach 0", 12, prefs.getInt("K_WORK_HOURS_H", -1));
        hours.get(0).performClick();
        assertEquals(1, prefs.getInt("K_WORK_HOURS_H", -1));

        row(root, "Lunch break").performClick();
        List<ImageButton> lunch = dialogImageButtons();
        // Five taps on button 5 take the length from 25 down to 0 in steps of 5; one more wraps it
        // to 60.
        for (int length = 25; length > 0; length -= 5) {
            lunch.get(5).performClick();
        }
        assertEquals(0, prefs.getInt("K_LUNCH_LENGTH", -1));
        lunch.get(5).performClick();
        assertEquals(60, prefs.getInt("K_LUNCH_LENGTH", -1));
        assertEquals("13:00 - 60 minutes", value(row(root, "Lunch break")));
        assertEquals(60f, activity.cover.dr.lunchLength, 0f);
    }

    @Test
    public void skinGridAppliesTheTappedSkinAtOnce() {
        open();
        row(root, "Skin").performClick();
        List<ImageButton> skins = dialogImageButtons();
        // One button per skin, in the grid order BeltavelConstTest checks, so index 2 is SKIN_RED.
        assertEquals(8, skins.size());
        skins.get(2).performClick();

        assertEquals("SKIN_RED", prefs.getString("K_SKIN", null));
        assertEquals("SKIN_RED", activity.cover.dr.skin);
        assertEquals("Red", value(row(root, "Skin")));
        // A skin tap is applied at once and leaves the grid open for further picks.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void twoWayOptionFlipsOnEachTap() {
        open();
        View clock = row(root, "Clock");
        // Clock starts as CLOCK_ANALOG, so the first tap flips it to digital and the second flips
        // it back.
        clock.performClick();
        assertEquals("CLOCK_DIGITAL", prefs.getString("K_CLOCK", null));
        assertEquals("Digital", value(clock));
        assertFalse(activity.cover.dr.analogOK);

        clock.performClick();
        assertEquals("CLOCK_ANALOG", prefs.getString("K_CLOCK", null));
        assertTrue(activity.cover.dr.analogOK);
    }

    @Test
    public void aChangeIsSentToTheWatchAndBroadcastToTheWidgets() throws Exception {
        pairWatch(new DataMap());
        open();
        awaitSettingsLoaded();
        // Messages and broadcasts produced while loading are cleared, so only those caused by the
        // tap below are counted.
        Wearable.MessageApi.sent.clear();
        shadowOf(app).clearBroadcastIntents();

        row(root, "Info text").performClick();

        assertEquals(1, Wearable.MessageApi.sent.size());
        MessageApi.Message message = Wearable.MessageApi.sent.get(0);
        assertEquals(WATCH, message.nodeId);
        assertEquals(PATH, message.path);
        DataMap oneKey = new DataMap();
        oneKey.putString("K_INFO", "INFO_OFF");
        // Only the changed key is sent: the payload must equal, byte for byte, a DataMap holding
        // just K_INFO.
        assertArrayEquals(oneKey.toByteArray(), message.data);
        assertEquals("INFO_OFF", prefs.getString("K_INFO", null));
        assertFalse(activity.cover.dr.infoOK);
        // The change must also send an APPWIDGET_UPDATE broadcast aimed at
        // NineToFiveAppWidgetProvider.
        Intent broadcast = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals(AppWidgetManager.ACTION_APPWIDGET_UPDATE, broadcast.getAction());
        assertEquals(NineToFiveAppWidgetProvider.class.getName(), broadcast.getComponent().getClassName());
    }

    @Test
    public void moreAppsAndGooglePlusOpenTheirLinks() {
        open();
        row(root, "More apps").performClick();
        Intent moreApps = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, moreApps.getAction());
        // Only the scheme is checked, so the store link may change without breaking this.
        assertEquals("market", moreApps.getData().getScheme());

        row(root, "Google+").performClick();
        Intent googlePlus = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, googlePlus.getAction());
        // The Google+ row must open a web page, which is checked here through its https scheme.
        assertEquals("https", googlePlus.getData().getScheme());
    }
}
