/*
 * Holds a private, initially empty list of ViewPoint entries and nothing else.
 */
package oms.mmc.animationsdk.Bezier;

import java.util.ArrayList;

public class ViewPath {
    private ArrayList<ViewPoint> points = new ArrayList<>();

}
