/*
 * Lists the host services YKLookCommon relies on: parameters, document base, root pane, image
 * loading, class code streams, a server exchange, navigation and exit. YKLookApplet implements it
 * for the applet case.
 */
package jp.co.calvevel.yklook;

import java.awt.Image;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.RootPaneContainer;

interface YKLookCommonIF {
    String ykmGetParameter(String name);
    URL ykmGetDocumentBase()
        throws MalformedURLException;
    RootPaneContainer ykmRootPaneContainer();
    Image ykmGetImage(URL url)
        throws MalformedURLException;
    InputStream ykmGetCodeAsStream(String path)
        throws IOException, YKLookException;
    /**
     * Sends one request string and returns the server's answer as a string.
     */
    String ykmCommunicate(String sendval)
        throws IOException, YKLookException;

    void yk_nextDisplay(String url, String target)
        throws MalformedURLException, YKLookException;
    void yk_moreDisplay(String url, String target)
        throws MalformedURLException, YKLookException;
    void yk_showDocument(String url, String target, String frame)
        throws MalformedURLException, YKLookException;
    void yk_exit(String message)
        throws YKLookException;
}
