/*
 * Checks BeltavelConst.nextValue, which steps a setting value to the next one. Two-way values must
 * flip to a different, non-empty value and back again, and the eight skins must advance in grid
 * order.
 */
package com.beltavel.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

public class BeltavelConstTest {

    @Test
    public void nextValueFlipsTwoWayValuesAndStepsThroughTheSkins() {
        String[] twoWay = {BeltavelConst.CLOCK_ANALOG, BeltavelConst.DATE_NONE, BeltavelConst.AMPM_24,
                BeltavelConst.BATTERY_WATCH_ON, BeltavelConst.INFO_OFF, BeltavelConst.SAVE_BATTERY_SEC_TICK,
                BeltavelConst.SAVE_BATTERY_NIGHT_ON, BeltavelConst.WORK_WEEK_MON_ON, BeltavelConst.WORK_WEEK_SUN_OFF};
        for (String value : twoWay) {
            String other = BeltavelConst.nextValue(value);
            assertNotEquals("", other);
            assertNotEquals(value, other);
            assertEquals(value, BeltavelConst.nextValue(other));
        }

        String[] gridOrder = {BeltavelConst.SKIN_ORIGINAL, BeltavelConst.SKIN_BLACK, BeltavelConst.SKIN_RED,
                BeltavelConst.SKIN_PEACH, BeltavelConst.SKIN_GREEN, BeltavelConst.SKIN_SNEAKERS,
                BeltavelConst.SKIN_ORANGE, BeltavelConst.SKIN_VINTAGE};
        for (int i = 0; i < gridOrder.length; i++) {
            // The modulo wraps the last index, 7, back to 0, so SKIN_VINTAGE must lead to
            // SKIN_ORIGINAL.
            assertEquals(gridOrder[(i + 1) % gridOrder.length], BeltavelConst.nextValue(gridOrder[i]));
        }

        // A key name is in no cycle, so nextValue answers it with an empty result.
        assertEquals("", BeltavelConst.nextValue(BeltavelConst.K_SKIN));
    }
}
