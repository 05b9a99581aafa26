/*
 * Uses a BorderLayout for the panel. yk_add places an element in one of the five regions, chosen
 * by the first letter of a position token. yk_setLayout must run before yk_add, since the panel's
 * starting FlowLayout ignores region names.
 */
package jp.co.calvevel.yklook;

import java.awt.BorderLayout;
import java.util.StringTokenizer;

import javax.swing.JComponent;

/**
 * クイントパネルクラス
 */
class YKLookPanelQuint extends YKLookPanel
{
  YKLookPanelQuint()
  {
    super();
    ykvLayMan = new BorderLayout();
  }

  public boolean yk_setHgap( StringTokenizer st )
  {
    int value = Integer.parseInt( st.nextToken() );
    ((BorderLayout)ykvLayMan).setHgap( value );
    return true;
  }

  public boolean yk_setVgap( StringTokenizer st )
  {
    int value = Integer.parseInt( st.nextToken() );
    ((BorderLayout)ykvLayMan).setVgap( value );
    return true;
  }

  public boolean yk_add( StringTokenizer st )
  {
    String id = st.nextToken();
    // Both tokens are read before the lookup, so the tokenizer stays aligned even when the id is
    // unknown.
    String align = st.nextToken();
    String pos;
    YKLookElement widget = (YKLookElement)ykvCommon.ykmFindObjectFromId( id );
    if( widget != null ) widget = widget.ykmCheckClone();
    if( widget == null )
    {
      return true;
    }
    switch( align.charAt(0) )
    {
    // The default case shares the CENTER branch. Letters: N or T gives NORTH, W or L gives WEST, B
    // or S gives SOUTH, E or R gives EAST, and anything else gives CENTER.
    default:
    case 'C':
    case 'c':
      pos = BorderLayout.CENTER;
      break;
    case 'N':
    case 'T':
    case 'n':
    case 't':
      pos = BorderLayout.NORTH;
      break;
    case 'W':
    case 'L':
    case 'w':
    case 'l':
      pos = BorderLayout.WEST;
      break;
    case 'B':
    case 'S':
    case 'b':
    case 's':
      pos = BorderLayout.SOUTH;
      break;
    case 'E':
    case 'R':
    case 'e':
    case 'r':
      pos = BorderLayout.EAST;
      break;
    }
    JComponent self = (JComponent)widget.ykmComponent();
    // BorderLayout lays out one component per region, so a later add to the same region takes it
    // over.
    ykvSelf.add( self, pos );
    return true;
  }

}
