/*
 * Runs the Struts-side helpers outside a container: an interceptor reading the business year from
 * the request or the session, and the filter dispatcher setting the request encoding.
 * ActionContext and ServletActionContext hold per-thread state, so the year test sets them up
 * itself and clears the context in finally.
 */
package com.caltetor.spring_mvc;

import static org.junit.Assert.assertEquals;

import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.ActionInvocation;

import java.util.HashMap;

import javax.servlet.FilterChain;

import org.apache.struts2.ServletActionContext;
import org.junit.Test;
import org.springframework.mock.web.MockFilterConfig;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

public class StrutsTest {

	@Test
	public void bmYearFromParameterElseSession() {
		MockHttpServletRequest request = new MockHttpServletRequest();
		request.getSession().setAttribute("LOGIN_YEAR", "2024");
		ActionContext.setContext(new ActionContext(new HashMap<String, Object>()));
		ServletActionContext.setRequest(request);
		// This anonymous subclass exists only to reach getBMYear; its doIntercept is not called in
		// this test.
		SuppMethodFilterInterceptor interceptor = new SuppMethodFilterInterceptor() {
			private static final long serialVersionUID = 1L;

			@Override
			protected String doIntercept(ActionInvocation invocation) {
				return null;
			}
		};

		try {
			// With no DB_YEAR parameter the year comes from the session's "LOGIN_YEAR". Once the
			// parameter is added it takes precedence, giving 2023 over 2024.
			assertEquals(2024, interceptor.getBMYear());
			request.addParameter(SuppMethodFilterInterceptor.DB_YEAR, "2023");
			assertEquals(2023, interceptor.getBMYear());
		} finally {
			ActionContext.setContext(null);
		}
	}

	@Test
	public void filterSetsUtf8BeforeTheChain() throws Exception {
		SuppFilterDispatcher filter = new SuppFilterDispatcher();
		filter.init(new MockFilterConfig());
		MockHttpServletRequest request = new MockHttpServletRequest("GET", "/page.html");
		final String[] seen = new String[1];
		// The chain records the encoding it sees, which shows UTF-8 was set before the chain ran.
		FilterChain chain = (req, res) -> seen[0] = req.getCharacterEncoding();

		try {
			filter.doFilter(request, new MockHttpServletResponse(), chain);
		} finally {
			filter.destroy();
		}
		assertEquals("UTF-8", seen[0]);
	}
}
