/*
 * Draws each list or combo box cell. A String value sets this label's text and an Icon value its
 * icon, and either way this label is returned. A Component value is returned itself, so it is only
 * recoloured. Every cell gets the list's selection colours when selected and its normal colours
 * otherwise.
 */
package jp.co.calvevel.yklook;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * 項目表示用セルレンダラークラス
 */
class YKLookListCellRendererJ extends JLabel implements ListCellRenderer
{
  Dimension ykvSize = new Dimension();

  YKLookListCellRendererJ()
  {
    super();
    // The cell must be opaque, or the per-cell background set below would not be painted and the
    // list would show through.
    super.setOpaque( true );
  }

  public Component getListCellRendererComponent(
      JList list,
      Object value,
      int index,
      boolean isSelected,
      boolean cellHasFocus )
  {
    // A Component item, such as a label, is returned as is, only recoloured.
    Component comp = ( value instanceof Component ) ? (Component)value : this;
    if( value instanceof String )
    {
      setText((String)value);
      setIcon(null);
      comp = this;
    }
    // Any value that is neither String, Icon nor Component keeps the text and icon left from the
    // previous call.
    if( value instanceof Icon )
    {
      setIcon((Icon)value);
      setText(null);
      comp = this;
    }

    if( isSelected )
    {
      comp.setForeground( list.getSelectionForeground() );
      comp.setBackground( list.getSelectionBackground() );
    }
    else
    {
      comp.setForeground( list.getForeground() );
      comp.setBackground( list.getBackground() );
    }
    return comp;
  }

  public void setPreferredSize( Dimension dim )
  {
    // A new size is taken whole when either dimension is larger, so a stored 50x20 followed by
    // 40x30 becomes 40x30. The same Dimension object is handed to the superclass each time.
    if( (ykvSize.width<dim.width)||(ykvSize.height<dim.height) )
    {
      ykvSize.width = dim.width;
      ykvSize.height = dim.height;
      super.setPreferredSize(ykvSize);
    }
  }

}
