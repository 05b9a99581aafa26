/*
 * Picks the first usable font from a list of candidates. Each hex-decoded name is matched
 * case-insensitively first against Java's logical names and then against installed names, and the
 * canonical spelling is used with that candidate's style and size. If "end" comes first, plain 12
 * point is stored and false returned. The installed names are gathered once into a static cache.
 */
package jp.co.calvevel.yklook;

import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.util.StringTokenizer;

/*
フォント名の候補を順に受け取り、使える最初のものを採用する。
各候補は
	フォント名(16進)
	スタイル指定…
	yk_style_end
	サイズ
の並びで、"end"で候補が尽きる。
*/

class YKLookFont extends YKLookSwingBase
{
	//javaで特に指定可能なフォント名
	static final String[] ykvJavaFontNames={
		"Dialog",
		"DialogInput",
		"MonoSpaced",
		"Serif",
		"SansSerif"};
	static String[] ykvLocalFontNames=null;
	Font ykvSelf;

	//フォントを指定する。
	public boolean yk_setFont(StringTokenizer st)
	{
		String fontName,token;
		int fontSize;
		//Font.PLAIN/BOLD/ITALICの和
		int style=0;
		while(true)
		{
			token=st.nextToken();
			if(token.equalsIgnoreCase("end")) {
				ykvSelf=new Font(null,Font.PLAIN,12);
				return false;
			}
			fontName=ykvCommon.ykmEncodingFrom(YKLookCommon.ykmDecodeFromHex(token));
			// A name that decodes to null is accepted as it is, so the font gets the default
			// family.
			if(fontName==null) break;
			int i;
			for(i=0;i<ykvJavaFontNames.length;i++)
			{
				if(fontName.equalsIgnoreCase(ykvJavaFontNames[i])) {
					fontName=ykvJavaFontNames[i];
					break;
				}
			}
			if(i<ykvJavaFontNames.length) break;

			//ローカルのフォント名から探す
			if(ykvLocalFontNames==null) ykvLocalFontNames=ykmMakeLocalFontNames();
			for(i=0;i<ykvLocalFontNames.length && ykvLocalFontNames[i]!=null;i++)
			{
				if(fontName.equalsIgnoreCase(ykvLocalFontNames[i])) {
					fontName=ykvLocalFontNames[i];
					break;
				}
			}
			if(i<ykvLocalFontNames.length && ykvLocalFontNames[i]!=null) break;

			//見つからなければこの候補のスタイルとサイズを読み飛ばす
			do {
				token=st.nextToken();
			} while(!token.equals("yk_style_end"));
			// Also skips the size token after the style list.
			st.nextToken();
		}//Endof.while
		do {
			token=st.nextToken();
			if(token.equals("yk_style_end")) {
				fontSize=Integer.parseInt(st.nextToken());
				break;
			}
			// Styles are summed, so "b" then "i" gives 1+2, bold italic; plain adds 0 and unknown
			// letters are ignored.
			switch(token.charAt(0)) {
			case 'b':
			case 'B':style+=Font.BOLD;break;
			case 'i':
			case 'I':style+=Font.ITALIC;break;
			case 'p':
			case 'P':style+=Font.PLAIN;break;
			}//Endof.switch
		} while(true);
		ykvSelf=new Font(fontName,style,fontSize);
		return true;
	}

	//ローカルのフォントのファミリ名、フォント名、論理名を集める
	String[] ykmMakeLocalFontNames()
	{
		GraphicsEnvironment ge=
			GraphicsEnvironment.getLocalGraphicsEnvironment();
		Font[] fonts=ge.getAllFonts();
		// Each font adds at most three names, so three slots per font always suffice, and a null
		// after the last used slot marks the end.
		String[] strs=new String[fonts.length*3];
		String family="";
		int i,j=0;
		for(i=0;i<fonts.length;i++)
		{
			String string=fonts[i].getFamily();
			// A family is added only when it differs from the previous font's, so adjacent fonts
			// of one family add it once.
			if(!string.equals(family)) strs[j++]=family=string;
			String fontName=fonts[i].getFontName();
			if(!fontName.equals(family)) strs[j++]=fontName;
			string=fonts[i].getName();
			if(!string.equals(fontName)&&!string.equals(family)) strs[j++]=string;
		}
		if(j<strs.length) strs[j]=null;
		return strs;
	}
}
