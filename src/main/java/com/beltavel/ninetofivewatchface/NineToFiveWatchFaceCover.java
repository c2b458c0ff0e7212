/*
 * A View that draws the watch face on its own canvas. On each onDraw it fills a shared drawer with
 * the canvas geometry and the current time. The drawer's saveBatterySecOK flag picks how redraws
 * are paced. When the flag is set, a handler posts itself a message at each whole second and
 * invalidates. When it is clear, onDraw invalidates itself, so frames follow back to back.
 * Attaching to a window starts the tick, and detaching removes pending messages.
 */
package com.beltavel.ninetofivewatchface;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.text.format.Time;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.View;

import java.util.concurrent.TimeUnit;

public class NineToFiveWatchFaceCover extends View {

    private SurfaceHolder holder;
    static final int MSG_UPDATE_TIME = 0;

    private float workHourStart, workMinuteStart, workHours, workMinutes;
	
    Paint arcP, textP, circleP;

    
    
    /**
     * Update rate in milliseconds for the periodic redraw in interactive mode.
     */
	
	    private static final long INTERACTIVE_UPDATE_RATE_MS = TimeUnit.SECONDS.toMillis(1);

    
    
    public NineToFiveWatchFaceCover( Context context ) {
		super(context);

		arcP  = new Paint();
		arcP.setColor( 0xffdd0000 );
		arcP.setStyle( Paint.Style.FILL );
		arcP.setAntiAlias( true );
		
		circleP  = new Paint();
		circleP.setColor( Color.WHITE );
		circleP.setStyle( Paint.Style.FILL );
		circleP.setAntiAlias( true );
		
		textP  = new Paint();
		textP.setColor( Color.BLACK );
		textP.setStyle( Paint.Style.FILL );
		textP.setAntiAlias( true );
		textP.setTextAlign(Paint.Align.CENTER);

        dr = new NineToFiveDrawer();
	}
	
	
	/**
	 * Created in the constructor and read on every draw. updateTimer re-reads its saveBatterySecOK
	 * flag, so call it after changing that flag.
	 */
	public NineToFiveDrawer dr;

	
	
	
	@Override
	protected void onDraw( Canvas canvas ) {

		int w = canvas.getWidth(), h = canvas.getHeight();
		float minSize = (w<h?w:h);
		float radius = (minSize/2)*0.8f;
		
		int startHour = (int)workHourStart;
		if( startHour > 12 ) { startHour -= 12; }
		if( startHour == 0 ) { startHour = 12; }
		int endHour = startHour + (int)workHours;
		if( endHour > 12 ) { endHour -= 12; }
		if( endHour == 0 ) { endHour = 12; }
		
		String label = (startHour)+"to"+(endHour)+"";
		
		textP.setTextSize( minSize * 0.2f );


    	int sw, sh, squareSize, squareSizeMax;
    	float squareSizeHalf, squareSizeMaxHalf, screenCenterX, screenCenterY, centerX, centerY, squareShiftX, squareShiftY;

    	
    	   // Geometry comes from the canvas: sw and sh equal w and h, so both shifts are 0. For a
    	   // 400 by 300 canvas, squareSize is 300, its half is 150, and the center is at 200, 150.
    	   sw = w;
           sh = h;
           squareSizeMax = sw <= sh?sw:sh;
   		squareSizeMaxHalf	= squareSizeMax/2f;
   		
   		sw = w;
   		sh = h;
   		squareSize=(sw <= sh?sw:sh);
   		squareSizeHalf		= squareSize/2f;
   		squareShiftX = (w - sw)/2f;
   		squareShiftY = (h - sh)/2f;
   		centerX	= sw/2f;
   		centerY  = sh/2f;
   		
   		screenCenterX = sw/2f;
   		screenCenterY = sh/2f;
   		
   		
   		long now = System.currentTimeMillis();
		int milliseconds = (int) (now % 1000);

		Time mTime = new Time();
		mTime.set(now);
		int seconds = mTime.second;
		int minutes = mTime.minute;
		int hours = mTime.hour;

        dr.squareSizeMax = squareSizeMax;
      dr.sw = sw;
      dr.sh = sh;
      dr.screenCenterX = screenCenterX;
      dr.screenCenterY = screenCenterY;
      
      dr.centerX = centerX;
      dr.centerY = centerY;
      dr.squareSize = squareSize;
      dr.squareShiftX = squareShiftX;
      dr.squareShiftY = squareShiftY;
      
      dr.squareSizeMaxHalf = squareSizeMaxHalf;
      dr.squareSizeHalf = squareSizeHalf;

      // Here the face is square and shows the seconds hand and battery, unlike the widget.
      dr.setAmbientMode(false);
      dr.setIsRound(false);
      dr.setTime(hours, minutes, seconds, milliseconds);
      dr.setDrawSeconds(true);
      dr.setDrawBattery(true);
      
      dr.drawClock(canvas);
        
        // Without the timer, redraw continuously
        if( !dr.saveBatterySecOK ) invalidate();
	}
	
	
	final Handler mUpdateTimeHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            // Each tick invalidates and re-posts itself for the next whole second: at 12.300 s the
            // delay is 1000 - 300 = 700 ms.
            switch (message.what) {
                case MSG_UPDATE_TIME:
                    Log.d("XXX", "UPDATE TICK TIMER");
                    invalidate();
                    long timeMs = System.currentTimeMillis();
                    long delayMs = INTERACTIVE_UPDATE_RATE_MS
                            - (timeMs % INTERACTIVE_UPDATE_RATE_MS);
                    mUpdateTimeHandler.sendEmptyMessageDelayed(MSG_UPDATE_TIME, delayMs);
                    break;
            }
        }
    };
    
    public void updateTimer() {
		// Clearing first keeps a second call from starting a parallel message chain. With the flag
		// clear, no tick is posted and onDraw's own invalidate drives redraws.
		mUpdateTimeHandler.removeMessages( MSG_UPDATE_TIME );
		if(dr.saveBatterySecOK) mUpdateTimeHandler.sendEmptyMessage( MSG_UPDATE_TIME );
  }

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Starts pacing as soon as the view can draw.
		updateTimer();
	}

	/**
	 * Stops the tick while the view is off screen, so the handler no longer holds it; attaching
	 * starts it again.
	 */
	@Override
	protected void onDetachedFromWindow() {
		mUpdateTimeHandler.removeMessages( MSG_UPDATE_TIME );
		super.onDetachedFromWindow();
	}

}
