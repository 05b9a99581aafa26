/*
 * Wraps a JComboBox. ykvItems keeps the raw item tokens in the same order as the combo entries, so
 * a selected index maps back to the token it came from. Each token is decoded into a string, an
 * image or a label component. Tokens that decode to null are left out of both lists, which keeps
 * them parallel. Action events go out through ykmSendEventAction once a callback is set.
 */
package jp.co.calvevel.yklook;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.StringTokenizer;

import javax.swing.JComboBox;
import javax.swing.JComponent;

/**
 * リストクラス
 */
class YKLookPopupList extends YKLookComponent implements ActionListener
{
  JComboBox ykvSelf;
  YKLookListCellRendererJ ykvRender = null;
  ArrayList ykvItems = new ArrayList(); // 項目値の保存用

  YKLookPopupList()
  {
    super();
    ykvComponent = ykvSelf = new JComboBox();
  }

  /**
   * The token's first character is its type, and the payload starts at index 2. For example,
   * "i/42" gives the text "42".
   */
  Object ykmDecodeItem( String item )
  {
    char type = item.charAt(0);
    String text = item.substring(2);
    if( type == 'S' )
    {
      // Hex text is turned into bytes and then converted to a String by the common encoding.
      byte[] data = YKLookCommon.ykmDecodeFromHex( text );
      return ykvCommon.ykmEncodingFrom( data );
    }
    else if( (type == 'i')||(type == 'd') )
    {
      return text;
    }
    else
    {
      // 編集可能な場合は ? で
      if( ykvSelf.isEditable() ) return "?";

      Object obj = ykvCommon.ykmFindObjectFromId( text );

      if( obj instanceof YKLookImage )
      {
        return ((YKLookImage)obj).ykvSelf;
      }

      if( obj instanceof YKLookLabel )
      {
        // The component of the label's clone becomes the combo entry itself. The renderer is
        // created and installed on the first label only.
        YKLookLabel label = (YKLookLabel)((YKLookLabel)obj).ykmCheckClone();
        JComponent item2 = label.ykvSelf;
        if( ykvRender == null )
        {
          ykvRender = new YKLookListCellRendererJ();
          ykvSelf.setRenderer( ykvRender );
        }
        // An explicit label size is passed to the renderer, which takes it only when it is larger
        // in width or height.
        if( item2.isPreferredSizeSet() )
        {
          ykvRender.setPreferredSize( item2.getPreferredSize() );
        }
        // The entry must be opaque, or the colours the renderer sets would not be painted.
        item2.setOpaque(true);
        return item2;
      }
      // An unknown id or any other element type gives null, and callers skip it.
      return null;
    }
  }

  public boolean yk_setItem( StringTokenizer st )
  {
    // Tokens are a count followed by that many item tokens.
    int count = Integer.parseInt( st.nextToken() );
    int i;
    String item;
    Object iobj;
    // 初期化
    ykvSelf.removeAllItems();
    ykvItems.clear();
    for( i=0; i<count; i++ )
    {
      item = st.nextToken();
      iobj = ykmDecodeItem(item);
      if( iobj == null ) continue;
      ykvSelf.addItem( iobj );
      ykvItems.add( item );
    }
    return true;
  }

  public boolean yk_addItem( StringTokenizer st )
  {
    int index = Integer.parseInt( st.nextToken() );            // 追加インデックス
    int count = Integer.parseInt( st.nextToken() );            // 追加する項目数
    int i;
    String item;
    Object iobj;
    // A negative index appends. For example, with three items, index 1 and count 2, the new items
    // go to positions 1 and 2, and the old item 1 moves to 3.
    if( index<0 ) index = ykvItems.size();
    for( i=0; i<count; i++ )
    {
      item = st.nextToken();
      iobj = ykmDecodeItem(item);
      if( iobj == null ) continue;
      if( ykvItems.size() <= index )
      {
        ykvSelf.addItem( iobj );
        ykvItems.add( item );
      }
      else
      {
        ykvSelf.insertItemAt( iobj, index );
        ykvItems.add( index, item );
      }
      // The index moves forward so a batch keeps its given order.
      index++;
    }
    return true;
  }

  public boolean yk_removeAtItem( StringTokenizer st )
  {
    String item = st.nextToken();
    // The item is found by matching the raw token exactly, and only the first match is removed. If
    // nothing matches, nothing is removed.
    int index = ykvItems.indexOf( item );
    if( (0<=index)&&(index<ykvItems.size()) )
    {
      ykvSelf.removeItemAt( index );
      ykvItems.remove( index );
    }
    return true;
  }

  public boolean yk_removeAtIndex( StringTokenizer st )
  {
    int index = Integer.parseInt( st.nextToken() );
    if( (0<=index)&&(index<ykvItems.size()) )
    {
      ykvSelf.removeItemAt( index );
      ykvItems.remove( index );
    }
    return true;
  }

  public boolean yk_setSelectedIndex( StringTokenizer st )
  {
    int index = Integer.parseInt( st.nextToken() );
    // JComboBox clears the selection for -1 and throws IllegalArgumentException for an index below
    // -1 or past the end.
    ykvSelf.setSelectedIndex( index );
    return true;
  }

  public boolean yk_setSelectedItem( StringTokenizer st )
  {
    String item = st.nextToken();
    int index = ykvItems.indexOf( item );
    if( (0<=index)&&(index<ykvItems.size()) )
    {
      ykvSelf.setSelectedIndex( index );
    }
    else
    {
      // A token not in the list is decoded as hex from index 2. JComboBox accepts that text only
      // if the box is editable or the text is already an item.
      byte[] data = YKLookCommon.ykmDecodeFromHex( item.substring(2) );
      String text = ykvCommon.ykmEncodingFrom( data );
      ykvSelf.setSelectedItem( text );
    }
    return true;
  }

  public boolean yk_setRow( StringTokenizer st )
  {
    int count = Integer.parseInt( st.nextToken() );
    ykvSelf.setMaximumRowCount( count );
    return true;
  }

  public boolean yk_setListener( StringTokenizer st )
  {
    ykmSetCallback( st );         // 呼び出し先保存
    // The listener is removed first, so repeated calls never register it twice.
    ykvSelf.removeActionListener( this ); // 登録済みなら削除
    if( ykvCallback != null )             // 有効の場合
    {
      ykvSelf.addActionListener( this );       // 登録
    }
    return true;
  }

  public void actionPerformed( ActionEvent e )
  {
    ykmSendEventAction( e );
  }

  public void ykmDumpGuiInfo( StringBuffer out ) throws YKLookExceptionEncoding
  {
    int position = ykvSelf.getSelectedIndex();
    String item;
    // An index of -1 means there is no list selection, so the selected text is encoded and dumped
    // as an "S/" token.
    if( position<0 )
    {
      item = "S/"+ykvCommon.ykmDumpString( (String)ykvSelf.getSelectedItem() );
    }
    else
    {
      // Otherwise the stored raw token is dumped, so the output repeats the token that was
      // received.
      item = (String)ykvItems.get( position );
    }
    out.append( ykvId.toString()+":"+position+":"+item+
                ":end:" );
  }

}
