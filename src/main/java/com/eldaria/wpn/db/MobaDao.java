/*
 * Reads and writes the TabMoba menu table through OrmLite, with an existence check and a delete
 * keyed on MenuId, full-table reads, and a replace that deletes by MenuId before creating.
 */
package com.eldaria.wpn.db;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedDelete;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;
import com.eldaria.wpn.model.Mob_AuthMenuList;

import java.sql.SQLException;
import java.util.List;

public class MobaDao extends BaseDaoImpl<Mob_AuthMenuList, String>{
	
	protected MobaDao(Class<Mob_AuthMenuList> dataClass) throws SQLException {
		super(dataClass);
	}

	public MobaDao(DatabaseHelper helper) throws SQLException{
        super(helper.getConnectionSource(), Mob_AuthMenuList.class);
    } 
	
	public MobaDao(ConnectionSource connectionSource,
			Class<Mob_AuthMenuList> dataClass) throws SQLException {
		super(connectionSource, dataClass);
	}

	/**
	 * True when a row has MenuId equal to menuId.
	 */
	public boolean isExist(String menuId) throws SQLException{
		QueryBuilder<Mob_AuthMenuList, String> qb = queryBuilder();
		Where<Mob_AuthMenuList, String> where = qb.where();
		where.eq("MenuId", menuId);
		PreparedQuery<Mob_AuthMenuList> query = qb.prepare();
		List<Mob_AuthMenuList> it = query(query);
		if (it != null && !it.isEmpty()){
			return true;
		}
		return false;
	}
	
	/**
	 * Returns every row with no filter and no ordering; an empty table gives an empty list.
	 */
	public List<Mob_AuthMenuList> queryList() throws SQLException{
		QueryBuilder<Mob_AuthMenuList, String> qb = queryBuilder();
		PreparedQuery<Mob_AuthMenuList> query = qb.prepare();
		List<Mob_AuthMenuList> menuList = query(query);
		
		return menuList;
	}
	
	/**
	 * menuId is not applied, so this returns the same rows as queryList().
	 */
	public List<Mob_AuthMenuList> queryList(String menuId) throws SQLException{
		QueryBuilder<Mob_AuthMenuList, String> qb = queryBuilder();
		PreparedQuery<Mob_AuthMenuList> query = qb.prepare();
		List<Mob_AuthMenuList> it = query(query);
		return it;
	}
	
	
	/**
	 * Deletes every row with this MenuId, whatever its RoleId, then inserts the given row. For
	 * example, with MenuId 5 stored under roles 1 and 2, replacing the role 1 entry leaves a
	 * single MenuId 5 row. If create throws, the delete has already run.
	 */
	public void createUpdate(Mob_AuthMenuList mob_AuthMenuList) throws SQLException{
		delete(mob_AuthMenuList.getMenuId());
		create(mob_AuthMenuList);
	}
	
	/**
	 * Returns the number of rows removed; several rows can share one MenuId, so this can be more
	 * than 1.
	 */
	public int delete(int menuId) throws SQLException{
		DeleteBuilder<Mob_AuthMenuList, String> deletebuilder = deleteBuilder();
		Where<Mob_AuthMenuList, String> where = deletebuilder.where();
		where.eq("MenuId", menuId);
		PreparedDelete<Mob_AuthMenuList> preparedDelete = deletebuilder.prepare();
		int n = this.delete(preparedDelete);
		return n;
	}

}
