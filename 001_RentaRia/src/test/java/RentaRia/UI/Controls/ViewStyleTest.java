package RentaRia.UI.Controls;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;

import org.junit.jupiter.api.Test;

/**
 * ViewStyle saved to XML (file / user profile) and loaded back, as the Customize ViewStyle form
 * and the login do.
 */
public class ViewStyleTest
{
	@Test
	public void SavedXmlLoadsBackSameColorsAndRaisesChanged() throws Exception
	{
		ViewStyle saved = new ViewStyle();
		saved.setFormColor(new Color(10,20,30));
		saved.setGridEvenRowTextColor(ViewStyle.ColorFromArgb(0x80FF0000));
		saved.setBarItemsStyle(4);
		byte[] xml = saved.SaveToXml();

		ViewStyle loaded = new ViewStyle();
		int[] changed = new int[1];
		loaded.addViewStyleChanged(e -> changed[0]++);
		loaded.LoadFromXml(xml);

		assertEquals(1,changed[0]);
		assertEquals(new Color(10,20,30),loaded.getFormColor());
		assertEquals(0x80FF0000,ViewStyle.ColorToArgb(loaded.getGridEvenRowTextColor()));
		assertEquals(4,loaded.getBarItemsStyle());
		// Every colour comes back: saving the loaded style gives the same XML.
		assertArrayEquals(xml,loaded.SaveToXml());
	}
}
