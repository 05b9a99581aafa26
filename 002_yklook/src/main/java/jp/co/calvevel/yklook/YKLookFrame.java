package jp.co.calvevel.yklook;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.StringTokenizer;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

/**
 * Swing frame driven by text commands; every yk_ method reads its arguments from the tokenizer and
 * returns true once the command has been applied.
 */
class YKLookFrame extends YKLookReturnable implements WindowListener {
	/** 自身の参照。(このターゲットから操作されるJFrameフレーム。 */
	JFrame ykvSelf;
	
	/**
	 * True only after yk_setListener; the activate, deactivate, iconify and deiconify events are
	 * sent only while it is set, whereas closing is reported whenever a callback exists.
	 */
	boolean ykvSetListener = false;

	YKLookFrame() {
		ykvSelf = new JFrame();
	}
	
	/**
	 * ルートペインに乗せる Look(root id) [2]
	 * 
	 * @param st  形式: root id
	 * @return 正常時 trueを返す。
	 */
	public boolean yk_setRootPanel(StringTokenizer st) {
		// An unknown id or a non-panel target is ignored, but the command still returns true.
		Object trg = ykvCommon.ykmFindObjectFromId(st.nextToken());
		if (trg instanceof YKLookPanel) {
			((YKLookPanel)trg).ykmSetMainPanel((JPanel)ykvSelf.getContentPane());
		}
		return true;
	}

	/**
	 * ルートペインのデフォルトボタンの設定。(defaultButton id) [2]
	 * 
	 * @param st  形式: id
	 * @return 正常時 trueを返す。
	 */
	public boolean yk_setDefaultButton(StringTokenizer st) {
		Object trg = ykvCommon.ykmFindObjectFromId(st.nextToken());
		if (trg instanceof YKLookButton) {
			// The cast requires the button's ykvSelf to be a JButton; other targets are skipped.
			ykvSelf.getRootPane().setDefaultButton((JButton)((YKLookButton)trg).ykvSelf);
		}
		return true;
	}

	/**
	 * ルートペインのクライアントプロパティの設定。(putClientProperty 名称 値) [3]
	 * 
	 * @param st  形式: 名称 値
	 * @return 正常時 trueを返す。
	 */
	public boolean yk_putClientProperty(StringTokenizer st) {
		Object key = ykmEncodeProperty(st.nextToken());
		Object value = ykmEncodeProperty(st.nextToken());

        ykvSelf.getRootPane().putClientProperty(key, value);
		return true;
	}

	/**
	 * ウィンドウを閉じる動作指定。(defaultCloseOperation N|H|C) [2]
	 * 
	 * <pre>
	 * N:DO_NOTHING_ON_CLOSE
	 * H:HIDE_ON_CLOSE
	 * C:DO_NOTHING_ON_CLOSE（閉じる操作をコールバックへ通知）
	 * その他:DISPOSE_ON_CLOSE
	 * </pre>
	 * 
	 * @param st  形式: N|H|C
	 * @return 正常時 trueを返す。
	 */
	public boolean yk_setDefaultCloseOperation(StringTokenizer st) {
		int action;

		// Only the first character counts, so "Close" behaves like "C"; an empty token throws
		// StringIndexOutOfBoundsException.
		char flag = st.nextToken().charAt(0);
		// Removes this listener first, so that repeated calls never register it twice; only the
		// callback of an earlier C is cleared, one set by setListener stays.
		ykvSelf.removeWindowListener(this);
		if (!ykvSetListener) {
			ykvCallback = null;
		}
		switch (flag) {
		case 'c':
		case 'C':
			// C shares DO_NOTHING_ON_CLOSE with N; the difference is that the close request goes
			// to the callback, which decides what happens: setListener's, else yks_callback.
			if (ykvCallback == null) {
				ykvCallback = "yks_callback";
			}
			// fall through
		case 'n':
		case 'N':
			action = WindowConstants.DO_NOTHING_ON_CLOSE;
			break;
		case 'h':
		case 'H':
			action = WindowConstants.HIDE_ON_CLOSE;
			break;
		default:
			action = WindowConstants.DISPOSE_ON_CLOSE;
			break;
		}
		ykvSelf.setDefaultCloseOperation(action);
		if (ykvCallback != null) {
			ykvSelf.addWindowListener(this);
		}
		return true;
	}

