/*
 * String keys shared by the code-table classes: table and function names passed to the table
 * layer, field names read from code index records, and context node names used to pass query input
 * and receive results.
 */
package cn.rensaza.app.codemap;

/**
 * 代码表模块访问时用到的常量定义
 */
public class Constants {
  // 代码表数据库
  public static final String CODE_DATA_TABLE = "codedata";

  // 获取代码表数据的功能
  public static final String LOAD_CODE_FUNCTION = "load code mapping";

  // 调用查询代码的参数名
  public static final String CODE_PARAMETER = "code-parameter";

  // 调用查询代码存放链表的名称
  public static final String SAVE_CODE_NODE = "selected-code-list";

  // 代码类型主键
  public static final String CODE_TYPE = "codetype";

  /**
   * Table that CodeFactory queries once per code type to build a CodeList.
   */
  public static final String CODE_INDEX_TABLE = "codeindex";

  /**
   * Function run with executeSelect on the index table, with only codetype set as its input.
   */
  public static final String LOAD_INDEX_FUNCTION = "load one index";

  // 代码类型描述域
  public static final String CODE_INDEX_DESCRIPTION = "description";

  /**
   * Read by CodeList, where only the exact value "0" marks a code type as inactive.
   */
  public static final String CODE_INDEX_STATUS = "status";

  // 如果有特定的数据库表，下面两个字段有值
  public static final String CODE_TABLE_NAME = "tablename";

  public static final String CODE_LOAD_FUNCTION = "loadfunc";

  // 缓存刷新周期
  public static final String CODE_LOAD_SYCLE = "loadsycle";
}
