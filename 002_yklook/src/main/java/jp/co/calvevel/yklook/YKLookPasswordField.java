/*
 * Wraps a JPasswordField whose column count and echo character can be set. ykmDumpGuiInfo writes
 * the id and the encoded password followed by fixed placeholder fields. It then overwrites the
 * password characters it read.
 */
package jp.co.calvevel.yklook;

import java.util.StringTokenizer;

import javax.swing.JPasswordField;

/**
 * パスワード入力可能テキストフィールドクラス
 */
class YKLookPasswordField extends YKLookTextComponent
{
  YKLookPasswordField()
  {
    super();
    ykvComponent = ykvSelf = new JPasswordField();
    ykvSelf.setEditable(true);
  }

  public boolean yk_setColumns( StringTokenizer st )
  {
    int count = Integer.parseInt( st.nextToken() );
    ((JPasswordField)ykvSelf).setColumns( count );
    return true;
  }

  public boolean yk_setEchoChar( StringTokenizer st )
  {
    String chars = ykvCommon.ykmNextString( st );
    // A null string sets echo character 0, which makes JPasswordField show the typed text as it
    // is.
    if( chars == null )
    {
      // エコー文字なし
      ((JPasswordField)ykvSelf).setEchoChar( (char)0 );
    }
    else
    {
      char[] ch = chars.toCharArray();
      // Any string that is not exactly one character leaves the echo character unchanged.
      if( ch.length == 1 )
      {
        ((JPasswordField)ykvSelf).setEchoChar( ch[0] );
      }
    }
    return true;
  }

  public void ykmDumpGuiInfo( StringBuffer out ) throws YKLookExceptionEncoding
  {
    char[] pass = ((JPasswordField)ykvSelf).getPassword();
    try
    {
      String text = ykvCommon.ykmDumpPassword( pass );
      // The record takes the form "id:password:empty:empty:empty:end:".
      out.append( ykvId.toString() + ":" + text +
                  ":empty:empty:empty:" +
                  "end:" );
    }
    finally
    {
      // パスワード内容を上書き消去
      for( int i=0; i<pass.length; i++ )
      {
        // Because this runs in finally, the copy is overwritten even when encoding throws.
        pass[i] = (char)0xffff;
      }
    }
  }
}
