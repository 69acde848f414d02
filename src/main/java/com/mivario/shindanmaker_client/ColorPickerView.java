/*
 * Custom view that draws a hue ring, a saturation-value box inside it and an OK box below it, and
 * turns touches on them into a picked color. A touch on the ring sets the color by interpolating,
 * by angle, between seven fixed ring colors. A touch in the box combines the current hue with
 * saturation taken from x and value taken from y. Every pick updates colorPaint, which fills the
 * OK box and is read by ConfirmColorClickListener, and is reported to
 * ColorPickerDialog.updateColor. The ColorChangeListener fires only when a press that starts on
 * the OK box also ends on it.
 */
package com.mivario.shindanmaker_client;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.view.MotionEvent;
import android.view.View;

final class ColorPickerView extends View {

    /**
     * These sizes are computed from ColorPickerDialog.density once, when this class is
     * initialized, so density must already hold its final value before the first ColorPickerView
     * is created. At density 1 the radius is 100 and the ring is 24 px thick.
     */
    private static final int centerOffset = ((int)(ColorPickerDialog.density * 100.0f));
    private static final int radius = ((int)(ColorPickerDialog.density * 100.0f));
    private static final int strokeWidth = ((int)(ColorPickerDialog.density * 24.0f));
    /**
     * radius / 2 is integer division done before the float conversion. At density 1 the box spans
     * -50..50 around the centre, and the OK box spans 120..150 below it.
     */
    private static final float barRight = radius / 2;
    private static final float barLeft = -barRight;
    private static final float okTop = (float)(radius * 1.2);
    private static final float okBottom = (float)(radius * 1.5);

    private final int[] hueColors;

    private ColorChangeListener listener;
    private boolean okHighlighted;
    private boolean pressed;

    private Shader hueShader;
    private Shader valueShader;
    private Paint hueRingPaint;
    private Paint valuePaint;
    /**
     * Package-visible: it fills the OK box and holds the current pick, and
     * ConfirmColorClickListener reads its color.
     */
    Paint colorPaint;

    private int[] valueColors;
    private float hue = 0;
    /**
     * hue is re-derived from color on construction, setColor and ring picks. A box pick keeps the
     * existing hue and changes only saturation and value.
     */
    private int color;

    /**
     * Each component is clamped before conversion, so touch coordinates past an edge map to that
     * edge. For example, h 400 becomes 359 and s -0.2 becomes 0.
     */
    private static int hsvToColor(float h, float s, float v) // h=0-359 : s=0-1 : v=0-1
    {
        float[] hsv = new float[3];
        if(h >= 360){ h = 359; }
        else if(h < 0){ h = 0; }
        if(s > 1){ s = 1; }
        else if(s < 0){ s = 0; }
        if(v > 1){ v = 1; }
        else if(v < 0){ v = 0; }
        hsv[0] = h;
        hsv[1] = s;
        hsv[2] = v;
        return Color.HSVToColor(hsv);
    }

    /**
     * Interpolates one 0..255 channel. For example, c0 255, c1 0 and p 0.5 give 255 +
     * round(-127.5) = 255 - 127 = 128.
     */
    private static int lerpColor(int c0, int c1, float p) {
        return c0 + Math.round((c1 - c0) * p);
    }

    ColorPickerView(Context c, ColorChangeListener l, int color) {
        super(c);
        listener = l;
        this.color = color;
        hue = colorToHue(this.color);

        // The stops start and end at red, so the sweep closes on the same color. The touch code
        // interpolates over this same array, so the drawn ring and the picked color agree.
        hueColors = new int[] {Color.RED, Color.MAGENTA, Color.BLUE, Color.CYAN, Color.GREEN, Color.YELLOW, Color.RED};
        valueColors = new int[] {Color.BLACK, Color.GRAY, Color.WHITE};

        // ring
        hueShader = new SweepGradient(0, 0, hueColors, null);
        // A placeholder shader; drawValueBar replaces valuePaint's shader on every line it draws.
        valueShader = new LinearGradient(barLeft, 0, barRight, 0, valueColors, null, Shader.TileMode.CLAMP);

        hueRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        hueRingPaint.setStyle(Paint.Style.STROKE);
        hueRingPaint.setShader(hueShader);
        hueRingPaint.setStrokeWidth(strokeWidth);

        // value bar
        valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        valuePaint.setStyle(Paint.Style.FILL);
        valuePaint.setShader(valueShader);
        valuePaint.setStrokeWidth(2 * ColorPickerDialog.density);

        // ok button
        colorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        colorPaint.setStyle(Paint.Style.FILL);
        colorPaint.setColor(this.color);
        colorPaint.setStrokeWidth(5 * ColorPickerDialog.density);
    }

