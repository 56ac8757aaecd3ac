/*
 * Shows one material's record as a read-only card inside an internal frame, with attachments that
 * can be saved to disk and a quantity grid. The constructor builds every control at fixed
 * positions in InitUI, then GetData sends the card request with this form as its callback and
 * loads the attachment list directly, then sets a title with no identifier. OnDataAvailable later
 * fills the fields, the quantity grid and the photo from the "Header" and "Detail" tables and adds
 * the material's codes to the title. A tab bar chooses which of four controls sharing one
 * rectangle is visible, and double-clicking an attachment fetches its content and writes it to a
 * file the user picks. Datasets that carry errors go through WError.ProcessErrorAndInfo, and
 * exceptions go through wfrm_sys_Error.Show.
 */
package RentaRia.Wisk.Client.UI;

import RentaRia.Data.DataRowView;
import RentaRia.Data.DataSet;
import RentaRia.UI.Controls.Grid.WGridAdapter;
import RentaRia.UI.Controls.Grid.WGridControl;
import RentaRia.UI.Controls.IDisposable;
import RentaRia.UI.Controls.ViewStyle;
import RentaRia.UI.Controls.WCheckBox;
import RentaRia.UI.Controls.WControl;
import RentaRia.UI.Controls.WLabel;
import RentaRia.UI.Controls.WPictureBox;
import RentaRia.UI.Controls.WTabBar;
import RentaRia.UI.Controls.WTabBarItem;
import RentaRia.UI.Controls.WTabListener;
import RentaRia.UI.Controls.WTextEdit;
import RentaRia.Wisk.Client.Data.IDataAvailable;
import RentaRia.Wisk.Client.Data.wclAttachmentEngine;
import RentaRia.Wisk.Client.Data.wclSettings;
import RentaRia.Wisk.Client.Data.wcl_Common;

import java.awt.Toolkit;
import java.io.File;
import java.nio.file.Files;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.JFileChooser;
import javax.swing.JInternalFrame;

/**
 * Implements IDataAvailable so that GetData can hand this instance to the material card request as
 * the receiver of its DataSet through OnDataAvailable.
 */
public class wfrm_o_MaterialCard extends _WPanel implements IDataAvailable  
{
	/**
	 * Host frame whose window buttons InitUI enables and whose title SetTexts rewrites; InitUI
	 * dereferences it at once, so it must be non-null when the constructor runs.
	 */
	private JInternalFrame          m_pIFrame                    = null;
	/**
	 * Shared settings passed to every engine and error helper in this form, and the source of the
	 * text table used for labels, tab captions, grid captions and the title.
	 */
	private wclSettings             m_pSettings                  = null;
	/**
	 * Single container covering the whole form; every other control is placed on it, and Dispose
	 * walks its children.
	 */
	private WControl                m_pPanel                     = null;
	private WTextEdit               m_pMainGroupCode             = null;
	private WTextEdit               m_pMainGroupName             = null;
	private WTextEdit               m_pSubGroupCode              = null;
	private WTextEdit               m_pSubGroupName              = null;
	private WTextEdit               m_pExtraGroupCode            = null;
	private WTextEdit               m_pExtraGroupName            = null;
	private WTextEdit               m_pFMainGroupCode            = null;
	private WTextEdit               m_pFMainGroupName            = null;
	private WTextEdit               m_pFSubGroupCode             = null;
	private WTextEdit               m_pFSubGroupName             = null;
	private WTextEdit               m_pFExtraGroupCode           = null;
	private WTextEdit               m_pFExtraGroupName           = null;
	private WTextEdit               m_pCode                      = null;
	private WTextEdit               m_pPosition                  = null;
	private WTextEdit               m_pBarCode                   = null;
	private WTextEdit               m_pAltCode                   = null;
	private WTextEdit               m_pDescription               = null;
	private WTextEdit               m_pAltName                   = null;
	private WTextEdit               m_pMeasureUnit               = null;
	private WTextEdit               m_pUnitsInPackage            = null;
	private WTextEdit               m_pVATPercent                = null;
	private WTextEdit               m_pPriceWithoutVAT           = null;
	private WTextEdit               m_pPriceWithVAT              = null;
	private WCheckBox               m_pIsProduct                 = null;
	private WTextEdit               m_pEUGroupCode               = null;
	private WTextEdit               m_pMCountry                  = null;
	private WTextEdit               m_pEUMeasure                 = null;
	private WTextEdit               m_pWarranty                  = null;
	private WTextEdit               m_pInfo                      = null;
	private WPictureBox             m_pPhoto                     = null;
	private WTabBar                 m_pTabBar                    = null;
	private WGridControl            m_pAttachmentGrid            = null;
	private WGridControl            m_pQuantityGrid              = null;
	private WLabel                  mt_MainGroup                 = null;
	private WLabel                  mt_SubGroup                  = null;
	private WLabel                  mt_ExtraGroup                = null;
	private WLabel                  mt_FMainGroup                = null;
	private WLabel                  mt_FSubGroup                 = null;
	private WLabel                  mt_FExtraGroup               = null;
	private WLabel                  mt_Code                      = null;
	private WLabel                  mt_Position                  = null;
	private WLabel                  mt_BarCode                   = null;
	private WLabel                  mt_AltCode                   = null;
	private WLabel                  mt_Description               = null;
	private WLabel                  mt_AltName                   = null;
	private WLabel                  mt_MeasureUnit               = null;
	private WLabel                  mt_UnitsInPackage            = null;
	private WLabel                  mt_VATPercent                = null;
	private WLabel                  mt_PriceWithoutVAT           = null;
	private WLabel                  mt_PriceWithVAT              = null;
	private WLabel                  mt_IsProduct                 = null;
	private WLabel                  mt_EUGroupCode               = null;
	private WLabel                  mt_MCountry                  = null;
	private WLabel                  mt_EUMeasure                 = null;
	/**
	 * Per-grid state handed to _UI_Utils.MaximizeMinimizeGrid. Each grid has its own table for the
	 * life of the form, so whatever the helper records for one grid is never mixed with the other.
	 */
	private Hashtable               m_pAttachmentGridMaxMinData  = new Hashtable();
	private Hashtable               m_pQuantityGridMaxMinData    = new Hashtable();
	

