/*
 * Plays both the applet's stub and its context, so a YKLookApplet can run in a test against a
 * YKLookServer process. startServer must run first: it sets the static port, and getCodeBase
 * builds every server URL from that port. The constructor sets the applet parameters. init
 * attaches this host and starts the applet. answerDialogs and flush keep a test in step with the
 * Swing event thread, and shown records every page the applet asks to open.
 */
package jp.co.calvevel.yklook;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/** Hosts the applet as a browser plug-in or javaws does, against the stand-in server. */
class YKLookTestHost implements AppletStub, AppletContext {
  /**
   * Only one server runs at a time, because startServer stops the previous one first.
   */
  static Process server;
  /**
   * Stays 0 until startServer runs, so any URL built before then names port 0.
   */
  static int port;
  /** The scheme file's folder, where the stand-in serves class files from. */
  static File folder;

  /**
   * Starts with defaults that constructor pairs can replace; a name that is not here makes
   * getParameter return null.
   */
  final Map<String, String> params = new HashMap<>();
  /**
   * Receives each URL passed to showDocument, with the target appended after a space when one is
   * given.
   */
  final List<String> shown = new ArrayList<>();
  final YKLookApplet applet = new YKLookApplet();

  /** Starts the stand-in as the README does, on a free port, with the given scheme lines. */
  static void startServer(String... scheme) throws Exception {
    stopServer();
    folder = Files.createTempDirectory("yklook").toFile();
    File file = new File(folder, "scheme.yks");
    folder.deleteOnExit();
    file.deleteOnExit();
    Files.write(file.toPath(), Arrays.asList(scheme));
    // Binding port 0 lets the system pick an unused port, and the socket is closed so the server
    // process can bind that port.
    try (ServerSocket s = new ServerSocket(0)) {
      port = s.getLocalPort();
    }
    // Runs the single-file source program with this JVM from the parent folder, because the server
    // looks up stubs/ and 002_yklook/target relative to its working folder; the merged error
    // stream makes a startup failure show up as the first line.
    server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
        "stubs/YKLookServer.java", "" + port, file.getPath())
        .directory(new File("..")).redirectErrorStream(true).start();
    BufferedReader out = new BufferedReader(new InputStreamReader(server.getInputStream()));
    String first = out.readLine();
    // The server prints this line only after it has started, so reading it waits until requests
    // can be served; a null line means the process ended without output.
    if (first == null || !first.startsWith("YKLookServer listening")) throw new IllegalStateException(first);
    // The server prints a line for each request, so this daemon thread keeps reading them to stop
    // the pipe from filling.
    Thread drain = new Thread(() -> { try { while (out.readLine() != null); } catch (Exception e) { } });
    drain.setDaemon(true);
    drain.start();
  }

  static void stopServer() throws Exception {
    if (server != null) server.destroy();
    server = null;
  }

  static String hex(String text, String charset) {
    return YKLookCommon.ykmDecodeToHex(text.getBytes(Charset.forName(charset)));
  }

  /**
   * ISO-8859-1 turns each character up to U+00FF into one byte, the same charset the server uses
   * to read request bodies.
   */
  static String hex(String text) {
    return hex(text, "ISO-8859-1");
  }

  /** Runs the action while another thread answers each modal dialog it brings up, in turn,
   *  with the next reply; returns the message of each dialog. */
  @SafeVarargs
  static List<String> answerDialogs(Runnable action, Consumer<JOptionPane>... replies) throws Exception {
    List<String> messages = Collections.synchronizedList(new ArrayList<>());
    Thread answerer = new Thread(() -> {
      List<Window> seen = new ArrayList<>();
      // Polls every 50 ms, up to 400 times, and stops once every reply is used; if fewer dialogs
      // appear, the returned list is shorter than replies.
      for (int i = 0; i < 400 && messages.size() < replies.length; i++) {
        for (Window w : Window.getWindows()) {
          // seen stops a dialog that stays visible from being answered twice.
          if (w instanceof JDialog && w.isShowing() && !seen.contains(w)) {
            seen.add(w);
            // Assumes the pane is the dialog's first content component, as JOptionPane lays out
            // its dialogs.
            JOptionPane pane = (JOptionPane) ((JDialog) w).getContentPane().getComponent(0);
            Object m = pane.getMessage();
            // An array message is flattened, so {"a", "b"} is recorded as "[a, b]".
            messages.add(m instanceof Object[] ? Arrays.toString((Object[]) m) : String.valueOf(m));
            try {
              // the dialog resets its value when its COMPONENT_SHOWN event runs: answer after that
              Thread.sleep(200);
              // The reply is picked by the dialog's position: the second dialog seen gets
              // replies[1]. It runs on the event thread.
              SwingUtilities.invokeAndWait(() -> replies[messages.size() - 1].accept(pane));
            } catch (Exception e) {
              throw new IllegalStateException(e);
            }
          }
        }
        try { Thread.sleep(50); } catch (InterruptedException e) { return; }
      }
    });
    answerer.start();
    // The action runs on the caller's thread and blocks on each modal dialog, so the answerer must
    // already be running.
    action.run();
    answerer.join();
    flush();
    return messages;
  }

  /** Closes the dialog as its window's close box does. */
  static void close(JOptionPane pane) {
    Window w = SwingUtilities.getWindowAncestor(pane);
    // Dispatching WINDOW_CLOSING sends the event through the dialog's own window listeners instead
    // of just hiding the window.
    w.dispatchEvent(new WindowEvent(w, WindowEvent.WINDOW_CLOSING));
  }

  /** Waits until the events that the applet posted to the event queue have run. */
  static void flush() throws Exception {
    // The first call waits for the events already queued, and the second waits for any events that
    // those events queued in turn.
    SwingUtilities.invokeAndWait(() -> { });
    SwingUtilities.invokeAndWait(() -> { });
  }

  YKLookTestHost(String... nameValues) {
    params.put("YKLook_selfId", "S1");
    params.put("YKLook_userId", "U1");
    params.put("YKLook_script", "yklook");
    // The arguments are name/value pairs, so ("YKLook_userId", "U2") replaces U1; an odd count
    // throws ArrayIndexOutOfBoundsException.
    for (int i = 0; i < nameValues.length; i += 2) params.put(nameValues[i], nameValues[i + 1]);
  }

  YKLookApplet init() {
    // The stub must be set before init, so that getParameter and getCodeBase work while init runs.
    applet.setStub(this);
    applet.init();
    return applet;
  }

  Object object(int id) {
    return applet.ykvCommon.ykvObjects.get(id);
  }

  // from AppletStub
  public boolean isActive() { return true; }
  /**
   * Using the code base here makes relative document URLs resolve against the server root.
   */
  public URL getDocumentBase() { return getCodeBase(); }
  public URL getCodeBase() {
    try {
      return new URL("http://127.0.0.1:" + port + "/");
    } catch (Exception e) {
      throw new IllegalStateException(e);
    }
  }
  public String getParameter(String name) { return params.get(name); }
  public AppletContext getAppletContext() { return this; }
  public void appletResize(int width, int height) { }

  // from AppletContext
  public AudioClip getAudioClip(URL url) { return null; }
  /**
   * Images are fetched from the server through the default toolkit.
   */
  public Image getImage(URL url) { return Toolkit.getDefaultToolkit().createImage(url); }
  public Applet getApplet(String name) { return null; }
  public Enumeration<Applet> getApplets() { return Collections.enumeration(Arrays.asList((Applet) applet)); }
  public void showDocument(URL url) { shown.add(url.toString()); }
  public void showDocument(URL url, String target) { shown.add(url + " " + target); }
  public void showStatus(String status) { }
  public void setStream(String key, InputStream stream) { }
  public InputStream getStream(String key) { return null; }
  public Iterator<String> getStreamKeys() { return null; }
}