    /**
     * Draws about a hundred horizontal lines, spaced radius * 0.01 apart from y = barLeft
     * downward. Each line's gradient runs across ten saturation stops (0 to about 0.9) at that
     * line's value v, all using the current hue. At density 1 the lines sit 1 px apart with a 2 px
     * stroke.
     */
    private void drawValueBar(Canvas canvas) {
        for(float v = 0; v < 1; v += 0.01f)
        {
            valueColors = new int[10];
            float saturation = 0;
            for(int vi = 0; vi < 10; vi++) {
                valueColors[vi] = hsvToColor(hue,saturation,v);
                saturation += 0.1;
            }
            valueShader = new LinearGradient(barLeft, 0, barRight, 0, valueColors, null, Shader.TileMode.CLAMP);
            valuePaint.setShader(valueShader);

            canvas.drawLine(barLeft, (barLeft + radius * v), barRight, (barLeft + radius * v), valuePaint);
        }
    }

    private static float colorToHue(int c) {
        float[] hsv = new float[3];
        Color.colorToHSV(c, hsv);
        return hsv[0];
    }

    /**
     * Called by the preset and hex-entry listeners. It re-derives hue so that later box touches
     * use the new color's hue, then redraws.
     */
    public void setColor(int c) {
        this.color = c;
        hue = colorToHue(c);
        colorPaint.setColor(c);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The ring radius is pulled in by half the stroke so the stroke's outer edge lands at
        // radius, which matches the d <= radius test in onTouchEvent.
        float f = radius - hueRingPaint.getStrokeWidth() * 0.5f;

        // Later drawing is relative to this centre. The touch code measures from (radius,
        // centerOffset), which have equal values.
        canvas.translate(radius, radius);
        canvas.drawOval(new RectF(-f, -f, f, f), hueRingPaint);
        drawValueBar(canvas);

        canvas.drawRoundRect(new RectF(barLeft, okTop, barRight, okBottom), 5, 5, colorPaint);

        // ok button text
        Paint okText = new Paint();
        okText.setColor(Color.WHITE);
        okText.setTextSize(20);
        okText.setAntiAlias(true);
        // The label is placed at fixed offsets (x -14, baseline 1.4r + 2) inside the OK box, in a
        // 20 px text size that does not scale with density.
        canvas.drawText("OK", -14, (float)(radius * 1.4) + 2, okText);

        // While a press that began on OK is in progress, a 5 px larger outline is drawn: fully
        // opaque while the finger is over the box, half transparent when it has been dragged off.
        if(pressed) {
            int color = colorPaint.getColor();
            colorPaint.setStyle(Paint.Style.STROKE);
            if(okHighlighted) {
                colorPaint.setAlpha(255);
            }else{
                colorPaint.setAlpha(128);
            }
            canvas.drawRoundRect(new RectF(barLeft - 5, okTop - 5, barRight + 5, okBottom + 5), 5, 5, colorPaint);
            colorPaint.setStyle(Paint.Style.FILL);
            // setColor puts back the saved color together with its alpha, which undoes the
            // setAlpha above.
            colorPaint.setColor(color);
        }
    }