	/// <summary>
	/// Default constructor.
	/// </summary>
	public wfrm_o_MaterialCard(JInternalFrame iframe,wclSettings settings,String materialID)
	{
		// Both fields must be set before InitUI, which configures the frame and reads the
		// settings' text table. InitUI must also run before GetData, because GetData and the
		// OnDataAvailable callback write into controls that InitUI creates.
		m_pIFrame = iframe;
		m_pSettings = settings;

		// UI
		InitUI();

		// Get material data.
		GetData(materialID);

		// The title starts with no identifier; OnDataAvailable calls SetTexts again with the
		// material's codes once the header arrives.
		SetTexts("");
	}

	/// <summary>
	/// Cleans up any resources being used.
	/// </summary>
	public void Dispose()
	{
		// Only components that implement IDisposable are disposed. The form's own children are
		// visited first, and in InitUI the only component added directly to the form is m_pPanel.
		for(int i=0;i<this.getComponentCount();i++){
			if(this.getComponent(i) instanceof IDisposable){
				((IDisposable)this.getComponent(i)).Dispose();
			}
		}

		// Then the controls placed on the panel, where every text edit, grid, label, tab bar and
		// picture box lives; controls nested deeper inside those are not walked here. This needs
		// InitUI to have run, since m_pPanel is dereferenced.
		for(int i=0;i<m_pPanel.getComponentCount();i++){
			if(m_pPanel.getComponent(i) instanceof IDisposable){
				((IDisposable)m_pPanel.getComponent(i)).Dispose();
			}
		}

		// Base class cleanup runs last, after the child controls.
		super.Dispose();
	}


