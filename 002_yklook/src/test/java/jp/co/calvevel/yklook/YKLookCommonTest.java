/*
 * Tests dialog commands, page changes and exit. The start script makes frame 1, panel 11 as the
 * main panel, label 2 and buttons 3 to 9. Each button's callback answer runs one dialog or page
 * command. Every dialog names SAID as its reply callback, and that callback's answer writes the
 * incoming event into label 2, so reply reads the server's view of each answer from the label.
 */
package jp.co.calvevel.yklook;

import static jp.co.calvevel.yklook.YKLookTestHost.hex;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class YKLookCommonTest {
  /**
   * The callback named by every dialog command; its answer sets label 2's text to the event.
   */
  static final String SAID = hex("said");

  // a button whose callback's answer is the given commands
  static String button(int id, String callback) {
    return "0:yk_new:YKLookButton:1:" + id + ":end:" + id + ":yk_setListener:" + hex(callback) + ":end:";
  }

  @BeforeClass
  public static void startServer() throws Exception {
    YKLookTestHost.startServer("start 0:yk_new:YKLookFrame:1:1:end:1:yk_pack:end:1:yk_show:end:"
        + "0:yk_new:YKLookPanel:1:11:end:0:yk_setMainPanel:11:null:end:"
        + "0:yk_new:YKLookLabel:1:2:end:11:yk_add:2:end:"
        + button(3, "message") + button(4, "confirm") + button(5, "option") + button(6, "input1")
        + button(7, "input2") + button(8, "go") + button(9, "quit"),
        "said 2:yk_setText:%E:end",
        "message 0:yk_setDialogCB:" + SAID + ":normal:1:end:0:yk_setDialogGui:1:S/" + hex("Note") + ":end:"
            + "0:yk_setDialogTitle:" + hex("Title") + ":end:0:yk_setDialogMsgType:W:end:0:yk_showMessageDialog:end",
        "confirm 0:yk_setDialogCB:" + SAID + ":all:1:end:0:yk_setDialogGui:2:S/" + hex("Sure?") + ":i/7:end:"
            + "0:yk_setDialogOptType:yn:end:0:yk_setDialogMsgType:Q:end:0:yk_showConfirmDialog:end",
        "option 0:yk_setDialogCB:" + SAID + ":normal:1:end:0:yk_setDialogOption:3:" + hex("A") + ":"
            + hex("B") + ":" + hex("C") + ":end:0:yk_setDialogDefault:i/1:end:0:yk_showOptionDialog:end",
        "input1 0:yk_setDialogCB:" + SAID + ":normal:1:end:0:yk_showInputDialog01:end",
        "input2 0:yk_setDialogCB:" + SAID + ":all:1:end:0:yk_setDialogOption:2:" + hex("red") + ":" + hex("blue")
            + ":end:0:yk_setDialogDefault:S/" + hex("blue") + ":end:0:yk_showInputDialog02:end",
        "go 0:yk_nextDisplay:" + hex("next.html") + ":end:0:yk_moreDisplay:" + hex("more.html") + ":other:F:end:"
            + "0:yk_moreDisplay:" + hex("more.html") + ":other:T:end:"
            + "0:yk_showDocument:empty:" + hex("side") + ":" + hex("page.html?x=1") + ":end",
        "quit 0:yk_exit:" + hex("bye") + ":end");
  }

  @AfterClass
  public static void stopServer() throws Exception {
    YKLookTestHost.stopServer();
  }

  YKLookTestHost host = new YKLookTestHost();

  // Presses the button, answers its dialog, and returns what the server got back for it.
  String reply(int button, Consumer<JOptionPane> answer, List<String> messages) throws Exception {
    JLabel label = ((YKLookLabel) host.object(2)).ykvSelf;
    label.setText("nothing sent");
    messages.addAll(YKLookTestHost.answerDialogs(
        () -> ((YKLookButton) host.object(button)).ykvSelf.doClick(), answer));
    return label.getText();
  }

  /**
   * Expected reply: event type YKLookEventDialog, source 0, 1, the SAID callback name, then the
   * typed answer values.
   */
  static String event(String reply) {
    return "YKLookEventDialog:0:1:" + SAID + ":" + reply + ":end:";
  }

  @Test
  public void dialogAnswersReachTheServer() throws Exception {
    host.init();
    List<String> messages = new ArrayList<>();
    List<Object> shown = new ArrayList<>();
    Consumer<JOptionPane> ok = p -> {
      shown.addAll(Arrays.asList(((JDialog) SwingUtilities.getWindowAncestor(p)).getTitle(), p.getMessageType()));
      p.setValue(JOptionPane.OK_OPTION);
    };
    // The message dialog uses "normal": OK sends "s:O", while closing sends nothing. The confirm
    // dialog uses "all", so closing it still sends "n:null".
    assertEquals(event("s:O"), reply(3, ok, messages));
    assertEquals(Arrays.asList("Title", JOptionPane.WARNING_MESSAGE), shown);
    assertEquals("nothing sent", reply(3, YKLookTestHost::close, messages));

    assertEquals(event("s:Y"), reply(4, p -> p.setValue(JOptionPane.YES_OPTION), messages));
    assertEquals(event("s:N"), reply(4, p -> p.setValue(JOptionPane.NO_OPTION), messages));
    assertEquals(event("n:null"), reply(4, YKLookTestHost::close, messages));
    // The confirm dialog's two GUI items, a string and i/7, appear as its message "[Sure?, 7]".
    assertEquals("[Sure?, 7]", messages.get(messages.size() - 1));

    Consumer<JOptionPane> third = p -> {
      shown.add(p.getInitialValue());
      p.setValue(p.getOptions()[2]);
    };
    // Picking the third option sends index 2 and that option's text; the default i/1 makes "B" the
    // initial value.
    assertEquals(event("i:2:S:" + hex("C")), reply(5, third, messages));
    assertEquals("B", shown.get(2));
    assertEquals("nothing sent", reply(5, YKLookTestHost::close, messages));

    Consumer<JOptionPane> typed = p -> {
      p.setInputValue("typed");
      p.setValue(JOptionPane.OK_OPTION);
    };
    assertEquals(event("S:" + hex("typed")), reply(6, typed, messages));
    Consumer<JOptionPane> chosen = p -> {
      shown.add(p.getInitialSelectionValue());
      p.setInputValue("blue");
      p.setValue(JOptionPane.OK_OPTION);
    };
    // Input dialog 02 sends the chosen item's index and text, and closing it sends two nulls.
    assertEquals(event("i:1:S:" + hex("blue")), reply(7, chosen, messages));
    assertEquals("blue", shown.get(3));
    assertEquals(event("n:null:n:null"), reply(7, YKLookTestHost::close, messages));
    ((YKLookFrame) host.object(1)).ykvSelf.dispose();
  }

  @Test
  public void pageChangesReachShowDocumentAndExitEmptiesTheApplet() throws Exception {
    host.init();
    ((YKLookButton) host.object(8)).ykvSelf.doClick();
    // Each page resolves against the server base. nextDisplay adds yks=S1&yku=U1. moreDisplay with
    // F puts "other" in yku, while T keeps U1, both opening in _blank. showDocument with "empty"
    // keeps the given query and uses target "side".
    String base = "http://127.0.0.1:" + YKLookTestHost.port + "/";
    assertEquals(Arrays.asList(base + "next.html?yks=S1&yku=U1",
        base + "more.html?yks=other&yku=other _blank",
        base + "more.html?yks=other&yku=U1 _blank",
        base + "page.html?x=1 side"), host.shown);

    JFrame frame = ((YKLookFrame) host.object(1)).ykvSelf;
    // Before exit the applet holds one component. yk_exit shows "bye", disposes frame 1, clears
    // its ykvSelf and empties the applet.
    assertEquals(1, host.applet.getContentPane().getComponentCount());
    List<String> messages = YKLookTestHost.answerDialogs(
        () -> ((YKLookButton) host.object(9)).ykvSelf.doClick(), YKLookTestHost::close);
    assertEquals(Arrays.asList("bye"), messages);
    assertFalse(frame.isDisplayable());
    assertNull(((YKLookFrame) host.object(1)).ykvSelf);
    assertEquals(0, host.applet.getContentPane().getComponentCount());
  }
}
