package cn.rensaza.app.notice.vo;

import cn.rensaza.common.context.DataBus;
import cn.rensaza.common.context.VoBase;

/**
 * 为消息模块设计的数据交换对象
 */
public class VoNotice extends VoBase {

	/**
	 * The serial version ID for this class
	 */
	private static final long serialVersionUID = 200511110101002001L;

	/*通知数据库结构项属性列表*/
	public static final String ITEM_IID = "iid";
	public static final String ITEM_USERNAME = "username";
	public static final String ITEM_ORGID = "orgid";
	public static final String ITEM_INHERIT = "inherit";
	public static final String ITEM_NTYPE = "ntype";
	public static final String ITEM_CTYPE = "ctype";
	public static final String ITEM_NLEVEL = "nlevel";
	public static final String ITEM_SORTNAME = "sortname";
	public static final String ITEM_TITLE = "title";
	public static final String ITEM_CONTENT = "content";
	public static final String ITEM_RELATION = "relation";
	public static final String ITEM_DEADLINE = "deadline";
	public static final String ITEM_RSTATUS = "rstatus";
	public static final String ITEM_RUSERNAME = "rusername";
	public static final String ITEM_ROPERNAME = "ropername";
	public static final String ITEM_RORGNAME = "rorgname";
	public static final String ITEM_RORGID = "rorgid";
	public static final String ITEM_RTIME = "rtime";
	public static final String ITEM_REGTIME = "regtime";
	public static final String ITEM_REGNAME = "regname";

	public VoNotice(DataBus value) {
		super(value);
	}

	public VoNotice() {
		super();
	}

	/*
	 *VoNotice中Field属性访问函数 
	 */

	/**
	 * 获得记录ID
	 * @return
	 * String	序列号
	 */
	public String getIid() {
		return this.getValue(VoNotice.ITEM_IID);
	}

	/**
	 * 设置记录ID
	 * @param iid
	 * 			String	序列号
	 */
	public void setIid(String iid) {
		this.setValue(VoNotice.ITEM_IID, iid);
	}

	/**
	 * 获得通知用户
	 * @return
	 * String	用户代码
	 */
	public String getUsername() {
		return this.getValue(VoNotice.ITEM_USERNAME);
	}

	/**
	 * 设置通知用户
	 * @param username	String	用户代码
	 */
	public void setUsername(String username) {
		this.setValue(VoNotice.ITEM_USERNAME, username);
	}

	/**
	 * 获得通知机构
	 * @return 机构代码
	 */
	public String getOrgid() {
		return this.getValue(VoNotice.ITEM_ORGID);
	}

	/**
	 * 设置通知机构
	 * @param orgid 机构代码
	 */
	public void setOrgid(String orgid) {
		this.setValue(VoNotice.ITEM_ORGID, orgid);
	}

	/**
	 * 获得通知级别
	 * @return
	 * String	字符串（以|为分隔符）
	 */
	public String getInherit() {
		return this.getValue(VoNotice.ITEM_INHERIT);
	}

	/**
	 * 设置通知级别
	 * @param inherit
	 * 			String	字符串（以|为分隔符）
	 */
	public void setInherit(String inherit) {
		this.setValue(VoNotice.ITEM_INHERIT, inherit);
	}

	/**
	 * 获得通知类型
	 * @return
	 * String	字符串  0-系统提醒，1-工作提醒
	 */
	public String getNtype() {
		return this.getValue(VoNotice.ITEM_NTYPE);
	}

	/**
	 * 设置通知类型
	 * @param ntype
	 * 			String 	字符串  0-系统提醒，1-工作提醒
	 */
	public void setNtype(String ntype) {
		this.setValue(VoNotice.ITEM_NTYPE, ntype);
	}

	/**
	 * 获得通知内容类型
	 * @return
	 * String 字符串
	 */
	public String getCtype() {
		return this.getValue(VoNotice.ITEM_CTYPE);
	}

	/**
	 * 设置通知内容类型
	 * @param ctype
	 * 			String	字符串
	 */
	public void setCtype(String ctype) {
		this.setValue(VoNotice.ITEM_CTYPE, ctype);
	}

	/**
	 * 获得通知紧急程度
	 * @return
	 * String 字符串
	 */
	public String getNlevel() {
		return this.getValue(VoNotice.ITEM_NLEVEL);
	}

	/**
	 * 设置通知紧急程度
	 * @param nlevel
	 * 			String	字符串
	 */
	public void setNlevel(String nlevel) {
		this.setValue(VoNotice.ITEM_NLEVEL, nlevel);
	}

	/**
	 * 获得通知分类
	 * @return
	 * String	字符串
	 */
	public String getSortname() {
		return this.getValue(VoNotice.ITEM_SORTNAME);
	}

	/**
	 * 设置通知分类
	 * @param sortname
	 */
	public void setSortname(String sortname) {
		this.setValue(VoNotice.ITEM_SORTNAME, sortname);
	}

