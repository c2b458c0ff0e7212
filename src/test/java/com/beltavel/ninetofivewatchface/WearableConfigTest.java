/*
 * Drives the watch config activity under Robolectric against the in-memory data layer. setUp seeds
 * the config item, open() starts the activity and drains the main looper so posted work such as
 * connect() has run, and tap() clicks a row and drains again. Tests then check the texts on
 * screen, or decode the stored item with stored() to see what the taps wrote.
 */
package com.beltavel.ninetofivewatchface;

import static com.beltavel.ninetofivewatchface.Screens.row;
import static com.beltavel.ninetofivewatchface.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;
import android.support.wearable.view.WearableListView;
import android.view.View;

import com.google.android.gms.wearable.DataApi;
import com.google.android.gms.wearable.DataItem;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.DataMapItem;
import com.google.android.gms.wearable.NodeApi;
import com.google.android.gms.wearable.Wearable;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class WearableConfigTest {
    /**
     * Built with DataApi.uri from the local node's id, so its string matches the key putDataItem
     * stores under for a request with this path.
     */
    private static final Uri CONFIG = DataApi.uri(NodeApi.LOCAL_NODE.getId(), "/watch_face_config/ninetofive");

    @Before
    public void setUp() {
        Wearable.reset();
        // Without the package, GooglePlayServicesUtil reports SERVICE_MISSING and a client's
        // connect() ends in onConnectionFailed instead of onConnected.
        Screens.installPlayServices();
        DataMap config = new DataMap();
        // Hour 23 and 12 hours show as 11:00 PM and 12h, and the cycle test expects one tap to
        // turn them into 0 and 1.
        config.putFloat("K_WORK_HOUR_START", 23);
        config.putFloat("K_WORK_HOURS", 12);
        config.putString("K_CLOCK", "CLOCK_DIGITAL");
        // K_DATE is never tapped; the cycle test checks that it survives the rewrite of the item.
        config.putString("K_DATE", "DATE_NONE");
        Wearable.DataApi.items.put(CONFIG.toString(), new DataItem(config.toByteArray()));
    }

    private static View open() {
        View root = Robolectric.setupActivity(NineToFiveWatchFaceWearableConfigActivity.class).getWindow().getDecorView();
        // Runs the tasks queued on the main looper during start, such as the client's connect(),
        // so the rows hold the stored values before anything reads them.
        shadowOf(Looper.getMainLooper()).idle();
        return root;
    }

    private static void tap(View root, String title) {
        // row() climbs from the title text to the nearest ancestor with a click listener, and
        // idling afterwards lets posted work finish before the caller asserts.
        row(root, title).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listShowsItsTenRowsWithTheWatchValues() {
        View root = open();
        for (View v : Screens.views(root)) {
            if (v instanceof WearableListView) {
                // The count comes from the adapter, because the view tree holds only the rows the
                // RecyclerView has laid out.
                assertEquals(10, ((WearableListView) v).getAdapter().getItemCount());
            }
        }
        List<String> texts = texts(root);
        // 11:00 PM is hour 23 from setUp, 12h is its 12 work hours and Digital is CLOCK_DIGITAL.
        for (String text : new String[]{"Work start", "11:00 PM", "Work hours", "12h", "Skin", "Clock", "Digital"}) {
            assertTrue(text + " in " + texts, texts.contains(text));
        }
    }

    private static DataMap stored() {
        // If nothing is stored at CONFIG, fromDataItem gets null and throws NullPointerException.
        return DataMapItem.fromDataItem(Wearable.DataApi.items.get(CONFIG.toString())).getDataMap();
    }

    @Test
    public void aTapBeforeTheConfigIsFetchedKeepsTheSavedValue() {
        ActivityController<NineToFiveWatchFaceWearableConfigActivity> list =
                Robolectric.buildActivity(NineToFiveWatchFaceWearableConfigActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        list.stop().start();
        shadowOf(Looper.getMainLooper()).runOneTask(); // connected, the fetch still on its way
        tap(list.get().getWindow().getDecorView(), "Work hours");
        // Still 12, not the 1 that the same tap writes once values are loaded in the cycle test,
        // so this early tap changed nothing stored.
        assertEquals(12f, stored().getFloat("K_WORK_HOURS"), 0f);
    }

    @Test
    public void tapsCycleValuesAndWriteThemToTheWatchConfig() {
        View root = open();
        tap(root, "Work start");
        tap(root, "Work hours");
        tap(root, "Clock");
        tap(root, "Skin");

        DataMap stored = stored();
        // Each tap moves one step: start 23 to 0, hours 12 to 1, CLOCK_DIGITAL to CLOCK_ANALOG,
        // and K_SKIN, absent in setUp, becomes SKIN_BLACK.
        assertEquals(0f, stored.getFloat("K_WORK_HOUR_START"), 0f);
        assertEquals(1f, stored.getFloat("K_WORK_HOURS"), 0f);
        assertEquals("CLOCK_ANALOG", stored.getString("K_CLOCK"));
        assertEquals("SKIN_BLACK", stored.getString("K_SKIN"));
        assertEquals("untouched keys stay", "DATE_NONE", stored.getString("K_DATE"));

        // A new activity reads the stored item again, so its rows must show 0 as 12:00 AM, 1 as
        // 1h, and the new clock and skin.
        List<String> reopened = texts(open());
        for (String text : new String[]{"12:00 AM", "1h", "Analog", "Black"}) {
            assertTrue(text + " in " + reopened, reopened.contains(text));
        }
    }
}
