/*
 * Dialog-style screen where the player picks a game mode from four radio buttons, with a preview
 * of the chosen mode. On creation it wires the OK and Cancel buttons, then checks the radio button
 * that matches the stored GAME_MODE setting. Each radio click updates m_mode and the preview. OK
 * finishes with RESULT_OK and the mode as an int extra named GameMode, Cancel finishes with
 * RESULT_CANCELED, and the setting itself is not written here.
 */
package com.games.aLines.gamemode;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.RadioButton;

import com.games.aLines.R;
import com.games.aLines.Settings;

public class ModeActivity extends Activity implements OnClickListener {

	GameModeView 				m_gameModeView;
	Button 						m_btOK;
	Button						m_btCancel;
	/**
	 * Starts from the stored mode in InitGameMode and follows radio clicks, so OK returns the mode
	 * shown as checked.
	 */
	private Settings.GameMode	m_mode		= Settings.GameMode.LINE;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mode);

		// buttons:
		m_btOK = (Button)findViewById(R.id.butOK);
		m_btOK.setOnClickListener(this);
		m_btCancel = (Button)findViewById(R.id.butCancel);
		m_btCancel.setOnClickListener(this);

		// Looked up before InitGameMode, which uses this view.
		m_gameModeView = (GameModeView)findViewById(R.id.gameModeView);
		// Checks the radio button, m_mode and the preview from the stored setting.
		InitGameMode();
	}

	///////////////////////////
	private void InitGameMode() {
		Settings.GameMode mode = Settings.IntToGameMode(Settings.Instance().Get(Settings.IntValue.GAME_MODE));
		switch (mode) {
		case LINE:		((RadioButton)findViewById(R.id.radioButModeLine  )).setChecked(true);	break;
		case CORNER:	((RadioButton)findViewById(R.id.radioButModeCorner)).setChecked(true);	break;
		case RHOMB:		((RadioButton)findViewById(R.id.radioButModeRhomb )).setChecked(true);	break;
		case SQUARE:	((RadioButton)findViewById(R.id.radioButModeSqure )).setChecked(true);	break;
		// An unknown mode is only logged: no button is checked, but m_mode and the preview still
		// take that mode.
		default:
			Log.e("Error", "Undefined game mode: " + mode);
			break;
		}
		m_mode = mode;
		m_gameModeView.SetGameMode(mode);
	}

	///////////////////////////
	public void onRadioButtonClicked(View view) {
		// Is the button now checked?
		boolean checked = ((RadioButton) view).isChecked();

		// Check which radio button was clicked
		switch(view.getId()) {
		// A click that leaves its button unchecked keeps the previous mode.
		case R.id.radioButModeCorner:	if (checked) m_mode = Settings.GameMode.CORNER;	break;
		case R.id.radioButModeLine:		if (checked) m_mode = Settings.GameMode.LINE;	break;
		case R.id.radioButModeRhomb:	if (checked) m_mode = Settings.GameMode.RHOMB;	break;
		case R.id.radioButModeSqure:	if (checked) m_mode = Settings.GameMode.SQUARE;	break;
		// Any other view id falls back to LINE and updates the preview to match.
		default:										m_mode = Settings.GameMode.LINE;
		}
		m_gameModeView.SetGameMode(m_mode);
	}

	///////////////////////////
	public void onClick(View view) {
		if (view == m_btOK) {
			// If the conversion throws, the error is logged and the result carries 0.
			int m = 0;
			try {
				m = Settings.GameModeToInt(m_mode);
			} catch (Exception e) {
				Log.e("ModeActivity::onClick", e.getMessage() + " >> m_mode = " + m_mode);
			}

			Intent intent = new Intent();
			// The caller reads the chosen mode back from the GameMode extra.
			intent.putExtra("GameMode", m);
			setResult(Activity.RESULT_OK, intent);
			finish();
		} else if (view == m_btCancel) {
			// An empty intent goes back with the cancel result, so the caller gets no mode.
			setResult(Activity.RESULT_CANCELED, new Intent());
			finish();
		}
	}
}
