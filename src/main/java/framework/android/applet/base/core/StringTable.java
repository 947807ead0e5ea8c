package framework.android.applet.base.core;

import android.content.res.Resources;

import framework.android.game.base.common.AppInfo;

/**
 * Strings of the app's resources, read by id or by resource name.
 */
public class StringTable {
    private final Resources resources;

    public StringTable(Resources resources) {
        this.resources = resources;
    }

    /**
     * A "-" in the key reads as "_", as resource names cannot hold it.
     */
    public String get(String key) {
        return resources.getString(resources.getIdentifier(key.replace('-', '_'), "string",
                AppInfo.getPackageName()));
    }

    public String fromResource(int id) {
        return resources.getString(id);
    }
}
