/*
 * Reads a plugin's XML meta file with a pull parser and reports each service entry to the listener
 * as a ServiceMapping. An api element sets the current api name and version, and these apply to
 * the service elements after it until the next api element. A service element is reported only
 * when an api name is set, the element is not self-closing, and its text is non-empty. Pull-parser
 * and IO errors are logged as warnings and end the parse early.
 */
package com.elrotec.framework.foundation;

import android.util.Xml;

import com.elrotec.framework.plugable.Logger;
import com.elrotec.framework.utils.FileUtil;
import com.elrotec.framework.utils.StringUtil;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

class ServiceMappingFileParser implements MetaFileParser {

    private static final String TAG = "ServiceMappingFileParser";

    private static final String API_START_TAG_NAME = "api";
    private static final String SERVICE_START_TAG_NAME = "service";

    /**
     * Only receiver of parsed mappings. If it is still null when parse runs, each mapping is built
     * and then dropped.
     */
    private OnServiceMappingParseListener listener = null;

    interface OnServiceMappingParseListener {
        void onParsed(ServiceMapping sm);
    }

    void setOnServiceListener(OnServiceMappingParseListener listener) {
        this.listener = listener;
    }

    /**
     * One entry. api and version come from the enclosing api element, service from the service
     * element's first attribute, impl from its text, and pluginName from the parse call.
     */
    class ServiceMapping {
        String api;
        String service;
        String impl;
        int version;
        String pluginName;
    }

    @Override
    public void parse(String metaFilePath, String pluginName) {
        String currentApi = null;
        int currentVersion = 0;
        XmlPullParser xml = Xml.newPullParser();
        InputStream input = null;
        try {
            input = new FileInputStream(metaFilePath);
            xml.setInput(input, "utf-8");
            for (int event = xml.getEventType(); event != XmlPullParser.END_DOCUMENT; event = xml.next()) {
                switch (event) {
                    case XmlPullParser.START_TAG:
                        String name = xml.getName();
                        if (API_START_TAG_NAME.equals(name)) {
                            currentApi = null;
                            // Attributes are read by position, not by name, so the api name must
                            // be the first attribute and the version the second.
                            if (xml.getAttributeCount() > 0) {
                                currentApi = xml.getAttributeValue(0);
                            }
                            if (xml.getAttributeCount() > 1) {
                                try {
                                    // A non-numeric version is logged and leaves currentVersion at
                                    // its earlier value.
                                    currentVersion = Integer.valueOf(xml.getAttributeValue(1));
                                } catch (Exception e) {
                                    Logger.w(TAG, "invalid version");
                                }
                            }
                        } else if (SERVICE_START_TAG_NAME.equals(name) && !StringUtil.isEmpty(currentApi) && !xml.isEmptyElementTag()) {
                            ServiceMapping sm = new ServiceMapping();
                            sm.api = currentApi;
                            sm.service = xml.getAttributeCount() > 0 ? xml.getAttributeValue(0) : null;
                            // nextText reads the element's text and moves to its end tag. A
                            // service element holding child elements makes it throw, which ends
                            // the whole parse through the catch below.
                            sm.impl = xml.nextText();
                            sm.version = currentVersion;
                            sm.pluginName = pluginName;
                            if (!StringUtil.isEmpty(sm.impl)) {
                                if (null != listener) {
                                    listener.onParsed(sm);
                                }
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        } catch (XmlPullParserException e) {
            Logger.w(TAG, "parse xml failed, pull exception");
        } catch (IOException e) {
            Logger.w(TAG, "parse xml failed, io error");
        } finally {
            FileUtil.safeCloseStream(input);
        }
    }
}
