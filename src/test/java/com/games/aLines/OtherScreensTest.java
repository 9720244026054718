/*
 * Tests the screens LinesActivity opens from its menu: mode, results, settings and about. Each
 * test builds the started activity from the intent LinesActivity sent, drives its widgets, then
 * returns its result through HandBack in the system's order. Intents pass through
 * GameHost.Marshal, so extras cross a Parcel as on a device. TabIndicatorShadow is installed for
 * the whole class, so the results screen's tabs have title views.
 */
package com.games.aLines;

import static com.games.aLines.LinesDoc.COLORS.RED;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TabHost;
import android.widget.TextView;

import com.games.aLines.aboutAd.AboutActivity;
import com.games.aLines.gamemode.ModeActivity;
import com.games.aLines.ioservices.IOLinesDoc;
import com.games.aLines.preferences.Preferences;
import com.games.aLines.preferences.SettingsPrefActivity;
import com.games.aLines.results.ResultsActivity;
import com.games.aLines.results.ResultsTableActivity;
import com.games.aLines.score.ResultDataSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = OtherScreensTest.TabIndicatorShadow.class)
public class OtherScreensTest {

	/**
	 * The host's part that Robolectric's TabHost leaves out: the indicator view with its title
	 * that the real TabHost adds to the TabWidget for each tab.
	 */
	@Implements(TabHost.class)
	public static class TabIndicatorShadow extends ShadowTabHost {
		/**
		 * Robolectric injects the real TabHost this shadow belongs to.
		 */
		@RealObject TabHost m_host;

		@Implementation
		protected void addTab(TabHost.TabSpec spec) {
			// The super call keeps the shadow's own record of specs, which getSpecByTag reads
			// later.
			super.addTab(spec);
			TextView title = new TextView(m_host.getContext());
			// Given the title id, so a lookup of the tab's title by android.R.id.title finds this
			// view.
			title.setId(android.R.id.title);
			m_host.getTabWidget().addView(title);
		}
	}

	@Before
	public void SetUp() throws Exception {
		GameHost.ResetSettings();
	}

	/** Picks an item of LinesActivity's menu and returns the activity it started. */
	private static Intent Menu(GameHost host, int item, boolean forResult) {
		host.activity.findViewById(R.id.buttonMenu).performClick();
		ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(item, 0);
		// Menu items that expect a reply are read from the started-for-result list, the others
		// from the plain started list.
		return forResult ? shadowOf(host.activity).getNextStartedActivityForResult().intent
				: shadowOf(host.activity).getNextStartedActivity();
	}

	/** Hands a result back to LinesActivity as the system does: paused, result, resumed. */
	private static void HandBack(GameHost host, Intent started, int code, Intent data) {
		host.controller.pause();
		// A null reply stays null; any other reply is marshalled first.
		shadowOf(host.activity).receiveResult(started, code, data == null ? null : GameHost.Marshal(data));
		host.controller.resume();
	}

	private static int ImageOf(View view) {
		// The resource id the image's drawable was created from.
		return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void ModeDialogShowsTheStoredModeAndStartsANewGameInTheChosenOne() throws Exception {
		// Set before the activity starts, so the mode icon shows RHOMB from the first frame.
		Settings.Instance().Set(Settings.IntValue.GAME_MODE, Settings.GameModeToInt(Settings.GameMode.RHOMB));
		GameHost host = new GameHost();
		assertEquals(R.drawable.icon_mode_rhomb, ImageOf(host.activity.findViewById(R.id.imageViewMode)));
		// The menu item and a click on the mode icon both start ModeActivity for a result.
		assertEquals(ModeActivity.class.getName(), Menu(host, R.id.mode, true).getComponent().getClassName());
		host.activity.findViewById(R.id.imageViewMode).performClick();
		Intent started = shadowOf(host.activity).getNextStartedActivityForResult().intent;

		// The first run checks that the stored mode is preselected, and OK sends it back as 2.
		ModeActivity mode = Robolectric.buildActivity(ModeActivity.class, started).setup().get();
		assertTrue(((RadioButton) mode.findViewById(R.id.radioButModeRhomb)).isChecked());
		assertEquals(R.drawable.icon_mode_rhomb, ImageOf(mode.findViewById(R.id.gameModeView)));
		mode.findViewById(R.id.butOK).performClick();
		assertEquals(2, shadowOf(mode).getResultIntent().getIntExtra("GameMode", -1));

		mode = Robolectric.buildActivity(ModeActivity.class, started).setup().get();
		// The radio id is used as it stands.
		mode.findViewById(R.id.radioButModeSqure).performClick();
		assertEquals(R.drawable.icon_mode_square, ImageOf(mode.findViewById(R.id.gameModeView)));
		mode.findViewById(R.id.butOK).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(mode).getResultCode());

		// A single ball, so a restart shows as three balls and a kept game as one.
		host.ClearBoard();
		host.Put(RED, 0, 0);
		// Cancelling keeps both the mode and the board.
		HandBack(host, started, Activity.RESULT_CANCELED, new Intent());
		assertEquals(Settings.GameMode.RHOMB, host.doc.GetGameMode());
		assertEquals(1, host.CountBalls());

		// OK with SQUARE starts a new game in that mode and updates the icon.
		HandBack(host, started, Activity.RESULT_OK, shadowOf(mode).getResultIntent());
		assertEquals(Settings.GameMode.SQUARE, host.doc.GetGameMode());
		assertEquals(3, host.CountBalls());
		assertEquals(R.drawable.icon_mode_square, ImageOf(host.activity.findViewById(R.id.imageViewMode)));
	}

