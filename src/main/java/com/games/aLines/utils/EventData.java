/*
 * An event record that carries the sender (as the EventObject source), an EventID and an optional
 * payload; EventSource builds one for each event it fires.
 */
package com.games.aLines.utils;

import java.util.EventObject;

public class EventData extends EventObject
{
	private static final long serialVersionUID = 1L;

	/**
	 * Identifies which game event occurred, so listeners can branch on it.
	 */
	public enum EventID
	{
		EventNone,
		EventUpdateScore,
		EventUpdateTablePosition,
		EventNewBalls,
		EventUnableMove,
		EventWayIsFound,
		EventBallsCutted,
		EventStartGame,
		EventStopGame,
		EventResume,
		EventPause,
		EventShowScore,
		EventWinner,
		EventFixScoreInTable,
		EventChangeMode,
		EventFinishGame,
		EventGameOver,
		EventSettingsUpdated
	}

	private EventID m_event;
	/**
	 * Stays null unless the three-argument constructor supplies it.
	 */
	private Object m_data;

	public EventData(Object source, EventID event)
	{
		super(source);
		m_event = event;
	}

	public EventData(Object source, EventID event, Object data)
	{
		this(source, event);
		m_data = data;
	}

	public EventID GetEventId()
	{
		return m_event;
	}

	public Object GetData()
	{
		return m_data;
	}
}