	/// <summary>
	/// Creates and initializes UI.
	/// </summary>
	private void InitUI()
	{
		// With a null layout every control keeps the size and location set below, so the numbers
		// in this method are the actual screen layout.
		this.setLayout(null);
		this.setSize(1013,661);
		this.setBackground(ViewStyle.getstaticViewStyle().getFormColor());
		// The frame is configured here rather than by the caller, so any frame passed in becomes
		// closable, maximizable, iconifiable and resizable.
		m_pIFrame.setClosable(true);
		m_pIFrame.setMaximizable(true);
		m_pIFrame.setIconifiable(true);
		m_pIFrame.setResizable(true);

		m_pPanel = new WControl();
		m_pPanel.setLayout(null);
		m_pPanel.setBorder(BorderFactory.createLoweredBevelBorder());
		m_pPanel.setLocation(0,0);
		// Reads the form size set above (1013 by 661), so this must follow setSize; in the reverse
		// order the panel would take whatever size the form had before.
		m_pPanel.setSize(this.getWidth(),this.getHeight());
		m_pPanel.setAnchorStyle(15);
		m_pPanel.setBackground(ViewStyle.getstaticViewStyle().getFormColor());

			// Left column layout: code fields sit at x 192 with width 100 (ending at 292), and
			// their name fields start at x 304. Rows step by 24 pixels (32, 56, 80, ...), and a
			// 40-pixel step (152 to 192, 288 to 328, 352 to 392, 440 to 480, 480 to 520) separates
			// the groups. Every field is read-only because the card only displays data.
			m_pMainGroupCode = new WTextEdit();
			m_pMainGroupCode.setSize(100,20);
			m_pMainGroupCode.setLocation(192,32);
			m_pMainGroupCode.setReadOnly(true);

			m_pMainGroupName = new WTextEdit();
			m_pMainGroupName.setSize(232,20);
			m_pMainGroupName.setLocation(304,32);
			m_pMainGroupName.setReadOnly(true);

			m_pSubGroupCode = new WTextEdit();
			m_pSubGroupCode.setSize(100,20);
			m_pSubGroupCode.setLocation(192,56);
			m_pSubGroupCode.setReadOnly(true);

			m_pSubGroupName = new WTextEdit();
			m_pSubGroupName.setSize(232,20);
			m_pSubGroupName.setLocation(304,56);
			m_pSubGroupName.setReadOnly(true);

			m_pExtraGroupCode = new WTextEdit();
			m_pExtraGroupCode.setSize(100,20);
			m_pExtraGroupCode.setLocation(192,80);
			m_pExtraGroupCode.setReadOnly(true);

			m_pExtraGroupName = new WTextEdit();
			m_pExtraGroupName.setSize(232,20);
			m_pExtraGroupName.setLocation(304,80);
			m_pExtraGroupName.setReadOnly(true);

			m_pFMainGroupCode = new WTextEdit();
			m_pFMainGroupCode.setSize(100,20);
			m_pFMainGroupCode.setLocation(192,104);
			m_pFMainGroupCode.setReadOnly(true);

			m_pFMainGroupName = new WTextEdit();
			m_pFMainGroupName.setSize(232,20);
			m_pFMainGroupName.setLocation(304,104);
			m_pFMainGroupName.setReadOnly(true);

			m_pFSubGroupCode = new WTextEdit();
			m_pFSubGroupCode.setSize(100,20);
			m_pFSubGroupCode.setLocation(192,128);
			m_pFSubGroupCode.setReadOnly(true);

			m_pFSubGroupName = new WTextEdit();
			m_pFSubGroupName.setSize(232,20);
			m_pFSubGroupName.setLocation(304,128);
			m_pFSubGroupName.setReadOnly(true);

			m_pFExtraGroupCode = new WTextEdit();
			m_pFExtraGroupCode.setSize(100,20);
			m_pFExtraGroupCode.setLocation(192,152);
			m_pFExtraGroupCode.setReadOnly(true);

			m_pFExtraGroupName = new WTextEdit();
			m_pFExtraGroupName.setSize(232,20);
			m_pFExtraGroupName.setLocation(304,152);
			m_pFExtraGroupName.setReadOnly(true);

			m_pCode = new WTextEdit();
			m_pCode.setSize(100,20);
			m_pCode.setLocation(192,192);
			m_pCode.setReadOnly(true);

			// Shares the row of m_pCode (y 192) at its right end: 472 plus 64 ends at 536, the
			// same right edge as the name fields (304 plus 232).
			m_pPosition = new WTextEdit();
			m_pPosition.setSize(64,20);
			m_pPosition.setLocation(472,192);
			m_pPosition.setReadOnly(true);

			m_pBarCode = new WTextEdit();
			m_pBarCode.setSize(100,20);
			m_pBarCode.setLocation(192,216);
			m_pBarCode.setReadOnly(true);

			m_pAltCode = new WTextEdit();
			m_pAltCode.setSize(100,20);
			m_pAltCode.setLocation(192,240);
			m_pAltCode.setReadOnly(true);

			// Wide fields span both columns: 192 plus 344 also ends at 536.
			m_pDescription = new WTextEdit();
			m_pDescription.setSize(344,20);
			m_pDescription.setLocation(192,264);
			m_pDescription.setReadOnly(true);

			m_pAltName = new WTextEdit();
			m_pAltName.setSize(344,20);
			m_pAltName.setLocation(192,288);
			m_pAltName.setReadOnly(true);

			m_pMeasureUnit = new WTextEdit();
			m_pMeasureUnit.setSize(100,20);
			m_pMeasureUnit.setLocation(192,328);
			m_pMeasureUnit.setReadOnly(true);

			m_pUnitsInPackage = new WTextEdit();
			m_pUnitsInPackage.setSize(100,20);
			m_pUnitsInPackage.setLocation(192,352);
			m_pUnitsInPackage.setTextAlign(3);
			m_pUnitsInPackage.setReadOnly(true);

			m_pVATPercent = new WTextEdit();
			m_pVATPercent.setSize(56,20);
			m_pVATPercent.setLocation(192,392);
			m_pVATPercent.setTextAlign(3);
			m_pVATPercent.setReadOnly(true);

			m_pPriceWithoutVAT = new WTextEdit();
			m_pPriceWithoutVAT.setSize(100,20);
			m_pPriceWithoutVAT.setLocation(192,416);
			m_pPriceWithoutVAT.setTextAlign(3);
			m_pPriceWithoutVAT.setReadOnly(true);

			m_pPriceWithVAT = new WTextEdit();
			m_pPriceWithVAT.setSize(100,20);
			m_pPriceWithVAT.setLocation(192,440);
			m_pPriceWithVAT.setTextAlign(3);
			m_pPriceWithVAT.setReadOnly(true);

			m_pIsProduct = new WCheckBox();
			m_pIsProduct.setSize(30,20);
			m_pIsProduct.setLocation(192,480);
			m_pIsProduct.setReadOnly(true);

			m_pEUGroupCode = new WTextEdit();
			m_pEUGroupCode.setSize(100,20);
			m_pEUGroupCode.setLocation(192,520);
			m_pEUGroupCode.setReadOnly(true);

			m_pMCountry = new WTextEdit();
			m_pMCountry.setSize(100,20);
			m_pMCountry.setLocation(192,544);
			m_pMCountry.setReadOnly(true);

			m_pEUMeasure = new WTextEdit();
			m_pEUMeasure.setSize(100,20);
			m_pEUMeasure.setLocation(192,568);
			m_pEUMeasure.setReadOnly(true);

			// m_pInfo, m_pWarranty and the two grids all occupy the same 384 by 260 rectangle at
			// (568, 328), directly under the tab bar (y 304, height 24). On_m_pTabBar_TabChanged
			// shows one of them and hides the other three.
			m_pInfo = new WTextEdit();
			m_pInfo.setSize(384,260);
			m_pInfo.setLocation(568,328);
			m_pInfo.setMultiline(true);
			m_pInfo.setReadOnly(true);

			m_pWarranty = new WTextEdit();
			m_pWarranty.setSize(384,260);
			m_pWarranty.setLocation(568,328);
			m_pWarranty.setMultiline(true);
			m_pWarranty.setReadOnly(true);

			m_pAttachmentGrid = new WGridControl();
			m_pAttachmentGrid.setSize(384,260);
			m_pAttachmentGrid.setLocation(568,328);
			// Double-clicks save the clicked attachment; the max/min button forwards to the shared
			// grid resizing helper with this grid's own state table.
			m_pAttachmentGrid.addGridListener(new WGridAdapter(){
				public void OnRowDoubleClicked(DataRowView dr)
				{
					wfrm_o_MaterialCard.this.On_m_pAttachmentGrid_RowDoubleClicked(dr);
				}
				public void OnMaxMinButtonPressed(boolean maximized)
				{
					wfrm_o_MaterialCard.this.On_m_pAttachmentGrid_MaxMinButtonPressed(maximized);
				}
			});
			// Columns are set up right after the grid is created and before GetData assigns its
			// data source.
			InitAttachmentGrid();

			m_pQuantityGrid = new WGridControl();
			m_pQuantityGrid.setSize(384,260);
			m_pQuantityGrid.setLocation(568,328);
			// The quantity grid has no double-click handler; only maximize/minimize is wired.
			m_pQuantityGrid.addGridListener(new WGridAdapter(){
				public void OnMaxMinButtonPressed(boolean maximized)
				{
					wfrm_o_MaterialCard.this.On_m_pQuantityGrid_MaxMinButtonPressed(maximized);
				}
			});
			InitGrid();
			
			m_pTabBar = new WTabBar();
			m_pTabBar.setSize(384,24);
			m_pTabBar.setLocation(568,304);
			m_pTabBar.setWText(m_pSettings.getWText());
			// The strings "1" to "4" in the third position match the cases of
			// On_m_pTabBar_TabChanged, which switches on the tab's tag, so adding a tab needs a
			// matching case there.
			m_pTabBar.getTabs().Add("Info","90","1",0);
			m_pTabBar.getTabs().Add("Garantii","424","2",0);
			m_pTabBar.getTabs().Add("Lisandid","1481","3",0);
			m_pTabBar.getTabs().Add("Kogus","59","4",0);
			// The first tab is selected before the listener below is added, so this selection
			// raises no TabChanged through it.
			m_pTabBar.setSelectedTab(m_pTabBar.getTabs().get(0));	
			m_pTabBar.addTabChangedListener(new WTabListener(){
				public void TabChanged(Object sender,WTabBarItem newTab,WTabBarItem oldTab)
				{
					On_m_pTabBar_TabChanged(sender,newTab,oldTab);
				}
			});
			// Applies the initial selection directly, because the listener was added after
			// setSelectedTab; oldTab is null here and the handler does not use it. Without this
			// call, the four overlapping controls would keep the visibility they were created
			// with.
			On_m_pTabBar_TabChanged(m_pTabBar,m_pTabBar.getSelectedTab(),null);

			// The photo area sits above the tab bar: y 32 plus 232 ends at 264, leaving a gap
			// before the tab bar at 304.
			m_pPhoto = new WPictureBox();
			m_pPhoto.setSize(384,232);
			m_pPhoto.setLocation(568,32);

			// Labels run at x 40 with width 150, ending at 190 just left of the fields at 192, on
			// the same y as the field they caption. Each caption is set through SetTextInfo
			// together with the settings' text table.
			mt_MainGroup = new WLabel();
			mt_MainGroup.setSize(150,20);
			mt_MainGroup.setLocation(40,32);
			mt_MainGroup.setTextAlign(3);
			mt_MainGroup.SetTextInfo("Peagrupp","68",m_pSettings.getWText());

			mt_SubGroup = new WLabel();
			mt_SubGroup.setSize(150,20);
			mt_SubGroup.setLocation(40,56);
			mt_SubGroup.setTextAlign(3);
			mt_SubGroup.SetTextInfo("Grupp","70",m_pSettings.getWText());

			mt_ExtraGroup = new WLabel();
			mt_ExtraGroup.setSize(150,20);
			mt_ExtraGroup.setLocation(40,80);
			mt_ExtraGroup.setTextAlign(3);
			mt_ExtraGroup.SetTextInfo("Täiendav grupp","826",m_pSettings.getWText());

			mt_FMainGroup = new WLabel();
			mt_FMainGroup.setSize(150,20);
			mt_FMainGroup.setLocation(40,104);
			mt_FMainGroup.setTextAlign(3);
			mt_FMainGroup.SetTextInfo("F. peagrupp","423",m_pSettings.getWText());

			mt_FSubGroup = new WLabel();
			mt_FSubGroup.setSize(150,20);
			mt_FSubGroup.setLocation(40,128);
			mt_FSubGroup.setTextAlign(3);
			mt_FSubGroup.SetTextInfo("F. grupp","196",m_pSettings.getWText());

			mt_FExtraGroup = new WLabel();
			mt_FExtraGroup.setSize(150,20);
			mt_FExtraGroup.setLocation(40,152);
			mt_FExtraGroup.setTextAlign(3);
			mt_FExtraGroup.SetTextInfo("F. t. grupp","848",m_pSettings.getWText());

			mt_Code = new WLabel();
			mt_Code.setSize(150,20);
			mt_Code.setLocation(40,192);
			mt_Code.setTextAlign(3);
			mt_Code.SetTextInfo("Kood","57",m_pSettings.getWText());

			// The position label sits at x 320, so its 150-pixel width ends at 470, just before
			// m_pPosition at 472.
			mt_Position = new WLabel();
			mt_Position.setSize(150,20);
			mt_Position.setLocation(320,192);
			mt_Position.setTextAlign(3);
			mt_Position.SetTextInfo("Positsioon","408",m_pSettings.getWText());

			mt_BarCode = new WLabel();
			mt_BarCode.setSize(150,20);
			mt_BarCode.setLocation(40,216);
			mt_BarCode.setTextAlign(3);
			mt_BarCode.SetTextInfo("Triipkood","100",m_pSettings.getWText());

			mt_AltCode = new WLabel();
			mt_AltCode.setSize(150,20);
			mt_AltCode.setLocation(40,240);
			mt_AltCode.setTextAlign(3);
			mt_AltCode.SetTextInfo("Tootja kood","1434",m_pSettings.getWText());

			mt_Description = new WLabel();
			mt_Description.setSize(150,20);
			mt_Description.setLocation(40,264);
			mt_Description.setTextAlign(3);
			mt_Description.SetTextInfo("Nimetus","83",m_pSettings.getWText());

			mt_AltName = new WLabel();
			mt_AltName.setSize(150,20);
			mt_AltName.setLocation(40,288);
			mt_AltName.setTextAlign(3);
			mt_AltName.SetTextInfo("Tootja nimetus","1435",m_pSettings.getWText());

			mt_MeasureUnit = new WLabel();
			mt_MeasureUnit.setSize(150,20);
			mt_MeasureUnit.setLocation(40,328);
			mt_MeasureUnit.setTextAlign(3);
			mt_MeasureUnit.SetTextInfo("Mõõtühik","63",m_pSettings.getWText());

			mt_UnitsInPackage = new WLabel();
			mt_UnitsInPackage.setSize(150,20);
			mt_UnitsInPackage.setLocation(40,352);
			mt_UnitsInPackage.setTextAlign(3);
			mt_UnitsInPackage.SetTextInfo("Ühikut pakendis","419",m_pSettings.getWText());

			mt_VATPercent = new WLabel();
			mt_VATPercent.setSize(150,20);
			mt_VATPercent.setLocation(40,392);
			mt_VATPercent.setTextAlign(3);
			mt_VATPercent.SetTextInfo("KM %","302",m_pSettings.getWText());

			mt_PriceWithoutVAT = new WLabel();
			mt_PriceWithoutVAT.setSize(150,20);
			mt_PriceWithoutVAT.setLocation(40,416);
			mt_PriceWithoutVAT.setTextAlign(3);
			mt_PriceWithoutVAT.SetTextInfo("Nullhind KM-ta","77",m_pSettings.getWText());

			mt_PriceWithVAT = new WLabel();
			mt_PriceWithVAT.setSize(150,20);
			mt_PriceWithVAT.setLocation(40,440);
			mt_PriceWithVAT.setTextAlign(3);
			mt_PriceWithVAT.SetTextInfo("Nullhind KM-ga","418",m_pSettings.getWText());

			mt_IsProduct = new WLabel();
			mt_IsProduct.setSize(150,20);
			mt_IsProduct.setLocation(40,480);
			mt_IsProduct.setTextAlign(3);
			mt_IsProduct.SetTextInfo("Toode","200",m_pSettings.getWText());

			mt_EUGroupCode = new WLabel();
			mt_EUGroupCode.setSize(150,20);
			mt_EUGroupCode.setLocation(40,520);
			mt_EUGroupCode.setTextAlign(3);
			mt_EUGroupCode.SetTextInfo("Euro Gr. kood","1439",m_pSettings.getWText());

			mt_MCountry = new WLabel();
			mt_MCountry.setSize(150,20);
			mt_MCountry.setLocation(40,544);
			mt_MCountry.setTextAlign(3);
			mt_MCountry.SetTextInfo("Tootja riik","1440",m_pSettings.getWText());

			mt_EUMeasure = new WLabel();
			mt_EUMeasure.setSize(150,20);
			mt_EUMeasure.setLocation(40,568);
			mt_EUMeasure.setTextAlign(3);
			mt_EUMeasure.SetTextInfo("Euro mõõtühik","1441",m_pSettings.getWText());

			// All controls go onto the panel rather than the form; overlap exists only among the
			// four controls in the tab area, and only one of them is visible at a time.
			m_pPanel.add(m_pMainGroupCode);
			m_pPanel.add(m_pMainGroupName);
			m_pPanel.add(m_pSubGroupCode);
			m_pPanel.add(m_pSubGroupName);
			m_pPanel.add(m_pExtraGroupCode);
			m_pPanel.add(m_pExtraGroupName);
			m_pPanel.add(m_pFMainGroupCode);
			m_pPanel.add(m_pFMainGroupName);
			m_pPanel.add(m_pFSubGroupCode);
			m_pPanel.add(m_pFSubGroupName);
			m_pPanel.add(m_pFExtraGroupCode);
			m_pPanel.add(m_pFExtraGroupName);
			m_pPanel.add(m_pCode);
			m_pPanel.add(m_pPosition);
			m_pPanel.add(m_pBarCode);
			m_pPanel.add(m_pAltCode);
			m_pPanel.add(m_pDescription);
			m_pPanel.add(m_pAltName);
			m_pPanel.add(m_pMeasureUnit);
			m_pPanel.add(m_pUnitsInPackage);
			m_pPanel.add(m_pVATPercent);
			m_pPanel.add(m_pPriceWithoutVAT);
			m_pPanel.add(m_pPriceWithVAT);
			m_pPanel.add(m_pIsProduct);
			m_pPanel.add(m_pEUGroupCode);
			m_pPanel.add(m_pMCountry);
			m_pPanel.add(m_pEUMeasure);
			m_pPanel.add(m_pInfo);
			m_pPanel.add(m_pWarranty);
			m_pPanel.add(m_pAttachmentGrid);
			m_pPanel.add(m_pQuantityGrid);
			m_pPanel.add(m_pTabBar);
			m_pPanel.add(m_pPhoto);
			m_pPanel.add(mt_MainGroup);
			m_pPanel.add(mt_SubGroup);
			m_pPanel.add(mt_ExtraGroup);
			m_pPanel.add(mt_FMainGroup);
			m_pPanel.add(mt_FSubGroup);
			m_pPanel.add(mt_FExtraGroup);
			m_pPanel.add(mt_Code);
			m_pPanel.add(mt_Position);
			m_pPanel.add(mt_BarCode);
			m_pPanel.add(mt_AltCode);
			m_pPanel.add(mt_Description);
			m_pPanel.add(mt_AltName);
			m_pPanel.add(mt_MeasureUnit);
			m_pPanel.add(mt_UnitsInPackage);
			m_pPanel.add(mt_VATPercent);
			m_pPanel.add(mt_PriceWithoutVAT);
			m_pPanel.add(mt_PriceWithVAT);
			m_pPanel.add(mt_IsProduct);
			m_pPanel.add(mt_EUGroupCode);
			m_pPanel.add(mt_MCountry);
			m_pPanel.add(mt_EUMeasure);
		// The form's own component list therefore holds just this panel, which is what the first
		// loop in Dispose visits.
		this.add(m_pPanel);
	}

