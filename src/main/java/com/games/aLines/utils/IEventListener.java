/*
 * Callback that an EventSource invokes for each fired event.
 */
package com.games.aLines.utils;

public interface IEventListener
{
	void OnEventHandler (EventData e);
}
