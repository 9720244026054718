/*
 * Finds and marks one straight run of at least five same-coloured balls. Cut tries horizontal,
 * vertical, down-left and down-right searches in that order and stops at the first that succeeds,
 * so only one line is marked per call even if several exist. Each search returns a CutLine holding
 * the run's starting cell and full length. The matching mark method fills m_Table from that cell
 * along the same direction.
 */
package com.games.aLines;

import com.games.aLines.interfaces.ILinesDoc;

public class CutLines extends CutBase {

    private static final int MAX_LINE = 5;

    public CutLines(ILinesDoc doc) {
        super(doc);
    }

    /**
     * Start cell and length of a found run. Lengths under five become 0, so the mark loops do
     * nothing and Cut sees no match.
     */
    private static class CutLine {
        public int x;
        public int y;
        public int length;
        public CutLine(int xx, int yy, int ll) {
            this.x = xx;
            this.y = yy;
            this.length = ll;
            if( this.length < MAX_LINE )
                this.length = 0;
        }
    };

    private CutLine FindCutLineHor(LinesDoc.COLORS iColorIn){

        int TableSizeX = m_doc.GetTableSizeX();
        int TableSizeY = m_doc.GetTableSizeY();

        // These stay -1 unless a run of five or more is found.
        int xRez = -1, yRez = -1;

        // The scan is row-major. The first start cell whose run reaches five ends both loops, so
        // the earliest such run wins.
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
                    TotalColored = 1;
                    {
                        // Counts the start cell plus every matching cell to its right, up to the
                        // first other colour, so a run of 7 yields 7, not 5. Every matching cell
                        // restarts the count, so the later cells of a short run are counted again.
                        int n = x+1;
                        for( ; n < TableSizeX; n++ ) {
                            if( m_doc.GetCell(n, y) == iColor )
                                TotalColored++;
                            else
                                break;
                        }
                    }
                    // Example: the colour at x=1..6 on row 2 gives 6 at x=1, recorded as start
                    // (1,2); Cut then marks (1..6,2) and returns 6.
                    if( TotalColored >= MAX_LINE ) {
                        xRez = x;
                        yRez = y;
                    }
                }
            }
        }

        // If no run reached five, TotalColored holds the last shorter count and the start is
        // (-1,-1); the CutLine constructor turns that length into 0.
        return new CutLine(xRez, yRez, TotalColored);
    }

    private CutLine FindCutLineVer(LinesDoc.COLORS iColorIn){

        int TableSizeX = m_doc.GetTableSizeX();
        int TableSizeY = m_doc.GetTableSizeY();

        int xRez = -1, yRez = -1;

        int TotalColored = 0;
        // Поиск будет идти по вертикали, так что цыклы делаем транспонировано
        for( int x = 0; x < TableSizeX; x++ ) {
            if( TotalColored >= MAX_LINE )
                break;
            for( int y = 0; y < TableSizeY; y++ ) {

                if( TotalColored >= MAX_LINE )
                    break;

                LinesDoc.COLORS iColor = m_doc.GetCell(x, y);

                if( iColor == iColorIn ) {

                    // Находим в группе возможно большее количество шариков
                    // Для нормальной её дальшейшей обработки
                    TotalColored = 1;
                    {
                        // Counts down the column in the same way; column-major order means the
                        // leftmost column with a run wins.
                        int n = y+1;
                        for( ; n < TableSizeY; n++ ) {
                            if( m_doc.GetCell(x, n) == iColor )
                                TotalColored++;
                            else
                                break;
                        }
                    }
                    if( TotalColored >= MAX_LINE ) {
                        xRez = x;
                        yRez = y;
                    }
                }
            }
        }

        return new CutLine(xRez, yRez, TotalColored);
    }

    private CutLine FindCutLineLeft(LinesDoc.COLORS iColorIn)
    {
        int TableSizeX = m_doc.GetTableSizeX();
        int TableSizeY = m_doc.GetTableSizeY();

        int xRez = -1, yRez = -1;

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
                    TotalColored = 1;
                    {
                        // Counts down-right along the diagonal, stopping at the first other colour
                        // or at either edge.
                        int n = x+1, nn = y + 1;
                        for( ; n < TableSizeX && nn < TableSizeY; n++, nn++ ) {
                            if( m_doc.GetCell(n, nn) == iColor )
                                TotalColored++;
                            else
                                break;
                        }
                    }
                    if( TotalColored >= MAX_LINE ) {
                        xRez = x;
                        yRez = y;
                    }
                }
            }
        }

        return new CutLine(xRez, yRez, TotalColored);
    }

    private CutLine FindCutLineRight(LinesDoc.COLORS iColorIn)
    {
        int TableSizeX = m_doc.GetTableSizeX();
        int TableSizeY = m_doc.GetTableSizeY();

        int xRez = -1, yRez = -1;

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
                    TotalColored = 1;
                    {
                        // Counts down-left, with x falling as y rises, until the left or bottom
                        // edge.
                        int n = x-1, nn = y + 1;
                        for( ; n >= 0 && nn < TableSizeY; n--, nn++ ) {
                            if( m_doc.GetCell(n, nn) == iColor )
                                TotalColored++;
                            else
                                break;
                        }
                    }
                    if( TotalColored >= MAX_LINE ) {
                        xRez = x;
                        yRez = y;
                    }
                }
            }
        }

        return new CutLine(xRez, yRez, TotalColored);
    }

    private void CutLineLeft(CutLine cl)
    {
        // Marks the run down-right from its start cell; marks nothing when the length is 0.
        for( int i = 0; i < cl.length; i++ ) {
            m_Table[cl.x + i][cl.y + i] = true; }
    }

    private void CutLineRight(CutLine cl)
    {
        // Mirrors CutLineLeft, moving x left as y rises.
        for( int i = 0; i < cl.length; i++ ) {
            m_Table[cl.x - i][cl.y + i] = true; }
    }

    private void CutLineHor(CutLine cl)
    {
        for( int i = 0; i < cl.length; i++ ) {
            m_Table[cl.x + i][cl.y] = true; }
    }

    private void CutLineVer(CutLine cl)
    {
        for( int i = 0; i < cl.length; i++ ) {
            m_Table[cl.x][cl.y + i] = true; }
    }

    @Override
    public int Cut(LinesDoc.COLORS iColor) // Главная функция удаляет шарики
    {
        // Clearing first ensures no marks from an earlier call stay in m_Table.
        ClearCutTable();

        CutLine cl = FindCutLineHor(iColor);
        if( cl.length >= MAX_LINE ) {
            CutLineHor(cl);
            return cl.length;
        }
        cl = FindCutLineVer(iColor);
        if( cl.length >= MAX_LINE ) {
            CutLineVer(cl);
            return cl.length;
        }
        cl = FindCutLineRight(iColor);
        if( cl.length >= MAX_LINE ) {
            CutLineRight(cl);
            return cl.length;
        }
        cl = FindCutLineLeft(iColor);
        if( cl.length >= MAX_LINE ) {
            CutLineLeft(cl);
            return cl.length;
        }

        // 0 means no straight line of this colour exists in any of the four directions.
        return 0;
    }

    @Override
    public int GetThreshold() {
        return MAX_LINE;
    }
}
