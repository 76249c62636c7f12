/*
 * A chart star identified by an integer code. The constructor derives the level, palaceRange and
 * paired star code from that code alone. Names and detail text are stored as given, while
 * brightness, description and enabled are set later through setters. Stars sort by ascending code,
 * and clone gives a shallow copy that shares the linked star and the strings.
 */
package oms.mmc.fortunetelling.independent.ziwei.data;

public class Star implements Comparable<Star>, Cloneable {

    String name;
    String shortName;
    String traditionalName;
    String alternateName;
    String categoryName;

    int code;
    int level;
    int brightness;
    int palaceRange;
    private int oppositeIndex = -1;//配对星的编号
    private String description;
    private String detailText;
    Star linkedStar = null;
    /**
     * strengthLevel starts at -1 and linkedStar at null; this class has no setter for either, so
     * code in this package assigns them.
     */
    int strengthLevel = -1;

    /**
     * Starts false and changes only through setEnabled.
     */
    private boolean enabled = false;

    /**
     * Each row holds two codes that pair with each other; the constructor checks both columns, so
     * 16 pairs with 17 and 17 with 16.
     */
    public static final int[][] oppositePairs = new int[][]{
            {16, 17},
            {18, 19},
            {20, 21},
            {22, 23},
            {24, 25},
            {26, 27}
    };

    public Star(int code, String name, String traditionalName, String alternateName, String categoryName, String detailText) {
        super();
        this.code = code;
        this.name = name;
        this.traditionalName = traditionalName;
        this.alternateName = alternateName;
        this.categoryName = categoryName;
        this.detailText = detailText;

        //按编号区间确定等级
        if (code == 0) {
            // For example, code 5 gives level 1, code 20 gives level 3, and code 30 or any
            // negative code gives level 5.
            level = 0;
        } else if (code > 0 && code <= 13) {
            level = 1;
        } else if (code > 13 && code <= 27) {
            level = 3;
        } else {
            level = 5;
        }

        // Codes 14 to 21 get range 6 and codes 22 to 27 get range 7; any other code keeps the
        // default 0.
        if (code > 13 && code < 22) {
            palaceRange = 6;
        } else if (code > 21 && code < 28) {
            palaceRange = 7;
        }

        //在配对表中查找与本星成对的星编号
        if (code > 15) {
            // Codes 14 and 15, and any code not in the table, keep -1; code 23, for example,
            // matches row {22, 23} and gets 22.
            for (int i = 0; i < oppositePairs.length; i++) {
                int[] pairs = oppositePairs[i];
                int start = pairs[0];
                int end = pairs[1];
                if (code == start) {
                    oppositeIndex = end;
                } else if (code == end) {
                    oppositeIndex = start;
                }
            }
        }
    }

    //重写clone()方法
    @Override
    public Star clone() {
        // Object.clone copies fields one level deep; the catch cannot run because the class
        // implements Cloneable, so the null return path is not reached.
        Star star = null;
        try {
            star = (Star) super.clone();  //1.直接调用Object类的clone()方法；
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return star;
    }

    //实现Comparable接口
    @Override
    public int compareTo(Star s) {
        // Orders by code only: a smaller code gives -1, and equal or larger codes give 1.
        if (s.code > code) {
            return -1;
        } else {
            return 1;
        }
    }

    /** The star's name with its si hua (e.g. 文曲 + 化科); the plain name when none is attached. */
    public String getSiHuaName() {
        return linkedStar == null ? name : name + linkedStar.getName();
    }

    public Star getLinkedStar() {
        return linkedStar;
    }

    public int getCode() {
        return code;
    }

    public int getBrightness() {
        return brightness;
    }

    public int getLevel() {
        return level;
    }

    public String getName() {
        return name;
    }

    public int getOppositeIndex() {
        return oppositeIndex;
    }

    public String getDescription() {
        return description;
    }

    public int getStrengthLevel() {
        return strengthLevel;
    }

    public String getShortName() {
        return shortName;
    }

    public int getPalaceRange() {
        return palaceRange;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setBrightness(int brightness) {
        this.brightness = brightness;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
