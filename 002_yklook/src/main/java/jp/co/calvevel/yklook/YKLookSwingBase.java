package jp.co.calvevel.yklook;

import java.awt.Cursor;
import java.awt.Dimension;
import java.util.StringTokenizer;

//
// The base of every object that the server creates with yk_new.
// YKLookCommon.ykmNewInstance sets its fields.
//
class YKLookSwingBase {
  // predefined cursors, in the order of java.awt.Cursor's *_CURSOR values
  static final String[] ykvCursorNames = {"DEFAULT",
                                          "CROSSHAIR",
                                          "TEXT",
                                          "WAIT",
                                          "SW_RESIZE",
                                          "SE_RESIZE",
                                          "NW_RESIZE",
                                          "NE_RESIZE",
                                          "N_RESIZE",
                                          "S_RESIZE",
                                          "W_RESIZE",
                                          "E_RESIZE",
                                          "HAND",
                                          "MOVE"};

  YKLookCommon ykvCommon;
  Integer ykvId;
  int ykvFrame;

  //
  // Decode one typed token (S/hex, i/12, f/1.5, s/true, n/null, o/id).
  //
  Object ykmEncodeProperty(String token) {
    // The leading "1:" is a value count, so the shared decoder reads exactly this one token;
    // element 0 is its value.
    return ykvCommon.ykmDecodeAny(new StringTokenizer("1:" + token, ":"))[0];
  }

  //
  // Read width and height; a null or empty token keeps that side of base.
  //
  Dimension ykmDimension(StringTokenizer st, Dimension base) {
    int width = YKLookCommon.ykmNextInt(st);
    int height = YKLookCommon.ykmNextInt(st);
    // Integer.MIN_VALUE marks a missing value. For example, tokens "" and "30" over a base of
    // 100x50 give 100x30.
    if (width == Integer.MIN_VALUE) width = base.width;
    if (height == Integer.MIN_VALUE) height = base.height;
    return new Dimension(width, height);
  }

  Dimension ykmDimension(StringTokenizer st) {
    // Without a base, a missing side becomes 0.
    return ykmDimension(st, new Dimension(0, 0));
  }

  //
  // A predefined cursor's name, else the id of a cursor object.
  // Returns null to take the parent's cursor.
  //
  Cursor ykmGetCursor(String token) {
    // The index is passed as the cursor type, so the names must keep java.awt.Cursor's order. Case
    // is ignored, so "crosshair" matches.
    for (int i = 0; i < ykvCursorNames.length; i++) {
      if (token.equalsIgnoreCase(ykvCursorNames[i])) return Cursor.getPredefinedCursor(i);
    }
    Object obj = ykvCommon.ykmFindObjectFromId(token);
    if (obj instanceof YKLookCursor) return ((YKLookCursor) obj).ykvSelf;
    // Also reached for an unknown id or for an object of another type.
    return null;
  }
}
