/*
 * Holds an ordered list of score entries and moves it between two forms: Android Parcels, where a
 * long count comes before each item's own parcel data, and XML, where a list element wraps one
 * item element per entry. ObjectToXml and XmlToObject are the string-level entry points. They
 * build the serializer or pull parser and pass it to Serialize or Deserialize, which hand each
 * entry to ResultItem. Deserialize clears the current list first, so loading replaces the entries
 * rather than appending to them.
 */
package com.games.aLines.score;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Xml;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

public class ResultData implements Parcelable
{
	/**
	 * Order is kept through both parcel and XML round trips; GetScoreList hands out this same
	 * list, so callers that edit it edit this object.
	 */
	private List<ResultItem> m_ScoreItems = new ArrayList<ResultItem>(); 
	
	public static final Parcelable.Creator<ResultData> CREATOR = new Parcelable.Creator<ResultData>() {
		public ResultData createFromParcel(Parcel in) {
			return new ResultData(in);
		}

		public ResultData[] newArray(int size) {
			return new ResultData[size];
		}
	};
	
	public ResultData()
	{
	}
	
	private ResultData(Parcel in)
	{
		// writeToParcel writes the count as a long, so it must be read as a long here to keep the
		// parcel position aligned for the items that follow.
		long count = in.readLong();
		for (int i = 0; i < count; i++)
		{
			ResultItem item = ResultItem.CREATOR.createFromParcel(in);
			m_ScoreItems.add(item);			
		}
	}
	
	@Override
	public int describeContents() 
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) 
	{
		dest.writeLong(m_ScoreItems.size());
		for (ResultItem item : m_ScoreItems)
		{
			item.writeToParcel(dest, flags);
		}		
	}
	
	public List<ResultItem> GetScoreList()
	{
		return m_ScoreItems;
	}
	
	public void UpdateScoreList(List<ResultItem> items)
	{
		m_ScoreItems = items;
	}
	
	public void Serialize(XmlSerializer serializer)
	{
		try 
		{
			serializer.startDocument("UTF-8", true);
			serializer.startTag("", "list");
			// Deserialize never reads this attribute; it collects entries from their item tags
			// instead.
			serializer.attribute("", "number", String.valueOf(m_ScoreItems.size()));
			
			for (ResultItem item : m_ScoreItems)
			{
				// Null entries produce no item element.
				if (item != null)
					item.Serialize(serializer);
			}
			
			serializer.endTag("", "list");
			serializer.endDocument();
		}
		catch (Exception e)
		{
			throw new RuntimeException(e);
		}		
	}
	
	public void Deserialize(XmlPullParser parser)
	{
		m_ScoreItems.clear();
		
		ResultItem currentItem = null;
		
		try 
		{
			// Trace for <list><item>…</item></list>: START_TAG item steps inside and lets
			// ResultItem.Deserialize consume the four fields, the trailing next() reaches END_TAG
			// item, and that event adds the entry.
			while (parser.getEventType() != XmlPullParser.END_DOCUMENT)
			{
				switch (parser.getEventType())
				{
				case XmlPullParser.START_TAG:
				{
					if (parser.getName().compareTo(ResultItem.TagName) == 0)
					{
						parser.next();
						currentItem = new ResultItem();
						currentItem.Deserialize(parser);						
					}
				}
				break;
				
				case XmlPullParser.END_TAG:
				{
					if ((currentItem != null) && (parser.getName().compareTo(ResultItem.TagName) == 0))
					{
						m_ScoreItems.add(currentItem);
					}
				}
				break;
				}
				
				parser.next();
			}
		}
		catch (Exception e)
		{
			// Parse failures, including a NumberFormatException from a bad field, surface as an
			// unchecked RuntimeException.
			throw new RuntimeException(e);
		}		
	}
	
	public static void XmlToObject(String xml, ResultData target) throws XmlPullParserException 
	{
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		factory.setNamespaceAware(true);
		XmlPullParser xpp = factory.newPullParser();
		xpp.setInput(new StringReader(xml));
		target.m_ScoreItems.clear();
		target.Deserialize(xpp);
	}
	
	public static String ObjectToXml(ResultData resultData) throws IllegalArgumentException, IllegalStateException, IOException
	{
		XmlSerializer serializer = Xml.newSerializer();
		StringWriter writer = new StringWriter();
		serializer.setOutput(writer);

		resultData.Serialize(serializer);

		return writer.toString();
	}
}