	/**
	 * アイコン画像も設定。(setIconImage id) [2]
	 * 
	 * @param st  形式: id
	 * @return 正常時 trueを返す。
	 */
	public boolean yk_setIconImage(StringTokenizer st) {
		Image iconImage = null;

		// If the id is not an image, iconImage stays null and any existing icon is cleared.
		Object obj = ykvCommon.ykmFindObjectFromId(st.nextToken());
		if (obj instanceof YKLookImage) {
			iconImage = ((YKLookImage)obj).ykvSelf.getImage();
		}

		ykvSelf.setIconImage(iconImage);

		return true;
	}

	/**
	 * サイズの変更可否設定。(resizable T|F) [2]
	 * 
	 * @param st  形式:T|F
	 * @return 正常時 trueを返す。
	 */
	public boolean yk_setResizable(StringTokenizer st) {
		char flag = st.nextToken().charAt(0);
		// Anything other than T or t, including typos, makes the frame fixed size.
		ykvSelf.setResizable((flag == 'T' || flag == 't'));
		return true;
	}

	/**
	 * タイトル設定。(setTitle title) [2]
	 * 
	 * @param st  形式: title
	 * @return 正常時 trueを返す。
	 */
	public boolean yk_setTitle(StringTokenizer st) {
		String title = ykvCommon.ykmNextString(st);
		ykvSelf.setTitle(title);
		return true;
	}

	/**
	 * サイズの設定。(size [width [height]]) [2]
	 * 
	 * @param st  形式: [width [height]]
	 * @return 正常時 trueを返す。
	 */
	public boolean yk_setSize(StringTokenizer st) {
		int width = YKLookCommon.ykmNextInt(st);
		int height = YKLookCommon.ykmNextInt(st);

		Dimension size = ykvSelf.getSize();

		// ykmNextInt yields Integer.MIN_VALUE for a missing argument; that side keeps its current
		// size, e.g. "size 300" changes only the width.
		if (width == Integer.MIN_VALUE)
			width = size.width;
		if (height == Integer.MIN_VALUE)
			height = size.height;

		ykvSelf.setSize(width, height);
		return true;
	}

	/**
	 * 座標の設定。(location [x [y]]) [2]
	 * 
	 * @param st  形式: [x [y]]
	 * @return 正常時 trueを返す。
	 */
	public boolean yk_setLocation(StringTokenizer st) {
		int x = YKLookCommon.ykmNextInt(st);
		int y = YKLookCommon.ykmNextInt(st);

		Point location = ykvSelf.getLocation();
		// With no arguments at all the frame is left untouched.
		if (x == Integer.MIN_VALUE && y == Integer.MIN_VALUE) {
			return true;
		}
		if (x == Integer.MIN_VALUE)
			x = location.x;
		if (y == Integer.MIN_VALUE)
			y = location.y;

		ykvSelf.setLocation(x, y);
		return true;
	}

	/**
	 * フレームの破棄。 [1]
	 * 
	 * @param st  形式: 空白
	 * @return 正常時 trueを返す。
	 */
	public boolean yk_dispose(StringTokenizer st) {
		// Nulling ykvSelf makes any later command on this frame throw NullPointerException.
		ykvSelf.dispose();
		ykvSelf = null;
		ykvCommon.ykmRemoveFrame(ykvFrame);
		return true;
	}

	/**
	 * ウィンドウを最適サイズにする。 [1]
	 * 
	 * @param st  形式: 空白
	 * @return 正常時 trueを返す。
	 */
	public boolean yk_pack(StringTokenizer st) {
		ykvSelf.pack();
		return true;
	}

	/**
	 * ウィンドウを非表示にする。 [1]
	 * 
	 * @param st  形式: 空白
	 * @return 正常時 trueを返す。
	 */
	public boolean yk_hide(StringTokenizer st) {
		ykvSelf.hide();
		return true;
	}

	/**
	 * ウィンドウを表示する。 [1]
	 * 
	 * @param st  形式: 空白
	 * @return 正常時 trueを返す。
	 */
	public boolean yk_show(StringTokenizer st) {
		ykvSelf.show();
		return true;
	}

	/**
	 * スクリーン内に表示する。 [1]
	 * 
	 * @param st  形式: xPercent yPercent（0～100の範囲外なら位置揃えなし）
	 * @return 正常時 trueを返す。
	 */
	public boolean yk_showWithinScreen(StringTokenizer st) {
		// Arguments are evaluated left to right, so the first number is x and the second y.
		ykmShowWithinScreen(
			YKLookCommon.ykmNextInt(st),
			YKLookCommon.ykmNextInt(st));

		return true;
	}
	/**
	 * スクリーン内に表示する。（最後に実施） [1]
	 * 
	 * @param st  形式: xPercent yPercent
	 * @return 正常時 trueを返す。
	 */
	public boolean yk_showWithinScreenLater(StringTokenizer st) {
		// Queued on the event thread so it runs after pending work such as packing has finished.
		ykmShowWithinScreenLater(
			YKLookCommon.ykmNextInt(st),
			YKLookCommon.ykmNextInt(st));

		return true;
	}

