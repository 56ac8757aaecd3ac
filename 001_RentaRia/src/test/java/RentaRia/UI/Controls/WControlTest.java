package RentaRia.UI.Controls;

import static org.junit.jupiter.api.Assertions.*;
import static RentaRia.Wisk.Client.UI.ClientTestSupport.Find;
import static RentaRia.Wisk.Client.UI.ClientTestSupport.OnEdt;

import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Locale;

import javax.swing.JPanel;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

/**
 * WControl anchors, WLabel language following, date entry and scroll bar dragging, as the forms use
 * them.
 */
public class WControlTest
{
	@Test
	public void AnchorsKeepDistancesWhenParentResized() throws Exception
	{
		Rectangle[] bounds = OnEdt(() -> {
			// Form laid out at its design size, then resized by its frame.
			JPanel form = new JPanel(null);
			form.setSize(200,100);

			WControl bottomRight = new WControl();
			bottomRight.setBounds(150,70,40,20);
			bottomRight.setAnchorStyle(10);
			WControl all = new WControl();
			all.setBounds(10,10,180,80);
			all.setAnchorStyle(15);
			// Anchored inside an anchored panel.
			WLabel inner = new WLabel();
			inner.setBounds(100,50,70,20);
			inner.setAnchorStyle(10);
			all.add(inner);
			WControl topLeft = new WControl();
			topLeft.setBounds(5,5,10,10);

			form.add(bottomRight);
			form.add(all);
			form.add(topLeft);

			form.setSize(300,160);

			assertEquals(new Rectangle(5,5,10,10),topLeft.getBounds());
			return new Rectangle[]{bottomRight.getBounds(),all.getBounds(),inner.getBounds()};
		});

		assertEquals(new Rectangle(250,130,40,20),bounds[0]);
		assertEquals(new Rectangle(10,10,280,140),bounds[1]);
		assertEquals(new Rectangle(200,110,70,20),bounds[2]);
	}


	@Test
	public void LabelFollowsWTextLanguage() throws Exception
	{
		String xml = "<NewDataSet>\n  <Text>\n    <ENG>Customer</ENG>\n    <EST>Klient</EST>\n    <TxtID>1000</TxtID>\n  </Text>\n</NewDataSet>";
		WText wText = new WText(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)),"ENG");

		int[] languageChanged = new int[1];
		WLabel label = new WLabel(){
			protected void OnLanguageChanged(){
				super.OnLanguageChanged();
				languageChanged[0]++;
			}
		};
		label.SetTextInfo("Default","1000",wText);
		assertEquals("Customer",label.getText());

		languageChanged[0] = 0;
		wText.ChangeLanguage("EST");
		assertEquals(1,languageChanged[0]);
		assertEquals("Klient",label.getText());

		// Disposed label no longer listens.
		label.Dispose();
		wText.ChangeLanguage("ENG");
		assertEquals(1,languageChanged[0]);
	}


	@Test
	public void DateTypedOrPickedIsTheDateShown() throws Exception
	{
		SimpleDateFormat f = new SimpleDateFormat("dd.MM.yyyy");
		Locale locale = Locale.getDefault();
		// The text is dd.MM.yyyy also where the locale's own pattern puts the month first.
		Locale.setDefault(Locale.US);
		try{
			String typed = OnEdt(() -> {
				WDateTime date = new WDateTime();
				date.setValue(f.parse("01.01.2024"));
				JTextField box = Find(date,JTextField.class,t -> true);
				box.setCaretPosition(0);
				// Day 25, then month 1 and 9: month 19 does not exist, so the 9 is refused.
				for(char c : "2519".toCharArray()){
					box.getKeyListeners()[0].keyTyped(new KeyEvent(box,KeyEvent.KEY_TYPED,System.currentTimeMillis(),0,KeyEvent.VK_UNDEFINED,c));
				}
				return box.getText();
			});
			assertEquals("25.11.2024",typed);
		}
		finally{
			Locale.setDefault(locale);
		}

		// April picked on 31 March shows April, not May; the value stays until a day is clicked.
		String[] picked = OnEdt(() -> {
			WCalendar calendar = new WCalendar();
			calendar.setValue(f.parse("31.03.2024"));
			Find(calendar,WComboBox.class,c -> true).setSelectedIndex(3);
			String navigated = f.format(calendar.getValue());
			calendar.setSize(194,162);
			calendar.paintComponent(new BufferedImage(194,162,BufferedImage.TYPE_INT_RGB).getGraphics());
			// Second cell of the fifth week: 30 April (in May it would be the 28th).
			calendar.mouseClicked(new MouseEvent(calendar,MouseEvent.MOUSE_CLICKED,0,0,40,115,1,false));
			return new String[]{navigated,f.format(calendar.getValue())};
		});
		assertArrayEquals(new String[]{"31.03.2024","30.04.2024"},picked);
	}


	@Test
	public void ScrollBarThumbFollowsSizeAndDragStaysInRange() throws Exception
	{
		int[] positions = OnEdt(() -> {
			// Maximum set before the bar is sized, as the grid's first layout does.
			WScrollBar sized = new WScrollBar();
			sized.setMaximum(10);
			sized.setSize(18,200);
			// The thumb at position 0 spans y 18..33; dragged 73 px down it stands at position 4.
			Drag(sized,25,98);

			WScrollBar minimum = new WScrollBar();
			minimum.setSize(18,200);
			minimum.setMaximum(10);
			minimum.setMinimum(3);
			// The thumb at position 3 spans y 62..77; dragged to the top it stays at the minimum
			// while held, as the grid reads it then.
			Drag(minimum,70,26);
			return new int[]{sized.getPosition(),minimum.getPosition()};
		});
		assertArrayEquals(new int[]{4,3},positions);
	}

	private static void Drag(WScrollBar bar,int fromY,int toY)
	{
		bar.dispatchEvent(new MouseEvent(bar,MouseEvent.MOUSE_MOVED,0,0,5,fromY,0,false));
		bar.dispatchEvent(new MouseEvent(bar,MouseEvent.MOUSE_PRESSED,0,InputEvent.BUTTON1_DOWN_MASK,5,fromY,1,false,MouseEvent.BUTTON1));
		bar.dispatchEvent(new MouseEvent(bar,MouseEvent.MOUSE_DRAGGED,0,InputEvent.BUTTON1_DOWN_MASK,5,toY,1,false,MouseEvent.BUTTON1));
	}
}
