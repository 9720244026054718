/*
 * Shows the picture of a game mode. Each call to SetGameMode swaps the image resource, so the view
 * shows whichever mode was passed last.
 */
package com.games.aLines.gamemode;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.games.aLines.R;
import com.games.aLines.Settings;

/**
 * Preview of the chosen game mode in ModeActivity: shows the mode's picture.
 */
public class GameModeView extends ImageView {

	///////////////////////////
	public GameModeView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	///////////////////////////
	public void SetGameMode(Settings.GameMode mode) {
		// The switch has no default, so a mode not listed here leaves the current image as it was.
		switch (mode) {
		case LINE:		setImageResource(R.drawable.icon_mode_line);	break;
		case CORNER:	setImageResource(R.drawable.icon_mode_corner);	break;
		case RHOMB:		setImageResource(R.drawable.icon_mode_rhomb);	break;
		case SQUARE:	setImageResource(R.drawable.icon_mode_square);	break;
		}
	}
}
