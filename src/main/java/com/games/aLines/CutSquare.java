/*
 * Finds the first rectangle outline of one ball color on the board and marks its border cells for
 * removal. Cut scans the board row by row, each row left to right, and calls FindSquare on each
 * cell of the color until m_rect holds a rectangle. DoCutSquare then flags that outline in the
 * inherited cut table and returns how many cells it flagged.
 */
package com.games.aLines;

import com.games.aLines.interfaces.ILinesDoc;

public class CutSquare extends CutBase {
    private static int	MAX_LINE = 5;
    /**
     * With MAX_LINE 5 this is 2 by integer division, so the smallest outline is 2 cells per side
     * and GetThreshold reports its 4 cells.
     */
    private static int	MAX_LINE_SQUARE = MAX_LINE / 2;

    public CutSquare(ILinesDoc doc) {
        super(doc);
    }
    public int	GetThreshold() {
        return MAX_LINE_SQUARE * 2;
    }
    public int Cut( LinesDoc.COLORS color ) {
        int			iXSize = m_doc.GetTableSizeX();
        int			iYSize = m_doc.GetTableSizeY();
        int			x = 0, y = 0;

        // Both the cut table and m_rect are reset first, so no earlier result carries over into
        // this call.
        ClearCutTable();
        m_rect.Clear();
        for (y = 0; y < iYSize && m_rect.IsRectEmpty(); y++) {
            for (x = 0; x < iXSize && m_rect.IsRectEmpty(); x++) {
                if( m_doc.GetCell( x, y ) == color ) {
                    FindSquare( x, y, color );
                }
            }
        }
        return DoCutSquare();
    }

    private class Rect {
        Rect(int l, int t, int r, int b) {
            Left = l; Top = t; Right = r; Bottom = b;
        }
        public void	Clear() {
            Left = 0; Top = 0; Right = 0; Bottom = 0;
        }
        public boolean IsRectEmpty() {
            return (Top == 0 && Bottom == 0 && Left == 0 && Right == 0);
        }
        public int Width() {
            return Right - Left;
        }
        public int Height() {
            return Bottom - Top;
        }
        int	Left; int Top; int Right; int Bottom;
    }
    private Rect			m_rect = new Rect( 0, 0, 0, 0 );

    /**
     * Tries the widest and then the tallest candidate first, counting down to 1. Each width comes
     * from the +x run and each height from the +y run at that corner, and the -x and -y runs back
     * must reach the start, so the first full outline found is stored.
     */
    private boolean FindSquare( int starX, int starY, LinesDoc.COLORS color ) {
        int		x, y;
        int		iX, iY;
        int		iMaxCountX, iMaxCountY;
        FindColorsData	cc;

        cc = FindColors( starX, starY, 1, 0, color );
        for( iMaxCountX = cc.totBalls; iMaxCountX >= MAX_LINE_SQUARE - 1; iMaxCountX-- ) {
            x = starX + iMaxCountX;
            cc = FindColors( x, starY, 0, 1, color );
            for( iMaxCountY = cc.totBalls; iMaxCountY >= MAX_LINE_SQUARE - 1; iMaxCountY-- ) {
                y = starY + iMaxCountY;
                cc = FindColors( x, y, -1, 0, color );
                iX = x - starX;
                if( cc.totBalls < iX ) {
                    continue;
                }
                cc = FindColors( starX, y, 0, -1, color );
                iY = y - starY;
                if( cc.totBalls < iY ) {
                    continue;
                }
                m_rect = new Rect( starX, starY, x, y );
                return true;
            }
        }
        return false;
    }

    private int	DoCutSquare() {
        int		x,y;

        if (m_rect == null || m_rect.IsRectEmpty()) {
            return 0;
        }
        for (x = m_rect.Left; x <= m_rect.Right; x++) {
            m_Table[x][m_rect.Top] = true;
            m_Table[x][m_rect.Bottom] = true;
        }
        for (y = m_rect.Top+1; y <= m_rect.Bottom-1; y++) {
            m_Table[m_rect.Left][y] = true;
            m_Table[m_rect.Right][y] = true;
        }
        // Width and Height are coordinate differences, so the outline has 2*(W+H) cells; a 2x2
        // block has Width = Height = 1 and returns 4.
        return ((m_rect.Width() + m_rect.Height()) * 4) / 2;
    }
}
