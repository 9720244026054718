/*
 * Fills arrays with one default value; TableInit fills every row of a two-dimensional array and
 * skips null rows.
 */
package com.games.aLines.utils;

import java.util.Arrays;

public class ContainerUtils 
{
	static public <T> void TableInit(T[][] table, T defaultVal)
	{
		for (T[] arr : table) 
		{
			if (arr == null)
				continue;					

			VectorInit(arr, defaultVal);
		}
	}
	
	static public <T> void VectorInit(T[] vector, T defaultVal)
	{
		Arrays.fill(vector, defaultVal);
	}
}
