/*
 * Hands out business codes from blocks cached in memory, one BizSequenceValue per key name under a
 * single sequence definition. getSequence finds or creates the key's entry under the shared lock.
 * Only when that block is used up, or the day has changed, does it open a system connection, read
 * the bizcodevalue row for (sname, skeyname), reserve the next block and write its upper bound
 * back, all in one transaction. The lock covers every key, so while one key reloads, callers for
 * all other keys on this instance wait.
 */
package cn.rensaza.app.sequence.plugin;

import cn.rensaza.app.sequence.vo.VoBizcodedefine;
import cn.rensaza.common.component.exception.TxnDataException;
import cn.rensaza.common.component.exception.TxnException;
import cn.rensaza.common.component.util.DateUtil;
import cn.rensaza.common.dao.ds.ConnectFactory;
import cn.rensaza.common.dao.ds.source.DBController;
import cn.rensaza.common.dao.resource.sequence.BizCode;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;

/**
 * 多序列号池，即每个系统参数有自己的序列和编码的实现，将多个序列的当前信息均缓存（即线程共享的），需要加锁
 */
public class BizMultipleSequence extends BizSequence {

	// 查询业务编码序列的当前值的语句
	private static final String selectSequence = "select sdate,svalue from bizcodevalue where sname=? and skeyname=?";

	// 更新业务编码序列的当前值的语句
	private static final String updateSequence = "update bizcodevalue set sdate=?, svalue=? where sname=? and skeyname=?";

	// 插入业务编码序列的当前值的语句
	private static final String insertSequence = "insert into bizcodevalue (sdate, svalue, sname, skeyname) values(?, ?, ?, ?)";

	// 序列信息列表，每一个参数系统有自己的编码
	private HashMap seqList = new HashMap();

	/**
	 * The base class copies the definition into a BizCodeDefine and sets seqName, which becomes
	 * the sname of every key entry created here.
	 */
	public BizMultipleSequence(VoBizcodedefine bizCode) {
		setBizCode(bizCode);
	}

	/**
	 * Reads the map without lock_ and returns null for a key that has not yet been used or set.
	 */
	public BizSequenceValue getBizSequence(String keyName) {
		return (BizSequenceValue) seqList.get(keyName);
	}

	public void setBizSequence(String keyName, BizSequenceValue seq) {
		seqList.put(keyName, seq);
	}

	/**
	 * 获取下一个编码信息
	 */
	public BizCode getSequence(String dbName, String keyName)
			throws TxnException {
		BizCode code = null;
		synchronized (lock_) {
			BizSequenceValue seq = (BizSequenceValue) seqList.get(keyName);
			if (seq == null) // 不存在指定的业务流水号，自动创建一个新的
			{
				// A new entry starts with svalue and smaxvalue both 0, so the next getNextValue
				// returns null and forces a database load for this key.
				seq = new BizSequenceValue(seqName, keyName);
				seqList.put(keyName, seq);
			}
			// 获取缓存中的下一个号码
			code = seq.getNextValue(bizCode);
			// 如果没有更多的缓存，从数据库中取几个号码
			if (code == null) {
				// Reading and saving share one connection and one commit, so the reserved block
				// and the stored upper bound are taken together; the connection is closed whether
				// or not the transaction succeeds.
				DBController c = ConnectFactory.getInstance()
						.getSystemConnection(dbName);
				try {
					getBizSequenceRecord(c, seq);
					saveBizSequenceRecord(c, seq);
					c.commit();
				} catch (TxnException e) {
					c.rollback();
					throw e;
				} finally {
					c.close();
				}
				// 重新获取下一个号码
				code = seq.getNextValue(bizCode);
			}
		}
		// Can be null if the reloaded block is empty, for example when sincrement is 0 so
		// smaxvalue equals svalue.
		return code;
	}

