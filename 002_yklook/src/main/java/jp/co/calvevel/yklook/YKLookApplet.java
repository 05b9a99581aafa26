/*
 * Hosts the YKLook runtime as an applet and supplies the YKLookCommonIF services that YKLookCommon
 * calls back into. init reads the YKLook_ parameters, creates the MediaTracker and YKLookCommon,
 * and asks ykvCommon to correspond. If no objects were built, it shows an info label instead.
 * ykvCommon must exist before getAppletInfo runs, because that method decodes its parameter
 * through it. The other methods map the interface onto applet facilities: parameters, document and
 * code bases, image loading, an HTTP exchange with the server script, and page navigation through
 * the applet context. Frames are torn down on destroy or exit.
 */
package jp.co.calvevel.yklook;

import java.awt.Color;
import java.awt.Image;
import java.awt.MediaTracker;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

import javax.swing.BorderFactory;
import javax.swing.JApplet;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.RootPaneContainer;

public class YKLookApplet extends JApplet implements YKLookCommonIF {
    /**
     * Default status text that ykmCommunicate shows when YKLook_remote gives none.
     */
    final static String ykvMessageRemote = "Webサーバとの通信中です...";
    String ykvRemote;

    MediaTracker ykvMediaTracker;
    YKLookCommon ykvCommon;

    public void init() {
        String selfId = getParameter("YKLook_selfId");
        String userId = getParameter("YKLook_userId");
        String border = getParameter("YKLook_border");

        String remoteMessage = getParameter("YKLook_remote");

        ykvMediaTracker = new MediaTracker(this);
        ykvCommon = new YKLookCommon(selfId, userId, this);

        ykvCommon.ykmSetEncoding();
        ykvCommon.ykmSetLookAndFeel();

        // YKLook_remote arrives hex-encoded; it is decoded to bytes and passed through
        // ykmEncodingFrom, and a null or empty result falls back to the default message.
        ykvRemote = ykvCommon.ykmEncodingFrom(YKLookCommon.
                                              ykmDecodeFromHex(remoteMessage));

        if (ykvRemote == null) {
            ykvRemote = ykvMessageRemote;
        }

        if (ykvRemote.length() < 1) {
            ykvRemote = ykvMessageRemote;
        }

        ykvCommon.ykmCorrespond(null);

        if (ykvCommon.ykvObjects.size() <= 1) {

            // nothing was built: show the applet info instead
            String message = getAppletInfo();

            // getAppletInfo can still yield null or empty text when the decoded parameter is
            // empty, so the built-in info string is the last fallback.
            if ((message != null) && (message.length() >= 1)) {
                // ok
            } else {
                message = YKLookInfo.ykmInfo()[0];
            }

            getContentPane().add(new JLabel(message));
        }

        // Any value other than exactly "false", including a missing parameter, draws a black line
        // border around the content pane.
        if (!"false".equals(border)) {
            ((JPanel)getContentPane()).setBorder(BorderFactory.
                                     createLineBorder(Color.black));
        }

        ykvCommon.ykmShowLog();
    }

    public void destroy() {
        ykvCommon.ykmRemoveFrameAll();
    }

    public String getAppletInfo() {
        String message = getParameter("YKLook_appletInfo");

        if ((message != null) && (message.length() > 0)) {
            return ykvCommon.ykmEncodingFrom(YKLookCommon.
                                             ykmDecodeFromHex(message));
        }

        return YKLookInfo.ykmInfo()[0];
    }

    // from YKLookCommonIF
    public String ykmGetParameter(String name) {
        return getParameter(name);
    }

    // from YKLookCommonIF
    public URL ykmGetDocumentBase()
        throws MalformedURLException {
        return getDocumentBase();
    }

    // from YKLookCommonIF
    public RootPaneContainer ykmRootPaneContainer() {
        return this;
    }

