/*
 * A modal dialog for writing an e-mail and sending it over SMTP. It uses the server and
 * credentials from SmtpSettings and builds the message with MimeConstructor. The constructor fills
 * the sender from the user's settings and can seed one attachment. The attachments list model is
 * the state shared by the send handler and the right-click menu, which adds, renames and removes
 * entries. Send hides the dialog only after the data has been submitted, while Cancel always hides
 * it. Callers can preset or read the recipient and subject through the accessors.
 */
package RentaRia.Wisk.Client.Printing;

import RentaRia.Net.Mime.Attachment;
import RentaRia.Net.Mime.MimeConstructor;
import RentaRia.Net.SMTP.Client.SMTP_Client;
import RentaRia.UI.Controls.IDisposable;
import RentaRia.UI.Controls.ViewStyle;
import RentaRia.UI.Controls.WButton;
import RentaRia.UI.Controls.WCheckBox;
import RentaRia.UI.Controls.WContextMenu;
import RentaRia.UI.Controls.WContextMenuListener;
import RentaRia.UI.Controls.WLabel;
import RentaRia.UI.Controls.WMenuItem;
import RentaRia.UI.Controls.WTextEdit;
import RentaRia.Wisk.Client.Data.wclSettings;
import RentaRia.Wisk.Client.SmtpSettings;
import RentaRia.Wisk.Client.UI._ListItem;
import RentaRia.Wisk.Client.UI.wfrm_sys_Error;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.InetAddress;

import javax.swing.DefaultListModel;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JScrollPane;

/// <summary>
/// Mail sending form.
/// </summary>
public class wfrm_SendMail extends JDialog implements IDisposable
{
    /**
     * Supplies the localized text table and the user's e-mail. The constructor assigns it before
     * InitUI, which reads it for every label.
     */
    private wclSettings m_pSettings   = null;
    private WButton     m_pSend       = null;
    private WButton     m_pCancel     = null;
    private WTextEdit   m_pMailTo     = null;
    private WTextEdit   m_pMailFrom   = null;
    private WTextEdit   m_pSubject    = null;
    /**
     * The model is a DefaultListModel of _ListItem entries whose tag is the Attachment; the casts
     * in the send and menu handlers rely on this.
     */
    private JList       m_pAttachments = null;
    private WTextEdit   m_pMessage    = null;
    private WCheckBox   m_pSendMeCopy = null;
    private WLabel      mt_MailTo     = null;
    private WLabel      mt_MailFrom   = null;
    private WLabel      mt_SendMeCopy = null;
    private WLabel      mt_Subject    = null;
    private WLabel      mt_Attachments = null;
    private WLabel      mt_Message    = null;

    public wfrm_SendMail(wclSettings settings)
    {
        // Passing a null attachment leaves the attachments list empty.
        this(settings,null);
    }

    public wfrm_SendMail(wclSettings settings,Attachment attachment)
    {
        m_pSettings = settings;

        // InitUI must run first, because every control field stays null until it does.
        InitUI();
        SetTexts();

        m_pMailFrom.setText(m_pSettings.getUserEmail());

        // The file name becomes the visible list text, and the Attachment itself rides along as
        // the item's tag.
        if(attachment != null){
            ((DefaultListModel)m_pAttachments.getModel()).addElement(new _ListItem(attachment.getFileName(),attachment));
        }
    }

    public void Dispose()
    {
        // Disposes each direct child that implements IDisposable, then releases the window itself.
        for(int i=0;i<this.getComponentCount();i++){
            if(this.getComponent(i) instanceof IDisposable){
                ((IDisposable)this.getComponent(i)).Dispose();
            }
        }
        this.dispose();
    }

