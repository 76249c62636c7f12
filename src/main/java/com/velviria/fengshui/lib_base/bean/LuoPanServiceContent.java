/*
 * Describes a tree of nested Serializable beans: a top-level record with a source block, a module
 * string, an int version, a subject holding a list of content entries, and an untyped activities
 * list. Only app_id and extend_info carry @SerializedName. Under Gson's default naming, every
 * other field matches a JSON key spelled exactly like the Java field. No class in the tree
 * declares serialVersionUID, so the identifier is computed from the class shape, and changing that
 * shape makes older serialized copies unreadable.
 */
package com.velviria.fengshui.lib_base.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;


public class LuoPanServiceContent implements Serializable {



    private SourceModel source;
    private String module;
    private int version;
    private SubjectModel subject;
    /**
     * Declared as List<?>, so Gson fills it with generic values (maps, lists, strings, doubles)
     * rather than typed beans. Java serialization of the outer object also needs every element to
     * be Serializable.
     */
    private List<?> activities;

    public SourceModel getSource() {
        return source;
    }

    public void setSource(SourceModel source) {
        this.source = source;
    }

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public SubjectModel getSubject() {
        return subject;
    }

    public void setSubject(SubjectModel subject) {
        this.subject = subject;
    }

    public List<?> getActivities() {
        return activities;
    }

    public void setActivities(List<?> activities) {
        this.activities = activities;
    }

    public static class SourceModel implements Serializable {
        

        private String channel;
        private String platform;
        /**
         * Mapped explicitly because the JSON key is snake_case while the field is camelCase.
         */
        @SerializedName("app_id")
        private String appId;

        public String getChannel() {
            return channel;
        }

        public void setChannel(String channel) {
            this.channel = channel;
        }

        public String getPlatform() {
            return platform;
        }

        public void setPlatform(String platform) {
            this.platform = platform;
        }

        public String getAppId() {
            return appId;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }
    }

    public static class SubjectModel implements Serializable {

        private String name;
        /**
         * Entries keep their JSON order, and the getter hands back the same list instance.
         */
        private List<ContentModel> content;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<ContentModel> getContent() {
            return content;
        }

        public void setContent(List<ContentModel> content) {
            this.content = content;
        }

        public static class ContentModel implements Serializable {

            private String note;
            private String service;
            @SerializedName("extend_info")
            private ExtendInfoBean extendInfo;

            public String getNote() {
                return note;
            }

            public void setNote(String note) {
                this.note = note;
            }

            public String getService() {
                return service;
            }

            public void setService(String service) {
                this.service = service;
            }

            public ExtendInfoBean getExtendInfo() {
                return extendInfo;
            }

            public void setExtendInfo(ExtendInfoBean extendInfo) {
                this.extendInfo = extendInfo;
            }

            /**
             * deg is an int, so a fractional JSON number such as 22.5 makes parsing fail instead
             * of being rounded, and a missing deg leaves 0. fw is kept as the given string.
             */
            public static class ExtendInfoBean implements Serializable {

                private int deg;
                private String fw;

                public int getDeg() {
                    return deg;
                }

                public void setDeg(int deg) {
                    this.deg = deg;
                }

                public String getFw() {
                    return fw;
                }

                public void setFw(String fw) {
                    this.fw = fw;
                }
            }
        }
    }
}
