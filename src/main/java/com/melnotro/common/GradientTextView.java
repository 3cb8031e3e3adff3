/*
 * Paints its text in three passes over one Paint, each pass drawn over the one before: shadowed
 * plain text, then a 5-pixel stroke, then a fill whose shader spans the view's full height.
 * Because the fill is drawn last, it covers the inside of the stroke, leaving only the outer edge
 * and the shadow visible.
 */
package com.melnotro.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.TextView;

import com.melnotro.R;

/**
 * TextView drawn with a shadow, a black outline and a vertical gradient fill
 */
public class GradientTextView extends TextView {
    int start_gradient = ContextCompat.getColor(getContext(), R.color.textview_start_gradient);
    int end_gradient = ContextCompat.getColor(getContext(), R.color.textview_end_gradient);
    Paint gradientpaint, strokepaint;

    public GradientTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public GradientTextView(Context context, AttributeSet attrs) {
        super(context, attrs, -1);
    }

    public GradientTextView(Context context) {
        super(context, null, -1);
    }

    protected void onDraw(Canvas canvas) {
        // Outside the layout editor the colors are reloaded from resources on every draw, so a
        // resource value that resolves differently takes effect on the next redraw.
        if (!isInEditMode()) {
            start_gradient = ContextCompat.getColor(getContext(), R.color.textview_start_gradient);
            end_gradient = ContextCompat.getColor(getContext(), R.color.textview_end_gradient);
        }
        getPaint().setShadowLayer(10, 6, 6, 0xbf000000);

        // The shader is cleared so the shadow pass uses the plain text color, not the gradient
        // left over from the previous frame.
        getPaint().setShader(null);
        super.onDraw(canvas);
        getPaint().clearShadowLayer();
        getPaint().setStyle(Paint.Style.STROKE);
        getPaint().setStrokeWidth(5);
        // A black-to-black gradient fills the shader slot with solid black for the outline pass.
        getPaint().setShader(new LinearGradient(0, 0, 0, getHeight(), Color.BLACK, Color.BLACK, Shader.TileMode.CLAMP));
        super.onDraw(canvas);
        // Style returns to FILL here, so the next frame's shadow pass draws filled text even
        // though the stroke width stays at 5.
        getPaint().setStyle(Paint.Style.FILL);
        getPaint().setShader(new LinearGradient(0, 0, 0, getHeight(), start_gradient, end_gradient, Shader.TileMode.CLAMP));
        super.onDraw(canvas);
    }
}
