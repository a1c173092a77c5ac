package cn.rensaza.app.wf.plugin.dao.update;

import cn.rensaza.app.wf.plugin.dao.delete.AuthDeleteUndo;

/**
 * 撤回，不改变业务记录（保留原内容），把流程状态清空。<br>
 * 语句与AuthDeleteUndo相同。
 */
public class AuthUpdateUndo extends AuthDeleteUndo
{
}
