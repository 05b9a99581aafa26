/*
 * Captures standard output as UTF-8 while YKLookInfo.main runs with no arguments, then checks that
 * it printed exactly the three expected lines.
 */
package jp.co.calvevel.yklook;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class YKLookInfoTest {
  @Test
  public void mainPrintsTheVersionInThreeLines() throws Exception {
    PrintStream out = System.out;
    ByteArrayOutputStream buf = new ByteArrayOutputStream();
    System.setOut(new PrintStream(buf, true, "UTF-8"));
    try {
      YKLookInfo.main(new String[0]);
    } finally {
      System.setOut(out);
    }
    // The platform line separator keeps the expected text right where println ends lines with
    // \r\n.
    String n = System.lineSeparator();
    assertEquals("YKLook v1.2" + n + "Copyright (c) 2009-2010 Sample Works Ltd." + n
        + "（有）見本堂さんぷるわーくす" + n, buf.toString("UTF-8"));
  }
}
