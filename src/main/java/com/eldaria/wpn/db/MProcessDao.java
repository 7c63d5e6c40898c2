/*
 * Gives OrmLite access to the MProcess table: an existence check and a delete keyed on the ID
 * column, a read of the whole table, and a replace that chains that delete with the base class's
 * create.
 */
package com.eldaria.wpn.db;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedDelete;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;
import com.eldaria.wpn.model.MProcess;

import java.sql.SQLException;
import java.util.List;

public class MProcessDao extends BaseDaoImpl<MProcess, String>{
	
	protected MProcessDao(Class<MProcess> dataClass) throws SQLException {
		super(dataClass);
	}

	public MProcessDao(DatabaseHelper helper) throws SQLException{
        super(helper.getConnectionSource(), MProcess.class);
    } 
	
	public MProcessDao(ConnectionSource connectionSource,
                       Class<MProcess> dataClass) throws SQLException {
		super(connectionSource, dataClass);
	}

	/**
	 * Fetches all rows with ID equal to processId and answers whether any came back.
	 */
	public boolean isExist(String processId) throws SQLException{
		QueryBuilder<MProcess, String> qb = queryBuilder();
		Where<MProcess, String> where = qb.where();
		where.eq("ID", processId);
		PreparedQuery<MProcess> query = qb.prepare();
		List<MProcess> it = query(query);
		if (it != null && !it.isEmpty()){
			return true;
		}
		return false;
	}
	
	/**
	 * No WHERE clause and no ordering, so every row comes back in the order SQLite returns them;
	 * an empty table gives an empty list.
	 */
	public List<MProcess> queryList() throws SQLException{
		QueryBuilder<MProcess, String> qb = queryBuilder();
		PreparedQuery<MProcess> query = qb.prepare();
		List<MProcess> processList = query(query);
		return processList;
	}
	
	/**
	 * Replaces by deleting every row with this ID before inserting; the two statements run
	 * separately, so if create throws, the old rows are already gone.
	 */
	public void createUpdate(MProcess mProcess) throws SQLException{
		delete(mProcess.getID());
		create(mProcess);
	}
	
	public int delete(int processId) throws SQLException{
		DeleteBuilder<MProcess, String> deletebuilder = deleteBuilder();
		Where<MProcess, String> where = deletebuilder.where();
		where.eq("ID", processId);
		PreparedDelete<MProcess> preparedDelete = deletebuilder.prepare();
		int n = this.delete(preparedDelete);
		return n;
	}

}
