/*
 * Shows a modal message dialog with an icon, a text label and a chosen set of Yes/No/OK/Cancel
 * buttons. The constructor first builds every control in InitUI, then picks the icon, wires
 * initial focus and sets the text and title. Each button click records its own result flag and
 * hides the dialog, which ends the caller's blocking setVisible(true). After that the caller reads
 * the getDialogResult getters. The static Show helpers open a single-OK box this way and then
 * dispose it.
 */
package RentaRia.Wisk.Client.UI;

import RentaRia.UI.Controls.ImageList;
import RentaRia.UI.Controls.ViewStyle;
import RentaRia.UI.Controls.WButton;
import RentaRia.UI.Controls.WLabel;
import RentaRia.UI.Controls.WPictureBox;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.SwingConstants;

public class wfrm_sys_MessageBox extends JDialog
{
	/**
	 * These flags stay false until their button is clicked, and at most one becomes true per
	 * dialog; Cancel or closing the window leaves all three false.
	 */
	private boolean m_ResultYes = false;
	private boolean m_ResultNo = false;
	private boolean m_ResultOk = false;
	private WPictureBox m_pImage = null;
	private WButton m_pYes = null;
	private WButton m_pNo = null;
	private WButton m_pOk = null;
	private WButton m_pCancel = null;
    private WLabel mt_Text = null;


    public wfrm_sys_MessageBox(String text,String title,String buttons,String icon,String defButton)
    {
        // The owner is the main form's static field, so the dialog is attached to that window.
        super(wfrm_sys_Main.m_pMainForm);
     

        // InitUI must run first because it creates m_pImage, the buttons and mt_Text, which the
        // rest of the constructor uses.
        InitUI(buttons);
        ImageList imgList = new ImageList(16,16);



        // Images are added in the order used by the icon check below: index 0 is error, 1
        // question, 2 warning and 3 information.
        imgList.Add(Toolkit.getDefaultToolkit().getImage(this.getClass().getClassLoader().getResource("Images/msg01.gif")));
        imgList.Add(Toolkit.getDefaultToolkit().getImage(this.getClass().getClassLoader().getResource("Images/msg02.gif")));
        imgList.Add(Toolkit.getDefaultToolkit().getImage(this.getClass().getClassLoader().getResource("Images/msg03.gif")));
        imgList.Add(Toolkit.getDefaultToolkit().getImage(this.getClass().getClassLoader().getResource("Images/msg04.gif")));
        
        // Any other icon name falls back to index 3, the same as "information"; icon and defButton
        // must be non-null because equals is called on them.
        if(icon.equals("error")) m_pImage.setImage(imgList.get(0));
        else if(icon.equals("question")) m_pImage.setImage(imgList.get(1));
        else if(icon.equals("warning")) m_pImage.setImage(imgList.get(2));
        else if(icon.equals("information")) m_pImage.setImage(imgList.get(3));
        else m_pImage.setImage(imgList.get(3));

        // Focus is requested in windowOpened because grabFocus works only once the dialog is
        // showing; an unrecognised defButton adds no listener and leaves focus to Swing's default.
        if(defButton.equals("yes")){
            this.addWindowListener(
            new WindowAdapter() {
                public void windowOpened(WindowEvent e){
                         m_pYes.grabFocus();
                    }

            });
        }
        else if(defButton.equals("no")){
            this.addWindowListener(
            new WindowAdapter() {
                public void windowOpened(WindowEvent e){
                         m_pNo.grabFocus();
                    }

            });
        }
        else if(defButton.equals("ok")){
            this.addWindowListener(
            new WindowAdapter() {
                public void windowOpened(WindowEvent e){
                         m_pOk.grabFocus();
                    }

            });
        }
        else if(defButton.equals("cancel")){
            this.addWindowListener(
                    new WindowAdapter() {
                        public void windowOpened(WindowEvent e){
                                 m_pCancel.grabFocus();
                            }

                    });
        }
     
        mt_Text.setText(text);
        setTitle(title);
        
    }

