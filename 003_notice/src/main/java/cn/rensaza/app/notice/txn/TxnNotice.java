/*
 * Serves the notice transactions: each txnNNNNNN method gets the "notice" table object from
 * TableFactory and runs one named DAO function that reads the inputNode record and writes to
 * outputNode. The two list transactions first overwrite the input's username and orgid with values
 * built from the current operator, so the lists are scoped to that operator. The view transaction
 * 981113 fetches one notice and checks its organisation and recipient against the operator. It
 * then marks an unread system notice as read and, when the notice has a relation link, sets it as
 * the next page. The methods share no state beyond the string constants, so they can be called in
 * any order.
 */
package cn.rensaza.app.notice.txn;

import cn.rensaza.app.notice.Constants;
import cn.rensaza.app.notice.vo.VoNotice;
import cn.rensaza.common.component.array.StringArray;
import cn.rensaza.common.component.exception.TxnErrorException;
import cn.rensaza.common.component.exception.TxnException;
import cn.rensaza.common.context.DataBus;
import cn.rensaza.common.context.TxnContext;
import cn.rensaza.common.context.vo.VoCtrl;
import cn.rensaza.common.context.vo.VoUser;
import cn.rensaza.common.dao.BaseTable;
import cn.rensaza.common.dao.impl.TableFactory;
import cn.rensaza.common.txn.TxnService;

/**
 * 消息提示操作类
 */
public class TxnNotice extends TxnService {
	/**
	 * 交易共用变量
	 */
	private static final String TABLE_NAME = "notice";
	/**
	 * These strings are DAO function names looked up by executeFunction on the notice table
	 * object, so changing one here stops it reaching the same function.
	 */
	private static final String ROWSET_FUNCTION = "select all notice list";
	private static final String SELECT_FUNCTION = "select one notice";
	private static final String UPDATE_FUNCTION = "update one notice";
	private static final String INSERT_FUNCTION = "insert one notice";
	private static final String DELETE_FUNCTION = "delete one notice";
	private static final String LIST_UNREAD_NOTICE = "select unread notice list";
	private static final String LIST_READED_NOTICE = "select readed notice list";
	private static final String UPDATE_RSTATUS = "update notice rstatus";
	
	/**
	 * Does nothing here, so each transaction starts with the request exactly as received.
	 */
	protected void prepare(TxnContext request) throws TxnException {
		/*交易参数前期准备*/
	}

	/**
	 * 功能	信息通知列表
	 * TransID	981101
	 * DaoFunction select all notice list
	 */
	public void txn981101(TxnContext request) throws TxnException {
			BaseTable tableObject = TableFactory.getInstance().getTableObject(
					this, TABLE_NAME);
			tableObject.executeFunction(ROWSET_FUNCTION, request, inputNode,
					outputNode);
	}

	/**
	 * 功能	信息通知列表查看
	 * TransID	981102
	 * DaoFunction update one notice
	 */
	public void txn981102(TxnContext request) throws TxnException {
			BaseTable tableObject = TableFactory.getInstance().getTableObject(
					this, TABLE_NAME);
			tableObject.executeFunction(UPDATE_FUNCTION, request, inputNode,
					outputNode);

	}

	/**
	 * 功能	信息通知插入
	 * TransID	981103
	 * DaoFunction insert one notice
	 */
	public void txn981103(TxnContext request) throws TxnException {
			BaseTable tableObject = TableFactory.getInstance().getTableObject(
					this, TABLE_NAME);
			tableObject.executeFunction(INSERT_FUNCTION, request, inputNode,
					outputNode);

	}

	/**
	 * 功能	通知详细信息操作
	 * TransID	981104
	 * DaoFunction select one notice
	 */
	public void txn981104(TxnContext request) throws TxnException {
			BaseTable tableObject = TableFactory.getInstance().getTableObject(
					this, TABLE_NAME);
			tableObject.executeFunction(SELECT_FUNCTION, request, inputNode,
					outputNode);
	}
	
	/**
	 * 功能	通知内容删除
	 * TransID	981105
	 * DaoFunction delete one notice
	 */
	public void txn981105(TxnContext request) throws TxnException {
			BaseTable tableObject = TableFactory.getInstance().getTableObject(
					this, TABLE_NAME);
			tableObject.executeFunction(DELETE_FUNCTION, request, inputNode,
					outputNode);
	}

	/**
	 * 功能	未查阅通知列表
	 * TransID	981111
	 * DaoFunction select unread notice list
	 */
	public void txn981111(TxnContext request) throws TxnException {
			DataBus db=request.getRecord(inputNode);
			VoUser user=request.getOperData();
			String username=user.getUserName();
			String roleid=user.getRoleList();
			// The recipient filter is a comma list; for user "u1" with roles "r1,r2" it is
			// "#all,#u1,r1,r2". Only "all" and the user name get a '#' prefix, and role codes stay
			// bare.
			String accusername="#all,#"+username+","+roleid;
			// Any username or orgid the caller sent is replaced, so the operator cannot list
			// notices addressed to another user or organisation.
			db.setValue(VoNotice.ITEM_USERNAME, accusername);
			db.setValue(VoNotice.ITEM_ORGID,user.getOrgCode());
			BaseTable tableObject = TableFactory.getInstance().getTableObject(
					this, TABLE_NAME);
			tableObject.executeFunction(LIST_UNREAD_NOTICE, request, inputNode,
					outputNode);
	}

