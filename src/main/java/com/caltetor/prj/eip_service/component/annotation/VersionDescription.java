/*
 * Declares five required text elements, none with a default, that a type can carry. Runtime
 * retention keeps them readable by reflection, as VersionTest reads them from Version.
 */
package com.caltetor.prj.eip_service.component.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Describes the build and version of a component
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface VersionDescription {

	String buildNo();

	String lastModifiedDate();

	String version();

	String author();

	String lastModifier();
}
