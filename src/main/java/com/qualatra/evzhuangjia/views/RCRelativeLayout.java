/*
 * Clips a RelativeLayout's children to a rounded rectangle or a circle and can draw a border along
 * that shape. The constructor reads shape and radii from styled attributes, onSizeChanged turns
 * them into a clip path, a border path and a touch region, and dispatchDraw masks an offscreen
 * layer of the children with the clip path. Touches outside the shape are refused.
 */
package com.qualatra.evzhuangjia.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.qualatra.evzhuangjia.R;

public class RCRelativeLayout extends RelativeLayout {
    private Path clipPath;
    private Paint paint;
    /**
     * Four x,y radius pairs in the order addRoundRect expects: top-left, top-right, bottom-right,
     * bottom-left, with the same value for x and y at each corner.
     */
    private float[] cornerRadii = new float[8];
    private Path strokePath;
    private Region touchRegion;
    private boolean circle = false;

    /**
     * 描边粗细
     * */
    private int strokeWidth;
    /**
     * 描边颜色
     * */
    private int strokeColor;

    public RCRelativeLayout(Context context) {
        this(context,null);
    }

    public RCRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public RCRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RCRelativeLayout);
        circle = ta.getBoolean(R.styleable.RCRelativeLayout_round_as_circle,false);
        strokeColor = ta.getColor(R.styleable.RCRelativeLayout_stroke_color, Color.WHITE);
        strokeWidth = ta.getDimensionPixelSize(R.styleable.RCRelativeLayout_stroke_width,0);

        // Each corner falls back to the shared radius, so one radius rounds all four corners
        // unless a corner is set on its own.
        int radius = ta.getDimensionPixelSize(R.styleable.RCRelativeLayout_round_corner,0);
        int radiusTopLeft = ta.getDimensionPixelSize(R.styleable.RCRelativeLayout_round_corner_top_left, radius);
        int radiusTopRight = ta.getDimensionPixelSize(R.styleable.RCRelativeLayout_round_corner_top_right, radius);
        int radiusBottomLeft = ta.getDimensionPixelSize(R.styleable.RCRelativeLayout_round_corner_bottom_left, radius);
        int radiusBottomRight = ta.getDimensionPixelSize(R.styleable.RCRelativeLayout_round_corner_bottom_right, radius);

        cornerRadii[0] = cornerRadii[1]  = radiusTopLeft;
        cornerRadii[2] = cornerRadii[3]  = radiusTopRight;
        cornerRadii[4] = cornerRadii[5]  = radiusBottomRight;
        cornerRadii[6] = cornerRadii[7]  = radiusBottomLeft;
        ta.recycle();
        clipPath = new Path();
        strokePath = new Path();
        touchRegion = new Region();

        paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setAntiAlias(true);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        RectF content = new RectF();
        content.left = getPaddingLeft();
        content.top = getPaddingTop();
        content.right = w - getPaddingRight();
        content.bottom = h - getPaddingBottom();

        clipPath.reset();
        strokePath.reset();
        if(circle){
            // The circle takes half the shorter content side, e.g. content 200 by 120 gives radius
            // 60.
            float radisu =content.width() >= content.height() ? content.height() / 2 : content.width() / 2;
            PointF dot = new PointF(w / 2, h / 2);
            // Under the inverse even-odd rule the filled area is the circle plus everything
            // outside the content rectangle, so the DST_IN pass keeps those and erases the content
            // corners outside the circle.
            clipPath.setFillType(Path.FillType.INVERSE_EVEN_ODD);
            clipPath.addRect(content, Path.Direction.CW);
            clipPath.addCircle(dot.x, dot.y, radisu, Path.Direction.CW);
            strokePath.addCircle(dot.x, dot.y, radisu, Path.Direction.CW);
        }else{
            // Here the filled area is only the rounded rectangle, so the padding area is erased
            // along with the corners.
            clipPath.setFillType(Path.FillType.EVEN_ODD);
            clipPath.addRoundRect(content, cornerRadii, Path.Direction.CW);
            strokePath.addRoundRect(content, cornerRadii, Path.Direction.CW);

        }
        Region r = new Region((int) content.left, (int) content.top, (int) content.right, (int) content.bottom);
        touchRegion.setPath(strokePath, r);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawing into a separate layer makes the DST_IN mask below erase only this view's pixels,
        // not what lies beneath; restore composites the layer back.
        canvas.saveLayer(new RectF(0, 0, canvas.getWidth(), canvas.getHeight()),null, Canvas.MATRIX_SAVE_FLAG |
                Canvas.CLIP_SAVE_FLAG |
                Canvas.HAS_ALPHA_LAYER_SAVE_FLAG |
                Canvas.FULL_COLOR_LAYER_SAVE_FLAG |
                Canvas.CLIP_TO_LAYER_SAVE_FLAG);
        super.dispatchDraw(canvas);
        if (strokeWidth > 0) {
            paint.setXfermode(null);
            // Half of a stroke lies outside the path and the mask erases it, so doubling leaves
            // strokeWidth inside, e.g. 4 px requested gives an 8 px stroke of which 4 px remain.
            paint.setStrokeWidth(strokeWidth * 2);//实际控件描边控制在边框内
            paint.setColor(strokeColor);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawPath(strokePath, paint);
        }

        // DST_IN keeps the layer only where the opaque fill covers it; the paint is shared with
        // the border pass, so its colour, width and style are reset here.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(0);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawPath(clipPath,paint);
        canvas.restore();
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning false reports the event as not handled, so taps on clipped corners reach no
        // child.
        if(!touchRegion.contains((int)ev.getX(),(int)ev.getY())){
            return false;
        }
        return super.dispatchTouchEvent(ev);
    }
}
