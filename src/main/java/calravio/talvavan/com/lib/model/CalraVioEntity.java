/*
 * Holds one block of the operations answer as CalraVioController.parse fills it with Gson: a
 * layout type, a title image and a list of materials, each material carrying the title, picture,
 * content type and content a cell shows.
 */
package calravio.talvavan.com.lib.model;

import java.io.Serializable;
import java.util.List;

/** One block of the operations list: its layout type, title image and materials (as the server sends them). */
public class CalraVioEntity implements Serializable {
    /**
     * Compared with CalraVioController.TYPE_FLOAT (9), so that block is kept out of the returned
     * list.
     */
    private int type;
    /**
     * A plain Gson with no naming policy reads these fields, so their names must stay spelled as
     * the server's JSON keys, or they stay null.
     */
    private String img_url;
    /**
     * Null when a block has no "material" key, as Gson then leaves the field unset.
     */
    private List<MaterialBean> material;

    public int getType() {
        return type;
    }

    public String getImg_url() {
        return img_url;
    }

    public List<MaterialBean> getMaterial() {
        return material;
    }

    public static class MaterialBean implements Serializable {
        private String title;
        private String img_url;
        private String extend_info;
        private int sort;
        private String content_type;
        private String content;

        public String getTitle() {
            return title;
        }

        public String getImg_url() {
            return img_url;
        }

        public String getExtend_info() {
            return extend_info;
        }

        public int getSort() {
            return sort;
        }

        public String getContent_type() {
            return content_type;
        }

        /**
         * Content type and content are the only fields that can be rewritten after parsing.
         */
        public void setContent_type(String content_type) {
            this.content_type = content_type;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
