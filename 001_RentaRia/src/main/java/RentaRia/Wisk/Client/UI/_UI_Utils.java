package RentaRia.Wisk.Client.UI;

import RentaRia.UI.Controls.Grid.WGridControl;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Hashtable;

/// <summary>
/// Provides UI related utility methods.
/// </summary>
public class _UI_Utils
{
	/// <summary>
	/// MaximizeMinimizeGrid.
	/// </summary>
	/// <param name="grid">Grid control.</param>
	/// <param name="storeData">Needed store data for this operation.</param>
	/// <param name="maximized">true if grid must be maximized, false otherwise(minimized).</param>
	public static void MaximizeMinimizeGrid(WGridControl grid, Hashtable storeData, boolean maximized) 
	{
        // The grid must already sit in a container.
        Container container = grid.getParent();
        if (maximized) {

            // At first hide all other components in same container, but not grid.
            ArrayList<Component> componentsToHide = new ArrayList<Component>();
            Component[] components = container.getComponents();
            for (int i=0; i<components.length; i++) {
                Component component = components[i];
                // Only components that are visible now are hidden and recorded, so ones hidden
                // earlier stay hidden on restore.
                if (component.isVisible()) {
                    if (!(component.equals(grid))) {
                        componentsToHide.add(component);
                        component.setVisible(false);
                    }
                }
            }        
            storeData.put("hiddencomponents", componentsToHide); 

            // Store grid location
            storeData.put("x", new Integer(grid.getBounds().x));
            storeData.put("y", new Integer(grid.getBounds().y));

            // Margins to the right and bottom edges are stored instead of width and height, so the
            // restore fits a container resized in between. For example, with width 800, x 10 and
            // maxX 790, right is 10; at width 1000 the restored width is 1000-10-10=980.
            storeData.put("right", new Integer(container.getWidth() - (int) grid.getBounds().getMaxX()));
            storeData.put("bottom", new Integer(container.getHeight() - (int) grid.getBounds().getMaxY()));
                     
            // now maximize grid to container's size
            grid.setBounds(0, 0, container.getBounds().width, container.getBounds().height);
        }
        else {
            // Grid needs to be restored in old size.

            // get old grid location
            int x = ((Integer) storeData.get("x")).intValue();
            // Restoring needs a prior maximize call with the same storeData; otherwise the lookup
            // returns null and unboxing throws.
            int y = ((Integer) storeData.get("y")).intValue();
            int right = ((Integer)storeData.get("right")).intValue();
            int bottom = ((Integer)storeData.get("bottom")).intValue();                    
            grid.setBounds(x, y, container.getWidth() - x - right, container.getHeight() - y - bottom);

            // Now restore other hidden components inside same container.
            ArrayList components = (ArrayList) storeData.get("hiddencomponents");
            for (int i=0; i<components.size(); i++) {
                ((Component) components.get(i)).setVisible(true);
            }            
            // Clearing lets the same storeData be used for the next maximize.
            storeData.clear();
        }
    }
}
