/*
 * Wraps one JComponent and provides yk_ commands that read their arguments from a StringTokenizer,
 * convert the tokens and apply them to that component, then return true. Helpers turn tokens into
 * alignments, SwingConstants positions and colors. Fonts, borders, colors and strings come through
 * the inherited ykvCommon, with fonts and borders looked up by id. ykvComponent must be assigned
 * before any command runs. The event helpers turn modifier bits into a colon-separated flag
 * string.
 */
package jp.co.calvevel.yklook;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.StringTokenizer;

import javax.swing.JComponent;
import javax.swing.SwingConstants;

/*
Component
ここまでの概念は、Componentを具象するわけではないが、
Componentにのみ適用可能なメソッドを定めている。
*/
class YKLookComponent extends YKLookElement
{
	/**
	 * Every command here acts on this component, and ykmComponent hands it to
	 * YKLookElement.ykmCheckClone, so it must be set before use.
	 */
	JComponent ykvComponent;

	Component ykmComponent()
	{
		return ykvComponent;
	}

	//まだ指定されていなければ指定する
	void ykmSetMinimumSizeIfNeed(int width,int height)
	{
		// An explicit minimum, such as one from yk_setMinimumSize, is kept; only components
		// without one get this default.
		if(!ykvComponent.isMinimumSizeSet())
			ykvComponent.setMinimumSize(new Dimension(width,height));
	}

	//Alignmentをデコードする
	float ykmAlign(StringTokenizer st)
	{
		String str=st.nextToken();
		// Only the first character is checked, so "Center" and "c" both give 0.5; left and top
		// give 0.0, right and bottom give 1.0.
		switch(str.charAt(0)) {
		case 'C':
		case 'c':
			return Component.CENTER_ALIGNMENT;
		case 'L':
		case 'l':
			return Component.LEFT_ALIGNMENT;
		case 'R':
		case 'r':
			return Component.RIGHT_ALIGNMENT;
		case 'T':
		case 't':
			return Component.TOP_ALIGNMENT;
		case 'B':
		case 'b':
			return Component.BOTTOM_ALIGNMENT;
		default:
			try {
				// Any other token is read as a percentage: "25" gives 0.25 and "100" gives 1.0.
				return Float.parseFloat(str) / 100;
			}
			catch(Exception ee) {
				// A token that is not a number, such as "x", falls back to center (0.5).
				return Component.CENTER_ALIGNMENT;
			}
		}
	}

	//水平位置を受け取る
	static int ykmHorizontal(StringTokenizer st) throws YKLookException
	{
		// Only the first three letters count, case-insensitively, which is how left and leading
		// are told apart as "lef" and "lea"; a token shorter than three characters throws
		// StringIndexOutOfBoundsException instead of YKLookException.
		String str=st.nextToken().substring(0,3).toLowerCase();
		if(str.equals("lef"))
			return SwingConstants.LEFT;
		else if(str.equals("cen"))
			return SwingConstants.CENTER;
		else if(str.equals("rig"))
			return SwingConstants.RIGHT;
		else if(str.equals("lea"))
			return SwingConstants.LEADING;
		else if(str.equals("tra"))
			return SwingConstants.TRAILING;
		// Any other prefix, such as "middle", is rejected with the message "horizontal".
		throw new YKLookException("horizontal");
	}

	//垂直位置を受け取る
	static int ykmVertical(StringTokenizer st)
	{
		String str=st.nextToken();
		// Only the first letter counts, so anything not starting with b or t, including "center"
		// or "middle", gives CENTER without error.
		switch(str.charAt(0)) {
		case 'B':
		case 'b':
			return SwingConstants.BOTTOM;
		case 'T':
		case 't':
			return SwingConstants.TOP;
		default:
			return SwingConstants.CENTER;
		}
	}

