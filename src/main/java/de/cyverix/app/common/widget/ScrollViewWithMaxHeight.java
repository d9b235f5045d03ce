/*
 * A ScrollView whose measured height is capped by a maxHeight read from its styleable attribute or
 * set in code. onMeasure clamps the parent's height, rebuilds the spec as AT_MOST and writes that
 * height into the layout params. It then always measures with whatever spec results.
 */
package de.cyverix.app.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ScrollView;

import de.cyverix.app.R;

public class ScrollViewWithMaxHeight extends ScrollView{

    private final String TAG = "MIKA-PRL-1567-ScrollViewWithMaxHeight";
    public static final int WITHOUT_MAX_HEIGHT_VALUE = -1;

    // Attr
    private int maxHeight = WITHOUT_MAX_HEIGHT_VALUE;

    public ScrollViewWithMaxHeight(Context context) {
        super(context);
        initAttributes(null, 0);
    }

    public ScrollViewWithMaxHeight(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs, 0);
    }

    public ScrollViewWithMaxHeight(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(attrs, defStyle);
    }

    private void initAttributes(AttributeSet attrs, int defStyle) {
        // Load attributes
        final TypedArray array = getContext().obtainStyledAttributes(
                attrs, R.styleable.ScrollViewWithMaxHeight, defStyle, 0);

        // Without the attribute the cap becomes Integer.MAX_VALUE, which no parent height exceeds,
        // so the height is never reduced.
        setMaxHeight(array.getDimensionPixelSize(
                R.styleable.ScrollViewWithMaxHeight_maxHeight,
                Integer.MAX_VALUE));

        array.recycle();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)    {
        try {
            int heightSize = View.MeasureSpec.getSize(heightMeasureSpec);
            // For example, a parent height of 800 with maxHeight 500 gives an AT_MOST spec of 500,
            // while a parent height of 300 stays 300.
            if( (maxHeight != WITHOUT_MAX_HEIGHT_VALUE) && (heightSize > maxHeight) ) {
                heightSize = maxHeight;
            }
            /* check values */
            if ((heightSize < 0) || (heightSize > View.MeasureSpec.getSize(-1)))
                throw new IllegalStateException("Illegal 'heightSize': " + heightSize);
            // The parent's mode is dropped; AT_MOST lets content shorter than the cap measure
            // smaller.
            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(heightSize, View.MeasureSpec.AT_MOST);
            getLayoutParams().height = heightSize;
        }
        catch (Exception e) {
            // Any failure, such as a rejected size, is logged, and the finally block still
            // measures, using the original spec unless it was already replaced.
            Log.w(TAG, "Error forcing height; ExceptionMsg: " + e, e);
        }
        finally {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
    }
}
