package com.elrotec.framework.foundation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Put on a plugin's exposed API interface: each name is served by the impl at the same index, and
 * the first name is also the interface's default service.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ExposedService {
    /**
     * Names and impls are paired by position, so both arrays must be kept in the same order and
     * length.
     */
    String[] name() default {};

    String[] impl() default {};

    int version() default 0;
}
