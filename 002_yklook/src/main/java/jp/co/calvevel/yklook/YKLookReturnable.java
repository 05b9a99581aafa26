/*
 * Base for elements that report events to a named callback. ykmSetCallback stores the callback
 * name, or null when the name is empty. ykmMakeEventHeader builds
 * "id:elementId:frame:encodedCallback", or returns null when there is no callback or encoding
 * fails.
 */
package jp.co.calvevel.yklook;

import java.util.StringTokenizer;

import javax.swing.JOptionPane;

/**
 * 呼び出し戻し付きクラス
 */
class YKLookReturnable extends YKLookSwingBase implements YKLookDumpIF
{
  String ykvCallback = null;

  // ykmDumpGuiInfo は継承先で具現化する
  public void ykmDumpGuiInfo( StringBuffer buf ) throws YKLookExceptionEncoding
  {
  }

  void ykmSetCallback( StringTokenizer st )
  {
    // The name is read with ykmNextString, which can give null.
    ykvCallback = ykvCommon.ykmNextString( st ); // 呼び出し先保存
    // 呼び出し先空白で呼び出し戻し無し
    if( (ykvCallback != null)&&
        (ykvCallback.length()==0) )
    {
      ykvCallback = null;
    }
  }

  String ykmMakeEventHeader( String id )
  {
    // A null return means there is no callback for the event.
    if( ykvCallback == null ) return null;       // コールバック無し
    if( ykvCallback.length() <= 0 ) return null; // コールバック無し

    try
    {
      String call = ykvCommon.ykmDumpString( ykvCallback );
      return id+":"+ykvId.toString()+":"+ykvFrame+":"+call;
    }
    catch( YKLookExceptionEncoding e )
    {
      // The message uses the simple class name: "jp.co.calvevel.yklook.YKLookPopupList" gives
      // "YKLookPopupList".
      String name = this.getClass().getName(); // つまるところ継承名
      int index = name.lastIndexOf('.');
      JOptionPane.showMessageDialog( null, "illegal callback method name ("+
                                     name.substring(index+1)+")", "alert", JOptionPane.ERROR_MESSAGE );
    }
    // A null return follows the error dialog.
    return null;
  }
}
