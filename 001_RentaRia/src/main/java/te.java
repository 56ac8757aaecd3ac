/*
 * Dialog whose only content is one tePanel.
 */
import javax.swing.JDialog;

public class te extends JDialog 
{	
	public te()
	{
		tePanel x = new tePanel();
				
		this.add(x);
	}
}
