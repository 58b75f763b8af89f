/*
 * Checks DefaultController against Spring mock requests bound to the thread through
 * RequestContextHolder. It covers typed parameter reading, session and user profile storage, URL
 * and user-agent checks, and binding "item.*" parameters onto and off bean properties. bindRequest
 * runs before each test and unbindRequest clears the thread afterwards.
 */
package com.caltetor.spring_mvc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.caltetor.prj.eip_service.security.entity.UserProfile;
import com.caltetor.spring_mvc.util.ParamUtil;
import com.caltetor.util.CommonUtil;

import java.util.Collections;
import java.util.Date;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

public class ControllerTest {

	/**
	 * A bean with one property of each bound type. label has only a getter, so binding has to skip
	 * it.
	 */
	public static class Entity {
		private String name;
		private int count;
		private double price;
		private Date since;
		private boolean active;
		private float weight;

		public String getName() { return name; }
		public void setName(String name) { this.name = name; }
		public int getCount() { return count; }
		public void setCount(int count) { this.count = count; }
		public double getPrice() { return price; }
		public void setPrice(double price) { this.price = price; }
		public Date getSince() { return since; }
		public void setSince(Date since) { this.since = since; }
		public boolean isActive() { return active; }
		public void setActive(boolean active) { this.active = active; }
		public float getWeight() { return weight; }
		public void setWeight(float weight) { this.weight = weight; }
		public String getLabel() { return name + "!"; }
	}

	private MockHttpServletRequest request = new MockHttpServletRequest("GET", "/app/items.do");
	private MockHttpServletResponse response = new MockHttpServletResponse();
	/**
	 * Created without a request, it reads whatever request RequestContextHolder holds, so
	 * rebinding the holder changes the request it works on.
	 */
	private DefaultController controller = new DefaultController();

	@Before
	public void bindRequest() {
		RequestContextHolder.setRequestAttributes(new ServletRequestAttributes(request, response));
	}

	@After
	public void unbindRequest() {
		RequestContextHolder.resetRequestAttributes();
	}

	@Test
	public void typedRequestParameters() {
		request.addParameter("n", "5");
		request.addParameter("id", "12345678901");
		request.addParameter("d", "-2.5");
		request.addParameter("day", "2024-03-01");
		request.addParameter("at", "2024-03-01 10:20:30");
		request.addParameter("bad", "abc");
		request.addParameter("text", "  x ");

		assertEquals(5, controller.getRequestParaInt("n", -1));
		assertEquals(-1, controller.getRequestParaInt("missing", -1));
		// A non-number gives 0, not the default, so the default applies only when the parameter is
		// missing.
		assertEquals(0, controller.getRequestParaInt("bad", -1));
		// 12345678901 is beyond the int range, so this checks that the long reader keeps every
		// digit.
		assertEquals(12345678901L, controller.getRequestParaLong("id"));
		assertEquals(7L, controller.getRequestParaLong("missing", 7L));
		assertEquals(-2.5, controller.getRequestParaDouble("d", 0.5), 0);
		assertEquals(0.5, controller.getRequestParaDouble("missing", 0.5), 0);
		assertEquals(0, controller.getRequestParaDouble("bad", 0.5), 0);
		assertEquals(CommonUtil.parseDate("2024-03-01"), controller.getRequestParaDate("day"));
		// getRequestParaDate accepts both "yyyy-MM-dd" and "yyyy-MM-dd HH:mm:ss" text and returns
		// null for anything else.
		assertEquals(CommonUtil.parseDateTime("2024-03-01 10:20:30"), controller.getRequestParaDate("at"));
		assertNull(controller.getRequestParaDate("bad"));
		// The map from the no-argument form holds trimmed values, while passing false keeps " x "
		// as sent.
		assertEquals("x", controller.getRequestParameters().get("text"));
		assertEquals("  x ", controller.getRequestParameters(false).get("text"));
	}

