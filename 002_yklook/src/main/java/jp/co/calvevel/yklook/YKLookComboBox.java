/*
 * Turns the inherited popup list into an editable one that also accepts typed text.
 */
package jp.co.calvevel.yklook;

class YKLookComboBox extends YKLookPopupList {
    YKLookComboBox() {
        ykvSelf.setEditable(true);
    }
}
