/*
 * Watch-side settings screen for the watch face. It shows a scrolling list of ten entries, each
 * keyed by a config tag, and loads the stored config DataMap over the Wearable API each time the
 * client connects. A tap steps the tapped entry to its next value and writes back only that key.
 * onCreate builds the views and the client, onStart connects, and onConnected clears the static
 * fetchedConfig, fetches it again and fills the visible rows. onClick passes through
 * updateConfigDataItem, which edits fetchedConfig in place and sends the change, while rows redraw
 * from that same map as they move toward or away from the list centre.
 */
package com.beltavel.ninetofivewatchface;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.wearable.view.BoxInsetLayout;
import android.support.wearable.view.WearableListView;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beltavel.android.BeltavelConst;
import com.beltavel.android.BeltavelWatchFaceConfig;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.Wearable;

/**
 * The watch-side config activity for the NineToFive watch face, which
 * allows for setting the users chosen menu configuration
 */
public class NineToFiveWatchFaceWearableConfigActivity extends Activity
        implements WearableListView.ClickListener, WearableListView.OnScrollListener{

    /**
     * Log tag for connection events; those lines are only written when Log.isLoggable allows DEBUG
     * for this tag.
     */
    private static final String TAG = "WatchFaceConfig";
    private TextView mHeader;

    /**
     * Built in onCreate, connected in onStart and disconnected in onStop, so every return to the
     * foreground triggers a fresh connect and config fetch.
     */
    private GoogleApiClient mGoogleApiClient;
    /**
     * Static and shared by all menu items. It is null from each connect until the fetch returns;
     * onCenterPosition and onNonCenterPosition skip the refresh and taps are ignored meanwhile.
     */
    private static DataMap fetchedConfig;
    /**
     * Screen width in pixels, set in onCreate before the adapter exists; it is static because
     * WatchMenuItem is a static nested class with no activity reference, and its constructor sizes
     * the icon from it.
     */
    private static int scrW;

    /**
     * Updates the item icon and label with new Work Start/Work Hours info.
     * @param context Context used to look up resources
     * @param menuItem Current menu item
     * @param value Menu item value
     */
    private static void updateMenuItemUI(Context context, WatchMenuItem menuItem, float value) {
        // Only the two numeric tags change the label and icon; for any other tag the method does
        // nothing.
        String menuLabelInfo = "";
        // Showing values for Work Start Hour and Work Hours only
        if(menuItem.mTag.equals("K_WORK_HOUR_START") || menuItem.mTag.equals("K_WORK_HOURS")) {
            switch(menuItem.mTag) {
                case "K_WORK_HOUR_START":
                    // Converts a 0–23 hour to 12-hour form: 13 gives 1 and PM ("01:00 PM"), 0
                    // gives 0 and AM, which then becomes "12:00 AM", and 12 gives 0 but PM because
                    // value differs from amHour, so "12:00 PM".
                    float amHour = value % 12;
                    String amPm = (value == amHour ? "AM" : "PM");
                    amHour = (amHour == 0 ? 12:amHour);
                    menuLabelInfo = (amHour < 10 ? "0" : "") + (int)amHour + ":00 " + amPm;
                    break;
                case "K_WORK_HOURS":
                    menuLabelInfo = (int)value + "h";
                    break;
            }
            menuItem.mInfoLabel.setText(menuLabelInfo);
            // Numeric entries keep a fixed icon named after the lower-cased tag, for example
            // "ninetofive_menu_icons_k_work_hours", since their value is shown only in the label.
            menuItem.mIcon.setImageDrawable(context.getResources().getDrawable(context.getResources().getIdentifier("ninetofive_menu_icons_" + menuItem.mTag.toLowerCase(), "drawable", context.getPackageName())));
        }
    }


    /**
     * Activity's onCreate method.
     * @param savedInstanceState Saved instance state
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The display width must be read before setAdapter, because every WatchMenuItem created by
        // the adapter reads scrW in its constructor.
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        scrW = size.x;

        // One MATCH_PARENT params object is shared by the inset layout and the list, so both fill
        // the screen.
        LinearLayout.LayoutParams matchLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        BoxInsetLayout lay = new BoxInsetLayout(this);
        lay.setLayoutParams(matchLP);
        lay.setBackgroundColor(Color.GRAY);

        // Create list of menu items
        WearableListView menuLV = new WearableListView(this);
        menuLV.setLayoutParams(matchLP);
        menuLV.setBackgroundColor(Color.TRANSPARENT);
        lay.addView(menuLV);
        // BoxInsetLayout keeps the list inside the square area that fits a round screen.
        setContentView(lay);

        // Setup list view listeners and adapter
        menuLV.setHasFixedSize(true);
        // The activity itself handles taps (onClick) and scroll events; every scroll callback
        // below is empty.
        menuLV.setClickListener(this);
        menuLV.addOnScrollListener(this);

        // The order of these tags is the order of rows on screen, and each tag doubles as a
        // string-resource name for the row title and as the key in the config DataMap.
        final String[] switchKeys = {"K_WORK_HOUR_START","K_WORK_HOURS",
                "K_SKIN","K_CLOCK","K_DATE","K_BATTERY_WATCH",
                "K_AMPM","K_INFO",
                "K_SAVE_BATTERY_SEC","K_SAVE_BATTERY_NIGHT"

        };
        // The adapter keeps this array; row count and the first and last margin positions come
        // from its length.
        menuLV.setAdapter(new MenuListAdapter(switchKeys));

        // Google API Client for Wearable config
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
                    @Override // ConnectionCallbacks
                    public void onConnected(Bundle connectionHint) {
                        if (Log.isLoggable(TAG, Log.DEBUG)) {
                            Log.d(TAG, "onConnected: " + connectionHint);
                        }
                        // Null until the fetch returns, so a tap can't write a value stepped
                        // from the defaults over the saved one.
                        fetchedConfig = null;
                        // The fetch is asynchronous; until it answers, rows keep the loading text
                        // set by setMenuItemInfo.
                        BeltavelWatchFaceConfig.fetchConfigDataMap(mGoogleApiClient, new BeltavelWatchFaceConfig.FetchConfigDataMapCallback() {
                            @Override // FetchConfigDataMapCallback
                            public void onConfigDataMapFetched(DataMap config) {
                                fetchedConfig = config;
                                // Only rows that are currently laid out as children of the list
                                // are refreshed here; rows scrolled in later pick up the values in
                                // onCenterPosition and onNonCenterPosition.
                                WatchMenuItem menuItem = null;
                                for (int i=0; i<menuLV.getChildCount(); i++) {
                                    if (menuLV.getChildAt(i).getClass() == WatchMenuItem.class) {
                                        menuItem = (WatchMenuItem) menuLV.getChildAt(i);
                                        Log.d("FETCHED","ITEM TAG :: " + menuItem.mTag);
                                        // A non-null string marks a choice-type key, whose value
                                        // names both a string resource for the label and an icon
                                        // suffix; otherwise the key is treated as numeric and read
                                        // as a float.
                                        if(fetchedConfig.getString(menuItem.mTag)!=null) {
                                            Log.d("FETCHED","FETCHED CONFIG :: " + fetchedConfig.getString(menuItem.mTag));
                                            menuItem.mInfoLabel.setText(getApplicationContext().getResources().getString(getApplicationContext().getResources().getIdentifier(fetchedConfig.getString(menuItem.mTag), "string", getApplicationContext().getPackageName())));
                                            menuItem.mIcon.setImageDrawable(getApplicationContext().getResources().getDrawable(getApplicationContext().getResources().getIdentifier("ninetofive_menu_icons_" + fetchedConfig.getString(menuItem.mTag).toLowerCase(), "drawable", getApplicationContext().getPackageName())));
                                        } else {
                                            // For a numeric key that is absent, DataMap getFloat
                                            // yields 0, so the start hour shows as 12:00 AM and
                                            // the hours as 0h.
                                            Log.d("FETCHED","FETCHED CONFIG :: " + fetchedConfig.getFloat(menuItem.mTag));
                                            float value = fetchedConfig.getFloat(menuItem.mTag);
                                            updateMenuItemUI(getApplicationContext(), menuItem, value);
                                        }
                                    }
                                }
                                Log.d("CONFIG","FETCHED");

                            }
                        });
                    }
                    @Override // ConnectionCallbacks
                    public void onConnectionSuspended(int cause) {
                        if (Log.isLoggable(TAG, Log.DEBUG)) {
                            Log.d(TAG, "onConnectionSuspended: " + cause);
                        }
                    }
                })
                .addOnConnectionFailedListener(new GoogleApiClient.OnConnectionFailedListener() {
                    @Override // OnConnectionFailedListener
                    public void onConnectionFailed(ConnectionResult result) {
                        if (Log.isLoggable(TAG, Log.DEBUG)) {
                            Log.d(TAG, "onConnectionFailed: " + result);
                        }
                    }
                })
                .addApi(Wearable.API)
                .build();
    }


    /**
     * Google Connection onStart method.
     */
    @Override
    protected void onStart() {
        super.onStart();
        // Each connect runs onConnected, which resets fetchedConfig and fetches it again.
        mGoogleApiClient.connect();
    }

    /**
     * onStop method.
     */
    @Override
    protected void onStop() {
        // Also cancels a connect that is still pending.
        if (null != mGoogleApiClient) {
            // Disconnecting here pairs with the connect in onStart, so the client does not stay
            // connected while the activity is stopped.
            mGoogleApiClient.disconnect();
        }
        super.onStop();
    }

    /* WearableListView.ClickListener callbacks */
    @Override
    public void onClick(WearableListView.ViewHolder viewHolder) {
        // New state for current selected item icon/label
        WatchMenuItemViewHolder menuItemViewHolder = (WatchMenuItemViewHolder) viewHolder;

        // Update UI elements
        updateConfigDataItem(menuItemViewHolder);
    }

    /**
     * The remaining ClickListener and OnScrollListener callbacks are required by the interfaces
     * but take no action.
     */
    @Override
    public void onTopEmptyRegionClick() {
    }
    @Override
    public void onScroll(int scroll) {
    }
    @Override
    public void onAbsoluteScrollChange(int scroll) {
    }
    @Override
    public void onScrollStateChanged(int scrollState) {
    }
    @Override
    public void onCentralPositionChanged(int centralPosition) {
    }

    /**
     * Updates UI after selecting the current menu item.
     * @param viewHolder Current content view
     */
    private void updateConfigDataItem(WatchMenuItemViewHolder viewHolder) {
        // The tag picks the branch. Float keys cycle numerically, string keys step through
        // BeltavelConst.nextValue. Whichever branch runs, only the changed key is sent in
        // configKeysToOverwrite.
        final String configKey = viewHolder.myMenuItem.mTag;
        Log.d("CONFIG", "UPDATE ON CLICK");
        // Ignored until the watch's config is fetched (see fetchedConfig).
        if (fetchedConfig == null) return;
        // Collects only the key changed by this tap, so the watch's other stored keys are left
        // untouched by the overwrite.
        DataMap configKeysToOverwrite = new DataMap();

        // Handling Working hours options
        if(configKey ==  "K_WORK_HOUR_START" || configKey == "K_WORK_HOURS") {

            // Getting saved values
            float valueNext = 0;
            // Reads from the local copy, which previous taps have already updated, so fast
            // repeated taps keep stepping forward without waiting for a round trip.
            float valueSaved = fetchedConfig.getFloat(configKey);

            Log.d("CONFIG", "SAVED = " + valueSaved);

            // Next value
            if(configKey.equals("K_WORK_HOUR_START")) {
                // The start hour cycles 0 to 23: 23 becomes 24, which wraps to 0.
                valueNext = valueSaved + 1;
                if (valueNext >= 24) {
                    valueNext = 0;
                }
            } else if(configKey.equals("K_WORK_HOURS")) {
                // Work hours cycle 1 to 12: 12 becomes 13, which wraps to 1, and an absent value
                // (0) becomes 1.
                valueNext = valueSaved + 1;
                if (valueNext > 12) {
                    valueNext = 1;
                }
            }

            // Redraws the row before the write is sent, so the screen reflects the new value at
            // once.
            updateMenuItemUI(this.getApplicationContext(), viewHolder.myMenuItem, valueNext);
            // Updating the shared map keeps later taps and recentring rows in step with what was
            // sent.
            fetchedConfig.putFloat(configKey, valueNext);
            configKeysToOverwrite.putFloat(configKey, valueNext);
            Log.d("CONFIG", configKey + " > " + valueNext);
        }

        // Handling other options
        if(configKey ==  "K_SKIN"
            || configKey == "K_CLOCK"
            || configKey == "K_INFO"
            || configKey == "K_DATE"
            || configKey == "K_AMPM"
            || configKey == "K_BATTERY_WATCH"
            || configKey == "K_SAVE_BATTERY_SEC"
            || configKey == "K_SAVE_BATTERY_NIGHT"
            ) {

            // Getting saved values
            String valueSaved = fetchedConfig.getString(configKey);

            Log.d("CONFIG", "SAVED = " + valueSaved);

            // If saved value is null or empty (first time then set the default value)
            if(valueSaved == null || valueSaved.equals("")) {
                // A missing or empty value is replaced by this per-key starting value, so the
                // first tap shows the value that follows the starting one rather than the starting
                // one itself.
                if(configKey.equals("K_SKIN")) {
                    valueSaved = "SKIN_ORIGINAL";
                } else if(configKey.equals("K_CLOCK")) {
                    valueSaved = "CLOCK_ANALOG";
                } else if(configKey.equals("K_DATE")) {
                    valueSaved = "DATE_MMMDEEE";
                } else if(configKey.equals("K_AMPM")) {
                    valueSaved = "AMPM_24";
                } else if(configKey.equals("K_BATTERY_WATCH")) {
                    valueSaved = "BATTERY_WATCH_ON";
                } else if(configKey.equals("K_INFO")) {
                    valueSaved = "INFO_ON";
                } else if(configKey.equals("K_SAVE_BATTERY_SEC")) {
                    valueSaved = "SAVE_BATTERY_SEC_SMOOTH";
                } else if(configKey.equals("K_SAVE_BATTERY_NIGHT")) {
                    valueSaved = "SAVE_BATTERY_NIGHT_OFF";
                }

            }

            // Next value
            String valueNext = BeltavelConst.nextValue(valueSaved);

            // The new value names both the label string resource and the icon, for example
            // "CLOCK_ANALOG" maps to the drawable "ninetofive_menu_icons_clock_analog".
            viewHolder.myMenuItem.mInfoLabel.setText(this.getApplicationContext().getResources().getString(this.getApplicationContext().getResources().getIdentifier(valueNext, "string", this.getApplicationContext().getPackageName())));
            viewHolder.myMenuItem.mIcon.setImageDrawable(this.getApplicationContext().getResources().getDrawable(this.getApplicationContext().getResources().getIdentifier("ninetofive_menu_icons_" + valueNext.toLowerCase(), "drawable", this.getApplicationContext().getPackageName())));
            // The local map and the outgoing DataMap receive the same value, keeping the screen
            // and the stored config consistent.
            fetchedConfig.putString(configKey, valueNext);
            configKeysToOverwrite.putString(configKey, valueNext);
            Log.d("CONFIG", configKey + " > " + valueNext);
        }

        // Called on every click once the config is in, even when configKeysToOverwrite is empty
        // because the tag matched neither branch.
        BeltavelWatchFaceConfig.overwriteKeysInConfigDataMap(mGoogleApiClient, configKeysToOverwrite);
    }



    /**
     * Holds a typed reference to the row view so click handling can reach its tag and labels
     * without casting itemView.
     */
    private static class WatchMenuItemViewHolder extends WearableListView.ViewHolder {
        private final WatchMenuItem myMenuItem;
        public WatchMenuItemViewHolder(WatchMenuItem watchMenuItem) {
            super(watchMenuItem);
            myMenuItem = watchMenuItem;
        }
    }

    /**
     * One list row: an icon on the left and a title above an info line on the right. The row
     * scales and fades as it moves toward or away from the centre of the list, and reads its shown
     * value from the static fetchedConfig.
     */
    private static class WatchMenuItem extends RelativeLayout implements WearableListView.OnCenterProximityListener {
        private static final float SHRINK_CIRCLE_RATIO = .75f;
        private static final float SHRINK_LABEL_ALPHA = .5f;
        private static final float EXPAND_LABEL_ALPHA = 1f;
        private static final int ANIMATION_DURATION_MS = 150;
        private final ImageView mIcon;
        private final LinearLayout labelLayout;
        private final TextView mTitleLabel, mInfoLabel;
        private final ObjectAnimator mShrinkCircleAnimatorX, mShrinkCircleAnimatorY, mShrinkLabelAnimator;
        private final AnimatorSet mShrinkAnimator;
        private final ObjectAnimator mExpandCircleAnimatorX, mExpandCircleAnimatorY, mExpandLabelAnimator;
        private final AnimatorSet mExpandAnimator;
        private String mTag;

        /**
         * Constructor
         * @param context Menu item context
         */
        public WatchMenuItem(Context context) {
            super(context);

            // The icon is a fifth of the screen width; for example, on a 320-pixel screen it is 64
            // pixels square.
            int iconSize = (int) (scrW / 5.0f);

            // ImageView params
            RelativeLayout.LayoutParams iconLP = new RelativeLayout.LayoutParams(iconSize, iconSize);
            iconLP.addRule(RelativeLayout.CENTER_VERTICAL);
            iconLP.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

            // LinearLayout params
            RelativeLayout.LayoutParams labelLP = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            labelLP.addRule(RelativeLayout.CENTER_VERTICAL);
            labelLP.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

            // Item Icon (ImageView)
            mIcon = new ImageView(context);

            // Item Labels (LinearLayout)
            labelLayout = new LinearLayout(context);
            labelLayout.setOrientation(LinearLayout.VERTICAL);

            // Main label
            mTitleLabel = new TextView(context);
            mTitleLabel.setTextColor(Color.WHITE);
            // Subtitle label
            mInfoLabel = new TextView(context);
            mInfoLabel.setTextColor(Color.WHITE);

            // Set paddings/margins
            setPadding(iconSize, 4, 4, 4);
            // The labels share the icon's left alignment but are padded by the icon size plus 10
            // pixels (74 for a 64-pixel icon), so the text starts to the right of the icon instead
            // of overlapping it.
            mIcon.setLayoutParams(iconLP);
            labelLayout.setPadding(iconSize + 10, 0, 0, 0);
            labelLayout.setLayoutParams(labelLP);

            labelLayout.addView(mTitleLabel);
            labelLayout.addView(mInfoLabel);

            addView(mIcon);
            addView(labelLayout);


            // Animations
            mShrinkCircleAnimatorX = ObjectAnimator.ofFloat(mIcon, View.SCALE_X, 1f, 0.8f);
            // The shrink set scales the icon to 0.8 and fades the labels to half opacity over 150
            // ms; the expand set reverses both.
            mShrinkCircleAnimatorY = ObjectAnimator.ofFloat(mIcon, View.SCALE_Y, 1f, 0.8f);
            mShrinkLabelAnimator = ObjectAnimator.ofFloat(labelLayout, "alpha", 1f, SHRINK_LABEL_ALPHA);
            mShrinkAnimator = new AnimatorSet().setDuration(ANIMATION_DURATION_MS);
            mShrinkAnimator.playTogether(mShrinkCircleAnimatorX, mShrinkCircleAnimatorY, mShrinkLabelAnimator);
            mExpandCircleAnimatorX = ObjectAnimator.ofFloat(mIcon, View.SCALE_X, 0.8f, 1f);
            mExpandCircleAnimatorY = ObjectAnimator.ofFloat(mIcon, View.SCALE_Y, 0.8f, 1f);
            mExpandLabelAnimator = ObjectAnimator.ofFloat(labelLayout, "alpha",  SHRINK_LABEL_ALPHA, EXPAND_LABEL_ALPHA);
            mExpandAnimator = new AnimatorSet().setDuration(ANIMATION_DURATION_MS);
            mExpandAnimator.playTogether(mExpandCircleAnimatorX, mExpandCircleAnimatorY, mExpandLabelAnimator);
        }

        @Override //WearableListView.OnCenterProximityListener
        public void onCenterPosition(boolean animate) {
            // Cancelling the opposite set first stops both sets from fighting over the same
            // properties.
            if(animate) {
                mShrinkAnimator.cancel();
                if(!mExpandAnimator.isRunning()) {
                    // With a single value the animators use it as the end value and start from the
                    // property's current value, so a shrink cut off midway expands from where it
                    // stopped.
                    mExpandCircleAnimatorX.setFloatValues(1f);
                    mExpandCircleAnimatorY.setFloatValues(1f);
                    mExpandLabelAnimator.setFloatValues(labelLayout.getAlpha(), 1f);
                    mExpandAnimator.start();
                }
            } else {
                // Without animation the label alpha jumps straight to full, but the icon scale is
                // left as it is.
                mExpandAnimator.cancel();
                labelLayout.setAlpha(EXPAND_LABEL_ALPHA);
            }

            // Loaded dataMap
            if(fetchedConfig != null) {
                // Refreshing on every centre change makes rows that were off-screen during the
                // fetch show the loaded value once they move.
                if(fetchedConfig.getString(mTag)!=null) {
                    mInfoLabel.setText(getContext().getResources().getString(getContext().getResources().getIdentifier(fetchedConfig.getString(mTag), "string", getContext().getPackageName())));
                    mIcon.setImageDrawable(getContext().getResources().getDrawable(getContext().getResources().getIdentifier("ninetofive_menu_icons_" + fetchedConfig.getString(mTag).toLowerCase(), "drawable", getContext().getPackageName())));
                } else {
                    updateMenuItemUI(getContext(), this, fetchedConfig.getFloat(mTag));
                }
            }
        }

        @Override //WearableListView.OnCenterProximityListener
        public void onNonCenterPosition(boolean animate) {
            // Mirror of onCenterPosition: the expand set is cancelled, then the row shrinks from
            // its current scale and alpha to 0.8 and half opacity.
            if(animate) {
                mExpandAnimator.cancel();
                if(!mShrinkAnimator.isRunning()) {
                    mShrinkCircleAnimatorX.setFloatValues(0.8f);
                    mShrinkCircleAnimatorY.setFloatValues(0.8f);
                    mShrinkLabelAnimator.setFloatValues(labelLayout.getAlpha(), SHRINK_LABEL_ALPHA);
                    mShrinkAnimator.start();
                }
            } else {
                mShrinkAnimator.cancel();
                labelLayout.setAlpha(SHRINK_LABEL_ALPHA);
            }

            // Loaded dataMap
            if(fetchedConfig != null) {
                if(fetchedConfig.getString(mTag)!=null) {
                    mInfoLabel.setText(getContext().getResources().getString(getContext().getResources().getIdentifier(fetchedConfig.getString(mTag), "string", getContext().getPackageName())));
                    mIcon.setImageDrawable(getContext().getResources().getDrawable(getContext().getResources().getIdentifier("ninetofive_menu_icons_" + fetchedConfig.getString(mTag).toLowerCase(), "drawable", getContext().getPackageName())));
                } else {
                    updateMenuItemUI(getContext(), this, fetchedConfig.getFloat(mTag));
                }
            }
        }

        /**
         * Called on each bind, so a recycled row takes the new tag and falls back to the loading
         * text and icon until a centre callback or the fetch fills it in.
         */
        private void setMenuItemInfo(String key) {
            mTag = key;
            // The title comes from a string resource whose name is the tag itself, such as
            // "K_CLOCK".
            mTitleLabel.setText(getContext().getResources().getString(getContext().getResources().getIdentifier(mTag, "string", getContext().getPackageName())));
            mInfoLabel.setText(getResources().getString(R.string.menu_loading));
            mIcon.setImageDrawable(getResources().getDrawable(getContext().getResources().getIdentifier("ninetofive_menu_icons_loading", "drawable", getContext().getPackageName())));
        }
    }

    /**
     * The adapter for {@code NineToFiveWatchFaceWearableConfigActivity}'s {@link
     * WearableListView}.
     */
    private class MenuListAdapter extends WearableListView.Adapter {
        /**
         * The tag array from onCreate; the position of an item in it is the adapter position.
         */
        private final String[] myMenuItems;
        public MenuListAdapter(String[] menuItems) {
            myMenuItems = menuItems;
        }

        @Override
        public WatchMenuItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Every row gets a WatchMenuItemViewHolder, which is what the casts in onClick and
            // onBindViewHolder rely on.
            return new WatchMenuItemViewHolder(new WatchMenuItem(parent.getContext()));
        }

        @Override
        public void onBindViewHolder(WearableListView.ViewHolder holder, int position) {
            WatchMenuItemViewHolder watchMenuItemViewHolder = (WatchMenuItemViewHolder) holder;
            // Binding rewrites the tag, labels and margins, since the list reuses row views across
            // positions.
            String menuItemKey = myMenuItems[position];
            watchMenuItemViewHolder.myMenuItem.setMenuItemInfo(menuItemKey);
            RecyclerView.LayoutParams layoutParams =  new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Add margins to first and last items so that first and last item can be centered.
            int colorPickerItemMargin =
                    (int) getResources().getDimension(R.dimen.digital_config_color_picker_item_margin);
            // Only the first row gets a top margin and only the last a bottom margin; the middle
            // rows are reset to zero, because a reused row may carry the margins of an end
            // position.
            if (position == 0) {
                layoutParams.setMargins(0, colorPickerItemMargin, 0, 0);
            } else if (position == myMenuItems.length - 1) {
                    layoutParams.setMargins(0, 0, 0, colorPickerItemMargin);
            } else {
                layoutParams.setMargins(0, 0, 0, 0);
            }
            watchMenuItemViewHolder.itemView.setLayoutParams(layoutParams);
        }

        @Override
        public int getItemCount() {
            return myMenuItems.length;
        }
    }

}