	/// <summary>
	/// Is called when module needs to show selected tab.
	/// </summary>
	/// <param name="sender"></param>
	/// <param name="newTab"></param>
	/// <param name="oldTab"></param>
	private void On_m_pTabBar_TabChanged(Object sender,WTabBarItem newTab,WTabBarItem oldTab)
	{
		// The tab tag is parsed as an integer and narrowed to a byte. A non-numeric tag throws
		// NumberFormatException, and a value outside 1 to 4 matches no case, leaving every
		// control's visibility as it was. Each case shows one control of the shared rectangle and
		// hides the other three.
		switch(Integer.valueOf(newTab.getTag().toString()).byteValue()){
			// Info
			case 1:
				m_pInfo.setVisible(true);
				m_pWarranty.setVisible(false);
				m_pAttachmentGrid.setVisible(false);
				m_pQuantityGrid.setVisible(false);
			break;
			// Garanty
			case 2:
				m_pInfo.setVisible(false);
				m_pWarranty.setVisible(true);
				m_pAttachmentGrid.setVisible(false);
				m_pQuantityGrid.setVisible(false);
			break;
			// Attachments
			case 3:
				m_pInfo.setVisible(false);
				m_pWarranty.setVisible(false);
				m_pAttachmentGrid.setVisible(true);
				m_pQuantityGrid.setVisible(false);
			break;
			// Quantity
			case 4:
				m_pInfo.setVisible(false);
				m_pWarranty.setVisible(false);
				m_pAttachmentGrid.setVisible(false);
				m_pQuantityGrid.setVisible(true);
			break;
		}	
	}

