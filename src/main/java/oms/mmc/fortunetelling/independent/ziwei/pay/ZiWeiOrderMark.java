/*
 * Static helpers that build the products for a payment and the matching service records from fixed
 * product ID tables and a year. addProducts fills a product list from PRODUCT_IDS_FULL and gives
 * year parameters only to its last entry. addServiceModels then walks that product list and gives
 * each product either a SERVICE_KEYS name or the year service name with the same year parameters.
 * The literal IDs checked in addServiceModels follow the order of PRODUCT_IDS_SHORT, each picking
 * the SERVICE_KEYS entry at the same index, so the arrays and those checks must be changed
 * together.
 */
package oms.mmc.fortunetelling.independent.ziwei.pay;

import com.google.gson.JsonObject;
import com.talvavan.pay.model.PayParams;
import com.talvavan.pay.model.ServiceModel;
import com.velviria.fengshui.lib_base.core.ZiWeiBaseOrderMark;

import java.util.List;

public class ZiWeiOrderMark extends ZiWeiBaseOrderMark {

    /**
     * 各项服务名称
     */
    public static final String[] SERVICE_KEYS = new String[]{
            "marriage",
            "cause",
            "fortune",
            "health",
            "master"};

    /**
     * 紫微各单项产品ID
     */
    public static final String[] PRODUCT_IDS_SHORT = {
            "102020019",
            "102020021",
            "102020022",
            "102020020",
            "102020023"};

    /**
     * 紫微各单项产品ID，末项为流年
     */
    public static final String[] PRODUCT_IDS_FULL = {
            "102020019",
            "102020021",
            "102020022",
            "102020020",
            "102020023",
            "102020028"};

    public static final String[] FORTUNE_PRODUCT_IDS = {
            "0702002",
            "0702008",
            "0702009",
            "0702010",
            "0702011",
            "0702012",
            "0702013",
            "0702014",
            "0702015",
            "0702016",
            "0702017",
            "0702018",
            "0702019",
            "0702020",
            "0702021",
            "0702022",
            "0702023",
            "0702024",
            "0702025",
            "0702026",
            "0702027",
            "0702028",
            "0702029",
            "0702030",
            "0702031",
            "0702032",
            "0702033",
            "0702034",
            "0702035",
            "0702036",
            "0702001",
    };


    public static final String[] PRODUCT_IDS_GROUP_A = new String[]{
            "0702049",
            "0702053",
            "0702054",
            "0702055"};

    public static final String[] PRODUCT_IDS_GROUP_B = new String[]{
            "0702043",
            "0702044",
            "0702045"};


    /**
     * Stores the year as a string, not a JSON number. Each call builds a new object, so a product
     * and its service record hold equal but separate parameters.
     */
    public static JsonObject buildYearParams(int liuNian) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("year", String.valueOf(liuNian));
        return jsonObject;
    }

    /**
     * Appends to the caller's list, in array order, rather than replacing it. Only index 5 gets
     * year parameters, so reordering or extending PRODUCT_IDS_FULL would move the year onto a
     * different product.
     */
    public static void addProducts(List<PayParams.Products> products, int year) {
        for (int i = 0; i < PRODUCT_IDS_FULL.length; i++) {
            PayParams.Products pro = new PayParams.Products();
            pro.setId(PRODUCT_IDS_FULL[i]);
            if (i == 5) {
                pro.setParameters(buildYearParams(year));
            }
            products.add(pro);
        }
    }

    /**
     * Adds one ServiceModel per product in the same order, so index i of both lists describes the
     * same purchase. An ID matching no branch still adds a ServiceModel, with no name or params
     * set.
     */
    public static void addServiceModels(List<ServiceModel> serviceModels, List<PayParams.Products> products, int year) {
        for (int i = 0; i < products.size(); i++) {
            String productId = products.get(i).getId();
            ServiceModel sm = new ServiceModel();
            if ("102020019".equals(productId)) {
                sm.setName(SERVICE_KEYS[0]);
            } else if ("102020021".equals(productId)) {
                sm.setName(SERVICE_KEYS[1]);
            } else if ("102020022".equals(productId)) {
                sm.setName(SERVICE_KEYS[2]);
            } else if ("102020020".equals(productId)) {
                sm.setName(SERVICE_KEYS[3]);
            } else if ("102020023".equals(productId)) {
                sm.setName(SERVICE_KEYS[4]);
            } else if ("102020028".equals(productId) || "102020024".equals(productId) || "102020033".equals(productId)) {
                sm.setName("ziwei_year");
                sm.setParams(buildYearParams(year));
            }
            serviceModels.add(sm);
        }
    }
}
