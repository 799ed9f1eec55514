/*
 * Builds backend queries by table: getQuery makes an LCQuery named after the given class name, and
 * getThemes is that query for the Themes table.
 */
package indi.shinado.piping.saas;

import android.content.Context;

import com.ss.berris.saas.LCQuery;

/** Queries of the backend, by table. */
public final class SaasFactory {

    private SaasFactory() {
    }

    /** The store's themes. */
    public static LCQuery getThemes(Context context) {
        return getQuery(context, "Themes");
    }

    public static LCQuery getQuery(Context context, String className) {
        LCQuery query = new LCQuery();
        query.setName(className);
        return query;
    }
}
