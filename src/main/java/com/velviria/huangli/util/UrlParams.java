/*
 * An empty base class with no members; LuopanRequest extends it.
 */
package com.velviria.huangli.util;

public class UrlParams {
}
