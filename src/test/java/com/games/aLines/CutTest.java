/*
 * Checks each figure cutter on boards of red balls. A full figure must be cut: Cut returns its
 * ball count, and the cutter's table marks exactly its cells. A near miss must return zero. Board
 * lays out the balls and AssertCut checks the count and the marks.
 */
package com.games.aLines;

import static com.games.aLines.LinesDoc.COLORS.BLUE;
import static com.games.aLines.LinesDoc.COLORS.RED;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.games.aLines.utils.Position;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Each cutter on a figure it cuts (every cell of it marked) and on a near miss it must leave.
 */
@RunWith(RobolectricTestRunner.class)
public class CutTest {

	/**
	 * The arguments are flat x,y pairs, and each pair becomes one red cell, so Board(2,4, 3,4)
	 * sets (2,4) and (3,4).
	 */
	private static LinesDoc Board(int... xy) {
		LinesDoc doc = new LinesDoc();
		for (int i = 0; i < xy.length; i += 2)
			doc.SetCell(new Position(xy[i], xy[i + 1]), RED);
		return doc;
	}

	/**
	 * The table must hold exactly as many marks as pairs, and every listed cell must be marked, so
	 * a cutter that also marked a stray cell fails here.
	 */
	private static void AssertCut(CutBase cutter, int... xy) {
		assertEquals(xy.length / 2, cutter.Cut(RED));
		int marked = 0;
		for (boolean[] column : cutter.m_Table)
			for (boolean cell : column)
				if (cell)
					marked++;
		assertEquals(xy.length / 2, marked);
		for (int i = 0; i < xy.length; i += 2)
			assertTrue(cutter.m_Table[xy[i]][xy[i + 1]]);
	}

	@Test
	public void LineIsCutInAllFourDirections() {
		int[][] lines = {
			{2, 4, 3, 4, 4, 4, 5, 4, 6, 4},   // horizontal
			{4, 2, 4, 3, 4, 4, 4, 5, 4, 6},   // vertical
			{1, 1, 2, 2, 3, 3, 4, 4, 5, 5},   // down-right
			{7, 1, 6, 2, 5, 3, 4, 4, 3, 5},   // down-left
			{0, 8, 1, 8, 2, 8, 3, 8, 4, 8, 5, 8, 6, 8}, // a longer run is cut whole
		};
		for (int[] line : lines)
			AssertCut(new CutLines(Board(line)), line);
	}

	@Test
	public void LineOfFourOrBrokenLineIsNotCut() {
		// Three near misses must return zero: four in a row, five reds broken by a blue ball at
		// (3,0), and a diagonal with a gap at (4,4).
		assertEquals(0, new CutLines(Board(0, 0, 1, 0, 2, 0, 3, 0)).Cut(RED));
		LinesDoc doc = Board(0, 0, 1, 0, 2, 0, 4, 0, 5, 0);
		doc.SetCell(new Position(3, 0), BLUE);
		assertEquals(0, new CutLines(doc).Cut(RED));
		assertEquals(0, new CutLines(Board(0, 0, 1, 1, 2, 2, 3, 3, 5, 5)).Cut(RED));
	}

	@Test
	public void CornerIsCutAndShortCornerIsNot() {
		int[] corner = {2, 2, 3, 2, 4, 2, 4, 3, 4, 4};
		AssertCut(new CutCorner(Board(corner)), corner);
		int[] upward = {2, 6, 3, 6, 4, 6, 2, 5, 2, 4};
		AssertCut(new CutCorner(Board(upward)), upward);
		// The second arm here reaches only (4,3), one cell short of a corner.
		assertEquals(0, new CutCorner(Board(2, 2, 3, 2, 4, 2, 4, 3)).Cut(RED));
		// an arm from an inner ball of a longer run: the corner alone is cut and counted
		AssertCut(new CutCorner(Board(1, 2, 2, 2, 3, 2, 4, 2, 3, 3, 3, 4)), 1, 2, 2, 2, 3, 2, 3, 3, 3, 4);
		// The same on a diagonal: the arm (4,2),(5,1) leaves the run at (3,3), so (4,4) must stay
		// unmarked and the count is five.
		AssertCut(new CutCorner(Board(1, 1, 2, 2, 3, 3, 4, 4, 4, 2, 5, 1)), 1, 1, 2, 2, 3, 3, 4, 2, 5, 1);
	}

	@Test
	public void RhombIsCutAndOpenRhombIsNot() {
		int[] rhomb = {4, 2, 3, 3, 5, 3, 4, 4};
		AssertCut(new CutRhomb(Board(rhomb)), rhomb);
		// A larger rhomb: corners at (4,0), (2,2), (6,2) and (4,4), with three balls on each side,
		// eight cells in all.
		int[] large = {4, 0, 3, 1, 5, 1, 2, 2, 6, 2, 3, 3, 5, 3, 4, 4};
		AssertCut(new CutRhomb(Board(large)), large);
		// Three of the four rhomb cells, with the bottom (4,4) missing.
		assertEquals(0, new CutRhomb(Board(4, 2, 3, 3, 5, 3)).Cut(RED));
	}

	@Test
	public void SquareOutlineIsCutAndOpenOutlineIsNot() {
		int[] square = {3, 3, 4, 3, 5, 3, 3, 4, 5, 4, 3, 5, 4, 5, 5, 5};
		AssertCut(new CutSquare(Board(square)), square);
		// The 3x3 outline with (4,5) left out is not closed, so nothing is cut.
		assertEquals(0, new CutSquare(Board(3, 3, 4, 3, 5, 3, 3, 4, 5, 4, 3, 5, 5, 5)).Cut(RED));
	}
}
