/*
 * Builds one Swing Border into ykvSelf from token arguments, for other YKLook objects to look up
 * by id. The bevel, etched and line variants take optional trailing arguments ended by an "end"
 * token. Those methods return false when they stopped at "end" and true when they read all their
 * arguments without one. The soft and plain bevel commands share ykmBevel and differ only in the
 * border class they build.
 */
package jp.co.calvevel.yklook;

import java.awt.Color;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.border.SoftBevelBorder;

class YKLookBorder extends YKLookSwingBase {
    Border ykvSelf;

    public boolean yk_createSoftBevelBorder(StringTokenizer st) {
        return ykmBevel(st, true);
    }

    public boolean yk_createBevelBorder(StringTokenizer st) {
        return ykmBevel(st, false);
    }

    public boolean ykmBevel(StringTokenizer st, boolean soft) {
        String tok;
        int type;
        Color hlo; // Highlight Outer
        Color hli; // Highlight Inner
        Color slo; // Shadow Outer
        Color sli; // Shadow Inner

        // Only a leading L or l gives a lowered bevel; "raised", "x" or any other token gives
        // raised.
        switch (st.nextToken().charAt(0)) {
            case 'L' :
            case 'l' : {
                type = BevelBorder.LOWERED;
            }
            break;
            default : {
                type = BevelBorder.RAISED;
            } break;
        }

        // Three forms follow: "end" alone, two colors then "end", or four colors with no "end".
        tok = st.nextToken();

        if (tok.equalsIgnoreCase("end")) {
            if (soft) {
                ykvSelf = new SoftBevelBorder(type);
            } else {
                ykvSelf = BorderFactory.createBevelBorder(type);
            }

            return false;
        }

        hlo = ykvCommon.ykmDecodeColor(tok);
        tok = st.nextToken();
        hli = ykvCommon.ykmDecodeColor(tok);

        tok = st.nextToken();

        if (tok.equalsIgnoreCase("end")) {
            if (soft) {
                // In the two-color form Swing uses hlo as the highlight color and hli as the
                // shadow color.
                ykvSelf = new SoftBevelBorder(type, hlo, hli);
            } else {
                ykvSelf = BorderFactory.createBevelBorder(type,
                          hlo, hli);
            }

            return false;
        }

        slo = ykvCommon.ykmDecodeColor(tok);
        tok = st.nextToken();
        sli = ykvCommon.ykmDecodeColor(tok);

        // The four-color form reads no closing token and returns true.
        if (soft) {
            ykvSelf = new SoftBevelBorder(type, hlo, hli, slo,
                                          sli);
        } else {
            ykvSelf = BorderFactory.createBevelBorder(type, hlo,
                    hli, slo, sli);
        }

        return true;
    }

    public boolean yk_createEmptyBorder(StringTokenizer st) {
        // Insets come in top, left, bottom, right order and must be integers, or parseInt throws
        // NumberFormatException.
        int top = Integer.parseInt(st.nextToken());
        int left = Integer.parseInt(st.nextToken());
        int bottom = Integer.parseInt(st.nextToken());
        int right = Integer.parseInt(st.nextToken());

        ykvSelf = BorderFactory.createEmptyBorder(top, left, bottom, right);

        return true;
    }

    public boolean yk_createEtchedBorder(StringTokenizer st) {
        int type;
        String tok = st.nextToken();
        Color hi; // Highlight
        Color s; // Shadow

        // "end" as the first token gives the look-and-feel's default etched border.
        if (tok.equalsIgnoreCase("end")) {
            ykvSelf = BorderFactory.createEtchedBorder();

            return false;
        }

        // L, l, G or g as the first character gives a lowered etch; anything else is raised.
        switch (tok.charAt(0)) {
            case 'L' :
            case 'G' :
            case 'l' :
            case 'g' : {
                type = EtchedBorder.LOWERED;
            }
            break;
            default : {
                type = EtchedBorder.RAISED;
            }
            break;
        }

        tok = st.nextToken();

        if (tok.equalsIgnoreCase("end")) {
            ykvSelf = BorderFactory.createEtchedBorder(type);

            return false;
        }

        hi = ykvCommon.ykmDecodeColor(tok);
        tok = st.nextToken();
        s = ykvCommon.ykmDecodeColor(tok);

        ykvSelf = BorderFactory.createEtchedBorder(type, hi, s);

        return true;
    }

    public boolean yk_createLineBorder(StringTokenizer st) {
        String tok = st.nextToken();
        Color color = ykvCommon.ykmDecodeColor(tok);

        tok = st.nextToken();

        // Without a thickness token the line is one pixel wide, as in BorderFactory's
        // single-argument form.
        if (tok.equalsIgnoreCase("end")) {
            ykvSelf = BorderFactory.createLineBorder(color);

            return false;
        }

        // A thickness token that is not an integer throws NumberFormatException.
        int thickness = Integer.parseInt(tok);

        ykvSelf = BorderFactory.createLineBorder(color, thickness);

        return true;
    }

    public boolean yk_createMatteBorder(StringTokenizer st) {
        int top = Integer.parseInt(st.nextToken());
        int left = Integer.parseInt(st.nextToken());
        int bottom = Integer.parseInt(st.nextToken());
        int right = Integer.parseInt(st.nextToken());
        String kind = st.nextToken();
        String value = st.nextToken();

        // Only a lowercase leading i selects the image form, where value is an object id whose
        // icon is tiled in the insets; any other kind treats value as a color.
        if (kind.charAt(0) == 'i') {
            Icon icon =
                 ((YKLookImage)ykvCommon.ykmFindObjectFromId(value)).ykvSelf;

            ykvSelf = BorderFactory.createMatteBorder(top, left, bottom, right,
                              icon);
        } else {
            Color color = ykvCommon.ykmDecodeColor(value);

            ykvSelf = BorderFactory.createMatteBorder(top, left, bottom, right,
                              color);
        }

        return true;
    }
}
