/*
 * Wraps a JPanel and keeps its layout manager in ykvLayMan, where subclasses configure it. The
 * panel only gets that layout when yk_setLayout runs, so configuration comes first. yk_add reads
 * an element id, takes the ykmCheckClone result and adds that element's component. An unknown id
 * is ignored.
 */
package jp.co.calvevel.yklook;

import java.awt.LayoutManager;
import java.util.StringTokenizer;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * パネルクラス
 */
class YKLookPanel extends YKLookComponent
{
  JPanel ykvSelf;
  LayoutManager ykvLayMan;

  YKLookPanel()
  {
    super();
    ykvComponent = ykvSelf = new JPanel();
  }

  /**
   * Keeps the adopted panel's current layout, so a later yk_setLayout puts it back unchanged.
   */
  void ykmSetMainPanel( JPanel main )
  {
    ykvSelf = main;
    ykvComponent = main;
    ykvLayMan = ykvSelf.getLayout();
  }

  public boolean yk_setLayout( StringTokenizer st )
  {
    // If nothing has set ykvLayMan, it is null and the panel is left with no layout manager.
    ykvSelf.setLayout( ykvLayMan );
    return true;
  }

  public boolean yk_add( StringTokenizer st )
  {
    String id = st.nextToken();
    YKLookElement widget = (YKLookElement)ykvCommon.ykmFindObjectFromId( id );
    if( widget != null ) widget = widget.ykmCheckClone();
    if( widget != null )
    {
      JComponent self = (JComponent)widget.ykmComponent();
      ykvSelf.add( self );
    }
    return true;
  }
}
