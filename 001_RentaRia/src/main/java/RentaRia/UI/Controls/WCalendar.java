package RentaRia.UI.Controls;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.swing.event.EventListenerList;

/**
 * Month grid date picker drawn at a fixed 200x200 layout. The top bar holds the month and year
 * pickers, and six week rows run from Monday to Sunday.
 */
public class WCalendar extends WControl implements MouseListener,MouseMotionListener
{
	private EventListenerList m_pListners              = null;
	private GregorianCalendar m_pToday                 = null; // Is today date
	private GregorianCalendar calendar                 = null; // Is control's total accessible date, date with which pick values.
	private GregorianCalendar m_pSelectedDate          = null; // Is currently selected date. This is date what appears as a selected(focused) date.
	/**
	 * Rebuilt on every paint, so mouse hit tests always use the cells of the last painted month.
	 */
	private ArrayList         m_pDates                 = null; // Collection of Object[] Rectangle,Integer(date o month). Atrs: 1) specifies the rect of date, 2) date (-99 for today).	
	private Point             m_MousePos               = new Point(-1,-1); // Last known mouse postion.
	/**
	 * Holds the hit cell's number as text: a day, "-99" for the Today button, or "-1" for no cell.
	 */
	private String            m_HittedObject           = "-1"; // May be date or -99 for today.
	private Rectangle         m_pHittedDateRect        = null;
	private char[]            m_pDayNameLetters        = null; // From first cell (Mo) to last (Su)
	
	private WComboBox   m_pMonth                       = null; // Month picker.
	private WNumericEdit      m_pYear                  = null; // Year picker.

	private WButton     m_pPervMonth                   = null;
	private WButton     m_pNextMonth                   = null;
	

	/// <summary>
    /// Default constuctor.
	/// </summary>
	public WCalendar()
	{
		setLayout(null);

		// Init members
		m_pListners = new EventListenerList();
		calendar = new GregorianCalendar();
		// The grid below always puts Monday in column one, computed from DAY_OF_WEEK, whatever
		// this setting is.
		calendar.setFirstDayOfWeek(Calendar.MONDAY);
		// A separate copy, so moving between months changes the shown month but not the
		// highlighted pick.
		m_pSelectedDate = (GregorianCalendar)calendar.clone();
		m_pToday = new GregorianCalendar();
		m_pDates = new ArrayList();

		// Init month picker
		m_pMonth = new WComboBox();
		m_pMonth.setSize(94,20);
		m_pMonth.setLocation(24,1);
		m_pMonth.setEditable(false);
		m_pMonth.setMaxVisibleItems(12);
		m_pMonth.addSelectionChangedListener(new ActionListener(){
			public void actionPerformed(ActionEvent e)
			{
				On_m_pMonth_Changed();
			}
		});
		// Init year picker
		m_pYear = new WNumericEdit();
		m_pYear.setSize(50,20);
		m_pYear.setLocation(120,1);
		m_pYear.setDecimalPlaces(0);
		m_pYear.setValue(calendar.get(Calendar.YEAR));
		m_pYear.addValueChangedListener(new ActionListener(){
			public void actionPerformed(ActionEvent e)
			{
				On_m_pYear_Changed();
			}
		});
		// "<<"
		m_pPervMonth = new WButton();
		m_pPervMonth.setSize(20,18);
		m_pPervMonth.setLocation(2,2);
		m_pPervMonth.setText("<<");
		m_pPervMonth.addClickedListener(new ActionListener(){
			public void actionPerformed(ActionEvent e)
			{
				On_m_pPrevMonth_Clicked();
			}
		});
		// ">>"
		m_pNextMonth = new WButton();
		m_pNextMonth.setSize(20,18);
		m_pNextMonth.setLocation(172,2);
		m_pNextMonth.setText(">>");
		m_pNextMonth.addClickedListener(new ActionListener(){
			public void actionPerformed(ActionEvent e)
			{
				On_m_pNextMonth_Clicked();
			}
		});

		// Add controls
		add(m_pMonth);
		add(m_pYear);
		add(m_pPervMonth);
		add(m_pNextMonth);

		// Add mouse monitoring
		addMouseListener(this);
		addMouseMotionListener(this);
		
		// Fill month picker items
		FillMonthNames();
		// Calendar.MONTH is 0-based, so index 0 lines up with the first name from
		// DateFormatSymbols.
		m_pMonth.setSelectedIndex(calendar.get(Calendar.MONTH));
	}


