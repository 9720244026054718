/*
 * Converts between dp and pixels using horizontal dpi divided by 160; at xdpi 320 the factor is 2,
 * so 10 dp gives 20 px.
 */
package com.games.aLines.utils;

import android.util.DisplayMetrics;
import android.view.View;

public class Converters 
{
	static public int DpToPixels(View view, int dpi)
	{
		float dpiVal = view.getResources().getDisplayMetrics().xdpi/DisplayMetrics.DENSITY_DEFAULT;
		return Math.round(dpi * dpiVal);
	}
	
	static public int PixelsToDp(View view, int px)
	{
		float dpiVal = view.getResources().getDisplayMetrics().xdpi/DisplayMetrics.DENSITY_DEFAULT;
		return Math.round(px / dpiVal);
	}
}
