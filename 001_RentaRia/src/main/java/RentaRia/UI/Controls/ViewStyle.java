package RentaRia.UI.Controls;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.LinkedHashMap;

import javax.swing.event.EventListenerList;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Colors and styles used to paint the controls. Controls use the shared instance
 * (getstaticViewStyle); every change raises the ViewStyleChanged event.
 */
public class ViewStyle
{
	private static ViewStyle m_pViewStyle = new ViewStyle();

	/**
	 * Colors keyed by property name without "Color", in the order they are saved to XML.
	 */
	private LinkedHashMap<String,Color> m_pColors        = null;
	/**
	 * Outlook bar items style: 1 full select, 2 large icon select, 4 small icon select.
	 */
	private int                         m_BarItemsStyle  = 1;
	private EventListenerList           m_pListners      = null;


	/**
	 * Default constructor, creates view style with default colors.
	 */
	public ViewStyle()
	{
		m_pListners = new EventListenerList();
		m_pColors   = new LinkedHashMap<String,Color>();

		SetDefaults();
	}


	/**
	 * Gets shared view style used by all controls.
	 */
	public static ViewStyle getstaticViewStyle()
	{
		return m_pViewStyle;
	}


	/**
	 * Sets default colors and styles, doesn't raise event.
	 */
	private void SetDefaults()
	{
		m_pColors.put("Border",GetColorFromRgb(128,128,128));
		m_pColors.put("BorderHot",GetColorFromRgb(10,36,106));
		m_pColors.put("Button",GetColorFromRgb(212,208,200));
		m_pColors.put("ButtonHot",GetColorFromRgb(182,193,214));
		m_pColors.put("ButtonPressed",GetColorFromRgb(133,146,181));
		m_pColors.put("Edit",GetColorFromRgb(255,255,255));
		m_pColors.put("EditDisabled",GetColorFromRgb(236,233,216));
		m_pColors.put("EditDisabledText",GetColorFromRgb(128,128,128));
		m_pColors.put("EditFocused",GetColorFromRgb(255,255,225));
		m_pColors.put("EditReadOnly",GetColorFromRgb(245,245,245));
		m_pColors.put("Flash",GetColorFromRgb(255,100,100));
		m_pColors.put("Form",GetColorFromRgb(236,233,216));
		m_pColors.put("Text3D",GetColorFromRgb(255,255,255));
		m_pColors.put("Text",GetColorFromRgb(0,0,0));
		m_pColors.put("TextShadow",GetColorFromRgb(128,128,128));
		m_pColors.put("Bar",GetColorFromRgb(212,208,200));
		m_pColors.put("BarBorder",GetColorFromRgb(128,128,128));
		m_pColors.put("BarClientArea",GetColorFromRgb(128,128,128));
		m_pColors.put("BarHotBorder",GetColorFromRgb(10,36,106));
		m_pColors.put("BarHot",GetColorFromRgb(182,193,214));
		m_pColors.put("BarHotText",GetColorFromRgb(0,0,0));
		m_pColors.put("BarPressed",GetColorFromRgb(133,146,181));
		m_pColors.put("BarText",GetColorFromRgb(0,0,0));
		m_pColors.put("BarItemBorderHot",GetColorFromRgb(10,36,106));
		m_pColors.put("BarItemHot",GetColorFromRgb(182,193,214));
		m_pColors.put("BarItemHotText",GetColorFromRgb(0,0,0));
		m_pColors.put("BarItemPressed",GetColorFromRgb(133,146,181));
		m_pColors.put("BarItemSelected",GetColorFromRgb(255,255,255));
		m_pColors.put("BarItemSelectedText",GetColorFromRgb(0,0,0));
		m_pColors.put("BarItemText",GetColorFromRgb(255,255,255));
		m_pColors.put("GridRow",GetColorFromRgb(255,255,255));
		m_pColors.put("GridRowText",GetColorFromRgb(0,0,0));
		m_pColors.put("GridEvenRow",GetColorFromRgb(245,245,240));
		m_pColors.put("GridEvenRowText",GetColorFromRgb(0,0,0));
		m_pColors.put("GridRowSelected",GetColorFromRgb(182,193,214));
		m_pColors.put("GridRowSelectedText",GetColorFromRgb(0,0,0));
		m_BarItemsStyle = 1;
	}


