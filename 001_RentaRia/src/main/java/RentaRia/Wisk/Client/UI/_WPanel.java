package RentaRia.Wisk.Client.UI;

import RentaRia.UI.Controls.IDisposable;
import RentaRia.UI.Controls.ViewStyle;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

/// <summary>
/// This panel refresh's its background when ViewStyle is changed.
/// </summary>
public class _WPanel extends JPanel implements IDisposable
{
	private ActionListener m_pViewStyleListener = null;

	public _WPanel()
	{
		// View style changed listener.
		m_pViewStyleListener = new ActionListener(){public void actionPerformed(ActionEvent e){OnViewStyleChanged();}};
		// The listener is held by the static ViewStyle, so the panel stays referenced until
		// Dispose removes it.
		ViewStyle.getstaticViewStyle().addViewStyleChanged(m_pViewStyleListener);
	}
	
	public void Dispose()
	{
		// Dispose all panel childs which implement IDisposable interface.
		for(int i=0;i<getComponentCount();i++){
			if(getComponent(i) instanceof IDisposable){
				((IDisposable)getComponent(i)).Dispose();
			}
		}		
		// Children are disposed before they are removed, because the loop walks the current child
		// list.
		removeAll();
		
		ViewStyle.getstaticViewStyle().removeViewStyleChanged(m_pViewStyleListener);
	}

	/// <summary>
	/// This method is called when ViewStyle changes, and application wants to apply new styles.
	/// </summary>
	private void OnViewStyleChanged()
	{
		// Form background color.
		if(getBackground() != ViewStyle.getstaticViewStyle().getFormColor()){
			// The comparison is by reference, so an equal but separate Color object still sets the
			// background.
			setBackground(ViewStyle.getstaticViewStyle().getFormColor());
		}
	}
}
