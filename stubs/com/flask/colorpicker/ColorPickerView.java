// Stand-in for the colour picker library (not served here): shows `density` colours spaced evenly
// round the colour wheel; a touch selects the nearest one and tells the listener.
package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

public class ColorPickerView extends View {

    public enum WHEEL_TYPE {
        FLOWER
    }

    private final Integer[] colors;
    private final OnColorSelectedListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int selectedColor;
    private int selectedIndex = -1;

    public ColorPickerView(Context context, int density, int initialColor, OnColorSelectedListener listener) {
        super(context);
        colors = new Integer[density];
        for (int i = 0; i < density; i++) {
            colors[i] = Color.HSVToColor(new float[]{360f * i / density, 1f, 1f});
        }
        selectedColor = initialColor;
        this.listener = listener;
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    public Integer[] getAllColors() {
        return colors;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // One ring of fully saturated, full-brightness colours is drawn, unlike the library's
        // flower wheel, which also varies saturation from a white centre outward.
        float half = Math.min(getWidth(), getHeight()) / 2f;
        for (int i = 0; i < colors.length; i++) {
            double angle = 2 * Math.PI * i / colors.length;
            float x = getWidth() / 2f + (float) Math.cos(angle) * half * 0.7f;
            float y = getHeight() / 2f + (float) Math.sin(angle) * half * 0.7f;
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(colors[i]);
            canvas.drawCircle(x, y, half * 0.15f, paint);
            if (i == selectedIndex) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(half * 0.04f);
                paint.setColor(Color.BLACK);
                canvas.drawCircle(x, y, half * 0.2f, paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            double angle = Math.atan2(event.getY() - getHeight() / 2f, event.getX() - getWidth() / 2f);
            selectedIndex = (int) Math.round(angle / (2 * Math.PI) * colors.length + colors.length) % colors.length;
            selectedColor = colors[selectedIndex];
            invalidate();
            if (listener != null) {
                listener.onColorSelected(selectedColor);
            }
        }
        return true;
    }
}
