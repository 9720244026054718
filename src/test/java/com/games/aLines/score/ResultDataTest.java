/*
 * Round-trips a three-entry list through XML. The string SaveData returns must equal ObjectToXml
 * of the data, and XmlToObject into a fresh ResultData must restore every entry's fields in the
 * same order.
 */
package com.games.aLines.score;

import static org.junit.Assert.assertEquals;

import com.games.aLines.results.ResultDataHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResultDataTest {

	@Test
	public void XmlGivesBackTheSameListInOrder() throws Exception {
		ResultData data = new ResultData();
		ResultDataHelper.SaveData("Ann", 40, 125, data);
		// An empty name and a name with an ampersand, a character XML must escape, test that
		// unusual names survive.
		ResultDataHelper.SaveData("", 12, 30, data);
		String xml = ResultDataHelper.SaveData("Bob & Co", 77, 3600, data);
		assertEquals(xml, ResultData.ObjectToXml(data));

		ResultData back = new ResultData();
		ResultData.XmlToObject(xml, back);
		assertEquals(3, back.GetScoreList().size());
		// Entries are compared index by index, so both lists must keep the same descending order.
		for (int i = 0; i < 3; i++) {
			ResultItem a = data.GetScoreList().get(i);
			ResultItem b = back.GetScoreList().get(i);
			assertEquals(a.GetName(), b.GetName());
			assertEquals(a.GetScore(), b.GetScore());
			assertEquals(a.GetTimeDuration(), b.GetTimeDuration());
			// Dates are compared too, so whatever date SaveData records must come back unchanged.
			assertEquals(a.GetDate(), b.GetDate());
		}
	}
}
