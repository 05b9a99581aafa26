/*
 * Runs the client side of a text protocol in which a server drives a Swing interface.
 * ykmCorrespond sends a query of session ids plus hex-encoded environment or GUI state through
 * ykvImpl. ykmExecuteScheme then splits the answer on colons and line breaks and calls public yk_*
 * methods by reflection on objects looked up by integer id in ykvObjects. Strings cross the wire
 * as upper-case hex of bytes in the configured encoding, and a class-loaded encoding object takes
 * precedence over the charset name when it is set. Dialogs are staged: yk_setDialog* commands fill
 * the ykvDialog* fields, then a yk_show* command displays the dialog and queues a callback event
 * carrying the user's answer. The class also decodes colors and typed argument lists, keeps
 * notification bindings per source object, and holds a sticky error string that blocks later
 * events once set.
 */
package jp.co.calvevel.yklook;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Toolkit;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.BreakIterator;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.StringTokenizer;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

//
// The build-in base class definition.
//
class YKLookCommon {
  /**
   * Default texts used by ykmRecvAnswer when the server fails and by ykmDumpPassword when a
   * password holds a disallowed character; pages may override them with the hex-encoded parameters
   * YKLook_errorServer and YKLook_errorInput.
   */
  static final String ykvMsgErrServer = "サーバ側のプログラムでエラーが発生しました。";
  static final String ykvMsgErrInput = "入力禁止文字が含まれています。\n入力をやりなおしてください。";

  /**
   * Session ids written into every query as yks and yku; they are assigned only in the
   * constructor.
   */
  String   ykvSelfId;
  String   ykvUserId;
  /**
   * Host environment that supplies parameters, the root pane, images, the document base, server
   * communication and page navigation.
   */
  YKLookCommonIF ykvImpl;
  /**
   * Charset name used by String.getBytes and new String when ykvEncObj is null; set by
   * ykmSetEncoding.
   */
  String   ykvEncoding;
  /**
   * When non-null, this object replaces the charset in both directions.
   */
  YKLookEncodingBase ykvEncObj = null;  // Custom Encoding object
  /**
   * Created lazily by ykmSetClassLoader and shared by the encoding lookup, the ykmNewInstance
   * fallback and yk_loadClassFromFile.
   */
  YKLookClassLoader   ykvLoader = null; // Custom ClassLoader object

  /**
   * Sticky error: once ykmCorrespond or ykmSendEventDialog sets it, ykmCheckError shows it and
   * drops every later dialog or generic event; nothing in this class clears it.
   */
  String   ykvError = null;
  /**
   * Filled by ykmLog, then shown and emptied by ykmShowLog.
   */
  StringBuffer ykvLogBuf = new StringBuffer();

  // Object Repository
  // Save all instances, and associate with a identifier.
  HashMap  ykvObjects = new HashMap();
  /**
   * Maps a source object to an ArrayList of two-element arrays {listener, state}; duplicate pairs
   * are kept.
   */
  HashMap  ykvNotification = new HashMap();

  //
  // Error Messages
  //
  String[] ykvMsgErrEncoding = new String[5];

  //
  // Dialog local data
  //
  String   ykvDialogCB;
  boolean  ykvDialogCBall;   // callback type: false:normal, true:all
  int      ykvDialogCBframe; // frame id
  /**
   * Message content for the next dialog, decoded by ykmDecodeAny into Booleans, numbers, strings,
   * components or images.
   */
  Object[] ykvDialogGui;
  String   ykvDialogTitle;
  int      ykvDialogMsgType; // message type: JOptionPane.'*'_MESSAGE
  int      ykvDialogOptType; // option type: JOptionPane.'*'_OPTION
  Icon     ykvDialogIcon;
  /**
   * Choices for option and selection dialogs; yk_setDialogDefault with an index and the reply
   * indexes of the show methods both refer to this array, so it must be set first.
   */
  String[] ykvDialogOption;
  /**
   * Preselected choice, either one of ykvDialogOption or a free string.
   */
  String   ykvDialogDefault;

  //
  // Constant Value
  //
  static final String[] ykvMainInfo = {"java.class.version",
				       "java.vendor",
                                       "java.vendor.url",
				       "java.version",
				       "os.arch",
				       "os.name",
				       "os.version"};
  /**
   * Parallel to ykvColorInt: the name at index i uses the value at the same index, so both arrays
   * must keep the same length and order. Names are matched after lower-casing.
   */
  static final String[] ykvColorString = {"htmlaqua",
					  "htmlblack",
					  "htmlblue",
					  "htmlfuchsia",
					  "htmlgray",
					  "htmlgrey",
					  "htmlgreen",
					  "htmllime",
					  "htmlmaroon",
					  "htmlnavy",
					  "htmlolive",
					  "htmlpurple",
					  "htmlred",
					  "htmlsilver",
					  "htmlteal",
					  "htmlyellow",
					  "htmlwhite"};
  /**
   * Packed 0xRRGGBB values passed to new Color(int), which makes them fully opaque; for example,
   * index 8 gives red 128, green 0, blue 0.
   */
  static final int[] ykvColorInt = {0x0000ffff, // cyan
				    0x00000000, // black
				    0x000000ff, // blue
				    0x00ff00ff, // magenta
				    0x00808080, // gray
				    0x00808080, // gray
				    0x00008000, // green
				    0x0000ff00, // lime
				    0x00800000, // maroon
				    0x00000080, // navy
				    0x00808000, // olive
				    0x00800080, // purple
				    0x00ff0000, // red
				    0x00c0c0c0, // silver
				    0x00008080, // teal
				    0x00ffff00, // yellow
				    0x00ffffff}; // white


  //
  // Constructor
  //
  YKLookCommon(String id, String uid, YKLookCommonIF impl) {
    ykvSelfId = id;
    ykvUserId = uid;
    ykvImpl = impl;
    // Entry 0 of the repository is this instance, so the server addresses this class's yk_*
    // commands with id 0; ykmNewInstance never registers anything at id 0 or below.
    ykvObjects.put(new Integer(0), this);
    // Built-in fallbacks for the five lines of the encoding-error dialog; index k is overridden by
    // the page parameter YKLook_errorEncoding_(k+1).
    ykvMsgErrEncoding[0] = "以下の文字はお使いになれません。別の文字で置き換えてください。";
    ykvMsgErrEncoding[1] = "文字符号化方法：";
    ykvMsgErrEncoding[2] = "使用制限文字：";
    ykvMsgErrEncoding[3] = "ユニコード文字番号（10進数表記）：";
    ykvMsgErrEncoding[4] = "ユニコード文字番号（16進数表記）：";
  }

  //
  // Set-up a custom ClassLoader
  // and pass the given dump data to it.
  //
  void ykmSetClassLoader(String dump) {
    // Creates the loader on first use and reuses it afterwards; callers pass null when they only
    // need the loader to exist.
    if (ykvLoader == null) ykvLoader = new YKLookClassLoader(this);
    ykvLoader.ykmSetRawData(dump);
  }