	/// <summary>
	/// Is called if data received from server.
	/// </summary>
	/// <param name="ds"></param>
	public void OnDataAvailable(DataSet ds)
	{
		// Any exception while filling the form, such as a PILT value that is not a byte array, is
		// shown through wfrm_sys_Error.Show, and the fields after the failing step stay unfilled.
		try{
			// Show error if neeed.
			if(WError.ProcessErrorAndInfo(m_pSettings,ds)){
				// When the dataset carries an error, nothing is filled and the title keeps no
				// identifier.
				return;
			}

			// Quantity table
			m_pQuantityGrid.getMainView().setDataSource(ds.getTables().get("Detail"));

			// The "Detail" table above feeds the quantity grid, and every header value comes from
			// row 0 of the "Header" table; any further rows are ignored.
			_DataRowHelper dr = new _DataRowHelper(ds,"Header",0);
			m_pMainGroupCode.setText(dr.getString("G"));
			m_pMainGroupName.setText(dr.getString("GN"));
			m_pSubGroupCode.setText(dr.getString("AG"));
			m_pSubGroupName.setText(dr.getString("AGN"));
			m_pExtraGroupCode.setText(dr.getString("TG"));
			m_pExtraGroupName.setText(dr.getString("TGN"));
			m_pFMainGroupCode.setText(dr.getString("FG"));
			m_pFMainGroupName.setText(dr.getString("FGN"));
			m_pFSubGroupCode.setText(dr.getString("FAG"));
			m_pFSubGroupName.setText(dr.getString("FAGN"));
			m_pFExtraGroupCode.setText(dr.getString("FTG"));
			m_pFExtraGroupName.setText(dr.getString("FTGN"));
			m_pCode.setText(dr.getString("KOOD"));
			m_pPosition.setText(dr.getString("POS"));		
			m_pBarCode.setText(dr.getString("TRKOOD"));
			m_pAltCode.setText(dr.getString("AltCode"));
			m_pDescription.setText(dr.getString("NIMETUS"));
			m_pAltName.setText(dr.getString("AltName"));
			m_pMeasureUnit.setText(dr.getString("MOOT"));
			// Package count, VAT percent and both prices are shown as the strings getString
			// returns, with no formatting or alignment beyond the text edits' settings.
			m_pUnitsInPackage.setText(dr.getString("PAKIS"));
			m_pVATPercent.setText(dr.getString("KMPROTS"));
			m_pPriceWithoutVAT.setText(dr.getString("HIND"));
			m_pPriceWithVAT.setText(dr.getString("HIND_KM"));
			// The warranty and info texts go into the multiline edits behind the tabs, so they are
			// filled even while hidden.
			m_pWarranty.setText(dr.getString("GARANTII"));
			m_pInfo.setText(dr.getString("INFO"));
			m_pEUGroupCode.setText(dr.getString("EUGrCode"));
			m_pMCountry.setText(dr.getString("MCountry"));
			m_pEUMeasure.setText(dr.getString("EUM"));
			// Boolean.parseBoolean gives true only for "true" in any letter case; any other value,
			// including null, leaves the box unchecked.
			m_pIsProduct.setChecked(Boolean.parseBoolean(dr.getString("TOODE")));
			// The photo is set only when PILT is present; otherwise the picture box keeps no
			// image. Toolkit.createImage decodes the bytes into an image that loads as it is
			// drawn.
			if(dr.get("PILT") != null){
				m_pPhoto.setImage(Toolkit.getDefaultToolkit().createImage((byte[])dr.get("PILT")));
			}
			
			// The codes are read again to build the title. For G "01", AG "02", TG "", KOOD "A1"
			// and POS "5", the identifier is "01 02  A1 5". Because the joined string always
			// contains four spaces it is never empty, so SetTexts always appends it.
			String mainGroup = dr.getString("G");
			String subGroup  = dr.getString("AG");
			String extraGroup = dr.getString("TG");
			String code      = dr.getString("KOOD");
			String position  = dr.getString("POS");
			SetTexts(mainGroup + " " + subGroup + " " + extraGroup + " " + code + " " + position);			
		}
		catch(Exception x){
			wfrm_sys_Error.Show(m_pSettings,x);
		}
	}

