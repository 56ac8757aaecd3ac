/*
 * Builds a fixed-position demo panel. The constructor creates each control, sets its size,
 * location and content, and then adds all of them to the panel in one block near the end. The
 * fields menubar, textEdit, buttonEdit, grid and ds are shared with anonymous listeners, so the
 * first button can toggle the grid's row filter, flash buttonEdit and enable or disable the menu
 * bar. Clicking buttonEdit's button calls ShowPopupMenu, which places a new context menu next to
 * the second button, held in m_pMenuParent. Dispose passes the call on to each child component
 * that implements IDisposable.
 */
import RentaRia.Data.DataRow;
import RentaRia.Data.DataSet;
import RentaRia.Data.DataTable;
import RentaRia.Data.DataView;
import RentaRia.UI.Controls.Grid.WGridAdapter;
import RentaRia.UI.Controls.Grid.WGridColumn;
import RentaRia.UI.Controls.Grid.WGridControl;
import RentaRia.UI.Controls.Grid.WGridTableView;
import RentaRia.UI.Controls.IDisposable;
import RentaRia.UI.Controls.ImageList;
import RentaRia.UI.Controls.ViewStyle;
import RentaRia.UI.Controls.WBarCode;
import RentaRia.UI.Controls.WButton;
import RentaRia.UI.Controls.WButtonEdit;
import RentaRia.UI.Controls.WCalendar;
import RentaRia.UI.Controls.WCheckBox;
import RentaRia.UI.Controls.WColorPicker;
import RentaRia.UI.Controls.WComboBox;
import RentaRia.UI.Controls.WContextMenu;
import RentaRia.UI.Controls.WContextMenuListener;
import RentaRia.UI.Controls.WControl;
import RentaRia.UI.Controls.WDateTime;
import RentaRia.UI.Controls.WHyperlink;
import RentaRia.UI.Controls.WLabel;
import RentaRia.UI.Controls.WMenuBar;
import RentaRia.UI.Controls.WMenuItem;
import RentaRia.UI.Controls.WNumericEdit;
import RentaRia.UI.Controls.WPictureBox;
import RentaRia.UI.Controls.WScrollBar;
import RentaRia.UI.Controls.WSpinEdit_base;
import RentaRia.UI.Controls.WStatusBar;
import RentaRia.UI.Controls.WStatusBarPanel;
import RentaRia.UI.Controls.WTabBar;
import RentaRia.UI.Controls.WTabControl;
import RentaRia.UI.Controls.WTextEdit;
import RentaRia.UI.Controls.WToolBar;
import RentaRia.UI.Controls.WToolBarItem;
import RentaRia.UI.Controls.WToolBarListener;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * Demo panel that places many RentaRia controls at fixed coordinates and wires a few of them to
 * each other for manual testing.
 */
public class wctrl_Controls extends javax.swing.JPanel implements IDisposable
{
	/**
	 * Set from imageListSmall in the constructor and handed to each popup that ShowPopupMenu
	 * builds. The constructor's imageList parameter is not stored.
	 */
	private ImageList   m_pImageList     = null;
	/**
	 * Holds button2 once the constructor has run. ShowPopupMenu reads its position on screen and
	 * its width, and getLocationOnScreen needs the component to be showing.
	 */
	private Component   m_pMenuParent    = null;
	/**
	 * A field rather than a local, so the first button's listener can flip its enabled state.
	 */
	WMenuBar     menubar = new WMenuBar();
	WTextEdit    textEdit = new WTextEdit();
	private WControl p  = new WControl();
	
	/**
	 * Filled from the Data/w_bil.xml resource in the constructor. The default view of its Parent
	 * table feeds the grid, and its only relation links the detail view.
	 */
	private DataSet ds  = new DataSet();
	/**
	 * A field so the first button's listener can reach the grid's data source and change its row
	 * filter.
	 */
	private WGridControl grid = new WGridControl();
	WButtonEdit  buttonEdit = new WButtonEdit();
	private WColorPicker m_pColorPicker = new WColorPicker();

	public void Dispose()
	{
		// Only direct children are visited, in the order they were added. A control nested inside
		// a child is reached only through that child's own Dispose.
		for(int i=0;i<getComponentCount();i++){
			if(getComponent(i) instanceof IDisposable){
				((IDisposable)this.getComponent(i)).Dispose();
			}
		}
	}