	//色をnullも含んで作る
	Color ykmDecodeColorOrNull(StringTokenizer st)
	{
		String str=st.nextToken();
		// Either spelling, in any case, yields null, and Swing then takes the color from the
		// parent.
		if(str.equalsIgnoreCase("n/null") ||
			str.equalsIgnoreCase("null")
		)
			return null;
		else
			return ykvCommon.ykmDecodeColor(str);
	}

	//JComponentにフォーカスすることを要求する
	public boolean yk_requestFocus(StringTokenizer st)
	{
		// The tokenizer is not read, and focus is only requested, not guaranteed.
		ykvComponent.requestFocus();
		return true;
	}

	//ユーザ指定の付加情報を設定する。
	public boolean yk_putClientProperty(StringTokenizer st)
	{
		// Consumes two tokens, key first and then value, and passes both through
		// ykmEncodeProperty.
		Object key=ykmEncodeProperty(st.nextToken());
		Object value=ykmEncodeProperty(st.nextToken());
		ykvComponent.putClientProperty(key,value);
		return true;
	}

	//コンポーネントの最小サイズを指定する。
	public boolean yk_setMinimumSize(StringTokenizer st)
	{
		Dimension dm=ykmDimension(st,ykvComponent.getMinimumSize());
		ykvComponent.setMinimumSize(dm);
		return true;
	}

	//コンポーネントの最大サイズを指定する。
	public boolean yk_setMaximumSize(StringTokenizer st)
	{
		Dimension dm=ykmDimension(st,ykvComponent.getMaximumSize());
		ykvComponent.setMaximumSize(dm);
		return true;
	}

	//コンポーネントのデフォルトサイズを指定する。
	public boolean yk_setPreferredSize(StringTokenizer st)
	{
		Dimension dm=ykmDimension(st,ykvComponent.getPreferredSize());
		ykvComponent.setPreferredSize(dm);
		return true;
	}

	//コンポーネントのサイズを固定する。
	public boolean yk_fixSize(StringTokenizer st)
	{
		// The preferred size is the base, and the same Dimension becomes the minimum, preferred
		// and maximum, so layouts that honor these sizes keep the component at that size.
		Dimension dm=ykmDimension(st,ykvComponent.getPreferredSize());
		ykvComponent.setMinimumSize(dm);
		ykvComponent.setPreferredSize(dm);
		ykvComponent.setMaximumSize(dm);
		return true;
	}

	//水平位置を指定する。
	public boolean yk_setAlignmentX(StringTokenizer st)
	{
		ykvComponent.setAlignmentX(ykmAlign(st));
		return true;
	}

	//垂直位置を指定する。
	public boolean yk_setAlignmentY(StringTokenizer st)
	{
		ykvComponent.setAlignmentY(ykmAlign(st));
		return true;
	}

	//使用可否属性を設定する。
	public boolean yk_setEnabled(StringTokenizer st)
	{
		// Only a first letter of t or T means true, so "yes", "1" and "false" all disable;
		// yk_setVisible and yk_setOpaque read their flag the same way.
		char c=st.nextToken().charAt(0);
		ykvComponent.setEnabled(c=='t'||c=='T');
		return true;
	}

	//可視属性を設定する。
	public boolean yk_setVisible(StringTokenizer st)
	{
		char c=st.nextToken().charAt(0);
		ykvComponent.setVisible(c=='t'||c=='T');
		return true;
	}

	//フォントを指定する。
	public boolean yk_setFont(StringTokenizer st)
	{
		final String fontId=st.nextToken();
		// An id that maps to something other than a YKLookFont throws ClassCastException here.
		final YKLookFont model=
			(YKLookFont)ykvCommon.ykmFindObjectFromId(fontId);
		// An unknown id sets the font to null, so the component inherits its parent's font.
		if(model==null)
			ykvComponent.setFont(null);
		else
			ykvComponent.setFont(model.ykvSelf);
		return true;
	}

