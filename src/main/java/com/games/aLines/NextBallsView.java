/*
 * Draws a strip previewing the document's new balls: a background rectangle in the configured
 * color, then NEW_BALLS ball images in one row. Ball size is recalculated from the view width at
 * construction and on every size change. Ball colors are read from the document at each draw, so
 * no balls appear until SetDocument has been called. The view registers itself as a document
 * listener and fades back in whenever the document reports a new set of balls.
 */
package com.games.aLines;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.games.aLines.interfaces.ILinesDoc;
import com.games.aLines.utils.EventData;
import com.games.aLines.utils.IEventListener;

public class NextBallsView extends View implements IEventListener {
    private Ball m_ball = new Ball();
    private Paint m_backgroundPaint = new Paint();
    private Paint m_ballsPaint = new Paint();
    private ILinesDoc m_doc = null;
    private int m_backgroundColor;

    public NextBallsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Resources res = context.getResources();
        m_backgroundColor = res.getColor(R.color.i_bottom_line);
        InitDrawValues();
    }

    private void InitDrawValues() {
        // Each ball gets an equal share of the width minus 10 pixels, with a floor of 10. During
        // construction the width is still 0, so the floor applies until onSizeChanged runs. For
        // example, a 300-pixel width with three new balls gives 300 / 3 - 10 = 90.
        int size = getWidth() / LinesDoc.NEW_BALLS - 10;
        if(size < 10)
            size = 10;
        m_ball.SetSize(size);
        m_backgroundPaint.setAntiAlias(true);
        m_backgroundPaint.setColor(m_backgroundColor);
        m_ballsPaint.setAntiAlias(true);
    }

    public void SetDocument(ILinesDoc ld) {
        m_doc = ld;
        m_doc.AddEventListener(this);
        invalidate();
    }

    @Override
    protected  void onSizeChanged (int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        InitDrawValues();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        DrawBackground(canvas);
        if (!isInEditMode()) {  // This condition prevents crash in design mode
            DrawBalls(canvas);
        }
    }

    private Rect GetBackgroundRect() {
        int w = getWidth();
        int h = getHeight();
        return (new Rect(0, 0, w, h));
    }

    private void DrawBackground(Canvas canvas) {
        Rect rc = GetBackgroundRect();
        canvas.drawRect(rc, m_backgroundPaint);
    }

    private void DrawBalls(Canvas canvas) {
        if (m_doc != null) {
            LinesDoc.COLORS[] nbs = m_doc.GetNewBalls();
            Rect rc = GetBackgroundRect();
            int size = m_ball.GetSize();
            int top = rc.top + 1;
            int bottom = rc.bottom - 1;
            int left = rc.left + 2;
            int right = left + size;
            int add = 2;
            // The left terms cancel, so this is the row width including the 2-pixel gaps. With
            // size 90 and three balls it is 276, which leaves 24 pixels spare and a 12-pixel
            // shift; the shift is capped at half a ball.
            int wallSize = (left + (size + add) * LinesDoc.NEW_BALLS) - left;
            // Start draw from center
            int disLeft = getWidth() - wallSize;
            int delta = disLeft / 2;
            if (delta > size / 2) delta = size / 2;
            left += delta;
            right += delta;
            for (int i = 0; i < LinesDoc.NEW_BALLS; i++) {
                Rect rcBall = new Rect(left, top, right, bottom);
                m_ball.Draw(canvas, m_ballsPaint, rcBall, nbs[i]);
                left += size + add;
                right += size + add;
            }
        }
    }

    @Override
    public void OnEventHandler(EventData ev) {
        if (ev.GetEventId() == EventData.EventID.EventNewBalls) {
            // Alpha restarts at 0 and rises to 1, so each new set fades in while invalidate
            // redraws the strip with the new colors.
            ObjectAnimator animation = ObjectAnimator.ofFloat(this, View.ALPHA, 0f, 1f);
            animation.start();
            invalidate();
        }
    }
}
