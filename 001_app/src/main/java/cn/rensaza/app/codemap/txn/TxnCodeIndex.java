/*
 * Serves the code-index transactions. Most methods get the codeindex table object and run one
 * named function with the input and output nodes. The export method takes a code type and builds
 * SQL export text for the index rows and the data rows of that type. It writes this text to the
 * output record as "sqldata".
 */
package cn.rensaza.app.codemap.txn;

import cn.rensaza.common.component.exception.TxnException;
import cn.rensaza.common.context.DataBus;
import cn.rensaza.common.context.TxnContext;
import cn.rensaza.common.dao.BaseTable;
import cn.rensaza.common.dao.iface.DaoTable;
import cn.rensaza.common.dao.impl.TableFactory;
import cn.rensaza.common.txn.TxnService;

public class TxnCodeIndex extends TxnService {

	private final String TABLE_NAME 		= "codeindex";
	private final String ROWSET_FUNCTION 	= "select codeindex list";
	private final String SELECT_FUNCTION 	= "select one codeindex";	
	private final String UPDATE_FUNCTION 	= "update one codeindex";
	private final String INSERT_FUNCTION 	= "insert one codeindex";
	private final String DELETE_FUNCTION 	= "delete one codeindex";

	protected void prepare(TxnContext context) throws TxnException {
		/*nothing*/
	}
	/**代码定义维护查询列表*/
	public void txn980001(TxnContext context) throws TxnException {
		BaseTable table = TableFactory.getInstance().getTableObject(this, TABLE_NAME);
		table.executeFunction(ROWSET_FUNCTION, context, inputNode, outputNode);
	}
	/**代码定义维护查看*/
	public void txn980003(TxnContext context) throws TxnException {
		BaseTable table = TableFactory.getInstance().getTableObject(this, TABLE_NAME);
		table.executeFunction(SELECT_FUNCTION, context, inputNode, outputNode);
	}
	/**代码定义维护更新*/
	public void txn980005(TxnContext context) throws TxnException {
		BaseTable table = TableFactory.getInstance().getTableObject(this, TABLE_NAME);
		table.executeFunction(UPDATE_FUNCTION, context, inputNode, outputNode);
	}
	/**代码定义维护保存新建*/
	public void txn980002(TxnContext context) throws TxnException {
		BaseTable table = TableFactory.getInstance().getTableObject(this, TABLE_NAME);
		table.executeFunction(INSERT_FUNCTION, context, inputNode, outputNode);
	}
	/**代码定义维护删除*/
	public void txn980004(TxnContext context) throws TxnException {
		BaseTable table = TableFactory.getInstance().getTableObject(this, TABLE_NAME);
		table.executeFunction(DELETE_FUNCTION, context, inputNode, outputNode);
	}
	/**代码定义维护导出*/
	public void txn980006(TxnContext context) throws TxnException {
		/*导出数据*/
		DataBus input = context.getRecord(inputNode);
		String codeType = input.getValue("codetype");
		// A null or empty code type returns at once and sets no sqldata.
		if(codeType == null || codeType.length() == 0){
			return;
		}
	
		/*按照代码类型导出codeindex和codedata表*/
		String queryWhere = new StringBuffer().append("codetype='").append(codeType.replace("'", "''")).append("'").toString();
		// Uses table configs, not table objects, because only their exportSqlData is needed; the
		// same where clause filters both tables.
		DaoTable indexTable = TableFactory.getInstance().getTableConfig(TABLE_NAME);
		DaoTable dataTable = TableFactory.getInstance().getTableConfig("codedata");
		
		String bufferIndex = indexTable.exportSqlData(queryWhere);
		String bufferData = dataTable.exportSqlData(queryWhere);

		DataBus output = context.getRecord(outputNode);
		// Index rows come first in the output, then data rows, joined into one string.
		output.setValue("sqldata", new StringBuffer().append(bufferIndex).append(bufferData).toString());
				
	}
}
