package RentaRia.UI.Controls;

import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.net.URL;
import java.util.ArrayList;

import javax.swing.ImageIcon;

/**
 * Indexed list of images of one size. Images are loaded fully when added; an image that can't be
 * loaded is kept as a blank image of the list size, so indexes stay in place.
 */
public class ImageList
{
	private int              m_Width   = 16;
	private int              m_Height  = 16;
	private ArrayList<Image> m_pImages = null;


	/**
	 * Default constructor.
	 * @param width Images width.
	 * @param height Images height.
	 */
	public ImageList(int width,int height)
	{
		m_Width   = width;
		m_Height  = height;
		m_pImages = new ArrayList<Image>();
	}


	/**
	 * Adds image to the list.
	 * @param image Image to add.
	 */
	public void Add(Image image)
	{
		// ImageIcon waits until the image is loaded.
		if(image != null){
			ImageIcon icon = new ImageIcon(image);
			if(icon.getImageLoadStatus() == MediaTracker.COMPLETE){
				m_pImages.add(icon.getImage());
				return;
			}
		}

		m_pImages.add(new BufferedImage(m_Width,m_Height,BufferedImage.TYPE_INT_ARGB));
	}


	/**
	 * Adds image from specified URL to the list.
	 * @param url Image URL.
	 */
	public void Add(URL url)
	{
		if(url != null){
			Add(Toolkit.getDefaultToolkit().getImage(url));
		}
		else{
			Add((Image)null);
		}
	}


	/**
	 * Gets image at specified index.
	 */
	public Image get(int index)
	{
		return m_pImages.get(index);
	}


	/**
	 * Gets number of images in the list.
	 */
	public int getCount()
	{
		return m_pImages.size();
	}
}