    @Override
    protected void onMeasure(int wSpec, int hSpec) {
        // Ignores the measure specs and always asks for a box 2r wide, tall enough for the OK box
        // and its pressed outline below the ring.
        setMeasuredDimension(radius * 2, (int)(centerOffset + okBottom + 5 + colorPaint.getStrokeWidth()));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        boolean okSelected = false;
        boolean inHueRing = false;
        boolean inValueBox = false;

        // s and t are offsets from the ring centre; d is the distance from it.
        float s = event.getX() - radius;
        float t = event.getY() - centerOffset;
        float d = (float) Math.sqrt(s * s + t * t);

        // Inside the circle, the ring band wins over the box; the box is tested only inside the
        // inner edge. A point in the OK box lies at least 1.2r below the centre, so it can only
        // match when d > radius.
        if(d <= radius) {
            if(d > radius - strokeWidth){
                inHueRing = true;
            }else if(s >= barLeft && s < barRight && t >= barLeft && t < barRight) {
                inValueBox = true;
            }
        }else if(s >= barLeft && s < barRight && t >= okTop && t < okBottom) {
            okSelected = true;
        }

        switch(action)
        {
        // pressed records whether the gesture began on OK. While it is true, later moves only
        // toggle the highlight and never change the color.
        case MotionEvent.ACTION_DOWN: // falls through to ACTION_MOVE unless the OK button is hit
            pressed = okSelected;
            if(okSelected)
            {
                okHighlighted = true;
                invalidate();
                break;
            }

        case MotionEvent.ACTION_MOVE:
            if(pressed){
                if(okHighlighted != okSelected){
                    okHighlighted = okSelected;
                    invalidate();
                }
            }else if(inHueRing) {  // pick hue from ring
                // The angle is scaled to 0..1 turns, with negatives wrapped. Because y grows
                // downward, a touch straight below the centre gives atan2 = pi/2, so theta = 0.25.
                float theta = (float)Math.atan2(t, s) / 6.2831855f;
                if(theta < 0) {
                    theta++;
                }
                int[] arr = hueColors;
                int newColor;
                // After wrapping, theta is 0 only on the positive x axis, which gives the first
                // stop.
                if(theta <= 0) {
                    newColor = arr[0];
                }else if(theta >= 1){
                    newColor = arr[arr.length - 1];
                }else{
                    // For theta 0.25, p = 0.25 * 6 = 1.5, so i = 1 and p = 0.5. That mixes magenta
                    // and blue half-way, giving argb(255, 128, 0, 255).
                    float p = theta * (arr.length - 1);
                    int i = (int)p;
                    p -= i;

                    int c0 = arr[i];
                    int c1 = arr[i + 1];
                    int a = lerpColor(Color.alpha(c0), Color.alpha(c1), p);
                    int r = lerpColor(Color.red(c0), Color.red(c1), p);
                    int g = lerpColor(Color.green(c0), Color.green(c1), p);
                    int b = lerpColor(Color.blue(c0), Color.blue(c1), p);
                    newColor = Color.argb(a,r,g,b);
                }
                color = newColor;
                colorPaint.setColor(color);
                ColorPickerDialog.updateColor(color);
                // Hue is taken from the interpolated RGB rather than from the angle, so it matches
                // the color actually shown.
                hue = colorToHue(color);
                invalidate();
            }else if(inValueBox){
                // Saturation comes from x across the box and value from y down it. At density 1, a
                // touch at the centre (s 0, t 0) gives s = 50/100 = 0.5 and v = 50/100 = 0.5.
                color = hsvToColor(hue,((s-barLeft)/radius),((t-barLeft)/centerOffset));
                colorPaint.setColor(color);
                ColorPickerDialog.updateColor(color);
                invalidate();
            }
            break;

        // The listener fires only when the press began on OK and the finger lifts over it. Lifting
        // elsewhere ends the press with no pick.
        case MotionEvent.ACTION_UP:
            if(pressed)
            {
                if(okSelected)
                    listener.onColorChanged(colorPaint.getColor());
                pressed = false;
                invalidate();
            }
            break;

        default:
            break;
        }
        // Every event is consumed so the view keeps receiving the MOVE and UP events of the
        // gesture.
        return true;
    }

}
