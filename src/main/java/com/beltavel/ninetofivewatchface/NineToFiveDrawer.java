/*
 * Draws a watch face that marks a configured work shift on a 12-hour dial and shows three lines of
 * status text about it. The constructor sets feature flags and loads the default shift, lunch and
 * work week through setupWorkingHoursOnStartup and setupWorkingHours, which turn them into minutes
 * from midnight; it then creates the paints. Each drawClock call works out the current minute and
 * lets setupPaints rescale and recolour the paints for the skin or night mode. It then picks the
 * status text and paints background, shift arcs, ticks, hand shadows, text, start and stop hour
 * digits, and either hands or a digital time. updateSuccessInfo keeps a randomly chosen
 * end-of-shift message in infoTsave, and successInfo copies it into the shown lines.
 */
package com.beltavel.ninetofivewatchface;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.beltavel.android.BeltavelConst;
import com.beltavel.android.BeltavelWatchFaceDrawer;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

/**
 * Fields such as skin, xH, xM, squareSizeHalf and isInAmbientMode come from
 * BeltavelWatchFaceDrawer and are read here on every drawClock call.
 */
public class NineToFiveDrawer extends BeltavelWatchFaceDrawer {

	/**
	 * Ambient-mode paints; drawClock swaps them in for their normal counterparts while
	 * isInAmbientMode is set.
	 */
	Paint backPA, minPA, hrPA, centerPA, numPA, secNumPA, infoPA;
	/**
	 * Normal-mode paints, recoloured on every drawClock call by setupPaints from the skin or the
	 * night-mode set.
	 */
	Paint backP, hrP, minP, secP, tickP, tickHourP, ringP, centerP, centerPsec, numP, secNumP, infoP, shadowP, shadowPfill;
	/**
	 * backSquareP fills the corners on non-round screens; the ring paints colour the shift,
	 * time-left, lunch, off-shift and lead-in arcs.
	 */
	Paint backSquareP, tickPsquare, noWorkRingP, noWorkRingPA, workRingP, lunchRingP, prepareRingP, leftRingP;
	
	float hrL, minL, secL, secLtail;
	/**
	 * Current minute of the day, xH*60 + xM, set at the start of drawClock and read by
	 * setupPaints.
	 */
	int timeNow;
	/**
	 * Work-day flags, looked up for today's and yesterday's Calendar.DAY_OF_WEEK.
	 */
	boolean[] weekDays;
	/**
	 * infoT holds the three status lines drawn this frame; infoTsave holds the current
	 * end-of-shift message.
	 */
	String[] infoT, infoTsave;
	
	/**
	 * Shift as hours and minutes; the Stop fields may run past 24 hours, while the StopABS fields
	 * are reduced into one day.
	 */
	float workHourStart, workMinuteStart, workHourStop, workMinuteStop, workHourStopABS, workMinuteStopABS, workHours, workMinutes;
	/**
	 * The same shift in minutes from midnight: 09:00 for 8 hours gives start 540, length 480 and
	 * stop 1020.
	 */
	float workTimeStart, workTimeLength, workTimeStop, workTimeStopABS;
	/**
	 * Lunch start, length and stop in minutes from midnight.
	 */
	float lunchHour, lunchMinutes, lunchTimeStart, lunchLength, lunchTimeStop, lunchTimeStopABS, lunchTimeLength;
	boolean workAfterMidnight;

