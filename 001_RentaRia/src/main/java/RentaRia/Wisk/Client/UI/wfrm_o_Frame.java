/*
 * Builds an internal window with an outlook bar on the left listing the customer windows this user
 * may open, and swaps the selected window into a WFrame on the right. The constructor loads the
 * bar image and InitUI fills the bar from the security permissions, hooking up clicks and the
 * close event. SetTexts then sets the title. A click goes through OnOutlookBarItem_Clicked, which
 * maps the item tag to a panel class, hands that panel to m_pFrame and appends the item's text to
 * the title. Closing the window runs Dispose on the content pane's disposable children.
 */
package RentaRia.Wisk.Client.UI;

import RentaRia.Data.DataRow;
import RentaRia.Data.DataSet;
import RentaRia.UI.Controls.IDisposable;
import RentaRia.UI.Controls.ImageList;
import RentaRia.UI.Controls.WFrame;
import RentaRia.UI.Controls.WOutlookBar.Bar;
import RentaRia.UI.Controls.WOutlookBar.Item;
import RentaRia.UI.Controls.WOutlookBar.OutlookBarListener;
import RentaRia.UI.Controls.WOutlookBar.WOutlookBar;
import RentaRia.Wisk.Client.Data.wclSecurity;
import RentaRia.Wisk.Client.Data.wclSettings;

import java.awt.Toolkit;

import javax.swing.JInternalFrame;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

/// <summary>
/// Frame with outlook bar navigation to the customer's windows.
/// </summary>
public class wfrm_o_Frame extends JInternalFrame
{
	/**
	 * Settings shared with every panel created here; also supplies the text table (getWText) used
	 * for bar captions and the window title.
	 */
	private wclSettings m_pSettings = null;

	/**
	 * Host with a control pane on the left for the outlook bar and a form area that each click
	 * replaces through setForm.
	 */
	private WFrame      m_pFrame    = null;


	public wfrm_o_Frame(wclSettings settings)
	{
		// The title starts empty and is filled by SetTexts at the end of the constructor; the four
		// flags make the window resizable, closable, maximizable and iconifiable.
		super("",true,true,true,true);

		// Must be assigned before InitUI, which reads the settings for texts and security checks.
		m_pSettings = settings;

		// Holds a single 36x36 image, and every bar item below is added with image index 0.
		ImageList imageList = new ImageList(36,36);
		imageList.Add(Toolkit.getDefaultToolkit().getImage(this.getClass().getClassLoader().getResource("Images/inbox.gif")));
		ImageList imageListSmall = new ImageList(16,16);
		imageListSmall.Add(Toolkit.getDefaultToolkit().getImage(this.getClass().getClassLoader().getResource("Images/inboxs.gif")));

		InitUI(imageList,imageListSmall);

		// An empty ID gives the plain title, with no bracketed window name.
		SetTexts("");
	}


	//--- Public methods -------------------------------------------------------------

	/// <summary>
	/// Releases all resources.
	/// </summary>
	public void Dispose()
	{		
		// Dispose all controls which implement IDisposable interface.
		for(int i=0;i<this.getContentPane().getComponentCount();i++){
			// Only children that implement IDisposable are released; other components are left as
			// they are.
			if(this.getContentPane().getComponent(i) instanceof IDisposable){
				((IDisposable)this.getContentPane().getComponent(i)).Dispose();
			}
		}
	}


	//--- Private methods ------------------------------------------------------------

