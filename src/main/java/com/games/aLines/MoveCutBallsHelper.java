/*
 * Animates removed balls falling off the board: callers Push each ball's rectangle and colour,
 * then Start a timer whose ticks only ask the view to repaint, while OnDraw moves and draws the
 * balls. Each OnDraw moves every ball down by a step that grows with the iteration count, so the
 * fall speeds up. A ball past the bottom of the clip area is marked unavailable; when none remain
 * available the timer stops and one last repaint clears them. A pause event also stops the timer.
 */
package com.games.aLines;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;

import com.games.aLines.utils.EventData;
import com.games.aLines.utils.IEventListener;
import com.games.aLines.utils.Timer;

import java.util.ArrayList;
import java.util.List;

public class MoveCutBallsHelper implements IEventListener {

    private ScreenView m_View;
    private List<MoveCatBall> m_balls;
    private Timer m_timer;

    public MoveCutBallsHelper(ScreenView view){
        m_View = view;
        m_balls = new ArrayList<MoveCatBall>();
        int delay = Settings.Instance().Get(Settings.IntValue.DELAY_SPEED);
        m_timer = new Timer(delay);
        m_onTickHandler = new Runnable() {
            @Override
            public void run() {
                m_View.Repaint();
            }
        };
    }

    /**
     * Push only appends, so balls from an earlier batch stay in the list until cleared here.
     */
    public void ClearPositions(){
        m_balls.clear();
    }

    public void Push(Rect rc, LinesDoc.COLORS color){
        m_balls.add(new MoveCatBall(rc, color));
    }

    /**
     * The vertical step is multiplied by the iteration count, and the horizontal step of 0 keeps
     * balls in their columns.
     */
    private final int stepDy = 8;
    private final int stepDx = 0;
    private int m_Iteration = 1;

    public void OnDraw(Canvas canvas, Paint paint){ // Canvas - may be null
        // While the timer is idle nothing is drawn, so after Stop the balls vanish on the next
        // repaint.
        if (m_timer.IsTicking() == false)
            return;

        if (canvas == null)
            return;

        Rect view_rc = canvas.getClipBounds();

        for (MoveCatBall ball : m_balls) {
            // Offsets add up: draws 1, 2 and 3 move a ball 8, 16 and 24 pixels, 48 in total.
            ball.OffsetRect(stepDx, m_Iteration * stepDy);

            // A ball that has fallen past the clip bottom, or has zero width, is no longer drawn;
            // it stays in the list and keeps being offset.
            if (ball.GetRect().top < view_rc.bottom && ball.GetRect().width() > 0) {
                ball.Draw(canvas, paint);
            } else {
                ball.SetIsAvailable(false);
            }
        }

        m_Iteration++;

        boolean isFinish = true;

        // The run ends only when every ball is unavailable; an empty list ends it on the first
        // draw.
        for (MoveCatBall ball : m_balls) {
            if (ball.IsAvailable() == true)
                isFinish = false;
        }

        if (isFinish) {
            Stop();
            // One more repaint with the timer stopped draws a frame without the balls.
            m_View.Repaint();
        }
    }

    @Override
    public void OnEventHandler(EventData eventData) {
        EventData.EventID id = eventData.GetEventId();
        switch (id) {
            case EventPause:
                Stop();
                break;
        }
    }

    private Runnable m_onTickHandler;

    public void Start() {
        if (m_timer.IsTicking() == false){
            // A new run resets the speed-up and ticks at half the speed setting, for example 20
            // for a setting of 40.
            m_Iteration = 1;
            int delay = Settings.Instance().Get(Settings.IntValue.DELAY_SPEED) / 2;
            m_timer.start(delay, m_onTickHandler);
        }
    }

    public void Stop(){
        m_timer.stop();
    }

    private class MoveCatBall extends Ball {
        private boolean m_isAvailable = true;
        private Rect m_Rect;
        private LinesDoc.COLORS m_Color;


        public MoveCatBall(Rect rc, LinesDoc.COLORS color) {
            // The rectangle is stored, not copied, so OffsetRect also moves the Rect object the
            // caller pushed.
            m_Rect = rc;
            m_Color = color;
        }

        public void SetIsAvailable(boolean isAvailable){
            m_isAvailable = isAvailable;
        }

        public boolean IsAvailable(){
            return m_isAvailable;
        }

        public void OffsetRect(int x, int y){
            m_Rect.top += y;
            m_Rect.left += x;
            m_Rect.bottom += y;
            m_Rect.right += x;
        }

        public Rect GetRect(){
            return m_Rect;
        }

        public void Draw(Canvas canvas, Paint paint){
            super.Draw(canvas, paint, m_Rect, m_Color);
        }

        public Point CalculatePosition(int dt, float V0, float V1, float theta, float g) {
            Point pos = new Point();
            pos.x = (int) (V0 * dt * (float) Math.cos(theta));
            pos.y = (int) (V1 * dt * (float) Math.cos(theta) - g * (dt * dt) / 2.0F);
            return pos;
        }
    }
}