  //
  // Set-up a custom Encoding object.
  //
  void ykmSetEncoding() {
    // get property
    String enc = ykvImpl.ykmGetParameter("YKLook_encoding");
    // A missing or empty YKLook_encoding parameter selects ISO8859_1.
    if (enc == null || enc.length() == 0) {
      ykvEncoding = "ISO8859_1";
    } else {
      ykvEncoding = enc;
    }
    // Names with the YKLook_ prefix are classes in this package loaded by the custom loader and
    // cast to YKLookEncodingBase. Any failure, including a failed cast, leaves ykvEncObj null and
    // switches to SJIS.
    if (ykvEncoding.startsWith("YKLook_")) {
      // custom encoding in user's ClassLoader
      try {
	ykmSetClassLoader(null);
	ykvEncObj = (YKLookEncodingBase)
	    ykvLoader.loadClass
	    ("jp.co.calvevel.yklook." + ykvEncoding).newInstance();
      } catch (Exception e) {
	ykvEncoding = "SJIS";
      }
    }
  }

  //
  // Set-up the LookAndFeel object
  //
  void ykmSetLookAndFeel() {
    String laf = ykvImpl.ykmGetParameter("YKLook_laf");
    // The content pane is fetched before the empty check, so ykvImpl must supply a root pane even
    // when no look and feel is requested.
    Container cont = ykvImpl.ykmRootPaneContainer().getContentPane();
    if (laf == null || laf.length() == 0) return; // default
    
    // YKLook_laf is a list separated by spaces or colons. Entries are tried in order, the first
    // one that installs ends the method, and failing entries are skipped silently. The aliases
    // YKLook_laf_System and YKLook_laf_CrossPlatform, in any letter case, expand to the platform
    // class names.
    StringTokenizer st = new StringTokenizer(laf," :");
    while (st.hasMoreTokens()) {
      String mylaf = null;
      String candidateLaf = st.nextToken();
      // pre defined class name
      if (candidateLaf.equalsIgnoreCase("YKLook_laf_System"))
        mylaf = UIManager.getSystemLookAndFeelClassName();
      if (candidateLaf.equalsIgnoreCase("YKLook_laf_CrossPlatform"))
        mylaf = UIManager.getCrossPlatformLookAndFeelClassName();
      // set class name
      if (mylaf == null) mylaf = candidateLaf;
      try {
        UIManager.setLookAndFeel(mylaf);
        // Re-applies UI delegates to the components already built under the content pane.
        SwingUtilities.updateComponentTreeUI(cont);
        return;
      } catch (Exception e) {
      }
    }
  }

  //
  // get user message from Parameter
  //
  String ykmGetParamMessage(String key, String defaultMsg) {
    // Parameters hold hex of bytes in the page encoding. A missing value, and one that decodes to
    // null or empty (such as the word null), both fall back to defaultMsg.
    String msg = ykvImpl.ykmGetParameter(key);
    if (msg == null || msg.length() < 1) return defaultMsg;
    msg = ykmEncodingFrom(ykmDecodeFromHex(msg));
    if (msg == null || msg.length() < 1) return defaultMsg;
    return msg;
  }

  // 
  // Show error message on character encoding
  //
  void ykmShowEncodingErrorDialog(String input) {
    // ykmCheckEncodingError fills bad with the offending text, its decimal char codes and its hex
    // char codes.
    String[] bad = new String[3];
    ykmCheckEncodingError(input, bad);

    // Each dialog line is a page-overridable label followed by a value; passing the array to
    // showMessageDialog shows one line per entry.
    String[] msgs = {
      ykmGetParamMessage("YKLook_errorEncoding_1",
        ykvMsgErrEncoding[0]),
      ykmGetParamMessage("YKLook_errorEncoding_2",
        ykvMsgErrEncoding[1]) + ykvEncoding,
      ykmGetParamMessage("YKLook_errorEncoding_3",
        ykvMsgErrEncoding[2]) + bad[0],
      ykmGetParamMessage("YKLook_errorEncoding_4",
        ykvMsgErrEncoding[3]) + bad[1],
      ykmGetParamMessage("YKLook_errorEncoding_5",
        ykvMsgErrEncoding[4]) + bad[2]
    };
    JOptionPane.showMessageDialog(null, msgs, "alert", JOptionPane.ERROR_MESSAGE);
  }

  //
  // find unsupported character
  //
  void ykmCheckEncodingError(String str, String[] bad) {
    // Walks user-perceived characters, so a base letter with combining marks, or a surrogate pair,
    // is tested and reported as one unit.
    BreakIterator bi = BreakIterator.getCharacterInstance();
    String invalid = null;
    int start = -1;
    int end = -1;
    StringBuffer unicdec = new StringBuffer();
    StringBuffer unichex = new StringBuffer();

    bi.setText(str);
    start = bi.first();
    end = bi.next();
    // Stops at the first unit whose encoding throws; end then stays non-DONE, which is how the
    // check below tells a failure from a full pass.
    while (end != BreakIterator.DONE) {
      invalid = str.substring(start, end);
      try {
        ykmEncodingTo(invalid);
      } catch (Exception e) {
        break;
      }
      start = end;
      end = bi.next();
    }
    
    // invalid is null only for an empty string, because next() returns DONE at once.
    if (invalid == null || end == BreakIterator.DONE) {
      // no such problem
      bad[0] = "(nothing)";
      bad[1] = "";
      bad[2] = "";
    } else {
      // sample <invalid> "㍿"
      char[] chr = invalid.toCharArray();
      // Lists every UTF-16 unit of the cluster: the single char U+00E9 gives 233 and e9, while a
      // surrogate pair gives two comma-separated values in each form; hex is lower-case.
      for (int i = 0; i < chr.length; i++) {
        if (i > 0) {
          unicdec.append(", ");
          unichex.append(", ");
        }
        unicdec.append(Integer.toString(chr[i]));
        unichex.append(Integer.toHexString(chr[i]));
      }
      bad[0] = invalid;
      bad[1] = unicdec.toString();
      bad[2] = unichex.toString();
    }
  }

  //
  // Process for Protocol Correspondence
  //
  void ykmCorrespond(String ext) {
    String answer = null;
    String errmsg = null;

    // With ext null, this is the first exchange and ykg carries ykmMainInfo; afterwards ykg
    // carries the dumped state of the registered GUI objects and yke carries the event. Catch
    // order matters. The encoding exception is ignored because the methods here that throw it show
    // a dialog first. An I/O failure is shown but leaves ykvError null. Server errors and other
    // exceptions set ykvError, which then blocks later events.
    try {
      String query;

      if (ext == null) {
        // first correspondence
	String info = ykmMainInfo();
        query = "yks="+ykvSelfId+"&yku="+ykvUserId+"&ykg="+info;
      } else {
	// send gui information
        String guiinfo = ykmMakeGuiInfo();
	query = "yks="+ykvSelfId+"&yku="+ykvUserId+"&ykg="+guiinfo+"&yke="+ext;
      }

      answer = ykvImpl.ykmCommunicate(query);
      ykmExecuteScheme(answer);

    } catch (YKLookExceptionEncoding e) {
      // do nothing.
    } catch (IOException e) {
      errmsg = "Maybe Error.\n"+e.toString()+"\n\nretry, please.";
    } catch (YKLookException e) {
      errmsg = ykvError = e.toString();
    } catch (Exception e) {
      errmsg = ykvError = "Error\n"+e.toString()+"\n\n"+ykmStack(e);
    }
    if (errmsg != null) {
      JOptionPane.showMessageDialog(null, errmsg, "alert", JOptionPane.ERROR_MESSAGE);
    }
  }

