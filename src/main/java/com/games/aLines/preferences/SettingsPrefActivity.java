/*
 * Settings screen that receives a Preferences snapshot in its launching Intent and copies it into
 * the default SharedPreferences before the XML preferences are inflated, so the widgets open
 * showing those values. On back press it reads the widget and stored values back into the same
 * snapshot and returns it with RESULT_OK under the same extra key. The orientation and board-mode
 * lists get their current choice added to the title, and a toast warns when a choice differs from
 * the value the screen opened with.
 */
package com.games.aLines.preferences;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.games.aLines.LinesDoc;
import com.games.aLines.R;
import com.games.aLines.utils.PreferenceTitle;

public class SettingsPrefActivity extends PreferenceActivity
{	
	@Override
  	public void onCreate (Bundle savedInstanceState)
	{

	    // The extra key is the class's canonical name, the same key SetSettings uses for the
	    // result.
	    m_data = getIntent().getParcelableExtra(Preferences.class.getCanonicalName());
	    if(m_data != null)
	    	SetPreferences(m_data);
		
		// The window feature has to be requested before super.onCreate, which installs the
		// activity's content.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	    super.onCreate(savedInstanceState);
	    addPreferencesFromResource(R.xml.preferences);
  	}

    @Override
    protected void onStop()
    {
    	super.onStop();
    }
    
