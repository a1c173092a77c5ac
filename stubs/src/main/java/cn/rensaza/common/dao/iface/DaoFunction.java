// Stand-in for the framework cn.rensaza.common (not shipped with the parts): written from its callers.
package cn.rensaza.common.dao.iface;

/**
 * A named function of a table. Types: 1 select one record, 2 rowset, 3 insert, 4 update,
 * 5 delete.
 */
public interface DaoFunction {
	String getFuncName();

	int getFuncType();
}
