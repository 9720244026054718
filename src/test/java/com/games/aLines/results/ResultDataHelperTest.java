/*
 * Checks ResultDataHelper's score-table rules on a ResultData. SaveData keeps entries in
 * descending score order, places a new tie after existing equal scores and keeps at most ten.
 * GetRate returns the rank a score would get, and GetHighScore returns the top score, or 0 when
 * the list is empty.
 */
package com.games.aLines.results;

import static org.junit.Assert.assertEquals;

import com.games.aLines.score.ResultData;
import com.games.aLines.score.ResultItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResultDataHelperTest {

	/**
	 * Each entry is named "p" plus its score, with duration 1, so Names shows the stored order as
	 * a readable string.
	 */
	private static ResultData Scores(int... scores) throws Exception {
		ResultData data = new ResultData();
		for (int s : scores)
			ResultDataHelper.SaveData("p" + s, s, 1, data);
		return data;
	}

	private static String Names(ResultData data) {
		StringBuilder names = new StringBuilder();
		for (ResultItem item : data.GetScoreList())
			names.append(item.GetName()).append(' ');
		return names.toString().trim();
	}

	@Test
	public void InsertKeepsDescendingOrderAndTiesGoAfter() throws Exception {
		ResultData data = Scores(30, 50, 40);
		ResultDataHelper.SaveData("tie", 40, 1, data);
		// The new 40 lands after the existing p40 and before p30.
		assertEquals("p50 p40 tie p30", Names(data));
	}

	@Test
	public void ListIsTrimmedToTheTopTen() throws Exception {
		// Inserting 1 to 11 pushes out the lowest, p1, leaving p11 first and p2 last.
		ResultData data = Scores(1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11);
		assertEquals(10, data.GetScoreList().size());
		assertEquals("p11", data.GetScoreList().get(0).GetName());
		assertEquals("p2", data.GetScoreList().get(9).GetName());
	}

	@Test
	public void RateCountsTheScoresAtLeastAsHighAndHighScoreIsTheMax() throws Exception {
		ResultData data = Scores(90, 70, 50);
		// The rate is one plus the count of stored scores at or above the given one. For 70 that
		// is 90 and 70, giving 3. For 95 none qualify, giving 1, and for 10 all three do, giving
		// 4.
		assertEquals(3, ResultDataHelper.GetRate(data, 70));
		assertEquals(1, ResultDataHelper.GetRate(data, 95));
		assertEquals(4, ResultDataHelper.GetRate(data, 10));
		assertEquals(90, ResultDataHelper.GetHighScore(data));
		assertEquals(0, ResultDataHelper.GetHighScore(new ResultData()));
	}
}
