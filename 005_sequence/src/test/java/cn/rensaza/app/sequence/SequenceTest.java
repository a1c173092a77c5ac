package cn.rensaza.app.sequence;

import static cn.rensaza.app.TestApp.LI;
import static cn.rensaza.app.TestApp.call;
import static cn.rensaza.app.TestApp.error;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SequenceTest {

	@Test
	public void sequenceDefinitionsAreMaintained() throws Exception {
		call("980123", "record:sname=s1&record:cycleflag=1&record:multiflag=0&record:sminvalue=1&record:sincrement=10", LI);
		call("980122", "record:sname=s1&record:cycleflag=0&record:multiflag=0&record:sminvalue=100&record:sincrement=10", LI);
		assertEquals("100", call("980124", "record:sname=s1", LI).getRecord("record").getValue("sminvalue"));
		assertEquals(1, call("980121", "record:sname=s1", LI).getRecordset("record").size());
		call("980125", "record:sname=s1", LI);
		assertEquals("SQL000", error("980124", "record:sname=s1", LI));
	}
}
