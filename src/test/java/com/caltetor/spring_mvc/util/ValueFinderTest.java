/*
 * Checks ValueFinder as a servlet request listener. On initialization it binds the event's request
 * to RequestContextHolder, findValue reads that request's attributes, and on destruction the
 * binding is cleared. unbindRequest resets the holder after each test, so a failing test leaves no
 * request on the thread.
 */
package com.caltetor.spring_mvc.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import javax.servlet.ServletRequestEvent;
import javax.servlet.ServletRequestWrapper;

import org.junit.After;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockServletContext;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

public class ValueFinderTest {

	private MockServletContext context = new MockServletContext();

	@After
	public void unbindRequest() {
		RequestContextHolder.resetRequestAttributes();
	}

	@Test
	public void bindsTheRequestAndFindsItsAttributes() {
		MockHttpServletRequest request = new MockHttpServletRequest(context);
		request.setAttribute("year", 2024);

		new ValueFinder(request).requestInitialized(new ServletRequestEvent(context, request));

		assertSame(request, ((ServletRequestAttributes) RequestContextHolder.getRequestAttributes()).getRequest());
		assertEquals(2024, ValueFinder.findValue(request, "year"));

		// A second instance created with no request still clears the binding, so destruction does
		// not depend on the instance that made it.
		new ValueFinder().requestDestroyed(new ServletRequestEvent(context, request));
		assertNull(RequestContextHolder.getRequestAttributes());
	}

	@Test(expected = IllegalArgumentException.class)
	public void refusesARequestThatIsNotHttp() {
		MockHttpServletRequest request = new MockHttpServletRequest(context);

		// The wrapper is a ServletRequest but not an HttpServletRequest, and requestInitialized
		// refuses it with IllegalArgumentException.
		new ValueFinder(request).requestInitialized(new ServletRequestEvent(context, new ServletRequestWrapper(request)));
	}
}
