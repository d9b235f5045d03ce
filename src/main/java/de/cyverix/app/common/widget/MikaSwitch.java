/*
 * A material switch that applies the app's text font through AppUtils in each of its three
 * constructors, calling init only after the superclass constructor has finished so the font setup
 * follows the base initialization.
 */
package de.cyverix.app.common.widget;

import android.content.Context;
import android.util.AttributeSet;

import de.cyverix.app.common.AppUtils;

import com.google.android.material.switchmaterial.SwitchMaterial;

public class MikaSwitch extends SwitchMaterial implements CustomFontAwareView {

    public MikaSwitch(Context context) {
        super(context);
        init(context);
    }

    @Override
    public void init(Context context) {
        AppUtils.initTextViewFont(context, this);
    }

    public MikaSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MikaSwitch(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }
}
