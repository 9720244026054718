/*
 * Started service that plays one sound resource per start request, named by the SoundId int extra,
 * and releases the previous player first.
 */
package com.games.aLines.utils;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;

public class SoundService extends Service 
{
	private MediaPlayer m_MediaPlayer;	
	public final static String SoundId = "SoundId";
	
	@Override
	public void onCreate() 
	{
		super.onCreate();
	}

	@Override
	public IBinder onBind(Intent arg0) 
	{
		// Binding is not supported.
		return null;
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) 
	{
		if (intent != null)
		{
			int soundId = intent.getIntExtra(SoundId, -1);
			// A missing extra yields -1, so only positive resource ids play.
			if (soundId > 0)
			{
				// The previous player is released before a new one replaces it.
				if (m_MediaPlayer != null)
					m_MediaPlayer.release();
				m_MediaPlayer = MediaPlayer.create(this, soundId);
				m_MediaPlayer.setLooping(false);
				m_MediaPlayer.start();
			}
		}
	    // START_STICKY lets the system restart the service with a null intent, which the check
	    // above skips.
	    return START_STICKY;
	}
	
	@Override
	public void onDestroy() 
	{
		if (m_MediaPlayer != null)
		{
			m_MediaPlayer.stop();
			m_MediaPlayer.release();
		}
		
		super.onDestroy();
	}
}
