/*
 * Keeps a score label in step with the document and summarizes stored results. The constructor
 * shows the current score and registers for events. Each score-update event reformats the label
 * and replays a horizontal grow animation. GetScoreRange does not touch the label; it scans a
 * result list once for its lowest and highest scores.
 */
package com.games.aLines;

import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.TextView;

import com.games.aLines.interfaces.ILinesDoc;
import com.games.aLines.score.ResultData;
import com.games.aLines.score.ResultItem;
import com.games.aLines.utils.EventData;
import com.games.aLines.utils.IEventListener;

import java.util.Locale;

public class ScoreHelper implements IEventListener {

    private ILinesDoc m_doc;
    private TextView m_viewScore;

    public ScoreHelper(LinesDoc ld, TextView textView) {
        m_doc = ld;
        m_viewScore = textView;
        if(m_doc != null) {
            SetScore(m_doc.GetScore());
            m_doc.AddEventListener(this);
        }
    }

    @Override
    public void OnEventHandler(EventData ev) {
        if(ev.GetEventId() == EventData.EventID.EventUpdateScore) {
            SetScore(m_doc.GetScore());
        }
    }

    public void SetScore(int score) {

        // Uses the device locale's grouping separator, so 12345 shows as 12,345 under an English
        // locale.
        String s = String.format(Locale.getDefault(), "%,d", score);
        m_viewScore.setText(s);
        ObjectAnimator animation = ObjectAnimator.ofFloat(m_viewScore, View.SCALE_X, 0f, 1f);
        animation.start();

    }

    public static class Range {
        public int Min;
        public int Max;
        public int TotalRecords;
    }

    public static Range GetScoreRange(ResultData results)
    {
        Range range = new Range();
        // Starting each bound at the opposite extreme lets the first score set both of them. An
        // empty list leaves Max at Integer.MIN_VALUE, Min at Integer.MAX_VALUE and TotalRecords at
        // 0. Scores 5, 20 and 12 give Min 5, Max 20 and TotalRecords 3.
        range.Max = Integer.MIN_VALUE;
        range.Min = Integer.MAX_VALUE;
        range.TotalRecords = results.GetScoreList().size();
        for(ResultItem it : results.GetScoreList()) {
            int score = it.GetScore();
            if(score > range.Max)
                range.Max = score;
            if(score < range.Min)
                range.Min = score;
        }
        return range;
    }
}
