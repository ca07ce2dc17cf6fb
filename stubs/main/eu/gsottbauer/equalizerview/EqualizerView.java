/*
 * Stand-in for the equalizer bars view (not served): a plain view that draws three bars while
 * running; animateBars() starts them, stopBars() stops them.
 */
package eu.gsottbauer.equalizerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class EqualizerView extends View {
    private final Paint paint = new Paint();
    private boolean running;

    public EqualizerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.rgb(0xFF, 0x57, 0x22));
    }

    public void animateBars() {
        running = true;
        invalidate();
    }

    public void stopBars() {
        running = false;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!running) return;
        float w = getWidth() / 5f;
        for (int i = 0; i < 3; i++) {
            float top = getHeight() * (i == 1 ? 0.2f : 0.5f);
            canvas.drawRect(w * (2 * i), top, w * (2 * i + 1), getHeight(), paint);
        }
    }
}
