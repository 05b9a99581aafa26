/*
 * Uses a GridLayout for the panel. yk_setGrid creates the layout from row and column counts, and
 * the gap setters change it.
 */
package jp.co.calvevel.yklook;

import java.awt.GridLayout;
import java.util.StringTokenizer;

/**
 * グリッドパネルクラス
 */
class YKLookPanelGrid extends YKLookPanel
{
  public boolean yk_setGrid( StringTokenizer st )
  {
    int rows = Integer.parseInt( st.nextToken() );
    int columns = Integer.parseInt( st.nextToken() );
    // A new layout replaces the earlier one and its gaps, so gaps must be set after this. Before
    // any yk_setGrid, ykvLayMan is null and the gap setters fail.
    ykvLayMan = new GridLayout( rows, columns );
    return true;
  }

  public boolean yk_setHgap( StringTokenizer st )
  {
    int value = Integer.parseInt( st.nextToken() );
    ((GridLayout)ykvLayMan).setHgap( value );
    return true;
  }

  public boolean yk_setVgap( StringTokenizer st )
  {
    int value = Integer.parseInt( st.nextToken() );
    ((GridLayout)ykvLayMan).setVgap( value );
    return true;
  }
}