	/**
	 * imageListSmall feeds the tab bar, button edit, toolbar, status bar and popups, and its image
	 * 0 is read directly. imageList supplies only the picture box's image 0.
	 */
	public wctrl_Controls(ImageList imageList,ImageList imageListSmall)
	{
		// Null layout: each child keeps the bounds set on it below.
		this.setLayout(null);
		this.setSize(100,100);

		m_pImageList = imageListSmall;

		WHyperlink hyperlink = new WHyperlink();
		hyperlink.setSize(60,28);
		hyperlink.setLocation(600,50);
		hyperlink.setText("Contact");

		WButton button = new WButton();
		button.setText("Button1 dddddddddddd");
		button.setSize(100,28);
		button.setLocation(5,10);
		button.addClickedListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) 
			{
				// The colors go to the object returned by ViewStyle.getstaticViewStyle, not to a
				// control of this panel.
				ViewStyle.getstaticViewStyle().setButtonColor(Color.RED);
				ViewStyle.getstaticViewStyle().setBarColor(Color.RED);

				// An empty filter string counts as no filter. Each click therefore alternates
				// between KREEDIT LIKE '*81*' and clearing the filter with "". getRowFilter must
				// return a non-null string for length() to work.
				if(grid.getMainView().getDataSource().getRowFilter().length() == 0){
					grid.getMainView().getDataSource().setRowFilter("KREEDIT LIKE '*81*'");
				}
				else{
					grid.getMainView().getDataSource().setRowFilter("");
				}
				
				buttonEdit.FlashControl();

				if(menubar.getEnabled()){
					menubar.setEnabled(false);
				}
				else{
					menubar.setEnabled(true);
				}
			}
		});

		WButton button2 = new WButton();
		// Stored so that ShowPopupMenu can anchor its popups at this button.
		m_pMenuParent = button2;

		button2.setText("Menu test");
		button2.setSize(70,24);
		button2.setLocation(5,70);
		button2.addClickedListener(new ActionListener(){
			public void actionPerformed(ActionEvent e)
			{ 
				// Times how long it takes to build a 20-column, 10,000-row table in memory, which
				// is 200,000 cell writes, and prints the elapsed milliseconds. The local ds hides
				// the field, so the grid's data is left alone. If an exception is thrown it is
				// printed, and the time is still reported.
				long startTime = System.currentTimeMillis();
				try{
					DataSet ds = new DataSet();
					DataTable dt = ds.getTables().Add("test");
					for(int i=0;i<20;i++){
						// Columns are named aaa0 to aaa19. The inner loop below writes by the same
						// names, so both loops must use the same bound of 20.
						dt.getColumns().Add("aaa" + (i));
					}
					for(int i1=0;i1<10000;i1++){
						DataRow dr = dt.NewRow();
						for(int i2 = 0;i2<20;i2++){
							dr.set("aaa" + i2,"a");
						}
						dt.getRows().Add(dr);
					}
				}
				catch(Exception x){
					x.printStackTrace();
				}

				System.out.println("Exec time(ms): " + (System.currentTimeMillis() - startTime));
			}
		});

		WTabBar tabBar = new WTabBar();
		tabBar.setSize(250,24);
		tabBar.setLocation(5,100);
		tabBar.setImageList(imageListSmall);
		tabBar.getTabs().Add("Tab1",null,0);
		tabBar.getTabs().Add("Tab2 dggg agsg",null,0);
		tabBar.getTabs().Add("Tab3 fjg\u00e4h\u00e4\u00f6te e\u00e4t\u00f6e",null,0);
		tabBar.getTabs().Add("Tab4 disabled",null,0).setEnabled(false);

		WTabControl tab = new WTabControl();
		tab.setSize(250,100);
		tab.setLocation(5,150);
		// Each tab page holds a plain Swing JButton as its content.
		tab.getTabPages().Add("Tab1",new JButton("tab page 1"));
		tab.getTabPages().Add("Tab2",new JButton("tab page 2"));

		WLabel label = new WLabel();
		label.setSize(145,40);
		label.setLocation(5,240);
		label.setTextAlign(3);
		label.setText("Funktsionaalne grupeering");

		WSpinEdit_base spinedit = new WSpinEdit_base();
		spinedit.setSize(50,22);
		spinedit.setLocation(100,50);

		WComboBox combobox = new WComboBox();
		combobox.setSize(80,22);
		combobox.setLocation(130,15);
		combobox.getItems().Add("Item 1");
		combobox.getItems().Add("Item 2");
		combobox.getItems().Add("Item 3");
		combobox.getItems().Add("Item 4");
		combobox.getItems().Add("Item 5");
		combobox.getItems().Add("Item 6");
		combobox.getItems().Add("Item 7");
		combobox.setSelectedIndex(0);


		buttonEdit.setSize(80,22);
		buttonEdit.setLocation(220,15);
		buttonEdit.setButtonImage(imageListSmall.get(0));
		buttonEdit.addButtonClickedListener(new ActionListener(){
		  public void actionPerformed(ActionEvent e){
		    // Builds a new menu on every click. No menu is kept between clicks.
		    ShowPopupMenu();
		  }
		});

		WDateTime dateTime = new WDateTime();
		dateTime.setSize(85,22);
		dateTime.setLocation(160,50);

		
		WNumericEdit numericedit = new WNumericEdit();
		numericedit.setSize(80,22);
		numericedit.setLocation(300,50);
		// With spinners hidden and the field read-only, this instance only displays its value.
		numericedit.setSpinnersVisible(false);
		numericedit.setReadOnly(true);

		WCheckBox   checkbox = new WCheckBox();
		checkbox.setSize(20,18);
		checkbox.setLocation(360,10);

		WPictureBox picturebox = new WPictureBox();
		picturebox.setSize(100,100);
		picturebox.setLocation(265,100);
		picturebox.setImage(imageList.get(0));

		WScrollBar scrollbar = new WScrollBar();
		scrollbar.setSize(20,100);
		scrollbar.setLocation(370,100);
		scrollbar.setMaximum(6);

		textEdit.setSize(160,40);
		textEdit.setLocation(270,220);
		textEdit.setMultiline(true);
		// The initial text is 24 characters long, counting each \r\n as two. That is above the
		// limit of 10, which is set only on the next line, after the text is already in place.
		textEdit.setText("sjksf\r\naaa\r\ndddddd\r\ndggd");
		textEdit.setMaxLength(10);

		textEdit.FlashControl();

		// Prints a fixed marker on every value change.
		textEdit.addValueChangedListener(new ActionListener(){
			public void actionPerformed(ActionEvent e)
			{
				System.out.println("sss");
			}
		});

		menubar.setSize(120,20);
		menubar.setLocation(5,300);
		menubar.Add("File");
		menubar.Add("Menu");
		menubar.Add("About","100");

		// ContextMenuClosed does nothing. Only selections matter here, and each one prints the
		// item's text.
		menubar.addMenuListener(new WContextMenuListener(){
			public void ContextMenuClosed()
			{
				
			}

			public void MenuItemSelected(WMenuItem item)
			{
				System.out.println(item.getText());
			}
		});
		
		
		// Indexes 0 and 1 are File and Menu in the order they were added above, so those Add calls
		// must stay in step with these indexes.
		WMenuItem file = menubar.get(0);
		WContextMenu fileMenu = new WContextMenu(this);
		fileMenu.Add("Change Language");
		fileMenu.Add(true);
		fileMenu.Add("Exit");
		file.setSubMenu(fileMenu);

		WMenuItem menu = menubar.get(1);
		WContextMenu menuMenu = new WContextMenu(this);
		menuMenu.Add("Item 1");
		menuMenu.Add("Item 2");
		menu.setSubMenu(menuMenu);

		
		WContextMenu menuMenu2 = new WContextMenu(this);
		menuMenu2.Add("Item 1");
		menuMenu2.Add("Item 2");
		// Adds a third level: the first entry of Menu's submenu opens menuMenu2.
		menuMenu.get(0).setSubMenu(menuMenu2);
		
		// All steps from here through the add calls share one try block. If any step throws, for
		// example while reading the XML resource, the rest is skipped and no control is added to
		// the panel. The exception is only printed.
		try{
			WToolBar toolbar = new WToolBar();
			toolbar.setSize(120,22);
			toolbar.setLocation(5,340);
			toolbar.setImageList(imageListSmall);
			// Later lines refer to items by the order they were added here. Item 0 gets fileMenu
			// and a tooltip; item 1 is disabled and gets a tooltip.
			toolbar.getItems().Add(0);
			toolbar.getItems().Add(0);
			toolbar.getItems().Add(true);
			toolbar.getItems().Add(0);
			toolbar.getItems().get(1).setEnabled(false);
			toolbar.addToolBarListener(new WToolBarListener(){
				public void ToolBarItemClicked(WToolBarItem item)
				{
					System.out.println("ToolBar Item pressedX");
				}
			});
			// This is the same fileMenu instance that the File item of the menu bar opens.
			toolbar.getItems().get(0).setMenu(fileMenu);
			toolbar.getItems().get(0).setToolTipText("button1");
			toolbar.getItems().get(1).setToolTipText("button2");

			grid.setSize(400,250);
			grid.setLocation(130,280);
			grid.getMainView().setShowMaximizeForMainView(true);
			grid.addGridListener(new WGridAdapter(){
						
			});
			// The third argument names the data column shown. KREEDIT is also the column the first
			// button filters on.
			WGridColumn col1 = grid.getMainView().getColumns().AddColumn("Col 1",130,"DEEBET");
			grid.getMainView().getColumns().AddColumn("Col 2",130,"KREEDIT");
			WGridColumn col3 = grid.getMainView().getColumns().AddColumn("Col 3",70,"SUMMA");
			col3.setFooterText("Sum: ");
			col3.setCellTextFormat("f2");
			col3.setFooterType(3);
			
			// DEEBET stays in the column set but is hidden.
			col1.setVisible(false);
			
			// The class has no package, so this relative resource path is looked up at the
			// classpath root. If the resource is missing, getResourceAsStream returns null, and
			// that null is passed to ReadXml.
			ds.ReadXml(this.getClass().getResourceAsStream("Data/w_bil.xml"));
			// Joins Parent.DK to Child.DK, so the XML must contain both tables with a DK column.
			// The relation is added here so that get(0) further down finds it.
			ds.getRelations().Add("Relation1",ds.getTables().get("Parent").getColumns().get("DK"),ds.getTables().get("Child").getColumns().get("DK"));
			DataView dv  = ds.getTables().get("Parent").getDefaultView();
			// This is the same view whose row filter the first button toggles through
			// getDataSource.
			grid.getMainView().setDataSource(dv);

		WGridTableView detailView = new WGridTableView(grid);
			detailView.getColumns().AddColumn("Col 1",70,"DEEBET");
			grid.getMainView().setDetailView(detailView);

			// Hands the main view the single relation added above. The detail view built just
			// before shows only DEEBET.
			grid.getMainView().setDataRelation(ds.getRelations().get(0));

			WCalendar calendar = new WCalendar();
			calendar.setSize(194,157);
			calendar.setLocation(397,10);

			WStatusBar statusBar = new WStatusBar();
			statusBar.setSize(220,20);
			statusBar.setLocation(397,170);
			WStatusBarPanel panel = statusBar.getPanels().Add(true);
			panel.setIcon(new ImageIcon(imageListSmall.get(0)));
			statusBar.getPanels().Add(100,"Panel2");

			WBarCode barCode = new WBarCode();
			barCode.setSize(136,48);
			barCode.setLocation(440,190);
			barCode.setBarCode("9789055900510");

			
			
			m_pColorPicker.setSize(120,22);
			m_pColorPicker.setLocation(580,190);
			m_pColorPicker.setColor(Color.RED);
			

			// The child order set here is also the order in which Dispose visits the controls.
			this.add(hyperlink);
			this.add(button);
			this.add(button2);
			this.add(tabBar);
			this.add(tab);
			this.add(label);
			this.add(spinedit);
			this.add(combobox);
			this.add(buttonEdit);
			this.add(dateTime);
			this.add(numericedit);
			this.add(checkbox);
			this.add(picturebox);
			this.add(scrollbar);
			this.add(textEdit);
			this.add(menubar);
			this.add(toolbar);
			this.add(grid);
			this.add(calendar);
			this.add(statusBar);
			this.add(barCode);
			this.add(m_pColorPicker);
			this.setLayout(null);
		}
		catch(Exception x){
			x.printStackTrace();
		}
		
	}

	// Shows a demo context menu to the right of m_pMenuParent.
	private void ShowPopupMenu()
	{
		// Both menus are built fresh on each call. Worked example: if button2 sits at screen point
		// (105, 170) with width 70, the menu opens at (175, 170).
		WContextMenu contextMenu = new WContextMenu(m_pMenuParent);
		contextMenu.setImageList(m_pImageList);
		contextMenu.addContextMenuListener(new WContextMenuListener(){
		   public void ContextMenuClosed()
		   {
					
		   }

		   public void MenuItemSelected(WMenuItem item)
		   {
				System.out.println(item.getText());
		   }
		});

		contextMenu.Add("Menu item 1 gsdgdggdggddgdg");
		contextMenu.Add("Menu item 2");
		contextMenu.Add("Menu item 3");
		contextMenu.Add(true);
		contextMenu.Add("Menu item 4");
		contextMenu.Add("Menu item 5");
		
		WContextMenu sSubMenu = new WContextMenu(m_pMenuParent);
		sSubMenu.Add("Submenu item 1");
		sSubMenu.Add("Submenu item 2");
		// Index 1 is "Menu item 2", the second item added, so that item carries the submenu.
		contextMenu.get(1).setSubMenu(sSubMenu);
		contextMenu.Show(
			m_pMenuParent.getLocationOnScreen().x + m_pMenuParent.getWidth(),
			m_pMenuParent.getLocationOnScreen().y);
	}
}
