/*
 * Holds one java.awt.Cursor in ykvSelf, built either from a registered image with a hotspot or
 * from a predefined cursor found by ykmGetCursor.
 */
package jp.co.calvevel.yklook;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.Toolkit;
import java.util.StringTokenizer;

class YKLookCursor extends YKLookSwingBase
{
	Cursor ykvSelf;

	//ユーザ指定のカーソルイメージを作る。
	public boolean yk_setImage(StringTokenizer st)
	{
		// Tokens are read in this order: image id, hotspot x, hotspot y, then the name.
		String imaId=st.nextToken();
		int x=Integer.parseInt(st.nextToken());
		int y=Integer.parseInt(st.nextToken());
		String name=ykvCommon.ykmNextString(st);
		Point point=new Point(x,y);
		Toolkit toolkit=Toolkit.getDefaultToolkit();
		YKLookImage ima=
			(YKLookImage)ykvCommon.ykmFindObjectFromId(imaId);
		// An unknown image id gives the default cursor, and the hotspot and name are dropped.
		if(ima==null) {
			ykvSelf=Cursor.getDefaultCursor();
			return true;
		}
		if(name==null) name="user custom cursor";
		ykvSelf=toolkit.createCustomCursor(
				ima.ykvSelf.getImage(),
				point,
				name);
		return true;
	}

	//登録済みのカーソルを利用する。
	public boolean yk_setPred(StringTokenizer st)
	{
		ykvSelf=ykmGetCursor(st.nextToken());
		return true;
	}
}