	/**
	 * Restores default colors and styles.
	 */
	public void RestoreDefault()
	{
		SetDefaults();

		RaiseViewStyleChanged();
	}


	/**
	 * Stores view style to XML.
	 * @return Returns XML data.
	 */
	public byte[] SaveToXml() throws Exception
	{
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		Element root = doc.createElement("ViewStyle");
		doc.appendChild(root);
		for(String name : m_pColors.keySet()){
			Element element = doc.createElement(name + "Color");
			element.setTextContent(String.valueOf(ColorToArgb(m_pColors.get(name))));
			root.appendChild(element);
		}
		Element element = doc.createElement("BarItemsStyle");
		element.setTextContent(String.valueOf(m_BarItemsStyle));
		root.appendChild(element);

		ByteArrayOutputStream ms = new ByteArrayOutputStream();
		Transformer transformer = TransformerFactory.newInstance().newTransformer();
		transformer.setOutputProperty(OutputKeys.ENCODING,"UTF-8");
		transformer.setOutputProperty(OutputKeys.INDENT,"yes");
		transformer.transform(new DOMSource(doc),new StreamResult(ms));

		return ms.toByteArray();
	}


	/**
	 * Loads view style from XML made by SaveToXml and raises ViewStyleChanged event.
	 * Values missing from XML stay as they are.
	 * @param data XML data.
	 * @throws Exception Is raised when data isn't valid view style XML.
	 */
	public void LoadFromXml(byte[] data) throws Exception
	{
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(data));
		if(!doc.getDocumentElement().getNodeName().equals("ViewStyle")){
			throw new Exception("Invalid ViewStyle data !");
		}

		NodeList nodes = doc.getDocumentElement().getChildNodes();
		for(int i=0;i<nodes.getLength();i++){
			Node node = nodes.item(i);
			if(node.getNodeType() != Node.ELEMENT_NODE){
				continue;
			}
			String name  = node.getNodeName();
			String value = node.getTextContent().trim();
			if(name.equals("BarItemsStyle")){
				m_BarItemsStyle = Integer.parseInt(value);
			}
			else if(name.endsWith("Color") && m_pColors.containsKey(name.substring(0,name.length() - 5))){
				m_pColors.put(name.substring(0,name.length() - 5),ColorFromArgb(Integer.parseInt(value)));
			}
		}