	/**
	 * 获得通知主题
	 * @return
	 * String 字符串
	 */
	public String getTitle() {
		return this.getValue(VoNotice.ITEM_TITLE);
	}

	/**
	 * 设置通知主题
	 * @param title
	 * 			String 字符串
	 */
	public void setTitle(String title) {
		this.setValue(VoNotice.ITEM_TITLE, title);
	}

	/**
	 * 获得通知内容
	 * @return
	 * String
	 */
	public String getContent() {
		return this.getValue(VoNotice.ITEM_CONTENT);
	}

	/**
	 * 设置通知内容
	 * @param content
	 * 		String	
	 */
	public void setContent(String content) {
		this.setValue(VoNotice.ITEM_CONTENT, content);
	}

	/**
	 * 获得关联信息
	 * @return
	 * String 返回提醒点击的连接信息
	 */
	public String getRelation() {
		return this.getValue(VoNotice.ITEM_RELATION);
	}

	/**
	 * 设置关联信息
	 * @param relation
	 * 			String 字符串  URL 或 ID序列号 用于信息关联
	 */
	public void setRelation(String relation) {
		this.setValue(VoNotice.ITEM_RELATION, relation);
	}

	/**
	 * 获得截止时间
	 * @return
	 * String 字符串
	 */
	public String getDeadline() {
		return this.getValue(VoNotice.ITEM_DEADLINE);
	}

	/**
	 * 设置截至时间
	 * @param deadline String 字符串
	 */
	public void setDeadline(String deadline) {
		this.setValue(VoNotice.ITEM_DEADLINE, deadline);
	}

	/**
	 * 获得查阅状态
	 * @return
	 * String 字符串
	 */
	public String getRstatus() {
		return this.getValue(VoNotice.ITEM_RSTATUS);
	}

	/**
	 * 设置查阅状态
	 * @param rstatus String 字符串
	 */
	public void setRstatus(String rstatus) {
		this.setValue(VoNotice.ITEM_RSTATUS, rstatus);
	}

	/**
	 * 获得查阅用户
	 * @return
	 * String 字符串
	 */
	public String getRusername() {
		return this.getValue(VoNotice.ITEM_RUSERNAME);
	}

	/**
	 * 设置查阅用户
	 * @param rusername String 字符串
	 */
	public void setRusername(String rusername) {
		this.setValue(VoNotice.ITEM_RUSERNAME, rusername);
	}

	/**
	 * 获得查阅经办人
	 * @return
	 * String 字符串
	 */
	public String getRopername() {
		return this.getValue(VoNotice.ITEM_ROPERNAME);
	}

	/**
	 * 设置查阅经办人
	 * @param ropername String 字符串
	 */
	public void setRopername(String ropername) {
		this.setValue(VoNotice.ITEM_ROPERNAME, ropername);
	}

	/**
	 * 获得查阅机构
	 * @return
	 * String 字符串
	 */
	public String getRorgname() {
		return this.getValue(VoNotice.ITEM_RORGNAME);
	}

	/**
	 * 设置查阅机构
	 * @param rorgname String 字符串
	 */
	public void setRorgname(String rorgname) {
		this.setValue(VoNotice.ITEM_RORGNAME, rorgname);
	}

	/**
	 * 获得查阅机构代码
	 * @return
	 * String 字符串
	 */
	public String getRorgid() {
		return this.getValue(VoNotice.ITEM_RORGID);
	}

	/**
	 * 设置查阅机构代码
	 * @param rorgid String 字符串
	 */
	public void setRorgid(String rorgid) {
		this.setValue(VoNotice.ITEM_RORGID, rorgid);
	}

	/**
	 * 获得查阅时间
	 * @return
	 * String 字符串
	 */
	public String getRtime() {
		return this.getValue(VoNotice.ITEM_RTIME);
	}

	/**
	 * 设置查阅时间
	 * @param rtime	String 字符串
	 */
	public void setRtime(String rtime) {
		this.setValue(VoNotice.ITEM_RTIME, rtime);
	}

	/**
	 * 获得登记时间
	 * @return
	 * String 字符串
	 */
	public String getRegtime() {
		return this.getValue(VoNotice.ITEM_REGTIME);
	}

	/**
	 * 设置登记时间
	 * @param regtime String 字符串
	 */
	public void setRegtime(String regtime) {
		this.setValue(VoNotice.ITEM_REGTIME, regtime);
	}

	/**
	 * 获得登记人员名称
	 * @return
	 * String 字符串
	 */
	public String getRegname() {
		return this.getValue(VoNotice.ITEM_REGNAME);
	}

	/**
	 * 设置登记人员名称
	 * @param regname String 字符串
	 */
	public void setRegname(String regname) {
		this.setValue(VoNotice.ITEM_REGNAME, regname);
	}
}