  //
  // Make main info for Protocol Correspondence
  //
  String ykmMainInfo() throws UnsupportedEncodingException, YKLookException {
    String base;
    // Starts with 0 and appends colon-separated entries: the properties in reverse order of
    // ykvMainInfo, each as S.name then hex of its value, then the screen size. For a 1920x1080
    // screen the tail is :i.screen.width:1920:i.screen.height:1080:end:.
    StringBuffer ret = new StringBuffer("0");

    Dimension ds = Toolkit.getDefaultToolkit().getScreenSize();
    int dw = (int)ds.getWidth();
    int dh = (int)ds.getHeight();

    // obtain various properties
    for (int i = ykvMainInfo.length - 1; i >= 0; i--) {
      // A property that is not set encodes as the word null; a value that cannot be encoded throws
      // out of this method.
      base = ykmDecodeToHex(ykmEncodingTo(System.getProperty(ykvMainInfo[i])));
      ret.append(":S." + ykvMainInfo[i] + ":" + base);
    }

    // obtain display size
    ret.append(":i.screen.width:" + dw + ":i.screen.height:" + dh + ":end:");

    return ret.toString();
  }

  //
  // Make GUI Info for Protocol Correspondence
  //
  String ykmMakeGuiInfo() throws YKLookExceptionEncoding {
    // The HashMap's iteration order decides the order of entries; each YKLookDumpIF is handed the
    // shared buffer.
    Iterator iter = ykvObjects.values().iterator();
    StringBuffer sbuf = new StringBuffer();

    while (iter.hasNext()) {
      Object v = iter.next();
      if (v instanceof YKLookDumpIF) {
	((YKLookDumpIF) v).ykmDumpGuiInfo(sbuf);
      }
    }
    // The word empty stands for no state, matching the sentinel used by ykmDecodeToHex.
    if (sbuf.length() > 0) {
      return sbuf.toString();
    } else {
      return "empty";
    }
  }

  //
  // receive the answer
  //
  String ykmRecvAnswer(BufferedReader br) throws IOException, YKLookException {
    // The answer is a status line followed by a body line; a stream that ends before the status
    // line counts as a server failure.
    String head = br.readLine();
    String body;
    if (head == null) {
      String msg = ykmGetParamMessage("YKLook_errorServer",
          ykvMsgErrServer);
      throw new YKLookException(msg);
    }
    body = br.readLine();
    // On success the body is returned as is, and it may be null if only one line arrived; every
    // other path ends by throwing YKLookException.
    if (head.equalsIgnoreCase("yklook-answer")) {
      return body;
    } else if (head.equalsIgnoreCase("yklook-error")) {
      // An error body is hex of text in the page encoding; an unknown status line shows the
      // configurable server message instead of the body.
      if (body == null) {
	body = "Error: Empty Answer";
      } else {
        // decode
	body = ykmEncodingFrom(ykmDecodeFromHex(body));
      }
    } else {
      String msg = ykmGetParamMessage("YKLook_errorServer",
          ykvMsgErrServer);
      body = msg;
    }
    throw new YKLookException(body);
  }

  //
  // Execute Processes from the server's answer
  //
  void ykmExecuteScheme(String ans) 
    throws NoSuchMethodException, IllegalAccessException, InvocationTargetException {
    // Colons and line breaks both separate tokens, so no raw text in the answer may contain them.
    // Each command is an id, a method name, then arguments that the method reads itself from this
    // same tokenizer.
    StringTokenizer ansSt = new StringTokenizer(ans, "\r\n:");
    Object[] args = {ansSt};
    Class[] types = {StringTokenizer.class};
    Integer id;
    Object obj;
    String method;
    Boolean isExit;

    // Example: 0:yk_setDialogTitle:<hex>:end: calls yk_setDialogTitle on this object, which
    // consumes the hex token. Because it returns true, tokens are skipped up to and including end,
    // and the next token is read as an id.
    while (ansSt.hasMoreTokens()) {
      try {
	// A token that is not an integer ends the whole answer, so trailing text after the last end is
	// ignored.
	id = new Integer(ansSt.nextToken());
      } catch (Exception e) {
	return;
      }
      obj = ykvObjects.get(id);
      // An unknown id skips only that one token; the following token is then read as an id.
      if (obj == null) continue;
      if (!ansSt.hasMoreTokens()) continue;
      // getMethod sees only public methods with a single StringTokenizer parameter, which is why
      // every yk_ command handler is public.
      method = ansSt.nextToken();
      // a missing or failing method ends the answer here; ykmCorrespond shows the error
      Method me = 
	obj.getClass().getMethod(method, types);
      isExit = (Boolean) me.invoke(obj, args);
      // returns true to skip the remaining tokens up to "end"
      if (isExit.booleanValue()) {
	while (ansSt.hasMoreTokens()) {
	  if (ansSt.nextToken().equals("end")) break;
	}
      }
    }
  }

  //
  // Decode String to Color Object
  //
  Color ykmDecodeColor(String dump) {
    // The dump is a type letter and a value separated by slashes, plus extra fields for some
    // types; an unknown type leaves the result black.
    Color obj = Color.black;
    StringTokenizer st = new StringTokenizer(dump,"/");
    String t = st.nextToken();
    String val = st.nextToken();
    char trn = t.charAt(0);
    // Examples: s/red; h/FF8000 for opaque orange; i/255/0/0/128 for half-transparent red;
    // f/1.0/0.5/0/1.0; b/5/D/2 for object 5 made darker twice; o/5 for the same color as object 5.
    switch (trn) {
      case 's': // string
        obj = ykmDecodeColorString(val);
      break;
      case 'h': // hexadecimal
	obj = ykmDecodeColorHex(val);
      break;
      case 'i': // 0-255
	obj = ykmDecodeColorInt(val, st);
      break;
      case 'f': // 0.0-1.0
	obj = ykmDecodeColorFloat(val, st);
      break;
      case 'b': // Brighter and Darker
	obj = ykmDecodeColorBrightness(val, st);
      break;
      case 'o': // copy from other object
	// 'o' expects the id of a YKLookColor and reuses its Color object.
	YKLookColor yklcol = (YKLookColor) ykmFindObjectFromId(val);
	obj = yklcol.ykvSelf;
      break;
    }
    return obj;
  }

  /**
   * Applies Color.darker or Color.brighter to another color object's value the given number of
   * times. D or d selects darker and any other letter selects brighter. A count of zero or less
   * returns the source color unchanged.
   */
  Color ykmDecodeColorBrightness(String id, StringTokenizer st) {
    YKLookColor yklcol = (YKLookColor) ykmFindObjectFromId(id);
    char darker = st.nextToken().charAt(0);
    int loop = Integer.parseInt(st.nextToken());
    Color obj = yklcol.ykvSelf;
    boolean isDarker = (darker == 'D' || darker == 'd');
    for (int i = 0; i < loop; i++) {
      if (isDarker) {
	obj = obj.darker();
      } else {
	obj = obj.brighter();
      }
    }
    return obj;
  }

  /**
   * Reads red, green, blue and alpha as floats from 0.0 to 1.0; the Color constructor rejects
   * values outside that range.
   */
  Color ykmDecodeColorFloat(String val, StringTokenizer st) {
    Color obj;
    obj = new Color(Float.parseFloat(val),
                    Float.parseFloat(st.nextToken()),
                    Float.parseFloat(st.nextToken()),
                    Float.parseFloat(st.nextToken()));
    
    return obj;
  }

