/*
 * Callback that ModeHelper invokes when its mode button is clicked.
 */
package com.games.aLines.interfaces;

public interface IGameModeSelector {

	public void SelectGameMode();
}
