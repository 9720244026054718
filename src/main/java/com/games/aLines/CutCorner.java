/*
 * Finds and marks an L-shaped group of one colour whose two arms meet at a corner cell and hold at
 * least five balls together. Cut first tries a horizontal run with a vertical arm, then a
 * down-right diagonal run with a crossing diagonal arm. Each search scans the board row by row and
 * stores the corner in m_Corner and the walk directions in the step fields. The matching mark
 * method then reads those fields to fill m_Table. Each search overwrites the fields, so a mark
 * method is only valid right after its own search.
 */
package com.games.aLines;

import com.games.aLines.interfaces.ILinesDoc;

public class CutCorner extends CutBase {

    private static final int MAX_LINE = 5;

    /**
     * Walk directions left by the last search for its mark method. In the horizontal case m_stepX
     * runs along the row and m_stepY along the column; in the diagonal case m_stepX/m_stepY follow
     * the second diagonal and m_stepL the first.
     */
    private int     m_stepX = 0;
    private int     m_stepY = 0;
    private int     m_stepL = 0;
    private Point m_Corner;

    private static class Point {
        public int X;
        public int Y;
        public Point(int x, int y) {
            this.X = x;
            this.Y = y;
        }
    };

    public CutCorner(ILinesDoc doc) {
        super(doc);
    }

    @Override
    public int Cut(LinesDoc.COLORS iColor) // Главная функция удаляет шарики
    {
        // Clearing first ensures no marks from an earlier call remain. The diagonal search runs
        // only when no horizontal corner was found, and its value replaces that 0.
        ClearCutTable();

        int TotBallsCut = FindCutCornHorizontal(iColor);
        if( TotBallsCut >= MAX_LINE )
            CutCornerHor(iColor);
        else {
            TotBallsCut = FindCutCornLeft(iColor);
            if( TotBallsCut >= MAX_LINE )
                CutCornerLeft(iColor);
        }

        return TotBallsCut;
    }

    private int FindCutCornHorizontal(LinesDoc.COLORS iColorIn) {

        int TableSizeX = m_doc.GetTableSizeX();
        int TableSizeY = m_doc.GetTableSizeY();

        int TotalColored = 0;
        for( int y = 0; y < TableSizeY; y++ ) {
            if( TotalColored >= MAX_LINE )
                break;
            for( int x = 0; x < TableSizeX; x++ ) {

                if( TotalColored >= MAX_LINE )
                    break;

                LinesDoc.COLORS iColor = m_doc.GetCell(x, y);

                if( iColor == iColorIn ) {

                    // Находим в группе хотя бы 2 шарика
                    FindColorsData fc = FindColors(x, y, 1, 0,  iColor);
                    // A run needs at least two balls beyond its first cell, three in all.
                    if( fc.totBalls >= 2 ) {
                        FindColorsData fc2 = null;
                        int xc = x;
                        // Tries each run cell as the corner, first with a column going up, then
                        // going down, and stops at the first column with two or more extra balls.
                        for( ; xc <= fc.totBalls + x ; xc ++ ) {
                            // Искать можно только от крайнего шара, который находится в искомом цвете
                            m_stepY = -1;
                            fc2 = FindColors(xc, y, 0, m_stepY, iColor);
                            if( fc2.totBalls >= 2 ) {
                                break;
                            }
                            // Бывает, что в углу ищется в неправельную сторну, пробуем противоположную
                            m_stepY = 1;
                            fc2 = FindColors(xc, y, 0, m_stepY, iColor);
                            if( fc2.totBalls >= 2 ) {
                                break;
                            }
                        }
                        if( fc2 != null && fc2.totBalls >= 2 ) {
                            // At least two run balls must lie on one side of the corner. m_stepX
                            // points back along that arm, preferring the left; only that arm counts.
                            if( xc - x >= 2 )
                                m_stepX = -1;
                            else if( fc.totBalls + x - xc >= 2 )
                                m_stepX = 1;
                            else
                                continue;
                            // Example: a run at x=3..6 on row 4 with balls at (5,3),(5,2) gives
                            // corner xc=5; the two balls to its left give m_stepX -1, so the total
                            // is 2 + 2 + 1 = 5.
                            TotalColored = (m_stepX < 0 ? xc - x : fc.totBalls + x - xc) + fc2.totBalls + 1;
                            m_Corner = new Point(xc, y);
                            break;
                        }
                    }
                }
            }
        }

        // Results below five are reported as 0 so Cut treats them as no match.
        if( TotalColored < MAX_LINE ) {
            TotalColored = 0;
        }

        return TotalColored;
    }

