/*
 * Stand-in for the outside MaterialLockView library, which no registry here serves. Written from
 * its callers in this app: a 3x3 grid of dots; a finger drag over the dots makes the pattern, and
 * on finger up the cells and their numbers (1 to 9, row by row, joined) go to the listener.
 */
package com.amnix.materiallockview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class MaterialLockView extends View {

    public static class Cell {
        final int row;
        final int column;

        Cell(int row, int column) {
            this.row = row;
            this.column = column;
        }
    }

    public enum DisplayMode { Correct, Wrong }

    public static class OnPatternListener {
        public void onPatternDetected(List<Cell> pattern, String SimplePattern) {
        }
    }

    private final List<Cell> pattern = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnPatternListener listener;
    /** Null while a pattern is being drawn. */
    private DisplayMode mode;

    public MaterialLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeWidth(12);
    }

    public void setOnPatternListener(OnPatternListener listener) {
        this.listener = listener;
    }

    public void setDisplayMode(DisplayMode mode) {
        this.mode = mode;
        invalidate();
    }

    public void clearPattern() {
        pattern.clear();
        mode = null;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                clearPattern();
                // fall through: the touched dot starts the pattern
            case MotionEvent.ACTION_MOVE:
                addCellAt(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_UP:
                if (!pattern.isEmpty() && listener != null) {
                    StringBuilder simplePattern = new StringBuilder();
                    for (Cell cell : pattern) {
                        simplePattern.append(cell.row * 3 + cell.column + 1);
                    }
                    listener.onPatternDetected(new ArrayList<>(pattern), simplePattern.toString());
                }
                break;
            default:
                return false;
        }
        invalidate();
        return true;
    }

    private void addCellAt(float x, float y) {
        float cellWidth = getWidth() / 3f, cellHeight = getHeight() / 3f;
        int column = (int) (x / cellWidth), row = (int) (y / cellHeight);
        if (row < 0 || row > 2 || column < 0 || column > 2 || isDrawn(row, column)
                || Math.hypot(x - centreX(column), y - centreY(row)) > radius() * 3) {
            return;
        }
        pattern.add(new Cell(row, column));
    }

    private boolean isDrawn(int row, int column) {
        for (Cell cell : pattern) {
            if (cell.row == row && cell.column == column) {
                return true;
            }
        }
        return false;
    }

    private float centreX(int column) {
        return getWidth() * (2 * column + 1) / 6f;
    }

    private float centreY(int row) {
        return getHeight() * (2 * row + 1) / 6f;
    }

    private float radius() {
        return Math.min(getWidth(), getHeight()) / 24f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int colour = mode == DisplayMode.Wrong ? Color.RED
                : mode == DisplayMode.Correct ? Color.rgb(0, 160, 0) : Color.rgb(33, 150, 243);
        paint.setColor(colour);
        for (int i = 1; i < pattern.size(); i++) {
            Cell from = pattern.get(i - 1), to = pattern.get(i);
            canvas.drawLine(centreX(from.column), centreY(from.row), centreX(to.column), centreY(to.row), paint);
        }
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 3; column++) {
                boolean drawn = isDrawn(row, column);
                paint.setColor(drawn ? colour : Color.GRAY);
                canvas.drawCircle(centreX(column), centreY(row), drawn ? radius() * 1.5f : radius(), paint);
            }
        }
    }
}
