/*
 * Finds and marks the outline of a diamond of one colour. A top vertex has two diagonal sides
 * running down to left and right vertices, which meet again at a bottom vertex. Finding stores the
 * top vertex in m_pt and the side length in m_Len. Cut then uses those to mark the four sides and
 * return the cell count.
 */
package com.games.aLines;

import com.games.aLines.interfaces.ILinesDoc;

public class CutRhomb extends CutBase {

    private static int MAX_LINE = 5;
    /**
     * Integer division gives 2, so the smallest diamond has side 1 and GetThreshold reports 4.
     */
    private static int MAX_LINE_RHOMB = MAX_LINE / 2;
    private int     	m_Len = 0;
    private Point		m_pt = new Point();

    private class Point{
    	public int X;
    	public int Y;
    };

    public CutRhomb(ILinesDoc doc) {
        super(doc);
    }

    @Override
    public int GetThreshold() {
        return MAX_LINE_RHOMB * 2;
    }

    @Override
    public int Cut(LinesDoc.COLORS iColor) // Главная функция удаляет шарики
    {
        ClearCutTable();
        if( Finding(iColor) ) {

	        // Верхние стороны ромба
	    	for( int l = 0; l <= m_Len; l++ ) {
	            m_Table[m_pt.X + l][m_pt.Y + l] = true;
	            m_Table[m_pt.X - l][m_pt.Y + l] = true;
	    	}

	        // Нижние стороны ромба
	        for( int l = 0; l <= m_Len; l++ ) {
	            m_Table[m_pt.X + m_Len - l][m_pt.Y + m_Len + l] = true;
	            m_Table[m_pt.X - m_Len + l][m_pt.Y + m_Len + l] = true;
	    	}
	    	// Four sides of m_Len + 1 cells share four vertices, so the outline has 4*m_Len cells;
	    	// side 1 covers (x,y), (x±1,y+1) and (x,y+2).
	    	return 4*m_Len;
        }
	    return 0;
    }

    private boolean Finding(LinesDoc.COLORS iColor) {
    	m_Len = 0;
        int TableSizeX = m_doc.GetTableSizeX();
        int TableSizeY = m_doc.GetTableSizeY();

        for( int y = 0; y < TableSizeY; y++ ) {
            for( int x = 0; x < TableSizeX; x++ ) {
                if( m_doc.GetCell(x, y) == iColor ) {

                    FindColorsData fcRight = FindColors(x, y, 1, 1,  iColor);
                    if( fcRight.totBalls >= MAX_LINE_RHOMB - 1 ) {

                        FindColorsData fcLeft = FindColors(x, y, -1, 1,  iColor);
                        if( fcLeft.totBalls >= MAX_LINE_RHOMB - 1  ) {

                        	// The side length starts at the shorter of the two downward diagonals
                        	// and shrinks to 1, so the largest complete diamond at this top vertex
                        	// is chosen.
                        	m_Len = ( fcRight.totBalls < fcLeft.totBalls ? fcRight.totBalls : fcLeft.totBalls );
                    		for( ; m_Len >= MAX_LINE_RHOMB - 1; m_Len-- ) {

                	    		int l;
                	    		for( l = 0; l <= m_Len; l++ ) {
                		            if( m_doc.GetCell(x + l    	, y + l    	) != iColor ) break;
                		            if( m_doc.GetCell(x - l    	, y + l    	) != iColor ) break;
                		            if( m_doc.GetCell(x + m_Len - l, y + m_Len + l	) != iColor ) break;
                		            if( m_doc.GetCell(x - m_Len + l	, y + m_Len + l	) != iColor ) break;
                		    	}
                		    	// l passes m_Len only when all four sides matched at every step.
                		    	if( l > m_Len ) {
                		        	m_pt.X = x;
                		        	m_pt.Y = y;
                		    		return true;
                		    	}
                    		}
                        }
                    }
                }
            }
        }
        return false;
    }

}
