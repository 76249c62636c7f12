package oms.mmc.widget.graphics.anim;

import android.graphics.Canvas;

import java.util.HashMap;

/**
 * A single drawable element. Subclasses render themselves onto a canvas and
 * can carry arbitrary named properties.
 */
public abstract class ElementDraw {

    private String name="";
    private HashMap<String, Object> properties;

    protected abstract void draw(Canvas canvas);

    private HashMap<String, Object> getProperties() {
        if (properties == null) {
            properties = new HashMap<String, Object>();
        }
        return properties;
    }

    @SuppressWarnings("unchecked")
    public <T> T getProperty(String name) {
        // The cast is not checked here; a wrong type fails where the result is used. A missing
        // name gives null.
        return (T) getProperties().get(name);
    }

    public void setProperty(String name, Object value) {
        getProperties().put(name, value);
    }

}
