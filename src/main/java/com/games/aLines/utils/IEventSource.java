/*
 * Registration contract for objects that deliver EventData to listeners.
 */
package com.games.aLines.utils;

public interface IEventSource 
{
	void AddEventListener(IEventListener listener);
    void RemoveEventListener(IEventListener listener);
}