	@Test
	public void ResultsShowEachModeAndResetAfterYes() throws Exception {
		Settings.Instance().Set(Settings.IntValue.GAME_MODE, Settings.GameModeToInt(Settings.GameMode.CORNER));
		GameHost host = new GameHost();
		// CORNER gets two results, one without a name, and LINE gets one. StartGame switches the
		// mode that the next save goes to.
		host.doc.SaveScoreResult("Ann", 10);
		host.doc.SaveScoreResult("", 10);
		host.doc.StartGame(Settings.GameMode.LINE);
		host.doc.SaveScoreResult("Bob", 10);
		host.doc.StartGame(Settings.GameMode.CORNER);
		Intent started = Menu(host, R.id.results, true);

		ResultsActivity results = Robolectric.buildActivity(ResultsActivity.class, GameHost.Marshal(started)).setup().get();
		TabHost tabs = results.getTabHost();
		// The tab shown first is the current game's mode.
		assertEquals("CORNER", tabs.getCurrentTabTag());
		ShadowTabHost.ShadowTabSpec spec = Shadow.extract(shadowOf(tabs).getSpecByTag("CORNER"));
		Intent tabIntent = spec.getContentAsIntent();
		ResultsTableActivity table = Robolectric.buildActivity(ResultsTableActivity.class, tabIntent).setup().get();
		// Registered so the results screen's getCurrentActivity returns this table, as a tab's
		// child activity would be.
		shadowOf(results).setCurrentActivity(table);
		ListView list = table.findViewById(R.id.ScoreTableView);
		assertEquals(2, list.getAdapter().getCount());
		View row = list.getAdapter().getView(1, null, list);
		// Row 1 is the nameless result. Positions are shown one-based.
		assertEquals("No name", ((TextView) row.findViewById(R.id.textItemName)).getText().toString());
		assertEquals("2", ((TextView) row.findViewById(R.id.textItemPosition)).getText().toString());

		results.findViewById(R.id.buttonMenu).performClick();
		ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.resetData, 0);
		// The question names only the current tab's mode.
		assertEquals("Remove the results of mode CORNER?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		GameHost.Yes();
		assertEquals(0, list.getAdapter().getCount());
		// Back returns the results as the activity's result intent.
		results.onBackPressed();

		HandBack(host, started, Activity.RESULT_OK, shadowOf(results).getResultIntent());
		LinesDoc stored = new LinesDoc();
		// A fresh document loaded from storage shows what LinesActivity saved after the hand-back.
		IOLinesDoc.Load(stored, host.activity, 0);
		assertEquals(0, stored.GetResults().GetDataSet(Settings.GameMode.CORNER).GetScoreList().size());
		assertEquals("Bob", stored.GetResults().GetDataSet(Settings.GameMode.LINE).GetScoreList().get(0).GetName());

		// A second round: resetting all data must empty every mode, as seen in the returned
		// ResultDataSet.
		results = Robolectric.buildActivity(ResultsActivity.class, GameHost.Marshal(Menu(host, R.id.results, true))).setup().get();
		results.findViewById(R.id.buttonMenu).performClick();
		ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.resetAllData, 0);
		GameHost.Yes();
		results.onBackPressed();
		ResultDataSet set = shadowOf(results).getResultIntent().getParcelableExtra(ResultDataSet.class.getCanonicalName());
		assertEquals(0, set.GetDataSet(Settings.GameMode.LINE).GetScoreList().size());
	}

	/** Opens the settings from the menu, lets the user pick list values, and hands back. */
	private static SettingsPrefActivity Settings(GameHost host, String orientation, String board) {
		// Pass null to leave a list untouched. A value is set only if the change listener accepts
		// it, as a real pick would be.
		Intent started = Menu(host, R.id.settings, true);
		SettingsPrefActivity prefs = Robolectric.buildActivity(SettingsPrefActivity.class, GameHost.Marshal(started)).setup().get();
		// Toasts are cleared, so only those raised by this round's picks and hand-back are seen
		// afterwards.
		ShadowToast.reset();
		for (String[] pick : new String[][] {{"pref_key_orientation", orientation}, {"pref_key_game_board", board}}) {
			ListPreference list = (ListPreference) prefs.findPreference(pick[0]);
			if (pick[1] != null && list.getOnPreferenceChangeListener().onPreferenceChange(list, pick[1]))
				list.setValue(pick[1]);
		}
		prefs.findViewById(R.id.buttonBack).performClick();
		// Hands back the code and intent the settings screen set when Back was pressed.
		HandBack(host, started, shadowOf(prefs).getResultCode(), shadowOf(prefs).getResultIntent());
		return prefs;
	}

	@Test
	public void SettingsShowTheValuesAndRestartWhenTheBoardChanges() throws Exception {
		Settings.Instance().Set(Settings.BoolValue.SOUND_BOMB, true);
		GameHost host = new GameHost();
		host.ClearBoard();
		host.Put(RED, 0, 0);
		Intent started = Menu(host, R.id.settings, true);
		// The Preferences parcel carries the current values to the settings screen.
		Preferences sent = GameHost.Marshal(started).getParcelableExtra(Preferences.class.getCanonicalName());
		assertTrue(sent.GetSoundBomb());
		SettingsPrefActivity prefs = Robolectric.buildActivity(SettingsPrefActivity.class, GameHost.Marshal(started)).setup().get();
		assertTrue(((CheckBoxPreference) prefs.findPreference("pref_key_sound_bomb")).isChecked());
		// Each list's title ends with its current value in parentheses.
		assertEquals("Screen orientation (Portrait)", prefs.findPreference("pref_key_orientation").getTitle().toString());
		assertEquals("Game board (Extension)", prefs.findPreference("pref_key_game_board").getTitle().toString());

		// orientation on the extension board: warned, new game, orientation set
		Settings(host, "0", null);
		// On the extension board, value "0" warns, starts a new game and sets landscape.
		assertEquals("A new game starts with the new orientation.", ShadowToast.getTextOfLatestToast());
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, host.activity.getRequestedOrientation());
		assertEquals(3, host.CountBalls());

		// board change: warned, new game
		host.Put(RED, 0, 0, 0, 1, 0, 2, 0, 3, 0, 4);
		// A board change also warns and restarts, even with five balls in a column on the board.
		Settings(host, null, "STANDARD");
		assertEquals("A new game starts with the new board.", ShadowToast.getTextOfLatestToast());
		assertEquals(3, host.CountBalls());

		// orientation on the standard board: no warning, the game goes on
		host.Put(RED, 0, 0, 0, 1, 0, 2, 0, 3, 0, 4);
		// Counted before the change, to show that the game was not restarted.
		int balls = host.CountBalls();
		Settings(host, "1", null);
		// Null, because the helper reset the toasts and this change raises none.
		assertNull(ShadowToast.getTextOfLatestToast());
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, host.activity.getRequestedOrientation());
		assertEquals(balls, host.CountBalls());
		// The sound setting survives all three rounds of settings.
		assertTrue(Settings.Instance().Get(Settings.BoolValue.SOUND_BOMB));
	}

	@Test
	public void AboutShowsTheNameAndVersion() throws Exception {
		GameHost host = new GameHost();
		Intent started = Menu(host, R.id.about, false);
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class, started).setup().get();
		View content = about.findViewById(android.R.id.content);
		TextView text = (TextView) ((android.view.ViewGroup) content).getChildAt(0);
		// The app's name and version, joined by one space as AboutActivity builds them.
		assertEquals("aLines 1.89", text.getText().toString());
	}
}
