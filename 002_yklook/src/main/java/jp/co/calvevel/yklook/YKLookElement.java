/*
 * Base for elements backed by an AWT component, which ykmCheckClone inspects to tell whether it
 * already has a parent container.
 */
package jp.co.calvevel.yklook;

import java.awt.Component;

//Element様要素はいずれかにaddされることがある
abstract class YKLookElement extends YKLookReturnable
{
	//重複していないかチェックする
	//addされてContainerの一員になっているか見ている
	YKLookElement ykmCheckClone()
	{
		Component component=ykmComponent();
		if(component==null) return null;
		if(component.getParent()==null) return this;
		return null;	//既にaddされている
	}

	abstract Component ykmComponent();
}