    private void InitUI(String type)
	{
         // With a null layout, every child is placed only by the absolute setSize and setLocation
         // calls below.
         setLayout(null);
        
        // pack() sizes the window from this 440x160 content size, and setLocationRelativeTo(null)
        // then centres it on the screen.
        getContentPane().setPreferredSize(new Dimension(440,160));
        
        getContentPane().setBackground(ViewStyle.getstaticViewStyle().getFormColor());
        
        // Being modal, the dialog makes setVisible(true) block the caller until a click handler
        // hides it.
        setModal(true);
         setResizable(false);
         pack();
         setLocationRelativeTo(null);
         
         m_pImage = new WPictureBox();
         m_pImage.setSize(40,40);
         m_pImage.setLocation(16,16);
         m_pImage.setBorder(BorderFactory.createLineBorder(GetColorFromRgb(212, 208, 200)));
         
         
         // All four buttons are created hidden; the type check below makes only the needed ones
         // visible.
         m_pYes = new WButton();
         m_pYes.setSize(90,24);
         m_pYes.setText("Yes");
         m_pYes.setVisible(false);
         m_pYes.addClickedListener(
        		    new ActionListener() {
                        public void actionPerformed(ActionEvent e){
                            
                              On_m_pYes_Clicked();
                         }
              });
         
         m_pNo = new WButton();
         m_pNo.setSize(90,24);
         m_pNo.setText("No");
         m_pNo.setVisible(false);
         m_pNo.addClickedListener(
     		    new ActionListener() {
                     public void actionPerformed(ActionEvent e){
                         
                           On_m_pNo_Clicked();
                      }
           });
         
         m_pOk = new WButton();
         m_pOk.setSize(90,24);
         m_pOk.setText("OK");
         m_pOk.setVisible(false);
         m_pOk.addClickedListener(
     		    new ActionListener() {
                     public void actionPerformed(ActionEvent e){
                         
                           On_m_pOk_Clicked();
                      }
           });
         
         m_pCancel = new WButton();
         m_pCancel.setSize(90,24);
         m_pCancel.setText("Cancel");
         m_pCancel.setVisible(false);
          m_pCancel.addClickedListener(
  		    new ActionListener() {
                 public void actionPerformed(ActionEvent e){
                     
                       On_m_pCancel_Clicked();
                  }
        }); 	
         
         mt_Text = new WLabel();
         mt_Text.setSize(368,100);
         mt_Text.setLocation(72,16);
         mt_Text.setTextAlign(SwingConstants.LEFT);
         
         // Visible buttons are right-aligned on row y=128 with a 104-pixel step (90 width plus a
         // 14 gap). The last button sits at x=344 and ends at 434, inside the 440 width; earlier
         // ones go at 240 and 136. Unknown types fall back to the single OK layout.
         if(type.equals("ok"))
         {
        	 m_pOk.setVisible(true);
        	 m_pOk.setLocation(344,128);
         }
         else if(type.equals("ok_cancel"))
         {
        	 m_pOk.setVisible(true);
        	 m_pCancel.setVisible(true);
        	 m_pOk.setLocation(240,128);
        	 m_pCancel.setLocation(344,128);
         }
         else if(type.equals("yes_no"))
         {
        	 m_pYes.setVisible(true);
        	 m_pNo.setVisible(true);
        	 m_pYes.setLocation(240,128);
        	 m_pNo.setLocation(344,128);
         }
         else if(type.equals("yes_no_cancel"))
         {
        	 m_pYes.setVisible(true);
        	 m_pNo.setVisible(true);
        	 m_pCancel.setVisible(true);
        	 m_pYes.setLocation(136,128);
        	 m_pNo.setLocation(240,128);
        	 m_pCancel.setLocation(344,128);
         }
         else{
            
        	 m_pOk.setVisible(true);
        	 m_pOk.setLocation(344,128);
         }
          
         // Hidden buttons are added as well, but they stay invisible and take no clicks.
         add(m_pImage);

         add(m_pYes);
         add(m_pNo);
         add(m_pOk);
         add(m_pCancel);
         add(mt_Text);
		
	}
    /**
     * Converts the colour to HSB and back, giving a Color that matches (r,g,b) up to float
     * rounding; here it is used for the picture box border.
     */
    private static Color GetColorFromRgb(int r,int g,int b)
    {
        float[] f = new float[3];
        Color.RGBtoHSB(r,g,b,f);
        return Color.getHSBColor(f[0],f[1],f[2]);
    }

    /**
     * Hiding instead of disposing lets setVisible(true) return while the object survives, so the
     * caller can still read the result getters.
     */
    private void On_m_pYes_Clicked()
    {
        m_ResultYes = true;
        setVisible(false);
    }
    private void On_m_pNo_Clicked()
    {
        m_ResultNo = true;
        setVisible(false);
    }
    private void On_m_pOk_Clicked()
    {
        m_ResultOk = true;
        setVisible(false);
    }
    /**
     * Cancel sets no flag, so callers detect it by all three getters returning false.
     */
    private void On_m_pCancel_Clicked()
    {
        setVisible(false);
    }
    public boolean getDialogResultYes()
    {
    	return m_ResultYes;
    }
    public boolean getDialogResultNo()
    {
    	return m_ResultNo;
    	
    }
    public boolean getDialogResultOk()
    {
    	return m_ResultOk;
    }
    /**
     * Each Show overload blocks until the box is closed and then disposes it; no result is
     * returned, since only OK is offered.
     */
    public static void Show(String text)
    {
        wfrm_sys_MessageBox frm = new wfrm_sys_MessageBox(text, "Message", "ok", "information", "ok");
        frm.setVisible(true);
        frm.dispose();
    }
    public static void Show(String text,String title)
    {
        wfrm_sys_MessageBox frm = new wfrm_sys_MessageBox(text, title, "ok", "information", "ok");
        frm.setVisible(true);
        frm.dispose();
    }
    public static void Show(String text,String title,String icon)
    {
        wfrm_sys_MessageBox frm = new wfrm_sys_MessageBox(text, title, "ok", icon, "ok");
        frm.setVisible(true);
        frm.dispose();
    }

}