	/// <summary>
	/// Gets material card data.
	/// </summary>
	/// <param name="materialID"></param>
	private void GetData(String materialID)
	{
		// Both requests use the same materialID.
		try{
			wcl_Common engine = new wcl_Common(m_pSettings);
			// Passes this form as the IDataAvailable receiver, so the header and quantity data
			// arrive through OnDataAvailable rather than as a return value here.
			engine.MaterialCard_async(materialID,this);

			wclAttachmentEngine attachmentEngine = new wclAttachmentEngine(m_pSettings);
			// The attachment list, unlike the card data, comes from a direct call whose DataSet is
			// used right away.
			DataSet attachments = attachmentEngine.GetAttachments(materialID);

			// Show error if neeed.
			if(WError.ProcessErrorAndInfo(m_pSettings,attachments)){
				// On an error the attachment grid gets no data source and stays empty; the card
				// request above has already been issued.
				return;
			}
			
			// Uses the "Detail" table; its rows must carry RowID for the double-click handler and
			// FileName for the grid's only column.
			m_pAttachmentGrid.getMainView().setDataSource(attachments.getTables().get("Detail"));
		}
		catch(Exception x){
			// An exception from either engine lands here, so a failure in the first call also
			// skips the attachment load.
			wfrm_sys_Error.Show(m_pSettings,x);
		}
	}

