package jp.co.calvevel.yklook;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.StringTokenizer;

import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.ListSelectionModel;

/**
 * リストのためのクラス。
 * 
 * <pre>
 * ダブったアイテムは未考慮。
 * </pre>
 *
 */
class YKLookList extends YKLookScrollable implements MouseListener {
	/**
	 * ykvModel and ykvItems are kept index-aligned: every add, set and remove touches both.
	 */
	JList ykvSelf;
	DefaultListModel ykvModel = new DefaultListModel();
	YKLookListCellRendererJ ykvRender = null;
	int ykvClickCount = 1;			// クリック回数
	long ykvMouseWhen = 0;
	
	/** 個別のユニーク名を持つ表現というわけではないが、Selectedの処理のため、メイン表現と個々のレンダリング行との対応を保つ必要がある、 */
	ArrayList ykvItems = new ArrayList();

	YKLookList() {
		ykvComponent = ykvSelf = new JList(ykvModel);
	}
	
	/**
	 * 指定された要素の解凍および変換。
	 * 
	 * @param input  種別文字と値からなる要素。
	 * @return DefaultListModelに格納できるように変換したもの。
	 */
	Object ykmDecodeItem(String input) {
		// 値変換
		char kind = input.charAt(0);
		// Input is a kind character plus one separator character, e.g. "i:42" gives kind 'i' and
		// value "42"; a token shorter than 2 characters throws.
		String item = input.substring(2);
		switch (kind) {
		case 'S':
			return ykvCommon.ykmEncodingFrom(YKLookCommon.ykmDecodeFromHex(item));

		case 'i':
		case 'd':
			return item;
			
		default:
			// Any kind other than S, i and d is treated as an object id; anything not an image or
			// label decodes to null.
			Object trg = ykvCommon.ykmFindObjectFromId(item);

			if (trg instanceof YKLookImage) {
				return ((YKLookImage)trg).ykvSelf;
			} else if (trg instanceof YKLookLabel) {
				// Cloned so that the same label can appear in several rows or lists without
				// sharing one component.
				YKLookLabel clone = (YKLookLabel)((YKLookLabel)trg).ykmCheckClone();
				JComponent label = clone.ykvSelf;
				// A custom renderer is installed on first use; every row then uses the last
				// explicitly set preferred size.
				if (ykvRender == null) {
					ykvRender = new YKLookListCellRendererJ();
					ykvSelf.setCellRenderer(ykvRender);
				}
				if (label.isPreferredSizeSet()) {
					ykvRender.setPreferredSize(label.getPreferredSize());
				}
				
				// 不透明で描画させる。
				label.setOpaque(true);
				return label;
			}
			break;
		}
		return null;
	}

	/**
	 * リスト全項目の入れ替え。(setItem [kind val ...]) [2]
	 * 
	 * <pre>
	 * kind：{d|i|S|O}
	 * val：{d|i|s|id}
	 * </pre>
	 * 
	 * @param st  形式: kind val ...
	 * @return 正常時 trueを返す。
	 */
	public boolean yk_setItem(StringTokenizer st) {
		// Modelへのデータの詰め直し。
		int cnt = Integer.parseInt(st.nextToken());
		ykvModel.clear();
		ykvItems.clear();

		String item;
		Object picked;
		
		// Items that decode to null are dropped, so the list can end up shorter than cnt.
		for (int idx = 0; idx < cnt; idx++) {
			item = st.nextToken();
			picked = ykmDecodeItem(item);
			if (picked != null) {
				ykvModel.addElement(picked);
				ykvItems.add(item);
			}
		}
		return true;
	}

	/**
	 * リストの指定位置に項目追加。(addItem index [kind val ...]) [2]
	 * 
	 * <pre>
	 * kind：{d|i|S|O}
	 * val：{d|i|s|id}
	 * </pre>
	 * 
	 * @param st  形式: index [kind val ...]
	 * @return 正常時 trueを返す。
	 */
	public boolean yk_addItem(StringTokenizer st) {
		int index = Integer.parseInt(st.nextToken());
		int cnt = Integer.parseInt(st.nextToken());
		
		// A negative index means append at the end.
		if (index < 0) {
			index = ykvItems.size();
		}
		
		String item;
		Object picked;
		
		for (int idx = 0; idx < cnt; idx++) {
			item = st.nextToken();
			picked = ykmDecodeItem(item);
			if (picked != null) {
				// Once the index passes the end, later items are appended; index advances only for
				// accepted items, so their input order is kept.
				if (ykvItems.size() <= index) {
					ykvModel.addElement(picked);
					ykvItems.add(item);
				} else {
					ykvModel.add(index, picked);
					ykvItems.add(index, item);
				}
				index++;
			}
		}

		return true;
	}

