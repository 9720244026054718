/*
 * Reports an exception in two ways: it logs the message under the given tag, then shows it in a
 * MessageBox dialog, passing the tag as well.
 */
package com.games.aLines.utils;

import android.content.Context;
import android.util.Log;

import com.games.aLines.MessageBox;

public class ErrorHelper
{
	static public void Error(Context context, String tag, Exception e)
	{
		Log.e(tag, String.valueOf(e.getMessage()));
		MessageBox box = new MessageBox(context);
		box.ShowDialog("Unable to finish operation\nError: " + e.getMessage(), tag);
	}
}
