/*
 * Appends a value to a preference's title while keeping the title it had at construction, so
 * repeated Extend calls replace the suffix rather than stacking it.
 */
package com.games.aLines.utils;

import android.preference.Preference;

public class PreferenceTitle
{
	private Preference m_pref;
	private String m_originalTitle;
	
	public PreferenceTitle(Preference pref)
	{
		m_pref = pref;
		m_originalTitle = pref.getTitle().toString();
	}
	
	public void Extend(String value)
	{
		String newTitle = m_originalTitle + value;
		m_pref.setTitle(newTitle);
	}
}
