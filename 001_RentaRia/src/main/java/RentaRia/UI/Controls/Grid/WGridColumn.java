package RentaRia.UI.Controls.Grid;

import RentaRia.UI.Controls.WText;
import RentaRia.UI.Controls.Grid.Editors.WBaseEditor;
import RentaRia.UI.Controls.Grid.Editors.WTextEditor;

import java.awt.Font;
import java.awt.Rectangle;

/**
 * Grid table view column. Property changes are passed to the owner view, which relayouts.
 */
public class WGridColumn
{
	private WGridColumns m_pColumns         = null;
	private String       m_Name             = "";
	private String       m_Text             = "";
	private String       m_TextID           = "";
	private String       m_MappingName      = "";
	private int          m_Width            = 100;
	/**
	 * Alignment codes: 1 = center, 2 = left, 3 = right.
	 */
	private int          m_TextAlign        = 1;
	private int          m_CellsTextAlign   = 2;
	private String       m_CellTextFormat   = "";
	private Font         m_pFont            = new Font("SansSerif",Font.PLAIN,12);
	/**
	 * Footer types: 0 = none, 1 = footer text, 2 = footer text + row count, 3 = footer text + column sum.
	 */
	private int          m_FooterType       = 0;
	private String       m_FooterText       = "";
	private int          m_FooterTextAlign  = 2;
	private boolean      m_AllowEdit        = true;
	private boolean      m_AllowResize      = true;
	private boolean      m_AllowSort        = true;
	private boolean      m_Visible          = true;
	private Object       m_pTag             = null;
	private Rectangle    m_pBounds          = new Rectangle(-1,-1,0,0);
	private WBaseEditor  m_pEditor          = null;
	
	/**
	 * Creates column for specified columns collection.
	 * @param columns Owner collection.
	 * @param name Column name, WGridColumns.get(String) key.
	 * @param text Header text.
	 * @param textID Header text ID used in localization.
	 * @param width Column width.
	 * @param mappingName Data column name.
	 * @param cellsTextAlign Cells text alignment.
	 * @param cellTextFormat Cells text format.
	 */
	WGridColumn(WGridColumns columns,String name,String text,String textID,int width,String mappingName,int cellsTextAlign,String cellTextFormat)
	{
		m_pColumns    = columns;
		m_Name        = name;
		m_Text        = text;
		m_TextID      = textID;
		m_Width       = width;
		m_MappingName = mappingName;
		m_CellsTextAlign = cellsTextAlign;
		m_CellTextFormat = cellTextFormat;
	}
	
	
	/**
	 * Tells owner view that column property has changed.
	 */
	private void OnChanged()
	{
		m_pColumns.getView().OnColumnChanged(this);
	}
	
	
	/**
	 * Gets column name.
	 */
	String getName()
	{
		return m_Name;
	}
	
	
	/**
	 * Gets owner columns collection.
	 */
	public WGridColumns getColumns()
	{
		return m_pColumns;
	}
	
	
	/**
	 * Gets column position in columns collection.
	 */
	public int getIndex()
	{
		return m_pColumns.indexOf(this);
	}
	/**
	 * Moves column to specified position in columns collection.
	 */
	public void setIndex(int value)
	{
		if(getIndex() != value){
			m_pColumns.Move(this,value);
			OnChanged();
		}
	}
	
	
	/**
	 * Gets header text. If grid has WText and text ID is set, localized text is returned.
	 */
	public String getText()
	{
		WText wText = m_pColumns.getView().getGrid().getWText();
		if(wText != null && m_TextID.length() > 0){
			return wText.get(m_TextID);
		}
		else{
			return m_Text;
		}
	}
	
	
	public String getTextID()
	{
		return m_TextID;
	}
	public void setTextID(String value)
	{
		m_TextID = value;
		OnChanged();
	}
	
	
	/**
	 * Gets header text alignment.
	 */
	public int getTextAlign()
	{
		return m_TextAlign;
	}
	public void setTextAlign(int value)
	{
		m_TextAlign = value;
		OnChanged();
	}
	
	
	/**
	 * Gets cells text alignment.
	 */
	public int getCellsTextAlign()
	{
		return m_CellsTextAlign;
	}
	public void setCellsTextAlign(int value)
	{
		m_CellsTextAlign = value;
		OnChanged();
	}
	
	
	/**
	 * Gets cells text format, "fN" shows numbers with N decimal places. Never null.
	 */
	public String getCellTextFormat()
	{
		return m_CellTextFormat;
	}
	public void setCellTextFormat(String value)
	{
		m_CellTextFormat = value;
		OnChanged();
	}
	
	
	/**
	 * Gets data column name which values column shows.
	 */
	public String getMappingName()
	{
		return m_MappingName;
	}
	public void setMappingName(String value)
	{
		m_MappingName = value;
		OnChanged();
	}
	
	
	public Font getFont()
	{
		return m_pFont;
	}
	public void setFont(Font value)
	{
		m_pFont = value;
		OnChanged();
	}
	
	
	public int getFooterType()
	{
		return m_FooterType;
	}
	public void setFooterType(int value)
	{
		m_FooterType = value;
		OnChanged();
	}
	
	
	public String getFooterText()
	{
		return m_FooterText;
	}
	public void setFooterText(String value)
	{
		m_FooterText = value;
		OnChanged();
	}
	
	
	public int getFooterTextAlign()
	{
		return m_FooterTextAlign;
	}
	public void setFooterTextAlign(int value)
	{
		m_FooterTextAlign = value;
		OnChanged();
	}
	
	
	/**
	 * Gets if column cells may be edited (when view allows editing).
	 */
	public boolean getAllowEdit()
	{
		return m_AllowEdit;
	}
	public void setAllowEdit(boolean value)
	{
		m_AllowEdit = value;
		OnChanged();
	}
	
	
	public boolean getAllowResize()
	{
		return m_AllowResize;
	}
	public void setAllowResize(boolean value)
	{
		m_AllowResize = value;
	}
	
	
	/**
	 * Gets if clicking column header sorts by this column.
	 */
	public boolean getAllowSort()
	{
		return m_AllowSort;
	}
	public void setAllowSort(boolean value)
	{
		m_AllowSort = value;
	}
	
	
	public boolean getVisible()
	{
		return m_Visible;
	}
	public void setVisible(boolean value)
	{
		if(m_Visible != value){
			m_Visible = value;
			OnChanged();
		}
	}
	
	
	public int getWidth()
	{
		return m_Width;
	}
	public void setWidth(int value)
	{
		if(m_Width != value){
			m_Width = value;
			OnChanged();
		}
	}
	
	
	/**
	 * Application can hold custom data in column.
	 */
	public Object getTag()
	{
		return m_pTag;
	}
	public void setTag(Object value)
	{
		m_pTag = value;
	}
	
	
	/**
	 * Gets column header bounds, is set by owner view layout.
	 */
	public Rectangle getBounds()
	{
		return m_pBounds;
	}
	public void setBounds(Rectangle value)
	{
		m_pBounds = value;
	}
	
	
	/**
	 * Gets column cells editor, WTextEditor if none set.
	 */
	public WBaseEditor getEditor()
	{
		if(m_pEditor == null){
			m_pEditor = new WTextEditor();
		}
		
		return m_pEditor;
	}
	public void setEditor(WBaseEditor value)
	{
		m_pEditor = value;
		OnChanged();
	}
}
