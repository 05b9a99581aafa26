/*
 * Wraps a new JButton that reports its clicks to this object from construction on.
 */
package jp.co.calvevel.yklook;

import javax.swing.JButton;

class YKLookButton extends YKLookAbstractButton {
    YKLookButton() {
        ykvComponent = ykvSelf = new JButton();
        ykvSelf.addActionListener(this);
    }
}
