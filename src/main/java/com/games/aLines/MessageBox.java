/*
 * Shows modal alert dialogs on the stored context: a yes/no question whose buttons run the
 * caller's listeners, and a one-button notice. A null context makes both methods return without
 * showing anything.
 */
package com.games.aLines;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class MessageBox {
    private Context m_Context;

    public MessageBox(Context context){
        m_Context = context;
    }

    public void MessageBoxYesNo(String message, String title,
                                DialogInterface.OnClickListener yesButton, DialogInterface.OnClickListener noButton ){
        if (m_Context == null)
            return;

        AlertDialog.Builder builder = new AlertDialog.Builder(m_Context);
        // Button labels come from the app's string resources through the builder's context.
        String textYes = builder.getContext().getResources().getString(R.string.yes);
        String textNo = builder.getContext().getResources().getString(R.string.no);

        builder.setMessage(message);
        builder.setTitle(title);
        // Not cancelable, so Back or a tap outside cannot close it; it closes only through Yes or
        // No, each running its listener.
        builder.setCancelable(false);
        builder.setPositiveButton(textYes, yesButton);
        builder.setNegativeButton(textNo, noButton);
        builder.create().show();
    }

    public void ShowDialog(String message, String title){
        if (m_Context == null)
            return;

        AlertDialog.Builder builder = new AlertDialog.Builder(m_Context);
        builder.setMessage(message);
        builder.setTitle(title);
        // Cancelable, and its OK button only dismisses, so this dialog reports nothing back to the
        // caller.
        builder.setCancelable(true);
        builder.setPositiveButton(builder.getContext().getResources().getString(R.string.ok_str),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }

}
