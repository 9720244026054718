/*
 * Holds one step of a ball move: two positions filled through Position.Set from the arguments, and
 * the ball colour.
 */
package com.games.aLines;

import com.games.aLines.utils.Position;

public class MoveBallData {
    public Position pos1;
    public Position pos2;
    LinesDoc.COLORS color;

    public MoveBallData(Position first, Position second, LinesDoc.COLORS col) {
        pos1 = new Position();
        pos2 = new Position();
        pos1.Set(first);
        pos2.Set(second);
        color = col;
    }
}