	/// <summary>
	/// This method is called from constructor for UI initializing.
	/// </summary>
	private void InitUI(ImageList imageList,ImageList imageListSmall)
	{		
		m_pFrame = new WFrame();
		m_pFrame.setControlPaneWidth(170);

		Bar bar = null;

        WOutlookBar outlookBar = new WOutlookBar();
		outlookBar.setImageList(imageList);
		// Only item clicks are handled; clicking a bar header does nothing here.
		outlookBar.addClickedListener(new OutlookBarListener(){
			public void ItemClicked(Object sender,Item item){
				OnOutlookBarItem_Clicked(item);
			}
			public void BarClicked(Object sender,Bar item){
			}
		});
		// Gives the bar the same text table that the IDs in the Add calls below refer to.
		outlookBar.setWText(m_pSettings.getWText());
        // Add bars. and bar items
		wclSecurity sec = new wclSecurity(m_pSettings);
		// Not a regular customer
		if(!sec.IsRegularCustomer()){
			// Customers who are not regular get only the price list bar, with no permission
			// lookup.
			bar = outlookBar.getBars().Add("Hinnakiri","781");
			bar.getItems().Add("Hinnakiri","781",0,"PriceList");
			bar.getItems().Add("Otsing","786",0,"PriceList_Search");
		}
		// Regular customer
		else{
			// The flags are read from the first row of the Permissions table, so that table must
			// hold at least one row.
			DataSet dsPermissions = sec.GetPermissions();
			DataRow drPerm = dsPermissions.getTables().get("Permissions").getRows().get(0);

			// PriceList
			if(sec.IsAllowed(drPerm.get("wcl_Out_PriceList"),1)){
				bar = outlookBar.getBars().Add("Hinnakiri","781");
				// The last argument is the tag that OnOutlookBarItem_Clicked compares; a new item
				// needs a matching branch there, or clicking it only resets the title.
				bar.getItems().Add("Hinnakiri","781",0,"PriceList");
				bar.getItems().Add("Otsing","786",0,"PriceList_Search");
			}
			// Invoices
			if(sec.IsAllowed(drPerm.get("wcl_Out_Invoices"),1)){
				bar = outlookBar.getBars().Add("Arved","783");
				bar.getItems().Add("Võlad","782",0,"Invoices_Debt");
				bar.getItems().Add("Maksmata arved","784",0,"Invoices_UnPaid");
				bar.getItems().Add("Käibed","785",0,"Invoices_Sales");
			}
			// Orders
			if(sec.IsAllowed(drPerm.get("wcl_Out_Orders"),1)){
				bar = outlookBar.getBars().Add("Tellimused","95");
				bar.getItems().Add("Saamata materjalid","1202",0,"Orders_Standing_Mat");
				bar.getItems().Add("Tellimused","95",0,"Orders");
				bar.getItems().Add("Saamata tellimused","97",0,"Orders_Standing");
				bar.getItems().Add("Saadud tellimused","99",0,"Orders_Completed");
			}
			// PriceOffers
			if(sec.IsAllowed(drPerm.get("wcl_Out_PriceOffers"),1)){
				bar = outlookBar.getBars().Add("Hinnapakkumised","148");
				bar.getItems().Add("Realiseerimata hinnapakkumised","149",0,"PriceOffers_Uncompleted");
				bar.getItems().Add("Realiseeritud hinnapakkumised","150",0,"PriceOffers_Completed");
				bar.getItems().Add("Hinnapakkumised","148",0,"PriceOffers");
			}
			// ContractTerms
			if(sec.IsAllowed(drPerm.get("wcl_Out_ContractTerms"),1)){
				bar = outlookBar.getBars().Add("Lepingu tingimused","779");
				bar.getItems().Add("Lepingu tingimused","779",0,"ContractTerms");
			}
			// MaterialSales
			if(sec.IsAllowed(drPerm.get("wcl_Out_MatSales"),1)){
				bar = outlookBar.getBars().Add("Materjali käive positsiooniti","780");
				bar.getItems().Add("Materjali käive positsiooniti","780",0,"MaterialSales_Pos");
			}
		}

		m_pFrame.setControl(outlookBar);
		getContentPane().add(m_pFrame);



		// Dispose runs once the window is closed, so the hosted controls that implement
		// IDisposable are released with it.
		this.addInternalFrameListener(new InternalFrameAdapter(){
			public void internalFrameClosed(InternalFrameEvent e){
				Dispose();
			}
		});
	}


	//------ Outlook bar events ----------------------------------------------------------

