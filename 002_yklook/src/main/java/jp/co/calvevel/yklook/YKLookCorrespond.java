package jp.co.calvevel.yklook;

//応答処理を行なう

class YKLookCorrespond implements Runnable
{
	YKLookCommon ykvCommon;
	String ykvAnswer;

	//コンストラクタ。
	//@param common YKLookCommonクラスの参照。
	//@param answer 応答コマンド。
	YKLookCorrespond(YKLookCommon common,String answer)
	{
		ykvCommon=common;
		ykvAnswer=answer;
	}

	/**
	 * Runs the reply command on whichever thread executes this Runnable.
	 */
	public void run()
	{
		//応答コマンドを処理する。
		ykvCommon.ykmCorrespond(ykvAnswer);
	}
}
