/*
 * Builds the main panel: a WFrame that fills the center of a BorderLayout and holds a toolbar, an
 * outlook bar as its control, and a form that starts as a wctrl_Controls panel. Each outlook bar
 * item click goes to OnOutlookBarItem_Clicked, which can replace the frame's form with a new demo
 * panel chosen by the item's text or tag. The wFrame field is how that handler reaches the frame
 * after construction. Any exception during construction is printed, and the panel is left without
 * the frame.
 */
import RentaRia.UI.Controls.ImageList;
import RentaRia.UI.Controls.WContextMenu;
import RentaRia.UI.Controls.WFrame;
import RentaRia.UI.Controls.WOutlookBar.Bar;
import RentaRia.UI.Controls.WOutlookBar.Item;
import RentaRia.UI.Controls.WOutlookBar.OutlookBarListener;
import RentaRia.UI.Controls.WOutlookBar.WOutlookBar;
import RentaRia.UI.Controls.WToolBar;

import java.awt.BorderLayout;

import javax.swing.JPanel;

public class wctrl_Main extends JPanel
{
	/**
	 * Set only in the constructor. OnOutlookBarItem_Clicked calls setForm on it, so it must be
	 * non-null before any item is clicked.
	 */
	private WFrame wFrame = null;

	public wctrl_Main(ImageList imageList,ImageList imageListSmall)
	{
		try{
			this.setLayout(new BorderLayout());

			WOutlookBar outlookBar = new WOutlookBar();
			outlookBar.setImageList(imageList);
			outlookBar.setImageListSmall(imageListSmall);
			outlookBar.setSize(200,400);
			outlookBar.addClickedListener(new OutlookBarListener(){
				public void ItemClicked(Object sender,Item item)
				{
					OnOutlookBarItem_Clicked(item);
				}

				public void BarClicked(Object sender,Bar item)
				{
									
				}

			});

				

			outlookBar.getBars().Add("Controls demo");
			outlookBar.getBars().Add("Bar2 faslsfl fs\u00f6\u00f6\u00e4\u00f6\u00e4sa");
			outlookBar.getBars().Add("Bar3");

			
			// Index 0 is "Controls demo", the first bar added. It becomes the active bar further
			// down.
			Bar bar3 = outlookBar.getBars().get(0);
			// Grid and WNumericEdit get a tag, the third argument; OnOutlookBarItem_Clicked ignores
			// items without one and compares the tag text with "grid".
			bar3.getItems().Add("Grid",0,"grid");
			bar3.getItems().Add("WNumericEdit",0,"numericedit");
			bar3.getItems().Add("Item 2 dgglkglaslk lkgalskl",0);
			bar3.setItemsStyle(4);

			Bar bar21 = outlookBar.getBars().get(1);	
			bar21.getItems().Add("Item 1",0);
			bar21.getItems().Add("Item 2 dgglkglaslk lkgalssagsggsgggggsgsg saggssg gsagsg kl",0);
			bar21.getItems().Add("Item 3 dgglkglaslk lkgalskl",0);
			bar21.getItems().Add("Item 4 dgglkglaslk lkgalskl",0);
			bar21.getItems().Add("Item 5 dgglkglaslk lkgalskl",0);
			bar21.getItems().Add("Item 6 dgglkglaslk lkgalskl",0);
			bar21.getItems().Add("Item 7 dgglkglaslk lkgalskl",0);
			bar21.getItems().Add("Item 8 dgglkglaslk lkgalskl",0);
			bar21.getItems().Add("Item 9 dgglkglaslk lkgalskl",0);
			bar21.getItems().Add("Item 10 dgglkglaslk lkgalskl",0);
			bar21.getItems().Add("Item 11 dgglkglaslk lkgalskl",0);
			bar21.getItems().Add("Item 12 dgglkglaslk lkgalskl",0);
			bar21.getItems().Add("Item 13 dgglkglaslk lkgalskl",0);
			bar21.getItems().Add("Item 14 dgglkglaslk lkgalskl",0);
			bar21.getItems().Add("Item 15 dgglkglaslk lkgalskl",0);
			bar21.getItems().Add("Item 16 dgglkglaslk lkgalskl",0);
			bar21.getItems().Add("Item 17 dgglkglaslk lkgalskl",0);
			bar21.getItems().Add("Item 18 dgglkglaslk lkgalskl",0);
			bar21.getItems().Add("Item 19 dgglkglaslk lkgalskl",0);
			bar21.getItems().Add("Item 20 dgglkglaslk lkgalskl",0);
			bar21.getItems().Add("Item 21 dgglkglaslk lkgalskl",0);
			bar21.getItems().Add("Item 22 last",0);
			bar21.setItemsStyle(4);

			Bar bar31 = outlookBar.getBars().get(2);
			bar31.getItems().Add("Item 1",0);
			bar31.getItems().Add("Item 2 dgglkglaslk lkgalskl",0);
			bar31.setItemsStyle(2);
			
			
			
			outlookBar.setActiveBar(bar3);

			//--- Create ToolBar ----------------------------------------------------------//

			WContextMenu fileMenu = new WContextMenu(this);
			fileMenu.Add("Change Language");
			fileMenu.Add(true);
			fileMenu.Add("Exit");

			WToolBar toolbar = new WToolBar();
			toolbar.setLocation(5,340);
			toolbar.setImageList(imageListSmall);
			toolbar.getItems().Add(0);
			toolbar.getItems().Add(0);
			toolbar.getItems().Add(true);
			toolbar.getItems().Add(0);
			// Only the first toolbar item opens this menu. It is a separate menu from the one
			// built in wctrl_Controls.
			toolbar.getItems().get(0).setMenu(fileMenu);

			wFrame = new WFrame();
			wFrame.setSize(400,200);
			wFrame.setLocation(5,270);
			wFrame.setToolBar(toolbar);
			wFrame.setControl(outlookBar);
			// The controls demo is the first form shown. Clicking a tagged item can replace it.
			wFrame.setForm(new wctrl_Controls(imageList,imageListSmall));

			this.add(wFrame,BorderLayout.CENTER);
		}
		catch(Exception x){
			x.printStackTrace();
		}
	}

	private void OnOutlookBarItem_Clicked(Item item)
	{
		// An item with no tag is ignored.
		if(item.getTag() == null){
			return;
		}

		// The first check uses the item's text, not its tag. Other tagged items fall through to
		// the tag check, where only "grid" opens a form. Any other tag leaves the current form in
		// place. Each match creates a new panel instance.
		if(item.getText().equals("WNumericEdit")){
			wFrame.setForm(new wctrl_WNumericEdit_demo());
		}
		else if(item.getTag().toString().equals("grid")){
			wFrame.setForm(new wfrm_Test_Grid());
		}
	}
}
