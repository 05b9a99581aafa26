/*
 * Supplies a JCheckBox to the inherited toggle-button behaviour.
 */
package jp.co.calvevel.yklook;

import javax.swing.JCheckBox;

class YKLookCheckBox extends YKLookToggleButton {
    YKLookCheckBox() {
        super(new JCheckBox());
    }
}
