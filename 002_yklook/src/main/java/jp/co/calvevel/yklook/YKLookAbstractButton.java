/*
 * Adapts a Swing AbstractButton, held in ykvSelf, to token-driven commands: each yk_ method reads
 * its arguments from the StringTokenizer, applies one button property and returns true.
 * yk_setListener decides whether this object stays registered as the button's ActionListener.
 * actionPerformed passes every click first to the shared notification mechanism in ykvCommon and
 * then to the component's own event action.
 */
package jp.co.calvevel.yklook;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.StringTokenizer;

import javax.swing.AbstractButton;

class YKLookAbstractButton extends YKLookComponent
    implements ActionListener {
    AbstractButton ykvSelf;

    public boolean yk_setText(StringTokenizer st) {
        String str = ykvCommon.ykmNextString(st);

        ykvSelf.setText(str);

        return true;
    }

    public boolean yk_setIcon(StringTokenizer st) {
        String id = st.nextToken();
        // The id must name a YKLookImage or the cast throws ClassCastException; a null lookup
        // result clears the icon instead.
        YKLookImage icon = (YKLookImage)ykvCommon.ykmFindObjectFromId(id);

        if (icon == null) {
            ykvSelf.setIcon(null);
        } else {
            ykvSelf.setIcon(icon.ykvSelf);
        }

        return true;
    }

    public boolean yk_setVerticalAlignment(StringTokenizer st) {
        int alignment = YKLookComponent.ykmVertical(st);
        ykvSelf.setVerticalAlignment(alignment);

        return true;
    }

    public boolean yk_setHorizontalAlignment(StringTokenizer st)
        throws YKLookException {
        int alignment = YKLookComponent.ykmHorizontal(st);
        ykvSelf.setHorizontalAlignment(alignment);

        return true;
    }

    public boolean yk_setVerticalTextPosition(StringTokenizer st) {
        int alignment = YKLookComponent.ykmVertical(st);
        ykvSelf.setVerticalTextPosition(alignment);

        return true;
    }

    public boolean yk_setHorizontalTextPosition(StringTokenizer st)
        throws YKLookException {
        int alignment = YKLookComponent.ykmHorizontal(st);
        ykvSelf.setHorizontalTextPosition(alignment);

        return true;
    }

    public boolean yk_setTextPosition(StringTokenizer st) {

        // Only the first character counts, so "left", "L" and "1" all place the text left of the
        // icon, vertically centred; any other token, for example "r", puts the text to the right.
        switch (st.nextToken().charAt(0)) {
            case 'L' :
            case 'l' :
            case '1' : {
                ykvSelf.setVerticalTextPosition(AbstractButton.CENTER);
                ykvSelf.setHorizontalTextPosition(AbstractButton.LEFT);
            }
            break;
            case 'T' :
            case 't' :
            case '3' : {
                ykvSelf.setVerticalTextPosition(AbstractButton.TOP);
                ykvSelf.setHorizontalTextPosition(AbstractButton.CENTER);
            }
            break;
            case 'B' :
            case 'b' :
            case '2' : {
                ykvSelf.setVerticalTextPosition(AbstractButton.BOTTOM);
                ykvSelf.setHorizontalTextPosition(AbstractButton.CENTER);
            }
            break;
            default : {
                ykvSelf.setVerticalTextPosition(AbstractButton.CENTER);
                ykvSelf.setHorizontalTextPosition(AbstractButton.RIGHT);
            }
            break;
        }

        return true;
    }

    public boolean yk_setSelected(StringTokenizer st) {
        boolean bool = false;

        // Only tokens starting with T or t select the button; "false", "yes" and "1" all deselect
        // it.
        switch (st.nextToken().charAt(0)) {
            case 'T' :
            case 't' : {
                bool = true;
            }
            break;
            default : {
                bool = false;
            }
            break;
        }

        ykvSelf.setSelected(bool);

        return true;
    }

    public boolean yk_setListener(StringTokenizer st) {
        ykmSetCallback(st);

        // hopefully we don't generate unnecessary up-calls.
        ykvSelf.removeActionListener(this);

        // The removal above keeps this object from ever being registered twice, whatever the
        // earlier state; it is added back only while ykmSetCallback left a callback or ykvCommon
        // holds a notification for this object.
        if ((ykvCallback != null) || ykvCommon.ykmHasNotification(this)) {
            ykvSelf.addActionListener(this);
        }

        return true;
    }

    // from ActionListener
    public void actionPerformed(ActionEvent e) {
        // The notification goes out before the event action runs.
        ykvCommon.ykmSendNotification(this, e);
        ykmSendEventAction(e);
    }
}
