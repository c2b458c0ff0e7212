/*
 * Holds the state of a watch face as public fields and turns a clock time into hand positions.
 * setTime stores hour, minute, second and milliseconds, builds fractional values from them and
 * converts these into rotation angles in radians. scaledf maps sizes given for a 320-pixel
 * reference square onto the current square size.
 */
package com.beltavel.android;

public class BeltavelWatchFaceDrawer {

    public boolean isRound;
    public float minRot;
    public float hrRot;
    public float secRot;
    public int batteryPerc;
    public boolean isInAmbientMode;
    public boolean isDrawingBattery;
    public boolean isDrawingSeconds;
    public String skin;
    public int milliseconds;
    public float screenCenterX, screenCenterY;
    public float squareShiftX, squareShiftY;
    public float centerX, centerY;
    public int squareSize, squareSizeMax;
    public float squareSizeHalf, squareSizeMaxHalf;
    public int wakeAnimFrame;
    public int sw, sh;
    public boolean analogOK;
    public boolean batteryWatchOK;
    public boolean ampmOK;
    public boolean dateOK;
    public boolean infoOK;
    public boolean saveBatteryNightOK;
    public boolean accel3dOK;
    public boolean saveBatterySecOK;
    public int prevXS, xS, xM, xH;
    public float xSF, xMF, xHF;
    public double _ax, _ay, _az;

    public BeltavelWatchFaceDrawer() {
    }

    public void setIsRound(boolean b) {
        isRound = b;
    }

    public void setAmbientMode(boolean b) {
        isInAmbientMode = b;
    }

    public void setDrawBattery(boolean _isDrawingBattery) {
        isDrawingBattery = _isDrawingBattery;
    }

    public void setDrawSeconds(boolean _isDrawingSeconds) {
        isDrawingSeconds = _isDrawingSeconds;

        // Recomputes the fractional values from the last setTime input, but the rotation angles
        // keep their old values until setTime runs again.
        xSF = xS + milliseconds/1000f;
        xMF = xM + xSF/60f;
        xHF = xH + xMF/60f;

        if (!isDrawingSeconds) {
            // Without a seconds hand, seconds and minutes move in whole steps
            xSF = xS;
            xMF = xM;
        }
    }

    public void setBatteryPerc(int _batteryPerc) {
        batteryPerc = _batteryPerc;

    }


    public void setTime(int _xH, int _xM, int _xS, int _milliseconds) {
        prevXS = xS;
        xH = _xH;
        xM = _xM;
        xS = _xS;
        milliseconds = _milliseconds;

        xSF = xS + milliseconds/1000f;
        xMF = xM + xSF/60f;
        xHF = xH + xMF/60f;

        if (!isDrawingSeconds) {
            xSF = xS;
            xMF = xM;
        }

        // One full turn is 2π, reached at 60 seconds or minutes and at 12 hours. So 15 s gives
        // π/2, and hour 15 gives 2.5π, the same hand position as 3.
        secRot = (xSF / 30f) * (float) Math.PI;
        minRot = (xMF / 30f) * (float) Math.PI;
        hrRot = (xHF / 6f) * (float) Math.PI;
    }

    // Scales a value given for a 320px reference square to the current square size.
    public float scaledf(float val) {
        // Example: with squareSize 400, scaledf(10) returns 12.5.
        return val * (squareSize / 320.0f);
    }

}
