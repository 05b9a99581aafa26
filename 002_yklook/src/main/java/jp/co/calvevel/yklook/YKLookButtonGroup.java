package jp.co.calvevel.yklook;

import java.util.StringTokenizer;

import javax.swing.ButtonGroup;

class YKLookButtonGroup extends YKLookSwingBase {
    ButtonGroup ykvSelf = new ButtonGroup();

    public boolean yk_add(StringTokenizer e) {
        int count = Integer.parseInt(e.nextToken());
        int counter;

        for (counter = 0; counter < count; counter++) {
            String id = e.nextToken();
            YKLookAbstractButton button =
                 (YKLookAbstractButton)ykvCommon.ykmFindObjectFromId(id);

            if (button != null) {
                ykvSelf.add(button.ykvSelf);
            }
        }

        return true;
    }
}
