// Stand-in for Kace (com.kanyun.kace, not served): an owner of views (Activity, Fragment, View, Dialog).
package com.kanyun.kace;

public interface AndroidExtensionsBase {
}