    private void InitUI()
    {
        // With no layout manager, every control is placed by explicit pixel size and location
        // inside the 430x350 content area.
        this.setLayout(null);
        this.getContentPane().setPreferredSize(new Dimension(430,350));
        this.getContentPane().setBackground(ViewStyle.getstaticViewStyle().getFormColor());
        this.setModal(true);
        this.setResizable(false);
        // Packing first gives the window its final size, so the centering call that follows uses
        // the real dimensions.
        this.pack();
        // Center form
	    this.setLocationRelativeTo(null);

        m_pSend = new WButton();
        m_pSend.setSize(90,24);
        m_pSend.setLocation(225,320);
        m_pSend.SetTextInfo("Saada","1182",m_pSettings.getWText());
        m_pSend.addClickedListener(new ActionListener(){
            public void actionPerformed(ActionEvent e)
            { On_m_pSend_Clicked(); }
        });
        m_pCancel = new WButton();
        m_pCancel.setSize(90,24);
        m_pCancel.setLocation(330,320);
        m_pCancel.SetTextInfo("Tühista","1115",m_pSettings.getWText());
        m_pCancel.addClickedListener(new ActionListener(){
            public void actionPerformed(ActionEvent e)
            { On_m_pCancel_Clicked(); }
        });
        m_pMailTo = new WTextEdit();
        m_pMailTo.setSize(336,20);
        m_pMailTo.setLocation(88,8);

        m_pMailFrom = new WTextEdit();
        m_pMailFrom.setSize(336,20);
        m_pMailFrom.setLocation(88,32);

        m_pSubject = new WTextEdit();
        m_pSubject.setSize(336,20);
        m_pSubject.setLocation(88,88);

        m_pAttachments = new JList();
        // A row count of -1 with VERTICAL_WRAP fills as many rows as fit the 60-pixel pane, then
        // wraps into further columns.
        m_pAttachments.setVisibleRowCount(-1);
        m_pAttachments.setModel(new DefaultListModel());
        m_pAttachments.setLayoutOrientation(JList.VERTICAL_WRAP);
        // Releasing the mouse triggers the right-click attachment menu.
        m_pAttachments.addMouseListener(new MouseAdapter() {
            public void mouseReleased(MouseEvent e) {
                On_m_pAttachments_MouseReleased(e);
            }
        });
        JScrollPane attachmentsPane = new JScrollPane(m_pAttachments);
        attachmentsPane.setSize(336,60);
        attachmentsPane.setLocation(88,112);
        attachmentsPane.setAlignmentX(LEFT_ALIGNMENT);

        m_pMessage = new WTextEdit();
        m_pMessage.setSize(416,120);
        m_pMessage.setLocation(8,184);
        m_pMessage.setMultiline(true);

        m_pSendMeCopy = new WCheckBox();
        m_pSendMeCopy.setSize(30,20);
        // The checkbox is kept narrow so that its caption label at x=104 sits right beside it.
        m_pSendMeCopy.setLocation(88,56);

        mt_MailTo = new WLabel();
        mt_MailTo.setSize(78,20);
        mt_MailTo.setLocation(8,8);
        mt_MailTo.setTextAlign(3);
        mt_MailTo.SetTextInfo("Kellele","693",m_pSettings.getWText());

        mt_MailFrom = new WLabel();
        mt_MailFrom.setSize(78,20);
        mt_MailFrom.setLocation(8,32);
        mt_MailFrom.setTextAlign(3);
        mt_MailFrom.SetTextInfo("Kellelt","1179",m_pSettings.getWText());

        mt_SendMeCopy = new WLabel();
        mt_SendMeCopy.setSize(320,20);
        mt_SendMeCopy.setLocation(104,56);
        mt_SendMeCopy.setTextAlign(2);
        mt_SendMeCopy.SetTextInfo("Saada mulle koopia","1214",m_pSettings.getWText());

        mt_Subject = new WLabel();
        mt_Subject.setSize(78,20);
        mt_Subject.setLocation(8,88);
        mt_Subject.setTextAlign(3);
        mt_Subject.SetTextInfo("Teema","1180",m_pSettings.getWText());


        mt_Attachments = new WLabel();
        mt_Attachments.setSize(78,20);
        mt_Attachments.setLocation(8,112);
        mt_Attachments.setTextAlign(3);
        mt_Attachments.SetTextInfo("Kirjalisandid","1215",m_pSettings.getWText());

        mt_Message = new WLabel();
        mt_Message.setSize(150,20);
        mt_Message.setLocation(16,160);
        mt_Message.setTextAlign(2);
        mt_Message.SetTextInfo("Sõnum","1181",m_pSettings.getWText());

        this.add(m_pSend);
        this.add(m_pCancel);
        this.add(m_pMailTo);
        this.add(m_pMailFrom);
        this.add(m_pSubject);
        this.add(attachmentsPane);
        this.add(m_pMessage);
        this.add(m_pSendMeCopy);
        this.add(mt_MailTo);
        this.add(mt_MailFrom);
        this.add(mt_SendMeCopy);
        this.add(mt_Subject);
        this.add(mt_Attachments);
        this.add(mt_Message);
    }

