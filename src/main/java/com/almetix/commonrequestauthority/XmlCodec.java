/*
 * Converts between AuthRequest values and XML with dom4j. buildXml writes a fixed report tree.
 * parseDocument turns a string, and readDocument a file path, into a Document, and each returns
 * null when dom4j fails. parseParams then walks that Document's top-level sections and returns a
 * flat map from child element name to trimmed text, so parsing or reading comes first. Every
 * element name on both paths comes from a new AuthRequest's getters, and the single shared
 * instance from getInstance holds no state.
 */
package com.almetix.commonrequestauthority;

import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

class XmlCodec {
	/**
	 * Created on the first getInstance call and returned by every later one.
	 */
	private static XmlCodec instance;

	private XmlCodec() {
	}

	public static XmlCodec getInstance() {
		if (instance == null) {
			instance = new XmlCodec();
		}
		return instance;
	}


	/**
	 * 生成XML
	 * @param request
	 * @return
	 */
	public String buildXml(AuthRequest request) {
		Document         document = null;
		String           xmlStr    = "";
		// 创建document对象
		try {
			document = DocumentHelper.createDocument();

			document.setXMLEncoding("UTF-8");

			// The root is named by keyName (k), not sdkName. With constructor defaults, the output
			// is an XML declaration followed by a k root holding one rp element, whose ten
			// children run v, ac, csn, os, hsn, hi, tid, rpc, rt, er in exactly the order added
			// below.
			Element rootKs = document.addElement(request.getKeyName());

			Element rootRp = rootKs.addElement(request.getReportKey());

			Element rootRp_version = rootRp.addElement(request.getVersionKey());
			rootRp_version.setText(request.getVersion());
			Element rootRp_ac = rootRp.addElement(request.getAccountKey());
			rootRp_ac.setText(request.getAppCode());
			Element rootRp_csn = rootRp.addElement(request.getSignKey());
			rootRp_csn.setText(request.getSignData());
			Element rootRp_os = rootRp.addElement(request.getOsKey());
			rootRp_os.setText(request.getOsValue());

			Element rootRp_hsn = rootRp.addElement(request.getHashKey());
			rootRp_hsn.setText(request.getHashData());
			Element rootRp_hi = rootRp.addElement(request.getHostKey());
			rootRp_hi.setText(request.getContactPhone());
			Element rootRp_terminalId = rootRp.addElement(request.getTerminalKey());
			rootRp_terminalId.setText(request.getTerminalId());
			Element rootRp_rpc = rootRp.addElement(request.getResultCodeKey());
			rootRp_rpc.setText(request.getResultCode());
			Element rootRp_rt = rootRp.addElement(request.getReportTypeKey());
			rootRp_rt.setText(request.getReportTypeValue());
			Element rootRp_er = rootRp.addElement(request.getErrorKey());
			rootRp_er.setText(request.getErrorCodeValue());

			xmlStr = document.asXML();
		} catch (Exception e) {
			// If building or serializing throws, the error is logged and xmlStr keeps its initial
			// empty string, so callers receive an empty string rather than null.
			Log.e("AppRegister","generateXml(...):" + e.toString());
			e.printStackTrace();
		}

		return xmlStr;
	}