	/// <summary>
    /// Paints control's dates.
	/// </summary>
	/// <param name="g">Graphics to where to paint.</param>
	public void paintComponent(Graphics g)
	{
		// Cleared first so that cells from a previously shown month cannot be hit.
		m_pDates.clear();

		// Draw background.
		g.setColor(Color.WHITE);
		g.fillRect(0,0,200,200);

		// Draw top info area.
		g.setColor(Color.BLUE);
		g.fillRect(0,0,200,22);

		// Draw line under day names.
		g.setColor(Color.BLACK);
		g.drawLine(0,37,200,37);
		
		// Draw line under dates.
		g.setColor(Color.BLACK);
		g.drawLine(0,143,200,143);

		// Draw day names
		char[] days = getDayNameLetters();
		g.drawString(String.valueOf(days[0]),12,34);
		g.drawString(String.valueOf(days[1]),38,34);
		g.drawString(String.valueOf(days[2]),64,34);
		g.drawString(String.valueOf(days[3]),92,34);
		g.drawString(String.valueOf(days[4]),118,34);
		g.drawString(String.valueOf(days[5]),146,34);
		g.drawString(String.valueOf(days[6]),174,34);

		// Draw Today info
		g.setColor(Color.RED);
		g.drawRect(2,147,22,13);
		// -99 marks the Today button in the hit list; PaintDate and mouseClicked both test for it.
		m_pDates.add(new Object[]{new Rectangle(2,147,22,13),new Integer(-99)});
		g.drawString("Today",28,158);
		
		// Draw dates

		GregorianCalendar cal = (GregorianCalendar)calendar.clone();
		cal.set(Calendar.DATE,1);
		// Get first day
		int firstDay = cal.get(Calendar.DAY_OF_WEEK) - 1;
		if(firstDay == 0){
			firstDay = 7;
		}

		int y = 40;
		// Go thru 6 weeks
		int counter = 1;
		// 42 cells are enough for the longest case: 31 days starting on Sunday end at cell
		// 7+30=37. The last row starts at y=40+5*17=125 and ends at 140, above the line at 143.
		for(int i=0;i<6;i++){
			int x = 3;
			// Go thru 7 days
			for(int d=0;d<7;d++){
				// Only cells firstDay..firstDay+max-1 get a date. With 30 days and firstDay 3,
				// cells 3..32 show 1..30 and the rest stay blank and unhittable.
				if(counter >= firstDay && (counter-firstDay) < calendar.getActualMaximum(Calendar.DATE)){
					m_pDates.add(new Object[]{new Rectangle(x,y,25,15),new Integer((counter-firstDay) + 1)});
					PaintDate((Graphics2D)g,(counter-firstDay) + 1,new Rectangle(x,y,25,15));
				}
				// A 27-pixel step with 25-pixel cells leaves 2-pixel gaps that hit no date.
				x += 27;
				counter++;
			}
			y += 17;
		}

		// Draw control border
		g.setColor(Color.GRAY);
		g.drawRect(0,0,getWidth()-1,getHeight()-1);
	}

	
	// Helper methods for drawing.

	/// <summary>
    /// Paints date.
	/// </summary>
	/// <param name="g">Graphics where to paint.</param>
	/// <param name="date">Date value.</param>
	/// <param name="rect">Rectangle where paint. This is system rect, not internal.</param>
	private void PaintDate(Graphics2D g,int date,Rectangle rect)
	{
		// Selection compares against the shown month, so the picked day is highlighted only while
		// its month and year are on screen.
		boolean selected = false;

		// Date is selected date. (selected date is date that user selects, "pick" date)
		if(calendar.get(Calendar.YEAR)  == m_pSelectedDate.get(Calendar.YEAR) &&
			calendar.get(Calendar.MONTH) == m_pSelectedDate.get(Calendar.MONTH) &&
			(date == m_pSelectedDate.get(Calendar.DATE))){

			selected = true;
		}

		// Draw background
		if(rect.contains(m_MousePos) || selected){
			g.setColor(ViewStyle.GetColorFromRgb(182,193,214));
		}
		else{
			g.setColor(Color.WHITE);
		}

		g.fill(rect);

		// Draw date border
		if(	calendar.get(Calendar.YEAR) == m_pToday.get(Calendar.YEAR) &&
			calendar.get(Calendar.MONTH) == m_pToday.get(Calendar.MONTH) &&
			date == m_pToday.get(Calendar.DATE)){

			// The today check comes first, so today's cell keeps a red border even when it is
			// selected or hovered.
			g.setColor(Color.RED);
		}
		else if(date == -99){ // Today button
			g.setColor(Color.RED);
		}
		else if(selected){
			g.setColor(Color.BLACK);
		}
		else if(rect.contains(m_MousePos)){
			g.setColor(Color.BLACK);
		}
		else{
			g.setColor(Color.LIGHT_GRAY);
		}	
		g.draw(rect);

		// Draw date value
		g.setColor(Color.BLACK);
		// The Today button is only a box; its label is drawn separately in paintComponent.
		if(date != -99){
			Paint.DrawText(g,getFont(),new Integer(date).toString(),rect,1);
		}        		
	}


