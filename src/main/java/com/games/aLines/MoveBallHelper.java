/*
 * Plays a queued ball path on a view: callers Put steps and call Start, and each timer tick hands
 * the next step to the view's MoveBall. Once the queue is empty each tick calls WayIsCompleted
 * instead. Document pause and resume events stop and restart the timer, but resume restarts it
 * only while the helper is started.
 */
package com.games.aLines;

import com.games.aLines.interfaces.ILinesDoc;
import com.games.aLines.interfaces.IMoveBallView;
import com.games.aLines.utils.EventData;
import com.games.aLines.utils.IEventListener;
import com.games.aLines.utils.Timer;

import java.util.LinkedList;
import java.util.Queue;

class MoveBallHelper implements IEventListener {

    private boolean m_isRunning = false;
    private Timer m_timer;
    private Queue<MoveBallData> m_q = new LinkedList<>();
    private IMoveBallView m_view;

    MoveBallHelper(ILinesDoc doc, IMoveBallView view) {
        int elapsedTime = Settings.Instance().Get(Settings.IntValue.DELAY_SPEED);
        m_timer = new Timer(elapsedTime);
        m_view = view;
        if (doc != null)
            doc.AddEventListener(this);
    }

/*IEventListener ================================================================================*/
    @Override
    public void OnEventHandler(EventData eventData) {
        EventData.EventID id = eventData.GetEventId();
        switch (id) {
            case EventResume:
                Resume();
                break;

            case EventPause:
                Pause();
                break;
        }
    }

    private void Pause() {
        m_timer.stop();
    }

    private void Resume() {
        // Requires a started helper and an idle timer, so a resume after Stop does nothing and a
        // resume while ticking does not start a second run.
        if (m_timer.IsTicking() == false && m_isRunning) {
            // The delay is read again here so a changed speed setting takes effect on the next
            // start.
            int delay = Settings.Instance().Get(Settings.IntValue.DELAY_SPEED);
            m_timer.start(delay, m_onTickHandler);
        }
    }

    private Runnable m_onTickHandler = new Runnable() {
        @Override
        public void run() {
            UpdateMoveBall();
        }
    };

    private void UpdateMoveBall() {
        if (m_q.isEmpty() == false) {
            MoveBallData ballData = m_q.poll();
            m_view.MoveBall(ballData);
        } else {
            // The helper does not stop its own timer, so this is called on each tick until Stop.
            m_view.WayIsCompleted();
        }
    }

    void Put(MoveBallData ballData) {
        m_q.add(ballData);
    }

    void Start() {
        m_isRunning = true;
        Resume();
    }

    void Stop() {
        m_isRunning = false;
        Pause();
    }
}