  /**
   * Takes two hex digits each for red, green and blue, plus an alpha pair only when the string has
   * exactly eight characters. FF800080 gives 255, 128, 0 with alpha 128, and FF8000 gives alpha
   * 255.
   */
  Color ykmDecodeColorHex(String val) {
    Color obj;
    int r, g, b, a;
    r = Integer.parseInt(val.substring(0, 2), 16) & 0xff;
    g = Integer.parseInt(val.substring(2, 4), 16) & 0xff;
    b = Integer.parseInt(val.substring(4, 6), 16) & 0xff;
    if (val.length() == 8) {
      a = Integer.parseInt(val.substring(6), 16) & 0xff;
    } else {
      a = 255;
    }
    obj = new Color(r, g, b, a);
    return obj;
  }

  /**
   * Reads red, green, blue and alpha as integers from 0 to 255; all four are required.
   */
  Color ykmDecodeColorInt(String val, StringTokenizer st) {
    Color obj;
    int r, g, b, a;

    r = Integer.parseInt(val);
    g = Integer.parseInt(st.nextToken());
    b = Integer.parseInt(st.nextToken());
    a = Integer.parseInt(st.nextToken());
    obj = new Color(r, g, b, a);
    return obj;
  }

  /**
   * Letter case is ignored. The AWT color names, with both gray and grey spellings, are checked
   * first, then the html-prefixed table, and anything else gives black. For example, HTMLTeal
   * becomes htmlteal, index 14, value 0x008080.
   */
  Color ykmDecodeColorString(String sVal) {
    String val = sVal.toLowerCase();
    // pre-defined color
    if (val.equals("white")) return Color.white;
    if (val.equals("lightgray")) return Color.lightGray;
    if (val.equals("lightgrey")) return Color.lightGray;
    if (val.equals("gray")) return Color.gray;
    if (val.equals("grey")) return Color.gray;
    if (val.equals("darkgray")) return Color.darkGray;
    if (val.equals("darkgrey")) return Color.darkGray;
    if (val.equals("black")) return Color.black;
    if (val.equals("red")) return Color.red;
    if (val.equals("pink")) return Color.pink;
    if (val.equals("orange")) return Color.orange;
    if (val.equals("yellow")) return Color.yellow;
    if (val.equals("green")) return Color.green;
    if (val.equals("magenta")) return Color.magenta;
    if (val.equals("cyan")) return Color.cyan;
    if (val.equals("blue")) return Color.blue;
    for (int i = 0; i < ykvColorInt.length; i++) {
      if (val.equals(ykvColorString[i])) return new Color(ykvColorInt[i]);
    }
    return Color.black;
  }

  //
  // Decode Any Object from AnyToDump Dump
  //
  Object[] ykmDecodeAny(StringTokenizer st) {
    // The first token is the item count. Each following token has a type letter at index 0 and its
    // value from index 2; the character between them is skipped.
    int num = Integer.parseInt(st.nextToken());
    Object[] obj = new Object[num];
    Object tmp;
    String data;
    char typ;

    for (int i = 0; i < num; i++) {
      data = st.nextToken();
      typ = data.charAt(0);
      data = data.substring(2);
      // s gives a Boolean, and only the exact text true is TRUE. i gives an Integer, f a Double, S
      // a hex string in the page encoding, n a null, and o an object id. Unknown letters become
      // empty strings.
      switch (typ) {
	case 's': // Boolean
	  obj[i] = data.equals("true") ? Boolean.TRUE : Boolean.FALSE;
	  break;
	case 'i': // Integer
	  obj[i] = new Integer(data);
	  break;
	case 'f': // Double
	  obj[i] = new Double(data);
	  break;
	case 'S': // String
	  obj[i] = ykmEncodingFrom(ykmDecodeFromHex(data));
	  break;
	case 'n': // null
	  obj[i] = null;
	  break;
	case 'o': // Object
	  // An element contributes its Swing component and an image its underlying icon, so
	  // JOptionPane shows them inside the message; other objects become empty strings.
	  tmp = ykmFindObjectFromId(data);
	  if (tmp instanceof YKLookElement) {
	    obj[i] = ((YKLookElement) tmp).ykmComponent();
	  } else if (tmp instanceof YKLookImage) {
	    obj[i] = ((YKLookImage)tmp).ykvSelf;
	  } else {
	    obj[i] = "";
	  }
	  break;
        default:
	  obj[i] = "";
      }
    }

    return obj;
  }

  //
  // Decode from HexaDecimal Format
  //
  static byte[] ykmDecodeFromHex(String hex) {
    // The words null and empty, in any letter case, are the sentinels written by ykmDecodeToHex;
    // an odd-length string decodes to a single question-mark byte.
    if (hex == null) return null;
    if (hex.equalsIgnoreCase("null")) return null;
    if (hex.equalsIgnoreCase("empty")) return new byte[0];
    char[] carray = hex.toCharArray();
    if (carray.length % 2 != 0) {
      return new byte[]{'?'};
    }
    byte[] ret = new byte[carray.length/2];
    // Each pair gives one byte. For 4a, msb is 4 and lsb starts at 49; minus 7 makes 42 and minus
    // 32 makes 10, so the byte is 0x4A. Upper-case A starts at 17, and minus 7 also gives 10.
    for (int i = 0, j = 0; i < carray.length; i += 2) {
      int msb = carray[i]   - '0';
      int lsb = carray[i+1] - '0';
      if (msb > 9) msb -= 7; // 10:A - 15:F
      if (msb > 15) msb -= 32; // a to A
      if (lsb > 9) lsb -= 7; // 10:A - 15:F
      if (lsb > 15) lsb -= 32; // a to A
      ret[j++] = (byte) ((msb << 4) | lsb);
    }
    return ret;
  }

  //
  // Encode to HexaDecimal Format
  //
  static String ykmDecodeToHex(byte[] dec) {
    // Null and zero-length arrays become the words null and empty so that ykmDecodeFromHex can
    // restore them.
    if (dec == null) return "null";
    if (dec.length < 1) return "empty";
    char[] hex = new char[dec.length*2];
    // Emits two upper-case digits per byte. The mask after the shift handles negative bytes, so
    // byte -1 becomes FF and 10 becomes 0A.
    for (int i = 0, j = 0; i < dec.length; i++) {
      int msb = (dec[i] >> 4) & 0x0f;
      int lsb = dec[i] & 0x0f;
      hex[j++] = msb <= 9 ? (char)(msb + '0') : (char)(msb + 'A' - 10);
      hex[j++] = lsb <= 9 ? (char)(lsb + '0') : (char)(lsb + 'A' - 10);
    }
    return new String(hex);
  }

  //
  // Encode to String from byte array
  //
  String ykmEncodingFrom(byte[] dec) {
    // A null input stays null; with a charset name the runtime does not know, the result is the
    // single string ?.
    if (dec == null) return null;
    if (ykvEncObj != null) return ykvEncObj.ykmEncodingFrom(dec);
    try {
      return new String(dec, ykvEncoding);
    } catch (UnsupportedEncodingException e) {
      return "?";
    }
  }

  //
  // Encode to byte array from String object
  //
  byte[] ykmEncodingTo(String code) throws UnsupportedEncodingException, YKLookException {
    // Null and empty strings bypass the encoder. Otherwise a set custom encoding object decides
    // the bytes and may throw YKLookException, while a standard charset throws
    // UnsupportedEncodingException for an unknown name.
    if (code == null) return null;
    if (code.length() < 1) return new byte[0];
    if (ykvEncObj != null) return ykvEncObj.ykmEncodingTo(code);
    return code.getBytes(ykvEncoding);
  }

