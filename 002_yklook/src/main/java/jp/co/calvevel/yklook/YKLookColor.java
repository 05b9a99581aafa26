/*
 * Holds one Color decoded by ykvCommon from a single token, for other objects to refer to.
 */
package jp.co.calvevel.yklook;

import java.awt.Color;
import java.util.StringTokenizer;

class YKLookColor extends YKLookSwingBase {
    Color ykvSelf = null;

    public boolean yk_setColor(StringTokenizer st) {
        String tok = st.nextToken();

        ykvSelf = ykvCommon.ykmDecodeColor(tok);

        return true;
    }
}
