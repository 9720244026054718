/*
 * Wires an undo button to the document. A click calls Undo, and the button's enabled state is set
 * from IsUndoEnabled at construction and again after every document event, whatever its type.
 */
package com.games.aLines;

import android.graphics.Color;
import android.view.View;

import com.games.aLines.interfaces.ILinesDoc;
import com.games.aLines.utils.EventData;
import com.games.aLines.utils.IEventListener;

public class UndoHelper implements IEventListener {
    private final ILinesDoc m_doc;
    private final View m_undoView;

    public UndoHelper(ILinesDoc doc, View view) {
        m_doc = doc;
        m_undoView = view;

        m_doc.AddEventListener(this);

        // Clears the background so that only the view's own content shows.
        view.setBackgroundColor(Color.TRANSPARENT);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OnClickButton(v);
            }
        });
        view.setEnabled(m_doc.IsUndoEnabled());
    }

    private void OnClickButton(View v) {
        m_doc.Undo();
    }

    @Override
    public void OnEventHandler(EventData ev) {
        m_undoView.setEnabled(m_doc.IsUndoEnabled());
    }
}
