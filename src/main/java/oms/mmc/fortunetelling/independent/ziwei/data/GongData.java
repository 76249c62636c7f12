/*
 * One palace of a chart: its position index, a growing list of stars, and slots for stem, branch,
 * name, mutagen and related stars. The constructor only sets the index and creates an empty list.
 * Every other field is package-private with no setter, so only code in this package fills it in.
 */
package oms.mmc.fortunetelling.independent.ziwei.data;

import java.util.ArrayList;
import java.util.List;

public class GongData {
    Star mainStar;
    List<Star> stars;
    int index;
    int heavenlyStem;
    int branch;
    int[] starCodes;
    int[] mutagens;
    String name;
    /**
     * Starts at -1 until assigned, so an unset mutagen can be told apart from code 0.
     */
    int mutagen = -1;
    Star triStar;
    Star oppositeStar;
    Star borrowedStar;

    public GongData(int i) {
        stars = new ArrayList<Star>();
        index = i;
    }

    public void addStar(Star star) {
        stars.add(star);
    }

    public Star getOppositeStar() {
        return oppositeStar;
    }

    public Star getMainStar() {
        return mainStar;
    }

    public int[] getStarCodes() {
        return starCodes;
    }

    public int getMutagen() {
        return mutagen;
    }

    public int getIndex() {
        return index;
    }

    public int getHeavenlyStem() {
        return heavenlyStem;
    }

    public Star getTriStar() {
        return triStar;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns the live list, so changes made by a caller show up in this palace.
     */
    public List<Star> getStars() {
        return stars;
    }

    public Star getBorrowedStar() {
        return borrowedStar;
    }

    public int getBranch() {
        return branch;
    }

    public int[] getMutagens() {
        return mutagens;
    }
}
