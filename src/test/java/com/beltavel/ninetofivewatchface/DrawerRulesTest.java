/*
 * Exercises NineToFiveDrawer's rules without a watch. Each test builds a drawer with every week
 * day on or every day off and a 320-pixel square, then sets a time and draws onto a canvas that
 * records text. It then reads the status lines in infoT, the back paint's colour or the drawn
 * texts. setTime must come before drawClock, because the status is read only after drawing for
 * that time. Working hours follow the defaults unless a test changes the fields and calls
 * setupWorkingHours.
 */
package com.beltavel.ninetofivewatchface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The face's rules, with the week day pinned through weekDays (the drawer reads today's date). */
@RunWith(RobolectricTestRunner.class)
public class DrawerRulesTest {

    /** Keeps the texts the drawer draws. */
    private static class TextCanvas extends Canvas {
        /**
         * Collects each string passed to drawText, in drawing order.
         */
        final List<String> texts = new ArrayList<>();

        TextCanvas() {
            super(Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888));
        }

        @Override
        public void drawText(String text, float x, float y, Paint paint) {
            // Coordinates and paint are ignored, and nothing reaches the bitmap for text.
            texts.add(text);
        }
    }

    private static NineToFiveDrawer drawer(boolean everyDayAWorkingDay) {
        NineToFiveDrawer dr = new NineToFiveDrawer();
        Arrays.fill(dr.weekDays, everyDayAWorkingDay);
        // The geometry is set by hand to match the 320 by 320 canvas each draw uses.
        dr.squareSize = 320;
        dr.squareSizeHalf = 160;
        return dr;
    }

    private static TextCanvas draw(NineToFiveDrawer dr, int hour, int minute) {
        dr.setTime(hour, minute, 30, 0);
        TextCanvas canvas = new TextCanvas();
        dr.drawClock(canvas);
        return canvas;
    }

    private static String status(NineToFiveDrawer dr, int hour, int minute) {
        draw(dr, hour, minute);
        // infoT holds the status lines; joined with slashes they read as one string, such as "at
        // work: / 3h 0m / to lunch break".
        return String.join(" / ", dr.infoT);
    }

    @Test
    public void aWorkingDaysStatusFollowsTheTimeOfDay() {
        NineToFiveDrawer dr = drawer(true);
        // With the defaults (start 9:00, eight hours, lunch 13:00 for 25 minutes): 8:30 is 30
        // minutes before the start, 10:00 is 3h before lunch, 13:10 leaves 15 of the 25 lunch
        // minutes, and 15:00 is 2h before 17:00.
        assertEquals("zzz... / sleep well... / ", status(dr, 7, 0));
        assertEquals("time to / get to work. / 30 min left", status(dr, 8, 30));
        assertEquals("at work: / 3h 0m / to lunch break", status(dr, 10, 0));
        assertEquals("at work: / 30 min / to lunch break", status(dr, 12, 30));
        assertEquals("lunch break: / 15 minutes left / enjoy your meal!", status(dr, 13, 10));
        assertEquals("at work: / 2h 0m / left to leave", status(dr, 15, 0));
        assertEquals("at work: / 30 min / left to leave", status(dr, 16, 30));
        String after = status(dr, 18, 0);
        // After work only a negative is pinned: the text must be neither the day-off nor the
        // at-work wording.
        assertTrue(after, !after.startsWith("day off") && !after.startsWith("at work"));
    }

    @Test
    public void aDayOffSaysSoAllDay() {
        assertEquals("day off. / you deserve it. / have fun!", status(drawer(false), 10, 0));
    }

    @Test
    public void anOvernightShiftCountsDownToItsEndAfterMidnight() {
        NineToFiveDrawer dr = drawer(true);
        // Changed fields take effect only after setupWorkingHours recomputes the working hours
        // from them.
        dr.workHourStart = 22;
        dr.lunchHour = 2;
        dr.setupWorkingHours();
        // A 22:00 start plus eight hours ends at 06:00 the next day, so 7h remain at 23:00 and 3h
        // remain at 3:00.
        assertEquals("at work: / 7h 0m / left to leave", status(dr, 23, 0));
        assertEquals("at work: / 3h 0m / left to leave", status(dr, 3, 0));
        assertEquals("at work: / 30 min / left to leave", status(dr, 5, 30));

        dr.workHourStart = 16;
        dr.workMinuteStart = 30;
        dr.lunchLength = 0;
        dr.setupWorkingHours();
        // 16:30 plus eight hours with no lunch ends at 00:30, so at 0:15 the countdown reads 15
        // minutes.
        assertEquals("a shift to 24:30", "at work: / 15 min / left to leave", status(dr, 0, 15));
    }

    @Test
    public void nightColoursFollowTheFramesOwnMinute() {
        NineToFiveDrawer noon = drawer(true);
        noon.saveBatteryNightOK = true;
        draw(noon, 12, 0);
        assertEquals("the skin's face at noon", 0xffffffff, noon.backP.getColor());

        // Both 23:00 and 5:00 count as night, so the back colour turns black from the frame's own
        // time.
        for (int hour : new int[]{23, 5}) {
            NineToFiveDrawer night = drawer(true);
            night.saveBatteryNightOK = true;
            draw(night, hour, 0);
            assertEquals(0xff000000, night.backP.getColor());
        }

        NineToFiveDrawer red = drawer(true);
        red.skin = "SKIN_RED";
        draw(red, 23, 0);
        // With night saving off, the red skin keeps its red face even at 23:00.
        assertEquals("night saver off", 0xffdd0000, red.backP.getColor());
    }

    @Test
    public void digitalTimeIn24And12Hours() {
        NineToFiveDrawer dr = drawer(true);
        dr.analogOK = false;
        // 24-hour digital time draws the hour, the colon and the zero-padded minutes as separate
        // texts.
        assertTrue(draw(dr, 13, 5).texts.containsAll(Arrays.asList("13", ":", "05")));

        dr.ampmOK = true;
        List<String> afternoon = draw(dr, 13, 5).texts;
        assertTrue(afternoon.toString(), afternoon.containsAll(Arrays.asList("01", "05", "PM")));
        List<String> night = draw(dr, 0, 30).texts;
        // In 12-hour mode 13 becomes 01 PM and midnight becomes 12 AM rather than 00.
        assertTrue(night.toString(), night.containsAll(Arrays.asList("12", "30", "AM")));
    }
}
