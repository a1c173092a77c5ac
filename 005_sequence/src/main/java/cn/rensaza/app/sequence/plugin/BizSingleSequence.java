/*
 * Hands out business codes from one shared block per sequence and ignores the key name that
 * callers pass. getSequence serves values from the cached BizSequenceValue under lock_. When the
 * block runs out or the day changes, it reads the bizcodevalue row by sname alone, reserves the
 * next sincrement values and writes their upper bound back in the same transaction. A newly
 * inserted row gets the fixed key name 'default'.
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

/**
 * 单序列号池，所有系统参数共用一个编码的序列的实现，所有的线程共享该序列，需要加锁
 */
public class BizSingleSequence extends BizSequence {

	// 查询业务编码序列的当前值的语句
	private static final String selectSequence = "select sdate,svalue from bizcodevalue where sname=?";

	// 更新业务编码序列的当前值的语句
	private static final String updateSequence = "update bizcodevalue set sdate=?, svalue=? where sname=?";

	// 插入业务编码序列的当前值的语句
	private static final String insertSequence = "insert into bizcodevalue (sdate, svalue, sname, skeyname) values(?, ?, ?, 'default')";

	/**
	 * Created on first use inside getSequence under the lock; null until then.
	 */
	private BizSequenceValue seq = null;

	public BizSingleSequence(VoBizcodedefine bizCode) {
		setBizCode(bizCode);
	}

	/**
	 * keyName is ignored: every key shares this one entry.
	 */
	public BizSequenceValue getBizSequence(String keyName) {
		return seq;
	}

	public void setBizSequence(String keyName, BizSequenceValue seq) {
		this.seq = seq;
	}

	/**
	 * 获取下一个编码信息
	 */
	public BizCode getSequence(String dbName, String keyName)
			throws TxnException {
		BizCode code = null;
		synchronized (lock_) {
			if (seq == null) {
				// A fresh entry has svalue and smaxvalue at 0, so the first getNextValue returns
				// null and triggers the database load.
				seq = new BizSequenceValue(seqName, DEFAULT_KEYNAME);
			}
			// 获取缓存中的下一个号码
			code = seq.getNextValue(bizCode);
			// 如果没有更多的缓存，从数据库中取几个号码
			if (code == null) {
				// Read and save run on one connection with a single commit; a TxnException rolls
				// both back, and the connection is closed in every case.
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
		// Can be null if the reloaded block is empty, for example when sincrement is 0.
		return code;
	}

	/**
	 * 获取序列值记录的信息
	 */
	private void getBizSequenceRecord(DBController conn, BizSequenceValue seq)
			throws TxnException {
		PreparedStatement stmt = conn.getPreparedStatement(selectSequence,
				ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
		try {
			getBizSequenceRecord(conn, stmt, seq);
		} finally {
			conn.closeStatement(stmt);
		}
	}

	/**
	 * 获取序列值记录的信息
	 */
	private void getBizSequenceRecord(DBController conn, PreparedStatement stmt,
			BizSequenceValue seq) throws TxnException {
		try {
			// Binds the pool's seqName, which equals seq's sname whenever getSequence created seq.
			stmt.setString(1, seqName);
		} catch (Throwable e) {
			// SQL118=设置数据时错误,设置字段[sname=']的数据时错误
			throw new TxnDataException("SQL118:设置数据时错误",
					(new StringBuffer())
							.append("设置字段[sname='")
							.append(seqName)
							.append("']的数据时错误").toString(), e);
		}
		ResultSet rst = null;
		try {
			// An error code of SQL000 leaves rst null and is handled below as a missing row; any
			// other code is rethrown.
			rst = conn.executeSelect(stmt, selectSequence);
		} catch (TxnException e) {
			if (e.getErrCode().compareTo("SQL000") != 0) {
				throw (e);
			}
		}
		if (rst != null) {
			// A row exists, so the save step updates it.
			seq.setFirstCreate(false);
			try {
				String sdate = rst.getString("sdate");
				String cdate = DateUtil.currentDate();
				// The stored value is kept when its date is today or the sequence does not
				// cycle by day.
				if ((sdate != null) && ((sdate.compareTo(cdate) == 0) || !bizCode.isCycleflag())) {
					seq.setSdate(sdate);
					// The stored value is kept as the start of the new block. Example: svalue 301
					// and sincrement 100 give codes 301 to 400.
					seq.setSvalue(rst.getLong("svalue"));
				} else {
					// 按天循环且日期不同，从最小值重新开始
					seq.setSdate(cdate);
					// This branch also takes a null stored date, whatever cycleflag is.
					seq.setSvalue(bizCode.getSminvalue());
				}
			} catch (SQLException e) {
				// SQL119=从记录中取数据时错误,取数据库字段的内容时错误
				throw new TxnDataException("SQL119:从记录中取数据时错误",
						"取数据库字段的内容时错误", e);
			} finally {
				conn.closeResultSet(rst);
			}
		} else {
			// No row was found, so the save step inserts it, starting at sminvalue under today's
			// date.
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
			// Stores the block's upper bound so the next reload begins there. Example: sminvalue
			// 1, sincrement 100: the first load writes 101 and serves 1 to 100, and the second
			// reads 101 and writes 201.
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
		// The bind order sdate, svalue, sname fills the first three placeholders of both
		// statements; the insert supplies skeyname itself.
		conn.executeUpdate(stmt, updateSequence);
	}
}