	/// <summary>
	/// Is called when attachments grid maximizse/minimizes button is pressed.
	/// </summary>
	/// <param name="maximized"></param>
	private void On_m_pAttachmentGrid_MaxMinButtonPressed(boolean maximized)
	{
		// Only forwards to the shared helper with this grid's state table; how the grid is resized
		// is decided there.
		_UI_Utils.MaximizeMinimizeGrid(m_pAttachmentGrid,m_pAttachmentGridMaxMinData,maximized);
	}

	/// <summary>
	/// Is called when quantity grid maximizse/minimizes button is pressed.
	/// </summary>
	/// <param name="maximized"></param>
	private void On_m_pQuantityGrid_MaxMinButtonPressed(boolean maximized)
	{
		// Same as the attachment handler, but with the quantity grid and its separate state table.
		_UI_Utils.MaximizeMinimizeGrid(m_pQuantityGrid,m_pQuantityGridMaxMinData,maximized);
	}

	/// <summary>
	/// Is called if attachment grid row double clicked.
	/// </summary>
	/// <param name="dr"></param>
	private void On_m_pAttachmentGrid_RowDoubleClicked(DataRowView dr)
	{
		try{
			// RowID is read from the clicked row even though no grid column shows it;
			// String.valueOf turns a null into "null".
			String rowID = String.valueOf(dr.get("RowID"));

			wclAttachmentEngine attachmentEngine = new wclAttachmentEngine(m_pSettings);
			// A second request fetches the full attachment for that row, separate from the list
			// loaded in GetData.
			DataSet attachmentData = attachmentEngine.GetAttachment(rowID);

			// Show error if neeed.
			if(WError.ProcessErrorAndInfo(m_pSettings,attachmentData)){
				return;
			}

			// Row 0 of the returned "Detail" table supplies both the suggested file name and the
			// bytes in the "Image" column.
			_DataRowHelper fileHelper = new _DataRowHelper(attachmentData,"Detail",0);
			String fileName = fileHelper.getString("FileName");

			JFileChooser dlg = new JFileChooser();
			// Pre-fills the save dialog with the stored file name; the user can change both the
			// name and the folder.
			dlg.setSelectedFile(new File(fileName));
			// The dialog has no parent component, and nothing is written unless the user approves.
			if(dlg.showSaveDialog(null) == JFileChooser.APPROVE_OPTION){
				byte[] data = (byte[])fileHelper.get("Image");
				// Files.write with no options creates the file or truncates an existing one before
				// writing, so saving over a file replaces it; an I/O failure is reported by the
				// catch below.
				Files.write(dlg.getSelectedFile().toPath(),data);
			}			
		}
		catch(Exception x){
			wfrm_sys_Error.Show(m_pSettings,x);
		}
	}


