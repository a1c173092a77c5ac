/*
 * Holds one code type's index settings and its loaded code records. The instance is built from a
 * code index record. getCodeData chooses where the codes come from. When both a table name and a
 * load function are configured, that dedicated table is queried on every call. Otherwise the
 * shared codedata table is used, and its result is cached for refreshTime milliseconds from
 * loadTime. getCodeDesc only scans the cached codeData, so getCodeData must run first. Both load
 * paths read the code-parameter record and write to the selected-code-list node of the given
 * context.
 */
package cn.rensaza.app.codemap.dao;

import cn.rensaza.app.codemap.Constants;
import cn.rensaza.common.component.exception.TxnException;
import cn.rensaza.common.context.Attribute;
import cn.rensaza.common.context.DataBus;
import cn.rensaza.common.context.Recordset;
import cn.rensaza.common.context.TxnContext;
import cn.rensaza.common.context.vo.VoCodeItem;
import cn.rensaza.common.dao.BaseTable;
import cn.rensaza.common.dao.impl.TableFactory;

import java.io.Serializable;
import java.util.Calendar;

/**
 * 代码表类别结构定义
 */
public class CodeList implements Serializable {

  private static final long serialVersionUID = 200511110101003202L;

  // 代码类别
  private String codeType = null;

  // 代码描述
  private String codeDesc = null;

  private String tableName = null;

  private String loadFunc = null;

  // 现在该代码类型在数据库中存放的内容
  private Recordset codeData = null;
  
  /**
   * Time in milliseconds of the last non-null shared-table load. The value 0 means nothing is
   * loaded and forces a reload.
   */
  private long loadTime = 0;
  
  // 该代码刷新时间（间隔时间）
  private int refreshTime = 10 * 60 * 1000; //10分钟

  // 该代码类型是否有效，参数无效时，返回的数据码值中状态项全部是失效的
  private boolean status = true;

  /**
   * Leaves all defaults: no code type, a 10-minute refresh and an active status.
   */
  public CodeList() {
  }

  public CodeList(DataBus data) {
    codeType = data.getValue(Constants.CODE_TYPE);
    codeDesc = data.getValue(Constants.CODE_INDEX_DESCRIPTION);
    tableName = data.getValue(Constants.CODE_TABLE_NAME);
    // An empty tablename counts as absent, so it cannot select the dedicated-table path.
    if (tableName != null && tableName.length() == 0) {
      tableName = null;
    }
    loadFunc = data.getValue(Constants.CODE_LOAD_FUNCTION);
    if (loadFunc != null && loadFunc.length() == 0)
      loadFunc = null;
    String val = data.getValue(Constants.CODE_LOAD_SYCLE);
    // A missing or empty loadsycle keeps the 10-minute default.
    if (val == null || val.length() == 0) {
    }
    else {
      try {
        // loadsycle is in minutes. For example, "5" becomes 5*60*1000 = 300000 ms, "1" is raised
        // to 10 and gives 600000 ms, and "abc" fails parsing and falls back to 600000 ms. Above
        // 35791 minutes the int multiplication overflows.
        refreshTime = Integer.parseInt(val);
        if (refreshTime < 2)
          refreshTime = 10;
        refreshTime = refreshTime*60*1000; // 转换为毫秒  
      } catch (Exception e) {
        refreshTime = 10 * 60 * 1000;
      }
    }

    val = data.getValue(Constants.CODE_INDEX_STATUS);
    // Only the exact string "0" makes the type inactive. A null or any other value keeps it
    // active.
    if (val != null && val.compareTo("0") == 0) {
      this.status = false;
    }
  }

  /**
   * @return Returns the codeDesc.
   */
  public String getCodeDesc() {
    return codeDesc;
  }

  /**
   * @param codeDesc
   *            The codeDesc to set.
   */
  public void setCodeDesc(String codeDesc) {
    this.codeDesc = codeDesc;
  }

  /**
   * @return Returns the codeType.
   */
  public String getCodeType() {
    return codeType;
  }

  /**
   * @param codeType
   *            The codeType to set.
   */
  public void setCodeType(String codeType) {
    this.codeType = codeType;
  }


  /**
   * 获取缓存刷新时间
   * @return Returns the refreshTime.
   */
  public int getRefreshTime() {
    return refreshTime;
  }

  /**
   * @param refreshTime The refreshTime to set.
   */
  public void setRefreshTime(int refreshTime) {
    // Taken as milliseconds as given, without the minimum that the constructor applies.
    this.refreshTime = refreshTime;
  }

