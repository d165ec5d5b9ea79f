// Stand-in for the house ad view (its ad server can't be had here): a plain placeholder.
package org.dtalpen.custom;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

public class MyAdView extends View {
    public MyAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.GRAY);
    }
}
