/*
 * Draws 27 letters top to bottom in equal cells, with the selected one in red. A touch's height is
 * turned into a letter index, which is reported to the listener. setSelectedIndex moves the
 * highlight without any callback.
 */
package cn.com.dorralin.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A bar of CityListActivity's alphabet; a letter's index is its AlphabetIndexer section.
 */
public class LetterView extends View {

    private static final String LETTERS = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";

    public interface OnLetterChangeListener {
        void onLetterChange(int selectedIndex);
    }

    private OnLetterChangeListener listener;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int selectedIndex = 0;

    public LetterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnLetterChangeListener(OnLetterChangeListener listener) {
        this.listener = listener;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = (float) getHeight() / LETTERS.length();
        // Text is 80% of a cell, drawn with its baseline 0.8 cell down, so letters stay inside
        // their cells.
        paint.setTextSize(cell * 0.8f);
        for (int i = 0; i < LETTERS.length(); i++) {
            paint.setColor(i == selectedIndex ? Color.RED : Color.DKGRAY);
            canvas.drawText(LETTERS.substring(i, i + 1), getWidth() / 2f, cell * (i + 0.8f), paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // On a 270-pixel bar, y=75 gives 75*27/270 = 7, the G cell. The clamp keeps touches above
        // or below the bar on # or Z.
        int index = (int) (event.getY() * LETTERS.length() / getHeight());
        index = Math.max(0, Math.min(LETTERS.length() - 1, index));
        // A move within the same cell does nothing, but a fresh ACTION_DOWN reports even the
        // current letter. With no listener the highlight does not move either.
        if ((index != selectedIndex || event.getAction() == MotionEvent.ACTION_DOWN) && listener != null) {
            setSelectedIndex(index);
            listener.onLetterChange(index);
        }
        return true;
    }
}