  //
  // Dump Password
  //
  String ykmDumpPassword(char[] ch) 
      throws YKLookExceptionEncoding {
    // Accepts only printable ASCII from space to 0x7E, minus backslash and tilde; any other char
    // shows the input error dialog and aborts. For example, ab1 becomes 616231.
    byte[] dec = new byte[ch.length];
    try {
      for (int i = 0; i < dec.length; i++) {
        if (ch[i] == '\\' || ch[i] == '~' ||
            ch[i] < '\u0020' || '\u007E' < ch[i]) {
          String msg = ykmGetParamMessage("YKLook_errorInput",
              ykvMsgErrInput);
          JOptionPane.showMessageDialog(null, msg, "alert", JOptionPane.ERROR_MESSAGE);
          throw new YKLookExceptionEncoding();
        } else {
          dec[i] = (byte) ch[i];
        }
      }
      return ykmDecodeToHex(dec);
    } finally {
      for (int i = 0; i < dec.length; i++) {
        dec[i] = 0; // clear password, at last
      }
    }
  }

  //
  // Get next token as integer.
  //
  static int ykmNextInt(StringTokenizer st) {
    // Tokens starting with N, n, E or e, such as null or empty, map to Integer.MIN_VALUE as a
    // no-value marker; any other token must parse as an int, negative values included.
    String s = st.nextToken();
    switch (s.charAt(0)) {
      case 'N':
      case 'n':
      case 'E':
      case 'e':
        return Integer.MIN_VALUE;
    }
    return Integer.parseInt(s);
  }

  //
  // Get next token as string.
  //
  String ykmNextString(StringTokenizer st) {
    // Reverses the wire form: the token null yields a Java null and empty yields an empty string.
    return ykmEncodingFrom(ykmDecodeFromHex(st.nextToken()));
  }

  //
  // Dump the given string
  //
  String ykmDumpString(String s)
      throws YKLookExceptionEncoding {
    // Any encoding failure shows the error dialog for the whole string before throwing, so callers
    // that catch YKLookExceptionEncoding need not report it again.
    try {
      return ykmDecodeToHex(ykmEncodingTo(s));
    } catch (Exception e) {
      ykmShowEncodingErrorDialog(s);
      throw new YKLookExceptionEncoding();
    }
  }

  //
  // Read the whole stream into a byte array, then close it.
  // 
  static byte[] ykmLoadBytes(InputStream is) throws IOException {
    // Keeps each 8192-byte buffer together with the count actually read into it, since a read may
    // fill a buffer only partly. A 10000-byte stream read in full chunks yields counts 8192 and
    // 1808 and a 10000-byte result.
    ArrayList barray = new ArrayList();
    ArrayList isize = new ArrayList();
    int len = 0;
    int oneread = 0;
    int count = 0;
    try {
      for (;;) {
        byte[] tmp = new byte[8192];
        oneread = is.read(tmp);
        // A read of zero or less ends input, and the stream is closed in finally even if reading
        // throws.
        if (oneread <= 0) break;
        barray.add(tmp);
        isize.add(new Integer(oneread));
        len += oneread;
      }
    } finally {
      is.close();
    }
    // Copies only the filled part of each buffer, in read order.
    byte[] ret = new byte[len];
    for (int i = 0; i < barray.size(); i++) {
      byte[] tmp = (byte[]) barray.get(i);
      int sz = ((Integer) isize.get(i)).intValue();
      System.arraycopy(tmp, 0, ret, count, sz);
      count += sz;
    }
    return ret;
  }


  //
  // Find the object associated with the given identifier.
  // If the parameter is invalid, returns null.
  //
  Object ykmFindObjectFromId(String id) {
    // Ids beginning with N, n, E or e mean no object. Any other id must be a decimal integer, and
    // an unregistered one also yields null.
    switch (id.charAt(0)) {
      case 'N':
      case 'n':
      case 'E':
      case 'e':
	return null;
      default:
	return ykvObjects.get(new Integer(id));
    }
  }

  //
  // Add the notification object to another object.
  //
  void ykmAddNotification(YKLookSwingBase me, YKLookNotificationIF you, Object state) {
    // Adding the same listener and state twice makes that listener receive each event twice.
    ArrayList rec;
    rec = (ArrayList) ykvNotification.get(me);
    if (rec == null) {
      rec = new ArrayList();
      ykvNotification.put(me, rec);
    }
    rec.add(new Object[]{ you, state });
  }

  //
  // Remove the notification object binding to another object.
  //
  void ykmRemoveNotification(YKLookSwingBase me, YKLookNotificationIF you) {
    ArrayList rec;
    rec = (ArrayList) ykvNotification.get(me);
    if (rec == null) return;
    // Walks backwards so that removing by index does not shift entries still to be visited;
    // listeners are compared by identity.
    for (int i = rec.size() - 1; i >= 0; i--) {
      Object[] v = (Object[]) rec.get(i);
      if (v[0] == you) rec.remove(i);
    }
  }

  //
  // Remove the notification object binding from another object.
  //
  void ykmRemoveNotification(YKLookNotificationIF you, Object state) {
    // Removes, from every source, each binding whose listener is you and whose state equals state.
    Iterator iter = ykvNotification.values().iterator();
    while (iter.hasNext()) {
      ArrayList rec = (ArrayList) iter.next();
      for (int i = rec.size() - 1; i >= 0; i--) {
	Object[] v = (Object[]) rec.get(i);
	if (v[0] == you && v[1].equals(state)) rec.remove(i);
      }
    }
  }

  //
  // Remove the notification object from all bindings.
  //
  void ykmRemoveNotification(Object you) {
    // Drops every binding where you is the source, then, if it is a listener, every binding where
    // it listens; ykmRemoveFrame calls this for each object it removes.
    ykvNotification.remove(you);
    if (you instanceof YKLookNotificationIF) {
      Iterator iter = ykvNotification.values().iterator();
      while (iter.hasNext()) {
	ArrayList rec = (ArrayList) iter.next();
	for (int i = rec.size() - 1; i >= 0; i--) {
	  Object[] v = (Object[]) rec.get(i);
	  if (v[0] == you) rec.remove(i);
	}
      }
    }
  }

  //
  // Check: Are there any notifications?
  //
  boolean ykmHasNotification(YKLookSwingBase me) {
    // An emptied list left after removals counts as having no notifications.
    ArrayList rec = (ArrayList) ykvNotification.get(me);
    if (rec == null) return false;
    return rec.size() > 0;
  }

  //
  // Send the notification from one object to another object.
  //
  void ykmSendNotification(YKLookSwingBase me, Object eventobj) {
    ArrayList rec;
    rec = (ArrayList) ykvNotification.get(me);
    if (rec == null) return;
    // Listeners are called newest first, each with the state stored alongside it.
    for (int i = rec.size() - 1; i >= 0; i--) {
      Object[] v = (Object[]) rec.get(i);
      ((YKLookNotificationIF) v[0]).ykmReceiveNotification(me, eventobj, v[1]);
    }
  }

  //
  // Check: Is there some error?
  //
  boolean ykmCheckError() {
    // Shows the stored error on every call while one is set and returns true so that callers
    // abandon their event.
    if (ykvError == null) return false;
    JOptionPane.showMessageDialog(null, ykvError, "alert", JOptionPane.ERROR_MESSAGE);
    return true;
  }

