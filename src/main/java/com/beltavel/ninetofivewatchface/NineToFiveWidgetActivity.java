/*
 * Shows the widget layout as this activity's content, with no other setup or state.
 */
package com.beltavel.ninetofivewatchface;

import android.app.Activity;
import android.os.Bundle;

public class NineToFiveWidgetActivity extends Activity {
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ninetofive_appwidget);
    }
}
