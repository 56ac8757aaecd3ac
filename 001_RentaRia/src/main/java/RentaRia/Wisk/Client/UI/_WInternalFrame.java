package RentaRia.Wisk.Client.UI;

import RentaRia.UI.Controls.IDisposable;

import javax.swing.JInternalFrame;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

/// <summary>
/// Internal frame which disposes its IDisposable childs and disposable object when closed.
/// </summary>
public class _WInternalFrame extends JInternalFrame implements IDisposable
{
	private IDisposable m_pDisposable = null;

	public _WInternalFrame()
	{
		// Disposal runs once the frame has been closed.
		addInternalFrameListener(new InternalFrameAdapter(){
			public void internalFrameClosed(InternalFrameEvent e){
				Dispose();
			}
		});
	}

	public void Dispose()
	{
		// Dispose all panel childs which implement IDisposable interface.
		for(int i=0;i<getContentPane().getComponentCount();i++){
			if(getContentPane().getComponent(i) instanceof IDisposable){
				((IDisposable)getContentPane().getComponent(i)).Dispose();
			}
		}
		
		if(m_pDisposable != null){
			m_pDisposable.Dispose();
			// Clearing the field stops a second Dispose call from disposing the object again.
			m_pDisposable = null;
		}
	}

	/// <summary>
	/// Set's the "Disposable object" to dispose when internal frame is closed.
	/// </summary>
	/// <param name="value"></param>
	public void setDisposableObject(IDisposable value)
	{
		m_pDisposable = value;
	}
}
