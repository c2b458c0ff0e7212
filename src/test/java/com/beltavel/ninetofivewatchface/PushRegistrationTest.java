/*
 * Checks the companion activity's push registration against AwsStandIn. On a first run the
 * activity gets a registration id and stores it with appVersion in its own preferences. It also
 * creates one endpoint for that id and subscribes the endpoint to the topic. An id already stored
 * for the current version is kept with no endpoint created. Each test gets its own AwsStandIn,
 * closed afterwards.
 */
package com.beltavel.ninetofivewatchface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import com.google.android.gms.wearable.Wearable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.AwsStandIn;

@RunWith(RobolectricTestRunner.class)
public class PushRegistrationTest {
    private AwsStandIn aws;
    private SharedPreferences registration;

    @Before
    public void setUp() throws Exception {
        Wearable.reset();
        Screens.installPlayServices();
        aws = new AwsStandIn();
        registration = RuntimeEnvironment.getApplication()
                .getSharedPreferences("NineToFiveWatchFaceCompanionConfigActivity", 0);
    }

    @After
    public void tearDown() throws Exception {
        aws.close();
    }

    private void openCompanion() {
        Robolectric.buildActivity(NineToFiveWatchFaceCompanionConfigActivity.class).setup();
    }

    @Test
    public void registersOnceAndStoresTheIdWithTheAppVersion() throws Exception {
        openCompanion();
        Screens.await(() -> registration.contains("registration_id"));

        String id = registration.getString("registration_id", null);
        assertEquals(1, registration.getInt("appVersion", 0));
        // endpoints maps each created endpoint to the registration id it was made for, so that
        // value must be the stored id.
        assertEquals(1, aws.endpoints.size());
        String endpoint = aws.endpoints.keySet().iterator().next();
        assertEquals(id, aws.endpoints.get(endpoint));
        assertEquals(1, aws.subscriptions.size());
        // A subscription is recorded as topic, protocol and endpoint, in that order.
        String[] subscription = aws.subscriptions.get(0);
        assertEquals("YOUR_SNS_TOPIC_ARN", subscription[0]);
        assertEquals("application", subscription[1]);
        assertEquals(endpoint, subscription[2]);
    }

    @Test
    public void anIdStoredForThisVersionIsKeptAndOneForAnotherIsRenewed() throws Exception {
        registration.edit().putString("registration_id", "kept").putInt("appVersion", 1).commit();
        openCompanion();
        // Keeping an id leaves nothing to wait for, so a fixed pause gives any unwanted
        // registration time to show up before checking that none did.
        Thread.sleep(1000);
        assertEquals("kept", registration.getString("registration_id", null));
        assertTrue(aws.endpoints.isEmpty());

        // appVersion 0 differs from the current version 1, which must force a new registration.
        registration.edit().putString("registration_id", "old").putInt("appVersion", 0).commit();
        openCompanion();
        // Waits on appVersion rather than registration_id, since that key already holds the old
        // id.
        Screens.await(() -> registration.getInt("appVersion", 0) == 1);
        assertNotEquals("old", registration.getString("registration_id", null));
        assertEquals(1, aws.endpoints.size());
    }
}
