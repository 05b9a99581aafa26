/*
 * A toggle button element backed by a JRadioButton.
 */
package jp.co.calvevel.yklook;

import javax.swing.JRadioButton;

/**
 * ラジオボタンクラス
 */
class YKLookRadioButton extends YKLookToggleButton
{
  YKLookRadioButton()
  {
    super(new JRadioButton());
  }
}
