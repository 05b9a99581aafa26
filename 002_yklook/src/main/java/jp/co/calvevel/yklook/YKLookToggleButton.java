package jp.co.calvevel.yklook;

import javax.swing.JToggleButton;

class YKLookToggleButton extends YKLookAbstractButton {
    YKLookToggleButton(JToggleButton button) {
        ykvComponent = ykvSelf = button;
    }

    // from YKLookDumpIF: tells the server whether it is ticked
    public void ykmDumpGuiInfo(StringBuffer buf) {
        // For example, "7:true:end:" when button 7 is selected.
        buf.append(ykvId.toString() + ":" + ykvSelf.isSelected() + ":end:");
    }
}
