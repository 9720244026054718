/*
 * Shows elapsed game time in a text view, driven by a repeating one-second Timer and by document
 * events. Start, pause, resume and stop events control the timer, and each tick adds one second
 * and rewrites the label. Pause hands the count to the document and Resume takes it back. The last
 * measured length is kept in m_duration for GetTimeDuration.
 */
package com.games.aLines;

import android.util.Log;
import android.widget.TextView;

import com.games.aLines.interfaces.ILinesDoc;
import com.games.aLines.utils.EventData;
import com.games.aLines.utils.IEventListener;
import com.games.aLines.utils.Timer;

public class TimerHelper implements IEventListener {
    private final TextView m_textView;
    private final Timer m_timer;
    private final ILinesDoc m_doc;
    /**
     * m_totalSeconds is the running count shown in the label; m_duration is the length recorded at
     * the last pause, resume or stop.
     */
    private long m_totalSeconds = 0;
    private long m_duration = 0;

    public TimerHelper(ILinesDoc doc, TextView view) {
        m_textView = view;
        m_timer = new Timer(1000 /**ms*/, new Runnable() {
            @Override
            public void run() {
                UpdateTimerString();
            }

        });
        m_doc = doc;
        if (doc != null) {
            doc.AddEventListener(this);
        }
    }

    @Override
    public void OnEventHandler(EventData ev) {
        Log.i(getClass().getCanonicalName(), "OnEventHandler");
        EventData.EventID id = ev.GetEventId();
        Log.i("EventId", id.toString());
        switch (id) {
            case EventPause:
                Pause();
                break;

            case EventResume:
                Resume();
                break;

            case EventStartGame:
                Start();
                break;

            case EventStopGame:
                Stop();
                break;
        }
    }

    public long GetTimeDuration() {
        return m_duration;
    }

    /**
     * Saves the elapsed seconds to the document so Resume can restore them, for example after the
     * activity is recreated. A stopped game keeps its length for GetTimeDuration.
     */
    private void Pause() {
        m_doc.PutTimeForSaving(m_totalSeconds);
        if (m_timer.IsTicking()) {
            m_duration = m_totalSeconds;
            m_timer.stop();
        }
    }

    private void Resume() {
        // The saved value replaces the local count, so the elapsed time survives this helper being
        // rebuilt. The guard below stops a second start from being sent to a running timer.
        m_duration = m_totalSeconds = m_doc.GetSavedTime();
        // Start timer after resume activity
        if (!m_timer.IsTicking())
            m_timer.start();
    }

    /**
     * Does not reset the count; only Stop sets it back to 0.
     */
    private void Start() {
        if (!m_timer.IsTicking()) {
            m_timer.start();
        }
    }

    /**
     * Records the finished length before clearing the count, so GetTimeDuration still reports it
     * after the game ends.
     */
    private void Stop() {
        m_timer.stop();
        m_duration = m_totalSeconds;
        m_totalSeconds = 0;
    }

    private void UpdateTimerString() {
        m_totalSeconds++;
        String time = GetDurationString(m_totalSeconds);
        m_textView.setText(time);
    }

    private String GetDurationString(long totalSeconds) {
        // For example, 3725 seconds give 1 hour, 2 minutes and 5 seconds, shown as 01 : 02 : 05.
        // Hours are not wrapped at 24.
        long hours = totalSeconds / 3600;
        long minutes = (totalSeconds % 3600) / 60;
        long seconds = totalSeconds % 60;
        return TwoDigitString(hours) + " : " + TwoDigitString(minutes) + " : " + TwoDigitString(seconds);
    }

    private String TwoDigitString(long number) {

        if (number == 0) {
            return "00";
        }

        // Single digits get a leading zero. Values of 100 or more, which only hours can reach,
        // print all their digits.
        if (number / 10 == 0) {
            return "0" + number;
        }

        return String.valueOf(number);
    }
}
