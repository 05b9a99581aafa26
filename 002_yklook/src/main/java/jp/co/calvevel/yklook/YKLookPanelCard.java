/*
 * Uses a CardLayout for the panel. Its gaps are set on the stored layout, yk_add registers each
 * component under a card name, and show, first, last, next and previous switch the visible card.
 * yk_setLayout should run before yk_add. A FlowLayout panel drops the card names when components
 * are added.
 */
package jp.co.calvevel.yklook;

import java.awt.CardLayout;
import java.util.StringTokenizer;

import javax.swing.JComponent;

/**
 * カードパネルクラス
 */
class YKLookPanelCard extends YKLookPanel
{
  YKLookPanelCard()
  {
    super();
    ykvLayMan = new CardLayout();
  }

  public boolean yk_setHgap( StringTokenizer st )
  {
    int value = Integer.parseInt( st.nextToken() );
    ((CardLayout)ykvLayMan).setHgap( value );
    return true;
  }

  public boolean yk_setVgap( StringTokenizer st )
  {
    int value = Integer.parseInt( st.nextToken() );
    ((CardLayout)ykvLayMan).setVgap( value );
    return true;
  }

  public boolean yk_add( StringTokenizer st )
  {
    String id = st.nextToken();
    // The name token is read before the lookup, so the tokens stay aligned even when the id is
    // unknown.
    String name = st.nextToken();
    YKLookElement widget = (YKLookElement)ykvCommon.ykmFindObjectFromId( id );
    if( widget != null ) widget = widget.ykmCheckClone();
    if( widget != null )
    {
      JComponent self = (JComponent)widget.ykmComponent();
      // This name is the key that yk_show later takes.
      ykvSelf.add( self, name );
    }
    return true;
  }

  public boolean yk_show( StringTokenizer st )
  {
    String name = st.nextToken();
    ((CardLayout)ykvLayMan).show( ykvSelf, name );
    return true;
  }

  public boolean yk_first( StringTokenizer st )
  {
    ((CardLayout)ykvLayMan).first( ykvSelf );
    return true;
  }

  public boolean yk_last( StringTokenizer st )
  {
    ((CardLayout)ykvLayMan).last( ykvSelf );
    return true;
  }

  public boolean yk_next( StringTokenizer st )
  {
    ((CardLayout)ykvLayMan).next( ykvSelf );
    return true;
  }

  public boolean yk_previous( StringTokenizer st )
  {
    ((CardLayout)ykvLayMan).previous( ykvSelf );
    return true;
  }
}