    private void On_m_pSend_Clicked()
    {
        // An empty recipient field flashes and aborts before any connection is made; a field of
        // only spaces still passes.
        if(m_pMailTo.getText().length() == 0){
            m_pMailTo.FlashControl();
            return;
        }

        // Send e-mail
        SMTP_Client client = new SMTP_Client();
        // The client is created outside the try block so the Disconnect below runs whether sending
        // succeeded or failed.
        try{
            // Construct recipient names
            String[] to = m_pMailTo.getText().split(";");

            // Add me copy
            if(m_pSendMeCopy.getChecked() && m_pMailFrom.getText().length() > 0){
                // Adds the sender as one more recipient only when the box is checked and the
                // sender is not empty. For example, "a@x;b@y" splits into two entries and becomes
                // three. String.split drops trailing empty strings, so "a@x;" yields one entry,
                // but spaces around addresses are kept.
                String[] newTo = new String[to.length + 1];
                System.arraycopy(to,0,newTo,0,to.length);
                newTo[to.length] = m_pMailFrom.getText();
                to = newTo;
            }

            // Create mime message.
            MimeConstructor mime = new MimeConstructor();
            mime.setSender(m_pMailFrom.getText());
            // The same array feeds the To header here and the RCPT list below, so the copy to self
            // is also visible in the header.
            mime.setTo(to);
            mime.setSubject(m_pSubject.getText());
            mime.setBodyText(m_pMessage.getText());
            // Attachments go into the MIME message in list order, and each tag is cast back to
            // Attachment.
            for(int i=0;i<((DefaultListModel)m_pAttachments.getModel()).size();i++){
                _ListItem item = (_ListItem)((DefaultListModel)m_pAttachments.getModel()).get(i);
                mime.getAttachments().Add((Attachment)item.getTag());
            }

            //Connect to smtp server.
            client.Connect(SmtpSettings.getSmtpServer(),25);
            // Announces the local host name; a failed name lookup throws and is reported by the
            // catch below.
            client.DoEHLO(InetAddress.getLocalHost().getHostName());
            // The AUTH step happens only when a user name is configured; an empty name sends
            // anonymously.
            if(SmtpSettings.getUserName().length() > 0){
                client.Authenticate(SmtpSettings.getUserName(),SmtpSettings.getPassword());
            }

            // The envelope sender matches the From header set on the MIME message.
            client.SetSender(m_pMailFrom.getText());
            for(int i=0;i<to.length;i++){
                client.AddRecipient(to[i]);
            }
            // Send mail.
            client.SendData(mime.ConstructBinaryMime());

            // Reached only after SendData returns. On any exception the dialog stays open with the
            // user's input intact.
            this.setVisible(false);
        }
        catch(Exception x){
            // Any failure while building, connecting or sending is shown in the error form.
            wfrm_sys_Error.Show(m_pSettings,x);
        }

        try{
            // Disconnect errors are swallowed; this runs even if Connect never succeeded.
            client.Disconnect();
        }
        catch(Exception x){
        }
    }