	/// <summary>
    /// Is called when mouse is moved.
	/// </summary>
	public void mouseMoved(MouseEvent e)
	{
		// Must be set before the PaintDate calls below. PaintDate reads it to highlight the new
		// cell and to draw the old cell plain.
		m_MousePos = e.getPoint();

		String hittedObject = "-1";
		Rectangle dateRect = null;
		// When nothing is hit, dateRect is left at the last rectangle scanned, so the "-1" checks
		// below, not the rectangle, decide what gets repainted.
		for(int i=0;i<m_pDates.size();i++){
			Object[] data = (Object[])m_pDates.get(i);
			dateRect = (Rectangle)data[0];
			if(dateRect.contains(e.getPoint())){
				hittedObject = data[1].toString();
				break;
			}
		}
		
		// Hitted object changed, remove old (if any) and set new.
		if(!m_HittedObject.equals(hittedObject)){
			// Remove old hitted date hilighting.	
			if(m_pHittedDateRect != null && Integer.parseInt(m_HittedObject) != -1){
				// Only the two affected cells are redrawn directly, not the whole control.
				Graphics2D g = (Graphics2D)getGraphics();
				PaintDate(g,Integer.parseInt(m_HittedObject),m_pHittedDateRect);
				g.dispose();
			}

			m_HittedObject = hittedObject;
			m_pHittedDateRect = dateRect;

			// Hilight new hitted date
			if(Integer.parseInt(hittedObject) != -1){
				Graphics2D g = (Graphics2D)getGraphics();
				PaintDate(g,Integer.parseInt(hittedObject),dateRect);
				g.dispose();
			}
		}
	}

	public void mouseExited(MouseEvent e)
	{
		// (-1,-1) lies outside every cell, since all cells start at x>=2.
		m_MousePos = new Point(-1,-1);
	}

	public void mouseClicked(MouseEvent e)
	{
		for(int i=0;i<m_pDates.size();i++){
			Object[] data = (Object[])m_pDates.get(i);
			Rectangle dateRect = (Rectangle)data[0];
			if(dateRect.contains(e.getPoint())){
				// User selected "Today" button, set current date as todays date.
				if(((Integer)data[1]).intValue() == -99){
					// Today's date also moves the shown month and year to today's.
					calendar.setTime(m_pToday.getTime());
				}
				else{			
					// Cell values never exceed the month's actual maximum, so this cannot roll
					// into the next month.
					calendar.set(Calendar.DATE,((Integer)data[1]).intValue());
				}

				// Set selected date value.
				m_pSelectedDate.setTime(calendar.getTime());

				// Update view
				repaint();

				// Raise event
				RaiseDateChanged();

				break;
			}
		}	
	}

	public void mousePressed(MouseEvent e)
	{
	}

	public void mouseReleased(MouseEvent e)
	{
	}

	public void mouseEntered(MouseEvent e)
	{	
	}

	public void mouseDragged(MouseEvent e)
	{		
	}


	// Events handling.

	/// <summary>
    /// Previous month btn clicked.
	/// </summary>
	private void On_m_pPrevMonth_Clicked()
	{
		// Calendar.add crosses years and clamps the day: 31 March minus one month gives the last
		// day of February.
		calendar.add(Calendar.MONTH,-1);
		// Update months and years
		m_pYear.setValue(calendar.get(Calendar.YEAR));
		// The month handler skips when the index already equals calendar's month, so this does not
		// set the month a second time.
		m_pMonth.setSelectedIndex(calendar.get(Calendar.MONTH));
	    repaint();
	}

	/// <summary>
    /// Next month btn clicked.
	/// </summary>
	private void On_m_pNextMonth_Clicked()
	{	
		calendar.add(Calendar.MONTH,1);
		// Update months and years
		m_pYear.setValue(calendar.get(Calendar.YEAR));
		m_pMonth.setSelectedIndex(calendar.get(Calendar.MONTH));

	    repaint();
	}

