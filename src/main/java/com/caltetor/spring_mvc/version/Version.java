/*
 * Empty class whose only content is an annotation carrying build, version and authorship metadata.
 */
package com.caltetor.spring_mvc.version;

import com.caltetor.prj.eip_service.component.annotation.VersionDescription;

@VersionDescription(buildNo = "20140311", lastModifiedDate = "20160808", version = "6.0", author = "devuser", lastModifier ="maintainer")
public class Version {
}
