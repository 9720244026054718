/*
 * Logs an exception's message under the tag Error, and uses fixed text when the message is null.
 */
package com.games.aLines.utils;

import android.util.Log;

public class ProcessException
{
	static public void Log(Exception e)
	{
		String message = e.getMessage();
		String text = (message == null) ? "Undefined exception" : message;
		Log.e("Error", text);
	}
}
