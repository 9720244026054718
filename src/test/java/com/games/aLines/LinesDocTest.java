/*
 * Tests LinesDoc on its own, without an activity. It covers path finding, walked step by step as
 * the view would walk it, the score for a cut, and a save-then-load round trip through
 * SharedPreferences. SetUp records every event id the document sends, so tests can check which
 * events fired.
 */
package com.games.aLines;

import static com.games.aLines.LinesDoc.COLORS.BLUE;
import static com.games.aLines.LinesDoc.COLORS.EMPTY;
import static com.games.aLines.LinesDoc.COLORS.RED;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import com.games.aLines.utils.EventData;
import com.games.aLines.utils.Position;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LinesDocTest {
	private LinesDoc m_doc;
	private final List<EventData.EventID> m_events = new ArrayList<>();

	@Before
	public void SetUp() throws Exception {
		GameHost.ResetSettings();
		m_doc = new LinesDoc();
		m_doc.AddEventListener(e -> m_events.add(e.GetEventId()));
	}

	private void Put(LinesDoc.COLORS color, int... xy) {
		for (int i = 0; i < xy.length; i += 2)
			m_doc.SetCell(new Position(xy[i], xy[i + 1]), color);
	}

	/** Walks the found path as the view does; returns the number of steps. */
	private int Walk(int x1, int y1, int x2, int y2) {
		// Each step must move exactly one cell horizontally or vertically onto an empty cell. The
		// 100-step cap stops a path that never reaches the target.
		Position pos = new Position(x1, y1);
		int steps = 0;
		while (!Position.IsEqual(pos, new Position(x2, y2)) && steps < 100) {
			Position next = m_doc.StepBallWay(pos);
			assertEquals(1, Math.abs(next.x - pos.x) + Math.abs(next.y - pos.y));
			assertEquals(EMPTY, m_doc.GetCell(next));
			pos = next;
			steps++;
		}
		return steps;
	}

	@Test
	public void PathIsFoundAroundAWallAndWalkedToTheTarget() {
		// The blue wall leaves only (4,8) open. The path is 12 steps to it plus 12 on to (8,0), so
		// 24.
		Put(BLUE, 4, 0, 4, 1, 4, 2, 4, 3, 4, 4, 4, 5, 4, 6, 4, 7);
		Put(RED, 0, 0);
		m_doc.MoveBall(new Position(0, 0), new Position(8, 0));
		assertTrue(m_events.contains(EventData.EventID.EventWayIsFound));
		assertEquals(24, Walk(0, 0, 8, 0));
	}

	@Test
	public void PathNextToTheTargetIsOneStep() {
		Put(RED, 3, 3);
		m_doc.MoveBall(new Position(3, 3), new Position(3, 4));
		assertTrue(m_events.contains(EventData.EventID.EventWayIsFound));
		assertEquals(1, Walk(3, 3, 3, 4));
	}

	@Test
	public void WalledTargetIsUnableMoveAndKeepsNoUndo() {
		// This wall fills all of column 4, so no path exists.
		Put(BLUE, 4, 0, 4, 1, 4, 2, 4, 3, 4, 4, 4, 5, 4, 6, 4, 7, 4, 8);
		Put(RED, 0, 0);
		m_doc.MoveBall(new Position(0, 0), new Position(8, 0));
		assertTrue(m_events.contains(EventData.EventID.EventUnableMove));
		assertFalse(m_events.contains(EventData.EventID.EventWayIsFound));
		// A move that fails leaves no undo.
		assertFalse(m_doc.IsUndoEnabled());
	}

	@Test
	public void ScoreGrowsByTheCubicFormula() {
		m_doc.StartGame(Settings.GameMode.LINE);
		for (int x = 0; x < 9; x++)
			for (int y = 0; y < 9; y++)
				Put(EMPTY, x, y);
		// Two red fours on row 0 with a gap at (4,0). Filling the gap makes nine in a row.
		Put(RED, 0, 0, 1, 0, 2, 0, 3, 0, 5, 0, 6, 0, 7, 0, 8, 0, 4, 8);
		m_doc.MoveBall(new Position(4, 8), new Position(4, 0));
		// The walk is done by hand here, moving the ball before the completion call that runs the
		// cut.
		Put(EMPTY, 4, 8);
		Put(RED, 4, 0);
		m_doc.BallWayIsCompleted();
		// A nine-ball line is expected to score 14.
		assertEquals(14, m_doc.GetScore());
	}

	@Test
	public void SaveAndLoadKeepEveryColour() {
		m_doc.StartGame();
		for (int x = 0; x < 9; x++)
			for (int y = 0; y < 9; y++)
				Put(LinesDoc.COLORS.values()[(x + y) % 8], x, y);
		SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("t", 0);
		SharedPreferences.Editor ed = prefs.edit();
		m_doc.Save(ed);
		// commit writes synchronously, so the stored values are there before Load reads them.
		ed.commit();

		LinesDoc loaded = new LinesDoc();
		loaded.Load(prefs);
		for (int x = 0; x < 9; x++)
			for (int y = 0; y < 9; y++)
				assertEquals(m_doc.GetCell(x, y), loaded.GetCell(x, y));
		assertArrayEquals(m_doc.GetNewBalls(), loaded.GetNewBalls());
	}
}
