package dratera.postermaker.Demotextsticker;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import dratera.postermaker.MyTouch.MultiTouchListener;
import dratera.postermaker.R;

/**
 * A sticker: the subclass's main view inside a border, with a delete handle on its corner. The
 * border and the handle are its control items; they hide and show together. A touch first tells
 * OnTouchSticker, then moves, scales and turns the sticker; a tap reaches its click listener.
 */
public abstract class DemoStickerView extends FrameLayout {

    public interface OnTouchSticker {
        void onTouchedSticker();
    }

    private final View iv_border;
    private final TextView iv_delete;

    public DemoStickerView(Context context, final OnTouchSticker onTouchSticker) {
        super(context);
        int handle = (int) (24 * getResources().getDisplayMetrics().density);
        setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        LayoutParams mainParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        mainParams.setMargins(handle, handle, handle, handle);
        addView(getMainView(), mainParams);

        // An empty ImageView measures nothing, so the border leaves the sticker's size to the main
        // view; onMeasure then fits it to the sticker.
        iv_border = new ImageView(context);
        GradientDrawable border = new GradientDrawable();
        border.setStroke(handle / 8, Color.DKGRAY);
        iv_border.setBackground(border);
        LayoutParams borderParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        borderParams.setMargins(handle / 2, handle / 2, handle / 2, handle / 2);
        addView(iv_border, borderParams);

        iv_delete = new TextView(context);
        iv_delete.setText("X");
        iv_delete.setGravity(Gravity.CENTER);
        iv_delete.setTextColor(Color.WHITE);
        iv_delete.setBackgroundResource(R.color.delete);
        iv_delete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                ((ViewGroup) getParent()).removeView(DemoStickerView.this);
            }
        });
        addView(iv_delete, new LayoutParams(handle, handle));

        final MultiTouchListener multiTouchListener = new MultiTouchListener();
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN && onTouchSticker != null) {
                    onTouchSticker.onTouchedSticker();
                }
                return multiTouchListener.onTouch(view, event);
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        LayoutParams params = (LayoutParams) iv_border.getLayoutParams();
        iv_border.measure(
                MeasureSpec.makeMeasureSpec(getMeasuredWidth() - params.leftMargin - params.rightMargin, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(getMeasuredHeight() - params.topMargin - params.bottomMargin, MeasureSpec.EXACTLY));
    }

    /**
     * Called once, from this class's constructor, before the subclass's own fields are set.
     */
    protected abstract View getMainView();

    public void setControlItemsHidden(boolean isHidden) {
        int visibility = isHidden ? INVISIBLE : VISIBLE;
        iv_border.setVisibility(visibility);
        iv_delete.setVisibility(visibility);
    }
}
