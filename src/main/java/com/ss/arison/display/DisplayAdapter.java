/*
 * Holds the console's output rows and binds each one to one of three layouts: a hosted view, a
 * dialog with a title and message, or a text line. A text line with an AutoTypeTag is typed out
 * character by character only once. The holder remembers which item it is typing, and finishTyping
 * marks that item typed if the holder is rebound or recycled mid-line. addItem gives each row a
 * stable id, and a row with a pipe replaces that pipe's earlier row while keeping its id. Colour,
 * size, typeface and notification style are shared by all rows, and each setter rebinds every row.
 */
package com.ss.arison.display;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aris.launcher.sword.R;
import com.ss.aris.open.console.Console;
import com.ss.aris.open.console.text.OnMessageDisplayedCallback;
import com.ss.aris.open.pipes.entity.Pipe;
import com.ss.aris.open.pipes.pri.PRI;
import com.ss.arison.FocusChangeForwarder;
import com.ss.arison.views.AutoTypeTextView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import indi.shinado.piping.config.InternalConfigs;
import indi.shinado.piping.pipes.core.AbsPipeManager;

/**
 * The rows of the console output, newest last. Typed lines are typed out when first shown.
 */
public class DisplayAdapter extends RecyclerView.Adapter<DisplayAdapter.Holder> {

    /**
     * View type codes. getItemViewType returns VIEW for a row with a view or displayable,
     * otherwise DIALOG if it has a dialog, otherwise TEXT; onCreateViewHolder maps each code to a
     * layout.
     */
    private static final int TEXT = 0, VIEW = 1, DIALOG = 2;

    private final LayoutInflater inflater;
    private final RecyclerDisplayView displayView;
    /**
     * Used only by typed, to post a line's callback on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<DisplayItem> data = new ArrayList<>();
    private final InternalConfigs configs;
    private int textColor = Color.WHITE;
    private int textSize = 14;
    private Typeface typeface;
    private int notificationStyle = 0;
    /**
     * Next stable id. It grows by one for each newly appended row and is not reset by clear, so
     * ids stay unique for the adapter's lifetime.
     */
    private long nextId = 0;

    public DisplayAdapter(Context context, RecyclerDisplayView displayView, Console console, AbsPipeManager pipeManager) {
        this.inflater = LayoutInflater.from(context);
        this.displayView = displayView;
        this.configs = new InternalConfigs(context);
        // Stable ids keep a row in its view when all rows are shown again, so a line being typed
        // goes on instead of starting over.
        setHasStableIds(true);
    }

    public List<DisplayItem> getData() {
        return data;
    }

    /** A pipe keeps one row: its newer output (an app's newer notification) takes the older one's place. */
    public void addItem(DisplayItem item) {
        // The scan runs only when the new item has a pipe. For example, if index 4 holds an equal
        // pipe's row with id 9, the new item takes id 9 and index 4, so that row is only rebound
        // rather than inserted again.
        for (int i = 0; item.pipe != null && i < data.size(); i++) {
            if (data.get(i).pipe != null && data.get(i).pipe.compareTo(item.pipe) == 0) {
                item.id = data.get(i).id;
                data.set(i, item);
                notifyItemChanged(i);
                return;
            }
        }
        // A row without a pipe, or whose pipe has no row yet, is appended at the end.
        item.id = nextId++;
        data.add(item);
        notifyItemInserted(data.size() - 1);
    }

    /** All removes every row; otherwise the text rows go and the views stay. */
    public void clear(boolean all) {
        for (Iterator<DisplayItem> it = data.iterator(); it.hasNext(); ) {
            boolean view = it.next().isView();
            if (all || !view) it.remove();
        }
        // Removed rows can be scattered, so every row is refreshed instead of notifying single
        // removals.
        notifyDataSetChanged();
    }

    /** Shows the rows of that pipe again. */
    public void notify(Pipe pipe) {
        for (int i = 0; i < data.size(); i++) {
            Pipe shown = data.get(i).pipe;
            // Matches on pipe id rather than compareTo as addItem does, so every row whose pipe
            // has that id is rebound.
            if (shown != null && shown.getId() == pipe.getId()) notifyItemChanged(i);
        }
    }

    /** A pipe's output follows the pipe's name: on its line in style 0, on the next line in another style. */
    public void changeNotificationStyle(int style) {
        notificationStyle = style;
        notifyDataSetChanged();
    }

    public void onPause() {
        tellViewsFocus(false);
    }

    public void onResume() {
        tellViewsFocus(true);
    }

    private void tellViewsFocus(boolean resumed) {
        for (DisplayItem item : data) {
            if (item.isView() && item.callback != null) {
                // On resume, a view is told it has focus only if it actually holds focus. On
                // pause, every view is told it has none.
                item.callback.onFocusChange(resumed && item.getView().hasFocus());
            }
        }
    }

