/*
 * Subtype of YKLookException for encoding problems, so callers can catch either level.
 */
package jp.co.calvevel.yklook;

//文字コードの扱いで問題があったときに投げられる。
class YKLookExceptionEncoding extends YKLookException
{
	public YKLookExceptionEncoding()
	{
		super();
	}

	public YKLookExceptionEncoding(String msg)
	{
		super(msg);
	}
}
