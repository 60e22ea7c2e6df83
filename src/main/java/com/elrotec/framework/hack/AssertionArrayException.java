package com.elrotec.framework.hack;

import java.util.List;

/**
 * Thrown by SysHacks.defineAndVerify; every failed check is kept as a suppressed exception.
 */
public class AssertionArrayException extends Exception {

    public AssertionArrayException(List<Throwable> failures) {
        // The message holds the count and each failure's toString; full stack traces stay in the
        // suppressed list.
        super(failures.size() + " system hack checks failed: " + failures);
        for (Throwable failure : failures) {
            addSuppressed(failure);
        }
    }
}