	@Override
	protected void onPostCreate(Bundle savedInstanceState)
	{
		super.onPostCreate(savedInstanceState);
		// Put the toolbar above the preference list
		final LinearLayout root = (LinearLayout) findViewById(android.R.id.list).getParent().getParent().getParent();
		final LayoutInflater inflater = LayoutInflater.from(this);
		// Index 0 places the toolbar first, and attachToRoot is false because addView attaches it.
		root.addView(inflater.inflate(R.layout.settings_toolbar, root, false), 0);
		
		findViewById(R.id.buttonBack).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				onBackPressed();
			}
		});
		
		// Runs after onCreate so the inflated list preferences exist; the orientation listener
		// reads m_gameBoardMode, which InitGameBoardMode assigns here before any user change can
		// fire.
		InitScreenOrientation();
		InitGameBoardMode();
	}
	
	@Override
	public void onBackPressed()
	{
		// setResult must run before super.onBackPressed finishes the activity, or the caller would
		// not get the updated snapshot.
		SetSettings();		
		super.onBackPressed();	
	}	

	private void InitGameBoardMode()
	{
		final String key = getResources().getString(R.string.pref_key_game_board);
		final ListPreference listPreference = (ListPreference)findPreference(key);
		listPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener()
		{
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue)
			{
				// m_gameBoardMode holds the board in effect for the orientation listener.
				m_gameBoardMode = newValue.toString();	
				String sGameBoardMode = FindEntryPreferenceByValue(
					(ListPreference)preference, m_gameBoardMode);

				m_changeGameBoardModeTitle.Extend( " (" + sGameBoardMode + ")");
				// Compares with the board mode the screen opened with, so switching away and back
				// again shows no warning.
				if(!m_oldGameBoardMode.contentEquals(m_gameBoardMode))
				{
					ShowWarning(R.string.change_gameboard_warning);
				}
					
				return true;
			}
		});
			
		m_gameBoardMode = m_oldGameBoardMode = m_data.GetGameBoardMode();
		m_changeGameBoardModeTitle = new PreferenceTitle(listPreference);
		// This call also selects the received board mode in the list, since SetPreferences writes
		// only the orientation among the string options.
		String sGameBoardMode = FindEntryPreferenceByValue(listPreference,
			m_data.GetGameBoardMode());
		m_changeGameBoardModeTitle.Extend(" (" + sGameBoardMode + ")");
	}

	private void InitScreenOrientation()
	{
		final String key = getResources().getString(R.string.pref_key_orientation);
		final ListPreference listPreference = (ListPreference)findPreference(key);
		listPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener()
		{
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue)
			{
				m_screenOrientation = newValue.toString();
				String sOrientation = FindEntryPreferenceByValue(
					(ListPreference)preference, m_screenOrientation);
				m_changeScreenOrientationTitle.Extend(" (" + sOrientation + ")");
				// Warns when the new choice differs from the opening orientation on the extension
				// board.
				if(!m_oldScreeOrientation.contentEquals(m_screenOrientation) &&
					LinesDoc.IsExtGameBoard(m_gameBoardMode))
				{
					ShowWarning(R.string.change_orientation_warning);
				}

				return true;
			}
		});

		m_oldScreeOrientation = m_data.GetScreenOrientation();
		m_changeScreenOrientationTitle = new PreferenceTitle(listPreference);
		String sOrientation = FindEntryPreferenceByValue(listPreference,
			m_data.GetScreenOrientation());
		m_changeScreenOrientationTitle.Extend(" (" + sOrientation + ")");
	}
	
	/**
	 * Returns the visible label for a stored value and, as a side effect, selects that value in
	 * the list. For example, a value at position 1 of the entry values selects index 1 and returns
	 * the entry at index 1. An unknown value returns "<undefined>" and leaves the selection
	 * unchanged.
	 */
	private String FindEntryPreferenceByValue(ListPreference listPreference, String value)
	{
		int index = listPreference.findIndexOfValue(value);
		if(index < 0)
			return "<undefined>";
		 
		listPreference.setValueIndex(index);
		return listPreference.getEntry().toString();
	}

	/**
	 * apply updates the in-memory preferences at once, so addPreferencesFromResource, which runs
	 * after this in onCreate, reads the written values.
	 */
	private void SetPreferences(Preferences data)
	{
		final Resources res = getResources();
		final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
		final SharedPreferences.Editor edit = pref.edit();

		String key = res.getString(R.string.pref_key_conf_exit);
		edit.putBoolean(key, data.GetRequestExit());

		key = res.getString(R.string.pref_key_conf_new_game);
		edit.putBoolean(key, data.GetRequestStartNewGame());

		key = res.getString(R.string.pref_key_sound_bomb);
		edit.putBoolean(key, data.GetSoundBomb());
		key = res.getString(R.string.pref_key_sound_move);
		edit.putBoolean(key, data.GetSoundNoMove());
		key = res.getString(R.string.pref_key_sound_win);
		edit.putBoolean(key, data.GetSoundWin());
		key = res.getString(R.string.pref_key_anim_delta_score);
		edit.putBoolean(key, data.GetAnimDeltaScore());

		key = res.getString(R.string.pref_key_orientation);
		edit.putString(key, data.GetScreenOrientation());
		edit.apply();
	}

	/**
	 * Flags come from SharedPreferences and default to true when a key is absent, while the two
	 * list choices are read straight from their ListPreference widgets. The updated m_data is then
	 * put into a result Intent under the key onCreate reads.
	 */
	private void SetSettings()
	{
		final Resources res = getResources();
		final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);

		String key = res.getString(R.string.pref_key_sound_bomb);
		boolean value = pref.getBoolean(key, true);
		m_data.SetSoundBomb(value);
		key = res.getString(R.string.pref_key_sound_win);
		value = pref.getBoolean(key, true);
		m_data.SetSoundWin(value);
		key = res.getString(R.string.pref_key_sound_move);
		value = pref.getBoolean(key, true);
		m_data.SetSoundNoMove(value);

		key = res.getString(R.string.pref_key_conf_new_game);
		value = pref.getBoolean(key, true);
		m_data.SetRequestStartNewGame(value);

		key = res.getString(R.string.pref_key_conf_exit);
		value = pref.getBoolean(key, true);
		m_data.SetRequestExit(value);
		key = res.getString(R.string.pref_key_anim_delta_score);
		value = pref.getBoolean(key, true);
		m_data.SetAnimDeltaScore(value);

		key = res.getString(R.string.pref_key_game_board);
		ListPreference listPreference = (ListPreference)findPreference(key);
		String sValue = listPreference.getValue();
		m_data.SetGameBoardMode(sValue);

		key = res.getString(R.string.pref_key_orientation);
		listPreference = (ListPreference)findPreference(key);
		sValue = listPreference.getValue();
		m_data.SetScreenOrientation(sValue);

		Intent intent = new Intent();
		intent.putExtra(Preferences.class.getCanonicalName(), m_data);
		setResult(RESULT_OK, intent);
	}
	
	private void ShowWarning(int resId)
	{
		CharSequence text = getString(resId);
		int duration = Toast.LENGTH_SHORT;
		Toast toast = Toast.makeText(getBaseContext(), text, duration);
		toast.show();
	}
	
	/**
	 * Current board choice, set on open and by the board listener, and read by the orientation
	 * listener.
	 */
	String m_gameBoardMode;
	String m_screenOrientation;
	/**
	 * Values the screen opened with; the warnings compare new choices against these.
	 */
	String m_oldGameBoardMode;
	String m_oldScreeOrientation;

	
	/**
	 * Snapshot received from the caller, changed in place by SetSettings and returned as the
	 * result.
	 */
	Preferences m_data;
	
	/**
	 * Title helpers for the two lists; each Extend call passes the current choice's label in
	 * parentheses.
	 */
	PreferenceTitle m_changeScreenOrientationTitle;
	PreferenceTitle m_changeGameBoardModeTitle;
}
