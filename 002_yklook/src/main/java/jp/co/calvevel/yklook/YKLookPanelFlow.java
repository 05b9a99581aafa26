/*
 * Uses a FlowLayout for the panel. Gap and alignment setters change it in place.
 */
package jp.co.calvevel.yklook;

import java.awt.FlowLayout;
import java.util.StringTokenizer;

/**
 * フローパネルクラス
 */
class YKLookPanelFlow extends YKLookPanel
{
  YKLookPanelFlow()
  {
    super();
    // A new JPanel starts with a FlowLayout, so the casts below hold. Because this is the layout
    // already installed, changes take effect even before yk_setLayout.
    ykvLayMan = ykvSelf.getLayout();
  }

  public boolean yk_setHgap( StringTokenizer st )
  {
    int value = Integer.parseInt( st.nextToken() );
    ((FlowLayout)ykvLayMan).setHgap( value );
    return true;
  }

  public boolean yk_setVgap( StringTokenizer st )
  {
    int value = Integer.parseInt( st.nextToken() );
    ((FlowLayout)ykvLayMan).setVgap( value );
    return true;
  }

  public boolean yk_setAlignment( StringTokenizer st )
  {
    int value;
    // Only three lowercased letters are compared: "Leading" gives "lea", meaning LEADING, while
    // "Left" gives "lef", meaning LEFT. Anything unmatched means CENTER. A token shorter than
    // three characters makes substring throw.
    String align = st.nextToken().substring(0,3).toLowerCase();

    if( align.equals("lef") )
    {
      value = FlowLayout.LEFT;
    }
    else if( align.equals("rig") )
    {
      value = FlowLayout.RIGHT;
    }
    else if( align.equals("lea") )
    {
      value = FlowLayout.LEADING;
    }
    else if( align.equals("tra") )
    {
      value = FlowLayout.TRAILING;
    }
    else
    {
      // center
      value = FlowLayout.CENTER;
    }
    ((FlowLayout)ykvLayMan).setAlignment( value );
    return true;
  }
}
