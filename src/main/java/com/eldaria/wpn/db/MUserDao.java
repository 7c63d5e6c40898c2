/*
 * Wraps the TabDUser table for OrmLite: it checks users by UserId, searches them by keyword and
 * returns the matches sorted by a first letter taken from each name, replaces a user by deleting
 * on UserId and creating anew, and can empty any table on the same connection.
 */
package com.eldaria.wpn.db;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedDelete;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.eldaria.wpn.model.MUser;
import com.eldaria.wpn.util.ChineseCharToEn;
import com.eldaria.wpn.util.CommonUtil;

import java.sql.SQLException;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MUserDao extends BaseDaoImpl<MUser, String>{
	
	/**
	 * One converter per DAO instance, used by the comparator in queryList on every comparison.
	 */
	ChineseCharToEn chinaChar = new ChineseCharToEn();
	
	protected MUserDao(Class<MUser> dataClass) throws SQLException {
		super(dataClass);
	}

	public MUserDao(DatabaseHelper helper) throws SQLException{
        super(helper.getConnectionSource(), MUser.class);
    } 
	
	public MUserDao(ConnectionSource connectionSource,
                    Class<MUser> dataClass) throws SQLException {
		super(connectionSource, dataClass);
	}

	/**
	 * True when a row has UserId equal to userId.
	 */
	public boolean isExist(String userId) throws SQLException{
		QueryBuilder<MUser, String> qb = queryBuilder();
		Where<MUser, String> where = qb.where();
		where.eq("UserId", userId);
		PreparedQuery<MUser> query = qb.prepare();
		List<MUser> it = query(query);
		if (it != null && !it.isEmpty()){
			return true;
		}
		return false;
	}
	
	/**
	 * A non-empty keyword matches as a substring against Name, DCode or Mobile, e.g. "13" finds a
	 * mobile starting "138"; empty or null returns every user.
	 */
	public List<MUser> queryList(String keyword) throws SQLException{
		QueryBuilder<MUser, String> qb = queryBuilder();
		if (CommonUtil.isNotEmpty(keyword)){
			qb.where().like("Name", "%"+keyword+"%").or().like("DCode", "%"+keyword+"%").or().like("Mobile", "%"+keyword+"%");
		}
		PreparedQuery<MUser> query = qb.prepare();
		List<MUser> letterList = query(query);
		if (letterList.isEmpty()) return letterList;
		
		// sort by the first letter of the name's pinyin
		Collections.sort(letterList, new Comparator<MUser>() {

			@Override
			public int compare(MUser left, MUser right) {
				// Letters are lowercased before compareTo, so upper and lower case sort together;
				// Collections.sort is stable, so users with the same letter keep the order the
				// query returned.
				String letter1 = chinaChar.getFirstLetter(left.getName()).toLowerCase();
				String letter2 = chinaChar.getFirstLetter(right.getName()).toLowerCase();
				return letter1.compareTo(letter2);
			}
		});
		return letterList;
	}
	
	
	/**
	 * A user is replaced by first deleting every row with its UserId, then inserting; if create
	 * throws, the delete has already run.
	 */
	public void createUpdate(MUser user) throws SQLException{
		delete(user.getUserId());
		create(user);
	}
	
	/**
	 * UserId is declared with an index in MUser; the result is the count of rows removed, 0 if
	 * none matched.
	 */
	public int delete(int userId) throws SQLException{
		DeleteBuilder<MUser, String> deletebuilder = deleteBuilder();
		Where<MUser, String> where = deletebuilder.where();
		where.eq("UserId", userId);
		PreparedDelete<MUser> preparedDelete = deletebuilder.prepare();
		int n = this.delete(preparedDelete);
		return n;
	}
	
	/**
	 * Uses this DAO's connection source but clears whatever table clazz maps to, not only
	 * TabDUser; a failure is printed and not rethrown.
	 */
	public void clearTable(Class<?> clazz) {
		try {
			TableUtils.clearTable(connectionSource, clazz);	
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
}
