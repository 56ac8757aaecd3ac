package RentaRia.UI.Controls;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/// <summary>
/// Represents tabcontrol.Capable multi language support.
/// </summary>
public class WTabControl extends JPanel implements IDisposable
{
	private WTabBar            m_pTabBar = null;
	private JPanel              m_pTabArea = null;
	private WTabControlPages    m_pTabs = null;
			
    /// <summary>
    /// Default constructor.
    /// </summary>
	public WTabControl()
	{
		m_pTabBar = new WTabBar();
		m_pTabs = new WTabControlPages(this,m_pTabBar);
		
		m_pTabArea = new JPanel();
 		m_pTabArea.setLayout(new BorderLayout());

 		m_pTabArea.setBorder(
 			BorderFactory.createLoweredBevelBorder());

		m_pTabBar.addTabChangedListener(new WTabListener()
				{
					public void TabChanged(Object sender, WTabBarItem newTab, WTabBarItem oldTab)
					{
						OnTabChanged(sender, newTab,oldTab);
					}
				}); 

		add(m_pTabBar);
		add(m_pTabArea);					
		// There is no layout manager. The bar and the page area are placed by hand in
		// paintComponent and OnTabChanged.
		setLayout(null);				
	}

	public void Dispose()
	{
		// Pages implementing IDisposable are disposed first, then the tab bar.
		for(int i=0;i<m_pTabs.getCount();i++)
		{
			WTabControlPage tabPage = m_pTabs.get(i);
			
				if(tabPage.getTabPage() instanceof IDisposable)
				{
					((IDisposable)tabPage.getTabPage()).Dispose();
				}
			
		}
	
		m_pTabBar.Dispose();
	}

	public void paintComponent(Graphics g)            
	{                    
		super.paintComponent(g);
    	
		m_pTabBar.setLocation(0,0);
		// The bar is 24 px high and the page area starts at 25, leaving a 1 px gap.
		m_pTabBar.setSize(this.getWidth(),24);
		m_pTabArea.setLocation(0,25);
		m_pTabArea.setSize(this.getWidth(),this.getHeight()-25);		
		// Lays out the page again once the area got its size (the first page is added while it is 0 x 0).
		m_pTabArea.validate();
	}

    /// <summary>
    /// Is called when selected tab is changed.
    /// </summary>
    /// <param name="sender"></param>
    /// <param name="newTab"></param>
    /// <param name="oldTab"></param>
	private void OnTabChanged(Object sender,WTabBarItem newTab,WTabBarItem oldTab)
	{
		// Remove old tab added control
		if(oldTab != null)
		{
			// Every tab's tag must be a WTabControlPage; any other tag type throws
			// ClassCastException here.
			Component c = ((WTabControlPage)oldTab.getTag()).getTabPage();
			c.setVisible(false);
			// Hidden and removed, so only the new tab's page stays in the area.
			m_pTabArea.remove(c);
		}
		// Add new tab added control
		if(newTab != null)
		{           
			WTabControlPage tabPage = (WTabControlPage)newTab.getTag();
			Component c = tabPage.getTabPage();
			c.setSize(m_pTabArea.getSize());
			c.setVisible(true);
			
			m_pTabArea.add(c,BorderLayout.CENTER);
			   
			// Bounds are set again before the page is sized, so the page takes the area's current
			// size even before the first paint.
			m_pTabBar.setLocation(0,0);
			m_pTabBar.setSize(this.getWidth(),24);

			m_pTabArea.setLocation(0,25);
			m_pTabArea.setSize(this.getWidth(),this.getHeight()-25);
			
			c.setSize(m_pTabArea.getSize());
			
			m_pTabArea.doLayout();
		}           
	}
    

    /// <summary>
    /// Selectes default tab.
    /// </summary>
	public void SelectFirstTab()
	{
		m_pTabBar.SelectFirstTab();
	}

    /// <summary>
    /// Gets or sets text language provider.
    /// </summary>
	public WText getWText(){
		return m_pTabBar.getWText();
	}

	public void setWText(WText value){
		m_pTabBar.setWText(value);
	}

	public WTabControlPages getTabPages(){
		return m_pTabs;
	}
	
}
