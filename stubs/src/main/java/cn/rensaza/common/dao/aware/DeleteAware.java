// Stand-in for the framework cn.rensaza.common (not shipped with the parts): written from its callers.
package cn.rensaza.common.dao.aware;

/** Marks a function by the kind of write it makes. */
public interface DeleteAware {
}