    private void On_m_pCancel_Clicked()
    {
        this.setVisible(false);
    }

    private void On_m_pAttachments_MouseReleased(MouseEvent e)
    {
        // Exact equality means only a plain right-click opens the menu; holding Shift or Ctrl adds
        // bits and fails the test.
        if(e.getModifiers() == MouseEvent.BUTTON3_MASK){
			_ListItem item = (_ListItem)m_pAttachments.getSelectedValue();
			WContextMenu exportMenu = new WContextMenu(m_pAttachments);
			exportMenu.Add("Add","","add");
			// Rename and Remove are offered only with a selection, which the menu handler relies
			// on because its list item is otherwise null.
			if(m_pAttachments.getSelectedValue() != null){
                exportMenu.Add("Rename","","rename");
                exportMenu.Add("Remove","","remove");
            }
			exportMenu.addContextMenuListener(new WContextMenuListener(){
                public void ContextMenuClosed(){}

                public void MenuItemSelected(WMenuItem item){
                    On_MenuItem_Selected(item);
                }
            });
			// Converts the event's list-relative coordinates to screen coordinates for the popup.
			exportMenu.Show(m_pAttachments.getLocationOnScreen().x + e.getX(),m_pAttachments.getLocationOnScreen().y + e.getY());
		}
    }

    private void On_MenuItem_Selected(WMenuItem item)
    {
        // The selection is read when the menu item is chosen; it may be null for "add".
        _ListItem listItem = (_ListItem)m_pAttachments.getSelectedValue();
        if(item.getTag().toString().equals("add")){
            JFileChooser dlg = new JFileChooser();
            // A save dialog is used only to pick a file path; only the approve button leads to
            // adding.
            if(dlg.showSaveDialog(null) == JFileChooser.APPROVE_OPTION){
                // If the file cannot be turned into an Attachment, nothing is added and the error
                // is shown.
                try{
                    Attachment attachment = new Attachment(dlg.getSelectedFile().getPath());
                    ((DefaultListModel)m_pAttachments.getModel()).addElement(new _ListItem(attachment.getFileName(),attachment));
                }
                catch(Exception x){
                    wfrm_sys_Error.Show(m_pSettings,x);
                }
            }
        }
        else if(item.getTag().toString().equals("rename")){
            // The rename form is modal, so execution waits here until it closes.
            wfrm_Rename frm = new wfrm_Rename(listItem.getText());
            frm.setModal(true);
            frm.setVisible(true);
            if(frm.getDialogResultOk()){
                // Updating both the list text and the Attachment's file name makes the sent MIME
                // part carry the new name. The remove and re-add below makes the list repaint but
                // moves the item to the end.
                listItem.setText(frm.getNewName());
                ((Attachment)listItem.getTag()).setFileName(frm.getNewName());
                //Call update.
                ((DefaultListModel)m_pAttachments.getModel()).removeElement(listItem);
                ((DefaultListModel)m_pAttachments.getModel()).addElement(listItem);
                // Reselects the moved item and scrolls it into view.
                m_pAttachments.setSelectedValue(listItem,true);
            }
        }
        else if(item.getTag().toString().equals("remove")){
            ((DefaultListModel)m_pAttachments.getModel()).removeElement(listItem);
        }
    }

    private void SetTexts()
    {
        this.setTitle(m_pSettings.getWText().get("1216"));
    }

    public String getTo()
    {
        return m_pMailTo.getText();
    }

    /**
     * Send splits this text on ";", so several recipients are passed as one semicolon-separated
     * string.
     */
    public void setTo(String value)
    {
        m_pMailTo.setText(value);
    }

    public String getSubject()
    {
        return m_pSubject.getText();
    }

    public void setSubject(String value)
    {
        m_pSubject.setText(value);
    }
}
