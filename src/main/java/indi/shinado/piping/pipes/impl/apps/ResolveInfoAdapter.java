/*
 * Binds each ResolveInfo in the list to an item_resolve_info row, loading its icon and label
 * through a package manager taken once from the context.
 */
package indi.shinado.piping.pipes.impl.apps;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import indi.shinado.piping.pipes.R;

import java.util.List;

/**
 * A list of activities, each with its icon and label.
 */
public class ResolveInfoAdapter extends BaseQuickAdapter<ResolveInfo, BaseViewHolder> {

    /**
     * Kept so that binding a row does not look it up again.
     */
    private final PackageManager packageManager;

    public ResolveInfoAdapter(Context context, List<ResolveInfo> data) {
        super(R.layout.item_resolve_info, data);
        packageManager = context.getPackageManager();
    }

    @Override
    protected void convert(BaseViewHolder helper, ResolveInfo item) {
        // The icon and label are loaded each time a row is bound.
        helper.<ImageView>getView(R.id.resolve_icon).setImageDrawable(item.loadIcon(packageManager));
        helper.<TextView>getView(R.id.resolve_label).setText(item.loadLabel(packageManager));
    }
}
