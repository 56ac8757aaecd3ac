/*
 * Modal rename dialog that shows an existing name in a text field for the user to edit. After
 * setVisible(true) returns, callers check getDialogResultOk and then read getNewName. The result
 * is true only when the Rename button was pressed; closing the window leaves it false.
 */
package RentaRia.Wisk.Client.Printing;

import RentaRia.UI.Controls.ViewStyle;
import RentaRia.UI.Controls.WButton;
import RentaRia.UI.Controls.WTextEdit;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;

public class wfrm_Rename extends JDialog 
{	
	private boolean     m_ResultOk = false;
	private WTextEdit   m_pNewName = null;
	private WButton     m_pRename  = null;
	
	/**
	 * Initializes a new instance of the <code>wfrm_Rename</code> class.
	 * @param oldName Old name.
	 */
	public wfrm_Rename(String oldName)
	{
		// InitUI must run first because it creates the text field filled here.
		InitUI();
		
		m_pNewName.setText(oldName);
	}
	
	private void InitUI()
	{
		this.setTitle("Rename");
		this.setLayout(null);
		// Uses absolute positioning in a fixed 205 by 45 content area; the field and button
		// positions below are set by hand to fit inside it.
		this.getContentPane().setPreferredSize(new Dimension(205,45));
		this.getContentPane().setBackground(ViewStyle.getstaticViewStyle().getFormColor());
		this.setModal(true);
		this.setResizable(false);
		this.pack();
		this.setLocationRelativeTo(null);		
		
		// NewName
		m_pNewName = new WTextEdit();
		m_pNewName.setSize(120,20);
		m_pNewName.setLocation(10,10);
		
		// m_pRename
		m_pRename = new WButton();
		m_pRename.setSize(55,20);
		m_pRename.setLocation(140,10);
		m_pRename.setText("Rename");
		m_pRename.addClickedListener(new ActionListener(){
			public void actionPerformed(ActionEvent e)
			{
                On_m_pRename_Clicked();				
			}
		});
		
		this.add(m_pNewName);
		this.add(m_pRename);
	}
	
	
	private void On_m_pRename_Clicked()
	{
		// Hiding the dialog ends the caller's modal wait, after which the caller reads the result.
		m_ResultOk = true;
		
		this.setVisible(false);
	}
	
	
	/**
	 * Gets if user has pressed rename button.
	 */
	public boolean getDialogResultOk()
	{
		return m_ResultOk;
	}
	
	/**
	 * Gets new name that user entered.
	 */
	public String getNewName()
	{
		// Returns the field text whether or not Rename was pressed, so callers check
		// getDialogResultOk first.
		return m_pNewName.getText();
	}
}