	/**
	 * Flags and shift settings are set before the paints are built; text sizes and stroke widths
	 * set here are replaced by scaled values in setupPaints.
	 */
	public NineToFiveDrawer() {
		skin = "SKIN_ORIGINAL";

		analogOK = true;
		dateOK = true;
		accel3dOK = true;
		ampmOK = false;
		batteryWatchOK = true;
		infoOK = true;

		// Fills infoTsave before the first frame, so successInfo has a message to copy.
		updateSuccessInfo();
		setupWorkingHoursOnStartup();

		backPA = new Paint();
		backPA.setColor(Color.BLACK);
		backPA.setStyle(Paint.Style.FILL);
		backPA.setAntiAlias(true);
		centerPA = new Paint();
		centerPA.setColor(Color.WHITE);
		centerPA.setStyle(Paint.Style.FILL);
		centerPA.setAntiAlias(true);
		minPA = new Paint();
		minPA.setColor(Color.WHITE);
		minPA.setStyle(Paint.Style.STROKE);
		minPA.setStrokeWidth(4);
		minPA.setAntiAlias(true);
		// hrPA is the same Paint object as minPA, so any change to one applies to the other; hrP
		// and minP below share one object in the same way.
		hrPA = minPA;
		backSquareP = new Paint();
		backSquareP.setColor(0xffdddddd);
		backSquareP.setStyle(Paint.Style.FILL);
		backSquareP.setAntiAlias(true);
		backP = new Paint();
		backP.setColor(0xffffffff);
		backP.setStyle(Paint.Style.FILL);
		backP.setAntiAlias(true);

		tickP = new Paint();
		tickP.setColor(0xff444444);
		tickP.setStyle(Paint.Style.STROKE);
		tickP.setStrokeWidth(2);
		tickP.setAntiAlias(true);
		tickHourP = new Paint();
		tickHourP.setColor(0xff444444);
		tickHourP.setStyle(Paint.Style.STROKE);
		tickHourP.setStrokeWidth(2);
		tickHourP.setAntiAlias(true);
		tickPsquare = new Paint();
		tickPsquare.setColor(0xffeeeeee);
		tickPsquare.setStyle(Paint.Style.STROKE);
		tickPsquare.setStrokeWidth(2);
		tickPsquare.setAntiAlias(true);
		ringP = new Paint();
		ringP.setColor(0xffdddddd);
		ringP.setStyle(Paint.Style.FILL);
		ringP.setAntiAlias(true);
		
		shadowP = new Paint();
		shadowP.setColor(0xffdddddd);
		shadowP.setStyle(Paint.Style.STROKE);
		shadowP.setStrokeWidth(4);
		shadowP.setAntiAlias(true);
		shadowPfill = new Paint();
		shadowPfill.setColor(0xffdddddd);
		shadowPfill.setStyle(Paint.Style.FILL);
		shadowPfill.setAntiAlias(true);

		secP = new Paint();
		secP.setColor(0xffdd0000);
		secP.setStyle(Paint.Style.STROKE);
		secP.setStrokeWidth(4);
		secP.setAntiAlias(true);
		minP = new Paint();
		minP.setColor(0xff000000);
		minP.setStyle(Paint.Style.STROKE);
		minP.setStrokeWidth(4);
		minP.setAntiAlias(true);
		hrP = minP;
		centerP = new Paint();
		centerP.setColor(0xff000000);
		centerP.setStyle(Paint.Style.FILL);
		centerP.setAntiAlias(true);
		centerPsec = new Paint();
		centerPsec.setColor(0xffdd0000);
		centerPsec.setStyle(Paint.Style.FILL);
		centerPsec.setAntiAlias(true);

		noWorkRingP = new Paint();
		noWorkRingP.setColor(0xffbbbbbb);
		noWorkRingP.setStyle(Paint.Style.FILL);
		noWorkRingP.setAntiAlias(true);
		noWorkRingPA = new Paint();
		noWorkRingPA.setColor(0xff444444);
		noWorkRingPA.setStyle(Paint.Style.FILL);
		noWorkRingPA.setAntiAlias(true);
		workRingP = new Paint();
		workRingP.setColor(0xff888888);
		workRingP.setStyle(Paint.Style.FILL);
		workRingP.setAntiAlias(true);
		leftRingP = new Paint();
		leftRingP.setColor(0xffdd0000);
		leftRingP.setStyle(Paint.Style.FILL);
		leftRingP.setAntiAlias(true);
		lunchRingP = new Paint();
		lunchRingP.setColor(0xff8bc53f);
		lunchRingP.setStyle(Paint.Style.FILL);
		lunchRingP.setAntiAlias(true);
		prepareRingP = new Paint();
		prepareRingP.setColor(0xffff8800);
		prepareRingP.setStyle(Paint.Style.FILL);
		prepareRingP.setAntiAlias(true);

		// Text sizes are left unset here; setupPaints sets them through scaledf on every frame.
		numP = new Paint();
		numP.setColor(0xff000000);
		numP.setAntiAlias(true);
		numP.setTextAlign(Paint.Align.CENTER);
		numP.setFakeBoldText(true);
		numPA = new Paint();
		numPA.setColor(0xffffffff);
		numPA.setAntiAlias(true);
		numPA.setTextAlign(Paint.Align.CENTER);
		numPA.setFakeBoldText(true);
		secNumP = new Paint();
		secNumP.setColor(0xff000000);
		secNumP.setAntiAlias(true);
		secNumP.setTextAlign(Paint.Align.CENTER);
		secNumP.setFakeBoldText(true);
		secNumPA = new Paint();
		secNumPA.setColor(0xffffffff);
		secNumPA.setAntiAlias(true);
		secNumPA.setTextAlign(Paint.Align.CENTER);
		secNumPA.setFakeBoldText(true);
		infoP = new Paint();
		infoP.setColor(0xff000000);
		infoP.setAntiAlias(true);
		infoP.setTextAlign(Paint.Align.CENTER);
		infoPA = new Paint();
		infoPA.setColor(0xffffffff);
		infoPA.setAntiAlias(true);
		infoPA.setTextAlign(Paint.Align.CENTER);
	}
	
	/**
	 * Loads the default shift, lunch and work week from BeltavelConst, then derives the minute
	 * values from them.
	 */
	private void setupWorkingHoursOnStartup() {
		
		workHourStart = BeltavelConst.WORK_HOUR_START_H_DEFAULT;
		workMinuteStart = BeltavelConst.WORK_HOUR_START_M_DEFAULT;
		workHours = BeltavelConst.WORK_HOURS_H_DEFAULT;
		workMinutes = BeltavelConst.WORK_HOURS_M_DEFAULT;
		lunchHour = BeltavelConst.LUNCH_H_DEFAULT;
		lunchMinutes = BeltavelConst.LUNCH_M_DEFAULT;
		lunchLength = BeltavelConst.LUNCH_LENGTH_DEFAULT;
		// Indexed by Calendar.DAY_OF_WEEK (1 = Sunday .. 7 = Saturday), so slot 0 is filler. A day
		// is on when its default is the ON value: Monday to Friday on, Saturday and Sunday off.
		weekDays = new boolean[]{true, BeltavelConst.WORK_WEEK_SUN_DEFAULT.equals(BeltavelConst.WORK_WEEK_SUN_ON), BeltavelConst.WORK_WEEK_MON_DEFAULT.equals(BeltavelConst.WORK_WEEK_MON_ON), 
        		BeltavelConst.WORK_WEEK_TUE_DEFAULT.equals(BeltavelConst.WORK_WEEK_TUE_ON), BeltavelConst.WORK_WEEK_WED_DEFAULT.equals(BeltavelConst.WORK_WEEK_WED_ON), 
        		BeltavelConst.WORK_WEEK_THU_DEFAULT.equals(BeltavelConst.WORK_WEEK_THU_ON), BeltavelConst.WORK_WEEK_FRI_DEFAULT.equals(BeltavelConst.WORK_WEEK_FRI_ON), BeltavelConst.WORK_WEEK_SAT_DEFAULT.equals(BeltavelConst.WORK_WEEK_SAT_ON)};
		
		setupWorkingHours();
	}
	
