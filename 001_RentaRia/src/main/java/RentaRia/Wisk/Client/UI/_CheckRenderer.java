package RentaRia.Wisk.Client.UI;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.TreeCellRenderer;

/// <summary>
/// Tree cell renderer for _CheckNode items: check box followed by node text.
/// The check box is the first 18 pixels of the row, where clicks toggle the node.
/// </summary>
public class _CheckRenderer extends JCheckBox implements TreeCellRenderer
{
	public _CheckRenderer()
	{
		setOpaque(true);
	}

	public Component getTreeCellRendererComponent(JTree tree,Object value,boolean selected,boolean expanded,boolean leaf,int row,boolean hasFocus)
	{
		setText(tree.convertValueToText(value,selected,expanded,leaf,row,hasFocus));
		setSelected(((_CheckNode)value).isSelected());
		setFont(tree.getFont());
		setEnabled(tree.isEnabled());
		if(selected){
			setBackground(UIManager.getColor("Tree.selectionBackground"));
			setForeground(UIManager.getColor("Tree.selectionForeground"));
		}
		else{
			setBackground(tree.getBackground());
			setForeground(tree.getForeground());
		}

		return this;
	}
}
