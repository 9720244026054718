package com.games.aLines.utils;

/**
 * A board cell. A new position is (-1,-1), which is invalid until Set gives it a cell.
 */
public class Position
{
	public int x;
	public int y;

	public Position()
	{
		SetInValid();
	}

	public Position(int x, int y)
	{
		Set(x, y);
	}

	public Position(Position pos)
	{
		Set(pos);
	}

	public void Set(int x, int y)
	{
		this.x = x;
		this.y = y;
	}

	public void Set(Position pos)
	{
		Set(pos.x, pos.y);
	}

	public void SetInValid()
	{
		Set(-1, -1);
	}

	public boolean IsValid()
	{
		// A cell is invalid if either coordinate is negative. No upper bound is checked.
		return x >= 0 && y >= 0;
	}

	static public boolean IsEqual(Position p1, Position p2)
	{
		// Only the coordinates are compared, and both arguments must be non-null.
		return p1.x == p2.x && p1.y == p2.y;
	}
}
