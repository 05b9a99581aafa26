/*
 * Wraps a registered border with a title and stores the TitledBorder in ykvSelf before any
 * optional argument is read, so an early "end" still leaves a complete border. Optional
 * justification, position, font id and color follow in that order, and any of them can end the
 * list. The method returns false when it meets "end" and true when all four were read.
 */
package jp.co.calvevel.yklook;

import java.awt.Color;
import java.awt.Font;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

class YKLookBorderTitled extends YKLookBorder {
    public boolean yk_createTitledBorder(StringTokenizer st) {
        int justification;
        int position;
        String tok;
        String lower;
        String title;
        Border border;
        TitledBorder titled;

        String borderId = st.nextToken();

        title = ykvCommon.ykmNextString(st);
        YKLookBorder model = (YKLookBorder)ykvCommon.ykmFindObjectFromId(borderId);
        border = model == null ? null : model.ykvSelf;
        ykvSelf = titled = BorderFactory.createTitledBorder(border, title);

        tok = st.nextToken();

        if (tok.equalsIgnoreCase("end")) {
            return false;
        }

        // Only the first three letters count, in any case: "Centre" gives "cen" and CENTER, while
        // a short or unknown token such as "x" keeps the default justification.
        lower = tok.substring(0, Math.min(3, tok.length())).toLowerCase();

        if (lower.equals("lef")) {
            justification = TitledBorder.LEFT;
        } else if (lower.equals("cen")) {
            justification = TitledBorder.CENTER;
        } else if (lower.equals("rig")) {
            justification = TitledBorder.RIGHT;
        } else if (lower.equals("lea")) {
            justification = TitledBorder.LEADING;
        } else if (lower.equals("tra")) {
            justification = TitledBorder.TRAILING;
        } else {
            justification = TitledBorder.DEFAULT_JUSTIFICATION;
        }

        titled.setTitleJustification(justification);

        tok = st.nextToken();
        // Positions need the full name in any case, for example "Below_Top"; anything else sets
        // the default position.
        lower = tok.toLowerCase();

        if (lower.equals("end")) {
            return false;
        }

        if (lower.equals("above_top")) {
            position = TitledBorder.ABOVE_TOP;
        } else if (lower.equals("top")) {
            position = TitledBorder.TOP;
        } else if (lower.equals("below_top")) {
            position = TitledBorder.BELOW_TOP;
        } else if (lower.equals("above_bottom")) {
            position = TitledBorder.ABOVE_BOTTOM;
        } else if (lower.equals("bottom")) {
            position = TitledBorder.BOTTOM;
        } else if (lower.equals("below_bottom")) {
            position = TitledBorder.BELOW_BOTTOM;
        } else {
            position = TitledBorder.DEFAULT_POSITION;
        }

        titled.setTitlePosition(position);

        tok = st.nextToken();
        lower = tok.toLowerCase();

        if (lower.equals("end")) {
            return false;
        }

        // The token is lowercased before it is used as the font id; "null" leaves the title font
        // unchanged.
        if (!lower.equals("null")) {
            Font font =
                ((YKLookFont)ykvCommon.ykmFindObjectFromId(lower)).ykvSelf;

            titled.setTitleFont(font);
        }

        tok = st.nextToken();

        if (tok.equalsIgnoreCase("end")) {
            return false;
        }

        Color color = ykvCommon.ykmDecodeColor(tok);

        titled.setTitleColor(color);

        return true;
    }
}
