/*
 * Serializable data tree of four sections. Each section is a title plus a list of entries, each
 * entry is a title plus a list of leaf items, and each leaf is a title with two string lists, dec
 * and markRed. The outer class only holds the four section objects, and every nested type is a
 * plain getter and setter holder with no logic. Lists are stored by reference as given, and every
 * field is null until set.
 */
package oms.mmc.fortune.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Root of the tree. Serializing it walks all four section objects, so every nested class must also
 * implement Serializable; one that did not would make writeObject throw NotSerializableException.
 */
public class HaoYunFengShuiZhenBean implements Serializable {
    /**
     * The four sections share the same three-level shape and differ only in their nested class
     * names.
     */
    private BanGongShiFengShuiBean banGongShiFengShui;
    private HaoYunBuJuBean haoYunBuJu;
    private JiaJuFengShuiBean jiaJuFengShui;
    private JianYiFengShuiZhenBean jianYiFengShuiZhen;

    /**
     * Returns the stored section, or null if none was set or deserialized.
     */
    public BanGongShiFengShuiBean getBanGongShiFengShui() {
        return banGongShiFengShui;
    }

    public HaoYunBuJuBean getHaoYunBuJu() {
        return haoYunBuJu;
    }

    public JiaJuFengShuiBean getJiaJuFengShui() {
        return jiaJuFengShui;
    }

    public JianYiFengShuiZhenBean getJianYiFengShuiZhen() {
        return jianYiFengShuiZhen;
    }

    /**
     * Stores the reference without copying, and passing null clears the section.
     */
    public void setBanGongShiFengShui(BanGongShiFengShuiBean banGongShiFengShui) {
        this.banGongShiFengShui = banGongShiFengShui;
    }

    public void setHaoYunBuJu(HaoYunBuJuBean haoYunBuJu) {
        this.haoYunBuJu = haoYunBuJu;
    }

    public void setJiaJuFengShui(JiaJuFengShuiBean jiaJuFengShui) {
        this.jiaJuFengShui = jiaJuFengShui;
    }

    public void setJianYiFengShuiZhen(JianYiFengShuiZhenBean jianYiFengShuiZhen) {
        this.jianYiFengShuiZhen = jianYiFengShuiZhen;
    }

    /**
     * Section whose entries are DecBeanX. getDec returns the stored list itself, so callers that
     * change it change this object.
     */
    public static class HaoYunBuJuBean implements Serializable {
        private List<DecBeanX> dec;
        private String title;

        public List<DecBeanX> getDec() {
            return dec;
        }

        public String getTitle() {
            return title;
        }

