/*
 * Holds the sizes in px and the colour ints a card adapter reads for the icon, the item box, the
 * red point and the name text. Only getters exist, so a fresh instance returns 0 for every number
 * and null for the background.
 */
package com.evtaza.pagerCard.bean;

/** How CardPagerAdapter draws a card: icon, item box, red point and name text (sizes in px). */
public class PagerCardAttribute {
    private int iconCornerRadius;
    private int iconCropType;
    private int iconHeight;
    private int iconWidth;
    /**
     * A Drawable held by reference, so each card that reads it gets the same object.
     */
    private android.graphics.drawable.Drawable itemBackground;
    private int itemBackgroundColor;
    /**
     * itemMargin and the four side margins are separate fields; nothing here combines them, so the
     * reader decides which applies.
     */
    private int itemMargin;
    private int itemMarginBottom;
    private int itemMarginLeft;
    private int itemMarginRight;
    private int itemMarginTop;
    /**
     * Padding works the same way: one overall value and four sides, none derived from another.
     */
    private int itemPadding;
    private int itemPaddingBottom;
    private int itemPaddingLeft;
    private int itemPaddingRight;
    private int itemPaddingTop;
    /**
     * The point fields size and colour the red point and its text.
     */
    private int pointBackgroundColor;
    private int pointHeight;
    private int pointTextColor;
    private int pointTextSize;
    private int pointWidth;
    private int textColor;
    private int textSize;

    public int getIconCornerRadius() {
        return iconCornerRadius;
    }

    public int getIconCropType() {
        return iconCropType;
    }

    public int getIconHeight() {
        return iconHeight;
    }

    public int getIconWidth() {
        return iconWidth;
    }

    public android.graphics.drawable.Drawable getItemBackground() {
        return itemBackground;
    }

    public int getItemBackgroundColor() {
        return itemBackgroundColor;
    }

    public int getItemMargin() {
        return itemMargin;
    }

    public int getItemMarginBottom() {
        return itemMarginBottom;
    }

    public int getItemMarginLeft() {
        return itemMarginLeft;
    }

    public int getItemMarginRight() {
        return itemMarginRight;
    }

    public int getItemMarginTop() {
        return itemMarginTop;
    }

    public int getItemPadding() {
        return itemPadding;
    }

    public int getItemPaddingBottom() {
        return itemPaddingBottom;
    }

    public int getItemPaddingLeft() {
        return itemPaddingLeft;
    }

    public int getItemPaddingRight() {
        return itemPaddingRight;
    }

    public int getItemPaddingTop() {
        return itemPaddingTop;
    }

    public int getPointBackgroundColor() {
        return pointBackgroundColor;
    }

    public int getPointHeight() {
        return pointHeight;
    }

    public int getPointTextColor() {
        return pointTextColor;
    }

    public int getPointTextSize() {
        return pointTextSize;
    }

    public int getPointWidth() {
        return pointWidth;
    }

    public int getTextColor() {
        return textColor;
    }

    public int getTextSize() {
        return textSize;
    }
}
