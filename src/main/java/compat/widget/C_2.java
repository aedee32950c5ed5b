package compat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

/**
 * CheckBox base for the themed check boxes.
 */
public class C_2 extends CheckBox {
    public C_2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
