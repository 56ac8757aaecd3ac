/*
 * Builds a resizable, closable internal frame whose content is a tab control holding only the
 * service pages the current user's permissions allow. The constructor stores the settings, builds
 * the tabs from the first row of the "Permissions" table, and then sets the title. Closing the
 * frame runs Dispose, which disposes the IDisposable components in its content pane.
 */
package RentaRia.Wisk.Client.UI;

import RentaRia.Data.DataRow;
import RentaRia.Data.DataSet;
import RentaRia.UI.Controls.IDisposable;
import RentaRia.UI.Controls.WTabControl;
import RentaRia.Wisk.Client.Data.wclSecurity;
import RentaRia.Wisk.Client.Data.wclSettings;

import javax.swing.JInternalFrame;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

/// <summary>
/// Service form.
/// </summary>
public class wfrm_s_Frame extends JInternalFrame
{
  private wclSettings m_pSettings = null;
  private WTabControl m_pTab      = null;

  
  /// <summary>
  /// Creates service form.
  /// </summary>
  /// <param name="settings">Application settings.</param>
  public wfrm_s_Frame(wclSettings settings)
  {
      // The four true flags make the frame resizable, closable, maximizable and iconifiable; the
      // empty title is replaced by SetTexts.
      super("",true,true,true,true);
      
      m_pSettings = settings;

      // InitUI must run after m_pSettings is assigned, because it reads the texts and builds the
      // security object from it.
      InitUI();
      this.SetTexts("");
  }


  /// <summary>
  /// Cleans up any resources being used.
  /// </summary>
  public void Dispose()
  {
      // Only direct children of the content pane are checked, so nested components are reached
      // only through a child's own Dispose.
      for(int i=0;i<this.getContentPane().getComponentCount();i++){
          // Dispose all IDisposable components.
          if(this.getContentPane().getComponent(i) instanceof IDisposable){
              ((IDisposable)this.getContentPane().getComponent(i)).Dispose();
          }
      }
  }


  /// <summary>
  /// Creates tab pages allowed by user permissions.
  /// </summary>
  private void InitUI()
  {
      m_pTab = new WTabControl();	   
      m_pTab.setWText(m_pSettings.getWText());
      wclSecurity sec = new wclSecurity(m_pSettings);
      DataSet dsPermissions = sec.GetPermissions();
      // Permissions are read from row 0 alone; any further rows in the table are ignored.
      DataRow drPerm = dsPermissions.getTables().get("Permissions").getRows().get(0);
         
      // Each page is created only when IsAllowed, called with 1, approves its column, so a user
      // allowed neither page gets an empty tab control.
      if(sec.IsAllowed(drPerm.get("wcl_Service_CompanyMain"),1)){
          m_pTab.getTabPages().Add("Ettevõtte üldandmed","469",new wfrm_s_CompanyMain(m_pSettings));
      }
      
      if(sec.IsAllowed(drPerm.get("wcl_Service_Admin"),1)){
          m_pTab.getTabPages().Add("Administreerimine","470",new wfrm_s_Admin(m_pSettings));
      }
     
      // Form
      this.getContentPane().add(m_pTab);
      // Dispose runs on the closed event, so resources are released only when the frame is
      // actually closed, not when it is hidden.
      this.addInternalFrameListener(new InternalFrameAdapter()
      {
          public void internalFrameClosed(InternalFrameEvent e)
          {
            Dispose();
          }
      });
  }

  /// <summary>
  /// Sets controls texts.
  /// </summary>
  /// <param name="windowID">Window ID.</param>
  public void SetTexts(String windowID)
  {
    // Example: SetTexts("") gives "Service", and SetTexts("12") gives "Service - [12]"; a null
    // windowID would throw at equals.
    String title = "Service";
    if(!windowID.equals("")){
        title += " - [" + windowID + "]";
    }
    this.setTitle(title);
  }
}