	//前景色を指定する。
	public boolean yk_setForeground(StringTokenizer st)
	{
		ykvComponent.setForeground(ykmDecodeColorOrNull(st));
		return true;
	}

	//背景色を指定する。
	public boolean yk_setBackground(StringTokenizer st)
	{
		ykvComponent.setBackground(ykmDecodeColorOrNull(st));
		return true;
	}

	//ツールチップテキストを指定する。
	public boolean yk_setToolTipText(StringTokenizer st)
	{
		String text=ykvCommon.ykmNextString(st);
		ykvComponent.setToolTipText(text);
		return true;
	}

	//境界を指定する。
	public boolean yk_setBorder(StringTokenizer st)
	{
		final String borderId=st.nextToken();
		YKLookBorder model=
			(YKLookBorder)ykvCommon.ykmFindObjectFromId(borderId);
		// An unknown border id clears the border, as the font setter does.
		if(model==null)
			ykvComponent.setBorder(null);
		else
			ykvComponent.setBorder(model.ykvSelf);
		return true;
	}

	//カーソルを指定する。
	public boolean yk_setCursor(StringTokenizer st)
	{
		String cursorId=st.nextToken();
		ykvComponent.setCursor(ykmGetCursor(cursorId));
		return true;
	}

	//不透明性を指定する。
	public boolean yk_setOpaque(StringTokenizer st)
	{
		char c=st.nextToken().charAt(0);
		ykvComponent.setOpaque(c=='t'||c=='T');
		return true;
	}

	/* ******************************************************************* */
	//アクションイベントを修飾キーの情報付きで送る
	void ykmSendEventAction(ActionEvent ivt) {
		int mod=ivt.getModifiers();
		StringBuffer sb=new StringBuffer();
		String header=ykmMakeEventHeader("YKLookEventAction");
		// If ykmMakeEventHeader returns null, nothing is sent.
		if(header==null) return;
		// Flags are added in a fixed order, so shift plus ctrl sends header+":SHIFT:CTRL:end:".
		if( (mod&ActionEvent.SHIFT_MASK)!=0 ) sb.append(":SHIFT");
		if( (mod&ActionEvent.CTRL_MASK)!=0 ) sb.append(":CTRL");
		if( (mod&ActionEvent.META_MASK)!=0 ) sb.append(":META");
		if( (mod&ActionEvent.ALT_MASK)!=0 ) sb.append(":ALT");
		//------------------------------------------------------------------
		ykvCommon.ykmSendEventAny(header+sb.toString()+":end:");
	}

	//マウスイベントの修飾キーとボタンの状態を文字列にする
	static String ykmModifierKeys(MouseEvent ivt) {
		// Unlike ykmSendEventAction, this adds no header or end marker and returns "" when no bit
		// is set; the ActionEvent masks have the same values as the InputEvent ones.
		int mod=ivt.getModifiers();
		StringBuffer sb=new StringBuffer();
		if( (mod&ActionEvent.SHIFT_MASK)!=0 )sb.append(":SHIFT");
		if( (mod&ActionEvent.CTRL_MASK)!=0 )sb.append(":CTRL");
		if( (mod&ActionEvent.META_MASK)!=0 )sb.append(":META");
		if( (mod&ActionEvent.ALT_MASK)!=0 )sb.append(":ALT");
		////////////////////////////////////////////////////////////////////
		if( (mod&InputEvent.ALT_GRAPH_MASK)!=0 )sb.append(":ALT_GRAPH");
		// In these legacy bits BUTTON2 has the value of ALT and BUTTON3 the value of META, so a
		// middle press yields ":ALT:BUTTON2".
		if( (mod&InputEvent.BUTTON1_MASK)!=0 )sb.append(":BUTTON1");
		if( (mod&InputEvent.BUTTON2_MASK)!=0 )sb.append(":BUTTON2");
		if( (mod&InputEvent.BUTTON3_MASK)!=0 )sb.append(":BUTTON3");
		return sb.toString();
	}
}
