/*
 * Holds the game's user options as a snapshot (six on/off flags plus screen orientation and board
 * mode as strings) that can travel inside an Intent. The public constructor copies every value
 * from the Settings singleton, while the private Parcel constructor and writeToParcel mirror each
 * other field for field, so the order of writes and reads must stay identical. The settings screen
 * updates the snapshot through its setters and sends it back.
 */
package com.games.aLines.preferences;

import android.content.res.Configuration;
import android.os.Parcel;
import android.os.Parcelable;

import com.games.aLines.Settings;

public class Preferences implements Parcelable
{
	/**
	 * Reads the current value of each option from the Settings singleton, so a fresh instance
	 * reflects what the game uses now.
	 */
	public Preferences()
	{
		m_RequestExit = Settings.Instance().Get(Settings.BoolValue.CONFIRM_EXIT);
		m_RequestStartNewGame = Settings.Instance().Get(Settings.BoolValue.CONFIRM_START_NEW_GAME);
    	m_SoundBomb = Settings.Instance().Get(Settings.BoolValue.SOUND_BOMB);
		m_SoundNoMove = Settings.Instance().Get(Settings.BoolValue.SOUND_NO_MOVE);
		m_SoundWin = Settings.Instance().Get(Settings.BoolValue.SOUND_WIN);
		m_AnimDeltaScore = Settings.Instance().Get(Settings.BoolValue.ANIM_DELTA_SCORE);
		m_ScreenOrientation = Settings.Instance().Get(Settings.StringValue.SCREEN_ORIENTATION);
		m_GameBoardMode = Settings.Instance().Get(Settings.StringValue.GAME_BOARD);
	}
	
	/**
	 * Reads the fields in exactly the order writeToParcel writes them, the six ints and then the
	 * two strings; reordering either side would shift every later value.
	 */
	private Preferences (Parcel in)
	{
	    // Only 1 maps to true, so any other stored int reads as false.
	    m_RequestExit = in.readInt() == 1 ? true : false;
		m_RequestStartNewGame = in.readInt() == 1 ? true : false;
	    m_SoundBomb = in.readInt() == 1 ? true : false;
		m_SoundNoMove = in.readInt() == 1 ? true : false;
		m_SoundWin = in.readInt() == 1 ? true : false;
		m_AnimDeltaScore = in.readInt() == 1 ? true : false;		
		m_ScreenOrientation = in.readString();
		m_GameBoardMode = in.readString();
	}

	/**
	 * Returns 0 because the parcel holds only ints and strings, with no file descriptors.
	 */
	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags)
	{
		// Booleans are written as 1 or 0 because the ints are decoded by comparing with 1.
		out.writeInt(m_RequestExit ? 1 : 0);
		out.writeInt(m_RequestStartNewGame ? 1 : 0);
		out.writeInt(m_SoundBomb ? 1 : 0);
		out.writeInt(m_SoundNoMove ? 1 : 0);
		out.writeInt(m_SoundWin ? 1 : 0);
		out.writeInt(m_AnimDeltaScore ? 1 : 0);
		
		out.writeString(m_ScreenOrientation);
		out.writeString(m_GameBoardMode);
	}

	/**
	 * Android looks up this static CREATOR field to rebuild instances from a Parcel, for example
	 * when reading the Intent extra.
	 */
	public static final Parcelable.Creator<Preferences> CREATOR = new Parcelable.Creator<Preferences>()
	{
		public Preferences createFromParcel(Parcel in)
	    {
	        return new Preferences(in);
	    }

	    public Preferences[] newArray(int size)
	    {
	        return new Preferences[size];
	    }
	};
	
	public boolean GetRequestExit()
	{
		return m_RequestExit;
	}
	public void SetRequestExit(boolean request)
	{
		m_RequestExit = request;
	}
	public boolean GetRequestStartNewGame()
	{
		return m_RequestStartNewGame;
	}
	public void SetRequestStartNewGame(boolean request)
	{
		m_RequestStartNewGame = request;
	}
	public boolean GetSoundBomb()
	{
		return m_SoundBomb;
	}
	public void SetSoundBomb(boolean sound)
	{
		m_SoundBomb = sound;
	}
	public boolean GetSoundNoMove()
	{
		return m_SoundNoMove;
	}
	public void SetSoundNoMove(boolean sound)
	{
		m_SoundNoMove = sound;
	}
	public boolean GetSoundWin()
	{
		return m_SoundWin;
	}
	public boolean GetAnimDeltaScore()
	{
		return m_AnimDeltaScore;
	}
	public void SetAnimDeltaScore(boolean anim)
	{
		m_AnimDeltaScore = anim;
	}	
	public void SetSoundWin(boolean sound)
	{
		m_SoundWin = sound;
	}		
	public void SetGameBoardMode(String mode)
	{
		m_GameBoardMode = mode;
	}
	public String GetGameBoardMode()
	{
		return m_GameBoardMode;
	}
	public void SetScreenOrientation(String orientation)
	{
		m_ScreenOrientation = orientation;
	}
	public String GetScreenOrientation()
	{
		return m_ScreenOrientation;
	}
	

	private boolean m_RequestExit;
	private boolean m_RequestStartNewGame;
	private boolean m_SoundBomb;
	private boolean m_SoundNoMove;
	private boolean m_SoundWin;
	private boolean m_AnimDeltaScore;
	private String m_ScreenOrientation = String.valueOf(Configuration.ORIENTATION_PORTRAIT);
	private String m_GameBoardMode = Settings.GameBoardMode.EXTENSION.toString();
}
