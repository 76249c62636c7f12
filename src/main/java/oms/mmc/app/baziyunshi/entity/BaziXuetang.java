/*
 * Holds one list entry with an int id, a title name, a link string and an int type, each written
 * through a setter.
 */
package oms.mmc.app.baziyunshi.entity;

public class BaziXuetang {

    /**
     * 学堂id
     */
    private int id;

    /**
     * 标题名称
     */
    private String name;

    private String link;

    private int type;

    public int getId() {
        return id;
    }

    public String getLink() {
        return link;
    }

    public String getName() {
        return name;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * There is no getter for type, so toString is the only place its value is read back.
     */
    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "BaziXuetang [mId=" + id + ", mName=" + name + ", mLink=" + link
                + ", mType=" + type + "]";
    }

}
