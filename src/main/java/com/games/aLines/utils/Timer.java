/*
 * Repeats a Runnable at a set interval through an Android Handler. start posts a wrapper delegate,
 * which runs the tick handler and posts itself again while m_ticking stays true. stop removes
 * pending posts and clears the flag, so calling stop from inside a tick also prevents the next
 * one.
 */
package com.games.aLines.utils;

import android.os.Handler;

public class Timer
{
	private int m_interval;
	private boolean m_ticking;
	
	private Handler m_handler;
	private Runnable m_delegate;
	private Runnable m_tickHandler;
	
	public boolean IsTicking()
	{
		return m_ticking;
	}
	
	public Timer(int interval)
	{
		m_interval = interval;
		// new Handler() binds to the calling thread's Looper, so ticks run on the thread that
		// constructs the Timer.
		m_handler = new Handler();
	}
		
	public Timer(int interval, Runnable tickHandler)
	{
		m_interval = interval;
		setOnTickHandler(tickHandler);
		m_handler = new Handler();
	}
	
	public void start(int interval, Runnable tickHandler)
	{
		if (m_ticking)
			return;
		
		m_interval = interval;
		setOnTickHandler(tickHandler);
		start();
	}
	
	public void start()
	{
		if (m_ticking)
			return;
		
		m_handler.postDelayed(m_delegate, m_interval);
		m_ticking = true;
	}
	
	public void stop()
	{
		m_handler.removeCallbacks(m_delegate);
		m_ticking = false;
	}
	
	public int getInterval()
	{
		return m_interval;
	}
	
	public void setInterval(int ms)
	{
		m_interval = ms;
	}
	
	public void setOnTickHandler(final Runnable tickHandler)
	{
		// A null handler is ignored and the previous one is kept.
		if (tickHandler == null)
			return;
		
		m_tickHandler = tickHandler;
		
		m_delegate = new Runnable() 
		{
	        public void run() 
	        {
	        	if (m_tickHandler == null)
	        		return;
	        	
	        	m_tickHandler.run();
	        	
	        	if (m_ticking)
	        		m_handler.postDelayed(m_delegate, m_interval);
	        }
		};
	}
}