	/**
	 * Derives every minute-based field from the hour and minute settings. It must run again after
	 * any of those settings change, or drawing keeps using the old shift.
	 */
	public void setupWorkingHours() {
		
		workTimeStart = workHourStart*60 + workMinuteStart;
		workTimeLength = workHours*60 + workMinutes;
        workTimeStop = workTimeStart + workTimeLength;
        workTimeStopABS = workTimeStop;
        // A stop past midnight is wrapped once into the next day: a 22:00 start with 9h30 gives
        // stop 1890 and stopABS 450.
        if (workTimeStop >= 1440) workTimeStopABS = workTimeStop - 1440;
        
        // The same stop is also kept as hour and minute parts, with a single carry: 08:45 plus
        // 8h30 gives minute 75, so minute 15 and hour 17.
        workHourStop = workHourStart + workHours;
        workMinuteStop = workMinuteStart + workMinutes;
        workMinuteStopABS = workMinuteStop;
        if (workMinuteStop >= 60) {
        	workMinuteStopABS = workMinuteStop - 60;
        	workHourStop += 1;
        }

        // Reduces the stop time to at most 24:00. workAfterMidnight is set when the stop time
        // went past 24:00 (24:30 included), and the drawing code uses it to keep yesterday's
        // shift active after midnight.
        workHourStopABS = workHourStop;
        workAfterMidnight = false;
        // For 22:00 plus 9h30 the stop is hour 31, minute 30 (1890 > 1440), so it becomes hour 7
        // and the flag is set. Exactly 24:00 is 1440, which is not more than 1440, so it stays.
        while (workHourStopABS*60 + workMinuteStopABS > 1440) {
        	workHourStopABS = workHourStopABS - 24;
        	workAfterMidnight = true;
        }
        
        lunchTimeStart = lunchHour*60 + lunchMinutes;
        // The lunch stop wraps like the work stop: 23:30 with 60 minutes gives 1470 and stopABS
        // 30.
        lunchTimeStop = lunchTimeStart + lunchLength;
        lunchTimeStopABS = lunchTimeStop;
        if (lunchTimeStop >= 1440) lunchTimeStopABS = lunchTimeStop - 1440;
    }