		RaiseViewStyleChanged();
	}


	/**
	 * Gets border color.
	 * @param hot Specifies if control is hot (focused or mouse over).
	 */
	public Color GetBorderColor(boolean hot)
	{
		if(hot){
			return getBorderHotColor();
		}
		else{
			return getBorderColor();
		}
	}


	/**
	 * Gets button color.
	 * @param hot Specifies if button is hot (mouse over).
	 * @param pressed Specifies if button is pressed.
	 */
	public Color GetButtonColor(boolean hot,boolean pressed)
	{
		if(pressed){
			return getButtonPressedColor();
		}
		else if(hot){
			return getButtonHotColor();
		}
		else{
			return getButtonColor();
		}
	}


	/**
	 * Gets edit area color.
	 * @param readOnly Specifies if edit is read-only.
	 * @param enabled Specifies if edit is enabled.
	 */
	public Color GetEditColor(boolean readOnly,boolean enabled)
	{
		return GetEditColor(readOnly,enabled,false);
	}


	/**
	 * Gets edit area color.
	 * @param readOnly Specifies if edit is read-only.
	 * @param enabled Specifies if edit is enabled.
	 * @param focused Specifies if edit has focus.
	 */
	public Color GetEditColor(boolean readOnly,boolean enabled,boolean focused)
	{
		if(!enabled){
			return getEditDisabledColor();
		}
		else if(readOnly){
			return getEditReadOnlyColor();
		}
		else if(focused){
			return getEditFocusedColor();
		}
		else{
			return getEditColor();
		}
	}


	/**
	 * Creates color from ARGB value.
	 */
	public static Color ColorFromArgb(int argb)
	{
		return new Color(argb,true);
	}


	/**
	 * Converts color to ARGB value.
	 */
	public static int ColorToArgb(Color color)
	{
		return color.getRGB();
	}


	/**
	 * Creates color from red, green and blue values (0 - 255).
	 */
	public static Color GetColorFromRgb(int r,int g,int b)
	{
		return new Color(r,g,b);
	}


	/**
	 * Sets specified color and raises ViewStyleChanged event.
	 */
	private void SetColor(String name,Color value)
	{
		m_pColors.put(name,value);

		RaiseViewStyleChanged();
	}


	/**
	 * Gets border color.
	 */
	public Color getBorderColor()
	{
		return m_pColors.get("Border");
	}

	/**
	 * Sets border color.
	 */
	public void setBorderColor(Color value)
	{
		SetColor("Border",value);
	}

	/**
	 * Gets border hot color.
	 */
	public Color getBorderHotColor()
	{
		return m_pColors.get("BorderHot");
	}

	/**
	 * Sets border hot color.
	 */
	public void setBorderHotColor(Color value)
	{
		SetColor("BorderHot",value);
	}

	/**
	 * Gets button color.
	 */
	public Color getButtonColor()
	{
		return m_pColors.get("Button");
	}

	/**
	 * Sets button color.
	 */
	public void setButtonColor(Color value)
	{
		SetColor("Button",value);
	}

	/**
	 * Gets button hot color.
	 */
	public Color getButtonHotColor()
	{
		return m_pColors.get("ButtonHot");
	}

	/**
	 * Sets button hot color.
	 */
	public void setButtonHotColor(Color value)
	{
		SetColor("ButtonHot",value);
	}

	/**
	 * Gets button pressed color.
	 */
	public Color getButtonPressedColor()
	{
		return m_pColors.get("ButtonPressed");
	}

	/**
	 * Sets button pressed color.
	 */
	public void setButtonPressedColor(Color value)
	{
		SetColor("ButtonPressed",value);
	}

	/**
	 * Gets edit color.
	 */
	public Color getEditColor()
	{
		return m_pColors.get("Edit");
	}

	/**
	 * Sets edit color.
	 */
	public void setEditColor(Color value)
	{
		SetColor("Edit",value);
	}

	/**
	 * Gets edit disabled color.
	 */
	public Color getEditDisabledColor()
	{
		return m_pColors.get("EditDisabled");
	}

	/**
	 * Sets edit disabled color.
	 */
	public void setEditDisabledColor(Color value)
	{
		SetColor("EditDisabled",value);
	}

	/**
	 * Gets edit disabled text color.
	 */
	public Color getEditDisabledTextColor()
	{
		return m_pColors.get("EditDisabledText");
	}

	/**
	 * Sets edit disabled text color.
	 */
	public void setEditDisabledTextColor(Color value)
	{
		SetColor("EditDisabledText",value);
	}

	/**
	 * Gets edit focused color.
	 */
	public Color getEditFocusedColor()
	{
		return m_pColors.get("EditFocused");
	}

	/**
	 * Sets edit focused color.
	 */
	public void setEditFocusedColor(Color value)
	{
		SetColor("EditFocused",value);
	}

	/**
	 * Gets edit read only color.
	 */
	public Color getEditReadOnlyColor()
	{
		return m_pColors.get("EditReadOnly");
	}

	/**
	 * Sets edit read only color.
	 */
	public void setEditReadOnlyColor(Color value)
	{
		SetColor("EditReadOnly",value);
	}

	/**
	 * Gets flash color.
	 */
	public Color getFlashColor()
	{
		return m_pColors.get("Flash");
	}

	/**
	 * Sets flash color.
	 */
	public void setFlashColor(Color value)
	{
		SetColor("Flash",value);
	}

	/**
	 * Gets form color.
	 */
	public Color getFormColor()
	{
		return m_pColors.get("Form");
	}

	/**
	 * Sets form color.
	 */
	public void setFormColor(Color value)
	{
		SetColor("Form",value);
	}

	/**
	 * Gets text 3D color.
	 */
	public Color getText3DColor()
	{
		return m_pColors.get("Text3D");
	}

	/**
	 * Sets text 3D color.
	 */
	public void setText3DColor(Color value)
	{
		SetColor("Text3D",value);
	}

	/**
	 * Gets text color.
	 */
	public Color getTextColor()
	{
		return m_pColors.get("Text");
	}

	/**
	 * Sets text color.
	 */
	public void setTextColor(Color value)
	{
		SetColor("Text",value);
	}

	/**
	 * Gets text shadow color.
	 */
	public Color getTextShadowColor()
	{
		return m_pColors.get("TextShadow");
	}

	/**
	 * Sets text shadow color.
	 */
	public void setTextShadowColor(Color value)
	{
		SetColor("TextShadow",value);
	}

	/**
	 * Gets bar color.
	 */
	public Color getBarColor()
	{
		return m_pColors.get("Bar");
	}

	/**
	 * Sets bar color.
	 */
	public void setBarColor(Color value)
	{
		SetColor("Bar",value);
	}

	/**
	 * Gets bar border color.
	 */
	public Color getBarBorderColor()
	{
		return m_pColors.get("BarBorder");
	}

	/**
	 * Sets bar border color.
	 */
	public void setBarBorderColor(Color value)
	{
		SetColor("BarBorder",value);
	}

	/**
	 * Gets bar client area color.
	 */
	public Color getBarClientAreaColor()
	{
		return m_pColors.get("BarClientArea");
	}

	/**
	 * Sets bar client area color.
	 */
	public void setBarClientAreaColor(Color value)
	{
		SetColor("BarClientArea",value);
	}

	/**
	 * Gets bar hot border color.
	 */
	public Color getBarHotBorderColor()
	{
		return m_pColors.get("BarHotBorder");
	}

	/**
	 * Sets bar hot border color.
	 */
	public void setBarHotBorderColor(Color value)
	{
		SetColor("BarHotBorder",value);
	}

	/**
	 * Gets bar hot color.
	 */
	public Color getBarHotColor()
	{
		return m_pColors.get("BarHot");
	}

	/**
	 * Sets bar hot color.
	 */
	public void setBarHotColor(Color value)
	{
		SetColor("BarHot",value);
	}

	/**
	 * Gets bar hot text color.
	 */
	public Color getBarHotTextColor()
	{
		return m_pColors.get("BarHotText");
	}

	/**
	 * Sets bar hot text color.
	 */
	public void setBarHotTextColor(Color value)
	{
		SetColor("BarHotText",value);
	}

	/**
	 * Gets bar pressed color.
	 */
	public Color getBarPressedColor()
	{
		return m_pColors.get("BarPressed");
	}

	/**
	 * Sets bar pressed color.
	 */
	public void setBarPressedColor(Color value)
	{
		SetColor("BarPressed",value);
	}

	/**
	 * Gets bar text color.
	 */
	public Color getBarTextColor()
	{
		return m_pColors.get("BarText");
	}

	/**
	 * Sets bar text color.
	 */
	public void setBarTextColor(Color value)
	{
		SetColor("BarText",value);
	}

	/**
	 * Gets bar item border hot color.
	 */
	public Color getBarItemBorderHotColor()
	{
		return m_pColors.get("BarItemBorderHot");
	}

	/**
	 * Sets bar item border hot color.
	 */
	public void setBarItemBorderHotColor(Color value)
	{
		SetColor("BarItemBorderHot",value);
	}

	/**
	 * Gets bar item hot color.
	 */
	public Color getBarItemHotColor()
	{
		return m_pColors.get("BarItemHot");
	}

	/**
	 * Sets bar item hot color.
	 */
	public void setBarItemHotColor(Color value)
	{
		SetColor("BarItemHot",value);
	}

	/**
	 * Gets bar item hot text color.
	 */
	public Color getBarItemHotTextColor()
	{
		return m_pColors.get("BarItemHotText");
	}

	/**
	 * Sets bar item hot text color.
	 */
	public void setBarItemHotTextColor(Color value)
	{
		SetColor("BarItemHotText",value);
	}

	/**
	 * Gets bar item pressed color.
	 */
	public Color getBarItemPressedColor()
	{
		return m_pColors.get("BarItemPressed");
	}

	/**
	 * Sets bar item pressed color.
	 */
	public void setBarItemPressedColor(Color value)
	{
		SetColor("BarItemPressed",value);
	}

	/**
	 * Gets bar item selected color.
	 */
	public Color getBarItemSelectedColor()
	{
		return m_pColors.get("BarItemSelected");
	}

	/**
	 * Sets bar item selected color.
	 */
	public void setBarItemSelectedColor(Color value)
	{
		SetColor("BarItemSelected",value);
	}

	/**
	 * Gets bar item selected text color.
	 */
	public Color getBarItemSelectedTextColor()
	{
		return m_pColors.get("BarItemSelectedText");
	}

	/**
	 * Sets bar item selected text color.
	 */
	public void setBarItemSelectedTextColor(Color value)
	{
		SetColor("BarItemSelectedText",value);
	}

	/**
	 * Gets bar item text color.
	 */
	public Color getBarItemTextColor()
	{
		return m_pColors.get("BarItemText");
	}

	/**
	 * Sets bar item text color.
	 */
	public void setBarItemTextColor(Color value)
	{
		SetColor("BarItemText",value);
	}

	/**
	 * Gets grid row color.
	 */
	public Color getGridRowColor()
	{
		return m_pColors.get("GridRow");
	}

	/**
	 * Sets grid row color.
	 */
	public void setGridRowColor(Color value)
	{
		SetColor("GridRow",value);
	}

	/**
	 * Gets grid row text color.
	 */
	public Color getGridRowTextColor()
	{
		return m_pColors.get("GridRowText");
	}

	/**
	 * Sets grid row text color.
	 */
	public void setGridRowTextColor(Color value)
	{
		SetColor("GridRowText",value);
	}

	/**
	 * Gets grid even row color.
	 */
	public Color getGridEvenRowColor()
	{
		return m_pColors.get("GridEvenRow");
	}

	/**
	 * Sets grid even row color.
	 */
	public void setGridEvenRowColor(Color value)
	{
		SetColor("GridEvenRow",value);
	}

	/**
	 * Gets grid even row text color.
	 */
	public Color getGridEvenRowTextColor()
	{
		return m_pColors.get("GridEvenRowText");
	}

	/**
	 * Sets grid even row text color.
	 */
	public void setGridEvenRowTextColor(Color value)
	{
		SetColor("GridEvenRowText",value);
	}

	/**
	 * Gets grid row selected color.
	 */
	public Color getGridRowSelectedColor()
	{
		return m_pColors.get("GridRowSelected");
	}

	/**
	 * Sets grid row selected color.
	 */
	public void setGridRowSelectedColor(Color value)
	{
		SetColor("GridRowSelected",value);
	}

	/**
	 * Gets grid row selected text color.
	 */
	public Color getGridRowSelectedTextColor()
	{
		return m_pColors.get("GridRowSelectedText");
	}

	/**
	 * Sets grid row selected text color.
	 */
	public void setGridRowSelectedTextColor(Color value)
	{
		SetColor("GridRowSelectedText",value);
	}

	/**
	 * Gets outlook bar items style (1 full select, 2 large icon select, 4 small icon select).
	 */
	public int getBarItemsStyle()
	{
		return m_BarItemsStyle;
	}

	/**
	 * Sets outlook bar items style (1 full select, 2 large icon select, 4 small icon select).
	 */
	public void setBarItemsStyle(int value)
	{
		m_BarItemsStyle = value;

		RaiseViewStyleChanged();
	}


	/**
	 * Adds listener for ViewStyleChanged event.
	 */
	public void addViewStyleChanged(ActionListener l)
	{
		m_pListners.add(ActionListener.class,l);
	}

	/**
	 * Removes listener of ViewStyleChanged event.
	 */
	public void removeViewStyleChanged(ActionListener l)
	{
		m_pListners.remove(ActionListener.class,l);
	}


	/**
	 * Raises ViewStyleChanged event.
	 */
	private void RaiseViewStyleChanged()
	{
		Object[] listeners = m_pListners.getListenerList();
		for(int i=0;i<listeners.length;i++){
			if(listeners[i] == ActionListener.class){
				((ActionListener)listeners[i + 1]).actionPerformed(new ActionEvent(this,1,""));
			}
		}
	}
}
