/*
 * Swing panel for administering users, with a user grid on the left and a checkbox tree of
 * permissions on the right built from an XML resource. Selecting a grid row first saves any
 * pending permission edits, then loads the chosen user through the data engine and ticks each tree
 * node whose bits are set in that user's permission row. Toggling a node's checkbox sets
 * m_NeedUpdate. Saving rebuilds every permission column by OR-ing the bit values of the checked
 * nodes. Both permission methods walk the tree with LoopTree, a stateful iterator over the shared
 * field m_current_node, so every walk must start with LoopTree(true).
 */
package RentaRia.Wisk.Client.UI;

import RentaRia.Data.DataColumn;
import RentaRia.Data.DataRow;
import RentaRia.Data.DataRowView;
import RentaRia.Data.DataSet;
import RentaRia.UI.Controls.Grid.WGridAdapter;
import RentaRia.UI.Controls.Grid.WGridControl;
import RentaRia.UI.Controls.IDisposable;
import RentaRia.UI.Controls.ViewStyle;
import RentaRia.UI.Controls.WButton;
import RentaRia.Wisk.Client.Data.wclSecurity;
import RentaRia.Wisk.Client.Data.wclSettings;
import RentaRia.Wisk.Client.Data.wcl_s_Admin;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.InputStream;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class wfrm_s_Admin extends _WPanel 
{
	//--- Members ----
	private wclSettings  m_pSettings = null;
	/**
	 * All data calls go through this engine; DeleteUser and GetUserPermissions take no user id, so
	 * the user they act on comes from engine state such as the last LoadUser call.
	 */
	private wcl_s_Admin  m_pDataEng = null;
	/**
	 * Holds the loaded user's permissions in row 0 of its "Detail" table, where every column
	 * except userid holds an integer bit mask.
	 */
	private DataSet dsUserPerms = null;
	/**
	 * Set when a checkbox is toggled and cleared after a load or a successful save; it decides
	 * whether Dispose and a row change save the permissions.
	 */
	private boolean m_NeedUpdate = false;
	private WGridControl m_pUserGrid = null;
	private WButton m_pNew = null;
	private WButton m_pEdit = null;
	private WButton m_pDelete = null;
	private JTree m_pTree = null;
	//---------------------------------

	public wfrm_s_Admin(wclSettings settings)
	{
		m_pSettings = settings;
		m_pDataEng = new wcl_s_Admin(m_pSettings);

		// InitUI must run first, because InitGrid and InitTree use the grid and tree it creates.
		InitUI();
		InitGrid();
		InitTree();
		
		// get data        
		GetData();        
	}


	//--- Public -------------------------
	public void Dispose()
	{
		// save user permisisons data
		if(dsUserPerms != null && m_NeedUpdate){
			// Pending edits are saved before the engine is disposed, because UpdateUserPermissions
			// needs m_pDataEng.
			UpdateUserPermissions();                                        
		}
		m_pDataEng.Dispose(true);

		// Dispose all controls what support it
		for(int i=0;i<this.getComponentCount();i++){
			if(getComponent(i) instanceof IDisposable){
				((IDisposable)this.getComponent(i)).Dispose();
			}				
		}
	}
	//-------------------------------------


	//--- Ui events -------------------------------------------------------
	private void InitUI()
	{
		// With a null layout, every control is placed by the absolute sizes and locations set
		// below.
		this.setLayout(null);
		this.setSize(1003,606);
		this.setBackground(ViewStyle.getstaticViewStyle().getFormColor());

		//--- Group: User list --------------------------------------------
		m_pUserGrid = new WGridControl();
		m_pUserGrid.setSize(524,504);
		m_pUserGrid.setLocation(16,16);		
		m_pUserGrid.addGridListener(new WGridAdapter(){                 
			public void OnActiveRowChanged(DataRowView dr){ 
				On_m_pUserGrid_ActiveRowChanged(dr); 
			}
			public void OnRowDoubleClicked(DataRowView dr){ 
				On_m_pUserGrid_RowDoubleClicked(dr); 
			}
		});


		m_pNew = new WButton();
		m_pNew.setSize(80,24);
		m_pNew.setLocation(24,536);
		// Each button gets a literal caption together with a text ID and the settings' text
		// source.
		m_pNew.SetTextInfo("Uus","421",m_pSettings.getWText());
		m_pNew.addClickedListener(new ActionListener(){
			public void actionPerformed(ActionEvent e)
			{
				On_m_pNew_Clicked();
			}
		});                

		m_pEdit = new WButton();
		m_pEdit.setSize(80,24);
		m_pEdit.setLocation(112,536);
		m_pEdit.SetTextInfo("Muuda","1112",m_pSettings.getWText());
		m_pEdit.addClickedListener(new ActionListener(){
			public void actionPerformed(ActionEvent e)
			{
				On_m_pEdit_Clicked();
			}
		});                

		m_pDelete = new WButton();
		m_pDelete.setSize(80,24);
		m_pDelete.setLocation(200,536);
		m_pDelete.SetTextInfo("Kustuta","850",m_pSettings.getWText());
		m_pDelete.addClickedListener(new ActionListener(){
			public void actionPerformed(ActionEvent e)
			{
				On_m_pDelete_Clicked();
			}
		});                                
		//-----------------------------------------------------------------

		
		//--- Group: User permissions -------------------------------------
		m_pTree = new JTree();
		m_pTree.setSize(424,576);
		m_pTree.setLocation(560,16);
		m_pTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		m_pTree.addMouseListener(new MouseAdapter(){
			public void mouseClicked(MouseEvent e)
			{
				int x = e.getX();
				int y = e.getY();

				// getRowForLocation returns -1 off any row, and getPathForRow(-1) gives null, so
				// clicks on empty space do nothing.
				int row = m_pTree.getRowForLocation(x,y);
				TreePath  path = m_pTree.getPathForRow(row);
				if(path != null){
					// toggle clicked element according to the bounds
					if((m_pTree.getRowBounds(row).x + 18) > x){
						_CheckNode node = (_CheckNode)path.getLastPathComponent();
						node.setSelected(!node.isSelected());
						((DefaultTreeModel)m_pTree.getModel()).nodeChanged(node);

						m_NeedUpdate = true;
					}
				}
			}
		});
		//-----------------------------------------------------------------

		
		// Add controls to main window
		this.add(this.m_pUserGrid);
		this.add(this.m_pNew);
		this.add(this.m_pEdit);
		this.add(this.m_pDelete);
		this.add(this.m_pTree);
	}

	private void On_m_pNew_Clicked() 
	{
		// An empty user ID opens the dialog for a new user, and the grid is reloaded only when the
		// dialog ends with OK.
		wfrm_s_Admin_User frm = new wfrm_s_Admin_User(m_pSettings,m_pDataEng,"");
		frm.setVisible(true);

		if(frm.getDialogResultOK()){
			GetData();
		}
	}

	private void On_m_pEdit_Clicked() 
	{
		DataRowView drv = m_pUserGrid.getMainView().getActiveRow();
		String userID = drv.get("USERID").toString();
		
		wfrm_s_Admin_User frm = new wfrm_s_Admin_User(m_pSettings,m_pDataEng,userID);
		frm.setVisible(true);

		if(frm.getDialogResultOK()){
			GetData();
		}
	}

	private void On_m_pDelete_Clicked() 
	{
		try{
			DataRowView drv = m_pUserGrid.getMainView().getActiveRow();
			String userName = drv.get("USER_NAME").toString();
			
			String title = m_pSettings.getWText().get("861");
			String text1 = m_pSettings.getWText().get("862");
			String text2 = m_pSettings.getWText().get("1116");
			String text3 = m_pSettings.getWText().get("1194");				
			// The message reads text1, a colon, text2 and the quoted user name, then text3 with a
			// question mark on a new line.
			String text = text1 + ": " + text2 + " \"" + userName + "\". \n" + text3 + "?";

			// The default answer is "no", so the user is deleted only after an explicit yes.
			wfrm_sys_MessageBox frm = new wfrm_sys_MessageBox(text,title,"yes_no","warning","no");
			frm.setVisible(true);
			if(!frm.getDialogResultYes()){
				return;
			}

			// The user to delete is not passed here; it relies on the engine having loaded the
			// selected row's user when that row became active.
			DataSet dsDel = m_pDataEng.DeleteUser();
			// ProcessErrorAndInfo returns true when it reports an error, so the grid is refreshed
			// only after a successful delete.
			if(!WError.ProcessErrorAndInfo(m_pSettings, dsDel)){
				GetData();
				return;
			}
		}
		catch(Exception x){
			wfrm_sys_Error.Show(m_pSettings,x);
		}
	}

	private void On_m_pUserGrid_ActiveRowChanged(DataRowView dr) 
	{
		try{
			// Save user data, if changed
			if(dsUserPerms != null && m_NeedUpdate){				
				// dsUserPerms still holds the previously selected user's row at this point, so its
				// edits must be saved before the new user is loaded.
				UpdateUserPermissions();
			}

			// Load user
			DataSet dsError = m_pDataEng.LoadUser(dr.get("UserID").toString());
			if(WError.ProcessErrorAndInfo(m_pSettings,dsError)){
				return;
			}
						
			/* Administrator has all permissions. It isn't needed to change them.
			   User permissions tree is useless for Administrator user, so disable it.
			*/
			if(!dr.get("LoginName").toString().toLowerCase().equals("administrator")){
                m_pTree.setEnabled(true);
				LoadUserPermissions();
				m_pTree.repaint();
				m_pDelete.setEnabled(true);
			}
			else{
                m_pTree.setEnabled(false);
				m_pDelete.setEnabled(false);
			}
		}
		catch(Exception x){
			wfrm_sys_Error.Show(m_pSettings,x);
		}		
	}

	private void On_m_pUserGrid_RowDoubleClicked(DataRowView dr) 
	{
		String userID = String.valueOf(dr.get("USERID"));
		
		wfrm_s_Admin_User frm = new wfrm_s_Admin_User(m_pSettings,m_pDataEng,userID);
		frm.setVisible(true);

		if(frm.getDialogResultOK()){
			GetData();
		}	
	}
	//---------------------------------------------------------------------


	//--- Data loading methods --------------------------------------------
	private void GetData()
	{
		try{
			DataSet ds = m_pDataEng.GetUsers();
			// On an error the grid keeps its previous data source.
			if(WError.ProcessErrorAndInfo(m_pSettings,ds)){
				return;
			}        
			
			m_pUserGrid.getMainView().setDataSource(ds.getTables().get("Detail"));
		}
		catch(Exception x){
			wfrm_sys_Error.Show(m_pSettings,x);
		}
	}

	private void LoadUserPermissions()
	{
		try{
			// The field is replaced even when the result carries an error, and the method then
			// returns before touching the tree.
			dsUserPerms = m_pDataEng.GetUserPermissions();
			if(WError.ProcessErrorAndInfo(m_pSettings,dsUserPerms)){
				return;
			}
			
			wclSecurity wSec = new wclSecurity(m_pSettings);
			// The walk restarts at the synthetic root, which has no tag and is therefore skipped.
			_CheckNode nod = LoopTree(true);

			DataRow dr = dsUserPerms.getTables().get("Detail").getRows().get(0);
			while(nod != null){
				if(nod.getTag() != null){
					Object[] nTag = (Object[])nod.getTag();
					// Nodes with an empty SecID, or whose SecID is not a column of the row, keep
					// their current check state.
					if(nTag[1].toString().length() > 0 && dr.getTable().getColumns().Contains(nTag[1].toString())){
						Object val = dr.get(nTag[1].toString());
						// IsAllowed decides from the column value and the node's Perm number
						// whether the box is ticked.
						if(wSec.IsAllowed(val, Integer.parseInt(nTag[2].toString()))){
							nod.setSelected(true);
						}
						else{
							nod.setSelected(false);
						}
					}
				}
				nod = LoopTree();
			}
			
			// The tree now matches the stored data, so there is nothing to save.
			m_NeedUpdate = false;
		}
		catch(Exception x){
			wfrm_sys_Error.Show(m_pSettings,x);
		}
	}

	private void UpdateUserPermissions()
	{
		try{
			// Clear all current permissions, later we retreive all permissions from tree
			// At start all permissions are in Off state. We enable granted permissions
			DataRow dr = dsUserPerms.getTables().get("Detail").getRows().get(0);
			// Every column except userid (case-insensitive) is reset to 0, so only permissions
			// from checked nodes survive.
			for(int i=0;i<dr.getTable().getColumns().getCount();i++){
				DataColumn dc = dr.getTable().getColumns().get(i);
				if(!dc.getColumnName().toLowerCase().equals("userid")){
					dr.set(dc.getColumnName(),new Integer(0));
				}
			}

			_CheckNode node = LoopTree(true);
			while(node != null){
				if(node.getTag() != null){
					Object[] nTag = (Object[])node.getTag();
					int permissions = 0;
					if(nTag[1].toString().length() > 0){
						// The value accumulated so far is read back so that nodes sharing one
						// column combine; two checked nodes on the same column with Perm 1 and 4
						// give 0|1=1, then 1|4=5.
						permissions = Integer.parseInt(dr.get(nTag[1].toString()).toString());
					}
					
					if(node.getChecked() && nTag[2].toString().length() > 0){
						permissions = permissions | Integer.parseInt(nTag[2].toString());
					}

					if(nTag[1].toString().length() > 0){
						dr.set(nTag[1].toString(),new Integer(permissions));
					}
				}
				node = LoopTree();
			}

			// Save user permissions data
			DataSet dsError = m_pDataEng.UpdateUserPermissions(dr);
			if(WError.ProcessErrorAndInfo(m_pSettings,dsError)){
				return;
			}
			
			m_NeedUpdate = false;
		}
		catch(Exception x){
			wfrm_sys_Error.Show(m_pSettings,x);
		}
	}
	//------------------------------------------------------------------------------


	//--- User permissions tree  -----------------------------------------------
	_CheckNode m_current_node = null;
	/**
	 * Pre-order depth-first iterator: returns the root when no walk is active, otherwise the first
	 * child, else the next sibling, else the next sibling of the nearest ancestor that has one;
	 * after the last node it resets to null, so the next call starts again at the root. Both
	 * permission methods share its state, so walks must not be nested.
	 */
	private _CheckNode LoopTree()
	{
		_CheckNode nod = null;
		
		if(m_current_node == null){
			m_current_node = (_CheckNode)this.m_pTree.getModel().getRoot();
			return m_current_node;
		}

		if(m_current_node.getChildCount() > 0){
			m_current_node = (_CheckNode)m_current_node.getChildAt(0);
			return m_current_node;
		}
		else if(m_current_node.getNextSibling() != null){
			m_current_node = (_CheckNode)m_current_node.getNextSibling();
			return m_current_node;
		}
		else{
			nod = m_current_node;
			// The loop ends when it climbs past the root, whose getParent() is null.
			while(nod != null){
				if(nod.getNextSibling() != null){
					m_current_node = (_CheckNode)nod.getNextSibling();
					return m_current_node;
				}
				else{
					nod = (_CheckNode)nod.getParent();
				}
			}
		}

		// For root, A, A1, A2, B the walk climbs from A2 to A and returns B; after B it returns
		// null here.
		m_current_node = null;
		return m_current_node;        
	}
	private _CheckNode LoopTree(boolean startFromFirst)
	{
		// A true argument discards any walk left in progress.
		if(startFromFirst){
			m_current_node = null;
		}
		return LoopTree();
	}
	//----------------------------------------------------------------------------



	//--- Init user grid ------------
	private void InitGrid()
	{
		try{
			m_pUserGrid.setWText(m_pSettings.getWText());
			// Each column takes a caption, a text ID, a width and a field name; the widths
			// 160+100+224=484 fit inside the 524-pixel grid.
			m_pUserGrid.getMainView().getColumns().AddColumn("Kasutaja nimi","1068",160,"USER_NAME");
			m_pUserGrid.getMainView().getColumns().AddColumn("Login nimi","1070",100,"LOGINNAME");
			m_pUserGrid.getMainView().getColumns().AddColumn("Kirjeldus","1069",224,"DESCRIPTION");
			m_pUserGrid.getMainView().setShowFooter(false);
		}
		catch(Exception x){
			// Setup errors are only printed, leaving the grid with whatever columns were added.
			x.printStackTrace();
		}        
	}
	//--------------------------------------

	//--- Init permission tree from XML -------------------------
	private void InitTree()
	{
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		try {
			DocumentBuilder builder = factory.newDocumentBuilder();
			// The XML is read from the classpath root through this class's class loader.
			InputStream stream = this.getClass().getClassLoader().getResourceAsStream("wclSecurityTree.xml");
		    Document document = builder.parse(stream);

			NodeList nodes = document.getChildNodes();

			Node rNode = null;
			// This keeps the last element-type child of the document, which skips comments and
			// processing instructions before the root element.
			for(int i=0;i<nodes.getLength();i++){
				if(nodes.item(i).getNodeType() == Node.ELEMENT_NODE){
					rNode = nodes.item(i);
				}
			}

			// The synthetic root gets no tag, so both permission loops pass over it.
			_CheckNode rootNode = new _CheckNode("root");

			//Create the tree. 
			m_pTree.setModel(new DefaultTreeModel(rootNode));	
			m_pTree.setCellRenderer(new _CheckRenderer());
			
			// Top-level XML elements become the visible first level under the root.
			_CheckNode[] rootNodes = LoadChildNodes(rNode.getChildNodes());
			for(int n=0;n<rootNodes.length;n++){
				if(rootNodes[n] != null){
					rootNode.add(rootNodes[n]);
				}
			}

			// Expand root
			this.m_pTree.expandPath(new TreePath(rootNode.getPath()));	
		}
		catch(Exception x){
			x.printStackTrace();
		}
	}
	//-----------------------------------------------------------

	//--- Loads xml tree childs --------------------------------------------
	private _CheckNode[] LoadChildNodes(NodeList xmlNodes)
	{
		// The array is sized by all child nodes, text and whitespace included, so non-element
		// positions stay null and callers skip them.
		_CheckNode[] retVal = new _CheckNode[xmlNodes.getLength()];  
		
		for(int i=0;i<xmlNodes.getLength();i++){
			Node node = xmlNodes.item(i);

			if(node.getNodeType() == Node.ELEMENT_NODE){
				// Every element must carry TextID, SecID and Perm; the tag order matters, because
				// index 1 is read as the permission column and index 2 as the bit value.
				String textID    = node.getAttributes().getNamedItem("TextID").getNodeValue();
				String securityID = node.getAttributes().getNamedItem("SecID").getNodeValue();
				String permissions = node.getAttributes().getNamedItem("Perm").getNodeValue();

				_CheckNode treeNode = new _CheckNode(m_pSettings.getWText().get(textID));
				treeNode.setTag(new Object[]{textID,securityID,permissions});
				
				// Recursion builds the nested groups; a child list holding only text yields only
				// nulls, which adds nothing.
				if(node.getChildNodes().getLength() > 0){
					_CheckNode[] childNodes = LoadChildNodes(node.getChildNodes());
					for(int n=0;n<childNodes.length;n++){
						if(childNodes[n] != null){
							treeNode.add(childNodes[n]);
						}
					}
				}

				retVal[i] = treeNode;
			}
		}

		return retVal;
	}
	//----------------------------------------------------------------------
}
