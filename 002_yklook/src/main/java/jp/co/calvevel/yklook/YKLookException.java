/*
 * Checked exception whose message names the rejected input, such as "horizontal".
 */
package jp.co.calvevel.yklook;

//受け取った情報が不正なときに投げられる。
class YKLookException extends Exception
{
	public YKLookException()
	{
		super();
	}

	public YKLookException(String msg)
	{
		super(msg);
	}
}
