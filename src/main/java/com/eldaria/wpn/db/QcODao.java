/*
 * Gives OrmLite access to the QcO table: an existence check on the ID column, a read of all rows,
 * and a replace built from a delete by ID followed by the base class's create.
 */
package com.eldaria.wpn.db;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedDelete;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;
import com.eldaria.wpn.model.QcO;

import java.sql.SQLException;
import java.util.List;

public class QcODao extends BaseDaoImpl<QcO, String>{
	
	protected QcODao(Class<QcO> dataClass) throws SQLException {
		super(dataClass);
	}

	public QcODao(DatabaseHelper helper) throws SQLException{
        super(helper.getConnectionSource(), QcO.class);
    } 
	
	public QcODao(ConnectionSource connectionSource,
				  Class<QcO> dataClass) throws SQLException {
		super(connectionSource, dataClass);
	}

	/**
	 * True when a row has ID equal to id.
	 */
	public boolean isExist(String id) throws SQLException{
		QueryBuilder<QcO, String> qb = queryBuilder();
		Where<QcO, String> where = qb.where();
		where.eq("ID", id);
		PreparedQuery<QcO> query = qb.prepare();
		List<QcO> it = query(query);
		if (it != null && !it.isEmpty()){
			return true;
		}
		return false;
	}
	
	public List<QcO> queryList(String where) throws SQLException{
		QueryBuilder<QcO, String> qb = queryBuilder();
		PreparedQuery<QcO> query = qb.prepare();
		List<QcO> it = query(query);

		return it;
	}
	
	/**
	 * Deleting by ID before create keeps one row per ID as long as all writes go through here; the
	 * two statements are separate, so a failing create leaves the old row deleted.
	 */
	public void createUpdate(QcO qcO) throws SQLException{
		delete(qcO.getID());
		create(qcO);
	}
	
	/**
	 * Removes every row whose ID equals id and returns how many were removed.
	 */
	public int delete(int id) throws SQLException{
		DeleteBuilder<QcO, String> deletebuilder = deleteBuilder();
		Where<QcO, String> where = deletebuilder.where();
		where.eq("ID", id);
		PreparedDelete<QcO> preparedDelete = deletebuilder.prepare();
		int n = this.delete(preparedDelete);
		return n;
	}

}
