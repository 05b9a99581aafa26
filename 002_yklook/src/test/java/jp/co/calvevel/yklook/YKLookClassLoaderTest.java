/*
 * Checks that yk_new can make classes that are on no class path. One compiled class's bytes are
 * sent in hex through yk_loadClassFromFile. The other class file is copied into the host's folder,
 * where the test expects it to be found at the code base. Each class's yk_mark stores its argument
 * in a system property, which shows that the object was made and called.
 */
package jp.co.calvevel.yklook;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import javax.tools.ToolProvider;

import org.junit.AfterClass;
import org.junit.Test;

public class YKLookClassLoaderTest {

  @AfterClass
  public static void stopServer() throws Exception {
    YKLookTestHost.stopServer();
  }

  /** Compiles a class that no class path holds, whose yk_mark leaves its argument in a system property. */
  static File compile(File dir, String name) throws Exception {
    File source = new File(dir, name + ".java");
    Files.write(source.toPath(), Arrays.asList("package jp.co.calvevel.yklook;",
        "public class " + name + " {",
        "  public boolean yk_mark(java.util.StringTokenizer st) {",
        "    System.setProperty(\"" + name + "\", st.nextToken());",
        "    return true;",
        "  }",
        "}"));
    // Uses the JDK's system compiler, where 0 means success; -d writes the class under its package
    // directories.
    assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-d", dir.getPath(), source.getPath()));
    return new File(dir, "jp/co/calvevel/yklook/" + name + ".class");
  }

  @Test
  public void newMakesAClassThatTheServerSendsInHexOrHoldsAtTheCodeBase() throws Exception {
    File dir = Files.createTempDirectory("yklook").toFile();
    byte[] sent = Files.readAllBytes(compile(dir, "YKLookTestSent").toPath());
    File fetched = compile(dir, "YKLookTestFetched");
    YKLookTestHost.startServer("start "
        + "0:yk_loadClassFromFile:jp.co.calvevel.yklook.YKLookTestSent:" + YKLookCommon.ykmDecodeToHex(sent) + ":end:"
        + "0:yk_new:YKLookTestSent:1:1:end:1:yk_mark:sent:end:"
        + "0:yk_new:YKLookTestFetched:1:2:end:2:yk_mark:fetched:end");
    // The copy is made after startServer, into YKLookTestHost.folder, before init asks for the
    // class.
    Files.copy(fetched.toPath(), new File(YKLookTestHost.folder, fetched.getName()).toPath());
    new YKLookTestHost().init();
    assertEquals("sent", System.getProperty("YKLookTestSent"));
    assertEquals("fetched", System.getProperty("YKLookTestFetched"));
  }
}
