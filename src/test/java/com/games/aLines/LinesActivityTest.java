/*
 * Drives LinesActivity through GameHost as a player would: it taps cells, clicks buttons and menu
 * items, answers dialogs and hands back activity results. It then checks the document, the views
 * and the intents started. SetUp gives each test fresh Settings defaults, and each move finishes
 * only because GameHost idles the main looper long enough for the ball to walk.
 */
package com.games.aLines;

import static com.games.aLines.LinesDoc.COLORS.BLUE;
import static com.games.aLines.LinesDoc.COLORS.EMPTY;
import static com.games.aLines.LinesDoc.COLORS.RED;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.widget.TextView;

import com.games.aLines.results.FixScoreActivity;
import com.games.aLines.score.ResultItem;
import com.games.aLines.utils.EventData;
import com.games.aLines.utils.SoundService;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class LinesActivityTest {

	@Before
	public void SetUp() throws Exception {
		GameHost.ResetSettings();
	}

	/**
	 * Flattens the board row by row: index i holds cell (i % width, i / width), so on a 9-wide
	 * board index 10 is (1,1).
	 */
	private static LinesDoc.COLORS[] Board(GameHost host) {
		LinesDoc.COLORS[] cells = new LinesDoc.COLORS[host.doc.GetTableSizeX() * host.doc.GetTableSizeY()];
		for (int i = 0; i < cells.length; i++)
			cells[i] = host.doc.GetCell(i % host.doc.GetTableSizeX(), i / host.doc.GetTableSizeX());
		return cells;
	}

	private static String ScoreText(GameHost host) {
		return ((TextView) host.activity.findViewById(R.id.textViewScoreValue)).getText().toString();
	}

	/**
	 * A line of four and a fifth ball to move in: five in a row once the move ends.
	 */
	private static void ArrangeLine(GameHost host) {
		// The board is cleared first, so the random starting balls can neither block the path nor
		// join the line.
		host.ClearBoard();
		host.Put(RED, 0, 0, 1, 0, 2, 0, 3, 0, 8, 8);
	}

	@Test
	public void StartShowsFirstBallsNextBallsAndScore() throws Exception {
		GameHost host = new GameHost();
		assertTrue(host.doc.IsGameRunning());
		assertEquals(3, host.CountBalls());
		for (LinesDoc.COLORS c : host.doc.GetNewBalls())
			assertNotEquals(EMPTY, c);
		assertEquals("0", ScoreText(host));
	}

	@Test
	public void MoveWalksThePathThenTheNextBallsCome() throws Exception {
		GameHost host = new GameHost();
		List<EventData.EventID> events = new ArrayList<>();
		host.doc.AddEventListener(e -> events.add(e.GetEventId()));
		host.ClearBoard();
		// (cx, cy) is the bottom-right corner. The two blue balls sit left of it and above it,
		// walling it in.
		int cx = host.doc.GetTableSizeX() - 1;
		int cy = host.doc.GetTableSizeY() - 1;
		host.Put(RED, 0, 0);
		host.Put(BLUE, cx - 1, cy, cx, cy - 1);

		// the corner is walled in: unable move, nothing changes
		LinesDoc.COLORS[] before = Board(host);
		host.Move(0, 0, cx, cy);
		assertTrue(events.contains(EventData.EventID.EventUnableMove));
		assertArrayEquals(before, Board(host));

		// A copy of the coming balls, taken before the move, to compare with the balls that land
		// after it.
		LinesDoc.COLORS[] next = host.doc.GetNewBalls().clone();
		host.Move(0, 0, 5, 3);
		assertEquals(RED, host.doc.GetCell(5, 3));
		assertEquals(EMPTY, host.doc.GetCell(0, 0));
		// Six balls: the moved red one, the two blue walls and the three new balls.
		assertEquals(6, host.CountBalls());
		List<LinesDoc.COLORS> placed = new ArrayList<>();
		// The walls are the only in-board cells with x + y == cx + cy - 1, because x <= cx and y
		// <= cy. Skipping them and (5,3) leaves just the new balls.
		for (int x = 0; x < host.doc.GetTableSizeX(); x++)
			for (int y = 0; y < host.doc.GetTableSizeY(); y++)
				if (host.doc.GetCell(x, y) != EMPTY && !(x == 5 && y == 3) && x + y != cx + cy - 1)
					placed.add(host.doc.GetCell(x, y));
		LinesDoc.COLORS[] came = placed.toArray(new LinesDoc.COLORS[0]);
		// Both lists are sorted because the order in which the board is scanned need not match the
		// order of the coming balls.
		Arrays.sort(came);
		Arrays.sort(next);
		assertArrayEquals(next, came);
	}

	@Test
	public void CutInEachModeScoresAndKeepsTheTurn() throws Exception {
		GameHost host = new GameHost();
		int[][] figures = {
			{0, 0, 1, 0, 2, 0, 3, 0, 4, 0},            // LINE: the last cell is the move's target
			{0, 0, 1, 0, 2, 0, 2, 1, 2, 2},            // CORNER
			{4, 0, 3, 1, 5, 1, 4, 2},                  // RHOMB
			{0, 0, 1, 0, 2, 0, 0, 1, 2, 1, 0, 2, 2, 2, 1, 2}, // SQUARE
		};
		// Points expected per mode. Both arrays are indexed by the mode's ordinal, so their rows
		// must follow GameMode's declaration order.
		int[] added = {5, 5, 4, 11};
		for (Settings.GameMode mode : Settings.GameMode.values()) {
			int m = mode.ordinal();
			Settings.Instance().Set(Settings.IntValue.GAME_MODE, Settings.GameModeToInt(mode));
			host.ClearBoard();
			int[] f = figures[m];
			// Every cell of the figure except the last pair, which the move from (8,8) fills.
			host.Put(RED, Arrays.copyOf(f, f.length - 2));
			host.Put(RED, 8, 8);
			LinesDoc.COLORS[] next = host.doc.GetNewBalls().clone();
			int score = host.doc.GetScore();
			host.Move(8, 8, f[f.length - 2], f[f.length - 1]);
			// Nothing is left: the figure was cut and the turn was kept, so no new balls came.
			assertEquals(mode.name(), 0, host.CountBalls());
			assertEquals(mode.name(), score + added[m], host.doc.GetScore());
			assertEquals(String.valueOf(score + added[m]), ScoreText(host));
			// Because the turn was kept, the coming balls have not been used up.
			assertArrayEquals(next, host.doc.GetNewBalls());
		}
		// the falling balls stop with the game's pause
		host.controller.pause();
		// Duration.ZERO from getNextScheduledTaskTime means no task is left queued on the main
		// looper.
		assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
	}

	@Test
	public void UndoPutsBackTheMoveAndDisablesItself() throws Exception {
		GameHost host = new GameHost();
		ArrangeLine(host);
		// Snapshots taken before the move, which Undo must restore in full.
		LinesDoc.COLORS[] before = Board(host);
		LinesDoc.COLORS[] next = host.doc.GetNewBalls().clone();
		host.Move(8, 8, 4, 0);
		assertEquals(5, host.doc.GetScore());
		android.view.View undo = host.activity.findViewById(R.id.buttonUndo);
		assertTrue(undo.isEnabled());
		undo.performClick();
		assertArrayEquals(before, Board(host));
		assertArrayEquals(next, host.doc.GetNewBalls());
		assertEquals("0", ScoreText(host));
		// Undo goes back one move only, so the button is disabled after one use.
		assertFalse(undo.isEnabled());
	}

	@Test
	public void NewGameFromTheMenuAsksFirst() throws Exception {
		// Set before GameHost is built, so the activity reads it when it starts.
		Settings.Instance().Set(Settings.BoolValue.CONFIRM_START_NEW_GAME, true);
		GameHost host = new GameHost();
		ArrangeLine(host);
		host.activity.findViewById(R.id.buttonMenu).performClick();
		ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.newGame, 0);
		// The dialog is still waiting, so the board keeps its five balls until Yes starts a new
		// game.
		assertEquals(5, host.CountBalls());
		GameHost.Yes();
		assertTrue(host.doc.IsGameRunning());
		assertEquals(3, host.CountBalls());
	}

	/**
	 * Fills the board in colours that never make a figure, leaving the target (0,0) and two cells
	 * that the three new balls take: the move from (1,0) ends the game.
	 */
	private static Intent PlayToGameOver(GameHost host) {
		// Colour index 1 + (x + 2y) % 7 skips index 0. Neighbours along a row differ by one step
		// and along a column by two: (0,0) gets 1, (1,0) gets 2 and (0,1) gets 3.
		for (int x = 0; x < host.doc.GetTableSizeX(); x++)
			for (int y = 0; y < host.doc.GetTableSizeY(); y++)
				host.Put(LinesDoc.COLORS.values()[1 + (x + 2 * y) % 7], x, y);
		host.Put(EMPTY, 0, 0, 4, 4, 8, 8);
		// Lets game time pass before the last move. The saved result's duration is later expected
		// to be at least 2.
		GameHost.Idle(2500);
		// After this move the empty cells are (1,0), (4,4) and (8,8), and the three new balls fill
		// the board.
		host.Move(1, 0, 0, 0);
		assertFalse(host.doc.IsGameRunning());
		Intent intent = shadowOf(host.activity).getNextStartedActivityForResult().intent;
		assertEquals(FixScoreActivity.class.getName(), intent.getComponent().getClassName());
		// Paused as the system would pause it when the started activity covers it.
		host.controller.pause();
		return intent;
	}

	@Test
	public void GameOverOpensFixScoreThenSavesOrUndoes() throws Exception {
		Settings.Instance().Set(Settings.IntValue.GAME_MODE, Settings.GameModeToInt(Settings.GameMode.CORNER));
		GameHost host = new GameHost();
		Intent intent = PlayToGameOver(host);
		// The game-over intent carries the event id, an empty name, the scores and a rate string.
		assertEquals(EventData.EventID.EventWinner, intent.getSerializableExtra(EventData.EventID.class.getCanonicalName()));
		assertEquals("", intent.getStringExtra("Name"));
		assertEquals(0, intent.getIntExtra("HighScore", -1));
		assertEquals(0, intent.getIntExtra("Score", -1));
		assertEquals("1 / 1", intent.getStringExtra("Rate"));

		// The reply the score screen would send: a name and a request to save.
		Intent data = new Intent().putExtra("Name", "Ann").putExtra("SaveResult", true);
		shadowOf(host.activity).receiveResult(intent, Activity.RESULT_OK, data);
		// The result is handled and a new game in the same mode is running with three balls.
		host.controller.resume();
		ResultItem item = host.doc.GetResults().GetDataSet(Settings.GameMode.CORNER).GetScoreList().get(0);
		assertEquals("Ann", item.GetName());
		assertTrue(item.GetTimeDuration() >= 2);
		assertTrue(host.doc.IsGameRunning());
		assertEquals(Settings.GameMode.CORNER, host.doc.GetGameMode());
		assertEquals(3, host.CountBalls());

		// A second activity plays to game over again, this time to decline the save.
		GameHost second = new GameHost();
		intent = PlayToGameOver(second);
		shadowOf(second.activity).receiveResult(intent, Activity.RESULT_CANCELED, new Intent());
		second.controller.resume();
		// Cancelling undoes the last move: the ball is back at (1,0), whose colour index is 1 + (1
		// + 0) % 7 = 2.
		assertEquals(LinesDoc.COLORS.values()[2], second.doc.GetCell(1, 0));
		assertEquals(EMPTY, second.doc.GetCell(0, 0));
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("The last move was undone."));
	}

	@Test
	public void BackAsksThenStopsTheGameAndFinishes() throws Exception {
		GameHost host = new GameHost();
		// Back first asks, so the activity is not finishing until the dialog is answered.
		host.activity.onBackPressed();
		assertFalse(host.activity.isFinishing());
		GameHost.Yes();
		assertFalse(host.doc.IsGameRunning());
		assertTrue(host.activity.isFinishing());
	}

	@Test
	public void PauseKeepsTheGameForANewActivity() throws Exception {
		GameHost host = new GameHost();
		host.ClearBoard();
		host.Put(RED, 0, 0);
		LinesDoc.COLORS[] next = host.doc.GetNewBalls().clone();
		host.Move(0, 0, 5, 3);
		// A result stored mid-game, which must survive the pause and reload.
		host.doc.SaveScoreResult("Bob", 7);
		Settings.Instance().Set(Settings.BoolValue.SOUND_BOMB, true);
		LinesDoc.COLORS[] board = Board(host);
		LinesDoc.COLORS[] nextAfter = host.doc.GetNewBalls().clone();
		// Pausing saves the game. The Move idled 3000 ms, so the stored time is expected to be at
		// least 3.
		host.controller.pause();
		long time = host.doc.GetSavedTime();
		assertTrue(time >= 3);

		// With Settings reset and a new activity, everything checked next must come from what the
		// pause stored.
		GameHost.ResetSettings();
		GameHost again = new GameHost();
		assertArrayEquals(board, Board(again));
		assertArrayEquals(nextAfter, again.doc.GetNewBalls());
		assertEquals(time, again.doc.GetSavedTime());
		assertTrue(Settings.Instance().Get(Settings.BoolValue.SOUND_BOMB));
		assertEquals("Bob", again.doc.GetResults().GetDataSet(Settings.GameMode.LINE).GetScoreList().get(0).GetName());
		// Undo still works after the reload: the ball returns to (0,0), and the earlier coming
		// balls return too.
		again.activity.findViewById(R.id.buttonUndo).performClick();
		assertEquals(RED, again.doc.GetCell(0, 0));
		assertEquals(1, again.CountBalls());
		assertArrayEquals(next, again.doc.GetNewBalls());
	}

	@Test
	public void CutSoundStartsTheServiceThatPlaysIt() throws Exception {
		GameHost host = new GameHost();
		ArrangeLine(host);
		host.Move(8, 8, 4, 0);
		// With the bomb sound off, a cut starts no service.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());

		Settings.Instance().Set(Settings.BoolValue.SOUND_BOMB, true);
		ArrangeLine(host);
		host.Move(8, 8, 4, 0);
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(SoundService.class.getName(), intent.getComponent().getClassName());
		assertEquals(R.raw.bomb, intent.getIntExtra(SoundService.SoundId, -1));

		// Registers media info for the bomb resource's URI, so the shadow player can prepare it.
		// The duration is 150 ms with no preparation delay.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.games.aLines/" + R.raw.bomb),
				new ShadowMediaPlayer.MediaInfo(150, 0));
		List<MediaPlayer> players = new ArrayList<>();
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		// The service is started with the captured intent, as the system would deliver it.
		ServiceController<SoundService> service = Robolectric.buildService(SoundService.class, intent).create().startCommand(0, 1);
		assertNotNull(players.get(0));
		assertEquals(R.raw.bomb, shadowOf(players.get(0)).getSourceResId());
		assertTrue(players.get(0).isPlaying());
		// the next sound releases the player before it
		service.startCommand(0, 2);
		// END is the released state of the first player.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());
	}
}
