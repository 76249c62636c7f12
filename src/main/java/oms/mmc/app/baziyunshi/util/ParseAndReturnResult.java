/*
 * Opens a data file through DecryptUtil.decryptAsset, taking the folder from the string resource
 * eightcharacters_data_source, and hands the stream to XmlParserUtils.parseDataItems.
 * parseXmlResults owns that stream: it opens it, parses it and closes it in a finally block.
 * getAnalysisText and getResultValues both keep only the first returned result and pass its item
 * values through FormatStringUtils.formatHtmlText.
 */
package oms.mmc.app.baziyunshi.util;

import android.content.Context;
import android.content.res.Resources;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import oms.mmc.app.baziyunshi.R;
import oms.mmc.encryption.DecryptUtil;

/**
 * 解析和返回结果
 */
public class ParseAndReturnResult {

    private static InputStream openDataSource(Context context, String fileName) {
        String eightcharacters_data_source = UIUtils.getString(context, R.string.eightcharacters_data_source);
        return openDecryptedStream(context, eightcharacters_data_source, fileName);
    }

    private static InputStream openDecryptedStream(Context context, String folder, String fileName) {
        try {
            return DecryptUtil.decryptAsset(context, folder, fileName);
        } catch (Resources.NotFoundException e) {
            // Both failure kinds are printed and end in the null return below, so openDataSource
            // passes neither exception on to its callers.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取分析的文本信息
     */
    public static String getAnalysisText(Context cxt, String fileName, String name) {
        List<XmlParserUtils.XmlResult> results = parseXmlResults(cxt, fileName, name);
        // When no data element matches, including when the file could not be opened, the method
        // returns an empty string rather than null.
        if (results != null && results.size() > 0) {
            XmlParserUtils.XmlResult xmlResult = results.get(0);
            String fenxi = xmlResult.getItemValue("fenxi");
            return FormatStringUtils.formatHtmlText(fenxi);
        }
        return "";
    }

    /**
     * 获取结果集的 value 值
     */
    public static String[] getResultValues(Context cxt, String fileName, String name, String... keys) {
        //返回分析文本
        String[] results = new String[keys.length];
        // Every slot of results starts as null, so when parsing finds nothing the array comes back
        // holding one null per key.
        List<XmlParserUtils.XmlResult> lxmlResult = parseXmlResults(cxt, fileName, name);
        if (lxmlResult != null && lxmlResult.size() > 0) {
            //取第一个结果
            XmlParserUtils.XmlResult result = lxmlResult.get(0);
            // Slot i holds the formatted value for keys[i], so callers read results in the same
            // order they passed the keys; with no keys the array is empty.
            for (int i = 0; i < keys.length; i++) {
                String value = result.getItemValue(keys[i]);
                value =  FormatStringUtils.formatHtmlText(value);
                results[i] = value;
            }

        }
        return results;
    }

    /**
     * 解析xml文件并获取结果
     */
    public static List<XmlParserUtils.XmlResult> parseXmlResults(Context context, String fileName, String name) {
        InputStream inputStream = null;
        try {
            // This may return null (the data file is absent); the parser then refuses the input and
            // answers an empty list, so the page shows its error view.
            inputStream = openDataSource(context, fileName);
            List<XmlParserUtils.XmlResult> results = XmlParserUtils.parseDataItems(inputStream, name);
            return results;
        } finally {
            // The stream is null when the file could not be opened, and close is skipped then; a
            // failing close is only printed.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