	/// <summary>
    /// Yearbox changed.
	/// </summary>
	private void On_m_pYear_Changed()
	{
		// Keeps month and day. 29 February set to a non-leap year becomes 28 February. The picker
		// passes through an empty text, read as year 0 (1 BC), so the era is set back to AD.
		int day = calendar.get(Calendar.DATE);
		calendar.set(Calendar.DATE,1);
		calendar.set(Calendar.ERA,GregorianCalendar.AD);
		calendar.set(Calendar.YEAR,(int)m_pYear.getValue());
		calendar.set(Calendar.DATE,Math.min(day,calendar.getActualMaximum(Calendar.DATE)));
	    repaint();
	}

	/// <summary>
    /// Monthbox changed.
	/// </summary>
	private void On_m_pMonth_Changed()
	{	
		// Month changed
		if(m_pMonth.getSelectedIndex() != calendar.get(Calendar.MONTH)){
			// Keeps the day, or the month's last day when the new month is shorter.
			int day = calendar.get(Calendar.DATE);
			calendar.set(Calendar.DATE,1);
			calendar.set(Calendar.MONTH,m_pMonth.getSelectedIndex());
			calendar.set(Calendar.DATE,Math.min(day,calendar.getActualMaximum(Calendar.DATE)));
			repaint();
		}
	}

	/// <summary>
    /// Fills month name into month picker. Localized month names will be used.
	/// </summary>
	private void FillMonthNames()
	{
		m_pMonth.getItems().Clear();

		DateFormatSymbols s = new DateFormatSymbols();
		// Month names for the default locale.
		String[] months = s.getMonths();
		for(String month : months) {
    		if(month.length() > 0){
    			m_pMonth.getItems().Add(month);
    		}
		}
	}


	// Internal properties methods.

	/// <summary>
    /// Gets currently selected date. Date picker method.
	/// </summary>
	/// <returns>Date value.</returns>
	public java.util.Date getValue()
	{
		// Month and year navigation alone leaves the selected date.
		return m_pSelectedDate.getTime();
	}

	/// <summary>
    /// Sets current selected date. Date picker method.
	/// </summary>
	/// <param name="value">Date value.</param>
	public void setValue(java.util.Date value)
	{
		calendar.setTime(value);
		// Both dates are set, so the given day is shown and highlighted.
		m_pSelectedDate.setTime(value);

		m_pYear.setValue(calendar.get(Calendar.YEAR));
		m_pMonth.setSelectedIndex(calendar.get(Calendar.MONTH));
	}

	/// <summary>
    /// Gets day name letter. (From from first day of week to last day).
	/// </summary>
	/// <returns>Day name letters.</returns>
	public char[] getDayNameLetters()
	{
		// Letters set, return it
		if(m_pDayNameLetters != null){
			return m_pDayNameLetters;
		}
		// Fill default values
		else{
			DateFormatSymbols s = new DateFormatSymbols();
			String[] dayNames = s.getWeekdays();
			// getWeekdays runs from index 1=Sunday to 7=Saturday. This reorders it to
			// Monday..Sunday to match the grid columns. The result is rebuilt on each call and not
			// stored.
			return new char[]{dayNames[2].toUpperCase().charAt(0),
				              dayNames[3].toUpperCase().charAt(0),
				              dayNames[4].toUpperCase().charAt(0),
				              dayNames[5].toUpperCase().charAt(0),
				              dayNames[6].toUpperCase().charAt(0),
				              dayNames[7].toUpperCase().charAt(0),
				              dayNames[1].toUpperCase().charAt(0)};
		}
	}

	/// <summary>
    /// Sets day name letters. Localized method.
	/// </summary>
	/// <param name="value">Day name letters, must contain 7 items. (Must be starting from first day of the week)</param>
	public void setDayNameLetters(char[] value) throws Exception
	{
		// A null array fails here with NullPointerException before the length check.
		if(value.length != 7){
		   throw new Exception("You must specify 7 day name chars, starting from first day of week");
		}
		
		// The caller's array is kept as is, so later changes to it show on the next paint.
		m_pDayNameLetters = value;
	}

		
	// Events handling.

	public void addValueChangedListener(ActionListener l)
	{
		m_pListners.add(ActionListener.class,l);
	}

	public void removeValueChangedListener(ActionListener l)
	{
		m_pListners.remove(ActionListener.class,l);
	}

	protected void RaiseDateChanged()
	{
		// The list holds pairs of listener class and listener, so the listener sits at i+1.
		// Listeners are called in the order they were added, each with a new event of id 1.
		Object[] listeners = m_pListners.getListenerList();
		for(int i=0;i<listeners.length;i++){
			if(listeners[i] == ActionListener.class){
				((ActionListener)listeners[i+1]).actionPerformed(new ActionEvent(this,1,""));
			}
		}
	}

}
