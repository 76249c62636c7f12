package oms.mmc.model;

/** Answer of the attribution-id lookup: {data: {random_user_id}}. */
public class AttributeIdBean {

    public Data data;

    public static class Data {
        public String random_user_id;
    }
}
