/*
 * Combines two borders already registered by id into one compound border, outside first and inside
 * second, and stores it in ykvSelf.
 */
package jp.co.calvevel.yklook;

import java.util.StringTokenizer;

import javax.swing.BorderFactory;

class YKLookBorderCompound extends YKLookBorder {
    public boolean yk_createCompoundBorder(StringTokenizer st) {
        String outsideId = st.nextToken();
        String insideId = st.nextToken();
        YKLookBorder outside =
            (YKLookBorder)ykvCommon.ykmFindObjectFromId(outsideId);
        YKLookBorder inside =
            (YKLookBorder)ykvCommon.ykmFindObjectFromId(insideId);

        // An id that finds nothing contributes null, so the compound keeps only the other border.
        ykvSelf = BorderFactory.createCompoundBorder(outside == null ? null : outside.ykvSelf,
                  inside == null ? null : inside.ykvSelf);

        return true;
    }
}
