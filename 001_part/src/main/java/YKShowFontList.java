/*
 * Lists the fonts installed on the local graphics environment, either in a Swing window or as text
 * on standard output, depending on the command-line options read in main. For the window,
 * mCheckFontList fills the list and the parallel fontNames array, and actionPerformed rebuilds a
 * Font from the selected entry, style and size whenever one of the three buttons is pressed. The
 * buttons apply the font to the text area, append its names to the text area, or show its details
 * in a dialog. The f and d options print to the console and exit before any window is built.
 */
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.AttributedCharacterIterator;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/*
  使用例。オプションは先頭の１文字で判定します（大文字小文字は区別しません）。
  % java YKShowFontList c   // cross platform
  % java YKShowFontList s   // system default
  「Dialog」とか「Monospaced」とかいうのがクロプラ向けフォントです。

  f オプションを使うと、フォントファミリ名だけを列挙します。
  d オプションを使うと、デフォルトフォント（d=フォント名 なら
  指定フォント）の名前が表示されます。
  % java YKShowFontList f>myfont.txt
*/

public class YKShowFontList extends JFrame implements ActionListener {
  /**
   * Parallel to styleNumbers: the same index gives a style's label and its Font constant, so the
   * combo box index selects both.
   */
  static final String styleStrings[] = {"PLAIN", "BOLD", "ITALIC", "B + I"};
  static final int styleNumbers[]= { Font.PLAIN, Font.BOLD, Font.ITALIC, (Font.BOLD+Font.ITALIC)};
  static final String doClickMessage = "リスト内のフォントを選択してください";
  static final String doInputMessage = "適正なサイズを入力してください";

  static final String tooltipCbxStyle = "スタイル：通常・太字・斜め・両方";
  static final String tooltipTfSize = "ポイントサイズ";
  static final String tooltipBtnShow = "テキストエリアのフォントを変更します";
  static final String tooltipBtnXfer = "フォント名をテキストエリアに追加します";
  static final String tooltipBtnInfo = "フォント情報を表示します";

  /**
   * Filled by mCheckFontList in the same order as the list's display strings, so a list index maps
   * straight to the name passed to new Font.
   */
  String fontNames[];           // リストの並びに対応する論理名

  JList lisFont;
  JComboBox cbxStyle;
  JTextField tfSize;
  JTextArea taLook;
  JButton btnShow;
  JButton btnXfer;
  JButton btnInfo;

  /**
   * Must run after the look and feel is set in main, because the components are created here; the
   * list contents come from mCheckFontList with the same filter flag.
   */
  void mMakeDisplay(boolean all) {
    Container panel = new JPanel();
    Container p2 = new JPanel();
    Container cp = getContentPane();
    String m1[]= mCheckFontList(all);

    lisFont = new JList(m1);
    cbxStyle = new JComboBox(styleStrings);
    tfSize = new JTextField ("12",5);
    taLook = new JTextArea("123.ABC-_/");
    btnShow = new JButton ("show");
    btnXfer = new JButton ("xfer");
    btnInfo = new JButton ("info");

    btnShow.setAlignmentX (Component.CENTER_ALIGNMENT);
    btnXfer.setAlignmentX (Component.CENTER_ALIGNMENT);
    btnInfo.setAlignmentX (Component.CENTER_ALIGNMENT);
    cbxStyle.setToolTipText(tooltipCbxStyle);
    tfSize.setToolTipText(tooltipTfSize);
    btnShow.setToolTipText(tooltipBtnShow);
    btnXfer.setToolTipText(tooltipBtnXfer);
    btnInfo.setToolTipText(tooltipBtnInfo);

    taLook.setPreferredSize(new Dimension(300,200));
    taLook.setLineWrap(true);

    p2.setLayout(new BoxLayout(p2, BoxLayout.Y_AXIS) );
    panel.add(new JScrollPane(lisFont));
    p2.add(cbxStyle);
    p2.add(tfSize);
    p2.add(Box.createRigidArea(new Dimension(0,10)));
    p2.add(btnShow);
    p2.add(Box.createRigidArea(new Dimension(0,10)));
    p2.add(btnXfer);
    p2.add(Box.createRigidArea(new Dimension(0,10)));
    p2.add(btnInfo);
    panel.add(p2);
    panel.add(taLook);
    cp.add(panel,BorderLayout.CENTER);

    btnShow.addActionListener(this);
    btnXfer.addActionListener(this);
    btnInfo.addActionListener(this);
  }

