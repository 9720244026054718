/*
 * Keeps a list of listeners and calls each one, in the order they were added, with an EventData
 * built from the fired id and any payload. Adding, removing and firing all share one lock.
 */
package com.games.aLines.utils;

import java.util.ArrayList;
import java.util.Iterator;

import com.games.aLines.utils.EventData.EventID;

public class EventSource implements IEventSource
{
	private ArrayList<IEventListener> m_listeners = new ArrayList<IEventListener>();

	@Override
	public synchronized void AddEventListener(IEventListener listener)
	{
		m_listeners.add(listener);
	}

	@Override
	public synchronized void RemoveEventListener(IEventListener listener)
	{
		m_listeners.remove(listener);
	}

	protected synchronized void FireEvent(EventID id)
	{
		EventData data = new EventData(this, id);
		FireEventIterations(data);
	}

	protected synchronized void FireEvent(EventID id, Object o)
	{
		EventData data = new EventData(this, id, o);
		FireEventIterations(data);
	}

	private void FireEventIterations(EventData data)
	{
		// Listeners must not add or remove listeners from inside their handler, or the iterator
		// throws ConcurrentModificationException.
		Iterator<IEventListener> it = m_listeners.iterator();
		while (it.hasNext())
		{
			IEventListener listener = it.next();
			listener.OnEventHandler(data);
		}
	}
}
