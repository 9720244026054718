/*
 * Shows the points gained from a cut of balls as a short animated label. When the document reports
 * a cut and the ANIM_DELTA_SCORE setting is on, it stores the cut's position, score delta and
 * color, then starts a 20 ms timer. Each tick asks the view to repaint and advances m_step until
 * the step passes TotalSteps. The view reads position, tick, text, height and color through the
 * getters while IsVisible is true, and a pause event resets and stops the animation.
 */
package com.games.aLines.animation_elements;

import com.games.aLines.LinesDoc;
import com.games.aLines.ScreenView;
import com.games.aLines.Settings;
import com.games.aLines.interfaces.ILinesDoc;
import com.games.aLines.utils.Converters;
import com.games.aLines.utils.EventData;
import com.games.aLines.utils.EventSource;
import com.games.aLines.utils.IEventListener;
import com.games.aLines.utils.Position;
import com.games.aLines.utils.Timer;

public class CutScoreAnimation extends EventSource implements IEventListener {

	///////////////////////////
	private final int     			m_textHeight = 60;
	private final Timer   			m_timer;
	public 	 final int   			TotalSteps = 20;
	private 		  int   			m_step;
	private final ScreenView 		m_view;
	private 		  Position		m_position;
	private 		  int   			m_score;
	private 		  LinesDoc.COLORS m_color;

	///////////////////////////
	public CutScoreAnimation(ScreenView view, ILinesDoc doc) {
		m_view = view;
		m_timer = new Timer(20, new Runnable() {public void run() { ShowAnimation(); }});

		if (doc != null) {
			doc.AddEventListener(this);
		}
	}

	///////////////////////////
	private void ShowAnimation() {
		// m_step runs from 0 to 21 over 22 ticks of 20 ms, about 440 ms; the last tick resets it
		// to 0 and stops the timer before repainting, so that repaint already sees the timer
		// stopped.
		if (m_step > TotalSteps) {
			m_step = 0;
			m_timer.stop();
			m_view.Repaint();
		} else {
			m_view.Repaint();
			m_step++;
		}
	}

	///////////////////////////
	private void Clear() {
		m_step = 0;
		m_timer.stop();
	}

	///////////////////////////
	public	void OnEventHandler(EventData data) {
		EventData.EventID	id = data.GetEventId();
		switch(id) {
		case EventBallsCutted:	OnBallsCutted(data);	break;
		case EventPause:		Clear();				break;
		default:
			break;
		}
	}

	///////////////////////////
	public boolean IsVisible() {
		return m_timer.IsTicking();
	}

	///////////////////////////
	public Position GetPosition() {
		// Null until the first cut event has been handled, as is GetColor.
		return m_position;
	}

	///////////////////////////
	public int GetTickValue() {
		return m_step;
	}

	///////////////////////////
	public String GetData() {
		// For example, a delta of 12 gives "+12".
		return "+" + Integer.toString(m_score);
	}

	///////////////////////////
	public int GetTextHeight() {
		return Converters.DpToPixels(m_view, m_textHeight);
	}

	///////////////////////////
	public LinesDoc.COLORS GetColor() {
		return m_color;
	}

	///////////////////////////
	private void OnBallsCutted(EventData data) {
		// With the setting off, nothing is stored and the timer stays stopped.
		if (Settings.Instance().Get(Settings.BoolValue.ANIM_DELTA_SCORE)) {
			// A newer cut restarts a running animation from step 0.
			Clear();
			// The payload of a cut event must be an EventBallsCutData, otherwise the cast throws.
			LinesDoc.EventBallsCutData moveData = (LinesDoc.EventBallsCutData) data.GetData();
			m_position = moveData.GetPosition();
			m_score    = moveData.GetDeltaScore();
			m_color    = moveData.GetColor();
			m_timer.start();
		}
	}
}
