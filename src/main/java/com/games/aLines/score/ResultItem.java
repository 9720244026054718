/*
 * One score entry holding a name, score, elapsed time and date, which copies itself into a Parcel
 * and into an item XML element with four child elements. Serialize writes name, score, td and dt
 * in that order, and Deserialize reads them back in the same fixed order through DeserializeData,
 * which returns the text of one named element. The parcel layout uses a different order (name,
 * score, date, duration), so the Parcel constructor and writeToParcel have to change together.
 */
package com.games.aLines.score;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.IOException;
import java.util.Calendar;
import java.util.Date;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class ResultItem implements Parcelable
{
	private String m_Name;
	private int m_Score;
	private long m_TimeDuration;
	private Date m_Date;
	
	public static String TagName = "item";
	private static final String XmlTagName = "name";
	private static final String XmlTagScore = "score";
	private static final String XmlTagTimeDuration = "td";
	private static final String XmlTagDate = "dt";
	
	public static final Parcelable.Creator<ResultItem> CREATOR = new Parcelable.Creator<ResultItem>() {
		public ResultItem createFromParcel(Parcel in) {
			return new ResultItem(in);
		}
	
		public ResultItem[] newArray(int size) {
			return new ResultItem[size];
		}
	};
	
	public ResultItem() 
	{
		m_Name = "";
		// New entries start with score -1, zero duration and the current time as their date.
		m_Score = -1;
		m_TimeDuration = 0;
		m_Date = Calendar.getInstance().getTime();
	}
	
	private ResultItem(Parcel in) 
	{
		m_Name = in.readString();
		m_Score = in.readInt();
		// The date is stored as its millisecond value and is read before the duration, matching
		// writeToParcel.
		m_Date = new Date(in.readLong());
		m_TimeDuration = in.readLong();
	}
		
	@Override
	public int describeContents() 
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) 
	{
		dest.writeString(m_Name);
		dest.writeInt(m_Score);
		dest.writeLong(m_Date.getTime());
		dest.writeLong(m_TimeDuration);
	}
	
	public void SetName(String name)
	{
		m_Name = name;
	}
	
	public String GetName()
	{
		return m_Name;
	}
	
	public void SetScore(int score)
	{
		m_Score = score;
	}
	
	public int GetScore()
	{
		return m_Score;
	}
	
	public void SetTimeDuration(long timeMs)
	{
		m_TimeDuration = timeMs;
	}
	
	public long GetTimeDuration()
	{
		return m_TimeDuration;
	}
	
	public void SetDate(Date date)
	{
		m_Date = date;
	}
	
	public Date GetDate()
	{
		return m_Date;
	}
	
	public void Serialize(XmlSerializer serializer) throws IllegalArgumentException, IllegalStateException, IOException
	{
		serializer.startTag("", TagName);
		serializer.startTag("", XmlTagName);
		serializer.text(m_Name);
		serializer.endTag("", XmlTagName);
		serializer.startTag("", XmlTagScore);
		serializer.text(Integer.toString(m_Score));
		serializer.endTag("", XmlTagScore);
		serializer.startTag("", XmlTagTimeDuration);
		serializer.text(Long.toString(m_TimeDuration));
		serializer.endTag("", XmlTagTimeDuration);
		serializer.startTag("", XmlTagDate);
		serializer.text(Long.toString(m_Date.getTime()));
		serializer.endTag("", XmlTagDate);
		serializer.endTag("", TagName);
	}
	
	public void Deserialize(XmlPullParser xpp) throws XmlPullParserException, IOException
	{
		// Expects the parser to be on the name start tag; otherwise nothing is read and the fields
		// keep their current values.
		if ((xpp.getEventType() == XmlPullParser.START_TAG) && (xpp.getName().compareTo(XmlTagName) == 0))
		{
			// After the dt field the parser sits on the dt end tag, which ends the loop after one
			// pass; with no whitespace between elements, as Serialize writes them, each next()
			// moves from one field's end tag to the next field's start tag.
			while (xpp.getEventType() != XmlPullParser.END_TAG)
			{
				m_Name = DeserializeData(xpp, XmlTagName);
				xpp.next();
				String data = DeserializeData(xpp, XmlTagScore);
				// Empty or non-numeric text makes decode throw NumberFormatException.
				m_Score = Integer.decode(data);
				xpp.next();
				data = DeserializeData(xpp, XmlTagTimeDuration);
				m_TimeDuration = Long.decode(data);
				xpp.next();
				data = DeserializeData(xpp, XmlTagDate);
				m_Date = new Date(Long.decode(data));
			}					
		}
	}
	
	private String DeserializeData(XmlPullParser xpp, String tag) throws XmlPullParserException, IOException
	{
		String result = "";
		
		// Leaves the parser on the tag's end tag and returns the last text seen, or an empty
		// string when the element is empty or the current event is not this tag.
		if ((xpp.getEventType() == XmlPullParser.START_TAG) && (xpp.getName().compareTo(tag) == 0))
		{
			while (xpp.getEventType() != XmlPullParser.END_TAG)
			{
				if (xpp.getEventType() == XmlPullParser.TEXT)
				{
					result = xpp.getText();
				}
				
				xpp.next();
			}
		}
		
		return result;
	}
	
}
