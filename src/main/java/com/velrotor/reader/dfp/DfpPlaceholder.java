/*
 * Declares an empty final class with no members, fields or behavior.
 */
package com.velrotor.reader.dfp;

public final class DfpPlaceholder {
}
