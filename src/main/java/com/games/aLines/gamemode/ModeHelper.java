/*
 * Keeps an image button showing the icon of the document's current game mode and passes its clicks
 * to a mode selector. The constructor registers with the document and sets the icon once. From
 * then on, each EventChangeMode event refreshes the icon from GetGameMode. A click only calls
 * SelectGameMode, leaving the actual mode change to the selector and the document.
 */
package com.games.aLines.gamemode;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.games.aLines.R;
import com.games.aLines.Settings;
import com.games.aLines.interfaces.IGameModeSelector;
import com.games.aLines.interfaces.ILinesDoc;
import com.games.aLines.utils.EventData;
import com.games.aLines.utils.IEventListener;

import java.security.InvalidParameterException;

public class ModeHelper implements IEventListener{

	private final ILinesDoc 			m_doc;
	private final ImageView 			m_imageView;
	private final IGameModeSelector		m_gameModeSelector;

	///////////////////////////
	public ModeHelper(final ILinesDoc doc, final View v, final IGameModeSelector grs) {
		m_doc = doc;
		m_doc.AddEventListener(this);

		// The passed view must be an ImageButton, otherwise the cast throws.
		m_imageView = (ImageButton)v;
		m_imageView.setBackgroundColor(Color.TRANSPARENT);

		m_gameModeSelector = grs;
		m_imageView.setOnClickListener(this::OnClickButton);

		// Shows the mode already held by the document before any change event arrives.
		UpdateImageMode(m_doc.GetGameMode());
	}

	///////////////////////////
	public void OnEventHandler(final EventData data) {
		if (data.GetEventId() == EventData.EventID.EventChangeMode) {
			UpdateImageMode(m_doc.GetGameMode());
		}
	}

	///////////////////////////
	private void UpdateImageMode(final Settings.GameMode mode) {
		switch (mode) {
		case LINE:		m_imageView.setImageResource(R.drawable.icon_mode_line);	break;
		case CORNER:	m_imageView.setImageResource(R.drawable.icon_mode_corner);	break;
		case RHOMB:		m_imageView.setImageResource(R.drawable.icon_mode_rhomb);	break;
		case SQUARE:	m_imageView.setImageResource(R.drawable.icon_mode_square);	break;
		// A mode outside the four known ones throws InvalidParameterException.
		default: 		throw new InvalidParameterException("mode");
		}
	}

	///////////////////////////
	private void OnClickButton(final View v) {
		m_gameModeSelector.SelectGameMode();
	}

}
