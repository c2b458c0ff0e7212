/*
 * Builds the phone-side settings screen for the watch face entirely in code: a preview view on top
 * and a scrolling column of setting rows, each an inner LinearLayout subclass that keys its value
 * by a string tag. A change made through a row reaches that picker's setValue, which redraws the
 * preview through updateCover or updateCoverKEY and then calls a configUpdate method. That method
 * sends a one-key DataMap to the peer node when one is known, commits the value to the shared
 * preferences file and broadcasts a widget update. After the GoogleApiClient connects, a worker
 * thread takes the first connected node as the peer and fetches the DataItem at the feature path,
 * and onResult fills every picker from that DataItem or, when none is available, from the stored
 * preferences. Separately, onCreate reuses a GCM registration id cached in activity-private
 * preferences, or registers on a background thread, subscribes the id to an SNS topic and then
 * caches it with the app version code.
 */
package com.beltavel.ninetofivewatchface;

import android.app.Activity;
import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.regions.Region;
import com.amazonaws.services.sns.AmazonSNSClient;
import com.amazonaws.services.sns.model.CreatePlatformEndpointRequest;
import com.amazonaws.services.sns.model.CreatePlatformEndpointResult;
import com.amazonaws.services.sns.model.SubscribeRequest;
import com.beltavel.android.BeltavelConst;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.wearable.DataApi;
import com.google.android.gms.wearable.DataItem;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.DataMapItem;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.NodeApi;
import com.google.android.gms.wearable.Wearable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Phone-side companion config activity for the NineToFive watch face. Shows a preview cover and
 * a list of pickers whose values are stored locally and sent to the connected wearable.
 */
