package RentaRia.Data;

/**
 * A named parent-child link between a column of one table and a column of another.
 */
public class DataRelation
{
	private String     m_RelationName = "";
	private DataColumn m_pParentColumn = null;
	private DataColumn m_pChildColumn  = null;

	DataRelation(String relationName,DataColumn parentColumn,DataColumn childColumn)
	{
		m_RelationName  = relationName;
		m_pParentColumn = parentColumn;
		m_pChildColumn  = childColumn;
	}

	public String getRelationName()
	{
		return m_RelationName;
	}

	public DataColumn[] getParentColumns()
	{
		return new DataColumn[]{m_pParentColumn};
	}

	public DataColumn[] getChildColumns()
	{
		return new DataColumn[]{m_pChildColumn};
	}
}