  public String getTableName() {
    return tableName;
  }

  /**
   * Trims the value and turns blank into null, so whitespace alone cannot select the
   * dedicated-table path.
   */
  public void setTableName(String tableName) {
    if (tableName != null) {
      tableName = tableName.trim();
      if (tableName.length() == 0)
        tableName = null;
    }
    this.tableName = tableName;
  }

  public String getLoadFunc() {
    return loadFunc;
  }

  public void setLoadFunc(String loadFunc) {
    if (loadFunc != null) {
      loadFunc = loadFunc.trim();
      if (loadFunc.length() == 0)
        loadFunc = null;
    }
    this.loadFunc = loadFunc;
  }

  /**
   * @return Returns the codeData.
   */
  public Recordset getCodeData(TxnContext context) throws TxnException {
    // 根据参数表中是否有值判断是否是专用码值表还是公用码值表,如果没配置，认为是公用的码值表
    if (loadFunc != null && tableName != null) {
      // Used only when both fields are set. This path is never cached by time, so the table is
      // reloaded on every call.
      codeData = getParameter(context, tableName, loadFunc);
      return codeData;
    }
    else {
      Calendar cal = Calendar.getInstance();
      long curTime = cal.getTimeInMillis();
      // 公用的码值表有缓存
      if (codeData != null && (curTime - this.loadTime) > this.refreshTime) {
        // Expiry needs strictly more than refreshTime. With 600000 ms and a load at t=0, a call at
        // t=600000 still uses the cache, while a call at t=600001 reloads.
        codeData = null;
        this.loadTime = 0 ;
      }
      if (codeData == null || loadTime == 0) {
        codeData = getParameter(context, Constants.CODE_DATA_TABLE, Constants.LOAD_CODE_FUNCTION);
        // loadTime is set only for a non-null result, so a null load is retried on the next call.
        if (codeData != null)
          loadTime = curTime;
      }
    }

    return codeData;
  }

  /**
   * 下载码值参数
   * 
   * @param context
   *            交易上下文
   * @param tableName
   *            要到数据库中引用的表名
   * @param funcName
   *            从表中下载码值的方法
   * @return 码值列表
   * @throws TxnException
   *             数据库下载时错误
   */
  private Recordset getParameter(TxnContext context, String tableName, String funcName)
      throws TxnException {
    // 使用BaseTable对象下载码值
    BaseTable table = TableFactory.getInstance().getTableObject(this, tableName);
    // Settings go on the single shared result node, so every code type loaded in this context uses
    // and overwrites the same node.
    Attribute.setPageRow(context, Constants.SAVE_CODE_NODE, 100000);
    Attribute.setSortColumn(context, Constants.SAVE_CODE_NODE, null);
    table.executeFunction(funcName, context, Constants.CODE_PARAMETER, Constants.SAVE_CODE_NODE);
    Recordset list = context.getRecordset(Constants.SAVE_CODE_NODE);

    // 如果该类型码值无效，把所有的数据项里面的状态属性值改为失效
    if (status == false) {
      for (int ii = 0; ii < list.size(); ii++) {
        // Runs on every record of the loaded list, on both the dedicated-table path and the
        // shared-table path, since both call this method.
        VoCodeItem item = new VoCodeItem(list.get(ii));
        item.setStatus(false);
      }
      return list;
    }
    else
      return list;
  }

  /**
   * @param codeData
   *            The codeData to set.
   */
  public void setCodeData(Recordset codeData) {
    this.codeData = codeData;
  }

  /**
   * 去掉码值，下次使用时会自动下载
   *  
   */
  public void removeCodeData() {
    // Clearing both fields makes the next shared-table getCodeData reload. The dedicated path
    // reloads on every call anyway.
    loadTime = 0;
    codeData = null;
  }

  /**
   * 查询码值对应的汉字
   * 
   * @param codeValue
   *            码值
   * @return 汉字
   */
  public String getCodeDesc(String codeValue) {
    // codeData is null before the first getCodeData and after removeCodeData.
    if (codeData == null)
      return null;

    for (int ii = 0; ii < codeData.size(); ii++) {
      DataBus codeInfo = codeData.get(ii);
      String cv = codeInfo.getValue("codevalue");
      // Returns the codename of the first record whose codevalue equals codeValue, or null if
      // there is no match. A null codeValue throws NullPointerException at the first record that
      // has a codevalue.
      if (cv != null && cv.compareTo(codeValue) == 0)
        return codeInfo.getValue("codename");
    }

    return null;
  }

}