    // from YKLookCommonIF
    public Image ykmGetImage(URL url)
        throws MalformedURLException {
        Image image = getImage(url);

        // All images share tracker ID 1, so the wait covers every image added so far and returns
        // once they have finished loading or the thread is interrupted.
        ykvMediaTracker.addImage(image, 1);

        try {
            ykvMediaTracker.waitForID(1);
        } catch (InterruptedException ex) {
        }

        return image;
    }

    // from YKLookCommonIF
    // relpath対応
    public InputStream ykmGetCodeAsStream(String path)
        throws IOException, YKLookException {
        // With YKLook_relPath "lib" and path "Foo.class", the stream is opened on "lib/Foo.class"
        // relative to the code base; without the parameter the path is used unchanged.
        String relpath = getParameter("YKLook_relPath");

        if ((relpath != null) && (relpath.length() > 0)) {
            path = relpath + "/" + path;
        }

        URL url = new URL(getCodeBase(), path);

        return url.openConnection().getInputStream();
    }

    // from YKLookCommonIF
    public String ykmCommunicate(String sendval)
        throws IOException, YKLookException {
        String script = getParameter("YKLook_script");

        // The script URL is resolved against the document base, not the code base used for class
        // files.
        URL url = new URL(getDocumentBase(), script);

        showStatus(ykvRemote);

        URLConnection conn = url.openConnection();

        // Output must be enabled before getOutputStream is called, and caching is off so every
        // exchange reaches the server.
        conn.setDoOutput(true);
        conn.setUseCaches(false);

        OutputStream os = conn.getOutputStream();
        OutputStreamWriter osw = new OutputStreamWriter(os);
        BufferedWriter bw = new BufferedWriter(osw);

        // Closing the writer chain flushes the buffered request body before getInputStream asks
        // for the answer; both directions use the platform default charset.
        bw.write(sendval);
        bw.close();
        osw.close();
        os.close();

        InputStream is = conn.getInputStream();
        InputStreamReader isr = new InputStreamReader(is);
        BufferedReader br = new BufferedReader(isr);
        // ykmRecvAnswer builds the returned string from the response reader.
        String recval = ykvCommon.ykmRecvAnswer(br);

        br.close();
        isr.close();
        is.close();

        showStatus("");

        return recval;
    }

    // from YKLookCommonIF
    public void yk_nextDisplay(String url, String target)
        throws MalformedURLException, YKLookException {
        // url and target are joined before resolving, so "list.html" with "#top" becomes
        // "list.html#top" relative to the document base.
        URL newURL = new URL(getDocumentBase(), url + target);

        getAppletContext().showDocument(newURL);
    }

    // from YKLookCommonIF
    public void yk_moreDisplay(String url, String target)
        throws MalformedURLException, YKLookException {
        URL newURL = new URL(getDocumentBase(), url + target);

        // Same URL as yk_nextDisplay, but opened in a new browser window.
        getAppletContext().showDocument(newURL, "_blank");
    }

    // from YKLookCommonIF
    public void yk_showDocument(String url, String target, String frame)
        throws MalformedURLException, YKLookException {
        URL newURL;

        // An empty url means the document base; a non-empty target is then resolved against it,
        // and a null frame shows the page in place of the current one.
        if (url.length() > 0) {
            newURL = new URL(url);
        } else {
            newURL = getDocumentBase();
        }

        if (target.length() > 0) {
            newURL = new URL(newURL, target);
        }

        if (frame == null) {
            getAppletContext().showDocument(newURL);
        } else {
            getAppletContext().showDocument(newURL, frame);
        }
    }

    // from YKLookCommonIF
    public void yk_exit(String message)
        throws YKLookException {

        // The message dialog is modal, so frames and contents are removed only after the user
        // dismisses it.
        JOptionPane.showMessageDialog(null, message);
        ykvCommon.ykmRemoveFrameAll();

        getContentPane().removeAll();
        getContentPane().repaint();
    }
}
