/*
 * Renders the watch face into each home-screen widget as a 320-pixel bitmap and keeps it fresh
 * once a minute. A one-shot RTC alarm fires a broadcast with the clock-update action. onReceive
 * redraws every instance of this provider and then arms the next alarm, so the chain keeps itself
 * going. Each redraw builds a new drawer, fills it from the app's private shared preferences and
 * the current time, and paints into a bitmap passed through RemoteViews. onEnabled starts the
 * chain and onDisabled cancels it.
 */
package com.beltavel.ninetofivewatchface;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.text.format.Time;
import android.util.Log;
import android.widget.RemoteViews;

import com.beltavel.android.BeltavelConst;

import java.util.Calendar;

public class NineToFiveAppWidgetProvider extends AppWidgetProvider {

    private SharedPreferences appSharedPrefs;

	
	@Override
	public void onReceive(Context context, Intent intent) {
		// super.onReceive dispatches the standard widget broadcasts to onUpdate, onEnabled and
		// onDisabled. The clock action is not one of them, so it is handled here afterwards.
		super.onReceive(context, intent);
		 
		 if( BeltavelConst.CLOCK_WIDGET_UPDATE.equals(intent.getAction()) ) {
				 ComponentName thisAppWidget = new ComponentName(context.getPackageName(), getClass().getName());
				 AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
				 // Returns every placed instance of this provider, so one tick refreshes them all.
				 // With none placed the loop does nothing, but the alarm is still re-armed.
				 int[] ids = appWidgetManager.getAppWidgetIds(thisAppWidget);
				 for (int appWidgetID: ids) {
				        updateAppWidget(context, appWidgetManager, appWidgetID);
				    }
				 setupUpdateAlarm(context);	// link for alarm next minute
			 }
	
	}

	

	/**
	 * Builds the broadcast used both to set and to cancel the alarm. The action and request code 0
	 * are the same on every call, so the system resolves it to the same PendingIntent. That is
	 * what lets onDisabled cancel an alarm set earlier.
	 */
	private PendingIntent createClockTickIntent( Context context ) {
		Log.d("CLOCK UPDATE", "FIRE");
		
	    Intent intent = new Intent( BeltavelConst.CLOCK_WIDGET_UPDATE );
	    PendingIntent pendingIntent = PendingIntent.getBroadcast( context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT );
	    return pendingIntent;
	}
	
