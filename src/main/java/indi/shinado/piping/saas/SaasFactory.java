package indi.shinado.piping.saas;

import android.content.Context;

import com.ss.berris.saas.LCQuery;

/** Queries of the backend, by table. */
public final class SaasFactory {

    private SaasFactory() {
    }

    public static LCQuery getQuery(Context context, String className) {
        LCQuery query = new LCQuery();
        query.setName(className);
        return query;
    }
}
