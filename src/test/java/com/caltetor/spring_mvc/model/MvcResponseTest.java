/*
 * Checks the MvcResponse factories. success carries SUCCESS_CODE and the message, failure carries
 * the given code and message, and the overloads taking an object, with or without an exception,
 * keep that object.
 */
package com.caltetor.spring_mvc.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MvcResponseTest {

	@Test
	public void successAndFailure() {
		MvcResponse<String> success = MvcResponse.success("saved");
		assertTrue(success.isSuccess());
		assertEquals(MvcResponse.SUCCESS_CODE, success.getCode());
		assertEquals("saved", success.getMessage());
		// The cast to Object selects the overload that stores the value as the object rather than
		// as the message.
		assertEquals("page", MvcResponse.success((Object) "page").getObject());

		MvcResponse<String> failure = MvcResponse.failure("E01", "name is empty");
		assertFalse(failure.isSuccess());
		assertEquals("E01", failure.getCode());
		assertEquals("name is empty", failure.getMessage());
		assertEquals("draft", MvcResponse.failure("E02", "not saved", (Object) "draft").getObject());
		assertEquals("draft", MvcResponse.failure("E03", "not saved", "draft", new IllegalStateException()).getObject());
	}
}
