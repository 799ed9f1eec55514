package com.ss.aris.open.icons;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.ss.aris.open.pipes.entity.Pipe;

import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;
import java.util.Map;

/**
 * The icon pack a launcher draws its pipes' icons from, by the pack's package name.
 */
public abstract class AbsIconPackManager {

    protected final Context context;
    protected final String packName;
    private Map<String, String> appFilter;

    public AbsIconPackManager(Context context, String packName) {
        this.context = context;
        this.packName = packName;
    }

    /** The pack's icon for the app the pipe opens ("package,activity"), or null where the pack has none. */
    public Drawable getIcon(Pipe pipe, int color) {
        String[] app = pipe.getExecutable().split(",");
        if (app.length != 2) return null;
        try {
            Resources res = context.getPackageManager().getResourcesForApplication(packName);
            if (appFilter == null) appFilter = readAppFilter(res);
            String name = appFilter.get("ComponentInfo{" + app[0] + "/" + app[1] + "}");
            int id = name == null ? 0 : res.getIdentifier(name, "drawable", packName);
            return id == 0 ? null : res.getDrawable(id, null);
        } catch (Exception e) {
            // Not installed any more, or a pack that cannot be read: the app's own icon stays.
            return null;
        }
    }

    /** The pack's res/xml/appfilter.xml: each item's component and the name of its drawable. */
    private Map<String, String> readAppFilter(Resources res) throws Exception {
        Map<String, String> filter = new HashMap<>();
        int id = res.getIdentifier("appfilter", "xml", packName);
        if (id == 0) return filter;
        XmlPullParser parser = res.getXml(id);
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event == XmlPullParser.START_TAG && "item".equals(parser.getName())) {
                filter.put(parser.getAttributeValue(null, "component"), parser.getAttributeValue(null, "drawable"));
            }
        }
        return filter;
    }
}
