package jp.co.calvevel.yklook;

//フレームをスクリーン内に表示する（遅延実行用）

class YKLookShowWithinScreen implements Runnable
{
	YKLookFrame ykvFrame;
	int ykvXPercent;
	int ykvYPercent;

	//コンストラクタ。
	//@param frame 表示するフレーム。
	//@param xPercent 水平位置（0～100）。
	//@param yPercent 垂直位置（0～100）。
	YKLookShowWithinScreen(YKLookFrame frame,int xPercent,int yPercent)
	{
		ykvFrame=frame;
		ykvXPercent=xPercent;
		ykvYPercent=yPercent;
	}

	/**
	 * Only forwards the stored frame and percents; ykmShowWithinScreen does the placing.
	 */
	public void run()
	{
		ykvFrame.ykmShowWithinScreen(ykvXPercent,ykvYPercent);
	}
}
