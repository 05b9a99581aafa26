/*
 * Checks the text encodings chosen by the YKLook_encoding parameter. Each test starts its own
 * server, and @After stops it. The start script makes label 2, combo box 3, password field 6 and
 * buttons 4 and 5, and host parameters choose the encoding. Text travels both ways: from the
 * server into the label, and from the widgets back in the GUI dump that the send callback puts
 * into the label's tooltip.
 */
package jp.co.calvevel.yklook;

import static jp.co.calvevel.yklook.YKLookTestHost.hex;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.function.Consumer;

import javax.swing.JLabel;
import javax.swing.JOptionPane;

import org.junit.After;
import org.junit.Test;

public class YKLookEncodingTest {
  static final String JAPANESE = "日本語";

  YKLookTestHost host;

  // The server sets the label's text to the given bytes; pressing button 4 sends the GUI's
  // state, which comes back as the label's tooltip; button 5 asks for input in a dialog.
  void start(String labelHex, String... params) throws Exception {
    YKLookTestHost.startServer("start 0:yk_new:YKLookLabel:1:2:end:2:yk_setText:" + labelHex + ":end:"
        + "0:yk_new:YKLookComboBox:1:3:end:0:yk_new:YKLookPasswordField:1:6:end:"
        + "0:yk_new:YKLookButton:1:4:end:4:yk_setListener:" + hex("send") + ":end:"
        + "0:yk_new:YKLookButton:1:5:end:5:yk_setListener:" + hex("ask") + ":end",
        "send 2:yk_setToolTipText:%G:end",
        "said 2:yk_setToolTipText:%E:end",
        "ask 0:yk_setDialogCB:" + hex("said") + ":normal:1:end:0:yk_showInputDialog01:end");
    host = new YKLookTestHost(params);
    host.init();
  }

  @After
  public void stopServer() throws Exception {
    YKLookTestHost.stopServer();
  }

  JLabel label() {
    return ((YKLookLabel) host.object(2)).ykvSelf;
  }

  // Types the text in the combo box, presses send and returns the combo box's dump.
  String typeAndSend(String text) {
    ((YKLookComboBox) host.object(3)).ykvSelf.setSelectedItem(text);
    ((YKLookButton) host.object(4)).ykvSelf.doClick();
    String gui = label().getToolTipText();
    // Cuts the combo box's entry out of the dump, from "3:-1:" through the next ":end:", whose 5
    // characters the +5 includes.
    return gui.substring(gui.indexOf("3:-1:"), gui.indexOf(":end:", gui.indexOf("3:-1:")) + 5);
  }

  @Test
  public void utf8CarriesJapaneseBothWays() throws Exception {
    start(hex(JAPANESE, "UTF-8"), "YKLook_encoding", "UTF8");
    assertEquals(JAPANESE, label().getText());
    // With UTF8, the yen sign and the backslash go out as their own UTF-8 bytes.
    assertEquals("3:-1:S/" + hex("日本¥\\", "UTF-8") + ":end:", typeAndSend("日本¥\\"));
  }

  @Test
  public void macShiftJisCarriesJapaneseAndRefusesWhatItCannot() throws Exception {
    String sjis = hex(JAPANESE, "Shift_JIS");
    // The label bytes are the Japanese text in Shift_JIS followed by 5C and 80, which the Mac
    // table maps to yen sign and backslash; sending reverses that mapping.
    start(sjis + "5C80", "YKLook_encoding", "YKLook_SJIS_Mac_KT", "YKLook_errorInput", hex("bad char"));
    assertTrue(host.applet.ykvCommon.ykvEncObj instanceof YKLook_SJIS_Mac_KT);
    assertEquals(JAPANESE + "¥\\", label().getText());
    assertEquals("3:-1:S/" + hex("日本", "Shift_JIS") + "5C80:end:", typeAndSend("日本¥\\"));

    label().setToolTipText(null);
    Consumer<JOptionPane> hangul = p -> {
      p.setInputValue("한");
      p.setValue(JOptionPane.OK_OPTION);
    };
    // Hangul has no code in this table, so three dialogs appear: the input dialog, an error naming
    // the encoding and the character in decimal and hex, and one more. The label gets nothing.
    List<String> dialogs = YKLookTestHost.answerDialogs(() -> ((YKLookButton) host.object(5)).ykvSelf.doClick(),
        hangul, YKLookTestHost::close, YKLookTestHost::close);
    assertEquals(3, dialogs.size());
    assertTrue(dialogs.get(1), dialogs.get(1).contains("YKLook_SJIS_Mac_KT, "));
    assertTrue(dialogs.get(1), dialogs.get(1).contains("한, "));
    assertTrue(dialogs.get(1), dialogs.get(1).contains("54620, "));
    assertTrue(dialogs.get(1), dialogs.get(1).endsWith("d55c]"));
    assertNull(label().getToolTipText());

    ((YKLookPasswordField) host.object(6)).ykvSelf.setText("pä");
    dialogs = YKLookTestHost.answerDialogs(() -> ((YKLookButton) host.object(4)).ykvSelf.doClick(),
        YKLookTestHost::close);
    assertEquals("[bad char]", dialogs.toString());
    assertNull(label().getToolTipText());
  }

  @Test
  public void aMissingCustomEncodingFallsBackToShiftJis() throws Exception {
    // An encoding class that does not exist leaves ykvEncoding at "SJIS", and Japanese text still
    // decodes.
    start(hex(JAPANESE, "Shift_JIS"), "YKLook_encoding", "YKLook_Missing");
    assertEquals("SJIS", host.applet.ykvCommon.ykvEncoding);
    assertEquals(JAPANESE, label().getText());
  }
}