  /**
   * Runs two passes over the same font array: one counts the kept names to size both arrays
   * exactly, and one fills them. Both passes must use the same filter, or the fill index fj would
   * run past max.
   */
  String[] mCheckFontList(boolean all) {
    Font f1[]= GraphicsEnvironment.getLocalGraphicsEnvironment().getAllFonts();
    String fstr[];
    int max;

    if (all) {
      max = f1.length;
    } else {
      max = 0;
      for(int i=0; i<f1.length; i++) {
        char c1 = f1[i].getName().charAt(0);
        // Keeps only names whose first character code is at least 'A', so names starting with a
        // digit or punctuation are dropped.
        if (c1 >= 'A') max++;
      }
    }
    fontNames = new String[max];
    fstr = new String[max];

    String fontLname;
    String name;
    
    int fj=0;
    for (int i=0; i<f1.length; i++) {
      fontLname = f1[i].getName();
      if (all || fontLname.charAt(0) >= 'A') { // 先頭が'A'以上の名前のみ
        fontNames[fj] = fontLname;
        name = f1[i].getFontName();
        
        // フェイス名が同じなら省略、相違するときだけ後書き
        if (!name.equals(fontLname)) {
          // For example, a logical name "X" with face name "X Bold" is shown as "X (X Bold)";
          // equal names are shown once.
          name = fontLname+" ("+name+")";
        }
        fstr[fj] = name;
        fj++;
      }
    }
    
    return fstr;
  }

  /**
   * The three buttons share this handler: the selection and size are validated first, the Font is
   * built once, and the event source then picks the action.
   */
  public void actionPerformed(ActionEvent e1) {
    Font f1;
    int i1 = lisFont.getSelectedIndex();
    int i2 = cbxStyle.getSelectedIndex();
    // The size must parse and lie in 0..1000. For example, "12" gives 12, "2000" gives MAX_VALUE
    // and "abc" gives MIN_VALUE; both sentinels are rejected below.
    int sz = mGetInt(tfSize.getText(),0,1000);

    // getSelectedIndex returns -1 when nothing is selected, which fails this check and shows the
    // prompt.
    if (i1<0||fontNames.length<=i1) {
      JOptionPane.showMessageDialog(null,doClickMessage);
      return;
    }

    if (sz==Integer.MAX_VALUE||sz==Integer.MIN_VALUE) {
      JOptionPane.showMessageDialog(null,doInputMessage);
      return;
    }

    // i2 indexes styleNumbers, so the combo box order must match styleStrings and styleNumbers.
    f1 = new Font(fontNames[i1], styleNumbers[i2], sz);

    if (e1.getSource() == btnShow) {
      taLook.setFont(f1);
    }

    if (e1.getSource() == btnXfer) {
      mXferInfo(f1, styleStrings[i2],sz );
    }

    if (e1.getSource() == btnInfo) {
      mShowInfo(f1);
    }
  }

  /**
   * 文字列で与えられた10進数値を、int値にして返す。範囲外なら
   * Integer.MAX_VALUE、変換不能なら Integer.MIN_VALUE を返す。
   */
  int mGetInt(String str, int mi, int mx) {
    int i1;
    try {
      i1 = Integer.parseInt(str);
      if (i1<mi || mx<i1) i1 = Integer.MAX_VALUE;
    } catch (Exception e1) {
      i1 = Integer.MIN_VALUE;
    }
    return i1;
  }

  /**
   * Appends five lines to whatever the text area already holds; the style label is passed in
   * because the Font itself only stores the numeric style.
   */
  void mXferInfo(Font f1, String style, int size) {
    taLook.append("\nfamily: "+f1.getFamily()
                  +"\nface: "+f1.getFontName()
                  +"\nlogical: "+f1.getName()
                  +"\nstyle: "+style
                  +"\nsize: "+size
                  );
  }
  
  void mShowInfo(Font f) {
    AttributedCharacterIterator.Attribute [] aca = f.getAvailableAttributes();
    String familyName = f.getFamily();
    String faceName = f.getFontName();
    String logicalName = f.getName();
    String psName = f.getPSName();
    int style_ = f.getStyle();
    int ptSize = f.getSize();
    float ptSize2D = f.getSize2D();
    float angle = f.getItalicAngle();
    Map attr = f.getAttributes();
    int misglph = f.getMissingGlyphCode();
    int glphs = f.getNumGlyphs();
    boolean uniLM = f.hasUniformLineMetrics();
    boolean isBold = f.isBold();
    boolean isItalic = f.isItalic();
    boolean isPlain = f.isPlain();
    int i1;

    // Eight fixed lines, then one line per attribute map entry, then one per available attribute.
    // With 3 map entries and 10 available attributes the array has 21 slots: entries fill 8..10
    // and available attributes fill 11..20.
    String str1[] = new String[8+attr.size()+aca.length];

    Set s1 = attr.keySet();
    Object k1;
    Iterator ite1 = s1.iterator();

    str1[0] = " familyName: "+familyName;
    str1[1] = "   faceName: "+faceName;
    str1[2] = "logicalName: "+logicalName;
    str1[3] = "     PSName: "+psName;
    str1[4] = "      style: "+style_+" ("+mStyle(style_)+")";
    str1[5] = "       size: "+ptSize+" ("+ptSize2D+")";
    str1[6] = "italicAngle: "+angle
      +"     missingGlyphCode: "+misglph
      +"     numberOfGlyphs: "+glphs;
    str1[7] = " hasUniformLineMetrics: "+uniLM
      +"     isBold: "+isBold
      +"     isItalic: "+isItalic
      +"     isPlain: "+isPlain;

    i1 = 0;
    while (ite1.hasNext()) {
      k1 = ite1.next();
      Object chk1 = attr.get(k1);
      str1[8+i1] = "attr["+k1+"]=("+chk1+")";
      i1++;
    }
    
    for (i1=0; i1<aca.length; i1++) {
      str1[8+attr.size()+i1] = "AvailableAttr["+i1+"]=("
        +aca[i1].toString()
        +")";
    }

    // A String array passed as the message is shown as one line per element.
    JOptionPane.showMessageDialog(null, str1);
  }


