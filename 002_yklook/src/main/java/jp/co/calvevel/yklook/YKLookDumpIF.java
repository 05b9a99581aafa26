/*
 * Lets GUI elements append their state as text to a shared buffer.
 */
package jp.co.calvevel.yklook;

interface YKLookDumpIF
{
	//GUI要素の情報をダンプする。

	abstract void ykmDumpGuiInfo(StringBuffer stb)
		throws YKLookExceptionEncoding;
}
