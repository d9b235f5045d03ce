/*
 * A material text view that applies the app's text font through AppUtils in each constructor,
 * after the superclass constructor has run.
 */
package de.cyverix.app.common.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.textview.MaterialTextView;

import de.cyverix.app.common.AppUtils;

public class MikaTextView extends MaterialTextView implements CustomFontAwareView{

    /**
     * Text sizes in sp, stepping down from 22 to 12, exposed for callers; the view itself applies
     * none of them.
     */
    public static final int SIZE_SP_LARGE = 22;
    public static final int SIZE_SP_MEDIUM = 18;
    public static final int SIZE_SP_SMALL = 14;
    public static final int SIZE_SP_MICRO = 12;

    public MikaTextView(Context context) {
        super(context);
        init(context);
    }

    @Override
    public void init(Context context) {
        AppUtils.initTextViewFont(context, this);
    }

    public MikaTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MikaTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

}
