/*
 * Edits a grid cell's number through an embedded numeric edit control that fills this panel. Key
 * presses are passed to the grid view for moving, deleting rows and moving up or down, and Escape
 * calls Undo. Each change the control reports raises the editor's value-changed event. Values are
 * always stored as Double, and text that is blank or cannot be read becomes 0.
 */
package RentaRia.UI.Controls.Grid.Editors;

import RentaRia.UI.Controls.Grid.WGridTableView;
import RentaRia.UI.Controls.WNumericEdit;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

public class WNumericEditEditor extends WBaseEditor implements FocusListener
{
	private WNumericEdit m_pTextEdit = null;
	
	public WNumericEditEditor()
	{
		m_pTextEdit = new WNumericEdit();
		m_pTextEdit.setLocation(0,0);
		m_pTextEdit.setBorder(null);
		m_pTextEdit.addKeyListener(new KeyListener(){
			public void keyTyped(KeyEvent e)
			{					
			}

			public void keyPressed(KeyEvent e)
			{
				// Enter.
				if(e.getKeyCode() == 10){
					// Consumed so the edit control does not also act on Enter after the grid moves
					// on.
					e.consume();
					m_pGridView.MoveNext();
				}
				// Ctrl+Delete
				else if(e.getKeyCode() == 127 && e.isControlDown()){
					e.consume();
					m_pGridView.DeleteActiveRow();
				}
				// Escape.
				else if(e.getKeyCode() == 27){
					Undo();
				}
				// Up, Down.
				else if(e.getKeyCode() == 38 || e.getKeyCode() == 40){
					m_pGridView.Process_keyPressed(e);
					// Consumed only after the grid has handled the arrow key, so the edit control
					// never sees it.
					e.consume();
				}
			}

			public void keyReleased(KeyEvent e)
			{					
			}					
		});
		m_pTextEdit.addValueChangedListener(new ActionListener(){
			public void actionPerformed(ActionEvent e)
			{
				RaiseValueChanged();
			}					
		});
		setLayout(null);
		addFocusListener(this);
		add(m_pTextEdit);
	}
	
	
	public void StartEdit(WGridTableView view,Object value)
	{
		// Fills the whole editor before taking focus, while SizeChanged leaves 2 pixels free on
		// the right.
		m_pTextEdit.setBounds(0,0,this.getSize().width,this.getSize().height);
		m_pTextEdit.grabFocus();
		super.StartEdit(view,value);
	}
	
	
	public void focusGained(FocusEvent e)
	{				
	}

	public void focusLost(FocusEvent e)
	{				
	}
	
	protected void SizeChanged()
	{
		m_pTextEdit.setBounds(0,0,this.getSize().width - 2,this.getSize().height);
	}
	
	
	public void SelectAll()
	{
	}


	public void setValue(Object value)
	{
		// Null or "" becomes 0.0; any other non-Double is parsed from its text, so Integer 5
		// becomes 5.0, but text like "abc" makes new Double throw.
		if(value == null || value.toString().equals("")){
			value = new Double(0);
		}
		
		if(value.getClass() != Double.class){			
			value = new Double(value.toString());
		}

		super.setValue(value);		
	}
	
	
	public Object getEditValue()
	{
		return m_pTextEdit.getValue();
	}


	public void setEditValue(Object value)
	{
		// Unlike setValue, a value that cannot be parsed, such as "abc", sets 0.0 here instead of
		// throwing.
		try{
			if(value != null){
				m_pTextEdit.setValue(Double.parseDouble(value.toString()));
			}
			else{
				m_pTextEdit.setValue(0d);
			}
		}
		catch(Exception x){
			m_pTextEdit.setValue(0d);			
		}
	}

	
	public boolean getSpinnersVisible()
	{
		return m_pTextEdit.getSpinnersVisible();
	}


	public void setSpinnersVisible(boolean value)
	{
		m_pTextEdit.setSpinnersVisible(value);
	}


	public int getTextAlign()
	{
		return m_pTextEdit.getTextAlign();
	}


	public void setTextAlign(int value)
	{
		m_pTextEdit.setTextAlign(value);
	}

	public int getDecimalPlaces()
	{
		return m_pTextEdit.getDecimalPlaces();
	}


	public void setDecimalPlaces(int value)
	{
		m_pTextEdit.setDecimalPlaces(value);
	}
}