	private void OnOutlookBarItem_Clicked(Item item)
	{
		// Any exception while building a panel, including one thrown by a panel constructor, is
		// shown through wfrm_sys_Error; setForm and SetTexts are then skipped, so the previous
		// form and title stay in place.
		try{
			String windowID = "";

			// Tags match exactly and case-sensitively; each branch reads the title text with the
			// same ID the item was added with, e.g. the PriceList item added with 781 takes its
			// title part from text 781.
			if(item.getTag().toString().equals("PriceList")){
				m_pFrame.setForm(new wfrm_o_PriceList(m_pSettings,m_pFrame));
				windowID = (String)m_pSettings.getWText().get("781");
			}
			else if(item.getTag().toString().equals("PriceList_Search")){
				m_pFrame.setForm(new wfrm_o_PriceList_Search(m_pSettings,m_pFrame));
				windowID = (String)m_pSettings.getWText().get("786");
			}
			else if(item.getTag().toString().equals("Invoices_Debt")){
				m_pFrame.setForm(new wfrm_o_Invoices_Debt(m_pSettings,m_pFrame));
				windowID = (String)m_pSettings.getWText().get("782");
			}
			else if(item.getTag().toString().equals("Invoices_UnPaid")){
				m_pFrame.setForm(new wfrm_o_Invoces_UnPaid(m_pSettings,m_pFrame));
				windowID = (String)m_pSettings.getWText().get("784");
			}
			else if(item.getTag().toString().equals("Invoices_Sales")){
				m_pFrame.setForm(new wfrm_o_Invoices_Sales(m_pSettings,m_pFrame));
				windowID = (String)m_pSettings.getWText().get("785");
			}
			else if(item.getTag().toString().equals("Orders_Standing_Mat")){
				m_pFrame.setForm(new wfrm_o_Orders_Standing_Mat(m_pSettings,m_pFrame));
				windowID = (String)m_pSettings.getWText().get("1202");
			}
			else if(item.getTag().toString().equals("Orders")){
				m_pFrame.setForm(new wfrm_o_Orders(m_pSettings,m_pFrame));
				windowID = (String)m_pSettings.getWText().get("95");
			}
			else if(item.getTag().toString().equals("Orders_Standing")){
				m_pFrame.setForm(new wfrm_o_Orders_Standing(m_pSettings,m_pFrame));
				windowID = (String)m_pSettings.getWText().get("97");
			}
			else if(item.getTag().toString().equals("Orders_Completed")){
				m_pFrame.setForm(new wfrm_o_Orders_Completed(m_pSettings,m_pFrame));
				windowID = (String)m_pSettings.getWText().get("99");
			}
			else if(item.getTag().toString().equals("PriceOffers_Uncompleted")){
				m_pFrame.setForm(new wfrm_o_PriceOffers_Uncompleted(m_pSettings,m_pFrame));
				windowID = (String)m_pSettings.getWText().get("149");
			}
			else if(item.getTag().toString().equals("PriceOffers_Completed")){
				m_pFrame.setForm(new wfrm_o_PriceOffers_Completed(m_pSettings,m_pFrame));
				windowID = (String)m_pSettings.getWText().get("150");
			}
			else if(item.getTag().toString().equals("PriceOffers")){
				m_pFrame.setForm(new wfrm_o_PriceOffers(m_pSettings,m_pFrame));
				windowID = (String)m_pSettings.getWText().get("148");
			}
			else if(item.getTag().toString().equals("ContractTerms")){
				m_pFrame.setForm(new wfrm_o_ContractTerms(m_pSettings,m_pFrame));
				windowID = (String)m_pSettings.getWText().get("779");
			}
			else if(item.getTag().toString().equals("MaterialSales_Pos")){
				m_pFrame.setForm(new wfrm_o_MaterialSales_Pos(m_pSettings,m_pFrame));
				windowID = (String)m_pSettings.getWText().get("780");
			}

            // Runs after every successful branch; when no tag matched, windowID is still empty and
            // the title falls back to the base text.
            SetTexts(windowID);
		}
		catch(Exception x){
			wfrm_sys_Error.Show(m_pSettings,x);
		}
	}


    //--- Sets controls labels ---------------

	/// <summary>
	/// Sets texts for main frame.
	/// </summary>
	/// <param name="windowID">Active window ID. This will added after frame tittle. Sohuld be there no window ID specified, then wnd id is not added to tittle.</param>
	private void SetTexts(String windowID)
	{
		// The base title comes from text ID 395; e.g. windowID "X" turns it into the base text
		// followed by " - [X]".
		String title = m_pSettings.getWText().get("395");
		if(!windowID.equals("")){
			title += " - [" + windowID + "]";
		}

		this.setTitle(title);
	}
}
