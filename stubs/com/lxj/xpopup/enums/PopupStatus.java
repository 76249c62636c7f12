// Stand-in for XPopup 2.x (com.lxj.xpopup, not served): the state of a popup.
package com.lxj.xpopup.enums;

public enum PopupStatus {
    Show, Showing, Dismiss, Dismissing
}
