/*
 * Lazily created singleton that locates SDK plugins and configuration. It reads manifest
 * meta-data, builds XXSDKParams from a properties asset, and fills a type-to-class-name map from
 * an XML asset. It creates a plugin by reflection for type 1 or 2, passing the SDK's context to
 * its constructor.
 */
package com.zennolio.game.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Xml;

import com.zennolio.gamesdk.net.service.SystemService;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.StringReader;
import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class XXPluginFactory {
	/**
	 * Holds "class " plus the full class name, as Class.toString gives, and serves as the tag for
	 * error reports.
	 */
	private final String TAG = this.getClass().toString();

    /**
     * Maps plugin type to class name; only loadPluginInfo fills it, and a later entry with the
     * same type replaces an earlier one.
     */
    private Map<Integer, String> supportedPlugins;

    private static XXPluginFactory instance;

    private XXPluginFactory() {
        supportedPlugins = new HashMap<Integer, String>();
    }

    /**
     * Creates the instance on the first call and returns that same one afterwards.
     */
    public static XXPluginFactory getInstance() {
        if (instance == null) {
            instance = new XXPluginFactory();
        }
        return instance;
    }

    /**
     * Never returns null: a missing package and absent meta-data both yield an empty Bundle.
     */
    public Bundle getMetaData(Context ctx) {
        try {
            ApplicationInfo info = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
            if (info != null && info.metaData != null) {
                return info.metaData;
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return new Bundle();
    }

    public XXSDKParams getSDKParams(Context ctx) {
        Map<String, String> developConfig = XXSDKTools.getAssetPropConfig(ctx, "xinxin_developer_config.properties");
        return new XXSDKParams(developConfig);
    }

    /**
     * Only types 1 and 2 map to a class name; null is returned when the class is missing or
     * construction fails.
     */
    public Object initPlugin(int extfuncType) {
        Class<?> pluginClass = null;
        try {
            if (extfuncType == 1) {
                pluginClass = Class.forName("com.a.b.c.b.a");
            } else if (extfuncType == 2) {
                pluginClass = Class.forName("com.a.b.c.b.b");
            }

        } catch (ClassNotFoundException e) {
			// Class-not-found is reported to the server with its message before null is returned.
			SystemService.getInstance().upErrorToServerThread(TAG, this.getClass() + ".initPlugin(initPPlugin(int type))" + ":" + e.getMessage().toString());
            e.printStackTrace();
            return null;
        }

        Object plugin = null;
        try {
            // Plugin classes must declare a constructor taking an Activity; the SDK context is
            // passed to it.
            Constructor<?> c = pluginClass.getDeclaredConstructor(Activity.class);
            plugin = c.newInstance(XXSDK.getInstance().getContext());
        } catch (Exception e) {
			e.printStackTrace();
			return null;
		}
        return plugin;
    }

    public void loadPluginInfo(Context ctx) throws FileNotFoundException {
        String xmlText =XXSDKTools.getAssetConfigs(ctx,"xinxin_plugin_config.xml");
		// Returns without parsing when the asset text is null, leaving the map unchanged.
		if (null == xmlText) {
			return;
		}
        XmlPullParser parser = Xml.newPullParser();
        try {
            parser.setInput(new StringReader(xmlText));
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                switch (event) {
                case XmlPullParser.START_TAG:
                    String name = parser.getName();
                    if ("plugin".equals(name)) {
                        // Attributes are read by position: the first is the class name and the
                        // second must parse as an int, or a NumberFormatException leaves the
                        // method.
                        String className = parser.getAttributeValue(0);
                        int type = Integer.parseInt(parser.getAttributeValue(1));
                        supportedPlugins.put(type, className);
                    }
                    break;
                default:
                    break;
                }
            }
        } catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
    }
}
