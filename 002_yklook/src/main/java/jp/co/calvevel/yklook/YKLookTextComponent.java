/*
 * Keeps the wrapped JTextComponent, typed as such, in ykvSelf.
 */
package jp.co.calvevel.yklook;

import javax.swing.text.JTextComponent;

/**
 * テキストコンポーネントクラス
 */
class YKLookTextComponent extends YKLookComponent
{
  JTextComponent ykvSelf;
}
