/*
 * Shared base for the data adapters: turns a numbered entry inside an encrypted, zipped asset
 * package into an XML Document. openDataEntry picks the asset by device country, decrypts it with
 * the key cached by loadKey and walks the zip to the wanted entry, and parseXml then builds the
 * DOM from that stream. joinIds builds the sorted, #-separated id strings that subclasses compare
 * with element id attributes.
 */
package oms.mmc.fortunetelling.independent.ziwei.xml;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import oms.mmc.encryption.DecryptInputStream;
import oms.mmc.encryption.RawKey;
import oms.mmc.util.L;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

public abstract class BaseDataAdater {
	Context context;
	/**
	 * Shared by every adapter and set on the first successful read; it stays null while reading
	 * fails, so each later loadKey call retries.
	 */
	static byte[] key;

	public BaseDataAdater(Context context) {
		this.context = context;
	}

	/**
	 * 加载key
	 */
	public static byte[] loadKey(Context context) {
		if (null != key) {
			return key;
		}

		try {
			key = RawKey.readKey(context);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return key;
	}

	public Document parseXml(InputStream contentFile) throws SAXException, IOException, ParserConfigurationException {
		DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
		DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
		return documentBuilder.parse(contentFile);
	}

	/**
	 * 打开加密数据包中指定序号的xml条目，找不到时返回null
	 */
	public InputStream openDataEntry(int id) throws IOException {
		InputStream inputStream = null;

		// 获得资源语言
		String lang = "t";
		Resources resources = context.getResources();
		Configuration configuration = resources.getConfiguration();
		Locale locale = configuration.locale;
		String country = locale.getCountry();
		// Country CN selects the "s" package and any other country the "t" package, giving
		// ziwei/datas.dat or ziwei/datat.dat.
		if (country.equalsIgnoreCase("CN")) {
			lang = "s";
		} else {
			lang = "t";
		}

		// 加载加密文件资源
		AssetManager assetManager = context.getAssets();
		try {
			// The entry name keeps the s prefix whatever the language; id 8 gives
			// ziwei_data_s8.xml.
			String dataName = String.format("ziwei_data_s%d.xml", id);
			InputStream datasInputStream = assetManager.open(String.format("ziwei/data%s.dat", lang));
			DecryptInputStream decryptInputStream = new DecryptInputStream(loadKey(context), datasInputStream);
			ZipInputStream zis = new ZipInputStream(decryptInputStream);
			ZipEntry zipEntry = null;
			while ((zipEntry = zis.getNextEntry()) != null) {
				if (dataName.equals(zipEntry.getName())) {
					// The ZipInputStream itself is returned, positioned at the match, so reads
					// stop at the end of that entry, and closing it also closes the decrypting
					// stream beneath.
					inputStream = zis;
					break;
				}
			}
		} catch (IOException e) {
			L.e(e.getMessage(), e);
		} catch (Exception e) {
			L.e(e.getMessage(), e);
		}
		return inputStream;
	}

	public static String joinIds(Integer... ids) {
		if ((null != ids) && (ids.length > 0)) {
			// Sorts the caller's array in place, so ids 5, 2, 9 give "2#5#9" whatever their order;
			// null or no ids give null.
			Arrays.sort(ids);
			StringBuffer sbBuffer = new StringBuffer();
			for (int i = 0; i < ids.length; i++) {
				String sep = "";
				if (!"".equals(sbBuffer.toString())) {
					sep = "#";
				}
				sbBuffer.append(sep + ids[i]);
			}
			return sbBuffer.toString();
		}
		return null;
	}
}