public class NineToFiveWatchFaceCompanionConfigActivity extends Activity
        implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener,
        ResultCallback<DataApi.DataItemResult> {

    /**
     * Log tag for the connection callbacks; their debug lines are written only when Log.isLoggable
     * reports DEBUG enabled for this tag.
     */
    private static final String TAG = "WatchFaceConfig";

    //PUSH NOTIFICATIONS
    GoogleCloudMessaging gcm;
    /**
     * GCM registration id. onCreate loads it from appPrefsPriv, and the background registration
     * task overwrites it; an empty string means no usable id is stored.
     */
    String regid;
    /**
     * Key in appPrefsPriv, the activity-private preferences, under which storeRegistrationId saves
     * the registration id and getRegistrationId reads it back.
     */
    public static final String PROPERTY_REG_ID = "registration_id";
    /**
     * Key for the versionCode that was current when the id was stored; getRegistrationId discards
     * the id when this differs from the running versionCode.
     */
    private static final String PROPERTY_APP_VERSION = "appVersion";
    /**
     * Request code handed to the Play Services error dialog when the missing or outdated services
     * can be repaired by the user.
     */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 90001;
    AtomicInteger msgId = new AtomicInteger();

    public static final String EXTRA_MESSAGE = "message";

    /**
     * Returns a local flag. While it is false, onCreate shows no SANDBOX dialog and
     * sendRegistrationIdToBackend subscribes to the non-sandbox topic.
     */
    private boolean isInDebugMode() {
        boolean sandboxOn = false;

        return sandboxOn;
    }

    /**
     * Named preferences file (BeltavelConst.SHARED_PREFERENCES_NAME) that holds every picker value
     * under its tag. Every configUpdate method commits here, and the setup methods read it when no
     * wearable config DataMap is available.
     */
    private SharedPreferences appSharedPrefs;
    /**
     * Activity-private preferences from getPreferences, used only for the GCM registration id and
     * the app version it was stored with.
     */
    private SharedPreferences appPrefsPriv;

    /**
     * Application context set in onCreate; the GCM registration task and the Cognito credentials
     * provider use it on the background thread.
     */
    private Context c;

    /**
     * Client for the Wearable API. It is built in onCreate, connected in onStart and disconnected
     * in onStop, and every node, data and message call in this class goes through it.
     */
    private GoogleApiClient mGoogleApiClient;

    /**
     * Node id of the watch, set by peerConnected from the node-lookup thread. While it is null,
     * the configUpdate methods skip sending and only store locally.
     */
    private String mPeerId;

    /**
     * Display width in pixels captured in onCreate; the ints picker dialog caps its plus and minus
     * buttons at a sixth of it.
     */
    private int sw;
    private int sh;

    /**
     * Preview view at the top of the screen. updateCover and updateCoverKEY write settings into it
     * and invalidate it so it redraws.
     */
    NineToFiveWatchFaceCover cover;

    BeltavelSkinPicker skinsASP;

    /**
     * Rows holding one string value each; a tap replaces the value with BeltavelConst.nextValue of
     * the current one.
     */
    BeltavelKeyPicker clockAKP;
    BeltavelKeyPicker dateAKP;
    BeltavelKeyPicker batteryWatchAKP;
    BeltavelKeyPicker ampmAKP;
    BeltavelKeyPicker infoAKP;
    BeltavelKeyPicker saveBatterySecAKP;
    BeltavelKeyPicker saveBatteryNightAKP;

    /**
     * Multi-value rows. Their tag, default and range arrays are indexed alike, with index 0
     * reserved for the row title and icon.
     */
    BeltavelWeekDaysPicker weekDaysAWDP;
    BeltavelIntsPicker workHourStartAIP;
    BeltavelIntsPicker workHoursAIP;
    BeltavelIntsPicker lunchAIP;

    /**
     * Index 0 names the title string resource; indexes 1 to 7 are the preference and config keys
     * for Monday through Sunday, matching weekDaysDefs, weekDaysON and the button labels by index.
     */
    String[] weekDaysKeys = {
            "K_WORK_WEEK",
            "K_WORK_WEEK_MON", "K_WORK_WEEK_TUE", "K_WORK_WEEK_WED", "K_WORK_WEEK_THU", "K_WORK_WEEK_FRI",
            "K_WORK_WEEK_SAT", "K_WORK_WEEK_SUN"
    };
    /**
     * Index 0 names the row title and icon; index 1 is the start hour and index 2 the start
     * minute.
     */
    String[] workHourStartKeys = {
            "K_WORK_HOUR_START", "K_WORK_HOUR_START_H", "K_WORK_HOUR_START_M"
    };
    /**
     * Index 0 names the row title and icon; index 1 is the hours and index 2 the minutes spent at
     * work.
     */
    String[] workHoursKeys = {
            "K_WORK_HOURS", "K_WORK_HOURS_H", "K_WORK_HOURS_M"
    };
    /**
     * Index 0 names the row title and icon; then lunch hour, lunch minute and lunch length in
     * minutes.
     */
    String[] lunchKeys = {
            "K_LUNCH", "K_LUNCH_H", "K_LUNCH_M", "K_LUNCH_LENGTH"
    };

    /**
     * Default value per day, with index 0 empty because it is the title slot. Monday to Friday
     * default to on, Saturday and Sunday to off. BeltavelWeekDaysPicker keeps this same array
     * object as its values array, so its setValue writes into these entries.
     */
    String[] weekDaysDefs = {
            "", "WORK_WEEK_MON_ON", "WORK_WEEK_TUE_ON", "WORK_WEEK_WED_ON", "WORK_WEEK_THU_ON", "WORK_WEEK_FRI_ON",
            "WORK_WEEK_SAT_OFF", "WORK_WEEK_SUN_OFF"
    };
    /**
     * Value that counts as a working day for each index. The week-days picker compares the current
     * value with it to choose the button colours.
     */
    String[] weekDaysON = {
            "", "WORK_WEEK_MON_ON", "WORK_WEEK_TUE_ON", "WORK_WEEK_WED_ON", "WORK_WEEK_THU_ON", "WORK_WEEK_FRI_ON",
            "WORK_WEEK_SAT_ON", "WORK_WEEK_SUN_ON"
    };
    /**
     * Defaults with a 0 in the title slot. Like the two arrays below, the ints picker stores this
     * same array object as its live values, so taps write into it and later setUpAllPickers calls
     * pass the changed entries as defaults.
     */
    int[] workHourStartDefs = {0, BeltavelConst.WORK_HOUR_START_H_DEFAULT, BeltavelConst.WORK_HOUR_START_M_DEFAULT};
    int[] workHoursDefs = {0, BeltavelConst.WORK_HOURS_H_DEFAULT, BeltavelConst.WORK_HOURS_M_DEFAULT};
    int[] lunchDefs = {0, BeltavelConst.LUNCH_H_DEFAULT, BeltavelConst.LUNCH_M_DEFAULT, BeltavelConst.LUNCH_LENGTH_DEFAULT};

    /**
     * Connection flag written by onConnected, onConnectionSuspended and onConnectionFailed and
     * read by wearableConnected().
     */
    boolean wearableConnected = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The screen size is read once here; only the width is used later, by the ints picker
        // dialog.
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        sw = size.x;
        sh = size.y;

        c = getApplicationContext();

        // Two stores: the activity-private one keeps only GCM data, and the named file keeps every
        // setting value.
        appPrefsPriv = getPreferences(MODE_PRIVATE);
        appSharedPrefs = c.getSharedPreferences(BeltavelConst.SHARED_PREFERENCES_NAME, MODE_PRIVATE);

// WEARABLE

        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(Wearable.API)
                .build();

        // The root layout is built in code. The cover and the scroll view both get height 0 with
        // weights 1 and 2, so the preview takes one third of the height and the list two thirds;
        // with 1800 px available, that is 600 px and 1200 px.
        LinearLayout lay = new LinearLayout(this);
        lay.setOrientation(LinearLayout.VERTICAL);
        setContentView(lay);

        LinearLayout.LayoutParams coverLP = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 0);
        coverLP.weight = 1;
        cover = new NineToFiveWatchFaceCover(this);
        cover.setLayoutParams(coverLP);
        lay.addView(cover);
        // Pushes fixed defaults into the preview before any picker exists. The cover must be
        // created before the pickers below, because the week-days picker constructor already calls
        // updateCoverKEY on it.
        updateCoverOnStartup();

        LinearLayout.LayoutParams scrollLP = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 0);
        scrollLP.weight = 2;
        ScrollView sv = new ScrollView(this);
        sv.setLayoutParams(scrollLP);
        lay.addView(sv);

        LinearLayout ll = new LinearLayout(this);
        ll.setOrientation(LinearLayout.VERTICAL);
        // Pixel padding (40 on top, 100 at the bottom), so the last row can scroll clear of the
        // screen edge.
        ll.setPadding(0, 40, 0, 100);
        sv.addView(ll);

        // This constructor reads each day from appSharedPrefs and passes it through setValue, so
        // the preview, the preferences and the widgets are updated during onCreate.
        weekDaysAWDP = new BeltavelWeekDaysPicker(this, weekDaysKeys, weekDaysDefs, weekDaysON);
        ll.addView(weekDaysAWDP);

        // Each divider is appended after the value with the same index, and divider 0 is prefixed
        // once. For start 9 and 0 the row reads "09:00".
        String[] workHourStartDividers = {"", ":", ""};
        // Arrays indexed like the keys, with unused zeros at index 0. The hour runs 0 to 23 in
        // steps of 1, the minutes 0 to 59 in steps of 5, both shown with two digits.
        int[] workHourStartMins = {0, 0, 0}, workHourStartMaxs = {0, 23, 59}, workHourStartDigits = {0, 2, 2}, workHourStartIncrements = {0, 1, 5};
        // The final false builds the row without the quick minus and plus buttons, so it is edited
        // only through the dialog that a tap on the row opens.
        workHourStartAIP = new BeltavelIntsPicker(this, workHourStartKeys, workHourStartMins, workHourStartMaxs, workHourStartDefs, workHourStartDividers, workHourStartDigits, workHourStartIncrements, false);
        workHourStartAIP.setPickerTitles(new String[]{"What time do you start your work?", "Hour", "Minutes"});
        ll.addView(workHourStartAIP);

        // The hours run 1 to 12 and the minutes 0 to 59 in steps of 5; 8 and 30 display as "08h
        // 30m".
        String[] workHoursDividers = {"", "h ", "m"};
        int[] workHoursMins = {0, 1, 0}, workHoursMaxs = {0, 12, 59}, workHoursDigits = {0, 2, 2}, workHoursIncrements = {0, 1, 5};
        workHoursAIP = new BeltavelIntsPicker(this, workHoursKeys, workHoursMins, workHoursMaxs, workHoursDefs, workHoursDividers, workHoursDigits, workHoursIncrements, false);
        workHoursAIP.setPickerTitles(new String[]{"How long do you stay at work?", "Hours", "Minutes"});
        ll.addView(workHoursAIP);

        // Four values give three dialog columns; hour 12, minute 30 and length 45 display as
        // "12:30 - 45 minutes". The length runs 0 to 60 in steps of 5.
        String[] lunchDividers = {"", ":", " - ", " minutes"};
        int[] lunchMins = {0, 0, 0, 0}, lunchMaxs = {0, 23, 59, 60}, lunchDigits = {0, 2, 2, 2}, lunchIncrements = {0, 1, 5, 5};
        lunchAIP = new BeltavelIntsPicker(this, lunchKeys, lunchMins, lunchMaxs, lunchDefs, lunchDividers, lunchDigits, lunchIncrements, false);
        lunchAIP.setPickerTitles(new String[]{"When do you eat lunch?", "Hour", "Minutes", "Length (min)"});
        ll.addView(lunchAIP);

        // The array order sets the order of the dialog grid: three skins per row, so these eight
        // fill two full rows and a third with two buttons.
        skinsASP = new BeltavelSkinPicker(this, "K_SKIN", "SKIN_ORIGINAL", new String[]{
                "SKIN_ORIGINAL",
                "SKIN_BLACK",
                "SKIN_RED",
                "SKIN_PEACH",
                "SKIN_GREEN",
                "SKIN_SNEAKERS",
                "SKIN_ORANGE",
                "SKIN_VINTAGE"});
        ll.addView(skinsASP);

        // The tag is both the preference or config key and the title string resource name; the
        // default value names the value string resource and, in lower case, the icon drawable
        // suffix.
        clockAKP = new BeltavelKeyPicker(this, "K_CLOCK", "CLOCK_ANALOG");
        ll.addView(clockAKP);

        dateAKP = new BeltavelKeyPicker(this, "K_DATE", "DATE_MMMDEEE");
        ll.addView(dateAKP);

        batteryWatchAKP = new BeltavelKeyPicker(this, "K_BATTERY_WATCH", "BATTERY_WATCH_ON");
        ll.addView(batteryWatchAKP);

        ampmAKP = new BeltavelKeyPicker(this, "K_AMPM", "AMPM_24");
        ll.addView(ampmAKP);

        infoAKP = new BeltavelKeyPicker(this, "K_INFO", "INFO_ON");
        ll.addView(infoAKP);

        saveBatterySecAKP = new BeltavelKeyPicker(this, "K_SAVE_BATTERY_SEC", "SAVE_BATTERY_SEC_SMOOTH");
        ll.addView(saveBatterySecAKP);

        saveBatteryNightAKP = new BeltavelKeyPicker(this, "K_SAVE_BATTERY_NIGHT", "SAVE_BATTERY_NIGHT_OFF");
        ll.addView(saveBatteryNightAKP);


        // This row only shows a title and info text from resources; the click behaviour is
        // attached here instead.
        BeltavelClickPicker moreApps = new BeltavelClickPicker(this, "K_DEVELOPER");
        moreApps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the URI through ACTION_VIEW; startActivity throws
                // ActivityNotFoundException if no installed app handles the scheme.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("market://search?q=pub:SAMPLE_STUDIO/"));
                startActivity(intent);

            }
        });
        ll.addView(moreApps);


        // A second static row with the same structure, opening a web URI through ACTION_VIEW.
        BeltavelClickPicker googlePlus = new BeltavelClickPicker(this, "K_DEVELOPER_GOOGLEPLUS");
        googlePlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://plus.google.com/u/100000000000000000000/100000000000000000000/posts"));
                startActivity(intent);

            }
        });
        ll.addView(googlePlus);

        // Check device for Play Services APK.
        if (checkPlayServices()) {
            // Runs only when Play Services reports SUCCESS. An empty id (nothing stored, or stored
            // under another versionCode) starts a fresh registration off the main thread.
            gcm = GoogleCloudMessaging.getInstance(this);
            regid = getRegistrationId(this);

            if (regid.isEmpty()) {
                registerInBackground();
            }


        }

        // Informational dialog only; the empty OK handler just lets the dialog close.
        if (isInDebugMode()) {
            AlertDialog alert = new AlertDialog.Builder(
                    new ContextThemeWrapper(this, android.R.style.Theme_Holo_Light_Dialog))
                    .setTitle("SANDBOX")
                    .setMessage("Application is in DEBUG mode.")
                    .setNegativeButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                        }
                    })
                    .show();
        }

    }


    /**
     * Check the device to make sure it has the Google Play Services APK. If
     * it doesn't, display a dialog that allows users to download the APK from
     * the Google Play Store or enable it in the device's system settings.
     */
    private boolean checkPlayServices() {
        // Returns true only for SUCCESS. A repairable error shows the Play Services dialog and
        // returns false; any other error finishes the activity and also returns false. finish()
        // does not stop the rest of onCreate from running.
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                GooglePlayServicesUtil.getErrorDialog(resultCode, this,
                        PLAY_SERVICES_RESOLUTION_REQUEST).show();
            } else {
                Log.i("", "This device is not supported.");
                finish();
            }
            return false;
        }
        return true;
    }


    /**
     * Gets the current registration ID for application on GCM service.
     * <p>
     * If result is empty, the registration has failed.
     *
     * @return registration ID, or empty string if there is no existing
     * registration ID.
     */
    private String getRegistrationId(Context context) {
        // Both keys are read from the activity-private preferences, where storeRegistrationId
        // wrote them together.
        final SharedPreferences prefs = appPrefsPriv;
        String registrationId = prefs.getString(PROPERTY_REG_ID, "");
        if (registrationId.isEmpty()) {
            Log.i("", "Registration not found.");
            return "";
        }
        // Check if app was updated; if so, it must clear the registration ID
        // since the existing regID is not guaranteed to work with the new
        // app version.
        int registeredVersion = prefs.getInt(PROPERTY_APP_VERSION, Integer.MIN_VALUE);
        int currentVersion = getAppVersion(context);
        if (registeredVersion != currentVersion) {
            Log.i("", "App version changed.");
            return "";
        }
        return registrationId;
    }


    /**
     * @return Application's version code from the {@code PackageManager}.
     */
    private static int getAppVersion(Context context) {
        // Reads this package's own versionCode. NameNotFoundException is wrapped in a
        // RuntimeException instead of returning a fallback value.
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // should never happen
            throw new RuntimeException("Could not get package name: " + e);
        }
    }


    /**
     * Registers the application with GCM servers asynchronously.
     * <p>
     * Stores the registration ID and the app versionCode in the application's
     * shared preferences.
     */
    private void registerInBackground() {
        // AsyncTask keeps the blocking GCM and SNS network calls off the main thread. The returned
        // message is produced but nothing in this class reads it.
        new AsyncTask<Object, Object, Object>() {
            @Override
            protected String doInBackground(Object... params) {
                String msg = "";
                // The order matters: register, then create the SNS endpoint and subscribe, then
                // store. The id is stored only after sendRegistrationIdToBackend returns, so an
                // IOException before that point leaves nothing saved and the next onCreate tries
                // again.
                try {
                    if (gcm == null) {
                        gcm = GoogleCloudMessaging.getInstance(c);
                    }
                    // Blocking network call that can throw IOException. The returned id is written
                    // to the shared field, which sendRegistrationIdToBackend reads next.
                    regid = gcm.register("YOUR_GCM_SENDER_ID");
                    msg = "Device registered, registration ID=" + regid;

                    // Register the ID with AWS SNS so push notifications can reach this device.
                    sendRegistrationIdToBackend();

                    // Persist the regID - no need to register again.
                    storeRegistrationId(c, regid);
                } catch (IOException ex) {
                    // Only IOException is caught here; the message is kept in msg and regid keeps
                    // whatever value it had before the failure.
                    msg = "Error :" + ex.getMessage();

                }
                return msg;
            }

        }.execute(null, null, null);

    }

    /**
     * Creates an AWS SNS platform endpoint for the registration ID and subscribes it
     * to the push notification topic.
     */
    private void sendRegistrationIdToBackend() {
        // Runs on the AsyncTask worker thread, and each AWS call below is synchronous. The Cognito
        // provider supplies credentials for the SNS client in BeltavelConst.AMAZON_AWS_REGION.
        Log.d("PUSH", "Registration ID obtained");

// -> AWS SNS

        CognitoCachingCredentialsProvider credentialsProvider = new CognitoCachingCredentialsProvider(
                c,
                "YOUR_AWS_ACCOUNT_ID", // Your Amazon account ID
                "YOUR_COGNITO_IDENTITY_POOL_ID", // Identity Pool ID
                "YOUR_COGNITO_UNAUTH_ROLE_ARN", // A role for unauthenticated identities configured in your Amazon Cognito Identity Pool
                "YOUR_COGNITO_AUTH_ROLE_ARN", // A role for authenticated identities configured in your Amazon Cognito Identity Pool
                BeltavelConst.AMAZON_AWS_REGION // Region
        );

        String platformApplicationArn = "YOUR_SNS_PLATFORM_APPLICATION_ARN";

        // The client's region is set to the same region as the credentials provider before any
        // request is made.
        AmazonSNSClient pushClient = new AmazonSNSClient(credentialsProvider);
        pushClient.setRegion(Region.getRegion(BeltavelConst.AMAZON_AWS_REGION));

        // registrationID is obtained during the app's registration with GCM

        CreatePlatformEndpointRequest platformEndpointRequest = new CreatePlatformEndpointRequest();
        // regid was assigned by gcm.register just before this method was called, so the endpoint
        // is created for the new token.
        platformEndpointRequest.setToken(regid); //obtained during the app's registration with GCM
        platformEndpointRequest.setPlatformApplicationArn(platformApplicationArn);
        // createPlatformEndpoint returns the endpoint ARN that the subscription below needs; the
        // whole result is only logged.
        CreatePlatformEndpointResult result = pushClient.createPlatformEndpoint(platformEndpointRequest);
        Log.w("", "Amazon Push reg result: " + result);


        // SUBSCRIPTION
        SubscribeRequest subscribeRequest = new SubscribeRequest();
        // Subscribing the endpoint ARN with protocol "application" ties this device's endpoint to
        // the chosen topic.
        subscribeRequest.setEndpoint(result.getEndpointArn());
        subscribeRequest.setProtocol("application");

        // The topic depends on isInDebugMode, the same switch that shows the SANDBOX dialog in
        // onCreate.
        if (isInDebugMode()) {
            subscribeRequest.setTopicArn("YOUR_SNS_SANDBOX_TOPIC_ARN");
        } else {
            subscribeRequest.setTopicArn("YOUR_SNS_TOPIC_ARN");
        }

        pushClient.subscribe(subscribeRequest);
        // AWS

    }

    /**
     * Stores the registration ID and the app versionCode in the application's
     * {@code SharedPreferences}.
     *
     * @param context application's context.
     * @param regId   registration ID
     */
    private void storeRegistrationId(Context context, String regId) {
        // The versionCode is saved next to the id so that getRegistrationId can reject the id
        // after an app update.
        final SharedPreferences prefs = appPrefsPriv;
        int appVersion = getAppVersion(context);
        Log.i("", "Saving regId on app version " + appVersion);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(PROPERTY_REG_ID, regId);
        editor.putInt(PROPERTY_APP_VERSION, appVersion);
        // commit() writes synchronously; this method is called from the background registration
        // task.
        editor.commit();
    }


    @Override
    protected void onStart() {
        super.onStart();

        // connect() is asynchronous; the outcome arrives in onConnected or onConnectionFailed.
        mGoogleApiClient.connect();
    }

    @Override
    protected void onStop() {
        // Also cancels a connect that is still pending.
        if (null != mGoogleApiClient) {
            // Disconnecting in onStop pairs with connect() in onStart, so each return to the
            // screen triggers a new connection and node lookup.
            mGoogleApiClient.disconnect();
        }
        super.onStop();
    }

    private void peerConnected(String peerId) {
        mPeerId = peerId;
        if (mPeerId != null) {
            Uri.Builder builder = new Uri.Builder();
            Uri uri = builder.scheme("wear")
                    .path(BeltavelConst.PATH_WITH_FEATURE)
                    .authority(mPeerId)
                    .build();
            Wearable.DataApi.getDataItem(mGoogleApiClient, uri)
                    .setResultCallback(this);

        } else {
            // No peer id, so a dismiss-only dialog is shown instead of a fetch.
            displayNoConnectedDeviceDialog();

        }
    }

    public boolean wearableConnected() {


        wearableConnected = true;
        if (!wearableConnected) {
            // SKIN DEFAULT
            cover.dr.skin = "SKIN_ORIGINAL";

            // Working Hours DEFAULT
            cover.dr.workHourStart = BeltavelConst.WORK_HOUR_START_H_DEFAULT;
            cover.dr.workMinuteStart = BeltavelConst.WORK_HOUR_START_M_DEFAULT;
            cover.dr.workHours = BeltavelConst.WORK_HOURS_H_DEFAULT;
            cover.dr.workMinutes = BeltavelConst.WORK_HOURS_M_DEFAULT;

            // BATTERY SAVE DEFAULT
            cover.dr.saveBatterySecOK = BeltavelConst.SAVE_BATTERY_SEC_DEFAULT.equals(BeltavelConst.SAVE_BATTERY_SEC_TICK);


            // Non-cancelable, so the dialog closes only through a button. The positive button
            // calls connect() again, which leads back to onConnected or onConnectionFailed.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);

            String title_no_device_connected = getResources().getString(R.string.title_no_device_connected);
            String ok_no_device_connected = getResources().getString(R.string.ok_no_device_connected);
            String reconnect_no_device_connected = getResources().getString(R.string.reconnect_no_device_connected);


            builder.setMessage(title_no_device_connected)
                    .setCancelable(false)
                    .setNegativeButton(ok_no_device_connected, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                        }
                    })
                    .setPositiveButton(reconnect_no_device_connected, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            mGoogleApiClient.connect();
                        }
                    });


            AlertDialog alert = builder.create();
            alert.show();
        }

        return wearableConnected;


    }


    @Override  // GoogleApiClient.ConnectionCallbacks
    public void onConnected(Bundle connectionHint) {

        if (Log.isLoggable(TAG, Log.DEBUG)) {
            Log.d(TAG, "onConnected: " + connectionHint);
        }
        // Marks the client connected, then starts the node lookup on its own thread, because that
        // lookup blocks on await().
        wearableConnected = true;
        wearableConnected();

        // The path and message passed in are kept on the thread object; its run method looks up
        // nodes and does not read them.
        new SendActivityPhoneMessage("NODE", "").start();
    }

    @Override  // ResultCallback<DataApi.DataItemResult>
    public void onResult(DataApi.DataItemResult dataItemResult) {
        Log.d("RESULT", dataItemResult + "");
        // Three outcomes: success with a DataItem passes its DataMap to the pickers; success
        // without an item, or a failed status, makes the pickers fall back to appSharedPrefs and
        // defaults.
        if (dataItemResult.getStatus().isSuccess()) {
            if (dataItemResult.getDataItem() != null) {
                Log.d("RESULT", "WIN!");
                DataItem configDataItem = dataItemResult.getDataItem();
                // The DataItem is unpacked into a DataMap, whose keys are the same tags the
                // pickers use.
                DataMapItem dataMapItem = DataMapItem.fromDataItem(configDataItem);
                DataMap config = dataMapItem.getDataMap();
                setUpAllPickers(config);
            } else {
                setUpAllPickers(null);
            }
        } else {
            // If DataItem with the current config can't be retrieved, fall back to the locally
            // stored values or defaults on each picker.
            setUpAllPickers(null);
        }
    }

    @Override  // ConnectionCallbacks
    public void onConnectionSuspended(int cause) {
        if (Log.isLoggable(TAG, Log.DEBUG)) {
            Log.d(TAG, "onConnectionSuspended: " + cause);
        }
        // A suspended connection clears the flag; the pickers keep their current values.
        wearableConnected = false;
        wearableConnected();
    }

    @Override  // OnConnectionFailedListener
    public void onConnectionFailed(ConnectionResult result) {
        if (Log.isLoggable(TAG, Log.DEBUG)) {
            Log.d(TAG, "onConnectionFailed: " + result);
        }
        wearableConnected = false;
        wearableConnected();
        // A failed connection clears the flag and loads every picker from stored preferences or
        // defaults, so the screen still shows the saved setup.
        setUpAllPickers(null);
    }

    private void displayNoConnectedDeviceDialog() {
        // Single-button dialog; setCancelable(false) means only OK closes it.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        String title_no_device_connected = getResources().getString(R.string.title_no_device_connected);
        String ok_no_device_connected = getResources().getString(R.string.ok_no_device_connected);
        builder.setMessage(title_no_device_connected)
                .setCancelable(false)
                .setPositiveButton(ok_no_device_connected, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * With a null config, every picker takes its appSharedPrefs value or its default. With a
     * config, each picker takes the config value, or the default, which is also pushed through
     * configUpdateKEY or configUpdateINT. Because each picker's setValue also calls a configUpdate
     * method, every value is sent to the peer, committed and followed by a widget broadcast on
     * each call.
     */
    private void setUpAllPickers(DataMap config) {

        setupSkinPicker(skinsASP, config, "SKIN_ORIGINAL");

        setupWeekDaysPicker(weekDaysAWDP, config, weekDaysDefs);
        setupIntsPicker(workHourStartAIP, config, workHourStartDefs);
        setupIntsPicker(workHoursAIP, config, workHoursDefs);
        setupIntsPicker(lunchAIP, config, lunchDefs);

        setupKeyPicker(clockAKP, config, "CLOCK_ANALOG");
        setupKeyPicker(dateAKP, config, "DATE_MMMDEEE");
        setupKeyPicker(batteryWatchAKP, config, "BATTERY_WATCH_ON");
        setupKeyPicker(ampmAKP, config, "AMPM_24");
        setupKeyPicker(infoAKP, config, "INFO_ON");
        setupKeyPicker(saveBatterySecAKP, config, "SAVE_BATTERY_SEC_SMOOTH");
        setupKeyPicker(saveBatteryNightAKP, config, "SAVE_BATTERY_NIGHT_OFF");
    }


    private void setupWeekDaysPicker(BeltavelWeekDaysPicker picker, DataMap config, String[] defV) {
        // Starts at 1 because index 0 is the title slot; the length of the 8-entry defaults array
        // covers Monday through Sunday.
        for (int i = 1; i < defV.length; i++) {
            if (config == null) {
                picker.setValue(i, appSharedPrefs.getString(picker.pickerTags[i], defV[i]));
            } else {
                // A day missing from the watch config gets its default, and that default is sent
                // and stored so both sides hold a value for the key.
                if (config.containsKey(picker.pickerTags[i])) {
                    picker.setValue(i, config.getString(picker.pickerTags[i]));
                } else {
                    picker.setValue(i, defV[i]);
                    configUpdateKEY(picker.pickerTags[i], defV[i]);
                }
            }
        }
    }

    private void setupIntsPicker(BeltavelIntsPicker picker, DataMap config, int[] defV) {
        // Same index scheme as the week days: for lunchDefs, i runs over 1, 2 and 3 (hour, minute,
        // length).
        for (int i = 1; i < defV.length; i++) {
            if (config == null) {
                // Without a config the stored int wins; a key never stored yields the matching
                // default entry.
                picker.setValue(i, appSharedPrefs.getInt(picker.pickerTags[i], defV[i]));
            } else {
                if (config.containsKey(picker.pickerTags[i])) {
                    picker.setValue(i, config.getInt(picker.pickerTags[i]));
                } else {
                    picker.setValue(i, defV[i]);
                    configUpdateINT(picker.pickerTags[i], defV[i]);
                }
            }
        }
    }

    private void setupFloatPicker(BeltavelFloatPicker picker, DataMap config, float defV) {
        if (config == null) {
            picker.setValue(appSharedPrefs.getFloat(picker.pickerTag, defV));
        } else {
            if (config.containsKey(picker.pickerTag)) {
                picker.setValue(config.getInt(picker.pickerTag));
            } else {
                // A missing key takes the default and pushes it out through configUpdateFLOAT.
                picker.setValue(defV);
                configUpdateFLOAT(picker.pickerTag, defV);
            }
        }
    }


    private void setupSkinPicker(BeltavelSkinPicker picker, DataMap config, String defV) {
        if (config == null) {
            // Without a config the stored skin name is used, falling back to the given default.
            picker.setValue(appSharedPrefs.getString(picker.pickerTag, defV));
        } else {
            if (config.containsKey(picker.pickerTag)) {
                picker.setValue(config.getString(picker.pickerTag));
            } else {
                // A skin missing from the config is set to the default and then written back to
                // the peer and the preferences.
                picker.setValue(defV);
                configUpdateKEY(picker.pickerTag, defV);
            }
        }
    }


    private void setupKeyPicker(BeltavelKeyPicker picker, DataMap config, String defV) {
        if (config == null) {
            // Same three-way choice as the skin picker: the stored preference, the config value,
            // or the default pushed back out.
            picker.setValue(appSharedPrefs.getString(picker.pickerTag, defV));
        } else {
            if (config.containsKey(picker.pickerTag)) {
                picker.setValue(config.getString(picker.pickerTag));
            } else {
                picker.setValue(defV);
                configUpdateKEY(picker.pickerTag, defV);
            }
        }
    }


    private void setUpColorPickerSelection(int spinnerId,
                                           String configKey, DataMap config, int defaultColorNameResId) {
        String defaultColorName = getString(defaultColorNameResId);
        int defaultColor = Color.parseColor(defaultColorName);
        if (config != null) {
            config.getInt(configKey, defaultColor);
        }
        Spinner colorPickerSpinner = (Spinner) findViewById(spinnerId);
    }

    private void setUpColorPickerListener(int spinnerId, final String configKey) {
        Spinner colorPickerSpinner = (Spinner) findViewById(spinnerId);
        colorPickerSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long id) {
                String colorName = (String) adapterView.getItemAtPosition(pos);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                // Do nothing.
            }
        });
    }


    private void updateWidgets() {
        // Collects the ids of every placed NineToFiveAppWidgetProvider widget and logs them.
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(getApplicationContext());
        ComponentName thisAppWidget = new ComponentName(getApplicationContext().getPackageName(), NineToFiveAppWidgetProvider.class.getName());
        int[] ids = appWidgetManager.getAppWidgetIds(thisAppWidget);
        for (int id : ids) {
            Log.d("WIDGETS", "ID::" + id);
        }

        // An explicit ACTION_APPWIDGET_UPDATE broadcast carrying those ids in EXTRA_APPWIDGET_IDS.
        // With no widgets placed, the array is empty and the broadcast is still sent.
        Intent update = new Intent(this, NineToFiveAppWidgetProvider.class);
        update.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        update.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
        sendBroadcast(update);
    }


    private void configUpdateINT(String configKey, int value) {
        // Sent only when a peer id is known: the one-key DataMap is serialized and sent as a
        // message on PATH_WITH_FEATURE, and the result is not awaited. This sends a message only
        // and does not write the DataItem that peerConnected reads.
        if (mPeerId != null) {
            DataMap config = new DataMap();
            config.putInt(configKey, value);
            byte[] rawData = config.toByteArray();
            Wearable.MessageApi.sendMessage(mGoogleApiClient, mPeerId, BeltavelConst.PATH_WITH_FEATURE, rawData);
        }

        // The value is committed synchronously before the widget broadcast, so the preferences
        // hold it by the time the broadcast is sent.
        SharedPreferences.Editor editor = appSharedPrefs.edit();
        editor.putInt(configKey, value);
        editor.commit();

        updateWidgets();

    }

    private void configUpdateFLOAT(String configKey, float value) {
        // Same send, store and broadcast sequence as configUpdateINT, carrying a float value.
        if (mPeerId != null) {
            DataMap config = new DataMap();
            config.putFloat(configKey, value);
            byte[] rawData = config.toByteArray();
            Wearable.MessageApi.sendMessage(mGoogleApiClient, mPeerId, BeltavelConst.PATH_WITH_FEATURE, rawData);
        }

        SharedPreferences.Editor editor = appSharedPrefs.edit();
        editor.putFloat(configKey, value);
        editor.commit();

        updateWidgets();

    }

    private void configUpdateKEY(String configKey, String value) {
        // Same sequence for string values; the skin, key and week-day pickers all end up here.
        if (mPeerId != null) {
            DataMap config = new DataMap();
            config.putString(configKey, value);
            byte[] rawData = config.toByteArray();
            Wearable.MessageApi.sendMessage(mGoogleApiClient, mPeerId, BeltavelConst.PATH_WITH_FEATURE, rawData);
        }

        SharedPreferences.Editor editor = appSharedPrefs.edit();
        editor.putString(configKey, value);
        editor.commit();

        updateWidgets();

    }


    /**
     * Uses fixed defaults, not stored preferences. The real values replace these once the pickers'
     * setValue calls run, starting with the week-days picker constructor.
     */
    private void updateCoverOnStartup() {
        updateCover("K_WORK_HOUR_START_H", BeltavelConst.WORK_HOUR_START_H_DEFAULT);
        updateCover("K_WORK_HOUR_START_M", BeltavelConst.WORK_HOUR_START_M_DEFAULT);
        updateCover("K_WORK_HOURS_H", BeltavelConst.WORK_HOURS_H_DEFAULT);
        updateCover("K_WORK_HOURS_M", BeltavelConst.WORK_HOURS_M_DEFAULT);
        updateCover("K_LUNCH_H", BeltavelConst.LUNCH_H_DEFAULT);
        updateCover("K_LUNCH_M", BeltavelConst.LUNCH_M_DEFAULT);
        updateCover("K_LUNCH_LENGTH", BeltavelConst.LUNCH_LENGTH_DEFAULT);

        updateCoverKEY("K_WORK_WEEK_MON", "WORK_WEEK_MON_ON");
        updateCoverKEY("K_WORK_WEEK_TUE", "WORK_WEEK_TUE_ON");
        updateCoverKEY("K_WORK_WEEK_WED", "WORK_WEEK_WED_ON");
        updateCoverKEY("K_WORK_WEEK_THU", "WORK_WEEK_THU_ON");
        updateCoverKEY("K_WORK_WEEK_FRI", "WORK_WEEK_FRI_ON");
        updateCoverKEY("K_WORK_WEEK_SAT", "WORK_WEEK_SAT_OFF");
        updateCoverKEY("K_WORK_WEEK_SUN", "WORK_WEEK_SUN_OFF");

        updateCoverKEY("K_SKIN", "SKIN_ORIGINAL");
        updateCoverKEY("K_CLOCK", "CLOCK_ANALOG");
        updateCoverKEY("K_DATE", "DATE_MMMDEEE");
        updateCoverKEY("K_BATTERY_WATCH", "BATTERY_WATCH_ON");
        updateCoverKEY("K_AMPM", "AMPM_24");
        updateCoverKEY("K_INFO", "INFO_ON");

        updateCoverKEY("K_SAVE_BATTERY_SEC", "SAVE_BATTERY_SEC_SMOOTH");

    }

    private void updateCover(String configKey, float value) {
        // The float variant changes no field; it only schedules a redraw.
        cover.invalidate();
    }


    private void updateCover(String configKey, int value) {
        // Each known key sets one working-time field on the preview and calls setupWorkingHours to
        // recompute from the new value. For example, a minute tap in the start-time dialog arrives
        // here as "K_WORK_HOUR_START_M". An unknown key only triggers the redraw below.
        switch (configKey) {
            case "K_WORK_HOUR_START_H":
                cover.dr.workHourStart = value;
                cover.dr.setupWorkingHours();
                break;
            case "K_WORK_HOUR_START_M":
                cover.dr.workMinuteStart = value;
                cover.dr.setupWorkingHours();
                break;
            case "K_WORK_HOURS_H":
                cover.dr.workHours = value;
                cover.dr.setupWorkingHours();
                break;
            case "K_WORK_HOURS_M":
                cover.dr.workMinutes = value;
                cover.dr.setupWorkingHours();
                break;
            case "K_LUNCH_H":
                cover.dr.lunchHour = value;
                cover.dr.setupWorkingHours();
                break;
            case "K_LUNCH_M":
                cover.dr.lunchMinutes = value;
                cover.dr.setupWorkingHours();
                break;
            case "K_LUNCH_LENGTH":
                cover.dr.lunchLength = value;
                cover.dr.setupWorkingHours();
                break;
        }
        cover.invalidate();
    }

    private void updateCoverKEY(String configKey, String value) {
        // Most cases turn the string into a boolean by comparing it with one named value, so any
        // other value gives false. For example, "AMPM_24" sets the 12-hour flag false, and a key
        // with no case, such as "K_SAVE_BATTERY_NIGHT", only triggers the redraw below.
        switch (configKey) {
            case "K_SKIN":
                cover.dr.skin = value;
                break;
            case "K_CLOCK":
                cover.dr.analogOK = value.equals("CLOCK_ANALOG");
                break;
            case "K_DATE":
                cover.dr.dateOK = value.equals("DATE_MMMDEEE");
                break;
            case "K_BATTERY_WATCH":
                cover.dr.batteryWatchOK = value.equals("BATTERY_WATCH_ON");
                break;
            case "K_AMPM":
                cover.dr.ampmOK = value.equals("AMPM_12");
                break;
            case "K_INFO":
                cover.dr.infoOK = value.equals("INFO_ON");
                break;

            // weekDays is indexed Sunday-first (1 = Sunday, 2 = Monday, ...)
            case "K_WORK_WEEK_MON":
                cover.dr.weekDays[2] = value.equals("WORK_WEEK_MON_ON");
                break;
            case "K_WORK_WEEK_TUE":
                cover.dr.weekDays[3] = value.equals("WORK_WEEK_TUE_ON");
                break;
            case "K_WORK_WEEK_WED":
                cover.dr.weekDays[4] = value.equals("WORK_WEEK_WED_ON");
                break;
            case "K_WORK_WEEK_THU":
                cover.dr.weekDays[5] = value.equals("WORK_WEEK_THU_ON");
                break;
            case "K_WORK_WEEK_FRI":
                cover.dr.weekDays[6] = value.equals("WORK_WEEK_FRI_ON");
                break;
            case "K_WORK_WEEK_SAT":
                cover.dr.weekDays[7] = value.equals("WORK_WEEK_SAT_ON");
                break;
            case "K_WORK_WEEK_SUN":
                cover.dr.weekDays[1] = value.equals("WORK_WEEK_SUN_ON");
                break;
            case "K_SAVE_BATTERY_SEC":
                // TICK sets the flag and calls updateTimer on the preview; any other value clears
                // it and only redraws.
                cover.dr.saveBatterySecOK = value.equals("SAVE_BATTERY_SEC_TICK");
                if (cover.dr.saveBatterySecOK) {
                    cover.updateTimer();
                } else {
                    cover.invalidate();
                }
                break;
        }
        cover.invalidate();
    }


    /**
     * Row showing the current skin's icon and name. A tap opens a dialog grid of every skin, and
     * choosing one applies it immediately through setValue.
     */
    private class BeltavelSkinPicker extends LinearLayout {

        /**
         * The tag is both the config or preference key and the title resource name; skins holds
         * the order shown in the grid.
         */
        String pickerTag;
        String[] skins;
        String defV;
        String value;
        ImageView icon;
        TextView titleL;
        TextView valueL;

        public BeltavelSkinPicker(Context c, String tag, String def, String[] skinsArr) {
            super(c);

            defV = def;
            value = def;
            pickerTag = tag;
            skins = skinsArr;


            LinearLayout.LayoutParams mainLP = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            this.setLayoutParams(mainLP);
            this.setOrientation(LinearLayout.HORIZONTAL);
            this.setPadding(16, 24, 16, 24);

            LinearLayout.LayoutParams iconLP = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
            iconLP.weight = 1;
            icon = new ImageView(c);
            icon.setLayoutParams(iconLP);
            this.addView(icon);

            final Resources r = c.getResources();
            // Drawables are looked up by name: "ninetofive_menu_icons_big_" plus the lower-cased
            // value, so "SKIN_RED" needs ninetofive_menu_icons_big_skin_red. getIdentifier returns
            // 0 for an unknown name, and getDrawable(0) throws Resources.NotFoundException.
            icon.setImageDrawable(c.getResources().getDrawable(r.getIdentifier("ninetofive_menu_icons_big_" + defV.toLowerCase(), "drawable", c.getPackageName())));

            icon.setScaleType(ImageView.ScaleType.FIT_CENTER);

            LinearLayout.LayoutParams llLP = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
            llLP.weight = 6;
            LinearLayout ll = new LinearLayout(c);
            ll.setOrientation(LinearLayout.VERTICAL);
            ll.setLayoutParams(llLP);
            ll.setPadding(16, 0, 16, 0);
            this.addView(ll);

            titleL = new TextView(c);

            // The title comes from the string resource named exactly like the tag, for example
            // "K_SKIN".
            titleL.setText(r.getString(r.getIdentifier(pickerTag, "string", c.getPackageName())));

            titleL.setTextSize(16);
            ll.addView(titleL);

            valueL = new TextView(c);
            // The constructor shows the default; the stored or configured value arrives later
            // through setValue from setUpAllPickers.
            valueL.setText(r.getString(r.getIdentifier(defV, "string", c.getPackageName())));
            valueL.setTextSize(16);
            ll.addView(valueL);


            // LISTENER
            this.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // The dialog is built only when wearableConnected() returns true.
                    if (wearableConnected()) {

                        LinearLayout.LayoutParams skinPickerContainerLP = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                        ScrollView skinsPickerContainer = new ScrollView(c);
                        skinsPickerContainer.setLayoutParams(skinPickerContainerLP);

                        LinearLayout skinsPickerLL = new LinearLayout(c);
                        skinsPickerLL.setLayoutParams(skinPickerContainerLP);
                        skinsPickerLL.setOrientation(LinearLayout.VERTICAL);
                        skinsPickerContainer.addView(skinsPickerLL);

                        // Skins are laid out in rows of three.
                        for (int i = 0; i < skins.length; i += 3) {
                            LinearLayout skinsPickerRow = new LinearLayout(c);
                            skinsPickerRow.setLayoutParams(skinPickerContainerLP);
                            skinsPickerRow.setOrientation(LinearLayout.HORIZONTAL);
                            skinsPickerRow.setWeightSum(3.0f);

                            for (int ii = 0; ii < 3; ii++) {
                                if (skins.length > (i + ii)) {
                                    LinearLayout.LayoutParams skinBLP = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
                                    skinBLP.weight = 1;
                                    ImageButton skinB = new ImageButton(c);
                                    skinB.setLayoutParams(skinBLP);
                                    skinB.setBackgroundColor(Color.TRANSPARENT);
                                    skinB.setImageDrawable(getResources().getDrawable(c.getResources().getIdentifier("ninetofive_menu_icons_big_" + skins[(i + ii)].toLowerCase(), "drawable", c.getPackageName())));
                                    skinB.setScaleType(ImageView.ScaleType.FIT_CENTER);
                                    skinB.setAdjustViewBounds(true);
                                    skinsPickerRow.addView(skinB);
                                    // Final copies of the loop counters let the click handler find
                                    // its own skin at index i + ii.
                                    final int finalIi = ii;
                                    final int finalI = i;
                                    skinB.setOnClickListener(new OnClickListener() {
                                        @Override
                                        public void onClick(final View v) {
                                            // Each grid tap applies the skin at once, so the
                                            // preview, the watch and the preferences change while
                                            // the dialog stays open.
                                            setValue(skins[(finalI + finalIi)]);
                                        }
                                    });

                                }
                            }

                            skinsPickerLL.addView(skinsPickerRow);
                        }


                        // c here is the constructor's Context parameter (the activity passed from
                        // onCreate), which shadows the outer field of the same name; an
                        // AlertDialog needs an activity context.
                        AlertDialog.Builder builder = new AlertDialog.Builder(c);
                        builder
                                .setView(skinsPickerContainer)
                                .setNegativeButton("Close", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                    }
                                })
                                .show();


                    }
                }
            });
        }

        /**
         * Updates the icon and label by resource name, then the preview, then sends and stores the
         * value. Every path that changes the skin goes through here.
         */
        private void setValue(String val) {
            value = val;


            icon.setImageDrawable(getApplicationContext().getResources().getDrawable(
                            getApplicationContext().getResources().getIdentifier(
                                    "ninetofive_menu_icons_big_" + value.toLowerCase(),
                                    "drawable", getApplicationContext().getPackageName()))
            );
            valueL.setText(getApplicationContext().getResources().getString(
                            getApplicationContext().getResources().getIdentifier(
                                    value,
                                    "string", getApplicationContext().getPackageName()))
            );

            updateCoverKEY(pickerTag, val);
            configUpdateKEY(pickerTag, val);

        }


    }


    /**
     * Seven toggle buttons, Monday to Sunday. Each tap advances that day's value, and setValue
     * recolours the button, updates the preview and sends and stores the value.
     */
    private class BeltavelWeekDaysPicker extends LinearLayout {

        /**
         * Indexed like weekDaysKeys: 0 is the title resource, 1 to 7 are the day keys.
         */
        String[] pickerTags;
        ArrayList<Button> dayBs;
        String[] defVs;
        String[] values;
        String[] onVs;
        TextView titleL;

        public BeltavelWeekDaysPicker(Context c, String[] tags, String[] defs, String[] ons) {
            super(c);

            defVs = defs;
            onVs = ons;
            // values is the same array object as defs, not a copy.
            values = defs;
            dayBs = new ArrayList<>();
            // index 0 is unused so buttons line up with day indexes 1..7
            dayBs.add(null);


            pickerTags = tags;

            LinearLayout.LayoutParams mainLP = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            this.setLayoutParams(mainLP);
            this.setOrientation(LinearLayout.VERTICAL);
            this.setPadding(16, 24, 16, 24);


            titleL = new TextView(c);
            final Resources r = c.getResources();
            // The row title is the string resource named by pickerTags[0].
            titleL.setText(r.getString(r.getIdentifier(pickerTags[0], "string", c.getPackageName())));

            titleL.setTextSize(16);
            this.addView(titleL);

            // Button labels indexed 1 to 7 to match the keys; index 0 is unused.
            String[] daysTitles = {"", "MON", "TUE", "WED", "THU", "FRI", "SAT", "SUN"};
            LinearLayout.LayoutParams daysLP = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);


            // A LinearLayout is horizontal by default, so the seven buttons share one row with
            // equal weight 1.
            LinearLayout daysLL = new LinearLayout(c);
            this.addView(daysLL);



            for (int d = 1; d <= 7; d++) {
                final int dd = d;
                LinearLayout.LayoutParams dayBLP = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
                dayBLP.weight = 1;


                Button dayB = new Button(c);
                // The button is added to dayBs before setValue runs, because setValue colours it
                // through dayBs.get(d).
                dayBs.add(dayB);
                dayB.setLayoutParams(dayBLP);
                dayB.setTextSize(16);
                dayB.setPadding(0, 10, 0, 10);

                dayB.setText(daysTitles[d]);
                // Runs during onCreate, before any peer is known, so no message is sent from here.
                // The stored value is shown and stored again, so a saved week is kept.
                setValue(d, appSharedPrefs.getString(pickerTags[d], values[d]));
                daysLL.addView(dayB);

                dayB.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(final View v) {
                        // Each tap advances the day to whatever BeltavelConst.nextValue returns
                        // for its current value.
                        String nextValue = BeltavelConst.nextValue(values[dd]);
                        setValue(dd, nextValue);
                    }
                });

            }


        }

        /**
         * Records the value, updates the preview, then sends and stores it. The button shows white
         * on black when the value equals that day's ON value, and gray on #BBBBBB otherwise; for
         * example, the default "WORK_WEEK_SAT_OFF" renders Saturday gray.
         */
        private void setValue(int valueId, String val) {
            values[valueId] = val;
            updateCoverKEY(pickerTags[valueId], val);
            configUpdateKEY(pickerTags[valueId], val);

            if (val.equals(onVs[valueId])) {
                dayBs.get(valueId).setTextColor(Color.WHITE);
                dayBs.get(valueId).setBackgroundColor(Color.BLACK);
            } else {
                dayBs.get(valueId).setTextColor(Color.GRAY);
                dayBs.get(valueId).setBackgroundColor(Color.parseColor("#BBBBBB"));
            }
        }


    }


    /**
     * Row editing several ints that share one tag prefix. A tap opens a dialog with one plus,
     * number and minus column per value; each step wraps at the ends and is applied at once.
     */
    private class BeltavelIntsPicker extends LinearLayout {

        /**
         * All arrays are indexed like pickerTags: index 0 is the title and icon, and indexes 1 and
         * up each hold one editable number.
         */
        String[] pickerTags;
        String[] pickerTitles;
        String[] valuesDividers;
        int[] defVs;
        int[] values;
        int[] minV;
        int[] maxV;
        ImageView icon;
        TextView titleL;
        TextView valueL;

        /**
         * Must be called before the row is tapped, because the dialog reads pickerTitles.length.
         * Entry 0 is the dialog header and entry i labels column i.
         */
        public void setPickerTitles(String[] titles) {
            pickerTitles = titles;
        }

        Button prevB;
        Button nextB;

        public BeltavelIntsPicker(Context c, String[] tags, int[] min, int[] max, int[] defs, String[] _valuesDividers, final int[] displayDigitsCount, final int[] incrementValue, boolean enableQuickButtons) {
            super(c);

            defVs = defs;
            // values is the same array object as defs, so edits also change the caller's defaults
            // array.
            values = defs;
            minV = min;
            maxV = max;
            pickerTags = tags;

            valuesDividers = _valuesDividers;


            LinearLayout.LayoutParams mainLP = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            this.setLayoutParams(mainLP);
            this.setOrientation(LinearLayout.HORIZONTAL);
            this.setPadding(16, 24, 16, 24);

            LinearLayout.LayoutParams iconLP = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
            iconLP.weight = 1;
            icon = new ImageView(c);
            icon.setLayoutParams(iconLP);
            this.addView(icon);

            final Resources r = c.getResources();
            // The icon name comes from the lower-cased title tag, for example "K_LUNCH" gives
            // ninetofive_menu_icons_big_k_lunch.
            icon.setImageDrawable(c.getResources().getDrawable(r.getIdentifier("ninetofive_menu_icons_big_" + pickerTags[0].toLowerCase(), "drawable", c.getPackageName())));

            icon.setScaleType(ImageView.ScaleType.FIT_CENTER);

            LinearLayout.LayoutParams llLP = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
            // The weights add up to 7 in both layouts: icon 1 + text 6, or icon 1 + text 4 + minus
            // 1 + plus 1.
            llLP.weight = (enableQuickButtons) ? 4 : 6;
            LinearLayout ll = new LinearLayout(c);
            ll.setOrientation(LinearLayout.VERTICAL);
            ll.setLayoutParams(llLP);
            ll.setPadding(16, 0, 16, 0);
            this.addView(ll);

            titleL = new TextView(c);

            titleL.setText(r.getString(r.getIdentifier(pickerTags[0], "string", c.getPackageName())));

            titleL.setTextSize(16);
            ll.addView(titleL);

            valueL = new TextView(c);
            valueL.setText(menuItemValue());
            valueL.setTextSize(16);
            ll.addView(valueL);

            // The quick buttons step only the value at index 1.
            if (enableQuickButtons) {
                LinearLayout.LayoutParams minusBLP = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
                minusBLP.weight = 1;
                ImageButton minusB = new ImageButton(c);
                minusB.setLayoutParams(minusBLP);
                minusB.setImageDrawable(c.getResources().getDrawable(r.getIdentifier("ninetofive_menu_icons_big_minus", "drawable", c.getPackageName())));
                minusB.setScaleType(ImageView.ScaleType.FIT_CENTER);
                minusB.setPadding(0, 0, 0, 0);
                minusB.setBackgroundColor(Color.TRANSPARENT);
                this.addView(minusB);

                minusB.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(final View v) {
                        if (wearableConnected()) {

                            // Below the minimum, the value wraps to the largest multiple of the
                            // step within the maximum: with min 0, max 59 and step 5, 0 - 5 gives
                            // 59 - 4 = 55.
                            values[1] -= incrementValue[1];
                            if (values[1] < minV[1]) {
                                values[1] = maxV[1] - maxV[1] % incrementValue[1];
                            }
                            setValue(1, values[1]);
                            configUpdateINT(pickerTags[1], values[1]);
                        }
                    }
                });

                LinearLayout.LayoutParams plusBLP = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
                plusBLP.weight = 1;
                ImageButton plusB = new ImageButton(c);
                plusB.setLayoutParams(plusBLP);
                plusB.setImageDrawable(c.getResources().getDrawable(r.getIdentifier("ninetofive_menu_icons_big_plus", "drawable", c.getPackageName())));
                plusB.setScaleType(ImageView.ScaleType.FIT_CENTER);
                plusB.setPadding(0, 0, 0, 0);
                plusB.setBackgroundColor(Color.TRANSPARENT);
                this.addView(plusB);

                plusB.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(final View v) {
                        if (wearableConnected()) {

                            // Above the maximum, the value wraps to minV + minV % step: for the
                            // work-hours hour (min 1, max 12, step 1), 13 wraps to 1.
                            values[1] += incrementValue[1];
                            if (values[1] > maxV[1]) {
                                values[1] = minV[1] + minV[1] % incrementValue[1];
                            }
                            setValue(1, values[1]);
                            configUpdateINT(pickerTags[1], values[1]);
                        }
                    }
                });
            }

            // LISTENER
            this.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(final View v) {
                    if (wearableConnected()) {

                        // The dialog edits a copy, but every tap also passes the new value to
                        // setValue, so values follows each step and closing the dialog keeps the
                        // changes.
                        final int[] savedValues = values.clone();

                        LinearLayout.LayoutParams intsPickerContainerLP = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                        LinearLayout intsPickerContainer = new LinearLayout(c);
                        intsPickerContainer.setOrientation(LinearLayout.VERTICAL);
                        intsPickerContainer.setLayoutParams(intsPickerContainerLP);


                        // The header uses pickerTitles[0]; the column titles below are added only
                        // when more than one title exists.
                        if (pickerTitles.length > 0) {
                            LinearLayout.LayoutParams headerLP = new LinearLayout.LayoutParams
                                    (LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            TextView pickerHeaderL = new TextView(c);
                            pickerHeaderL.setText(pickerTitles[0]);
                            pickerHeaderL.setTextSize(20);
                            pickerHeaderL.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                            pickerHeaderL.setLayoutParams(headerLP);
                            pickerHeaderL.setPadding(10, 40, 10, 20);

                            intsPickerContainer.addView(pickerHeaderL);
                        }

                        LinearLayout.LayoutParams intsPickerViewLP = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                        LinearLayout intsPickerView = new LinearLayout(c);
                        intsPickerView.setOrientation(LinearLayout.HORIZONTAL);
                        intsPickerView.setLayoutParams(intsPickerViewLP);

                        intsPickerContainer.addView(intsPickerView);

                        // One column per editable value; the lunch picker's four-entry array gives
                        // three columns.
                        for (int i = 1; i < savedValues.length; i++) {
                            // Caps the plus and minus image height at a sixth of the screen width:
                            // 180 px on a 1080 px wide display.
                            final int maxButtonWH = (int) (sw / 6.0f);

                            final int ii = i;

                            LinearLayout.LayoutParams pickerColumnLP = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
                            pickerColumnLP.weight = 1;
                            LinearLayout pickerColumn = new LinearLayout(c);
                            pickerColumn.setOrientation(LinearLayout.VERTICAL);
                            pickerColumn.setLayoutParams(pickerColumnLP);

                            // The plus and minus buttons share these params; they and the number
                            // label get weight 1 each, and the optional title gets 0.5.
                            LinearLayout.LayoutParams buttonLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
                            buttonLP.weight = 1;
                            LinearLayout.LayoutParams labelLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
                            labelLP.weight = 1;


                            final ImageButton pickerBPlus = new ImageButton(c);
                            pickerBPlus.setLayoutParams(buttonLP);
                            pickerBPlus.setBackgroundColor(Color.TRANSPARENT);
                            pickerBPlus.setImageDrawable(getResources().getDrawable(R.drawable.ninetofive_menu_icons_big_plus));
                            pickerBPlus.setScaleType(ImageView.ScaleType.FIT_CENTER);

                            pickerBPlus.setMaxHeight(maxButtonWH);
                            pickerBPlus.setAdjustViewBounds(true);

                            pickerColumn.addView(pickerBPlus);


                            final TextView pickerL = new TextView(c);
                            // The number shows with the configured digit count, for example 5 with
                            // two digits as "05".
                            pickerL.setText(displayDigits(savedValues[i], displayDigitsCount[i]));
                            pickerL.setTextSize(40);

                            pickerL.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                            pickerL.setLayoutParams(labelLP);

                            pickerColumn.addView(pickerL);

                            if (pickerTitles.length > 1) {
                                LinearLayout.LayoutParams titleLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
                                titleLP.weight = 0.5f;

                                TextView pickerTitleL = new TextView(c);
                                pickerTitleL.setText(pickerTitles[i]);
                                pickerTitleL.setTextSize(16);

                                pickerTitleL.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                                pickerTitleL.setLayoutParams(titleLP);

                                pickerColumn.addView(pickerTitleL);
                            }


                            final ImageButton pickerBMinus = new ImageButton(c);
                            pickerBMinus.setLayoutParams(buttonLP);
                            pickerBMinus.setBackgroundColor(Color.TRANSPARENT);
                            pickerBMinus.setImageDrawable(getResources().getDrawable(R.drawable.ninetofive_menu_icons_big_minus));
                            pickerBMinus.setScaleType(ImageView.ScaleType.FIT_CENTER);
                            pickerBMinus.setMaxHeight(maxButtonWH);
                            pickerBMinus.setAdjustViewBounds(true);

                            pickerColumn.addView(pickerBMinus);

                            pickerBPlus.setOnClickListener(new OnClickListener() {

                                @Override
                                public void onClick(final View v) {
                                    // Same wrap rule as the quick plus button, per column: start
                                    // minute 55 + 5 = 60 exceeds 59 and wraps to 0.
                                    savedValues[ii] += incrementValue[ii];
                                    if (savedValues[ii] > maxV[ii]) {
                                        savedValues[ii] = minV[ii] + minV[ii] % incrementValue[ii];
                                    }
                                    pickerL.setText(displayDigits(savedValues[ii], displayDigitsCount[ii]));
                                    // The dialog label, the row label, the preview and the watch
                                    // all take the new value on each tap.
                                    setValue(ii, savedValues[ii]);
                                    configUpdateINT(pickerTags[ii], savedValues[ii]);
                                }
                            });

                            pickerBMinus.setOnClickListener(new OnClickListener() {

                                @Override
                                public void onClick(final View v) {
                                    // Same wrap rule as the quick minus button: lunch length 0 - 5
                                    // wraps to 60 - 0 = 60, since 60 is a multiple of 5.
                                    savedValues[ii] -= incrementValue[ii];
                                    if (savedValues[ii] < minV[ii]) {
                                        savedValues[ii] = maxV[ii] - maxV[ii] % incrementValue[ii];
                                    }
                                    pickerL.setText(displayDigits(savedValues[ii], displayDigitsCount[ii]));
                                    setValue(ii, savedValues[ii]);
                                    configUpdateINT(pickerTags[ii], savedValues[ii]);
                                }
                            });

                            intsPickerView.addView(pickerColumn);

                        }


                        // Close only dismisses the dialog; every change was already applied while
                        // it was open.
                        AlertDialog.Builder builder = new AlertDialog.Builder(c);
                        builder
                                .setView(intsPickerContainer)
                                .setNegativeButton("Close", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                    }
                                })
                                .show();


                    }
                }
            });

        }

        /**
         * Prepends one zero for each extra digit place the value does not reach. (5, 2) gives
         * "05"; (5, 3) gives "005"; (12, 2) fails the first check and stays "12". The loop
         * variable c shadows the outer context field.
         */
        private String displayDigits(int value, int maxDigits) {
            String displayDigits = "" + value;
            int maxValue = 10;
            for (int c = 1; c < maxDigits; c++) {
                if (value < maxValue) {
                    maxValue *= 10;
                    displayDigits = "0" + displayDigits;
                }
            }

            return displayDigits;

        }

        /**
         * Prefixes divider 0 once, then pads each value below 10 with a single zero and appends
         * its divider, independent of the dialog's digit counts. For lunch 12, 30 and 45 this
         * yields "12:30 - 45 minutes".
         */
        private String menuItemValue() {
            String menuLabelInfo = "";
            for (int i = 1; i < values.length; i++) {
                if (menuLabelInfo.equals("")) {
                    menuLabelInfo += valuesDividers[0];
                }
                menuLabelInfo += "" + ((values[i] < 10) ? "0" : "") + values[i] + valuesDividers[i];
            }

            return menuLabelInfo;
        }

        /**
         * Stores the value, refreshes the row label, updates the preview, then sends and stores it
         * under that index's tag.
         */
        private void setValue(int valueId, int val) {
            values[valueId] = val;

            valueL.setText(menuItemValue());

            updateCover(pickerTags[valueId], val);
            configUpdateINT(pickerTags[valueId], val);
        }


    }


    /**
     * Row for a single string setting. Each tap replaces the value with the one from
     * BeltavelConst.nextValue.
     */
    private class BeltavelKeyPicker extends LinearLayout {

        /**
         * The tag is the config and preference key and the title resource name; value is the
         * current choice, which setValue replaces.
         */
        String pickerTag;
        String defV;
        String value;
        ImageView icon;
        TextView titleL;
        TextView valueL;
        Button prevB;
        Button nextB;

        public BeltavelKeyPicker(Context c, String tag, String def) {
            super(c);

            defV = def;
            value = def;
            pickerTag = tag;


            LinearLayout.LayoutParams mainLP = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            this.setLayoutParams(mainLP);
            this.setOrientation(LinearLayout.HORIZONTAL);
            this.setPadding(16, 24, 16, 24);

            LinearLayout.LayoutParams iconLP = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
            iconLP.weight = 1;
            icon = new ImageView(c);
            icon.setLayoutParams(iconLP);
            this.addView(icon);

            final Resources r = c.getResources();
            // The icon starts from the default value; setValue swaps it by the same name rule as
            // the skin picker.
            icon.setImageDrawable(c.getResources().getDrawable(r.getIdentifier("ninetofive_menu_icons_big_" + defV.toLowerCase(), "drawable", c.getPackageName())));

            icon.setScaleType(ImageView.ScaleType.FIT_CENTER);

            LinearLayout.LayoutParams llLP = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
            llLP.weight = 6;
            LinearLayout ll = new LinearLayout(c);
            ll.setOrientation(LinearLayout.VERTICAL);
            ll.setLayoutParams(llLP);
            ll.setPadding(16, 0, 16, 0);
            this.addView(ll);

            titleL = new TextView(c);

            titleL.setText(r.getString(r.getIdentifier(pickerTag, "string", c.getPackageName())));

            titleL.setTextSize(16);
            ll.addView(titleL);

            valueL = new TextView(c);
            valueL.setText(r.getString(r.getIdentifier(defV, "string", c.getPackageName())));
            valueL.setTextSize(16);
            ll.addView(valueL);


            // LISTENER
            this.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // A tap advances only when wearableConnected() returns true; the next value
                    // comes from BeltavelConst.nextValue.
                    if (wearableConnected()) {
                        String nextValue = BeltavelConst.nextValue(value);
                        setValue(nextValue);
                    }
                }
            });
        }

        /**
         * Changes the icon and label to resources named after the value, updates the preview, then
         * sends and stores the value.
         */
        private void setValue(String val) {
            value = val;


            icon.setImageDrawable(getApplicationContext().getResources().getDrawable(
                            getApplicationContext().getResources().getIdentifier(
                                    "ninetofive_menu_icons_big_" + value.toLowerCase(),
                                    "drawable", getApplicationContext().getPackageName()))
            );
            valueL.setText(getApplicationContext().getResources().getString(
                            getApplicationContext().getResources().getIdentifier(
                                    value,
                                    "string", getApplicationContext().getPackageName()))
            );

            updateCoverKEY(pickerTag, val);
            configUpdateKEY(pickerTag, val);

        }


    }


    /**
     * Row for one float with minus and plus buttons that step by 1 and wrap between minV and maxV.
     */
    private class BeltavelFloatPicker extends LinearLayout {

        String pickerTag;
        float defV;
        float minV;
        float maxV;
        /**
         * The constructor does not assign value, so it starts at 0.0f until setValue runs.
         */
        float value;
        TextView titleL;
        TextView valueL;
        Button prevB;
        Button nextB;

        public BeltavelFloatPicker(Context c, String tag, float min, float max, float def) {
            super(c);

            minV = min;
            maxV = max;
            defV = def;
            pickerTag = tag;


            LinearLayout.LayoutParams mainLP = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            this.setLayoutParams(mainLP);
            this.setOrientation(LinearLayout.HORIZONTAL);
            this.setPadding(16, 24, 16, 24);

            LinearLayout.LayoutParams iconLP = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
            iconLP.weight = 1;
            ImageView icon = new ImageView(c);
            icon.setLayoutParams(iconLP);
            this.addView(icon);

            final Resources r = c.getResources();
            // The icon name is built from the lower-cased tag, as for the click picker.
            icon.setImageDrawable(c.getResources().getDrawable(r.getIdentifier("ninetofive_menu_icons_big_" + pickerTag.toLowerCase(), "drawable", c.getPackageName())));
            icon.setScaleType(ImageView.ScaleType.FIT_CENTER);

            LinearLayout.LayoutParams llLP = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
            llLP.weight = 4;
            LinearLayout ll = new LinearLayout(c);
            ll.setOrientation(LinearLayout.VERTICAL);
            ll.setLayoutParams(llLP);
            ll.setPadding(16, 0, 16, 0);
            this.addView(ll);

            titleL = new TextView(c);
            titleL.setText(r.getString(r.getIdentifier(pickerTag, "string", c.getPackageName())));
            titleL.setTextSize(16);
            ll.addView(titleL);

            valueL = new TextView(c);
            valueL.setText(menuItemValue(pickerTag, defV));
            valueL.setTextSize(16);
            ll.addView(valueL);


            LinearLayout.LayoutParams minusBLP = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
            minusBLP.weight = 1;
            ImageButton minusB = new ImageButton(c);
            minusB.setLayoutParams(minusBLP);
            minusB.setImageDrawable(c.getResources().getDrawable(r.getIdentifier("ninetofive_menu_icons_big_minus", "drawable", c.getPackageName())));
            minusB.setScaleType(ImageView.ScaleType.FIT_CENTER);
            minusB.setPadding(0, 0, 0, 0);
            minusB.setBackgroundColor(Color.TRANSPARENT);
            this.addView(minusB);

            minusB.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(final View v) {
                    if (wearableConnected()) {
                        prevValue();
                    }
                }
            });

            LinearLayout.LayoutParams plusBLP = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
            plusBLP.weight = 1;
            ImageButton plusB = new ImageButton(c);
            plusB.setLayoutParams(plusBLP);
            plusB.setImageDrawable(c.getResources().getDrawable(r.getIdentifier("ninetofive_menu_icons_big_plus", "drawable", c.getPackageName())));
            plusB.setScaleType(ImageView.ScaleType.FIT_CENTER);
            plusB.setPadding(0, 0, 0, 0);
            plusB.setBackgroundColor(Color.TRANSPARENT);
            this.addView(plusB);

            plusB.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(final View v) {
                    if (wearableConnected()) {
                        nextValue();
                    }
                }
            });

        }


        /**
         * Returns an empty string for any input, so the value label stays blank.
         */
        private String menuItemValue(String tag, float value) {
            String menuLabelInfo = "";
            return menuLabelInfo;
        }

        private void setValue(float val) {
            value = val;
            valueL.setText(menuItemValue(pickerTag, val));

            updateCover(pickerTag, val);
            configUpdateFLOAT(pickerTag, val);
        }

        /**
         * Steps up by 1 and wraps to the minimum: with min 0 and max 3, 3 becomes 4 and wraps to
         * 0. setValue already sends and stores the value.
         */
        private void nextValue() {
            value += 1;
            if (value > maxV) {
                value = minV;
            }
            setValue(value);
            configUpdateFLOAT(pickerTag, value);
        }


        /**
         * Steps down by 1 and wraps to the maximum: with min 0 and max 3, 0 becomes -1 and wraps
         * to 3.
         */
        private void prevValue() {
            value -= 1;
            if (value < minV) {
                value = maxV;
            }
            setValue(value);
            configUpdateFLOAT(pickerTag, value);
        }
    }


    /**
     * Static row with an icon, a title and an info line; the activity attaches the click
     * behaviour.
     */
    private class BeltavelClickPicker extends LinearLayout {
        String pickerTag;
        String title;
        String info;
        TextView titleL;
        TextView valueL;


        public BeltavelClickPicker(Context c, String tag) {
            super(c);

            pickerTag = tag;

            LinearLayout.LayoutParams mainLP = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            this.setLayoutParams(mainLP);
            this.setOrientation(LinearLayout.HORIZONTAL);
            this.setPadding(16, 24, 16, 24);

            LinearLayout.LayoutParams iconLP = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
            iconLP.weight = 1;
            ImageView icon = new ImageView(c);
            icon.setLayoutParams(iconLP);
            this.addView(icon);

            final Resources r = c.getResources();
            icon.setImageDrawable(c.getResources().getDrawable(r.getIdentifier("ninetofive_menu_icons_big_" + pickerTag.toLowerCase(), "drawable", c.getPackageName())));
            icon.setScaleType(ImageView.ScaleType.FIT_CENTER);

            LinearLayout.LayoutParams llLP = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
            llLP.weight = 6;
            LinearLayout ll = new LinearLayout(c);
            ll.setOrientation(LinearLayout.VERTICAL);
            ll.setLayoutParams(llLP);
            ll.setPadding(16, 0, 16, 0);
            this.addView(ll);

            titleL = new TextView(c);
            titleL.setText(r.getString(r.getIdentifier(pickerTag, "string", c.getPackageName())));
            titleL.setTextSize(16);
            ll.addView(titleL);

            valueL = new TextView(c);
            // The info text comes from the string resource named tag + "_INFO", for example
            // "K_DEVELOPER_INFO".
            valueL.setText(r.getString(r.getIdentifier(pickerTag + "_INFO", "string", c.getPackageName())));
            valueL.setTextSize(16);
            ll.addView(valueL);
        }

    }


    /**
     * Row with an icon slot and a title from the string resource named by the tag; the URL is kept
     * in a field.
     */
    private class BeltavelPlusOnePicker extends LinearLayout {
        String pickerTag;
        String pickerURL;
        String title;
        String info;
        TextView titleL;
        TextView valueL;


        public BeltavelPlusOnePicker(Context c, String tag, final String url) {
            super(c);

            pickerTag = tag;
            pickerURL = url;

            LinearLayout.LayoutParams mainLP = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            this.setLayoutParams(mainLP);
            this.setOrientation(LinearLayout.HORIZONTAL);
            this.setPadding(16, 24, 16, 24);

            LinearLayout.LayoutParams iconLP = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
            iconLP.weight = 1;
            ImageView icon = new ImageView(c);
            icon.setLayoutParams(iconLP);
            this.addView(icon);

            LinearLayout.LayoutParams llLP = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
            llLP.weight = 6;
            LinearLayout ll = new LinearLayout(c);
            ll.setOrientation(LinearLayout.VERTICAL);
            ll.setLayoutParams(llLP);
            ll.setPadding(16, 0, 16, 0);
            this.addView(ll);

            titleL = new TextView(c);
            final Resources r = c.getResources();
            titleL.setText(r.getString(r.getIdentifier(pickerTag, "string", c.getPackageName())));
            titleL.setTextSize(16);
            ll.addView(titleL);
        }


    }


    /**
     * Worker thread for the node lookup, since await() blocks and must not run on the main thread.
     */
    class SendActivityPhoneMessage extends Thread {
        String path;
        String message;

        SendActivityPhoneMessage(String p, String msg) {
            path = p;
            message = msg;
        }

        public void run() {

            // Get the list of nodes and treat the first one as the peer
            NodeApi.GetConnectedNodesResult nodes = Wearable.NodeApi.getConnectedNodes(mGoogleApiClient).await();

            // The nodes come from a blocking await() that onConnected started on this thread.
            List<Node> nodeList = nodes.getNodes();

            // With no connected node mPeerId stays null, the pickers take the stored prefs, and
            // changes are only saved locally.
            if (!nodeList.isEmpty()) {
                // Only the first node is used; with several connected nodes the rest are ignored.
                Log.v(TAG, "Activity Node is : " + nodeList.get(0).getId() + " - " + nodeList.get(0).getDisplayName());
                // peerConnected runs on this worker thread; its DataItem request reports back
                // through onResult.
                peerConnected(nodeList.get(0).getId());
            } else {
                // setUpAllPickers changes views, so it is posted to the UI thread.
                runOnUiThread(new Runnable() {
                    public void run() {
                        setUpAllPickers(null);
                    }
                });
            }
        }
    }


}
