/*
 * Keeps a score table ordered from highest to lowest. SaveData inserts a new entry at its ranked
 * place, trims the list to LinesDoc.MAX_RECORDS, and serialises the whole ResultData to XML.
 * GetRate counts entries from the top and relies on that descending order. GetHighScore scans
 * every entry.
 */
package com.games.aLines.results;

import com.games.aLines.LinesDoc;
import com.games.aLines.score.ResultData;
import com.games.aLines.score.ResultItem;

import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.ListIterator;

public class ResultDataHelper
{
	public static String SaveData(String name, int score, long duration, ResultData data) throws IllegalArgumentException, IllegalStateException, IOException {
		SetNewItem(name,score,duration,data);
		return ResultData.ObjectToXml(data);
	}
	
	/**
	 * The new item goes just before the first entry with a strictly lower score, so on a tie it
	 * lands after the existing equal scores. For example, [50,30,10] with a new 30 stops at 10,
	 * which gives [50,30,30,10].
	 */
	private static void SetNewItem(String name, int score, long duration, ResultData data) {
		List<ResultItem> results = data.GetScoreList();
		
		ListIterator<ResultItem> li = results.listIterator();
		
		Date date = Calendar.getInstance().getTime();

		boolean inserted = false;
		while (li.hasNext()) {
			ResultItem rate = li.next();
			if (rate.GetScore() < score) {
				inserted = true;
				ResultItem item = CreateNewItem(name, score, duration, date);
				// next() has already moved past the lower item, so the cursor steps back one place
				// and add() then inserts the new item ahead of that item.
				li.previous();
				li.add(item);
				break;
			}
		}
		
		// On an empty list, or when no entry is lower, the new item is appended at the end.
		if (!inserted) {
			ResultItem item = CreateNewItem(name, score, duration, date);
			li.add(item);
		}
		
		// The list is cut to the first MAX_RECORDS entries. When its size equals MAX_RECORDS, the
		// sublist is the whole list.
		if (results.size() >= LinesDoc.MAX_RECORDS)
			data.UpdateScoreList(results.subList(0, LinesDoc.MAX_RECORDS));
	}
	
	private static ResultItem CreateNewItem(String name, int score,
			long duration,Date date) {
		ResultItem resultItem = new ResultItem();
		resultItem.SetName(name);
		resultItem.SetScore(score);
		resultItem.SetDate(date);
		resultItem.SetTimeDuration(duration);
		return resultItem;
	}

	private static ResultItem FindResultByName(ResultData data,String userName) {
		List<ResultItem> results = data.GetScoreList();
		
		for (ResultItem rate : results) {
			if (rate != null && userName.equals(rate.GetName())) {
				return rate;
			}
		}
		
		return null;
	}

	public static int GetTotalUsers(ResultData data)
	{
		// The result is the number of stored entries plus one more for the current player.
		return data.GetScoreList().size() + 1;
	}

	/**
	 * The rank is one more than the number of leading entries scoring at least score. For example,
	 * with [50,30,10] and a score of 30, two entries are counted, so the rank is 3.
	 */
	public static int GetRate(ResultData data,int score)
	{
		int rate = 0;
		List<ResultItem> results = data.GetScoreList();
		
		for (ResultItem r : results) {
			if (r.GetScore() >= score)
				++rate;
			else
				break;
		}
		return rate + 1;
	}

	public static int GetHighScore(ResultData data) {
		List<ResultItem> results = data.GetScoreList();
		// max starts at 0, so an empty list or a list of only negative scores returns 0.
		int max = 0;
		for (ResultItem r : results) {
			if (r.GetScore() > max)
				max = r.GetScore();
		}
		return max;
	}
}
