/*
 * Plays sounds for game events. It subscribes to the document on construction. When a move is
 * impossible, balls are cut or the game is won, it checks the matching boolean setting and, if
 * that setting is on, starts the sound service with a raw resource id. Settings are read at each
 * event, so toggling a sound takes effect immediately.
 */
package com.games.aLines;

import android.content.Context;
import android.content.Intent;

import com.games.aLines.interfaces.ILinesDoc;
import com.games.aLines.utils.EventData;
import com.games.aLines.utils.IEventListener;
import com.games.aLines.utils.SoundService;

class SoundHelper implements IEventListener {
    private final Context m_context;

    SoundHelper(Context context, ILinesDoc doc) {
        m_context = context;
        doc.AddEventListener(this);
    }

    @Override
    public void OnEventHandler(EventData ev) {
        EventData.EventID eventId = ev.GetEventId();
        // Events other than these three are ignored.
        switch(eventId) {
            case EventUnableMove:
                OnUnableMove();
                break;

            case EventBallsCutted:
                OnBallsCut();
                break;

            case EventWinner:
                OnWinner();
                break;
        }
    }

    private void OnBallsCut() {
        Settings st = Settings.Instance();
        if(st.Get(Settings.BoolValue.SOUND_BOMB)) {
            StartSoundService(R.raw.bomb);
        }
    }

    private void OnUnableMove() {
        Settings st = Settings.Instance();
        if(st.Get(Settings.BoolValue.SOUND_NO_MOVE)) {
            StartSoundService(R.raw.nomove);
        }
    }

    private void OnWinner() {
        Settings st = Settings.Instance();
        if(st.Get(Settings.BoolValue.SOUND_WIN)) {
            StartSoundService(R.raw.winer);
        }
    }

    private void StartSoundService(int soundId) {
        Intent i = new Intent(m_context, SoundService.class);
        // Passes the raw resource id under the SoundId key; each enabled event sends its own start
        // request.
        i.putExtra("SoundId", soundId);
        m_context.startService(i);
    }
}
