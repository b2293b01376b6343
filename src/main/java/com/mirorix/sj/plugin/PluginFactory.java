package com.mirorix.sj.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Xml;

import com.mirorix.sj.bean.SJSDKParams;
import com.mirorix.sj.log.Log;
import com.mirorix.sj.platform.SJSDK;
import com.mirorix.sj.utils.SDKTools;

import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.xmlpull.v1.XmlPullParser;

/**
 * Reads the plug-in list (SJ_plugin_config.xml), the developer settings and the application
 * meta-data, and builds the plug-in named for a type.
 */
public class PluginFactory {
    private static final String TAG = "PluginFactory";
    private static final String PLUGIN_CONFIG = "SJ_plugin_config.xml";
    private static final String DEVELOPER_CONFIG = "SJ_developer_config.properties";

    private static PluginFactory instance;

    /** plug-in type -> class name */
    private Map<Integer, String> supportedPlugins = new HashMap<Integer, String>();

    private PluginFactory() {

    }

    public static PluginFactory getInstance() {
        if (instance == null) {
            instance = new PluginFactory();
        }
        return instance;
    }

    /**
     * Reads each <plugin name="class" type="N"/> of the asset; an entry without a numeric type is skipped.
     */
    public void loadPluginInfo(Context context) {
        // Clearing first makes a second load replace the entries rather than merge with them.
        supportedPlugins.clear();
        String xml = SDKTools.getAssetConfigs(context, PLUGIN_CONFIG);
        // With no asset the map stays empty, and initPlugin then returns null for every type.
        if (xml == null) {
            Log.d(TAG, "no " + PLUGIN_CONFIG);
            return;
        }
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(xml));
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && "plugin".equals(parser.getName())) {
                    try {
                        // A missing type attribute also throws NumberFormatException, so the entry
                        // is skipped. If a type appears twice, the later entry wins.
                        int type = Integer.parseInt(parser.getAttributeValue(null, "type"));
                        // A missing name attribute stores null, which initPlugin treats as no
                        // plug-in.
                        supportedPlugins.put(type, parser.getAttributeValue(null, "name"));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d(TAG, "plugins: " + supportedPlugins);
    }

    public SJSDKParams getSDKParams(Context context) {
        // A missing or unreadable asset leaves the Properties empty, so getString gives null and
        // getInt gives 0.
        Properties configs = new Properties();
        String text = SDKTools.getAssetConfigs(context, DEVELOPER_CONFIG);
        if (text != null) {
            try {
                configs.load(new StringReader(text));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return new SJSDKParams(configs);
    }

    /**
     * The application's meta-data; an empty Bundle when it has none.
     */
    public Bundle getMetaData(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            // metaData is null when the manifest declares none.
            if (info.metaData != null) {
                return info.metaData;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return new Bundle();
    }

    /**
     * Builds the plug-in named for the type with its (Activity) constructor and the SDK's
     * Activity; null when none is named or it cannot be built.
     */
    public Object initPlugin(int type) {
        String name = supportedPlugins.get(type);
        if (name == null) {
            return null;
        }
        try {
            // The class must declare a constructor taking exactly one Activity, and SJSDK's
            // context is passed to it. An unknown class, a missing constructor or a throwing
            // constructor all give null.
            return Class.forName(name).getDeclaredConstructor(Activity.class).newInstance(SJSDK.getInstance().getContext());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