	/// <summary>
	/// Initializes attachment grid UI.
	/// </summary>
	private void InitAttachmentGrid()
	{	
		// Defines a single 344-pixel column bound to FileName. An exception here is reported, but
		// the constructor carries on, leaving the grid without its column.
		try{
			// The settings' text table is given to the grid before any column is added.
			m_pAttachmentGrid.setWText(m_pSettings.getWText());
			m_pAttachmentGrid.getMainView().setShowMaximizeForMainView(true);

			// Columns
			m_pAttachmentGrid.getMainView().getColumns().AddColumn("Nimetus","83",344,"FileName");

			m_pAttachmentGrid.getMainView().setShowFooter(false);
		}
		catch(Exception x){
			wfrm_sys_Error.Show(m_pSettings,x);
		}
	}

	/// <summary>
	/// Initializes grid UI.
	/// </summary>
	private void InitGrid()
	{
		// Three columns, 76 + 80 + 300 = 456 pixels in all, which is wider than the 384-pixel
		// grid: KOGUS with two extra arguments, LADU, and LADUN with an empty caption. Their field
		// names must match the columns of the "Detail" table set in OnDataAvailable.
		try{
			m_pQuantityGrid.setWText(m_pSettings.getWText());
			m_pQuantityGrid.getMainView().setShowMaximizeForMainView(true);

			// Columns
			m_pQuantityGrid.getMainView().getColumns().AddColumn("Kogus","59",76,"KOGUS",3,"f0");
			m_pQuantityGrid.getMainView().getColumns().AddColumn("Ladu","67",80,"LADU");
			m_pQuantityGrid.getMainView().getColumns().AddColumn("","",300,"LADUN");

			m_pQuantityGrid.getMainView().setShowFooter(false);
		}
		catch(Exception x){
			wfrm_sys_Error.Show(m_pSettings,x);
		}
	}

	/// <summary>
	/// Updates UI texts.
	/// </summary>
	private void SetTexts(String windowID)
	{
		// The base title is looked up in the settings' text table on every call, so each call
		// rebuilds the title from scratch instead of appending to the frame's current title.
		String title = m_pSettings.getWText().get("816");
		// windowID must be non-null. An empty value, as passed by the constructor, leaves the bare
		// title; otherwise the ID is appended in brackets, for example "T - [01 02  A1 5]" where T
		// is the looked-up text.
		if(!windowID.equals("")){
			title += " - [" + windowID + "]";
		}

		m_pIFrame.setTitle(title);
	}
}
