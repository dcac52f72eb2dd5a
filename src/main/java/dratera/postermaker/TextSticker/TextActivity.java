/*
 * Measures the typed text with a black anti-aliased Paint of 48 scaled pixels per density unit and
 * draws it into a bitmap sized to the text's ink bounds, so the editor gets no empty margins.
 */
package dratera.postermaker.TextSticker;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import dratera.postermaker.R;

/**
 * Text maker: Done draws the typed text onto a transparent bitmap just big enough for it, leaves it
 * in finalBitmapText and returns RESULT_OK.
 */
public class TextActivity extends AppCompatActivity {

    public static Bitmap finalBitmapText;
    private EditText et_text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text);
        et_text = findViewById(R.id.et_text);
        findViewById(R.id.done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onDone();
            }
        });
    }

    private void onDone() {
        String text = et_text.getText().toString();
        // Blank text has no size to draw into.
        if (text.trim().isEmpty()) {
            Toast.makeText(this, getString(R.string.enter_some_text), Toast.LENGTH_LONG).show();
            return;
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        // scaledDensity makes the size follow the user's font-size setting, as sp units do.
        paint.setTextSize(48 * getResources().getDisplayMetrics().scaledDensity);
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        finalBitmapText = Bitmap.createBitmap(bounds.width(), bounds.height(), Bitmap.Config.ARGB_8888);
        // getTextBounds is relative to the baseline origin, so top is negative; shifting by it
        // puts the box at 0,0. Example: left 2 and top -35 draw at x -2 with the baseline at y 35.
        new Canvas(finalBitmapText).drawText(text, -bounds.left, -bounds.top, paint);
        setResult(RESULT_OK);
        finish();
    }
}
