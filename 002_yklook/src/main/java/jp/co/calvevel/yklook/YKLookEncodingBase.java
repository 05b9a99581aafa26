/*
 * Base converter between external bytes and strings; subclasses override both directions.
 */
package jp.co.calvevel.yklook;

//文字コード変換の基底クラス
class YKLookEncodingBase {
	//外部コードからunicodeへ
	String ykmEncodingFrom(byte[] src) {
		return null;
	}
	//unicodeから外部コードへ
	byte[] ykmEncodingTo(String src) throws YKLookException {
		return null;
	}
}