  /**
   * Reverse lookup of a style constant through the parallel arrays. For example, BOLD+ITALIC
   * (1+2=3) returns "B + I", and any value not in styleNumbers returns "unknown".
   */
  String mStyle(int i1) {
    for (int i=0; i<styleNumbers.length; i++) {
      if (styleNumbers[i]==i1 && i<styleStrings.length) {
        return styleStrings[i];
      }
    }
    return "unknown";
  }

  /**
   * メイン
   * <ul>
   *   <li>引数無指定：デフォルトLookAndFeelモードで画面表示</li>
   *   <li>オプションc：クロスプラットフォームLookAndFeelモードで画面表示</li>
   *   <li>オプションs：システムLookAndFeelモードで画面表示</li>
   *   <li>オプションa：すべてのフォント名をリストアップ、尚且つ画面表示</li>
   *   <li>オプションf：フォントファミリ名のみのリストアップ</li>
   *   <li>オプションd（d=フォント名）：デフォルト（指定）フォントの名前のみ表示</li>
   * </ul>
   */
  public static void main (String s[]) {
    String classStr = null;
    char c1;
    boolean all=false;
    int mode=0;
    YKShowFontList yksfl = new YKShowFontList();

    // Only the first character of each argument counts, case-insensitively. Later c or s arguments
    // override earlier ones, and a and f can be combined.
    for (int i=0; i<s.length; i++) {
      c1 = s[i].toLowerCase().charAt(0);
      if (c1 == 'c') {
        classStr= UIManager.getCrossPlatformLookAndFeelClassName();
      }
      if (c1 == 's') {
        classStr= UIManager.getSystemLookAndFeelClassName();
      }
      if (c1 == 'a') {
        all = true;
      }
      if (c1 == 'f') {
        mode = 1;
      }
      // Handled inside the loop and exits at once, so arguments after a d are never read.
      if (c1 == 'd') {
        String fontName = null;

        // "d=Serif" gives "Serif", while a bare "d", "d=" or "dx" leaves the name null.
        if (s[i].length()>2 && s[i].charAt(1)=='=') {
          fontName = s[i].substring(2);
        }
        mDefaultFont(fontName);
        System.exit(0);
      }
    }

    // Console family listing; it uses the same first-character filter, relaxed by the a option.
    if (mode!=0) {
      mFamilyName(all);
      System.exit(0);
    }

    // The look and feel is changed before mMakeDisplay creates the components, so they are built
    // with it.
    if (classStr != null) {
      try {
        UIManager.setLookAndFeel(classStr);
        SwingUtilities.updateComponentTreeUI(yksfl.getContentPane());
      } catch(Exception exc) {
        exc.printStackTrace();
      }
    }

    yksfl.mMakeDisplay(all);

    yksfl.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    yksfl.setResizable(false);
    yksfl.setTitle("YKShowFontList");
    yksfl.setSize(800,600);
    yksfl.pack();
    yksfl.show();
  }

  static void mFamilyName(boolean all) {
    String list[] = GraphicsEnvironment.
      getLocalGraphicsEnvironment().getAvailableFontFamilyNames();

    int i=0,j=0;
    System.out.println("family names...");
    for (i=0; i<list.length; i++) {
      if (all || list[i].charAt(0)>='A') {
        System.out.println(list[i]);
        j++;
      }
    }
    // Prints a plain count when nothing was filtered out, otherwise shown/total. For example,
    // "total: 40 / 45".
    if (j==list.length) {
      System.out.println("total: "+j);
    } else {
      System.out.println("total: "+j+" / "+list.length);
    }
  }
  
  /** デフォルト（または指定）フォントの名前を表示 */
  static void mDefaultFont(String fontName) {
    // fontName is null when the d option carries no "=name", and the header printed below reports
    // that case as the default font.
    Font font = new Font(fontName, Font.PLAIN, 12);

    if (fontName == null) {
      System.out.println("default font...");
    } else {
      System.out.println("font("+fontName+")...");
    }
    
    if (font == null) {
      System.out.println("error: bad Font.");
    } else {
      System.out.println("\t family name: "+font.getFamily());
      System.out.println("\t   face name: "+font.getFontName());
      System.out.println("\tlogical name: "+font.getName());
    }
  }
}
