package com.games.aLines.interfaces;

import com.games.aLines.LinesDoc;
import com.games.aLines.Settings;
import com.games.aLines.utils.IEventSource;
import com.games.aLines.utils.Position;

// Represents current state of game data aLinesDoc:
public interface ILinesDoc extends IEventSource {

    /**
     * Game-state model. Listeners registered through IEventSource receive events such as
     * EventChangeMode, EventPause, EventResume and EventBallsCutted.
     */
    public void     			ClearBeforeStart();

    /////////////////////
    public Position             GetStartPosition();
    public Position             GetTargetPosition();

    /////////////////////
	public LinesDoc.COLORS[]	GetNewBalls();
	public int 					GetScore();
	public int 					GetRate();
	/**
	 * Takes one step along the ball's path and returns the next position.
	 */
	public Position 			StepBallWay(final Position currentPosition);
	public long					GetSavedTime();
	public int					GetTotalUsers();
    /**
     * Called by the view when the move animation has finished.
     */
    public void BallWayIsCompleted();

	/////////////////////
	public LinesDoc.COLORS 		GetCell(final Position p);
	public LinesDoc.COLORS 		GetCell(final int x, final int y);
	public void    				SetCell(final Position pos, final LinesDoc.COLORS color);

    /////////////////////
	public void 				FixScore();
	public boolean 				Undo();
	public boolean 				IsUndoEnabled();
	public void    				MoveBall(final Position posFrom, final Position posTo);

    /////////////////////
	public void 				StartGame();
	public void 				StartGame(final Settings.GameMode mode);
    public void 				StopGame();

    public boolean 				 IsGameRunning();
    public Settings.GameMode    GetGameMode();
	public int GetTableSizeX();
	public int GetTableSizeY();
	/**
	 * Changes the board size to sizeX columns by sizeY rows.
	 */
	public void Reinitialize(final int sizeX, final int sizeY);

	/**
	 * Takes the elapsed game time in seconds so it can be kept with the saved game.
	 */
	public void PutTimeForSaving(final long totalSeconds);
	/**
	 * CursorBall and CutScoreAnimation react to the resulting pause event by stopping their
	 * timers.
	 */
	public void PauseGame();
	public void ResumeGame();
}
