package jp.co.calvevel.yklook;

import java.util.StringTokenizer;

import javax.swing.JLabel;

/**
 * ラベルやラベル付きのアイコンのためのクラス。
 *
 */
class YKLookLabel extends YKLookComponent {
	JLabel ykvSelf;

	YKLookLabel() {
		ykvComponent = ykvSelf = new JLabel();
	}
	
	/**
	 * クローンを作る
	 * 
	 */
	YKLookElement ykmCheckClone() {
		// When the parent reports that no copy is needed, this shared instance is used as is.
		if (super.ykmCheckClone() == this) {
			// 複製不要の場合は自身を返す。
			return this;
		}
		
		// Only text, icon, tooltip, explicitly set sizes and alignment or text position are
		// copied; other state such as colours or font is not.
		YKLookLabel clone = new YKLookLabel();
		JLabel element = clone.ykvSelf;

		element.setText(this.ykvSelf.getText());
		element.setIcon(this.ykvSelf.getIcon());			// アイコン

		element.setToolTipText(this.ykvSelf.getToolTipText());
		// Sizes are copied only if explicitly set, so the clone still computes any default sizes
		// itself.
		if (this.ykvSelf.isMinimumSizeSet()) {
			element.setMinimumSize(this.ykvSelf.getMinimumSize());
		}
		if (this.ykvSelf.isMaximumSizeSet()) {
			element.setMaximumSize(this.ykvSelf.getMaximumSize());
		}
	    if (this.ykvSelf.isPreferredSizeSet()) {
			element.setPreferredSize(this.ykvSelf.getPreferredSize());
	    }

	    element.setAlignmentX(this.ykvSelf.getAlignmentX());
		element.setAlignmentY(this.ykvSelf.getAlignmentY());
		element.setVerticalAlignment(this.ykvSelf.getVerticalAlignment());
		element.setHorizontalAlignment(this.ykvSelf.getHorizontalAlignment());
		element.setVerticalTextPosition(this.ykvSelf.getVerticalTextPosition());
		element.setHorizontalTextPosition(this.ykvSelf.getHorizontalTextPosition());
		
		return clone;
	}
	
	/**
	 * テキスト設定。(setText val) [2]
	 * 
	 * @param st  形式: val
	 * @return 正常時 trueを返す。
	 */
	public boolean yk_setText(StringTokenizer st) {
		String text = ykvCommon.ykmNextString(st);
		ykvSelf.setText(text);
		return true;
	}

	/**
	 * アイコン設定。(setIcon id) [2]
	 * 
	 * <pre>
	 * 例：
	 * Image img1 {
	 *  setRawData $GAZOU_O
	 * }
	 * Label lavel1 {
	 *  setIcon img1
	 * }
	 *   
	 * </pre>
	 * @param st  形式: id (Imageオブジェクトを指す)
	 * @return 正常時 trueを返す。
	 */
	public boolean yk_setIcon(StringTokenizer st) {
		String id = st.nextToken();
		// A missing id clears the icon; an id naming a non-image object throws ClassCastException.
		YKLookImage img = (YKLookImage)ykvCommon.ykmFindObjectFromId(id);
		if (img == null) {
			ykvSelf.setIcon(null);
		} else {
			ykvSelf.setIcon(img.ykvSelf);
		}
		return true;
	}

	/**
	 * 垂直方向のアライメントの設定。(setVerticalAlignment N) [2]
	 * 
	 * @param st  形式: N (Northの頭文字)
	 * @return 正常時 trueを返す。
	 */
	public boolean yk_setVerticalAlignment(StringTokenizer st) {
		ykvSelf.setVerticalAlignment(YKLookComponent.ykmVertical(st));
		return true;
	}

	/**
	 * 水平方向のアライメント設定。(setHorizontalAlignment C) [2]
	 * 
	 * @param st  形式: C (Centerの頭文字)
	 * @return 正常時 trueを返す。
	 * @throws YKLookException 例外発生時に throw する。
	 */
	public boolean yk_setHorizontalAlignment(StringTokenizer st) throws YKLookException {
		ykvSelf.setHorizontalAlignment(YKLookComponent.ykmHorizontal(st));
		return true;
	}

	/**
	 * 垂直方向のテキスト位置設定。(setVerticalTextPosition N) [2]
	 * 
	 * @param st  形式: N (Northの頭文字)
	 * @return 正常時 trueを返す。
	 */
	public boolean yk_setVerticalTextPosition(StringTokenizer st) {
		ykvSelf.setVerticalTextPosition(YKLookComponent.ykmVertical(st));
		return true;
	}

	/**
	 * 水平方向のテキスト位置設定。(setHorizontalTextPosition C) [2]
	 * 
	 * @param st  形式: C (Centerの頭文字)
	 * @return 正常時 trueを返す。
	 * @throws YKLookException 例外発生時に throw する。
	 */
	public boolean yk_setHorizontalTextPosition(StringTokenizer st) throws YKLookException {
		ykvSelf.setHorizontalTextPosition(YKLookComponent.ykmHorizontal(st));
		return true;
	}

	/**
	 * テキスト位置設定の簡略版。(setTextPosition left|bottom|top|その他はright) [2]
	 * 
	 * @param st  形式: [1|2|3]
	 * @return 正常時 trueを返す。
	 */
	public boolean yk_setTextPosition(StringTokenizer st) {
		// Accepts a digit or an initial letter; anything else puts the text to the right, centred
		// vertically.
		char text = st.nextToken().charAt(0);
		switch (text) {
		case '1':	// left
		case 'l':
		case 'L':
			ykvSelf.setVerticalTextPosition(JLabel.CENTER);
			ykvSelf.setHorizontalTextPosition(JLabel.LEFT);
			break;
		case '2':	// bottom
		case 'b':
		case 'B':
			ykvSelf.setVerticalTextPosition(JLabel.BOTTOM);
			ykvSelf.setHorizontalTextPosition(JLabel.CENTER);
			break;
		case '3':	// top
		case 't':
		case 'T':
			ykvSelf.setVerticalTextPosition(JLabel.TOP);
			ykvSelf.setHorizontalTextPosition(JLabel.CENTER);
			break;
		default:	// right
			ykvSelf.setVerticalTextPosition(JLabel.CENTER);
			ykvSelf.setHorizontalTextPosition(JLabel.RIGHT);
			break;
		}
		return true;
	}

}
