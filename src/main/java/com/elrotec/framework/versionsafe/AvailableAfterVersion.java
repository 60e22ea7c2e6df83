package com.elrotec.framework.versionsafe;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks an API that exists from the given framework version on; callers check it with
 * VersionSafeTool.checkAvailability.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.METHOD, ElementType.CONSTRUCTOR, ElementType.FIELD})
public @interface AvailableAfterVersion {
    // The version as text; RUNTIME retention keeps it readable by reflection when the check runs.
    String value();
}
