/*
 * A final class that declares no members.
 */
package oms.mmc.fu.http;

public final class HttpConstantsHolder {
}
