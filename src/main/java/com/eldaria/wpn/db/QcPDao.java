/*
 * Gives OrmLite access to the QcP table, with an existence check and a delete both matched on the
 * ID column, a read of all rows, and a replace built from that delete and the base class's create.
 */
package com.eldaria.wpn.db;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedDelete;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;
import com.eldaria.wpn.model.QcP;

import java.sql.SQLException;
import java.util.List;

public class QcPDao extends BaseDaoImpl<QcP, String>{
	
	protected QcPDao(Class<QcP> dataClass) throws SQLException {
		super(dataClass);
	}

	public QcPDao(DatabaseHelper helper) throws SQLException{
        super(helper.getConnectionSource(), QcP.class);
    } 
	
	public QcPDao(ConnectionSource connectionSource,
                  Class<QcP> dataClass) throws SQLException {
		super(connectionSource, dataClass);
	}

	/**
	 * True when a row has ID equal to id.
	 */
	public boolean isExist(String id) throws SQLException{
		QueryBuilder<QcP, String> qb = queryBuilder();
		Where<QcP, String> where = qb.where();
		where.eq("ID", id);
		PreparedQuery<QcP> query = qb.prepare();
		List<QcP> it = query(query);
		if (it != null && !it.isEmpty()){
			return true;
		}
		return false;
	}
	
	/**
	 * No filter and no ordering; an empty table yields an empty list.
	 */
	public List<QcP> queryList() throws SQLException{
		QueryBuilder<QcP, String> qb = queryBuilder();
		PreparedQuery<QcP> query = qb.prepare();
		List<QcP> it = query(query);
		
		return it;
	}
	
	/**
	 * Any rows with the same ID are removed before the insert, so repeated calls leave one row for
	 * that ID; if create throws, the delete has already run.
	 */
	public void createUpdate(QcP qcP) throws SQLException{
		delete(qcP.getID());
		create(qcP);
	}
	
	/**
	 * Returns the number of rows deleted, 0 when none had this ID.
	 */
	public int delete(int id) throws SQLException{
		DeleteBuilder<QcP, String> deletebuilder = deleteBuilder();
		Where<QcP, String> where = deletebuilder.where();
		where.eq("ID", id);
		PreparedDelete<QcP> preparedDelete = deletebuilder.prepare();
		int n = this.delete(preparedDelete);
		return n;
	}

}