  //
  // Send the special event for the dialog.
  //
  void ykmSendEventDialog(final String event) {
    // Sends YKLookEventDialog:0:<frame>:<hex callback>:<reply>:end: to YKLookCorrespond through
    // invokeLater, so it runs after the current event finishes; a confirm dialog answered with No
    // gives the reply s:N.
    if (ykmCheckError()) return;
    String tmpstr;
    try {
      tmpstr = ykmDumpString(ykvDialogCB);
      SwingUtilities.invokeLater(new YKLookCorrespond(this,
              "YKLookEventDialog:0:" + ykvDialogCBframe + ":" 
             + tmpstr + ":" + event + ":end:"));
    } catch (YKLookExceptionEncoding e) {
      // A callback name that cannot be encoded becomes a sticky error, so later events are blocked
      // as well.
      ykvError = "illegal callback method name (Dialog)";
      ykmCheckError();
    }
  }

  //
  // Send the special event to the server-side.
  //
  void ykmSendEventAny(final String event) {
    // Null events are ignored; other events go through ykmCorrespond synchronously on the calling
    // thread.
    if (event == null) return;
    if (ykmCheckError()) return;
    ykmCorrespond(event);
  }

  //
  // Create a URL object from the given arguments.
  //
  URL ykmGetUrl(String txtUrl, String txtPath) throws MalformedURLException {
    URL base;

    // An explicit URL takes precedence over the host's document base, and a non-empty path is then
    // resolved against whichever base was chosen.
    if (txtUrl != null && txtUrl.length() > 0)
      base = new URL(txtUrl);
    else
      base = ykvImpl.ykmGetDocumentBase();

    if (txtPath != null && txtPath.length() > 0)
      base = new URL(base, txtPath);

    return base;
  }

  //
  // Load an image object with given path-strings.
  //
  Image ykmGetImageFromUrl(String txtUrl, String txtPath) throws MalformedURLException {
    URL base = ykmGetUrl(txtUrl, txtPath);

    return ykvImpl.ykmGetImage(base);
  }

  //
  // Remove all frames.
  //
  void ykmRemoveFrameAll() {
    // Disposes every frame window and clears its reference but keeps the frame objects and their
    // children in the repository.
    Iterator iter = ykvObjects.values().iterator();
    while (iter.hasNext()) {
      Object v = iter.next();
      if (v instanceof YKLookFrame) {
	((YKLookFrame)v).ykvSelf.dispose();
	((YKLookFrame)v).ykvSelf = null;
      }
    }
  }

  //
  // Remove all objects in the given frame.
  //
  void ykmRemoveFrame(int frame) {
    Object v;
    // Removes through the iterator so the map can shrink during the walk, and drops each removed
    // object's bindings. This instance at id 0 is not a YKLookSwingBase, so it is never removed
    // here.
    Iterator iter = ykvObjects.values().iterator();
    while (iter.hasNext()) {
      v = iter.next();
      if (v instanceof YKLookSwingBase) {
	if (((YKLookSwingBase)v).ykvFrame == frame) {
	  iter.remove();
	  ykmRemoveNotification(v);
	}
      }
    }
  }

  //
  // Set main panel for the given panel.
  // This object is associated to the main panel or the given frame.
  //
  public boolean yk_setMainPanel(StringTokenizer st) {
    // The tokens are a panel id and a frame id. A frame id that is not a registered YKLookFrame,
    // such as null, makes the host's content pane the main panel; non-panel ids are ignored.
    Object pnl = ykmFindObjectFromId(st.nextToken());
    Object frm = ykmFindObjectFromId(st.nextToken());

    if (pnl instanceof YKLookPanel) {
      JPanel mainPanel;
      if (frm instanceof YKLookFrame) {
	mainPanel = (JPanel) ((YKLookFrame)frm).ykvSelf.getContentPane();
      } else {
	mainPanel = (JPanel) ykvImpl.ykmRootPaneContainer().getContentPane();
      }
      ((YKLookPanel) pnl).ykmSetMainPanel(mainPanel);
    }

    return true;
  }
  

  //
  // Create a new YKLook's object.
  //
  public boolean yk_new(StringTokenizer st) 
    throws ClassNotFoundException, InstantiationException, IllegalAccessException {
    // Tokens are the class name without its package, the frame number and the object id, in that
    // order.
    ykmNewInstance(st.nextToken(), st.nextToken(), st.nextToken());
    return true;
  }

  Object ykmNewInstance(String className, String frameId, String objectId) 
    throws ClassNotFoundException, InstantiationException, IllegalAccessException {
    // Tries Class.forName first and falls back to the custom loader, creating it if needed.
    className = "jp.co.calvevel.yklook."+className;
    int frame = Integer.parseInt(frameId);
    Integer id = new Integer(objectId);
    Object it = null;
    Class cl;
    try {
      cl = Class.forName(className);
    } catch (Exception e) {
      // fall back to the custom ClassLoader
      ykmSetClassLoader(null);
      cl = ykvLoader.loadClass(className);
    }
    it = cl.newInstance();
    // Only positive ids not yet taken are registered, so id 0 stays this instance and a duplicate
    // id keeps the first object. The new object is still configured and returned either way.
    if (id.intValue() > 0 && ykvObjects.get(id) == null) ykvObjects.put(id, it);
    if (it instanceof YKLookSwingBase) {
      ((YKLookSwingBase)it).ykvFrame = frame;
      ((YKLookSwingBase)it).ykvId = id;
      ((YKLookSwingBase)it).ykvCommon = this;
    }
    return it;
  }

  //
  // Load the given class from the given dump data.
  //
  public boolean yk_loadClassFromFile(StringTokenizer st) 
      throws ClassNotFoundException, InstantiationException, IllegalAccessException {
    // The tokens are a class name and its raw dump. The dump is handed to the loader before the
    // class is loaded; the class is neither instantiated nor registered.
    String className = st.nextToken();
    ykmSetClassLoader(st.nextToken());

    ykvLoader.loadClass(className);
    return true;
  }

  //
  // Set the given button as the default-button.
  //
  public boolean yk_setDefaultButton(StringTokenizer st) {
    // Ids that are not buttons are ignored; the button becomes the default of the host's root
    // pane, not of any frame.
    Object btn = ykmFindObjectFromId(st.nextToken());

    if (btn instanceof YKLookButton) {
      ykvImpl.ykmRootPaneContainer().getRootPane().setDefaultButton((JButton)((YKLookButton)btn).ykvSelf);
    }
    return true;
  }
  

  //
  // Show message dialog and this is a modal dialog.
  //
  public boolean yk_showMessageDialog(StringTokenizer st) {
    String reply;
    // Building the pane directly lets getValue show whether OK was pressed; the value is null when
    // the window was closed without a choice.
    JOptionPane pane = 
      new JOptionPane(ykvDialogGui, ykvDialogMsgType,
		      JOptionPane.DEFAULT_OPTION, ykvDialogIcon);
    JDialog dialog = pane.createDialog(null, ykvDialogTitle);
    dialog.show();
    // Without a callback nothing is sent. OK sends s:O, and closing the window sends n:null only
    // in callback-all mode.
    if (ykvDialogCB == null) return true;
    if (pane.getValue() == null) {
      if (!ykvDialogCBall) return true;
      reply = "n:null";
    } else {
      reply = "s:O";
    }
    ykmSendEventDialog(reply);
    return true;
  }

