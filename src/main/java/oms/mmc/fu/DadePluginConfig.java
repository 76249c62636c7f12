package oms.mmc.fu;

import oms.mmc.fu.impl.IDaDeEvent;

/**
 * Plain holder that the host app fills in before DadePlugin.init; setters store the arrays as
 * given.
 */
public class DadePluginConfig {
    private String appName;
    private String appId;
    private IDaDeEvent eventListener;
    private String[][] tagGroups;
    private String[][] itemGroups;
    private String[] tags;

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
}
