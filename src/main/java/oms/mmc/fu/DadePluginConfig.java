/*
 * Carries the host app's settings for the plugin: app name and id, event listener, tag and item
 * groups, product name tables, and two host hooks for the offline ceremony sheet and the extra
 * menu. It is a plain holder that the host fills and hands to DadePlugin.setConfig before init,
 * and the getters return the stored references.
 */
package oms.mmc.fu;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import oms.mmc.fu.impl.IDaDeEvent;

public class DadePluginConfig {
    private String appName;
    private String appId;
    private IDaDeEvent eventListener;
    /**
     * Arrays are kept by reference, not copied, so later changes to an array the host passed in
     * show through the getters.
     */
    private String[][] tagGroups;
    private String[][] itemGroups;
    private String[] tags;
    private String[] singleProductNames;
    private String[][] lookupIds;
    private String[][] otherProductNames;
    private OfflineCeremony offlineCeremony;
    /**
     * Nothing here supplies defaults, so a getter returns null for any field never set.
     */
    private MenuClickListener menuClickListener;

    /** The host's sheet shown after a paid ritual when the screen is left. */
    public interface OfflineCeremony {
        void show(FragmentActivity activity);
    }

    /** The host's handler of the extra menu on My talismans. */
    public interface MenuClickListener {
        void onMenuClick(View view);
    }

    public String[] getSingleProductNames() {
        return singleProductNames;
    }

    public String[][] getLookupIds() {
        return lookupIds;
    }

    public String[][] getOtherProductNames() {
        return otherProductNames;
    }

    public OfflineCeremony getOfflineCeremony() {
        return offlineCeremony;
    }

    public MenuClickListener getMenuClickListener() {
        return menuClickListener;
    }

    public String getAppId() {
        return appId;
    }

    public IDaDeEvent getEventListener() {
        return eventListener;
    }

    public String[][] getTagGroups() {
        return tagGroups;
    }

    public String[][] getItemGroups() {
        return itemGroups;
    }

    public String[] getTags() {
        return tags;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setTagGroups(String[][] tagGroups) {
        this.tagGroups = tagGroups;
    }

    public void setItemGroups(String[][] itemGroups) {
        this.itemGroups = itemGroups;
    }

    public void setTags(String[] tags) {
        this.tags = tags;
    }

    public void setSingleProductNames(String[] singleProductNames) {
        this.singleProductNames = singleProductNames;
    }
}
