/*
 * Holds one card's label, image name, badge text and badge flag, which CardPagerAdapter reads
 * while binding.
 */
package com.evtaza.pagerCard.bean;

public class PagerCardBean {
    private String name;
    private String imageName;
    private String badgeText;
    private boolean showBadge;

    public String getImageName() {
        return imageName;
    }


    public String getName() {
        return name;
    }

    public String getBadgeText(){
        return badgeText;
    }

    public boolean isShowBadge(){
       return showBadge;
    }
}
