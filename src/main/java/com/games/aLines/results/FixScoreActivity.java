/*
 * Shows the end-of-game result screen: onCreate reads the event kind and the score values from the
 * launching intent, then fills the views, picks an image and a caption, and decides which rows are
 * shown. InitComponents must run first, because the click listeners and every later helper use the
 * fields it sets. All three buttons lead to OnBack, which returns the typed name and the
 * m_SaveResult flag to the caller. Only the save button produces RESULT_OK. UpdateVisibility runs
 * after UpdateData because it tests the high-score text that UpdateData wrote.
 */
package com.games.aLines.results;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.games.aLines.R;
import com.games.aLines.utils.EventData.EventID;

public class FixScoreActivity extends Activity
{
	EditText m_EditName;
	Button m_SaveButton;
	View m_UndoButton;
	TextView m_HighScoreView;
	TextView m_ScoreView;
	TextView m_RateView;
	TextView m_CongratulationsView;
	/**
	 * Starts true and is cleared only for EventGameOver in UpdateVisibility. OnBack sends it back
	 * as the "SaveResult" extra.
	 */
	boolean m_SaveResult = true;
	/**
	 * Chooses the result code in OnBack. Only the save button sets it true; undo and back both
	 * leave it false.
	 */
	boolean m_DialogResult = false;
	
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_fix_score);
     
		InitComponents();
		Intent intent = getIntent();
		// If the extra is missing, id is null. The three setup calls below are then skipped, so
		// the layout keeps its default content and m_SaveResult stays true.
		EventID id = (EventID)intent.getSerializableExtra(EventID.class.getCanonicalName());
		
		m_SaveButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				m_DialogResult = true;
				OnBack();
			}
		});
		
		m_UndoButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				m_DialogResult = false;
				OnBack();
			}
		});
		
		findViewById(R.id.buttonBack).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				m_DialogResult = false;
				OnBack();				
			}
		});
		
		// UpdateData must come before UpdateVisibility, because the latter hides the high-score
		// rows when the text written here is empty.
		if (id != null) {
			LoadImage(id);
			UpdateData(intent,id);
			UpdateVisibility(id);
		}
    }	
	
	/**
	 * The result is set before onBackPressed finishes the activity, so the caller receives it. The
	 * name is read even when the edit field is hidden.
	 */
	private void OnBack() {
		Intent data = new Intent();
		data.putExtra("Name", m_EditName.getText().toString());
		data.putExtra("SaveResult", m_SaveResult);
		setResult(m_DialogResult ? RESULT_OK : RESULT_CANCELED, data);
		onBackPressed();
	}

	private void InitComponents() {
		m_EditName = (EditText)findViewById(R.id.enter_you_name);
		m_SaveButton = (Button)findViewById(R.id.butSaveGame);
		m_UndoButton = findViewById(R.id.butUndo);
		m_HighScoreView = (TextView)findViewById(R.id.highscoredata);
		m_ScoreView = (TextView)findViewById(R.id.txtScored);
		m_RateView = (TextView)findViewById(R.id.txtRate);
		m_CongratulationsView = (TextView)findViewById(R.id.textCongradulations);
	}

	private void UpdateVisibility(EventID id) {
		switch (id) {
		case EventGameOver:
			HighScoreVisible(false);
			m_CongratulationsView.setVisibility(View.GONE);
			m_EditName.setVisibility(View.GONE);
			m_SaveResult = false;
			break;
		case EventWinner:
			m_SaveResult = true;
			break;
		case EventFixScoreInTable:
			m_SaveResult = true;
			break;
		}
		// This check runs for every event kind. A missing or negative HighScore extra leaves the
		// text empty, and the rows are then hidden.
		if (m_HighScoreView.getText().equals(""))
			HighScoreVisible(false);
	}
	
	private void UpdateData(Intent intent,EventID id) {
		int highScore = intent.getIntExtra("HighScore", -1);
		int score = intent.getIntExtra("Score", -1);
		String rate = intent.getStringExtra("Rate");
		String name = intent.getStringExtra("Name");
		m_EditName.setText(name);
		// A missing extra defaults to -1, which becomes "". For example, -1 gives "", while 120
		// gives "120".
		m_HighScoreView.setText(highScore < 0 ? "" : String.valueOf(highScore));
		m_ScoreView.setText(String.valueOf(score));
		m_RateView.setText(rate);
		switch (id) {
		case EventGameOver:
			m_CongratulationsView.setText(getResources().getText(R.string.good_game));
			break;
		case EventWinner:
			m_CongratulationsView.setText(getResources().getText(R.string.congratulations));
			break;
		case EventFixScoreInTable:
			m_CongratulationsView.setText(getResources().getText(R.string.good_game));
			break;
		}
	}

	/**
	 * Whatever the argument, this also relabels the save button with the new-game string.
	 */
	private void HighScoreVisible(boolean visible) {
        findViewById(R.id.tableRowRate).setVisibility(visible ? View.VISIBLE : View.GONE);
        // This is the same view that InitComponents stores in m_EditName.
        findViewById(R.id.enter_you_name).setVisibility(visible ? View.VISIBLE : View.GONE);
        m_SaveButton.setText(getString(R.string.newGame));
	}

	private void LoadImage(EventID id) {
		ImageView view = (ImageView)findViewById(R.id.image);
		switch (id) {
		case EventGameOver:
			view.setImageResource(R.drawable.score_64);
			break;
		case EventWinner:
			view.setImageResource(R.drawable.win_64);
			break;
		case EventFixScoreInTable:
			view.setImageResource(R.drawable.result_64);
			break;
		}
	}
}
