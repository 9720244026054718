/*
 * Keeps one ResultData per game mode, each created empty for LINE, CORNER, RHOMB and SQUARE, and
 * parcels them as four consecutive ResultData blocks.
 */
package com.games.aLines.score;

import android.os.Parcel;
import android.os.Parcelable;

import com.games.aLines.Settings;
import com.games.aLines.Settings.GameMode;

import java.util.Hashtable;

public class ResultDataSet implements Parcelable
{
	/**
	 * Hashtable rejects null values, so SetDataSet with null data throws NullPointerException.
	 */
	private final Hashtable<GameMode, ResultData> m_DataSet = new Hashtable<Settings.GameMode, ResultData>();

	public static final Parcelable.Creator<ResultDataSet> CREATOR = new Parcelable.Creator<ResultDataSet>()
	{
		public ResultDataSet createFromParcel(Parcel in)
		{
			return new ResultDataSet(in);
		}

		public ResultDataSet[] newArray(int size)
		{
			return new ResultDataSet[size];
		}
	};

	public ResultDataSet()
	{
		m_DataSet.put(GameMode.LINE, new ResultData());
		m_DataSet.put(GameMode.CORNER, new ResultData());
		m_DataSet.put(GameMode.RHOMB, new ResultData());
		m_DataSet.put(GameMode.SQUARE, new ResultData());
	}

	private ResultDataSet(Parcel in)
	{
		// Reads in the same fixed mode order that writeToParcel writes; changing either order
		// alone would give one mode's results to another.
		m_DataSet.put(GameMode.LINE, ResultData.CREATOR.createFromParcel(in));
		m_DataSet.put(GameMode.CORNER, ResultData.CREATOR.createFromParcel(in));
		m_DataSet.put(GameMode.RHOMB, ResultData.CREATOR.createFromParcel(in));
		m_DataSet.put(GameMode.SQUARE, ResultData.CREATOR.createFromParcel(in));
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		// Relies on all four entries existing, which both constructors ensure.
		m_DataSet.get(GameMode.LINE).writeToParcel(dest, flags);
		m_DataSet.get(GameMode.CORNER).writeToParcel(dest, flags);
		m_DataSet.get(GameMode.RHOMB).writeToParcel(dest, flags);
		m_DataSet.get(GameMode.SQUARE).writeToParcel(dest, flags);
	}

	public ResultData GetDataSet(GameMode mode)
	{
		// Returns null for any mode without an entry, since only the four modes above are filled.
		return m_DataSet.get(mode);
	}

	public void SetDataSet(GameMode mode, ResultData data)
	{
		m_DataSet.put(mode, data);
	}
}
