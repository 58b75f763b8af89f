/*
 * Reads the VersionDescription on Version by reflection, which works because the annotation has
 * runtime retention, and checks two of its values.
 */
package com.caltetor.spring_mvc.version;

import static org.junit.Assert.assertEquals;

import com.caltetor.prj.eip_service.component.annotation.VersionDescription;

import org.junit.Test;

public class VersionTest {

	@Test
	public void descriptionIsReadableAtRunTime() {
		VersionDescription description = Version.class.getAnnotation(VersionDescription.class);

		assertEquals("6.0", description.version());
		assertEquals("20140311", description.buildNo());
	}
}