	/**
	 * 功能	已查阅通知列表
	 * TransID	981112
	 * DaoFunction select readed notice list
	 */
	public void txn981112(TxnContext request) throws TxnException {
			DataBus db=request.getRecord(inputNode);
			VoUser user=request.getOperData();
			String username=user.getUserName();
			String roleid=user.getRoleList();
			// Builds the same filter as 981111 but runs the read-list function.
			String accusername="#all,#"+username+","+roleid;
			db.setValue(VoNotice.ITEM_USERNAME, accusername);
			db.setValue(VoNotice.ITEM_ORGID,user.getOrgCode());
			BaseTable tableObject = TableFactory.getInstance().getTableObject(
					this, TABLE_NAME);
			tableObject.executeFunction(LIST_READED_NOTICE, request, inputNode,
					outputNode);
	}
	
	/**
	 * 功能	查阅通知内容
	 * TransID	981113
	 * DaoFunction select one notice>>update notice rstatus
	 */
	public void txn981113(TxnContext request) throws TxnException {
			VoUser  user=request.getOperData();
			String username=user.getUserName();
			String roleid=user.getRoleList();
			String orgid=user.getOrgCode();
			BaseTable tableObject = TableFactory.getInstance().getTableObject(this, TABLE_NAME);
			// The select writes the notice into the outputNode record, which is then read back and
			// wrapped below.
			tableObject.executeFunction(SELECT_FUNCTION, request, inputNode,
					outputNode);
			DataBus o = request.getRecord(outputNode);
			VoNotice notice=new VoNotice(o);
			/*判断是否发送信息与当前操作人相同*/
			if(notice.getOrgid().compareTo(orgid)!=0){
				throw new TxnErrorException(Constants.NOTICE_ORGID_ERROR,"当前通知信息只对机构["+notice.getOrgid()+"]有效");
			}
			String acpuser=notice.getUsername();
			// Access passes when the recipient is "#all", or is "#" plus the user name, or equals
			// one of the comma-separated roles. For example, recipient "r2" with roles "r1,r2"
			// passes, while "#u2" for user "u1" fails.
			if(acpuser.compareTo("#all")!=0){
				if(acpuser.compareTo("#"+username)!=0){
					StringArray list=new StringArray();
					list.split(roleid, ",");
					if(!list.contains(acpuser)){
						throw new TxnErrorException(Constants.NOTICE_USERNAME_ERROR,"当前通知信息只对用户["+acpuser+"]有效");
					}
				}
			}
			/*是否读取信息三态回写处理*/
			String rstatus=notice.getRstatus();
			// Only an unread ("1") notice of type "0" is written back as read ("0"); other types
			// keep their status.
			if(rstatus.compareTo("1")==0){
				String ntype=notice.getNtype();
				//只对0-系统通知进行状态回写
				if(ntype.compareTo("0")==0){
					notice.setRstatus("0");
					// This update takes the fetched outputNode record as its input and has no
					// output node, unlike the other calls, which read from inputNode.
					tableObject.executeFunction(UPDATE_RSTATUS, request, outputNode,null);
				}
			}
			String xurl=notice.getRelation();
			// A null or "0" relation means no link. Otherwise a redirect flag is appended: "a.jsp"
			// becomes "a.jsp?redirect=true" and "a.jsp?id=5" becomes "a.jsp?id=5&redirect=true".
			if(xurl!=null&&xurl.compareTo("0")!=0){
				if(xurl.indexOf("?")>0)
					xurl=xurl+"&redirect=true";
				else
					xurl=xurl+"?redirect=true";
				// Setting the next page in the control data sends the response to the related link
				// instead of the default page.
				VoCtrl ctrl=request.getConttrolData();
				ctrl.setNextPage(xurl);
			}
	}
	
	/**
	 * 功能	查阅转发通知
	 * TransID	981115
	 * DaoFunction select one notice
	 */
	public void txn981115(TxnContext request) throws TxnException {
			// Uses the same fetch and redirect as 981113, but without the organisation and
			// recipient checks or the read-status write-back.
			BaseTable tableObject = TableFactory.getInstance().getTableObject(this, TABLE_NAME);
			tableObject.executeFunction(SELECT_FUNCTION, request, inputNode,
					outputNode);
			DataBus o = request.getRecord(outputNode);
			VoNotice notice=new VoNotice(o);
			String xurl=notice.getRelation();
			if(xurl!=null&&xurl.compareTo("0")!=0){
				if(xurl.indexOf("?")>0)
					xurl=xurl+"&redirect=true";
				else
					xurl=xurl+"?redirect=true";
				VoCtrl ctrl=request.getConttrolData();
				ctrl.setNextPage(xurl);
			}
	}

	/**
	 * 功能	设置阅读状态为已阅读
	 * TransID	981114
	 * DaoFunction update notice rstatus
	 */
	public void txn981114(TxnContext request) throws TxnException {
			DataBus inData=request.getRecord(inputNode);
			VoNotice note=new VoNotice(inData);
			// Sets the read status to "0" on the input record before the update runs with
			// inputNode as its input.
			note.setRstatus("0");
			BaseTable tableObject = TableFactory.getInstance().getTableObject(
					this, TABLE_NAME);
			tableObject.executeFunction(UPDATE_RSTATUS, request, inputNode,
					outputNode);
	}
}
