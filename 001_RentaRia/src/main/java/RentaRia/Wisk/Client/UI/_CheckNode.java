package RentaRia.Wisk.Client.UI;

import java.util.Enumeration;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

/// <summary>
/// Check/Un-check tree node.
/// </summary>
public class _CheckNode extends DefaultMutableTreeNode
{
    /**
     * Any mode other than DIG_IN_SELECTION stops checking from spreading down to children; parent
     * updates still happen.
     */
    public static final int SINGLE_SELECTION = 0;
    public static final int DIG_IN_SELECTION = 4;
    protected int selectionMode;
    protected boolean  isSelected;

	private Object m_pTag = null;

    public _CheckNode()
    {
        this(null);
    }

    public _CheckNode(Object userObject)
    {
        this(userObject, true, false);
    }

    public _CheckNode(Object userObject, boolean allowsChildren,boolean isSelected)
    {
        super(userObject, allowsChildren);
        this.isSelected = isSelected;
        // New nodes cascade to their children by default.
        setSelectionMode(DIG_IN_SELECTION);
    }

    public void setSelectionMode(int mode)
    { selectionMode = mode; }

    public int getSelectionMode()
    { return selectionMode; }

    public boolean getChecked()
    { return this.isSelected; }

    /// <summary>
    /// Set this item checked/Unchecked and updates parent and child nodes checked state.
    /// </summary>
    /// <param name="isSelected">Specifies wether to check or uncheck node.</param>
    public void setSelected(boolean isSelected)
    {
        this.isSelected = isSelected;
        // children stays null until the first child is added, so a leaf skips the loop.
        if(selectionMode == DIG_IN_SELECTION && children != null){
            Enumeration en = children.elements();
            while(en.hasMoreElements()){
                // Every child must be a _CheckNode, otherwise the cast throws.
                _CheckNode node = (_CheckNode)en.nextElement();
                node.setSelected(isSelected);
			}
		}

		// Node checked -> check parent nodes.
        if(isSelected){
			_CheckNode node =  (_CheckNode) getParent();
            while(node != null){				
                // setCheckedNoChilds is used so that checking a parent does not spread back down
                // to its other children.
                node.setCheckedNoChilds(true);
				node = (_CheckNode) node.getParent();
			}
		}
		// Child node uncheked -> uncheck parent nodes, if it has no checked child nodes.
		else{
			TreeNode parentNode = getParent();
            while (parentNode != null){
				// Check if node childs are un-checked
				// If childs are checked, then no parents uncheck needed.
				boolean someNodesChecked = false;
				// The parent has at least this node as a child, so index 0 always exists.
				_CheckNode node = (_CheckNode) parentNode.getChildAt(0);
				while(node != null){
					if(node.getChecked()){
						someNodesChecked = true;
						break;
					}

					// getNextSibling returns null after the last child, which ends the scan.
					node = (_CheckNode) node.getNextSibling();
				}

				// All childs are un-checked try to un-check parrent.
				if(!someNodesChecked){
					((_CheckNode) parentNode).setCheckedNoChilds(false);
				}
				// Some nodes are checked, no need to uncheck parents.
				else{
					// Once a level still has a checked child, higher ancestors keep their state
					// and the climb stops.
					break;
				}

				parentNode = parentNode.getParent();
			}
		}
    }

	/// <summary>
	/// Sets item checked/Unchecked, but won't for check/uncheck parent/child items.
	/// </summary>
	/// <param name="value">Specifies wether item is checked or not.</param>
	protected void setCheckedNoChilds(boolean value)
	{
		this.isSelected = value;
	}

    public boolean isSelected()
    { return isSelected; }
    
	/// <summary>
	/// Gets or sets user associated tag value.
	/// </summary>
	public Object getTag()
	{
		return m_pTag;
	}
	
	/// <summary>
	/// Gets or sets user associated tag value.
	/// </summary>
	public void setTag(Object value)
	{
		m_pTag = value;
	}
}