	/**
	 * Runs on every frame. It rescales text and strokes through scaledf and resets the ambient
	 * colours. It then applies the night colours when saveBatteryNightOK is set and the time falls
	 * at night, or else the colours of the current skin.
	 */
	private void setupPaints() {

		numP.setTextSize(scaledf(50));
		numPA.setTextSize(scaledf(50));
		secNumP.setTextSize(scaledf(26));
		secNumPA.setTextSize(scaledf(26));
		infoP.setTextSize(scaledf(20));
		infoPA.setTextSize(scaledf(20));

		tickP.setStrokeWidth(scaledf(2));
		tickHourP.setStrokeWidth(scaledf(2));
		// minPA and hrPA are one object, so this width is set twice on it.
		minPA.setStrokeWidth(scaledf(4));
		hrPA.setStrokeWidth(scaledf(4));
		tickPsquare.setStrokeWidth(scaledf(2));
		shadowP.setStrokeWidth(scaledf(4));
		secP.setStrokeWidth(scaledf(4));
		minP.setStrokeWidth(scaledf(4));

		backPA.setColor(0xff000000);
		centerPA.setColor(0xffffffff);
		minPA.setColor(0xffffffff);
		hrPA.setColor(0xffffffff);
		noWorkRingPA.setColor(0xff444444);
		numPA.setColor(0xffffffff);
		secNumPA.setColor(0xffffffff);
		infoPA.setColor(0xffffffff);
		
		// Night colours apply before 06:00 (360) or after 22:00 (1320). drawClock sets timeNow to
		// this frame's minute before calling this.
		if (saveBatteryNightOK && (timeNow < 360 || timeNow > 1320)) {
			backSquareP.setColor(0xff444444);
			backP.setColor(0xff000000);
			tickP.setColor(0xff444444);
			tickHourP.setColor(0xffffffff);
			tickPsquare.setColor(0xff222222);
			ringP.setColor(0xff222222);
			shadowP.setColor(0xff222222);
			shadowPfill.setColor(0xff222222);
			secP.setColor(0xffdd0000);
			centerPsec.setColor(0xffdd0000);
			leftRingP.setColor(0xffdd0000);
			secNumP.setColor(0xffdd0000);
			hrP.setColor(0xffffffff);
			minP.setColor(0xffffffff);
			centerP.setColor(0xffffffff);
			numP.setColor(0xffffffff);
			infoP.setColor(0xffffffff);
			noWorkRingP.setColor(0xff444444);
			workRingP.setColor(0xff888888);
			lunchRingP.setColor(0xff8bc53f);
			prepareRingP.setColor(0xffff8800);
		} else {
			// A skin name not listed here changes no normal-mode colours, so they stay as last set
			// by the constructor or an earlier frame.
			switch (skin) {
			case "SKIN_BLACK":
				backSquareP.setColor(0xff444444);
				backP.setColor(0xff000000);
				tickP.setColor(0xff444444);
				tickHourP.setColor(0xffffffff);
				tickPsquare.setColor(0xff222222);
				ringP.setColor(0xff222222);
				shadowP.setColor(0xff222222);
				shadowPfill.setColor(0xff222222);
				secP.setColor(0xffdd0000);
				centerPsec.setColor(0xffdd0000);
				leftRingP.setColor(0xffdd0000);
				secNumP.setColor(0xffdd0000);
				hrP.setColor(0xffffffff);
				minP.setColor(0xffffffff);
				centerP.setColor(0xffffffff);
				numP.setColor(0xffffffff);
				infoP.setColor(0xffffffff);
				noWorkRingP.setColor(0xff444444);
				workRingP.setColor(0xff888888);
				lunchRingP.setColor(0xff8bc53f);
				prepareRingP.setColor(0xffff8800);
				break;
			case "SKIN_ORIGINAL":
				backSquareP.setColor(0xffdddddd);
				backP.setColor(0xffffffff);
				tickP.setColor(0xff444444);
				tickHourP.setColor(0xff444444);
				tickPsquare.setColor(0xffeeeeee);
				ringP.setColor(0xffdddddd);
				shadowP.setColor(0xffdddddd);
				shadowPfill.setColor(0xffdddddd);
				secP.setColor(0xffdd0000);
				centerPsec.setColor(0xffdd0000);
				leftRingP.setColor(0xffdd0000);
				secNumP.setColor(0xffdd0000);
				hrP.setColor(0xff000000);
				minP.setColor(0xff000000);
				centerP.setColor(0xff000000);
				numP.setColor(0xff000000);
				infoP.setColor(0xff000000);
				noWorkRingP.setColor(0xffbbbbbb);
				workRingP.setColor(0xff888888);
				lunchRingP.setColor(0xff8bc53f);
				prepareRingP.setColor(0xffff8800);
				break;
			case "SKIN_VINTAGE":
				backSquareP.setColor(0xff637e77);
				backP.setColor(0xff497775);
				tickP.setColor(0xffa0957f);
				tickHourP.setColor(0xffffffff);
				tickPsquare.setColor(0xff497775);
				ringP.setColor(0xff637e77);
				shadowP.setColor(0xff375d4c);
				shadowPfill.setColor(0xff375d4c);
				secP.setColor(0xffa0957f);
				centerPsec.setColor(0xffa0957f);
				leftRingP.setColor(0xffd7b18f);
				secNumP.setColor(0xffa0957f);
				hrP.setColor(0xffd7b18f);
				minP.setColor(0xffd7b18f);
				centerP.setColor(0xffd7b18f);
				numP.setColor(0xffd7b18f);
				infoP.setColor(0xffd7b18f);
				noWorkRingP.setColor(0xff637e77);
				workRingP.setColor(0xff375d4c);
				lunchRingP.setColor(0xff8bc53f);
				prepareRingP.setColor(0xffff8800);
				break;
			case "SKIN_SNEAKERS":
				backSquareP.setColor(0xff1b75bb);
				backP.setColor(0xff26a9e0);
				tickP.setColor(0xff1b75bb);
				tickHourP.setColor(0xffffffff);
				tickPsquare.setColor(0xff26a9e0);
				ringP.setColor(0xff1b75bb);
				shadowP.setColor(0xff1b75bb);
				shadowPfill.setColor(0xff1b75bb);
				secP.setColor(0xffec297b);
				centerPsec.setColor(0xffec297b);
				leftRingP.setColor(0xffec297b);
				secNumP.setColor(0xffec297b);
				hrP.setColor(0xff000000);
				minP.setColor(0xff000000);
				centerP.setColor(0xff000000);
				numP.setColor(0xffffffff);
				infoP.setColor(0xffffffff);
				noWorkRingP.setColor(0xff1b75bb);
				workRingP.setColor(0xff2b388f);
				lunchRingP.setColor(0xff8bc53f);
				prepareRingP.setColor(0xffff8800);
				break;
			case "SKIN_PEACH":
				backSquareP.setColor(0xfff6921e);
				backP.setColor(0xfffaaf40);
				tickP.setColor(0xfff05a28);
				tickHourP.setColor(0xffffffff);
				tickPsquare.setColor(0xfff05a28);
				ringP.setColor(0xfff6921e);
				shadowP.setColor(0xfff6921e);
				shadowPfill.setColor(0xfff6921e);
				secP.setColor(0xffffffff);
				centerPsec.setColor(0xffffffff);
				leftRingP.setColor(0xffffffff);
				secNumP.setColor(0xffffffff);
				hrP.setColor(0xff000000);
				minP.setColor(0xff000000);
				centerP.setColor(0xff000000);
				numP.setColor(0xff000000);
				infoP.setColor(0xff000000);
				noWorkRingP.setColor(0xfff6921e);
				workRingP.setColor(0xfff05a28);
				lunchRingP.setColor(0xff8bc53f);
				prepareRingP.setColor(0xffff8800);
				break;
			case "SKIN_GREEN":
				backSquareP.setColor(0xff37b34a);
				backP.setColor(0xff8bc53f);
				tickP.setColor(0xff009345);
				tickHourP.setColor(0xffffffff);
				tickPsquare.setColor(0xff8bc53f);
				ringP.setColor(0xff37b34a);
				shadowP.setColor(0xff37b34a);
				shadowPfill.setColor(0xff37b34a);
				secP.setColor(0xfffff100);
				centerPsec.setColor(0xfffff100);
				leftRingP.setColor(0xfffff100);
				secNumP.setColor(0xfffff100);
				hrP.setColor(0xff000000);
				minP.setColor(0xff000000);
				centerP.setColor(0xff000000);
				numP.setColor(0xff000000);
				infoP.setColor(0xff000000);
				noWorkRingP.setColor(0xff37b34a);
				workRingP.setColor(0xff009345);
				lunchRingP.setColor(0xff8bc53f);
				prepareRingP.setColor(0xffff8800);
				break;
			case "SKIN_RED":
				backSquareP.setColor(0xffbb0000);
				backP.setColor(0xffdd0000);
				tickP.setColor(0xffbb0000);
				tickHourP.setColor(0xff000000);
				tickPsquare.setColor(0xff880000);
				ringP.setColor(0xffbb0000);
				shadowP.setColor(0xff880000);
				shadowPfill.setColor(0xff880000);
				secP.setColor(0xffffffff);
				centerPsec.setColor(0xffffffff);
				leftRingP.setColor(0xffffffff);
				secNumP.setColor(0xff000000);
				hrP.setColor(0xff000000);
				minP.setColor(0xff000000);
				centerP.setColor(0xff000000);
				numP.setColor(0xffffffff);
				infoP.setColor(0xffffffff);
				noWorkRingP.setColor(0xffbb0000);
				workRingP.setColor(0xff880000);
				lunchRingP.setColor(0xff8bc53f);
				prepareRingP.setColor(0xffff8800);
				break;
			case "SKIN_ORANGE":
				backSquareP.setColor(0xff603813);
				backP.setColor(0xff754c28);
				tickP.setColor(0xff3b2314);
				tickHourP.setColor(0xffffffff);
				tickPsquare.setColor(0xff754c28);
				ringP.setColor(0xff603813);
				shadowP.setColor(0xff3b2314);
				shadowPfill.setColor(0xff3b2314);
				secP.setColor(0xfff6921e);
				centerPsec.setColor(0xfff6921e);
				leftRingP.setColor(0xfff6921e);
				secNumP.setColor(0xff000000);
				hrP.setColor(0xff000000);
				minP.setColor(0xff000000);
				centerP.setColor(0xff000000);
				numP.setColor(0xfff6921e);
				infoP.setColor(0xfff6921e);
				noWorkRingP.setColor(0xff603813);
				workRingP.setColor(0xff3b2314);
				lunchRingP.setColor(0xff8bc53f);
				prepareRingP.setColor(0xffff8800);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Copies the saved message into the shown lines; infoT must already be allocated, which
	 * drawClock does before it calls this.
	 */
	private void successInfo() {

		infoT[0] = infoTsave[0];
		infoT[1] = infoTsave[1];
		infoT[2] = infoTsave[2];
	}

	/**
	 * Picks one of the four three-line messages at random and stores it in a new infoTsave array;
	 * an empty string leaves that line blank.
	 */
	public void updateSuccessInfo() {

		String[][] successInfo = { { "congratulations,", "you have", "survived!" }, { "good job!", "grab a beer.", "" },
				{ "you're not", "doing extra hours,", "are you?" }, { "WOOHOO!", "time to party!", "" } };
		Random r = new Random();
		// nextInt gives 0..3 here, one index per message.
		int rand = r.nextInt(successInfo.length);
		infoTsave = new String[3];
		infoTsave[0] = successInfo[rand][0];
		infoTsave[1] = successInfo[rand][1];
		infoTsave[2] = successInfo[rand][2];
	}

	/**
	 * Draws one frame. The text is chosen first, then the layers are painted from back to front,
	 * so later shapes cover earlier ones: background, shift arcs, a disc that hides the arcs'
	 * inner part, ticks and shadows, text, hour digits, and finally hands or digital time.
	 */
	public void drawClock(Canvas canvas) {

		canvas.save();
		// From here on, coordinates are relative to the dial centre.
		canvas.translate(centerX, centerY);

		Calendar cal = Calendar.getInstance();
		int dow = cal.get(Calendar.DAY_OF_WEEK); // 1-sunday - 7-saturday
		// Sunday (1) gives 0, which is mapped to 7, so yesterday is Saturday.
		int dowy = dow - 1; // previous day, 1-sunday - 7-saturday
		if (dowy == 0) dowy = 7;

		timeNow = xH*60 + xM;
		// Must follow the timeNow assignment, since the night-colour test reads it.
		setupPaints();
		// A fresh array on each frame, so text from the last frame never carries over.
		infoT = new String[3];
		// One hour before start, kept within 0..1439. A start of 540 gives 480, and a start of 30
		// gives 1410.
		final float timeBeforeWorkStart = workTimeStart-60 < 0 ? workTimeStart-60 + 1440 : workTimeStart-60;
		// Inside that lead-in hour, also when it spans midnight (a start of 30 gives 1410..30).
		final boolean beforeWork = (timeNow - timeBeforeWorkStart + 1440) % 1440 < 60;
		// Work left while at work: to workTimeStop inside today's shift, to workTimeStopABS in the
		// part of yesterday's shift after midnight.
		final float workTimeLeft = (timeNow >= workTimeStart && timeNow < workTimeStop) ? workTimeStop-timeNow : workTimeStopABS-timeNow;

		infoT[0] = "";
		infoT[1] = "";
		infoT[2] = "";
		
		// Shows the end-of-shift message once today's shift, or yesterday's overnight shift, has
		// ended. Otherwise it shows the day-off text, which the blocks below overwrite wherever
		// their own conditions hold.
		if ( (weekDays[dow] && timeNow >= workTimeStop) || (weekDays[dowy] && workAfterMidnight && timeNow >= workTimeStopABS) ) { successInfo(); }
		else {
			infoT[0] = "day off.";
    		infoT[1] = "you deserve it.";
    		infoT[2] = "have fun!";
		}
		if ( weekDays[dow] ) {
			if (beforeWork) {
				infoT[0] = "time to";
        		infoT[1] = "get to work.";
        		// Minutes to the start, wrapped: a start of 540 at 500 gives 40 min left, and a
        		// start of 30 at 1420 gives 50.
        		infoT[2] = (((int) ((workTimeStart-timeNow+1440) % 1440)) + " min left");
			}
			else if (timeNow<timeBeforeWorkStart) {
				if (xH<10) {
					infoT[0] = "zzz...";
		    		infoT[1] = "sleep well...";
		    		infoT[2] = "";
				} else {
					infoT[0] = "you should get";
		    		infoT[1] = "some sleep.";
		    		infoT[2] = "";
				}
			}
		}
		// At work means inside today's shift on a work day, or in the after-midnight part of a
		// shift that started yesterday on a work day.
		if ((weekDays[dow] && timeNow >= workTimeStart && timeNow < workTimeStop) || (weekDays[dowy] && workAfterMidnight && timeNow < workTimeStopABS)) {
			infoT[0] = "at work:";
			// 135 minutes left gives "2h 15m"; from 60 minutes down only minutes are shown, such
			// as "45 min".
			infoT[1] = ((int) Math.floor(workTimeLeft/60f)) + "h " + ((int) (workTimeLeft%60f)) + "m";
			infoT[2] = "left to leave";
			if (workTimeLeft <= 60) {
				infoT[1] = ((int) workTimeLeft) + " min";
			}
			// lunch
			if (lunchLength > 0 && timeNow<lunchTimeStop) {
				if (timeNow < lunchTimeStart) {
					infoT[0] = "at work:";
		        	infoT[1] = ((int) Math.floor((lunchTimeStart-timeNow)/60f)) + "h " + ((int) ((lunchTimeStart-timeNow)%60f)) + "m";
		        	infoT[2] = "to lunch break";
		        	if (timeNow >= lunchTimeStart-60f) {
		        		infoT[1] = ((int) (lunchTimeStart-timeNow)) + " min";
		        		infoT[2] = "to lunch break";
		        	}
				} else {
					infoT[0] = "lunch break:";
		        	infoT[1] = ((int) (lunchTimeStop-timeNow)) + " minutes left";
		        	infoT[2] = "enjoy your meal!";
				}
	    	}
		}
		
		// A new random message is chosen when the second counter comes back to 0 from another
		// value, and on every ambient frame. It shows from the next successInfo call, since this
		// frame's text is already set.
		if ( (xS == 0 && prevXS != 0) || isInAmbientMode ) { updateSuccessInfo(); }

		Paint _backP = backP;
		Paint _minP = minP;
		Paint _hrP = hrP;
		Paint _centerP = centerP;
		Paint _numP = numP;
		Paint _secNumP = secNumP;
		Paint _infoP = infoP;
		Paint _noWorkRingP = noWorkRingP;
		// Ambient mode swaps in the A paints for the background, hands, centre, text and off-shift
		// arc.
		if (isInAmbientMode) {
			_backP = backPA;
			_minP = minPA;
			_hrP = hrPA;
			_centerP = centerPA;
			_numP = numPA;
			_secNumP = secNumPA;
			_infoP = infoPA;
			_noWorkRingP = noWorkRingPA;
		}
		
		// Square screens get a full fill first, black in ambient mode, so the corners outside the
		// dial are coloured.
		if (!isRound) canvas.drawColor(isInAmbientMode ? 0xff000000 : backSquareP.getColor());
		
		// Draws 60 radial lines from the centre out to the larger of sw and sh. The dial disc
		// drawn next covers their inner part, so only the part outside it shows.
		if (!isInAmbientMode && !isRound) {
			float tickDist1, tickDist2; tickDist1 = 0;
			if (sw > sh) tickDist2 = sw; else tickDist2 = sh;
			for (int tick = 0; tick < 60; tick++) {
				float tickDistTemp = tickDist1;
				float tickRot = (float) (tick * Math.PI * 2 / 60);
				float innerX = ((float) Math.sin(tickRot)) * tickDistTemp;
				float innerY = ((float) -Math.cos(tickRot)) * tickDistTemp;
				float outerX = ((float) Math.sin(tickRot)) * tickDist2;
				float outerY = ((float) -Math.cos(tickRot)) * tickDist2;
	            canvas.drawLine(innerX, innerY, outerX, outerY, tickPsquare);
			}
		}

        canvas.drawCircle(0, 0, squareSizeHalf, _backP);

        hrL = squareSizeHalf * 0.5f;
    	minL = squareSizeHalf * 0.8f;
    	secL = squareSizeHalf * 0.8f;
        secLtail = squareSizeHalf * 0.2f;
        
        // Three stacked discs leave a ring-colour band between radius squareSizeHalf minus 14 and
        // minus 10 scaled units, with a thin background band inside it; the inner ring disc is
        // later hidden by the arcs and the centre disc.
        if (!isInAmbientMode) {
        	
        	canvas.drawCircle(0, 0, (squareSizeHalf - scaledf(10)), ringP);
            canvas.drawCircle(0, 0, (squareSizeHalf - scaledf(14)), backP);
            canvas.drawCircle(0, 0, (squareSizeHalf - scaledf(16)), ringP);

        }
        
        // Arcs are pie wedges of radius squareSizeHalf minus arcShift. Angles map 720 minutes to
        // one turn, minus 90 so that midnight and noon sit at the top. A start of 540 gives 180
        // degrees, the nine o'clock position, and 480 minutes sweep 240 degrees.
        float arcShift = scaledf(10);
        
        if ( (weekDays[dow] && timeNow >= workTimeStart && timeNow < workTimeStop) || (weekDays[dowy] && workAfterMidnight && timeNow < workTimeStopABS) ) {
        	
            canvas.drawArc(new RectF(-squareSizeHalf + arcShift, -squareSizeHalf + arcShift, squareSizeHalf - arcShift, squareSizeHalf - arcShift), (360*workTimeStart/720) + (-90), (360*workTimeLength/720) , true, workRingP);

            // The time-left wedge runs from now over the remaining minutes and is painted over the
            // shift wedge.
            canvas.drawArc(new RectF(-squareSizeHalf + arcShift, -squareSizeHalf + arcShift, squareSizeHalf - arcShift, squareSizeHalf - arcShift), (timeNow*360/720f) + (-90), 
            		(360*workTimeLeft/720) , true, leftRingP);

            // During lunch the wedge runs from now to the end of lunch; before lunch it covers the
            // whole lunch.
            if (lunchLength > 0 && timeNow<lunchTimeStop) {
            	if (timeNow > lunchTimeStart) {
            		canvas.drawArc(new RectF(-squareSizeHalf + arcShift, -squareSizeHalf + arcShift, squareSizeHalf - arcShift, squareSizeHalf - arcShift), (timeNow*360/720f) + (-90),
                    		(360*(lunchTimeStop-timeNow)/720) , true, lunchRingP);
            	} else {
            		canvas.drawArc(new RectF(-squareSizeHalf + arcShift, -squareSizeHalf + arcShift, squareSizeHalf - arcShift, squareSizeHalf - arcShift), (360*lunchTimeStart/720) + (-90),
            				(360*lunchLength/720) , true, lunchRingP);
            	}
	    	}
        } else {
        	// Outside work hours the whole shift is shown in the off-shift colour.
        	canvas.drawArc(new RectF(-squareSizeHalf + arcShift, -squareSizeHalf + arcShift, squareSizeHalf - arcShift, squareSizeHalf - arcShift), (360*workTimeStart/720) + (-90), (360*workTimeLength/720) , true, _noWorkRingP);
        }
        
        // In the lead-in hour the wedge from now to the start blinks, showing while milliseconds
        // modulo 500 is below 250; in ambient mode it stays on.
        if (beforeWork && ( (milliseconds%500 < 250 ) || isInAmbientMode ) ) {
        	float arcLength = workTimeStart - timeNow;
        	// Wraps across midnight: now 1420 and start 30 give -1390 + 1440 = 50 minutes.
        	if (arcLength < 0) arcLength += 1440;
        	canvas.drawArc(new RectF(-squareSizeHalf + arcShift, -squareSizeHalf + arcShift, squareSizeHalf - arcShift, squareSizeHalf - arcShift), -90 + (timeNow*360/720f), (360*arcLength/720) , true, prepareRingP);
        }

        // Covers the centre, so the arcs show only as an outer band.
        canvas.drawCircle(0, 0, squareSizeHalf - scaledf(20), _backP);
        
        // Hand shadows are drawn offset by _ax and _ay, plus one more unit down.
        final float shadowX = (float) _ax;
    	final float shadowY = (float) _ay + 1;
        
        if (!isInAmbientMode) {
        	float tickDist1 = (squareSizeHalf - scaledf(10));
        	float tickDist1L = (squareSizeHalf - scaledf(20));
        	float tickDist2 = (squareSizeHalf);
        	for (int tick = 0; tick < 60; tick++) {
        		Paint _tickP = tickP;
        		float tickDistTemp = tickDist1;
        		// Every fifth tick uses the hour paint and starts 10 units further in, so the hour
        		// ticks are longer.
        		if (tick%5==0) { _tickP = tickHourP; tickDistTemp = tickDist1L; }
        		float tickRot = (float) (tick * Math.PI * 2 / 60);
        		float innerX = ((float) Math.sin(tickRot)) * tickDistTemp;
        		float innerY = ((float) -Math.cos(tickRot)) * tickDistTemp;
        		float outerX = ((float) Math.sin(tickRot)) * tickDist2;
        		float outerY = ((float) -Math.cos(tickRot)) * tickDist2;
        		canvas.drawLine(innerX, innerY, outerX, outerY, _tickP);
        	}
        	
        	if (analogOK) {
        		if (isDrawingSeconds) {
        			// The second hand has a tail secLtail long on the opposite side of the centre.
        			// Shadows are drawn before the hands so the hands cover them.
        			canvas.drawLine(-((float) Math.sin(secRot)) * secLtail + shadowX, ((float) Math.cos(secRot)) * secLtail + shadowY, shadowX + ((float) Math.sin(secRot)) * secL,
        					shadowY + ((float) -Math.cos(secRot)) * secL, shadowP);
        		}
        		canvas.drawLine(shadowX, shadowY, shadowX + ((float) Math.sin(minRot)) * minL, shadowY + ((float) -Math.cos(minRot)) * minL, shadowP);
        		canvas.drawLine(shadowX, shadowY, shadowX + ((float) Math.sin(hrRot)) * hrL, shadowY + ((float) -Math.cos(hrRot)) * hrL, shadowP);
        	}
        }
        
        if (infoOK) {
	        // Three status lines, 20 scaled units apart, above the centre.
	        canvas.drawText(infoT[0], 0 , -squareSizeHalf * 0.5f + scaledf(10), _infoP);
	        canvas.drawText(infoT[1], 0 , -squareSizeHalf * 0.5f + scaledf(30), _infoP);
	        canvas.drawText(infoT[2], 0 , -squareSizeHalf * 0.5f + scaledf(50), _infoP);
        }
        
        if (dateOK) {
	    	// Month abbreviation, two-digit day and weekday abbreviation in the default locale,
	    	// upper-cased.
	    	SimpleDateFormat sdf = new SimpleDateFormat("MMM dd, EEE", Locale.getDefault());
	    	final String dateFormated = sdf.format(new Date(cal.getTimeInMillis())).toUpperCase();
	        canvas.drawText(dateFormated, 0 , squareSizeHalf * 0.5f - scaledf(35), _infoP);
        }
        
        if (batteryWatchOK && isDrawingBattery) canvas.drawText(batteryPerc+"%", 0 , squareSizeHalf * 0.5f - scaledf(15), _infoP);
        
        // Hour digits sit at 0.7 of the radius. Adding 0.35 of the text size lowers the baseline,
        // so each digit is roughly centred on its point.
        float digitsDistance = 0.7f;
        float digitsFontSize = 0.35f;
        
        // Start and stop hours are reduced to dial positions 1..12: 13 gives 1, 0 gives 12, and an
        // unwrapped stop of 31 gives 7.
        int _workHourStart = ((int) workHourStart);
        if (workHourStart > 12) _workHourStart = ((int) workHourStart) - 12;
        int _workHourStop = ((int) workHourStop);
        while (_workHourStop > 12) _workHourStop -= 12;
        
        if (_workHourStart == 0) _workHourStart = 12;
        if (_workHourStop == 0) _workHourStop = 12;
        
        // The angle is hour/12 of a turn, with x from the sine and y from the negative cosine, so
        // 12 sits at the top and 3 on the right.
        canvas.drawText(_workHourStart+"", (float) Math.sin(Math.PI*2*_workHourStart/12) * squareSizeHalf * digitsDistance, -(float) Math.cos(Math.PI*2*_workHourStart/12) * squareSizeHalf * digitsDistance + _numP.getTextSize() * digitsFontSize, _numP);
        // The stop digit is skipped when it falls on the start's position, as in a 12-hour shift
        // from 8 to 20.
        if (_workHourStart != _workHourStop) canvas.drawText(_workHourStop+"", (float) Math.sin(Math.PI*2*_workHourStop/12) * squareSizeHalf * digitsDistance, -(float) Math.cos(Math.PI*2*_workHourStop/12) * squareSizeHalf * digitsDistance + _numP.getTextSize() * digitsFontSize, _numP);

        // Analog hands when analogOK is set, otherwise a digital time.
        if (analogOK) {
        	if (!isInAmbientMode && isDrawingSeconds) {
        		// The second hand and its centre disc appear only outside ambient mode and while
        		// isDrawingSeconds is set.
        		canvas.drawCircle(shadowX, shadowY, scaledf(14), shadowPfill);
        		canvas.drawCircle(0, 0, scaledf(14), centerPsec);
        		canvas.drawLine(-((float) Math.sin(secRot)) * secLtail, ((float) Math.cos(secRot)) * secLtail, ((float) Math.sin(secRot)) * secL, ((float) -Math.cos(secRot)) * secL, secP);
        	}
        	canvas.drawLine(0, 0, ((float) Math.sin(minRot)) * minL, ((float) -Math.cos(minRot)) * minL, _minP);
        	canvas.drawLine(0, 0, ((float) Math.sin(hrRot)) * hrL, ((float) -Math.cos(hrRot)) * hrL, _hrP);
        	canvas.drawCircle(0, 0, scaledf(10), _centerP);
        } else {
        	float digitalTextSize = _numP.getTextSize();
        	// AM for hours 0 to 11, PM from 12 on.
        	String ampm = "AM";
        	int _xH = xH;
        	if (xH >= 12) ampm = "PM";
        	String xHS = (((_xH<10) ? "0" : "") + _xH);
        	// With ampmOK, hours 13..23 become 01..11 and 0 becomes 12; 12 stays 12.
        	if (ampmOK) {
        		if (_xH>12) { _xH -= 12; xHS = ((_xH<10) ? "0" : "") + _xH; }
	        	if (_xH == 0) xHS = "12";
        	}
	        String xMS = ((xM<10) ? "0" : "") + xM;
	        String xSS = ((xS<10) ? "0" : "") + xS;
	        float allDigitShiftX = 0;
	        // When seconds or AM/PM are drawn to the right, the whole group moves left by half the
	        // seconds width to stay near the centre.
	        if ((isDrawingSeconds && !isInAmbientMode) || ampmOK) allDigitShiftX = -(_secNumP.measureText(xSS)/2f);
	        float digitShiftX = 0.6f;
	        float secDigitShiftX = 0.8f;
	        float digitShiftY = 0.35f;
	        float colonShiftY = 0.27f;
	        if (isInAmbientMode) {
	        	// Hours sit left and minutes right of the colon by 0.6 of the minutes width; using
	        	// that one width for both sides keeps the spacing symmetric.
	        	canvas.drawText(xHS, -_numP.measureText(xMS)*digitShiftX + allDigitShiftX, digitalTextSize * digitShiftY, _numP);
		        canvas.drawText(":", allDigitShiftX, digitalTextSize * colonShiftY, _numP);
		        canvas.drawText(xMS, _numP.measureText(xMS)*digitShiftX + allDigitShiftX, digitalTextSize * digitShiftY, _numP);
	        } else {
	        	canvas.drawText(xHS, -_numP.measureText(xMS)*digitShiftX + allDigitShiftX, digitalTextSize * digitShiftY, _numP);
	        	// The colon blinks, drawn while milliseconds is below 500, unless seconds are not
	        	// drawn or saveBatterySecOK is set.
	        	if (milliseconds < 500 || !isDrawingSeconds || saveBatterySecOK) canvas.drawText(":", allDigitShiftX, digitalTextSize * colonShiftY, _numP);
	        	canvas.drawText(xMS, _numP.measureText(xMS)*digitShiftX + allDigitShiftX, digitalTextSize * digitShiftY, _numP);
	        }
	        // Seconds go to the right of the minutes, with their baseline on the centre line,
	        // which raises them above the large digits.
	        if (isDrawingSeconds && !isInAmbientMode) canvas.drawText(xSS, _numP.measureText(xMS) + _secNumP.measureText(xSS)*secDigitShiftX + allDigitShiftX, 0, _secNumP);
	        // AM/PM uses the same x as the seconds but the large digits' baseline, so it sits
	        // below the seconds.
	        if (ampmOK) canvas.drawText(ampm, _numP.measureText(xMS) + _secNumP.measureText(xSS)*secDigitShiftX + allDigitShiftX, digitalTextSize * digitShiftY, _infoP);
        }
	}
}
