/*
 * Drives the applet through YKLookTestHost against a server that is started once per class. The
 * start answer is a colon-separated command script: "0:yk_new:Class:1:id:end" makes an object
 * under a numeric id, and "id:yk_method:args:end" then calls that object, with strings in hex. The
 * other answers map a callback name to more commands. Judging by what the tests assert, %G puts
 * the dump of the GUI state there and %E the event line that was sent. Each test builds its
 * objects with init and disposes the frames it showed.
 */
package jp.co.calvevel.yklook;

import static jp.co.calvevel.yklook.YKLookTestHost.hex;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;
import javax.swing.border.LineBorder;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class YKLookAppletTest {

  @BeforeClass
  public static void startServer() throws Exception {
    ByteArrayOutputStream png = new ByteArrayOutputStream();
    // A 3x2 PNG becomes image 15, so an icon width of 3 shows that the image bytes arrived intact.
    ImageIO.write(new BufferedImage(3, 2, BufferedImage.TYPE_INT_RGB), "png", png);
    // Builds frame 1 with root panel 2 (hgap 4), box panel 3 at its centre, a grid panel 18 at its
    // south, and widgets with ids 4 to 21. Font 12 lists NoSuchFont ahead of serif, and the label
    // is expected in Serif bold 18, so the unknown family is passed over. Object 19 is a second
    // frame whose listener is set before its close operation.
    YKLookTestHost.startServer("start "
        + "0:yk_new:YKLookFrame:1:1:end:1:yk_setTitle:" + hex("Test frame") + ":end:"
        + "1:yk_setDefaultCloseOperation:C:end:"
        + "0:yk_new:YKLookPanelQuint:1:2:end:1:yk_setRootPanel:2:end:2:yk_setHgap:4:end:2:yk_setLayout:end:"
        + "0:yk_new:YKLookPanelBox:1:3:end:3:yk_setAxis:Y:end:3:yk_setLayout:end:2:yk_add:3:C:end:"
        + "0:yk_new:YKLookBorder:1:14:end:14:yk_createLineBorder:s/blue:2:end:3:yk_setBorder:14:end:"
        + "0:yk_new:YKLookFont:1:12:end:12:yk_setFont:" + hex("NoSuchFont") + ":p:yk_style_end:9:"
        + hex("serif") + ":b:yk_style_end:18:end:"
        + "0:yk_new:YKLookColor:1:13:end:13:yk_setColor:h/FF0000:end:"
        + "0:yk_new:YKLookLabel:1:4:end:4:yk_setText:" + hex("ready") + ":end:4:yk_setFont:12:end:"
        + "4:yk_setForeground:o/13:end:4:yk_setCursor:crosshair:end:3:yk_add:4:end:"
        + "0:yk_new:YKLookImage:1:15:end:15:yk_setRawData:" + YKLookCommon.ykmDecodeToHex(png.toByteArray()) + ":end:"
        + "0:yk_new:YKLookCursor:1:16:end:16:yk_setPred:hand:end:"
        + "0:yk_new:YKLookButton:1:5:end:5:yk_setText:" + hex("send") + ":end:5:yk_setIcon:15:end:"
        + "5:yk_setCursor:16:end:5:yk_setListener:" + hex("press") + ":end:3:yk_add:5:end:"
        + "0:yk_new:YKLookList:1:17:end:17:yk_setItem:3:S/" + hex("a") + ":S/" + hex("b") + ":i/3:end:"
        + "17:yk_setListener:" + hex("pick") + ":2:end:17:yk_setRow:2:end:3:yk_add:17:end:"
        + "0:yk_new:YKLookCheckBox:1:6:end:6:yk_setText:" + hex("tick") + ":end:3:yk_add:6:end:"
        + "0:yk_new:YKLookRadioButton:1:7:end:0:yk_new:YKLookRadioButton:1:8:end:7:yk_setSelected:T:end:"
        + "8:yk_setListener:" + hex("unanswered") + ":end:"
        + "0:yk_new:YKLookButtonGroup:1:9:end:9:yk_add:2:7:8:end:3:yk_add:7:end:3:yk_add:8:end:"
        + "0:yk_new:YKLookPopupList:1:10:end:10:yk_setItem:2:S/" + hex("x") + ":S/" + hex("y") + ":end:"
        + "10:yk_setSelectedIndex:1:end:3:yk_add:10:end:"
        + "0:yk_new:YKLookPasswordField:1:11:end:11:yk_setColumns:8:end:3:yk_add:11:end:"
        + "0:yk_new:YKLookPanelGrid:1:18:end:18:yk_setGrid:1:2:end:18:yk_setLayout:end:2:yk_add:18:S:end:"
        + "0:yk_new:YKLookLabel:1:20:end:0:yk_new:YKLookList:1:21:end:21:yk_setItem:3:S/" + hex("a") + ":O/20:O/15:end:"
        + "0:yk_new:YKLookFrame:1:19:end:19:yk_setListener:" + hex("frm") + ":end:19:yk_setDefaultCloseOperation:H:end:"
        + "1:yk_pack:end:1:yk_showWithinScreen:50:50:end",
        "press 4:yk_setText:%G:end:4:yk_setToolTipText:%E:end",
        "frm 4:yk_setText:%E:end",
        "pick 4:yk_setText:%E:end",
        "yks_callback 4:yk_setText:%E:end");
  }

  @AfterClass
  public static void stopServer() throws Exception {
    YKLookTestHost.stopServer();
  }

  /**
   * A new host for each test method; the server and its answers are shared by the whole class.
   */
  YKLookTestHost host = new YKLookTestHost();

  @Test
  public void initBuildsTheFrameAndItsWidgetsFromTheStartAnswer() {
    host.init();
    JFrame frame = ((YKLookFrame) host.object(1)).ykvSelf;
    assertTrue(frame.isShowing());
    assertEquals("Test frame", frame.getTitle());
    assertEquals(4, ((BorderLayout) frame.getContentPane().getLayout()).getHgap());
    JPanel box = ((YKLookPanelBox) host.object(3)).ykvSelf;
    assertTrue(box.getLayout() instanceof BoxLayout);
    assertEquals(frame.getContentPane(), box.getParent());
    assertEquals(Color.blue, ((LineBorder) box.getBorder()).getLineColor());
    assertEquals(2, ((LineBorder) box.getBorder()).getThickness());
    assertEquals(frame.getContentPane(), ((YKLookPanelGrid) host.object(18)).ykvSelf.getParent());

    JLabel label = ((YKLookLabel) host.object(4)).ykvSelf;
    assertEquals("ready", label.getText());
    assertEquals(new Font("Serif", Font.BOLD, 18), label.getFont());
    assertEquals(Color.red, label.getForeground());
    assertEquals(Cursor.CROSSHAIR_CURSOR, label.getCursor().getType());
    YKLookButton button = (YKLookButton) host.object(5);
    assertEquals(3, button.ykvSelf.getIcon().getIconWidth());
    assertEquals(Cursor.HAND_CURSOR, button.ykvSelf.getCursor().getType());
    assertEquals(box, button.ykvSelf.getParent());

    JList list = ((YKLookList) host.object(17)).ykvSelf;
    assertEquals(3, list.getModel().getSize());
    assertEquals("b", list.getModel().getElementAt(1));
    // The list sits in a JScrollPane's viewport, so the box is the parent of the list's
    // grandparent.
    assertEquals(box, ((JScrollPane) list.getParent().getParent()).getParent());
    assertTrue(((YKLookCheckBox) host.object(6)).ykvSelf instanceof JCheckBox);
    assertEquals(2, ((YKLookButtonGroup) host.object(9)).ykvSelf.getButtonCount());
    assertTrue(((YKLookRadioButton) host.object(7)).ykvSelf.isSelected());
    assertEquals("y", ((YKLookPopupList) host.object(10)).ykvSelf.getSelectedItem());
    assertTrue(((YKLookPasswordField) host.object(11)).ykvSelf instanceof JPasswordField);
    // The widgets go into frame 1, not the applet, whose content pane stays empty.
    assertEquals(0, host.applet.getContentPane().getComponentCount());
    frame.dispose();
  }

  @Test
  public void pressingTheButtonPostsTheGuiStateAndTheLabelTakesTheAnswer() {
    // Each widget is given a state and send is pressed. The press callback's answer writes the GUI
    // dump into the label: one "id:...:end:" entry per widget, such as "6:true:end:" for the
    // ticked check box.
    host.init();
    ((YKLookList) host.object(17)).ykvSelf.setSelectedIndex(1);
    ((YKLookCheckBox) host.object(6)).ykvSelf.setSelected(true);
    ((YKLookPasswordField) host.object(11)).ykvSelf.setText("pw");
    ((YKLookPopupList) host.object(10)).ykvSelf.setSelectedIndex(0);
    ((YKLookButton) host.object(5)).ykvSelf.doClick();

    JLabel label = ((YKLookLabel) host.object(4)).ykvSelf;
    String gui = label.getText();
    assertTrue(gui, gui.contains("6:true:end:"));
    assertTrue(gui, gui.contains("7:true:end:8:false:end:"));
    assertTrue(gui, gui.contains("10:0:S/" + hex("x") + ":end:"));
    // The password field's entry carries its hex text followed by three "empty" tokens.
    assertTrue(gui, gui.contains("11:" + hex("pw") + ":empty:empty:empty:end:"));
    assertTrue(gui, gui.contains("17:1:1:S/" + hex("b") + ":end:"));
    // Event line format: event type, source id 5, 1, the callback name in hex, then "end:".
    assertEquals("YKLookEventAction:5:1:" + hex("press") + ":end:", label.getToolTipText());
    ((YKLookFrame) host.object(1)).ykvSelf.dispose();
  }

  @Test
  public void listClicksOfTheSetCountAndClosingTheFrameAreSent() throws Exception {
    host.init();
    JLabel label = ((YKLookLabel) host.object(4)).ykvSelf;
    JList list = ((YKLookList) host.object(17)).ykvSelf;
    list.setSelectedIndex(2);
    // A single click leaves the label unchanged; only a click with count 2, the number given with
    // the list's listener, sends the event.
    list.dispatchEvent(new MouseEvent(list, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 5, 5, 1, false));
    assertEquals("ready", label.getText());
    list.dispatchEvent(new MouseEvent(list, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 5, 5, 2, false));
    assertEquals("YKLookEventListClick:17:1:" + hex("pick") + ":end:", label.getText());

    JFrame frame = ((YKLookFrame) host.object(1)).ykvSelf;
    // WINDOW_CLOSING on frame 1 reports under the callback name yks_callback with "s:Closing", and
    // the frame is still showing afterwards.
    frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING));
    YKLookTestHost.flush();
    assertEquals("YKLookEventFrame:1:1:" + hex("yks_callback") + ":s:Closing:end:", label.getText());
    assertTrue(frame.isShowing());
    frame.dispose();
  }

  @Test
  public void aListWithALabelItemRendersItsTextAndIconItemsToo() {
    host.init();
    // List 21 holds a string, label 20 and image 15. The renderer gives a label with the string's
    // text, a label with the image's 3-pixel icon, and the label item itself.
    JList list = ((YKLookList) host.object(21)).ykvSelf;
    ListCellRenderer renderer = list.getCellRenderer();
    JLabel text = (JLabel) renderer.getListCellRendererComponent(list, list.getModel().getElementAt(0), 0, false, false);
    assertEquals("a", text.getText());
    assertEquals(3, ((JLabel) renderer.getListCellRendererComponent(list, list.getModel().getElementAt(2), 2, false, false))
        .getIcon().getIconWidth());
    Object label = list.getModel().getElementAt(1);
    assertEquals(label, renderer.getListCellRendererComponent(list, label, 1, true, false));
    ((YKLookFrame) host.object(1)).ykvSelf.dispose();
  }

  @Test
  public void aFramesListenerOutlastsTheCloseOperationSetAfterIt() {
    host.init();
    // Frame 19's listener was set before yk_setDefaultCloseOperation:H, yet iconifying still sends
    // "s:Iconified".
    JFrame frame = ((YKLookFrame) host.object(19)).ykvSelf;
    frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_ICONIFIED));
    assertEquals("YKLookEventFrame:19:1:" + hex("frm") + ":s:Iconified:end:", ((YKLookLabel) host.object(4)).ykvSelf.getText());
    frame.dispose();
    ((YKLookFrame) host.object(1)).ykvSelf.dispose();
  }

  @Test
  public void aCallbackWithNoAnswerShowsTheStandInsMessage() throws Exception {
    host.init();
    // Radio button 8's callback "unanswered" has no answer on the server, so exactly one alert
    // appears, ending with "no answer for callback unanswered".
    List<String> alerts = YKLookTestHost.answerDialogs(
        () -> ((YKLookRadioButton) host.object(8)).ykvSelf.doClick(), YKLookTestHost::close);
    assertEquals(1, alerts.size());
    assertTrue(alerts.get(0), alerts.get(0).endsWith("no answer for callback unanswered"));
    ((YKLookFrame) host.object(1)).ykvSelf.dispose();
  }

  @Test
  public void withNoServerTheAppletShowsItsInfo() throws Exception {
    int closed;
    // Binding port 0 and closing the socket yields a port with nothing listening, so init cannot
    // reach the script.
    try (java.net.ServerSocket s = new java.net.ServerSocket(0)) {
      closed = s.getLocalPort();
    }
    String script = "http://127.0.0.1:" + closed + "/yklook";
    // With YKLook_appletInfo set, one dialog appears and then the applet shows that text; without
    // it, the applet shows YKLookInfo.ykmInfo()[0].
    YKLookTestHost named = new YKLookTestHost("YKLook_script", script, "YKLook_appletInfo", hex("about"));
    assertEquals(1, YKLookTestHost.answerDialogs(named::init, YKLookTestHost::close).size());
    assertEquals("about", ((JLabel) named.applet.getContentPane().getComponent(0)).getText());

    YKLookTestHost plain = new YKLookTestHost("YKLook_script", script);
    YKLookTestHost.answerDialogs(plain::init, YKLookTestHost::close);
    assertEquals(YKLookInfo.ykmInfo()[0], ((JLabel) plain.applet.getContentPane().getComponent(0)).getText());
  }
}
