/*
 * Serializable ad settings that hold one list of PlatformBean per slot kind: banner, default, feed
 * and full screen. Each PlatformBean carries an integer percent, a type string and an integer ad
 * type. The accessors only get and set values with no checks, so any list or the type string stays
 * null until it is set.
 */
package oms.mmc.gmad.bean;

import java.io.Serializable;
import java.util.List;

public class AdConfig implements Serializable {
    private List<PlatformBean> banner;
    private List<PlatformBean> defaultSetting;
    private List<PlatformBean> feed;
    private List<PlatformBean> fullScreen;

    public List<PlatformBean> getBanner() {
        return banner;
    }

    public List<PlatformBean> getDefaultSetting() {
        return defaultSetting;
    }

    public List<PlatformBean> getFeed() {
        return feed;
    }

    public List<PlatformBean> getFullScreen() {
        return fullScreen;
    }

    public void setBanner(List<PlatformBean> banner) {
        this.banner = banner;
    }

    public void setDefaultSetting(List<PlatformBean> defaultSetting) {
        this.defaultSetting = defaultSetting;
    }

    public void setFeed(List<PlatformBean> feed) {
        this.feed = feed;
    }

    public void setFullScreen(List<PlatformBean> fullScreen) {
        this.fullScreen = fullScreen;
    }


    /**
     * Plain settings entry for one platform. Its values are stored exactly as given, with no range
     * check on percent.
     */
    public static class PlatformBean implements Serializable {
        private int percent;
        private String type;
        private int adTypeInt;

        public int getAdTypeInt() {
            return adTypeInt;
        }

        public int getPercent() {
            return percent;
        }

        public String getType() {
            return type;
        }

        public void setAdTypeInt(int adTypeInt) {
            this.adTypeInt = adTypeInt;
        }

        public void setPercent(int percent) {
            this.percent = percent;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
