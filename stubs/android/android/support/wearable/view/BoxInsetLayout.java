package android.support.wearable.view;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Stand-in for the wearable support library's BoxInsetLayout (not served by any registry): a
 * FrameLayout that holds the watch screen's content.
 */
public class BoxInsetLayout extends FrameLayout {
    public BoxInsetLayout(Context context) {
        super(context);
    }
}
