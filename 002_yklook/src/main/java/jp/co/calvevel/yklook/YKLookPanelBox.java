/*
 * Uses a BoxLayout for the panel. yk_setAxis stores the layout, and yk_setLayout later applies it.
 */
package jp.co.calvevel.yklook;

import java.util.StringTokenizer;

import javax.swing.BoxLayout;

/**
 * ボックスパネルクラス
 */
class YKLookPanelBox extends YKLookPanel
{
  public boolean yk_setAxis( StringTokenizer st )
  {
    int axis = BoxLayout.X_AXIS;
    // Only the first letter counts: V, v, Y or y gives vertical, and anything else gives
    // horizontal.
    switch( st.nextToken().charAt(0) )
    {
    case 'V':
    case 'v':
    case 'Y':
    case 'y':
      axis = BoxLayout.Y_AXIS;
      break;
    }
    ykvLayMan = new BoxLayout( ykvSelf, axis );
    return true;
  }

}
