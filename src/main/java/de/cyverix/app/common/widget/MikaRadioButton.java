package de.cyverix.app.common.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;

import de.cyverix.app.common.AppUtils;

/**
 * Radio button that applies the app font from every constructor.
 */
public class MikaRadioButton extends AppCompatRadioButton implements CustomFontAwareView {

    public MikaRadioButton(Context context) {
        super(context);
        init(context);
    }

    @Override
    public void init(Context context) {
        AppUtils.initTextViewFont(context, this);
    }

    public MikaRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MikaRadioButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }
}
