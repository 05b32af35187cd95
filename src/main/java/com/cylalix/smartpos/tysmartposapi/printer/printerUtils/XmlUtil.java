/*
 * Serializes PrintLine rows into an XML string. There is one PrintTemplate root with a fixed name
 * and an empty version, and one PrintLine element per row carrying title, textsize, align and
 * feedpaper, plus name when the row has one.
 */
package com.cylalix.smartpos.tysmartposapi.printer.printerUtils;

import android.util.Log;
import android.util.Xml;

import java.io.StringWriter;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

public class XmlUtil {
	private static final String TAG = XmlUtil.class.getSimpleName();

	public static String createXML(List<PrintLine> pts) {
		// xml生成内容
		String xmlString = "";
		// xml序列化器
		XmlSerializer serializer = Xml.newSerializer();
		// 创建StringWrite对象
		StringWriter writer = new StringWriter();
		// xmlString is assigned only after endDocument, so any exception returns "" rather than
		// partial XML.
		try {
			// 设置输出
			serializer.setOutput(writer);
			// 写入文档头
			serializer.startDocument("UTF-8", true);
			// 为每个节点建立开始和结束标签，并填写内容
			serializer.startTag("", "PrintTemplate");
			serializer.attribute("", "name", "GT");
			serializer.attribute("", "version", "");

			for (int i = 0; i < pts.size(); i++) {

				PrintLine pt = pts.get(i);

				serializer.startTag("", "PrintLine");

				String name = pt.getName();
				String title = pt.getTitle();
				String align = pt.getAlign();
				String textSize = pt.getTextSize();
				String feedpaper = pt.getFeedPaper();

				// PrintUtils names only image and QR rows, and that name is the key to their data
				// in TYSmartPosApi.printerMap.
				if (name != null) {
					serializer.attribute("", "name", name);
				}
				serializer.attribute("", "title", title);
				serializer.attribute("", "textsize", textSize);
				serializer.attribute("", "align", align);
				serializer.attribute("", "feedpaper", feedpaper);

				serializer.endTag("", "PrintLine");
			}

			serializer.endTag("", "PrintTemplate");

			// 写入内容和文档结束
			serializer.endDocument();
			// xml生成的字符串
			xmlString = writer.toString();

		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG, "---createXML exception---");
		}
		return xmlString;
	}
}
