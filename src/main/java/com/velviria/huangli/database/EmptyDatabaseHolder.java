/*
 * Declares an empty final class with no members in this package.
 */
package com.velviria.huangli.database;

public final class EmptyDatabaseHolder {
}