	@Test
	public void sessionAndUserProfile() {
		UserProfile second = new UserProfile();
		controller.setUserProfile(new UserProfile());
		controller.setUserProfile(second);
		controller.setSessionAttr("LOGIN_YEAR", "2024");

		// The profile is set twice and LOGIN_YEAR once, yet only two attributes exist, so the
		// second profile replaced the first under a single key.
		assertEquals(2, Collections.list(request.getSession().getAttributeNames()).size());
		assertSame(second, controller.getUserProfile());
		assertEquals("2024", controller.getSessionAttr("LOGIN_YEAR"));
	}

	@Test
	public void requestInfo() throws Exception {
		request.setContextPath("/app");
		request.setQueryString("page=2");
		request.addHeader("User-Agent", "Mozilla/5.0 (Linux; Android 14)");
		request.getServletContext().setAttribute("javax.servlet.context.tempdir", "/tmp/app");

		// getUrl drops the context path and appends the query string; with an empty context path
		// the whole request URI stays.
		assertEquals("/items.do?page=2", controller.getUrl());
		request.setContextPath("");
		assertEquals("/app/items.do?page=2", controller.getUrl());
		assertEquals("/tmp/app", controller.getServletContextAttr("javax.servlet.context.tempdir"));
		// An Android user agent counts as mobile, and a desktop Windows agent does not.
		assertTrue(controller.isFromMobile());
		request.removeHeader("User-Agent");
		request.addHeader("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64)");
		assertFalse(controller.isFromMobile());

		AbstractController.write(response, "done");
		// trim makes the check ignore any white space written around the text.
		assertEquals("done", response.getContentAsString().trim());
	}

	@Test
	public void binding() {
		request.addParameter("item.name", "pen");
		request.addParameter("item.count", "3");
		request.addParameter("item.price", "2.5");
		request.addParameter("item.since", "2024-03-01");
		// A "Y" value binds as true on the boolean property.
		request.addParameter("item.active", "Y");
		Entity entity = new Entity();

		controller.setPropValues("item", entity);
		assertEquals("pen", entity.getName());
		assertEquals(3, entity.getCount());
		assertEquals(2.5, entity.getPrice(), 0);
		assertEquals(CommonUtil.parseDate("2024-03-01"), entity.getSince());
		assertTrue(entity.isActive());

		Map<String, Object> values = controller.getPropValues(Entity.class, "item");
		// getPropValues converts the five parameters sent, returning count as an Integer and
		// active as a Boolean.
		assertEquals(5, values.size());
		assertEquals(3, values.get("count"));
		assertEquals(Boolean.TRUE, values.get("active"));

		// A request holding only an empty "item.name" tests the three-argument form. name is named
		// by a parameter, so it is copied from source even though the value is empty. count is
		// named by none, so it stays 0.
		MockHttpServletRequest nameOnly = new MockHttpServletRequest();
		nameOnly.addParameter("item.name", "");
		// From here the controller reads nameOnly for the rest of the test, and unbindRequest
		// still clears the holder afterwards.
		RequestContextHolder.setRequestAttributes(new ServletRequestAttributes(nameOnly));
		Entity source = new Entity();
		source.setName("book");
		source.setCount(9);
		Entity target = new Entity();
		controller.setPropValues(source, "item", target);
		assertEquals("book", target.getName());
		assertEquals(0, target.getCount());
	}

	@Test
	public void bindingFloatsAndSkippingPropertiesWithoutAccessors() {
		request.addParameter("item.weight", "2.5");
		// label has no setter and class maps to getClass, so binding has to pass over both while
		// still setting weight and name.
		request.addParameter("item.label", "x");
		request.addParameter("item.class", "x");
		request.addParameter("item.name", "pen");
		Entity entity = new Entity();

		controller.setPropValues("item", entity);
		assertEquals(2.5f, entity.getWeight(), 0);
		assertEquals("pen", entity.getName());
		// The float comes back boxed as a Float equal to 2.5f.
		assertEquals(2.5f, controller.getPropValues(Entity.class, "item").get("weight"));

		// Copying a property that does not exist, or one with no setter, has to return without
		// throwing for the test to pass.
		ParamUtil.copyPropValue(entity, "missing", new Entity());
		ParamUtil.copyPropValue(entity, "label", new Entity());
	}
}
