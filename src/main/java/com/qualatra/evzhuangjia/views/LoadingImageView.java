/*
 * Draws one static arc with a 2dp blue stroke on an oval inset from the view's edges. The paint is
 * built once in the constructor, onSizeChanged stores the size that onDraw reads, and no code here
 * animates the arc.
 */
package com.qualatra.evzhuangjia.views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

public class LoadingImageView extends View{

    private int width, height, radius;
    private float centerX, centerY;
    private Paint paint;


    public LoadingImageView(Context context) {
        this(context,null);
    }

    public LoadingImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public LoadingImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint(){
        paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(dipToPx(2));
        paint.setColor(Color.parseColor("#508cee"));
        paint.setAntiAlias(true);

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;
        centerX = width/2.0f;
        centerY = height/2.0f;
        radius = (width-dipToPx(3))/2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float padding = 5;
        // The 5 is raw pixels, not dp; on a 100 by 100 view the oval spans 5 to 95 on both axes.
        RectF rectF = new RectF(padding, padding, width-padding, height-padding);
        // Starts at 180 degrees, the left side, and sweeps 140 degrees clockwise to 320 degrees,
        // so the arc runs over the top toward the upper right.
        canvas.drawArc(rectF, 180, 140, false, paint);
    }

    /**
     * dp转px
     */
    private int dipToPx(int dip) {
        // Uses the system display metrics rather than the view's context and truncates, e.g. 2dp
        // at density 2.75 is 5.5, giving 5 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip,
                Resources.getSystem().getDisplayMetrics());
    }
}
