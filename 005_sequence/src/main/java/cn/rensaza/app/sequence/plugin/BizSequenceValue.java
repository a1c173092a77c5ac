package cn.rensaza.app.sequence.plugin;

import cn.rensaza.common.component.util.DateUtil;
import cn.rensaza.common.dao.resource.sequence.BizCode;

/**
 * 业务序列信息，如果是每天循环标记，则序号每天从最小值开始
 */
public class BizSequenceValue {

	// 是否第一次创建记录，用于插入和更新
	private boolean firstCreate = false;

	// 序列名称
	private String sname = null;

	// 关键字名称
	private String skeyname = null;
	
	// 当前日期
	private String sdate = null;

	// 序列当前值
	private long svalue = 0;

	// 当前缓存可用的最大值
	private long smaxvalue = 0;

	public BizSequenceValue(String sname, String skeyname) {
		this.sname = sname;
		this.skeyname = skeyname;
	}

	/**
	 * @return Returns the firstCreate.
	 */
	public boolean isFirstCreate() {
		return firstCreate;
	}

	/**
	 * @param firstCreate
	 *            The firstCreate to set.
	 */
	public void setFirstCreate(boolean firstCreate) {
		this.firstCreate = firstCreate;
	}

	/**
	 * @return Returns the sname.
	 */
	public String getSname() {
		return sname;
	}

	/**
	 * @param sname
	 *            The sname to set.
	 */
	public void setSname(String sname) {
		this.sname = sname;
	}

	/**
	 * @return Returns the skeyname.
	 */
	public String getSkeyname() {
		return skeyname;
	}

	/**
	 * @param skeyname
	 *            The skeyname to set.
	 */
	public void setSkeyname(String skeyname) {
		this.skeyname = skeyname;
	}

	/**
	 * @return Returns the sdate.
	 */
	public String getSdate() {
		return sdate;
	}

	/**
	 * @param sdate
	 *            The sdate to set.
	 */
	public void setSdate(String sdate) {
		this.sdate = sdate;
	}

	/**
	 * @return Returns the svalue.
	 */
	public long getSvalue() {
		return svalue;
	}

	/**
	 * @param svalue
	 *            The svalue to set.
	 */
	public void setSvalue(long svalue) {
		this.svalue = svalue;
	}

	/**
	 * @return Returns the smaxvalue.
	 */
	public long getSmaxvalue() {
		return smaxvalue;
	}

	/**
	 * @param smaxvalue
	 *            The smaxvalue to set.
	 */
	public void setSmaxvalue(long smaxvalue) {
		this.smaxvalue = smaxvalue;
	}

	/**
	 * 获取序列值下一个的值，缓存用完或按天循环时日期已变则返回null
	 */
	public BizCode getNextValue(BizCodeDefine bizCode) {
		// The bounds are half-open: numbers from svalue up to smaxvalue - 1 are handed out. A
		// fresh instance has both at 0, so its first call always returns null and forces a
		// database load.
		if (svalue >= smaxvalue)
			return (null);
		String curDate = DateUtil.currentDate();
		if (bizCode.isCycleflag()) // 如果按天循环，需要判定同一天
		{
			// sdate is set by every load, so it is non-null whenever svalue is below smaxvalue.
			if (sdate.compareTo(curDate) != 0) {
				return (null);
			}
		}
		// The post-increment returns the current value and then advances the cache. For example,
		// svalue 1 and smaxvalue 101 yield 1 through 100.
		long id = (svalue++);
		BizCode code = new BizCode();
		code.setName(sname);
		code.setKeyName(skeyname);
		code.setCurDate(curDate);
		code.setCodeValue(id);
		return (code);
	}

}