    public void setTextColor(int color) {
        textColor = color;
        notifyDataSetChanged();
    }

    public void setTextSize(int size) {
        textSize = size;
        notifyDataSetChanged();
    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public long getItemId(int position) {
        return data.get(position).id;
    }

    @Override
    public int getItemViewType(int position) {
        DisplayItem item = data.get(position);
        return item.isView() ? VIEW : item.dialog != null ? DIALOG : TEXT;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == VIEW ? R.layout.item_display_view
                : viewType == DIALOG ? R.layout.item_display_dialog : R.layout.item_display_text;
        return new Holder(inflater.inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        final DisplayItem item = data.get(position);
        // A holder rebound to a different item first ends its old typing, so the old item still
        // counts as typed and its callback still runs.
        if (holder.typing != item) finishTyping(holder);
        // The tap handler is reset on every bind because a recycled holder may still carry another
        // pipe's listener.
        if (!item.isView()) onTap(holder.itemView, item.pipe);
        if (item.isView()) {
            ViewGroup container = (ViewGroup) holder.itemView;
            View view = item.getView();
            // A view can have only one parent, and a recycled container may hold another row's
            // view, so both are detached before adding.
            container.removeAllViews();
            if (view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
            container.addView(view);
            if (item.callback != null) view.setOnFocusChangeListener(new FocusChangeForwarder(item.callback));
        } else if (item.dialog != null) {
            TextView title = holder.itemView.findViewById(R.id.display_dialog_title);
            TextView message = holder.itemView.findViewById(R.id.display_dialog_message);
            style(title).setText(item.dialog.title);
            style(message).setText(item.dialog.message);
        } else if (item.tag == null) {
            // For a pipe named X with the value "hi", style 0 shows "X: hi" and any other style
            // shows "X", a line break, then "hi". A row without a pipe shows just its value.
            String name = item.pipe == null ? "" : item.pipe.getDisplayName() + (notificationStyle == 0 ? ": " : "\n");
            style(holder.text).setText(name + item.displayValue);
        } else if (item.typed) {
            style(holder.text).setText(shownValue(item));
        } else if (holder.typing != item) {
            holder.typing = item;
            style(holder.text).typeMessage(shownValue(item), item.tag.option.charDelay, new OnMessageDisplayedCallback() {
                @Override
                public void onMessageDisplayed() {
                    holder.typing = null;
                    typed(item);
                }
            });
        } else {
            // The same item is still being typed, so only the style is refreshed and the typing
            // carries on.
            style(holder.text);
        }
    }

    @Override
    public void onViewRecycled(Holder holder) {
        finishTyping(holder);
    }

    /** A line left before it is typed in full counts as typed. */
    private void finishTyping(Holder holder) {
        if (holder.typing == null) return;
        holder.text.stopTyping();
        typed(holder.typing);
        holder.typing = null;
    }

    private void typed(final DisplayItem item) {
        // This guard means a line's callback fires at most once, whether typing finished or was
        // cut short.
        if (item.typed) return;
        item.typed = true;
        displayView.scrollDown();
        // Posted, so that a callback that adds a line never runs inside a layout pass.
        if (item.tag.callback != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    item.tag.callback.onMessageDisplayed();
                }
            });
        }
    }

    private static String shownValue(DisplayItem item) {
        // If displayValue parses as a PRI, only its value part is shown; otherwise the raw string
        // is. displayValue itself is left unchanged.
        PRI pri = PRI.parse(item.displayValue);
        return pri == null ? item.displayValue : pri.value;
    }

    /** A pipe's row (a notification) runs its pipe on a tap while notifications are clickable; other rows take no tap. */
    private void onTap(View row, final Pipe pipe) {
        // The config is read at tap time, so turning notification clicks on or off takes effect
        // without a rebind.
        row.setOnClickListener(pipe == null ? null : v -> {
            if (configs.isNotificationClickSupported()) pipe.startExecution();
        });
        // Setting a null listener does not make a view unclickable again, so clickability is set
        // explicitly here.
        row.setClickable(pipe != null);
    }

    private <T extends TextView> T style(T view) {
        view.setTextColor(textColor);
        view.setTextSize(textSize);
        if (typeface != null) view.setTypeface(typeface);
        return view;
    }

    static class Holder extends RecyclerView.ViewHolder {
        /**
         * Null for view and dialog rows, whose root is not an AutoTypeTextView. Only text rows
         * ever set typing, so finishTyping never reaches a null text.
         */
        final AutoTypeTextView text;
        DisplayItem typing;

        Holder(View itemView) {
            super(itemView);
            text = itemView instanceof AutoTypeTextView ? (AutoTypeTextView) itemView : null;
        }
    }
}
