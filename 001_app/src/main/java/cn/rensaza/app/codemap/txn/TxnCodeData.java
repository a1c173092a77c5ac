/*
 * Serves the code-data transactions. Each CRUD method gets the codedata table object from
 * TableFactory and runs one named table function with the context's input and output nodes. The
 * upload method first turns pasted text into a recordset of new rows and writes it over the input
 * node. It then runs the same insert function on that recordset.
 */
package cn.rensaza.app.codemap.txn;

import cn.rensaza.common.component.exception.TxnDataException;
import cn.rensaza.common.component.exception.TxnException;
import cn.rensaza.common.context.DataBus;
import cn.rensaza.common.context.Recordset;
import cn.rensaza.common.context.TxnContext;
import cn.rensaza.common.dao.BaseTable;
import cn.rensaza.common.dao.impl.TableFactory;
import cn.rensaza.common.txn.TxnService;

public class TxnCodeData extends TxnService {

	/**
	 * Table and function names passed to TableFactory and executeFunction; each transaction
	 * differs only in which function name it uses.
	 */
	private final String TABLE_NAME 		= "codedata";
	private final String ROWSET_FUNCTION 	= "select codedata list";
	private final String SELECT_FUNCTION 	= "select one codedata";
	private final String UPDATE_FUNCTION 	= "update one codedata";
	private final String INSERT_FUNCTION 	= "insert one codedata";
	private final String DELETE_FUNCTION 	= "delete one codedata";

	protected void prepare(TxnContext context) throws TxnException {
		/*nothing*/
	}
	/**代码数据维护查询列表*/
	public void txn980011(TxnContext context) throws TxnException {
		BaseTable table = TableFactory.getInstance().getTableObject(this, TABLE_NAME);
		table.executeFunction(ROWSET_FUNCTION, context, inputNode, outputNode);
	}
    /**代码数据维护更新*/
	public void txn980015(TxnContext context) throws TxnException {
		/*修改代码数据信息*/
		BaseTable table = TableFactory.getInstance().getTableObject(this, TABLE_NAME);
		table.executeFunction(UPDATE_FUNCTION, context, inputNode, outputNode);
	}
	
	/**代码数据维护保存新建*/
	public void txn980012(TxnContext context) throws TxnException {
		/*添加一条新的代码数据*/
		BaseTable table = TableFactory.getInstance().getTableObject(this, TABLE_NAME);
		table.executeFunction(INSERT_FUNCTION, context, inputNode, outputNode);
			
	}

	/**代码数据维护查看*/
	public void txn980013(TxnContext context) throws TxnException {
        /*用于代码数据查看*/
		BaseTable table = TableFactory.getInstance().getTableObject(this, TABLE_NAME);
		table.executeFunction(SELECT_FUNCTION, context, inputNode, outputNode);
	}

	/**代码数据维护删除*/
	public void txn980014(TxnContext context) throws TxnException {
		BaseTable table = TableFactory.getInstance().getTableObject(this, TABLE_NAME);
		table.executeFunction(DELETE_FUNCTION, context, inputNode, outputNode);
	}
	/**代码数据维护上传代码数据*/
	public void txn980017(TxnContext context) throws TxnException {
		DataBus input = context.getRecord(inputNode);
		String codeType = input.getString("codetype");
		String codelist = input.getString("codelist");
		String startdate = input.getString("startdate");
		
		// An empty list ends the transaction without inserting anything or writing output.
		if(codelist.length() == 0){
			return;
		}
		
		Recordset set = new Recordset();
		// Splits on LF and strips a trailing CR below, so both LF and CRLF text give the same
		// lines.
		String list[] = codelist.split("\n");
		for(int ii = 0; ii < list.length; ii++){
			if(list[ii].endsWith("\r")){
				list[ii] = list[ii].substring(0, list[ii].length()-1);
			}
			if(list[ii].length() == 0){
				continue;
			}
			// Comma, colon and equals all become ';', so any of them can separate value from name;
			// "01=Male" becomes "01;Male".
			list[ii] = list[ii].replace(',',';');
			list[ii] = list[ii].replace(':',';');
			list[ii] = list[ii].replace('=',';');
			// Only the first separator splits the line: "01:a,b" becomes "01;a;b", giving value
			// "01" and name "a;b".
			int ptr = list[ii].indexOf(";");
			// A line with no separator throws before the insert runs, so one bad line stops the
			// whole upload and no rows are added.
			if(ptr < 0){
				throw new TxnDataException(	"100105:数据格式错误",
						"数据["+list[ii]+"]不完整");
			}
			String codevalue = list[ii].substring(0, ptr);
			String codename = list[ii].substring(ptr+1);
			DataBus bus = new DataBus();
			set.add(bus);
			bus.setValue("codetype", codeType);
			bus.setValue("codevalue", codevalue);
			bus.setValue("codename", codename);
			// Each uploaded row gets an empty sort value, status "1" and the one start date from
			// the form.
			bus.setValue("sortvalue", "");
			bus.setValue("status", "1");
			bus.setValue("startdate", startdate);
		}
		// Replaces the form record in the input node with the parsed rows, so the insert function
		// reads them instead of the form fields.
		context.setValue(inputNode, set);
		BaseTable table = TableFactory.getInstance().getTableObject(this, TABLE_NAME);
		table.executeFunction(INSERT_FUNCTION, context, inputNode, outputNode);
	}
}
