/*
 * Checks that settings written by Save into a SharedPreferences editor come back through Load, and
 * that a key missing from the preferences leaves alone the value already held in memory.
 */
package com.games.aLines;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	@Test
	public void SavedValuesLoadBackAndMissingKeysKeepTheirValue() throws Exception {
		GameHost.ResetSettings();
		Settings st = Settings.Instance();
		st.Set(Settings.IntValue.GAME_MODE, 2);
		st.Set(Settings.BoolValue.CONFIRM_EXIT, false);
		st.Set(Settings.StringValue.LAST_NAME, "Ann");
		// The name "s" is arbitrary, and mode 0 is Context.MODE_PRIVATE.
		SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("s", 0);
		SharedPreferences.Editor ed = prefs.edit();
		st.Save(ed);
		// Dropping this key after Save leaves the stored preferences without DELAY_SPEED. This
		// lets the test check how Load handles a missing key.
		ed.remove(Settings.IntValue.DELAY_SPEED.toString());
		ed.commit();

		// The reset sits between Save and Load, so the asserts below read values that Load brought
		// back.
		GameHost.ResetSettings();
		// 80 is set before Load and expected at the end. That holds only if Load keeps the current
		// value when the key is absent.
		Settings.Instance().Set(Settings.IntValue.DELAY_SPEED, 80);
		Settings.Instance().Load(prefs);
		assertEquals(Settings.GameMode.RHOMB, Settings.IntToGameMode(Settings.Instance().Get(Settings.IntValue.GAME_MODE)));
		assertFalse(Settings.Instance().Get(Settings.BoolValue.CONFIRM_EXIT));
		assertEquals("Ann", Settings.Instance().Get(Settings.StringValue.LAST_NAME));
		assertEquals(80, Settings.Instance().Get(Settings.IntValue.DELAY_SPEED));
	}
}
