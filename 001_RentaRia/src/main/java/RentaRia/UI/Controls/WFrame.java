package RentaRia.UI.Controls;

import java.awt.Component;

import javax.swing.JPanel;

/**
 * Host panel: a toolbar strip on top, a control pane (such as an outlook bar) on the left and the
 * hosted form filling the rest. Forms get the frame in their constructor and put their own toolbar
 * into it.
 */
public class WFrame extends JPanel implements IDisposable
{
	private WToolBar  m_pToolBar         = null;
	private Component m_pControl         = null;
	private Component m_pForm            = null;
	private int       m_ControlPaneWidth = 170;
	private int       m_ToolBarHeight    = 22;

	/**
	 * Default constructor.
	 */
	public WFrame()
	{
		// Children are placed by doLayout.
		this.setLayout(null);
	}

	/**
	 * Disposes toolbar, control and form, where they implement IDisposable.
	 */
	public void Dispose()
	{
		for(Component c : this.getComponents()){
			if(c instanceof IDisposable){
				((IDisposable)c).Dispose();
			}
		}
	}

	/**
	 * Places toolbar, control pane and form.
	 */
	public void doLayout()
	{
		int top = 0;
		if(m_pToolBar != null){
			m_pToolBar.setBounds(0,0,this.getWidth(),m_ToolBarHeight);
			top = m_ToolBarHeight;
		}

		int left = 0;
		if(m_pControl != null){
			m_pControl.setBounds(0,top,m_ControlPaneWidth,this.getHeight() - top);
			left = m_ControlPaneWidth;
		}

		if(m_pForm != null){
			m_pForm.setBounds(left,top,this.getWidth() - left,this.getHeight() - top);
		}
	}

	/**
	 * Sets toolbar shown on top; the previous one is removed and disposed.
	 */
	public void setToolBar(WToolBar toolBar)
	{
		if(m_pToolBar == toolBar){
			return;
		}
		if(m_pToolBar != null){
			this.remove(m_pToolBar);
			m_pToolBar.Dispose();
		}
		m_pToolBar = toolBar;
		if(m_pToolBar != null){
			this.add(m_pToolBar);
		}
		this.revalidate();
		this.repaint();
	}

	/**
	 * Sets control shown in the left pane.
	 */
	public void setControl(Component control)
	{
		if(m_pControl != null){
			this.remove(m_pControl);
		}
		m_pControl = control;
		if(m_pControl != null){
			this.add(m_pControl);
		}
		this.revalidate();
		this.repaint();
	}

	/**
	 * Sets left pane width.
	 */
	public void setControlPaneWidth(int width)
	{
		m_ControlPaneWidth = width;
		this.revalidate();
	}

	/**
	 * Sets hosted form; the previous one is removed and disposed.
	 */
	public void setForm(Component form)
	{
		if(m_pForm != null){
			this.remove(m_pForm);
			if(m_pForm instanceof IDisposable){
				((IDisposable)m_pForm).Dispose();
			}
		}
		m_pForm = form;
		if(m_pForm != null){
			this.add(m_pForm);
		}
		this.revalidate();
		this.repaint();
	}
}