	/**
	 * 指定位置にある項目の置き換え。(replaceItem index kind val) [2]
	 * 
	 * <pre>
	 * kind：{d|i|S|O}
	 * val：{d|i|s|id}
	 * </pre>
	 * 
	 * @param st  形式: index kind val
	 * @return 正常時 trueを返す。
	 */
	public boolean yk_replaceItem(StringTokenizer st) {
		int index = Integer.parseInt(st.nextToken());

		String item = st.nextToken();
		// Decoded before the empty check; an undecodable item is stored as a null model element.
		Object picked = ykmDecodeItem(item);
		
		// An empty list ignores the command; an out-of-range index is clamped to the first or last
		// row.
		if (ykvItems.size() < 1) {
			return true;
		}

		if (index < 0) {
			index = 0;
		}
		if (index >= ykvItems.size()) {
			index = ykvItems.size() - 1;
		}

		ykvModel.set(index, picked);
		ykvItems.set(index, item);

		return true;
	}

	/**
	 * リストの指定内容を持つ項目の削除。(removeAtItem kind val) [2]
	 * 
	 * <pre>
	 * kind：{d|i|S}
	 * val：{d|i|s}
	 * </pre>
	 * 
	 * @param st  形式: kind val
	 * @return 正常時 trueを返す。
	 */
	public boolean yk_removeAtItem(StringTokenizer st) {
		String item = st.nextToken();
		// indexOf matches only the first identical token, so with duplicates only the first is
		// removed.
		int index = ykvItems.indexOf(item);
		
		if (0 <= index && index < ykvItems.size()) {
			ykvModel.remove(index);
			ykvItems.remove(index);
		}

		return true;
	}

	/**
	 * リストの指定位置の項目削除。(removeAtIndex index) [2]
	 * 
	 * @param st  形式: index 
	 * @return 正常時 trueを返す。
	 */
	public boolean yk_removeAtIndex(StringTokenizer st) {
		int index = Integer.parseInt(st.nextToken());

		if (0 <= index && index < ykvItems.size()) {
			ykvModel.remove(index);
			ykvItems.remove(index);
		}

		return true;
	}

	/**
	 * 指定行が見えるようにスクロール。(scrollToIndex index) [2]
	 * 
	 * @param st  形式: index
	 * @return 正常時 trueを返す。
	 */
	public boolean yk_scrollToIndex(StringTokenizer st) {
		int index = Integer.parseInt(st.nextToken());

		if (0 <= index && index < ykvItems.size()) {
			ykvSelf.ensureIndexIsVisible(index);
		}
		return true;
	}

	/**
	 * 指定項目が見えるようにスクロール。(scrollToItem val) [2]
	 * 
	 * @param st  形式: val
	 * @return 正常時 trueを返す。
	 */
	public boolean yk_scrollToItem(StringTokenizer st) {
		int index = ykvItems.indexOf(st.nextToken());

		if (0 <= index && index < ykvItems.size()) {
			ykvSelf.ensureIndexIsVisible(index);
		}
		return true;
	}

	/**
	 * 選択状態解除。(selectNone) [1]
	 * 
	 * @param st  形式: (空白)
	 * @return 正常時 trueを返す。
	 */
	public boolean yk_selectNone(StringTokenizer st) {
		ykvSelf.clearSelection();
		return true;
	}

	/**
	 * 有効なインデクスで選択状態を設定する。余った要素は最後の有効インデクスで埋める。
	 *
	 * @param tmpIndicies  暫定のインデクス一覧。
	 * @param realCnt  有効なインデクスの数
	 */
	void ykmSelectIndex(int[] tmpIndicies, int realCnt) {
		int[] reflesh;
		
		// Fills the unused tail with the last valid index; for example [3,5,0,0] with realCnt 2
		// becomes [3,5,5,5], and duplicates add no new selection.
		if (realCnt > 0) {
			reflesh = tmpIndicies;
			for (int idx = realCnt; idx < tmpIndicies.length; idx++) {
				reflesh[idx] = tmpIndicies[realCnt - 1];
			}
		} else if (tmpIndicies.length > 0) {
			// With no valid indices an empty array is passed, which clears the selection.
			reflesh = new int[0];
		} else {
			reflesh = tmpIndicies;
		}
		
		ykvSelf.setSelectedIndices(reflesh);
	}
	
	/**
	 * インデクス指定で選択状態を設定。(setSelectedIndex cnt index ...) [2]
	 * 
	 * @param st  形式: cnt ...
	 * @return 正常時 trueを返す。
	 */
	public boolean yk_setSelectedIndex(StringTokenizer st) {
		int cnt = Integer.parseInt(st.nextToken());
		// A negative cnt throws NegativeArraySizeException.
		int tmpIndicies[] = new int[cnt];
		int realCnt = 0;

		for (int ix = 0; ix < tmpIndicies.length; ix++) {
			int index = Integer.parseInt(st.nextToken());
			if (0 <= index && index < ykvItems.size()) {
				tmpIndicies[realCnt] = index;
				realCnt++;
			}
		}

		ykmSelectIndex(tmpIndicies, realCnt);
		return true;
	}

