/*
 * Base type whose subclasses build a text span from an id and a label.
 */
package oms.mmc.tools;

public abstract class BaseUrlManager {

    public abstract Object createSpan(String id, String label);
}