  //
  // Show confirmation dialog and this is a modal dialog.
  //
  public boolean yk_showConfirmDialog(StringTokenizer st) {
    String reply;
    // JOptionPane gives YES_OPTION and OK_OPTION the same value 0, so the option type chooses
    // between s:Y and s:O. DEFAULT_OPTION and CLOSED_OPTION share -1.
    int ans = JOptionPane.showConfirmDialog(null, ykvDialogGui,
					    ykvDialogTitle, ykvDialogOptType,
					    ykvDialogMsgType, ykvDialogIcon);
    if (ykvDialogCB == null) return true;
    // Unless callback-all is set, closing the window or pressing Cancel sends nothing; with it
    // set, a closed window sends n:null.
    if ((ans == JOptionPane.DEFAULT_OPTION ||
	 ans == JOptionPane.CANCEL_OPTION) && !ykvDialogCBall) {
      return true;
    }
    if (ans == JOptionPane.YES_OPTION) {
      switch (ykvDialogOptType) {
        case JOptionPane.YES_NO_OPTION:
        case JOptionPane.YES_NO_CANCEL_OPTION:
          reply = "s:Y";
        break;
        default:
          reply = "s:O";
      }
    } else if (ans == JOptionPane.OK_OPTION) {
      reply = "s:O";
    } else if (ans == JOptionPane.NO_OPTION) {
      reply = "s:N";
    } else if (ans == JOptionPane.CANCEL_OPTION) {
      reply = "s:C";
    } else if (ans == JOptionPane.CLOSED_OPTION) {
      reply = "n:null";
    } else {
      reply = "s:D";
    }
    ykmSendEventDialog(reply);
    return true;
  }

  //
  // Show selection dialog and this is a modal dialog.
  //
  public boolean yk_showOptionDialog(StringTokenizer st) {
    // Replies have two parts: i:<index>, then :S:<hex label> or :n:null. Index 1 with label Yes
    // under ISO8859_1 gives i:1:S:596573, and a closed window in callback-all mode gives
    // n:null:n:null.
    int ans = JOptionPane.showOptionDialog(null, ykvDialogGui,
                                           ykvDialogTitle, JOptionPane.DEFAULT_OPTION,
                                           ykvDialogMsgType, ykvDialogIcon, ykvDialogOption,
					   ykvDialogDefault);
    String reply = ":n:null";
    if (ykvDialogCB == null) return true;
    if (ans == JOptionPane.CLOSED_OPTION) {
      if (!ykvDialogCBall) return true;
      reply = "n:null" + reply;
    } else {
      // An index outside ykvDialogOption, or a label that fails to encode, keeps the :n:null
      // second part.
      if (0 <= ans && ans < ykvDialogOption.length) {
        try {
          reply = ":S:" + ykmDecodeToHex(ykmEncodingTo(ykvDialogOption[ans]));
        } catch (Exception e) {}
      }
      reply = "i:" + ans + reply;
    }
    ykmSendEventDialog(reply);
    return true;
  }

  //
  // Show input dialog and this is a modal dialog.
  //
  public boolean yk_showInputDialog01(StringTokenizer st) {
    String reply;
    // The dialog always appears, even without a callback. It reopens whenever the typed text
    // cannot be encoded, after naming the failing character. Cancelling sends n:null only in
    // callback-all mode.
    for (;;) {
      String ans = (String)JOptionPane.showInputDialog(null, ykvDialogGui,
          ykvDialogTitle, ykvDialogMsgType, ykvDialogIcon, null, null);
      if (ykvDialogCB == null) return true;
      if (ans == null) {
        if (!ykvDialogCBall) return true;
        reply = "n:null";
      } else {
        try {
          // Typed text is sent as S:<hex>, so an empty entry becomes S:empty.
          reply = "S:" + ykmDecodeToHex(ykmEncodingTo(ans));
        } catch (Exception e) {
          ykmShowEncodingErrorDialog(ans);
          continue;
        }
      }
      ykmSendEventDialog(reply);
      return true;
    }
  }

  //
  // Show selection input dialog and this is a modal dialog.
  //
  public boolean yk_showInputDialog02(StringTokenizer st) {
    String reply;
    // The reply is i: followed by the index of the first option equal to the answer, or -1, then
    // :S:<hex of the answer>; cancelling in callback-all mode sends n:null:n:null.
    for (;;) {
      String ans = (String)JOptionPane.showInputDialog(null, ykvDialogGui,
          ykvDialogTitle, ykvDialogMsgType, ykvDialogIcon, ykvDialogOption,
          ykvDialogDefault);
      if (ykvDialogCB == null) return true;
      if (ans == null) {
        if (!ykvDialogCBall) return true;
        reply = "n:null:n:null";
      } else {
        int idx;
        for (idx = 0; idx < ykvDialogOption.length; idx++) {
          if (ykvDialogOption[idx].equals(ans)) break;
        }
        if (idx < ykvDialogOption.length) {
          reply = "i:" + idx;
        } else {
          reply = "i:-1";
        }
        try {
          reply += ":S:" + ykmDecodeToHex(ykmEncodingTo(ans));
        } catch (Exception e) {
          ykmShowEncodingErrorDialog(ans);
          continue;
        }
      }
      ykmSendEventDialog(reply);
      return true;
    }
  }

  //
  // set a callback function for the dialog.
  //
  public boolean yk_setDialogCB(StringTokenizer st) {
    // The tokens are a hex callback name, the word all in any case to also report cancel and
    // close, and the frame id. A name that decodes to empty or null turns callbacks off.
    ykvDialogCB = ykmNextString(st);
    ykvDialogCBall = st.nextToken().equalsIgnoreCase("all");
    ykvDialogCBframe = Integer.parseInt(st.nextToken());
    if (ykvDialogCB != null && ykvDialogCB.length() == 0)
      ykvDialogCB = null;
    return true;
  }

  //
  // set the message GUI data for the dialog.
  //
  public boolean yk_setDialogGui(StringTokenizer st) {
    // Replaces the message content used by every following dialog.
    ykvDialogGui = ykmDecodeAny(st);
    return true;
  }

  //
  // set the title string for the dialog.
  //
  public boolean yk_setDialogTitle(StringTokenizer st) {
    ykvDialogTitle = ykmNextString(st);
    return true;
  }

  //
  // set the message type for the dialog.
  //
  public boolean yk_setDialogMsgType(StringTokenizer st) {
    char type = st.nextToken().charAt(0);
    switch (type) {
      case 'E':
      case 'e':
        ykvDialogMsgType = JOptionPane.ERROR_MESSAGE;
        break;
      case 'I':
      case 'i':
        ykvDialogMsgType = JOptionPane.INFORMATION_MESSAGE;
        break;
      case 'W':
      case 'w':
        ykvDialogMsgType = JOptionPane.WARNING_MESSAGE;
        break;
      case 'Q':
      case 'q':
        ykvDialogMsgType = JOptionPane.QUESTION_MESSAGE;
        break;
      case 'P':
      case 'p':
        ykvDialogMsgType = JOptionPane.PLAIN_MESSAGE;
        break;
      default:
        ykvDialogMsgType = JOptionPane.INFORMATION_MESSAGE;
    }
    return true;
  }

