/*
 * Receives a cell position and a blink tick to draw the flashing cursor.
 */
package com.games.aLines.interfaces;

import com.games.aLines.utils.Position;

public interface IFlashCursor {
	
	public void	FlashPosition(
						final Position 	position
					,	final int		flashTick
				);

}