	/**
	 * 項目指定で選択状態を設定。(setSelectedItem cnt item ...) [2]
	 * 
	 * @param st  形式: cnt ...
	 * @return 正常時 trueを返す。
	 */
	public boolean yk_setSelectedItem(StringTokenizer st) {
		int cnt = Integer.parseInt(st.nextToken());
		int tmpIndicies[] = new int[cnt];
		int realCnt = 0;

		for (int ix = 0; ix < tmpIndicies.length; ix++) {
			int index = ykvItems.indexOf(st.nextToken());
			if (0 <= index && index < ykvItems.size()) {
				tmpIndicies[realCnt] = index;
				realCnt++;
			}
		}

		ykmSelectIndex(tmpIndicies, realCnt);
		return true;
	}

	/**
	 * 選択モードの設定。(setSelectMode S|I|T) [2]
	 * 
	 * @param st  形式: S|I|T（Sは単一、Iは連続、Tは非連続）
	 * @return 正常時 trueを返す。
	 */
	public boolean yk_setSelectMode(StringTokenizer st) {
		int mode;

		char cmd = st.nextToken().charAt(0);
		switch (cmd) {
		case 's':
		case 'S':
			mode = ListSelectionModel.SINGLE_SELECTION;
			break;
		case 'i':
		case 'I':
			mode = ListSelectionModel.SINGLE_INTERVAL_SELECTION;
			break;
		case 't':
		case 'T':
		// Unknown letters fall back to multiple interval selection, the same as T.
		default:
			mode = ListSelectionModel.MULTIPLE_INTERVAL_SELECTION;
			break;
		}
		ykvSelf.setSelectionMode(mode);
		return true;
	}

	/**
	 * 行数の設定。(setRow cnt) [2]
	 * 
	 * @param st  形式: cnt
	 * @return 正常時 trueを返す。
	 */
	public boolean yk_setRow(StringTokenizer st) {
		int cnt = Integer.parseInt(st.nextToken());
		ykvSelf.setVisibleRowCount(cnt);
		return true;
	}

	/**
	 * コールバックの設定。(setListener id clickCount) [2]
	 * 
	 * @param st  形式: id clickCount
	 * @return 正常時 trueを返す。
	 */
	public boolean yk_setListener(StringTokenizer st) {
		ykmSetCallback(st);
		// Read after ykmSetCallback, so the click count is the token following the callback id.
		ykvClickCount = Integer.parseInt(st.nextToken());

		// Removed first so that repeated setListener calls never register twice.
		ykvSelf.removeMouseListener(this);
		if (ykvCallback != null) {
			ykvSelf.addMouseListener(this);
		}
		return true;
	}

	public void mouseClicked(MouseEvent e) {
		long mouseWhen = e.getWhen();
		// 2回呼び込みされることあり。
		int[] inds = ykvSelf.getSelectedIndices();
		
		// Clicks within 1000 ms of the last reported one are ignored, since the same click can
		// arrive twice; a double click counts as one after the first report.
		if (mouseWhen - ykvMouseWhen < 1000) {
			return ;
		}
		
		if (e.getClickCount() != ykvClickCount) {
			return;
		}
		
		// Only single-row selections are reported, and the timestamp is reset even when nothing is
		// sent.
		if (inds.length == 1) {
			ykmSendEventListClick(e);
		}
	    ykvMouseWhen = e.getWhen();
	}

	public void mousePressed(MouseEvent e) {
	}

	public void mouseReleased(MouseEvent e) {
	}

	public void mouseEntered(MouseEvent e) {
	}

	public void mouseExited(MouseEvent e) {
	}

	void ykmSendEventListClick(MouseEvent e) {
		String event = YKLookComponent.ykmModifierKeys(e);
		String eventHead = ykmMakeEventHeader("YKLookEventListClick");
		if (eventHead == null) {
			return;
		}
		ykvCommon.ykmSendEventAny(
				eventHead + event + ":end:");
	}
	
	/**
	 * 選択状況を出力する。
	 * 
	 */
	public void ykmDumpGuiInfo(StringBuffer storage) throws YKLookExceptionEncoding {
		// 選択中のインデクス
		int[] inds = ykvSelf.getSelectedIndices();

		storage.append(ykvId.toString());
		
		String item;
		int ix;

		// 数
		storage.append(":").append(inds.length);
		// リスト
		for (int idx = 0; idx < inds.length; idx++) {
			ix = inds[idx];
			// ykvItems must stay aligned with the model; the selected index picks the raw token
			// given when the item was added.
			item = (String)ykvItems.get(ix);
			storage.append(":").append(ix).append(":").append(item);
		}
		storage.append(":end:");
	}

}