	/**
	 * コールバックの設定。(setListener id) [2]
	 * 
	 * @param st  形式: id
	 * @return 正常時 trueを返す。
	 */
	public boolean yk_setListener(StringTokenizer st) {
		ykmSetCallback(st);
		ykvSelf.removeWindowListener(this);
		if (ykvCallback != null) {
			ykvSetListener = true;
			ykvSelf.addWindowListener(this);
		}
		return true;
	}

	public void windowOpened(WindowEvent e) {
	}

	public void windowClosing(WindowEvent e) {
		String eventHead = ykmMakeEventHeader("YKLookEventFrame");
		if (eventHead == null) {
			return;
		}
		// Posted later rather than sent directly, so the callback runs outside the closing event
		// dispatch.
		SwingUtilities.invokeLater(
			new YKLookCorrespond(
				ykvCommon,
				eventHead + ":s:Closing:end:"));
	}

	public void windowClosed(WindowEvent e) {
	}

	
	public void windowActivated(WindowEvent e) {
		ykmMakeEvent("Activated");
	}

	public void windowDeactivated(WindowEvent e) {
		ykmMakeEvent("Deactivated");
	}

	public void windowIconified(WindowEvent e) {
		ykmMakeEvent("Iconified");
	}

	public void windowDeiconified(WindowEvent e) {
		ykmMakeEvent("Deiconified");
	}
	
	void ykmMakeEvent(String event) {
		String eventHead = ykmMakeEventHeader("YKLookEventFrame");
		if (eventHead == null) {
			return;
		}
		// The header is built first, but the event is sent only if setListener was used.
		if (ykvSetListener) {
			ykvCommon.ykmSendEventAny(eventHead + ":s:" + event + ":end:");
		}
	}

	/**
	 * スクリーン内に表示します。（遅延実行）
	 * 
	 */
	void ykmShowWithinScreenLater(int xPercent, int yPercent) {
		SwingUtilities.invokeLater(
			new YKLookShowWithinScreen(this, xPercent, yPercent));
	}
	/**
	 * スクリーン内に表示します。
	 * 
	 */
	void ykmShowWithinScreen(int xPercent, int yPercent) {
		Dimension scrSize = Toolkit.getDefaultToolkit().getScreenSize();
		Rectangle scrRect = new Rectangle(scrSize);
		Rectangle mainRect = ykvSelf.getBounds();

		// First clamp the window so it fits on screen: shrink it to screen size, then shift it
		// left or up by any overflow.
		if (!scrRect.contains(mainRect)) {
			if (mainRect.width > scrRect.width) {
				mainRect.width = scrRect.width;
			}
			if (mainRect.height > scrRect.height) {
				mainRect.height = scrRect.height;
			}
	
			if (mainRect.x < 0) {
				mainRect.x = 0;
			}
			if (mainRect.y < 0) {
				mainRect.y = 0;
			}
	
			if (mainRect.x > scrRect.width) {
				mainRect.x = scrRect.width;
			}
			if (mainRect.y > scrRect.height) {
				mainRect.y = scrRect.height;
			}
	
			// For example, screen 1000 wide and window x=900 width=300 gives a union width of
			// 1200, so x becomes 700.
			Rectangle coRect = scrRect.union(mainRect);
			if (coRect.width > scrRect.width) {
				mainRect.x -= coRect.width - scrRect.width;
			}
			if (coRect.height > scrRect.height) {
				mainRect.y -= coRect.height - scrRect.height;
			}
		}
	
		// Percent alignment overrides the clamped position: 0 is left or top, 100 is right or
		// bottom, and 50 centres. With a 1000 screen and 300 window, 50 gives x=350.
		if (0 <= xPercent && xPercent <= 100) {
			mainRect.x = (scrRect.width - mainRect.width) * xPercent / 100;
		}
		if (0 <= yPercent && yPercent <= 100) {
			mainRect.y = (scrRect.height - mainRect.height) * yPercent / 100;
		}

		ykvSelf.setBounds(mainRect);
		// Always shows the frame, even if it was hidden before.
		ykvSelf.show();
	}
}
