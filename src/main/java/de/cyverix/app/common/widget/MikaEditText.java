package de.cyverix.app.common.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import de.cyverix.app.common.AppUtils;

/**
 * Edit text that applies the app font from every constructor.
 */
public class MikaEditText extends AppCompatEditText implements CustomFontAwareView {

    public MikaEditText(Context context) {
        super(context);
        init(context);
    }

    @Override
    public void init(Context context) {
        AppUtils.initTextViewFont(context, this);
    }

    public MikaEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MikaEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }
}
