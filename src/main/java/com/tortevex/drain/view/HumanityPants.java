package com.tortevex.drain.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The "other account" entry under the saved-account dropdown.
 */
public class HumanityPants extends TextView {
    public HumanityPants(Context context) {
        super(context);
    }

    public HumanityPants(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
