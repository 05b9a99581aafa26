/*
 * Uses a GridBagLayout for the panel. yk_add reads, after the id, a fixed sequence of tokens:
 * gridx, gridy, gridwidth, gridheight, fill, insets top, left, bottom and right, ipadx, ipady,
 * weightx, weighty and anchor. yk_setLayout must run before yk_add, or the panel's starting
 * FlowLayout ignores the constraints.
 */
package jp.co.calvevel.yklook;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.StringTokenizer;

import javax.swing.JComponent;

/**
 * グリッドバッグパネルクラス
 */
class YKLookPanelGridBag extends YKLookPanel
{
  YKLookPanelGridBag()
  {
    super();
    ykvLayMan = new GridBagLayout();
  }

  public boolean yk_add( StringTokenizer st )
  {
    // For example, "b1 0 REL RMD 1 h 2 4 2 4 0 0 1.0 DEF w" gives gridx 0, gridy RELATIVE,
    // gridwidth REMAINDER, gridheight 1 and fill HORIZONTAL. It also gives insets of 2,4,2,4, ipad
    // values of 0, weights of 1.0 and 0.0, and anchor WEST.
    String id = st.nextToken();
    GridBagConstraints cons = new GridBagConstraints();
    YKLookElement widget = (YKLookElement)ykvCommon.ykmFindObjectFromId( id );
    if( widget != null ) widget = widget.ykmCheckClone();
    // For an unknown id, the method returns before reading the remaining constraint tokens, so
    // those tokens are left in the tokenizer.
    if( widget == null )
    {
      return true;
    }

    String arg = st.nextToken();
    // REL places the component right after the one added before it on that axis.
    if( arg.equalsIgnoreCase("REL") )
    {
      cons.gridx = GridBagConstraints.RELATIVE;
    }
    else
    {
      cons.gridx = Integer.parseInt( arg );
    }
    arg = st.nextToken();
    if( arg.equalsIgnoreCase("REL") )
    {
      cons.gridy = GridBagConstraints.RELATIVE;
    }
    else
    {
      cons.gridy = Integer.parseInt( arg );
    }
    arg = st.nextToken();
    // RMD makes the component the last one in its row or column.
    if( arg.equalsIgnoreCase("RMD") )
    {
      cons.gridwidth = GridBagConstraints.REMAINDER;
    }
    else
    {
      cons.gridwidth = Integer.parseInt( arg );
    }
    arg = st.nextToken();
    if( arg.equalsIgnoreCase("RMD") )
    {
      cons.gridheight = GridBagConstraints.REMAINDER;
    }
    else
    {
      cons.gridheight = Integer.parseInt( arg );
    }

    // Fill is chosen by first letter: B, H or V. Any other letter means NONE.
    switch( st.nextToken().charAt(0) )
    {
    case 'B':
    case 'b':
      cons.fill = GridBagConstraints.BOTH;
      break;
    case 'H':
    case 'h':
      cons.fill = GridBagConstraints.HORIZONTAL;
      break;
    case 'V':
    case 'v':
      cons.fill = GridBagConstraints.VERTICAL;
      break;
    default:
      cons.fill = GridBagConstraints.NONE;
      break;
    }

    // The insets are read in the order top, left, bottom, right.
    cons.insets.top = Integer.parseInt(st.nextToken());
    cons.insets.left = Integer.parseInt(st.nextToken());
    cons.insets.bottom = Integer.parseInt(st.nextToken());
    cons.insets.right = Integer.parseInt(st.nextToken());

    cons.ipadx = Integer.parseInt(st.nextToken());
    cons.ipady = Integer.parseInt(st.nextToken());

    arg = st.nextToken();
    // DEF gives 0.0, the GridBagConstraints default.
    if( arg.equalsIgnoreCase("DEF") )
    {
      cons.weightx = 0.0;
    }
    else
    {
      cons.weightx = Double.parseDouble( arg );
    }
    arg = st.nextToken();
    if( arg.equalsIgnoreCase("DEF") )
    {
      cons.weighty = 0.0;
    }
    else
    {
      cons.weighty = Double.parseDouble( arg );
    }

    // The whole token is compared after lowercasing, so "NE" matches but "north" falls through to
    // CENTER.
    String align = st.nextToken().toLowerCase();
    if( align.equals("n") )
    {
      cons.anchor = GridBagConstraints.NORTH;
    }
    else if( align.equals("ne") )
    {
      cons.anchor = GridBagConstraints.NORTHEAST;
    }
    else if( align.equals("nw") )
    {
      cons.anchor = GridBagConstraints.NORTHWEST;
    }
    else if( align.equals("s") )
    {
      cons.anchor = GridBagConstraints.SOUTH;
    }
    else if( align.equals("se") )
    {
      cons.anchor = GridBagConstraints.SOUTHEAST;
    }
    else if( align.equals("sw") )
    {
      cons.anchor = GridBagConstraints.SOUTHWEST;
    }
    else if( align.equals("e") )
    {
      cons.anchor = GridBagConstraints.EAST;
    }
    else if( align.equals("w") )
    {
      cons.anchor = GridBagConstraints.WEST;
    }
    else
    {
      cons.anchor = GridBagConstraints.CENTER;
    }
    JComponent self = (JComponent)widget.ykmComponent();
    ykvSelf.add( self, cons );
    return true;
  }
}
