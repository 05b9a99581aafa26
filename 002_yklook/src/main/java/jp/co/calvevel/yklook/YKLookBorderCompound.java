package jp.co.calvevel.yklook;

import java.util.StringTokenizer;

import javax.swing.BorderFactory;

class YKLookBorderCompound extends YKLookBorder {
    public boolean yk_createCompoundBorder(StringTokenizer st) {
        String tok0 = st.nextToken();
        String tok1 = st.nextToken();
        YKLookBorder b0 =
            (YKLookBorder)ykvCommon.ykmFindObjectFromId(tok0);
        YKLookBorder b1 =
            (YKLookBorder)ykvCommon.ykmFindObjectFromId(tok1);

        ykvSelf = BorderFactory.createCompoundBorder(b0 == null ? null : b0.ykvSelf,
                  b1 == null ? null : b1.ykvSelf);

        return true;
    }
}