  //
  // set the option type for the dialog.
  //
  public boolean yk_setDialogOptType(StringTokenizer st) {
    // yn and oc, in any case, select yes-no and ok-cancel; every other token selects
    // yes-no-cancel.
    String type = st.nextToken().toLowerCase();
    if (type.equals("yn")) {
      ykvDialogOptType = JOptionPane.YES_NO_OPTION;
      return true;
    } else if (type.equals("oc")) {
      ykvDialogOptType = JOptionPane.OK_CANCEL_OPTION;
      return true;
    } 
    ykvDialogOptType = JOptionPane.YES_NO_CANCEL_OPTION;
    return true;
  }

  //
  // set the icon for the dialog.
  //
  public boolean yk_setDialogIcon(StringTokenizer st) {
    // The id must name a YKLookImage or be a no-object id such as null, which removes the icon.
    YKLookImage img = (YKLookImage) ykmFindObjectFromId(st.nextToken());
    ykvDialogIcon = (img == null)? null: img.ykvSelf;
    return true;
  }

  //
  // set the joption for the dialog.
  //
  public boolean yk_setDialogOption(StringTokenizer st) {
    // A count token is followed by that many hex strings; the array is replaced, not extended.
    int size = Integer.parseInt(st.nextToken());
    ykvDialogOption = new String[size];
    for (int i = 0; i < size; i++) {
      ykvDialogOption[i] = ykmNextString(st);
    }
    return true;
  }

  //
  // set the joption-default for the dialog.
  //
  public boolean yk_setDialogDefault(StringTokenizer st) {
    // A token starting with i carries an index from position 2 into the current options, so
    // yk_setDialogOption must come first, and an out-of-range index clears the default. Any other
    // leading letter means a hex string from position 2.
    String def = st.nextToken();
    if (def.charAt(0) == 'i') {
      int idx = Integer.parseInt(def.substring(2));
      if (0 <= idx && idx < ykvDialogOption.length) {
        ykvDialogDefault = ykvDialogOption[idx];
      } else {
        ykvDialogDefault = null;
      }
    } else {
      ykvDialogDefault = ykmEncodingFrom(ykmDecodeFromHex(def.substring(2)));
    }
    return true;
  }

  //
  // Open the new URL page.
  //
  public boolean yk_nextDisplay(StringTokenizer st) 
    throws MalformedURLException, YKLookException {
    // The target URL arrives as hex, and the query carries this session's own ids.
    String url = ykmNextString(st);
    String query = "?" + "yks=" + ykvSelfId + "&yku=" + ykvUserId;

    ykvImpl.yk_nextDisplay(url, query);
    return true;
  }

  //
  // Open the new URL page additionally.
  //
  public boolean yk_moreDisplay(StringTokenizer st) 
    throws MalformedURLException, YKLookException {
    String url = ykmNextString(st);
    String selfid = st.nextToken();
    String userid;
    // The third token's first letter chooses the user id: T or t keeps the current one, while F, f
    // or anything else reuses the new self id.
    switch (st.nextToken().charAt(0)) {
      case 'F':
      case 'f':
        userid = selfid;
        break;
      case 'T':
      case 't':
        userid = ykvUserId;
        break;
      default:
        userid = selfid;
    }
    String query = "?" + "yks=" + selfid + "&yku=" + userid;

    ykvImpl.yk_moreDisplay(url, query);
    return true;
  }

  //
  // Show the document of the URL page.
  //
  public boolean yk_showDocument(StringTokenizer st) 
    throws MalformedURLException, YKLookException {
    // The tokens arrive as url, frame, query, while ykvImpl takes url, query, frame.
    String url = ykmNextString(st);
    String frame = ykmNextString(st);
    String query = ykmNextString(st);
    ykvImpl.yk_showDocument(url, query, frame);
    return true;
  }

  //
  // Exit page and finish the applet/servlet.
  //
  public boolean yk_exit(StringTokenizer st) throws YKLookException {
    // The exit message is hex in the page encoding and is passed to the host once decoded.
    String msg = ykmNextString(st);
    ykvImpl.yk_exit(msg);
    return true;
  }

  //
  // Adjust the width and size of GUI object.
  //
  public boolean yk_adjustWidth(StringTokenizer st) {
    // Reads a count, then that many component ids. Components without an explicitly set preferred
    // size are left out, and the rest all get the largest preferred width: widths 80 and 120 both
    // become 120.
    int size = Integer.parseInt(st.nextToken());
    ArrayList comp = new ArrayList();
    ArrayList data = new ArrayList();
    int width = 0;
    for (int i = 0; i < size; i++) {
      JComponent jcmp = ((YKLookComponent)ykmFindObjectFromId(st.nextToken())).ykvComponent;
      if (jcmp.isPreferredSizeSet()) {
	Dimension tmp = jcmp.getPreferredSize();
	comp.add(jcmp);
	data.add(tmp);
	if (width < tmp.width) width = tmp.width;
      }
    }
    Iterator iter = comp.iterator();
    Iterator iter2 = data.iterator();
    Dimension tmp;
    while (iter.hasNext()) {
      JComponent jcmp  = (JComponent) iter.next();
      tmp  = (Dimension) iter2.next();
      // The Dimension from getPreferredSize is changed and set back, so each component keeps its
      // own height.
      tmp.width = width;
      jcmp.setPreferredSize(tmp);
    }

    return true;
  }

  //
  // Adjust the height and size of GUI object.
  //
  public boolean yk_adjustHeight(StringTokenizer st) {
    // Same scheme as yk_adjustWidth for height: only explicitly sized components take part, and
    // all get the tallest height while keeping their widths.
    int size = Integer.parseInt(st.nextToken());
    ArrayList comp = new ArrayList();
    ArrayList data = new ArrayList();
    int height = 0;
    for (int i = 0; i < size; i++) {
      JComponent jcmp = ((YKLookComponent)ykmFindObjectFromId(st.nextToken())).ykvComponent;
      if (jcmp.isPreferredSizeSet()) {
	Dimension tmp = jcmp.getPreferredSize();
	comp.add(jcmp);
	data.add(tmp);
	if (height < tmp.height) height = tmp.height;
      }
    }
    Iterator iter = comp.iterator();
    Iterator iter2 = data.iterator();
    Dimension tmp;
    while (iter.hasNext()) {
      JComponent jcmp  = (JComponent) iter.next();
      tmp  = (Dimension) iter2.next();
      tmp.height = height;
      jcmp.setPreferredSize(tmp);
    }

    return true;
  }

  //
  // Convert stack-trace to String
  //
  static String ykmStack(Exception e) {
    // Prints the trace into an in-memory writer; if closing fails, a short text naming that
    // failure is returned instead.
    StringWriter wr = new StringWriter();
    PrintWriter  pw = new PrintWriter(wr);

    try {
      e.printStackTrace(pw);
      pw.close();
      wr.close();
    } catch (Exception e2) {
      return "stack: " + e2.toString();
    }

    return wr.toString();
  }

  //
  // Show log-messages
  //
  void ykmShowLog() {
    // Nothing is shown while the buffer is empty; after display the buffer is cleared, so each
    // message appears once.
    if (ykvLogBuf.length() < 1) return;
    JOptionPane.showMessageDialog(null, ykvLogBuf.toString(), "log", JOptionPane.ERROR_MESSAGE);
    ykvLogBuf.setLength(0);
  }

  //
  // Add log-messages
  //
  void ykmLog(String str) {
    // No separator or line break is added, so callers include their own.
    ykvLogBuf.append(str);
  }


}
