/*
 * Holds an invisible Box spacer (glue, rigid area or custom filler) that layouts treat as space.
 * ykmComponent hands it out, and ykmCheckClone makes a fresh copy when a clone is needed.
 */
package jp.co.calvevel.yklook;

import java.awt.Component;
import java.awt.Dimension;
import java.util.StringTokenizer;

import javax.swing.Box;

class YKLookBoxFiller extends YKLookElement {
    Component ykvComponent = null;

    // from YKLookElement
    YKLookElement ykmCheckClone() {
        YKLookElement original = super.ykmCheckClone();

        // When the inherited check returns this object, the same component is kept. Otherwise a
        // new Filler gets the same minimum, preferred and maximum sizes, since one AWT component
        // cannot sit in two containers.
        if (original == this) {
            return this;
        }

        YKLookBoxFiller bf = new YKLookBoxFiller();
        Dimension min = ykvComponent.getMinimumSize();
        Dimension pre = ykvComponent.getPreferredSize();
        Dimension max = ykvComponent.getMaximumSize();

        bf.ykvComponent = new Box.Filler(min, pre, max);

        return bf;
    }

    Component ykmComponent() {
        return ykvComponent;
    }

    public boolean yk_createGlue(StringTokenizer st) {
        ykvComponent = Box.createGlue();

        return true;
    }

    public boolean yk_createVerticalGlue(StringTokenizer st) {
        ykvComponent = Box.createVerticalGlue();

        return true;
    }

    public boolean yk_createHorizontalGlue(StringTokenizer st) {
        ykvComponent = Box.createHorizontalGlue();

        return true;
    }

    public boolean yk_createRigidArea(StringTokenizer st) {
        Dimension dim = ykmDimension(st);

        ykvComponent = Box.createRigidArea(dim);

        return true;
    }

    public boolean yk_createBoxFiller(StringTokenizer st) {
        // Each ykmDimension call consumes the next size from st, so the tokens give minimum,
        // preferred and maximum in that order.
        Dimension min = ykmDimension(st);
        Dimension pre = ykmDimension(st);
        Dimension max = ykmDimension(st);

        ykvComponent = new Box.Filler(min, pre, max);

        return true;
    }
}
