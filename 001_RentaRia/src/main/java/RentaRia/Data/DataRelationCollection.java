/*
 * Keeps a DataSet's relations in an ArrayList in Add order. Add accepts any name, even one already
 * used, so get(String) walks the list from the start and returns the first match.
 */
package RentaRia.Data;

import java.util.ArrayList;

/**
 * The relations of a DataSet.
 */
public class DataRelationCollection
{
	private ArrayList<DataRelation> m_pRelations = null;

	protected DataRelationCollection()
	{
		m_pRelations = new ArrayList<DataRelation>();
	}

	public DataRelation Add(String relationName,DataColumn parentColumn,DataColumn childColumn)
	{
		DataRelation relation = new DataRelation(relationName,parentColumn,childColumn);
		m_pRelations.add(relation);

		return relation;
	}

	public DataRelation get(int index)
	{
		return m_pRelations.get(index);
	}

	/**
	 * Returns null when no relation has that name.
	 */
	public DataRelation get(String relationName)
	{
		for(DataRelation relation : m_pRelations){
			// Names are compared case-sensitively, unlike table names in DataTableCollection, so
			// "Orders" does not find "orders".
			if(relation.getRelationName().equals(relationName)){
				return relation;
			}
		}

		return null;
	}
}
