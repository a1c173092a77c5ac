/*
 * Maps a sequence name to a cached BizSequence pool and asks that pool for the next code. On first
 * call the data source is resolved from the bizcodedefine table's configuration, falling back to
 * the connection factory's default source when that lookup throws TxnException. A pool is built
 * once per sequence name from its definition record, choosing per-key or single-block behaviour by
 * multiflag, and is reused after that.
 */
package cn.rensaza.app.sequence.plugin;

import cn.rensaza.app.sequence.vo.VoBizcodedefine;
import cn.rensaza.common.component.exception.TxnException;
import cn.rensaza.common.context.DataBus;
import cn.rensaza.common.dao.BaseTable;
import cn.rensaza.common.dao.ds.ConnectFactory;
import cn.rensaza.common.dao.iface.DaoTable;
import cn.rensaza.common.dao.impl.TableFactory;
import cn.rensaza.common.dao.resource.sequence.BizCode;
import cn.rensaza.common.dao.resource.sequence.SequenceFactory;

import java.util.HashMap;

/**
 * 业务流水号的序列工厂类
 */
public class SequenceFactoryImpl extends SequenceFactory {

    // 编码定义表名
    private static final String TABLE_NAME = "bizcodedefine";

    // 当前的数据源名称
    private String dbName = null;

    // 业务编码的序列池
    protected HashMap seqPool = new HashMap();
    
    /**
     * 获取业务流水号 
     */
    public BizCode getSequence(String seqName, String keyName)
            throws TxnException {
        // Resolved once, then reused for every sequence.
        if (dbName == null) {
            // 获取当前定义表所在的数据源名称
            DaoTable table;
            try {
                table = TableFactory.getInstance().getTableConfig(TABLE_NAME);
                dbName = table.getDbName();
            } catch (TxnException e) {
                dbName = ConnectFactory.getInstance().getDefaultName();
            }
        }
        BizSequence sequence = (BizSequence) seqPool.get(seqName);
        if (sequence == null) {
            BaseTable table = TableFactory.getInstance().getTableObject(this, TABLE_NAME);
            DataBus seq = table.getRecord(seqName);
            VoBizcodedefine vo = new VoBizcodedefine(seq);
            if (vo.getMultiflag()) {   // 创建多序号池
                sequence = new BizMultipleSequence(vo);
            } else { // 创建单序号池
                sequence = new BizSingleSequence(vo);
            }
            seqPool.put(seqName, sequence);
        }
        // A cached pool keeps the definition read when it was built; later changes to the record
        // do not reach it.
        return (sequence.getSequence(dbName, keyName));
    }
}
