/*
 * Checks that business parameters are added, listed, viewed, updated and deleted directly, and
 * that PublicResource's bizpara lookup returns the stored fields.
 */
package cn.rensaza.app.para;

import static cn.rensaza.app.TestApp.LI;
import static cn.rensaza.app.TestApp.call;
import static cn.rensaza.app.TestApp.error;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.rensaza.app.TestApp;
import cn.rensaza.common.context.DataBus;
import cn.rensaza.common.dao.resource.PublicResource;
import cn.rensaza.common.dao.resource.para.ParaValue;

import org.junit.Test;

public class BizparaTest {

	@Test
	public void parametersAreMaintainedWithoutAFlow() throws Exception {
		call("980103", "record:paraname=p1&record:paravalue=5&record:status=1&record:valuedesc=five", LI);
		// A second insert with the same paraname fails with SQL001.
		assertEquals("SQL001", error("980103", "record:paraname=p1&record:paravalue=6", LI));
		assertEquals(1, call("980101", "record:paraname=p1", LI).getRecordset("record").size());
		DataBus view = call("980104", "record:paraname=p1", LI).getRecord("record");
		assertEquals("5", view.getValue("paravalue"));
		// procflag is empty on a parameter maintained directly.
		assertEquals("", view.getValue("procflag"));
		DataBus r = call("980102", "record:paraname=p1&record:paravalue=6&record:status=1&record:valuedesc=six", LI);
		String content = r.getRecord("flow-define:content-info").getValue("content");
		// The update's content holds the old record (paravalue 5), then one or more $ characters,
		// then the new record (paravalue 6).
		assertTrue(content, content.matches("<record paraname=\"p1\" paravalue=\"5\".*\\$+<record paraname=\"p1\" paravalue=\"6\".*"));
		assertEquals("6", call("980101", "record:paraname=p1", LI).getRecord("record").getValue("paravalue"));
		// Updating or viewing a paraname that has no row gives SQL000.
		assertEquals("SQL000", error("980102", "record:paraname=nosuch&record:paravalue=7", LI));
		call("980105", "record:paraname=p1", LI);
		assertEquals("SQL000", error("980104", "record:paraname=p1", LI));
	}

	@Test
	public void bizParaGivesValueStatusAndDescription() throws Exception {
		call("980103", "record:paraname=p2&record:paravalue=9&record:status=0&record:valuedesc=nine", LI);
		// The lookup returns the row inserted just above, including its status 0.
		ParaValue value = PublicResource.getBizPara().getBizPara("p2");
		TestApp.commit();
		assertEquals("p2", value.getParaName());
		assertEquals("9", value.getParaValue());
		assertEquals("0", value.getStatus());
		assertEquals("nine", value.getValueDesc());
	}
}
