/*
 * Groups registered buttons into one Swing ButtonGroup, so at most one of them is selected at a
 * time.
 */
package jp.co.calvevel.yklook;

import java.util.StringTokenizer;

import javax.swing.ButtonGroup;

class YKLookButtonGroup extends YKLookSwingBase {
    ButtonGroup ykvSelf = new ButtonGroup();

    public boolean yk_add(StringTokenizer st) {
        // The first token is the count, then that many ids, for example "2 ok cancel"; ids that
        // find nothing are skipped.
        int count = Integer.parseInt(st.nextToken());
        int counter;

        for (counter = 0; counter < count; counter++) {
            String id = st.nextToken();
            YKLookAbstractButton button =
                 (YKLookAbstractButton)ykvCommon.ykmFindObjectFromId(id);

            if (button != null) {
                ykvSelf.add(button.ykvSelf);
            }
        }

        return true;
    }
}
