/*
 * It has only the constructor that layout inflation calls, so it is built from XML attributes and
 * has no default-style variant.
 */
package compat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

/**
 * CheckBox base for the themed check boxes.
 */
public class AppCompatCheckBox extends CheckBox {
    public AppCompatCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