        public void setDec(List<DecBeanX> dec) {
            this.dec = dec;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        /**
         * Second level of the haoYunBuJu section: a titled list of DecBean leaves.
         */
        public static class DecBeanX implements Serializable {
            private List<DecBean> dec;
            private String title;

            public List<DecBean> getDec() {
                return dec;
            }

            public String getTitle() {
                return title;
            }

            public void setDec(List<DecBean> dec) {
                this.dec = dec;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            /**
             * Leaf where dec and markRed are separate string lists, and no code here ties their
             * sizes or order together.
             */
            public static class DecBean implements Serializable {
                private List<String> dec;
                /**
                 * Null until setMarkRed is called, since nothing here defaults it to an empty
                 * list.
                 */
                private List<String> markRed;
                /**
                 * Title of the leaf, separate from the titles of its entry and section.
                 */
                private String title;

                public List<String> getDec() {
                    return dec;
                }

                public List<String> getMarkRed() {
                    return markRed;
                }

                public String getTitle() {
                    return title;
                }

                public void setDec(List<String> dec) {
                    this.dec = dec;
                }

                public void setMarkRed(List<String> markRed) {
                    this.markRed = markRed;
                }

                public void setTitle(String title) {
                    this.title = title;
                }
            }
        }
    }

    /**
     * Section with the same shape as haoYunBuJu, built from DecBeanXXX entries and DecBeanXX
     * leaves.
     */
    public static class JiaJuFengShuiBean implements Serializable {
        private List<DecBeanXXX> dec;
        private String title;

        public List<DecBeanXXX> getDec() {
            return dec;
        }

        public String getTitle() {
            return title;
        }

        public void setDec(List<DecBeanXXX> dec) {
            this.dec = dec;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        /**
         * Second level of the jiaJuFengShui section, holding DecBeanXX leaves.
         */
        public static class DecBeanXXX implements Serializable {
            private List<DecBeanXX> dec;
            private String title;

            public List<DecBeanXX> getDec() {
                return dec;
            }

            public String getTitle() {
                return title;
            }

            public void setDec(List<DecBeanXX> dec) {
                this.dec = dec;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            /**
             * Leaf with the same fields as DecBean but a distinct class, so objects of one cannot
             * be put in a list typed for the other.
             */
            public static class DecBeanXX implements Serializable {
                private List<String> dec;
                private List<String> markRed;
                private String title;

                public List<String> getDec() {
                    return dec;
                }

                public List<String> getMarkRed() {
                    return markRed;
                }

                public String getTitle() {
                    return title;
                }

                public void setDec(List<String> dec) {
                    this.dec = dec;
                }

                public void setMarkRed(List<String> markRed) {
                    this.markRed = markRed;
                }

                public void setTitle(String title) {
                    this.title = title;
                }
            }
        }
    }

    /**
     * Section for banGongShiFengShui: DecBeanXXXXX entries holding DecBeanXXXX leaves.
     */
    public static class BanGongShiFengShuiBean implements Serializable {

        private List<DecBeanXXXXX> dec;
        private String title;

        public List<DecBeanXXXXX> getDec() {
            return dec;
        }

        public String getTitle() {
            return title;
        }

        public void setDec(List<DecBeanXXXXX> dec) {
            this.dec = dec;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        /**
         * Second level of banGongShiFengShui; setDec keeps the caller's list rather than a copy.
         */
        public static class DecBeanXXXXX implements Serializable {
            private List<DecBeanXXXX> dec;
            private String title;

            public List<DecBeanXXXX> getDec() {
                return dec;
            }

            public String getTitle() {
                return title;
            }

            public void setDec(List<DecBeanXXXX> dec) {
                this.dec = dec;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            /**
             * Leaf of banGongShiFengShui with title, dec and markRed, all null until set.
             */
            public static class DecBeanXXXX implements Serializable {
                private List<String> dec;
                private List<String> markRed;
                private String title;

                public List<String> getDec() {
                    return dec;
                }

                public List<String> getMarkRed() {
                    return markRed;
                }

                public String getTitle() {
                    return title;
                }

                public void setDec(List<String> dec) {
                    this.dec = dec;
                }

                public void setMarkRed(List<String> markRed) {
                    this.markRed = markRed;
                }

                public void setTitle(String title) {
                    this.title = title;
                }
            }
        }
    }

    /**
     * Section for jianYiFengShuiZhen: DecBeanXXXXXXX entries holding DecBeanXXXXXX leaves.
     */
    public static class JianYiFengShuiZhenBean implements Serializable {
        private List<DecBeanXXXXXXX> dec;
        private String title;

        public List<DecBeanXXXXXXX> getDec() {
            return dec;
        }

        public String getTitle() {
            return title;
        }

        public void setDec(List<DecBeanXXXXXXX> dec) {
            this.dec = dec;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        /**
         * Second level of jianYiFengShuiZhen. An empty dec list and a null one are both possible,
         * and nothing here tells them apart.
         */
        public static class DecBeanXXXXXXX implements Serializable {
            private List<DecBeanXXXXXX> dec;
            private String title;

            public List<DecBeanXXXXXX> getDec() {
                return dec;
            }

            public String getTitle() {
                return title;
            }

            public void setDec(List<DecBeanXXXXXX> dec) {
                this.dec = dec;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            /**
             * Leaf of jianYiFengShuiZhen, with the same three fields as the other leaf classes.
             */
            public static class DecBeanXXXXXX implements Serializable {
                private List<String> dec;
                private List<String> markRed;
                private String title;

                public List<String> getDec() {
                    return dec;
                }

                public List<String> getMarkRed() {
                    return markRed;
                }

                public String getTitle() {
                    return title;
                }

                /**
                 * Replaces the list wholesale, since no method here adds a single string.
                 */
                public void setDec(List<String> dec) {
                    this.dec = dec;
                }

                public void setMarkRed(List<String> markRed) {
                    this.markRed = markRed;
                }

                public void setTitle(String title) {
                    this.title = title;
                }
            }
        }
    }
}
