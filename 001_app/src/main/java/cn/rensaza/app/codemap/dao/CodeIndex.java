/*
 * Table access class whose before- and after-statement hooks are both empty.
 */
package cn.rensaza.app.codemap.dao;

import cn.rensaza.common.component.exception.TxnException;
import cn.rensaza.common.context.DataBus;
import cn.rensaza.common.context.TxnContext;
import cn.rensaza.common.dao.BaseTable;
import cn.rensaza.common.dao.iface.DaoFunction;

public class CodeIndex extends BaseTable {

  public void prepareExecuteStmt(DaoFunction func, TxnContext request, DataBus[] inputData,
      String outputNode) throws TxnException {
  }

  /**
   * Unlike CodeData's hook, this one evicts nothing from the code cache.
   */
  public void afterExecuteStmt(DaoFunction func, TxnContext request, DataBus[] inputData,
      String outputNode) throws TxnException {
  }

}
