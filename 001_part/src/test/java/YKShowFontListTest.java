/*
 * Tests YKShowFontList in two ways. The run helper starts a new JVM with the same java launcher
 * and class path, then checks the command-line output line by line and requires exit status 0. The
 * GUI tests build the window in this JVM with mMakeDisplay(false) and set the font list, style box
 * and size field directly. They then press buttons through pressAndClose, which uses a second
 * thread to catch any modal option dialog the press opens, records its message and disposes it.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Font;
import java.awt.Window;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;

import org.junit.Test;

public class YKShowFontListTest {

  // Runs the program as a user does and returns the lines it printed.
  static List<String> run(String... args) throws Exception {
    // The child JVM uses java.home's own launcher and this JVM's class path, so it loads the same
    // classes as the test.
    List<String> cmd = new ArrayList<>(Arrays.asList(
        System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
        "-cp", System.getProperty("java.class.path"), "YKShowFontList"));
    cmd.addAll(Arrays.asList(args));
    // redirectErrorStream merges stderr into the lines that are read, so an error trace also
    // appears in the assertion message and only one pipe has to be drained.
    Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
    List<String> lines = new ArrayList<>();
    try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
      for (String l; (l = r.readLine()) != null; ) lines.add(l);
    }
    // The output is read to its end before waitFor is called, and the exit status must be 0; on
    // failure, the printed lines become the assertion message.
    assertEquals(lines.toString(), 0, p.waitFor());
    return lines;
  }

  // Presses the button while another thread waits for the modal dialog it opens, reads its
  // message and closes it; returns null when no dialog came up.
  static String pressAndClose(JButton button) throws Exception {
    // One-element arrays let the lambda and the calling thread share values that change. A message
    // that is an Object[] is kept in Arrays.toString form, for example "[a, b]".
    final String[] message = {null};
    final boolean[] pressed = {false};
    Thread closer = new Thread(() -> {
      // Polls at most 100 times at 50 ms intervals, about five seconds in all, and stops as soon
      // as a message has been taken.
      for (int i = 0; i < 100 && message[0] == null; i++) {
        for (Window w : Window.getWindows()) {
          if (w instanceof JDialog && w.isShowing()) {
            // Relies on the dialog's first content component being the JOptionPane.
            Object m = ((JOptionPane) ((JDialog) w).getContentPane().getComponent(0)).getMessage();
            message[0] = m instanceof Object[] ? Arrays.toString((Object[]) m) : String.valueOf(m);
            w.dispose();
          }
        }
        // Once doClick has returned and more than ten rounds (about half a second) have passed
        // with no dialog, the thread gives up, so the method returns null.
        if (pressed[0] && message[0] == null && i > 10) return;
        try { Thread.sleep(50); } catch (InterruptedException e) { return; }
      }
    });
    closer.start();
    // If the listener shows a modal dialog, doClick does not return until the closer thread
    // disposes that dialog, which is why the closer has to be started first.
    button.doClick();
    pressed[0] = true;
    closer.join();
    return message[0];
  }

  @Test
  public void familyOptionListsNamesAndTotal() throws Exception {
    // The first line is the header, and the last line starts with "total: N", where N excludes
    // those two lines; for example, 12 lines give "total: 10".
    List<String> out = run("f");
    assertEquals("family names...", out.get(0));
    assertTrue(out.get(out.size() - 1).startsWith("total: " + (out.size() - 2)));
    // With the arguments "a" and "F", the last line must equal the count exactly, with nothing
    // after it.
    List<String> all = run("a", "F");
    assertEquals("total: " + (all.size() - 2), all.get(all.size() - 1));
  }

  @Test
  public void defaultOptionPrintsFontNames() throws Exception {
    List<String> out = run("d=Serif");
    assertEquals("font(Serif)...", out.get(0));
    assertEquals("\t family name: Serif", out.get(1));
    assertTrue(out.get(2).startsWith("\t   face name: Serif"));
    assertEquals("\tlogical name: Serif", out.get(3));
    assertEquals("default font...", run("d").get(0));
  }

  @Test
  public void showXferAndInfoUseTheChosenFont() throws Exception {
    YKShowFontList window = new YKShowFontList();
    window.mMakeDisplay(false);
    window.lisFont.setSelectedIndex(0);
    window.cbxStyle.setSelectedIndex(1);
    window.tfSize.setText("20");
    // The test expects style index 1 to be BOLD and the size text "20" to give point size 20.
    Font expected = new Font(window.fontNames[0], Font.BOLD, 20);

    // A valid choice opens no dialog, so null is expected here.
    assertEquals(null, pressAndClose(window.btnShow));
    assertEquals(expected, window.taLook.getFont());

    window.btnXfer.doClick();
    assertTrue(window.taLook.getText().endsWith("\nfamily: " + expected.getFamily()
        + "\nface: " + expected.getFontName() + "\nlogical: " + expected.getName()
        + "\nstyle: BOLD\nsize: 20"));

    // The info dialog's message is an array, so it reads in Arrays.toString form starting with "[
    // familyName: ".
    assertTrue(pressAndClose(window.btnInfo).startsWith("[ familyName: " + expected.getFamily()));
    window.dispose();
  }

  @Test
  public void noFontOrBadSizeShowsItsMessageAndChangesNothing() throws Exception {
    YKShowFontList window = new YKShowFontList();
    window.mMakeDisplay(false);
    Font before = window.taLook.getFont();
    String text = window.taLook.getText();

    assertEquals(YKShowFontList.doClickMessage, pressAndClose(window.btnShow));
    window.lisFont.setSelectedIndex(0);
    // A size of 1001, -1 or text that is not a number each produce doInputMessage; after them the
    // font and text are checked to be unchanged, and then a size of 0 is accepted.
    for (String size : new String[] {"1001", "-1", "twelve"}) {
      window.tfSize.setText(size);
      assertEquals(YKShowFontList.doInputMessage, pressAndClose(window.btnXfer));
    }
    assertEquals(before, window.taLook.getFont());
    assertEquals(text, window.taLook.getText());
    window.tfSize.setText("0");
    assertEquals(null, pressAndClose(window.btnShow));
    assertEquals(0, window.taLook.getFont().getSize());
    window.dispose();
  }
}