	/**
	 * 获取序列值记录的信息
	 */
	private BizSequenceValue getBizSequenceRecord(DBController conn,
			BizSequenceValue seq) throws TxnException {
		// The statement is closed in finally even when binding or reading throws.
		PreparedStatement stmt = conn.getPreparedStatement(selectSequence,
				ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
		try {
			getBizSequenceRecord(conn, stmt, seq);
		} finally {
			conn.closeStatement(stmt);
		}
		return (seq);
	}

	/**
	 * 获取序列值记录的信息
	 */
	private void getBizSequenceRecord(DBController conn, PreparedStatement stmt,
			BizSequenceValue seq) throws TxnException {
		try {
			// Binds the same (sname, skeyname) pair that identifies the key's row.
			stmt.setString(1, seq.getSname());
		} catch (Throwable e) {
			// SQL118=设置数据时错误,设置字段[sname=']的数据时错误
			throw new TxnDataException("SQL118:设置数据时错误",
					(new StringBuffer())
							.append("设置字段[sname='")
							.append(seq.getSname())
							.append("']的数据时错误").toString(), e);
		}
		try {
			stmt.setString(2, seq.getSkeyname());
		} catch (Throwable e) {
			// SQL118=设置数据时错误,设置字段[skeyname']的数据时错误
			throw new TxnDataException("SQL118:设置数据时错误",
					(new StringBuffer())
							.append("设置字段[skeyname='")
							.append(seq.getSkeyname())
							.append("']的数据时错误")
							.toString(), e);
		}
		ResultSet rst = null;
		try {
			// A TxnException with error code SQL000 is swallowed and leaves rst null, which the
			// code below handles as a missing row; any other code is rethrown.
			rst = conn.executeSelect(stmt, selectSequence);
		} catch (TxnException e) {
			if (e.getErrCode().compareTo("SQL000") != 0) {
				throw (e);
			}
		}
		if (rst != null) {
			// A row exists, so the save step must update it rather than insert.
			seq.setFirstCreate(false);
			try {
				String sdate = rst.getString("sdate");
				String cdate = DateUtil.currentDate();
				// The stored value is kept when its date is today or the sequence does not
				// cycle by day.
				if ((sdate != null) && ((sdate.compareTo(cdate) == 0) || !bizCode.isCycleflag())) {
					seq.setSdate(sdate);
					// Example: cycleflag true, stored date is today and svalue is 201, so after
					// the step below the block is 201 up to 300.
					seq.setSvalue(rst.getLong("svalue"));
				} else {
					// 按天循环且日期不同，从最小值重新开始
					seq.setSdate(cdate);
					// This branch also takes a null stored date, even when cycleflag is false.
					seq.setSvalue(bizCode.getSminvalue());
				}
			} catch (SQLException e) {
				// SQL119=从记录中取数据时错误,取数据库字段的内容时错误
				throw new TxnDataException("SQL119:从记录中取数据时错误",
						"取数据库字段的内容时错误", e);
			} finally {
				// Closed on both success and SQLException.
				conn.closeResultSet(rst);
			}
		} else {
			// No row was found (or SQL000 was raised), so the save step inserts and the block
			// starts at sminvalue under today's date.
			seq.setFirstCreate(true);
			seq.setSdate(DateUtil.currentDate());
			seq.setSvalue(bizCode.getSminvalue());
		}
		// 加上步长，即最多可以用到序号到此为止
		seq.setSmaxvalue(seq.getSvalue() + bizCode.getSincrement());
	}

	/**
	 * 保存序列值记录的信息
	 */
	private void saveBizSequenceRecord(DBController conn, BizSequenceValue seq)
			throws TxnException {
		PreparedStatement stmt;
		// The insert or update choice rests on firstCreate, as set by the read just before.
		if (seq.isFirstCreate()) {
			stmt = conn.getPreparedStatement(insertSequence,
					ResultSet.TYPE_FORWARD_ONLY,
					ResultSet.CONCUR_READ_ONLY);
		} else {
			stmt = conn.getPreparedStatement(updateSequence,
					ResultSet.TYPE_FORWARD_ONLY,
					ResultSet.CONCUR_READ_ONLY);
		}
		try {
			saveBizSequenceRecord(conn, stmt, seq);
		} finally {
			conn.closeStatement(stmt);
		}
	}

	/**
	 * 保存序列值记录的信息
	 */
	private void saveBizSequenceRecord(DBController conn,
			PreparedStatement stmt, BizSequenceValue seq) throws TxnException {
		try {
			stmt.setString(1, seq.getSdate());
		} catch (Throwable e) {
			// SQL118=设置数据时错误,设置字段[sdate]的数据时错误
			throw new TxnDataException("SQL118:设置数据时错误",
					(new StringBuffer()).append("设置字段[sdate='")
							.append(seq.getSdate()).append("']的数据时错误")
							.toString(), e);
		}
		try {
			// Stores smaxvalue, not svalue, so the row records the end of the reserved block and
			// the next reload starts after it. Example: sminvalue 1, sincrement 100: the first
			// load inserts 101 and hands out 1 to 100; the next load reads 101, sets smaxvalue to
			// 201 and updates the row to 201.
			stmt.setLong(2, seq.getSmaxvalue());
		} catch (Throwable e) {
			// SQL118=设置数据时错误,设置字段[svalue]的数据时错误
			throw new TxnDataException("SQL118:设置数据时错误",
					(new StringBuffer()).append("设置字段[svalue='")
							.append(seq.getSvalue()).append("']的数据时错误")
							.toString(), e);
		}
		try {
			stmt.setString(3, seq.getSname());
		} catch (Throwable e) {
			// SQL118=设置数据时错误,设置字段[sname]的数据时错误
			throw new TxnDataException("SQL118:设置数据时错误",
					(new StringBuffer()).append("设置字段[sname='")
							.append(seq.getSname()).append("']的数据时错误")
							.toString(), e);
		}
		try {
			stmt.setString(4, seq.getSkeyname());
		} catch (Throwable e) {
			// SQL118=设置数据时错误,设置字段[skeyname]的数据时错误
			throw new TxnDataException("SQL118:设置数据时错误",
					(new StringBuffer()).append("设置字段[skeyname='")
							.append(seq.getSkeyname()).append("']的数据时错误")
							.toString(), e);
		}
		// The bind order is sdate, svalue, sname, skeyname, which fits the placeholders of both
		// the insert and the update, so one binder serves both.
		conn.executeUpdate(stmt, updateSequence);
	}
}
