package RentaRia.UI.Controls;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.HierarchyBoundsAdapter;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;

import javax.swing.JPanel;
import javax.swing.Timer;

/**
 * Base class of the controls. It repaints when the shared ViewStyle or the WText language
 * changes, and keeps its anchored sides at the same distance from the parent's sides when the
 * parent is resized (anchor styles: Top = 1, Bottom = 2, Left = 4, Right = 8).
 * Child controls are placed by hand, so the layout is null.
 */
public class WControl extends JPanel implements IDisposable
{
	private int            m_AnchorStyle        = 5;
	/**
	 * Parent size when it was last seen, the anchors move the control by the parent's size change.
	 */
	private Dimension      m_pParentSize        = null;
	private WText          m_pWText             = null;
	private ActionListener m_pViewStyleListener = null;
	private ActionListener m_pLanguageListener  = null;
	private Timer          m_pFlashTimer        = null;
	private int            m_FlashCounter       = 0;
	private boolean        m_FlashOn            = false;


	/**
	 * Default constructor.
	 */
	public WControl()
	{
		this.setLayout(null);

		m_pViewStyleListener = new ActionListener(){
			public void actionPerformed(ActionEvent e){
				OnViewStyleChaned();
			}
		};
		ViewStyle.getstaticViewStyle().addViewStyleChanged(m_pViewStyleListener);

		m_pLanguageListener = new ActionListener(){
			public void actionPerformed(ActionEvent e){
				OnLanguageChanged();
			}
		};

		// Parent size is taken when control is added to parent, the design size of the form.
		this.addHierarchyListener(new HierarchyListener(){
			public void hierarchyChanged(HierarchyEvent e){
				if((e.getChangeFlags() & HierarchyEvent.PARENT_CHANGED) != 0 && e.getChanged() == WControl.this){
					m_pParentSize = (getParent() != null) ? getParent().getSize() : null;
				}
			}
		});
		this.addHierarchyBoundsListener(new HierarchyBoundsAdapter(){
			public void ancestorResized(HierarchyEvent e){
				if(e.getChanged() == getParent()){
					OnParentResized();
				}
			}
		});
	}


	/**
	 * Cleans any resources being used.
	 */
	public void Dispose()
	{
		ViewStyle.getstaticViewStyle().removeViewStyleChanged(m_pViewStyleListener);
		if(m_pWText != null){
			m_pWText.removeLanguageChangedListener(m_pLanguageListener);
		}
		if(m_pFlashTimer != null){
			m_pFlashTimer.stop();
		}
	}


	/**
	 * Is called when parent size has changed. Moves or sizes control by anchors.
	 */
	private void OnParentResized()
	{
		Container parent = this.getParent();
		int deltaWidth  = parent.getWidth() - m_pParentSize.width;
		int deltaHeight = parent.getHeight() - m_pParentSize.height;
		m_pParentSize = parent.getSize();

		Rectangle bounds = this.getBounds();
		// Left and right anchored, stretch. Only right anchored, move.
		if((m_AnchorStyle & 12) == 12){
			bounds.width += deltaWidth;
		}
		else if((m_AnchorStyle & 8) != 0){
			bounds.x += deltaWidth;
		}
		// Top and bottom anchored, stretch. Only bottom anchored, move.
		if((m_AnchorStyle & 3) == 3){
			bounds.height += deltaHeight;
		}
		else if((m_AnchorStyle & 2) != 0){
			bounds.y += deltaHeight;
		}
		this.setBounds(bounds);
	}


	/**
	 * Is called when shared ViewStyle has changed.
	 */
	protected void OnViewStyleChaned()
	{
		this.repaint();
	}


	/**
	 * Is called when WText language has changed.
	 */
	protected void OnLanguageChanged()
	{
		this.repaint();
	}


	/**
	 * Causes control to flash, border is drawn with ViewStyle flash color 3 times.
	 */
	public void FlashControl()
	{
		if(m_pFlashTimer == null){
			m_pFlashTimer = new Timer(200,new ActionListener(){
				public void actionPerformed(ActionEvent e){
					m_FlashOn = !m_FlashOn;
					repaint();

					m_FlashCounter++;
					if(m_FlashCounter > 5){
						m_pFlashTimer.stop();
					}
				}
			});
		}
		if(!m_pFlashTimer.isRunning()){
			m_FlashCounter = 0;
			m_FlashOn      = false;
			m_pFlashTimer.start();
		}
	}


	/**
	 * Paints border, while flashing draws flash color frame over the control.
	 */
	protected void paintBorder(Graphics g)
	{
		super.paintBorder(g);

		if(m_FlashOn){
			g.setColor(this.getViewStyle().getFlashColor());
			g.drawRect(0,0,this.getWidth() - 1,this.getHeight() - 1);
			g.drawRect(1,1,this.getWidth() - 3,this.getHeight() - 3);
		}
	}


	/**
	 * Gets view style used by this control.
	 */
	public ViewStyle getViewStyle()
	{
		return ViewStyle.getstaticViewStyle();
	}


	/**
	 * Sets anchor styles (Top = 1, Bottom = 2, Left = 4, Right = 8). For example 15 anchors all four sides.
	 */
	public void setAnchorStyle(int value)
	{
		m_AnchorStyle = value;
	}


	/**
	 * Gets WText used for language translation, null if none.
	 */
	public WText getWText()
	{
		return m_pWText;
	}

	/**
	 * Sets WText used for language translation.
	 */
	public void setWText(WText value)
	{
		if(m_pWText != value){
			if(m_pWText != null){
				m_pWText.removeLanguageChangedListener(m_pLanguageListener);
			}
			m_pWText = value;
			if(m_pWText != null){
				m_pWText.addLanguageChangedListener(m_pLanguageListener);
			}

			OnLanguageChanged();
		}
	}
}