	/***
	 * 文档对象解析
	 * @param document 文档
	 * @return
	 */
	public Map<String, String> parseParams(Document document) {
	// Used only as a name lookup and scratch holder: values set on it are discarded, and the
	// returned map is the sole result.
	AuthRequest request = new AuthRequest();
		Map<String, String> result = new HashMap<>();
		try {
			Element root = document.getRootElement();

			// elements() returns direct children only, so sections must sit right under the root;
			// their own children are then read by name with elementTextTrim.
			List<Element> list_elem = root.elements();

			for (int f_i = 0; f_i < list_elem.size(); f_i++) {
				// 子元素名称
				String key_current = list_elem.get(f_i).getName();
				// elementIterator visits every sibling with this name, so a name appearing twice
				// is processed twice per occurrence. Because put overwrites, the last same-named
				// section decides each value.
				Iterator<Element> iter = root.elementIterator(key_current);
				while(iter.hasNext()) {
					Element recordEle = (Element)iter.next();

					// 授权请求
					if(key_current.equalsIgnoreCase(request.getBizType())) {
						// elementTextTrim gives the trimmed text of the named child, or null when
						// it is absent, and isEmpty treats null and blank alike. Missing or
						// whitespace-only children therefore add nothing: a b section holding v of
						// ' 2.0 ' and an empty csn yields only v=2.0.
						if(!TextUtils.isEmpty(recordEle.elementTextTrim(request.getVersionKey()))) {
							request.setVersion(recordEle.elementTextTrim(request.getVersionKey()));
							// Map keys are bare element names, so v, csn, hsn and os from b and
							// rp, and ed from p and rr, share entries; the section later in the
							// document overwrites the earlier one.
							result.put(request.getVersionKey(),request.getVersion());
						}

						if(!TextUtils.isEmpty(recordEle.elementTextTrim(request.getSignKey()))) {
							request.setSignData(recordEle.elementTextTrim(request.getSignKey()));
							result.put(request.getSignKey(),request.getSignData());
						}

						if(!TextUtils.isEmpty(recordEle.elementTextTrim(request.getHashKey()))) {
							request.setHashData(recordEle.elementTextTrim(request.getHashKey()));
							result.put(request.getHashKey(),request.getHashData());
						}

						if(!TextUtils.isEmpty(recordEle.elementTextTrim(request.getOsKey()))) {
							request.setOsValue(recordEle.elementTextTrim(request.getOsKey()));
							result.put(request.getOsKey(),request.getOsValue());
						}
					}

					// 部件详情
					if(key_current.equalsIgnoreCase(request.getPartKey())) {
						if(!TextUtils.isEmpty(recordEle.elementTextTrim(request.getPartCode()))) {
							request.setPartCodeValue(recordEle.elementTextTrim(request.getPartCode()));
							result.put(request.getPartCode(),request.getPartCodeValue());
						}

						if(!TextUtils.isEmpty(recordEle.elementTextTrim(request.getPartTitle()))) {
							request.setPartTitleValue(recordEle.elementTextTrim(request.getPartTitle()));
							result.put(request.getPartTitle(),request.getPartTitleValue());
						}

						if(!TextUtils.isEmpty(recordEle.elementTextTrim(request.getEndDateKey()))) {
							request.setEndDateValue(recordEle.elementTextTrim(request.getEndDateKey()));
							result.put(request.getEndDateKey(),request.getEndDateValue());
						}
					}

					// 产品信息统计
					if(key_current.equalsIgnoreCase(request.getReportKey())) {
						// Reads the same ten children buildXml writes, so parsing a buildXml
						// string restores its non-empty values under keys v, ac, csn, os, hsn, hi,
						// tid, rpc, rt and er.
						if(!TextUtils.isEmpty(recordEle.elementTextTrim(request.getVersionKey()))) {
							request.setVersion(recordEle.elementTextTrim(request.getVersionKey()));
							result.put(request.getVersionKey(),request.getVersion());
						}

						if(!TextUtils.isEmpty(recordEle.elementTextTrim(request.getAccountKey()))) {
							request.setAppCode(recordEle.elementTextTrim(request.getAccountKey()));
							result.put(request.getAccountKey(),request.getAppCode());
						}
						if(!TextUtils.isEmpty(recordEle.elementTextTrim(request.getSignKey()))) {
							request.setSignData(recordEle.elementTextTrim(request.getSignKey()));
							result.put(request.getSignKey(),request.getSignData());
						}
						if(!TextUtils.isEmpty(recordEle.elementTextTrim(request.getOsKey()))) {
							request.setOsValue(recordEle.elementTextTrim(request.getOsKey()));
							result.put(request.getOsKey(),request.getOsValue());
						}

						if(!TextUtils.isEmpty(recordEle.elementTextTrim(request.getHashKey()))) {
							request.setHashData(recordEle.elementTextTrim(request.getHashKey()));
							result.put(request.getHashKey(),request.getHashData());
						}

						if(!TextUtils.isEmpty(recordEle.elementTextTrim(request.getHostKey()))) {
							request.setContactPhone(recordEle.elementTextTrim(request.getHostKey()));
							result.put(request.getHostKey(),request.getContactPhone());
						}
						if(!TextUtils.isEmpty(recordEle.elementTextTrim(request.getTerminalKey()))) {
							request.setTerminalId(recordEle.elementTextTrim(request.getTerminalKey()));
							result.put(request.getTerminalKey(),request.getTerminalId());
						}

						if(!TextUtils.isEmpty(recordEle.elementTextTrim(request.getResultCodeKey()))) {
							request.setResultCode(recordEle.elementTextTrim(request.getResultCodeKey()));
							result.put(request.getResultCodeKey(),request.getResultCode());
						}

						if(!TextUtils.isEmpty(recordEle.elementTextTrim(request.getReportTypeKey()))) {
							request.setReportTypeValue(recordEle.elementTextTrim(request.getReportTypeKey()));
							result.put(request.getReportTypeKey(),request.getReportTypeValue());
						}

						if(!TextUtils.isEmpty(recordEle.elementTextTrim(request.getErrorKey()))) {
							request.setErrorCodeValue(recordEle.elementTextTrim(request.getErrorKey()));
							result.put(request.getErrorKey(),request.getErrorCodeValue());
						}
					}
					// rr entries are f, e, et and ed; this ed may overwrite an ed read from p.
					if(key_current.equalsIgnoreCase(request.getRequestKey())) {
						if(!TextUtils.isEmpty(recordEle.elementTextTrim(request.getFileKey()))) {
							request.setFileValue(recordEle.elementTextTrim(request.getFileKey()));
							result.put(request.getFileKey(),request.getFileValue());
						}

						if(!TextUtils.isEmpty(recordEle.elementTextTrim(request.getEventKey()))) {
							request.setEventValue(recordEle.elementTextTrim(request.getEventKey()));
							result.put(request.getEventKey(),request.getEventValue());
						}

						if(!TextUtils.isEmpty(recordEle.elementTextTrim(request.getEventTimeKey()))) {
							request.setEventTimeValue(recordEle.elementTextTrim(request.getEventTimeKey()));
							result.put(request.getEventTimeKey(),request.getEventTimeValue());
						}

						if(!TextUtils.isEmpty(recordEle.elementTextTrim(request.getEndDateKey()))) {
							request.setEndDateValue(recordEle.elementTextTrim(request.getEndDateKey()));
							result.put(request.getEndDateKey(),request.getEndDateValue());
						}
					}
				}
			}

		}catch(Exception e) {
			// Any exception ends the walk and returns what was collected so far. A null Document
			// fails at getRootElement and gives an empty map.
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 解析参数
	 *
	 * @param param XML字符串
	 * @return 文档解析对象
	 */
	public Document parseDocument(String param) {
		Document   document = null;
		try {
			document = DocumentHelper.parseText(param);
		}
		catch (DocumentException exc) {
			// Malformed text is logged and yields null, which parseParams turns into an empty map.
			Log.e("AppRegister",exc.toString());
		}
		return document;
	}

	/**
	 * 加载xml文件
	 *
	 * @param path xml文件路径
	 * @return document，读取失败时为null
	 */
	public Document readDocument(String path){
		File     file        =new File(path);
		SAXReader saxReader  =new SAXReader();
		Document  document   =null;
		try {
			// A read failure yields null without logging, so an unreadable path and a malformed
			// file look the same to the caller.
			document =   saxReader.read(file);
		} catch (DocumentException e) {
		}
		return document;
	}

}
