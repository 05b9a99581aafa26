package jp.co.calvevel.yklook;

import java.awt.Component;

import javax.swing.JScrollPane;

/**
 * スクロール可能な要素。ykvComponent を JScrollPane に入れて add させる。
 */
class YKLookScrollable extends YKLookComponent {
	JScrollPane ykvScroll = null;

	Component ykmComponent() {
		// Made on the first call, after the subclass has set ykvComponent.
		if (ykvScroll == null) {
			// Later calls return this same pane, even if ykvComponent was replaced.
			ykvScroll = new JScrollPane(ykvComponent);
		}
		return ykvScroll;
	}
}
