/*
 * Animates a blinking cursor on one board cell: a 100 ms timer repeatedly calls FlashCursor, which
 * passes the view the current position and a tick that swings between -5 and +5. SetCursor places
 * the cursor and restarts the timer, while Clear stops the timer and resets the position. Pause
 * and resume events from the document stop or restart the timer; a resume only restarts it while a
 * cell is set.
 */
package com.games.aLines.animation_elements;

import com.games.aLines.interfaces.IFlashCursor;
import com.games.aLines.interfaces.ILinesDoc;
import com.games.aLines.utils.EventData;
import com.games.aLines.utils.EventSource;
import com.games.aLines.utils.IEventListener;
import com.games.aLines.utils.Position;
import com.games.aLines.utils.Timer;

public class CursorBall extends EventSource implements IEventListener {

	///////////////////////////
	// members:
	private final	Timer			m_timer;
	private final	Position		m_pos	= new Position();
	private final	IFlashCursor	m_view;
	private			int				m_flash = 0;	// Animation tick: from +5 to -5
	/**
	 * Direction m_flash moves on each tick; it flips when m_flash reaches either end of the range.
	 */
	private			int				m_step = -1;

	///////////////////////////
	public CursorBall(final IFlashCursor view, final ILinesDoc doc) {
		m_view	= view;
		m_timer	= new Timer(100, new Runnable() {
								public void run() { FlashCursor(); }
							}
		);

		if (doc != null) {
			doc.AddEventListener(this);
		}
		// Starts with no cursor and the timer stopped, so nothing blinks until SetCursor is
		// called.
		Clear();
	}

	///////////////////////////
	public void Clear() {
		m_timer.stop();
		m_pos.x	= -1;
		m_pos.y	= -1;
	}

	///////////////////////////
	public boolean IsClear() {
		return !m_pos.IsValid();
	}

	///////////////////////////
	public void SetCursor(int x, int y) {
		m_pos.x	= x;
		m_pos.y	= y;
		// Stopping and then starting restarts the timer even if it is already running; m_flash is
		// not reset, so the blink phase carries over to the new cell.
		m_timer.stop();
		m_timer.start();
	}

	///////////////////////////
	public void SetCursor(Position pos) {
		SetCursor(pos.x, pos.y);
	}

	///////////////////////////
	public Position		GetPosition() { return m_pos; }

	///////////////////////////
	private void FlashCursor() {
		if (m_pos.IsValid()) {
			if (m_view != null) {
				// The tick is sent before stepping, so from the initial 0 the view sees 0, -1 …
				// -5, -4 … +5, +4 and so on; with a null view the timer still runs but nothing
				// changes.
				m_view.FlashPosition(m_pos, m_flash);
				m_flash += m_step;
				if (m_flash == +5) {
					m_step = -1;
				} else if (m_flash == -5) {
					m_step = 1;
				}
			}
		}
	}

	///////////////////////////
	public	void OnEventHandler(EventData data) {
		EventData.EventID	id = data.GetEventId();
		switch(id) {
		case EventPause:		Pause();		break;
		case EventResume:		Resume();		break;
		default:
			break;
		}
	}

	///////////////////////////
	private void Pause() {
		m_timer.stop();
	}

	///////////////////////////
	private void Resume() {
		// A cursor cleared while paused stays stopped on resume.
		if (m_pos.IsValid()) {
			m_timer.start();
		}
	}

}