	  @Override
	  public void onDisabled( Context context ) {
		    super.onDisabled( context );
		    AlarmManager mAlarmManager = (AlarmManager) context.getSystemService( Context.ALARM_SERVICE );
		    // Runs when the last instance is removed; cancelling here ends the self-rescheduling
		    // chain.
		    mAlarmManager.cancel( createClockTickIntent( context ) );
		  }

	  
	  @Override
	  public void onEnabled( Context context ) {
	    super.onEnabled( context );
	    // Runs when the first instance is placed, so the chain starts before any tick has fired.
	    setupUpdateAlarm( context );
	  }
	
	
	/**
	 * Also re-arms the alarm; setting it with a matching PendingIntent replaces the pending one
	 * instead of adding another.
	 */
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		// Now update all widgets
		 for (int appWidgetId: appWidgetIds) {
		        updateAppWidget(context, appWidgetManager, appWidgetId);
		    }
			 setupUpdateAlarm(context);	// link for alarm next minute
		 
	}
	
	
	public void updateAppWidget( Context context, AppWidgetManager appWidgetManager, int appWidgetId ) {
		    RemoteViews updateViews = new RemoteViews( context.getApplicationContext().getPackageName(), R.layout.ninetofive_appwidget );
		    // Fixed at 320 by 320, the same as the bounds Rect in drawWatchFace; the two sizes
		    // have to change together.
		    Bitmap b = Bitmap.createBitmap( 320, 320, Bitmap.Config.ARGB_8888 );
		    Canvas c = new Canvas( b );
		    drawWatchFace(context,c);
		    updateViews.setImageViewBitmap( R.id.imageView, b );
		    
	
		    Intent newintent = new Intent( context, NineToFiveWatchFaceCompanionConfigActivity.class );
		    // Tapping the image opens the configuration activity.
		    PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, newintent, 0);
		    updateViews.setOnClickPendingIntent(R.id.imageView, pendingIntent);
		    
		    
		    appWidgetManager.updateAppWidget( appWidgetId, updateViews );
		  }


	/**
	 * Fills a new drawer from stored preferences and the current time, then draws one frame. Each
	 * preference falls back to a default when it is absent.
	 */
	public void drawWatchFace(Context ctx, Canvas canvas2D) {
		
		NineToFiveDrawer dr = new NineToFiveDrawer();
		dr.updateSuccessInfo();
		
		appSharedPrefs = ctx.getSharedPreferences(BeltavelConst.SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
		
		Time mTime	= new Time();
		Rect bounds = new Rect( 0,0,320,320 );
		
	    dr.skin = appSharedPrefs.getString( "K_SKIN", "SKIN_ORIGINAL" );

		dr.workHourStart		= appSharedPrefs.getInt( "K_WORK_HOUR_START_H", BeltavelConst.WORK_HOUR_START_H_DEFAULT );
		dr.workMinuteStart		= appSharedPrefs.getInt( "K_WORK_HOUR_START_M", BeltavelConst.WORK_HOUR_START_M_DEFAULT );
		
		dr.workHours	= appSharedPrefs.getInt( "K_WORK_HOURS_H", BeltavelConst.WORK_HOURS_H_DEFAULT );
		dr.workMinutes	= appSharedPrefs.getInt( "K_WORK_HOURS_M", BeltavelConst.WORK_HOURS_M_DEFAULT );
	
		dr.lunchHour	 	= appSharedPrefs.getInt( "K_LUNCH_H", BeltavelConst.LUNCH_H_DEFAULT );
		dr.lunchMinutes		= appSharedPrefs.getInt( "K_LUNCH_M", BeltavelConst.LUNCH_M_DEFAULT );
		dr.lunchLength		= appSharedPrefs.getInt( "K_LUNCH_LENGTH", BeltavelConst.LUNCH_LENGTH_DEFAULT );

        // Indexed by Calendar day constants, 1 for Sunday through 7 for Saturday. With no stored
        // values, Monday to Friday count as work days and the weekend does not, because the Sunday
        // and Saturday defaults never equal the ON value.
        dr.weekDays[Calendar.SUNDAY] = appSharedPrefs.getString( "K_WORK_WEEK_SUN", "WORK_WEEK_SUN_OFF" ).equals( "WORK_WEEK_SUN_ON" );
		dr.weekDays[Calendar.MONDAY] = appSharedPrefs.getString( "K_WORK_WEEK_MON", "WORK_WEEK_MON_ON" ).equals( "WORK_WEEK_MON_ON" );
		dr.weekDays[Calendar.TUESDAY] = appSharedPrefs.getString( "K_WORK_WEEK_TUE", "WORK_WEEK_TUE_ON" ).equals( "WORK_WEEK_TUE_ON" );
		dr.weekDays[Calendar.WEDNESDAY] = appSharedPrefs.getString( "K_WORK_WEEK_WED", "WORK_WEEK_WED_ON" ).equals( "WORK_WEEK_WED_ON" );
		dr.weekDays[Calendar.THURSDAY] = appSharedPrefs.getString( "K_WORK_WEEK_THU", "WORK_WEEK_THU_ON" ).equals( "WORK_WEEK_THU_ON" );
		dr.weekDays[Calendar.FRIDAY] = appSharedPrefs.getString( "K_WORK_WEEK_FRI", "WORK_WEEK_FRI_ON" ).equals( "WORK_WEEK_FRI_ON" );
		dr.weekDays[Calendar.SATURDAY] = appSharedPrefs.getString( "K_WORK_WEEK_SAT", "WORK_WEEK_SAT_OFF" ).equals( "WORK_WEEK_SAT_ON" );

		// Runs only after the start, length, lunch and weekday fields above are all assigned.
		dr.setupWorkingHours();
		
		dr.analogOK = appSharedPrefs.getString( "K_CLOCK", "CLOCK_ANALOG" ).equals( "CLOCK_ANALOG" );
		dr.infoOK = appSharedPrefs.getString( "K_INFO", "INFO_ON" ).equals( "INFO_ON" );
		dr.dateOK = appSharedPrefs.getString( "K_DATE", "DATE_MMMDEEE" ).equals( "DATE_MMMDEEE" );
		dr.batteryWatchOK = appSharedPrefs.getString( "K_BATTERY_WATCH", "BATTERY_WATCH_ON" ).equals( "BATTERY_WATCH_ON" );
		// True only for a stored "AMPM_12"; the default gives 24-hour time.
		dr.ampmOK = appSharedPrefs.getString( "K_AMPM", "AMPM_24" ).equals( "AMPM_12" );
		
		dr.saveBatteryNightOK = appSharedPrefs.getString( "K_SAVE_BATTERY_NIGHT", "SAVE_BATTERY_NIGHT_OFF" ).equals( "SAVE_BATTERY_NIGHT_ON" );

        long now = System.currentTimeMillis();
        mTime.set(now);
        // Sub-second part of the same instant, e.g. a time ending in 123 ms gives 123.
        int milliseconds = (int) (now % 1000);

        int screenWidth = bounds.width();
        int screenHeight = bounds.height();
        // With the fixed 320 square, squareSize and squareSizeMax are 320, both centers are 160,
        // and both shifts are 0 because sw equals the screen width.
        dr.squareSizeMax = screenWidth <= screenHeight?screenWidth:screenHeight;
		dr.sw = screenWidth;
		dr.sh = screenHeight;
		dr.screenCenterX = screenWidth/2f;
		dr.screenCenterY = screenHeight/2f;
		dr.centerX = dr.sw/2f;
		dr.centerY = dr.sh/2f;
		dr.squareSize = dr.sw <= dr.sh?dr.sw:dr.sh;
		dr.squareShiftX = (screenWidth - dr.sw)/2f;
		dr.squareShiftY = (screenHeight - dr.sh)/2f;
		dr.squareSizeMaxHalf = dr.squareSizeMax/2f;
		dr.squareSizeHalf = dr.squareSize/2f;

        int seconds = mTime.second;
		int minutes = mTime.minute;
		int hours = mTime.hour;

        // Unlike the in-app view, the widget face is drawn round, with no seconds hand or battery,
        // and refreshed only once a minute.
        dr.setIsRound(true);
        dr.setAmbientMode(false);


        dr.setTime(hours, minutes, seconds, milliseconds);
		dr.setDrawSeconds(false);
		dr.setDrawBattery(false);
		
		dr.drawClock(canvas2D);
		
	}


	/**
	 * Arms a single RTC alarm for the start of the next minute. RTC alarms do not wake a sleeping
	 * device, so a tick due during sleep is delivered when the device next wakes.
	 */
	private void setupUpdateAlarm( Context context ) {

	    AlarmManager alarmManager = (AlarmManager) context.getSystemService( Context.ALARM_SERVICE );
	    PendingIntent pIntent = createClockTickIntent( context );

	    Calendar calendar = Calendar.getInstance();
	    calendar.setTimeInMillis( System.currentTimeMillis() );

	    // Update, round to next minute.
	      calendar.add( Calendar.MINUTE, 1 );
	      // Example: at 10:41:37.250, adding a minute gives 10:42:37.250. Removing 37 s and then
	      // 250 ms lands on 10:42:00.000.
	      calendar.add( Calendar.SECOND, -calendar.get( Calendar.SECOND ) );
	      calendar.add( Calendar.MILLISECOND, -calendar.get( Calendar.MILLISECOND ) );        

	    alarmManager.set( AlarmManager.RTC, calendar.getTimeInMillis(), pIntent );
	  }
	}
