/*
 * Drives FixScoreActivity under Robolectric by starting it with an intent carrying an event id and
 * score extras, clicking one button and reading the result it finishes with. Saving on a winner
 * event returns RESULT_OK with the name and SaveResult true. Undo and back both return
 * RESULT_CANCELED. A game-over event hides the name field and still returns OK, but with
 * SaveResult false.
 */
package com.games.aLines.results;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.games.aLines.R;
import com.games.aLines.utils.EventData.EventID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FixScoreActivityTest {

	/**
	 * Every click is expected to finish the activity, so the tests only inspect the result code
	 * and result intent.
	 */
	private static FixScoreActivity Click(EventID id, int button) {
		// The event id travels under the EventID class's canonical name as its key. Name, scores
		// and rate are fixed for every case.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FixScoreActivity.class)
				.putExtra(EventID.class.getCanonicalName(), id)
				.putExtra("Name", "Ann").putExtra("HighScore", 10).putExtra("Score", 12).putExtra("Rate", "1 / 3");
		// setup() runs the activity through create, start and resume, so its views exist before
		// findViewById.
		FixScoreActivity activity = Robolectric.buildActivity(FixScoreActivity.class, intent).setup().get();
		activity.findViewById(button).performClick();
		assertTrue(activity.isFinishing());
		return activity;
	}

	@Test
	public void SaveGivesOkAndUndoOrBackGiveCanceled() {
		FixScoreActivity saved = Click(EventID.EventWinner, R.id.butSaveGame);
		assertEquals(Activity.RESULT_OK, shadowOf(saved).getResultCode());
		assertEquals("Ann", shadowOf(saved).getResultIntent().getStringExtra("Name"));
		// The default is false, so this passes only if SaveResult is present and true.
		assertTrue(shadowOf(saved).getResultIntent().getBooleanExtra("SaveResult", false));

		assertEquals(Activity.RESULT_CANCELED, shadowOf(Click(EventID.EventFixScoreInTable, R.id.butUndo)).getResultCode());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(Click(EventID.EventWinner, R.id.buttonBack)).getResultCode());
	}

	@Test
	public void GameOverHidesTheNameAndSavesNothing() {
		FixScoreActivity over = Click(EventID.EventGameOver, R.id.butSaveGame);
		assertEquals(View.GONE, over.findViewById(R.id.enter_you_name).getVisibility());
		assertEquals(Activity.RESULT_OK, shadowOf(over).getResultCode());
		// The default is true, so this passes only if the activity explicitly puts SaveResult as
		// false.
		assertFalse(shadowOf(over).getResultIntent().getBooleanExtra("SaveResult", true));
	}
}
