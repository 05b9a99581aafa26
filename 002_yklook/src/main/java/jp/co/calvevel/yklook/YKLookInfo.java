/*
 * Builds three fixed information lines from the static constants and, when run as a program,
 * prints them to standard output one per line.
 */
package jp.co.calvevel.yklook;

/**
 * YKLookのインフォ表示のみ。
 * 
 * 
 */
public class YKLookInfo {
	static final String ykvAppName = "YKLook";
	static final String ykvVersionNo = "1.2";
	static final String ykvCopyRight = "2009-2010 Sample Works Ltd.";
	static final String ykvTradeMark = "見本堂";
	static final String ykvCompanyType = "（有）";
	static final String ykvCompanyName = "さんぷるわーくす";
	
	public static void main(String[] args) {
		ykmVersionDisplay();
	}
	
	/**
	 * バージョン情報を標準出力に表示します。
	 * 
	 */
	static void ykmVersionDisplay() {
		String msg[] = ykmInfo();
		System.out.println(msg[0]);
		System.out.println(msg[1]);
		// Prints only indices 0 to 2, so any line added in ykmInfo also needs a print here.
		System.out.println(msg[2]);
	}

	/**
	 * バージョン情報を返します。
	 * @return 画面表示すべきバージョン情報行の一覧。
	 */
	static String[] ykmInfo() {
		String msg[] = new String[3];
		msg[0] = ykvAppName + " v" + ykvVersionNo;
		msg[1] = "Copyright (c) " + ykvCopyRight;
		// Joined with no separators, so any spacing must come from the constants themselves.
		msg[2] = ykvCompanyType + ykvTradeMark + ykvCompanyName;
		return msg;
	}

}