    private void CutCornerHor(LinesDoc.COLORS iColor) {

        int TableSizeX = m_doc.GetTableSizeX();
        int TableSizeY = m_doc.GetTableSizeY();

        // Marks from the corner along the row in the m_stepX direction until the colour changes;
        // the column walk below marks the corner again.
        for( int x = m_Corner.X; x < TableSizeX && x >= 0; x += m_stepX ) {
            if( m_doc.GetCell(x, m_Corner.Y) == iColor )
                m_Table[x][m_Corner.Y] = true;
            else
                break;
        }

        for( int y = m_Corner.Y;  y < TableSizeY && y >= 0; y += m_stepY ) {
            if( m_doc.GetCell(m_Corner.X, y) == iColor )
                m_Table[m_Corner.X][y] = true;
            else
                break;
        }
    }

    private int FindCutCornLeft(LinesDoc.COLORS iColorIn) {

        int TableSizeX = m_doc.GetTableSizeX();
        int TableSizeY = m_doc.GetTableSizeY();

        int TotalColored = 0;
        for( int y = 0; y < TableSizeY; y++ ) {
            if( TotalColored >= MAX_LINE )
                break;
            for( int x = 0; x < TableSizeX; x++ ) {

                if( TotalColored >= MAX_LINE )
                    break;

                LinesDoc.COLORS iColor = m_doc.GetCell(x, y);

                if( iColor == iColorIn ) {

                    // Находим в группе возможно большее количество шариков
                    // Для нормальной её дальшейшей обработки
                    FindColorsData fc = FindColors(x, y, 1, 1,  iColor);
                    if( fc.totBalls >= 2 ) {
                        FindColorsData fc2 = null;
                        int xc = 0;
                        // Each diagonal cell (x+xc, y+xc) is tried as the corner, first with an
                        // up-right leg, then with a down-left leg.
                        for( ; xc <= fc.totBalls  ; xc ++ ) {
                            m_stepX = 1;
                            m_stepY = -1;
                            int xx = x + xc;
                            int yy = y + xc;
                            fc2 = FindColors(xx, yy, m_stepX, m_stepY, iColor);
                            if( fc2.totBalls >= 2 ) {
                                break;
                            }
                            m_stepX = -1;
                            m_stepY = 1;
                            fc2 = FindColors(xx, yy, m_stepX, m_stepY, iColor);
                            if( fc2.totBalls >= 2 ) {
                                break;
                            }
                        }
                        if( fc2 != null && fc2.totBalls >= 2 ) {
                            // At least two run cells must lie before the corner (m_stepL -1) or
                            // after it (+1), otherwise the next start cell is tried. For example,
                            // a run (0,0)..(3,3) with corner (2,2) and balls at (3,1),(4,0) gives
                            // m_stepL -1 and a total of 2 + 2 + 1 = 5.
                            if( xc >= 2 )
                                m_stepL = -1;
                            else if( fc.totBalls - xc >= 2 )
                                m_stepL = 1;
                            else
                                continue;
                            // Only the part of the first run that m_stepL walks is counted.
                            TotalColored = fc2.totBalls + (m_stepL < 0 ? xc : fc.totBalls - xc) + 1;
                            m_Corner = new Point(x + xc, y + xc);
                            break;
                        }
                    }
                }
            }
        }

        if( TotalColored < MAX_LINE ) {
            TotalColored = 0;
        }

        return TotalColored;
    }

    private void CutCornerLeft(LinesDoc.COLORS iColor) {

        int TableSizeX = m_doc.GetTableSizeX();
        int TableSizeY = m_doc.GetTableSizeY();

        int x = m_Corner.X;
        int y = m_Corner.Y;
        // Walks back along the first diagonal by m_stepL on both axes, then along the second leg
        // by m_stepX/m_stepY; each walk stops at the first other colour or the edge.
        while( x < TableSizeX && x >= 0 && y < TableSizeY && y >= 0 ) {
            if( m_doc.GetCell(x, y) == iColor ) {
                m_Table[x][y] = true;
                x += m_stepL;
                y += m_stepL;
            } else
                break;
        }

        x = m_Corner.X;
        y = m_Corner.Y;
        while( x < TableSizeX && x >= 0 && y < TableSizeY && y >= 0 ) {
            if( m_doc.GetCell(x, y) == iColor ) {
                m_Table[x][y] = true;
                x += m_stepX;
                y += m_stepY;
            } else
                break;
        }
    }

    @Override
    public int GetThreshold() {
        // Reports the five-ball minimum that a corner needs.
        return MAX_LINE;
    }
}
