package jp.co.calvevel.yklook;

import java.awt.Image;
import java.net.MalformedURLException;
import java.util.StringTokenizer;

import javax.swing.ImageIcon;

class YKLookImage extends YKLookSwingBase {
	/** 自身の参照。(このターゲット用のImageアイコン。 */
	ImageIcon ykvSelf;
	
	/**
	 * イメージの生データから設定 (setRawData val) [2]
	 * 
	 * @param st  形式: val (valは16進数文字列表現)
	 * @return 正常時 trueを返す。
	 * @throws YKLookException 例外発生時に throw する。
	 */
	public boolean yk_setRawData(StringTokenizer st) throws YKLookException {
		// Replaces the current icon with one made from the decoded bytes.
		byte[] val = YKLookCommon.ykmDecodeFromHex(st.nextToken());
		ykvSelf = new ImageIcon(val);
		return true;
	}
	
	/**
	 * URLから画像を設定。(setUrl base path) [3]
	 * 
	 * @param st  形式: base path
	 * @return 正常時 trueを返す。
	 * @throws MalformedURLException URLが不正な場合に throw する。
	 */
	public boolean yk_setUrl(StringTokenizer st) throws MalformedURLException {
		String site = ykvCommon.ykmNextString(st);
		String path = ykvCommon.ykmNextString(st);

		Image image = ykvCommon.ykmGetImageFromUrl(site, path);
		// Replaces any earlier icon, including one set by setRawData.
		ykvSelf = new ImageIcon(image);

		return true;
	}

}
