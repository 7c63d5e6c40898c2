/*
 * Reads, counts and deletes Heat rows by their noteCode column, on top of OrmLite's generic DAO
 * for the Heat table. Each of its three methods builds one equality condition on noteCode,
 * prepares the statement and runs it through the base class.
 */
package com.eldaria.wpn.db;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedDelete;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;
import com.eldaria.wpn.model.Heat;
import com.eldaria.wpn.util.CommonUtil;

import java.sql.SQLException;
import java.util.List;

public class HeatDao extends BaseDaoImpl<Heat, String>{
	
	/**
	 * Takes no connection source; OrmLite needs setConnectionSource and initialize called on such
	 * a DAO before it can run statements.
	 */
	protected HeatDao(Class<Heat> dataClass) throws SQLException {
		super(dataClass);
	}

	/**
	 * Binds the DAO to the helper's connection source, so it works on the WPN database.
	 */
	public HeatDao(DatabaseHelper helper) throws SQLException{ 
        super(helper.getConnectionSource(), Heat.class); 
    } 
	
	public HeatDao(ConnectionSource connectionSource, Class<Heat> dataClass) throws SQLException {
		super(connectionSource, dataClass);
	}

	
	/**
	 * Returns every Heat row whose noteCode column equals noteCode; an unmatched code gives an empty
	 * list.
	 */
	public List<Heat> queryList(String noteCode) throws SQLException{
		QueryBuilder<Heat, String> qb = queryBuilder();
		Where<Heat, String> where = qb.where();
		where.eq("noteCode", noteCode);
		PreparedQuery<Heat> query = qb.prepare();
		List<Heat> it = query(query);
		
		return it;
	}

	/**
	 * Loads every matching row and returns the list size: three rows with noteCode "A1" give 3,
	 * and no match gives 0.
	 */
	public int count(String noteCode) throws SQLException{
		QueryBuilder<Heat, String> qb = queryBuilder();
		Where<Heat, String> where = qb.where();
		where.eq("noteCode", noteCode);
		PreparedQuery<Heat> query = qb.prepare();
		List<Heat> it = query(query);
		if (it.isEmpty()) return 0;
		return it.size();
	}
	
	public int delete(String noteCode) throws SQLException{
		// An empty noteCode returns 0 at once, so no delete is ever issued without one.
		if (CommonUtil.isEmpty(noteCode)) return 0;
		DeleteBuilder<Heat, String> deletebuilder = deleteBuilder();
		Where<Heat, String> where = deletebuilder.where();
		where.eq("noteCode", noteCode);
		PreparedDelete<Heat> preparedDelete = deletebuilder.prepare();
		// n is the number of rows the database reports deleted, 0 when nothing matched.
		int n = this.delete(preparedDelete);
		return n;
	}

}
