/*
 * View side of a ball move: receives move steps and completion.
 */
package com.games.aLines.interfaces;

import com.games.aLines.MoveBallData;

public interface IMoveBallView {

	public void		MoveBall(MoveBallData msg);
	public void		WayIsCompleted();

}
