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

    public boolean yk_createGlue(StringTokenizer e) {
        ykvComponent = Box.createGlue();

        return true;
    }

    public boolean yk_createVerticalGlue(StringTokenizer e) {
        ykvComponent = Box.createVerticalGlue();

        return true;
    }

    public boolean yk_createHorizontalGlue(StringTokenizer e) {
        ykvComponent = Box.createHorizontalGlue();

        return true;
    }

    public boolean yk_createRigidArea(StringTokenizer e) {
        Dimension dim = ykmDimension(e);

        ykvComponent = Box.createRigidArea(dim);

        return true;
    }

    public boolean yk_createBoxFiller(StringTokenizer e) {
        Dimension min = ykmDimension(e);
        Dimension pre = ykmDimension(e);
        Dimension max = ykmDimension(e);

        ykvComponent = new Box.Filler(min, pre, max);

        return true;
    }
}
