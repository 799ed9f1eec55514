/*
 * Adds a side folder to the dock launcher: a list of pipes that can be reordered by dragging, with
 * a popup menu for removing an entry. doCreate computes the base icon size, scales label and icon
 * sizes from the configured sidebar size, wires up the list and applies the enabled flag. Size,
 * color and icon pack changes re-scale or re-bind rows through notifyDataSetChanged. Starting a
 * drag opens the popup, moving past a 10dp threshold dismisses it, and dropping writes the new
 * indexes of the moved range through ScriptEntity.update.
 */
package com.ss.arison.sidebar

import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.PopupMenu
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseItemDraggableAdapter
import com.chad.library.adapter.base.BaseViewHolder
import androidx.recyclerview.widget.ItemTouchHelper
import com.chad.library.adapter.base.listener.OnItemDragListener
import indi.shinado.piping.utils.DisplayUtil
import com.ss.aris.open.icons.FolderItemLayout
import com.ss.aris.open.pipes.entity.Pipe
import com.ss.aris.open.pipes.pri.PRI
import com.ss.arison.R
import com.ss.arison.events.DockEnableChangeEvent
import com.ss.arison.events.SidebarSizeEvent
import com.ss.berris.impl.drag.ItemDragCallback
import remoteconfig.RemoteConfigManager

import indi.shinado.piping.pipes.impl.manage.OnAppAddEvent
import indi.shinado.piping.pipes.impl.manage.OnAppRemoveEvent
import indi.shinado.piping.pipes.impl.manage.ScriptEntity

import org.greenrobot.eventbus.Subscribe

abstract class BaseSideBarLauncher : BaseDockLauncher() {

    /**
     * The side folder shows the same list of pipes that is passed to the parent dock.
     */
    override fun setPipes(pipes: ArrayList<Pipe>) {
        super.setPipes(pipes)
        sideFolderAdapter.setNewData(pipes)
    }

    /**
     * Assigned in setupSideFolder during doCreate, so any use before that throws.
     */
    lateinit var sideFolderRecyclerView: RecyclerView

    private var sideFolderVisible = false

    /**
     * baseIconSize is replaced in doCreate by 26dp in pixels. textSize and iconSize are the scaled
     * values that bindPipe reads, and they hold 9f until updateSizes first runs.
     */
    private val baseTextSize = 7f
    private var baseIconSize = 9f
    private var textSize = 9f
    private var iconSize = 9f
    private var uppercaseLabels = true

    /**
     * Order matters here. baseIconSize must be set before updateSizes multiplies it, and
     * setupSideFolder must run before setSideFolderVisible touches the lateinit list.
     */
    override fun doCreate(): Boolean {
        val result = super.doCreate()

        baseIconSize = DisplayUtil.dip2px(that, 26f).toFloat()
        updateSizes(configurations.sideBarSize)
        setupSideFolder()

        setSideFolderVisible(configurations.isSideFolderEnabled)
        return result
    }

    /**
     * The touch helper is attached to the list and also handed to the adapter through
     * enableDragItem, so the adapter can start drags that ItemDragCallback then reports back to
     * it.
     */
    private fun setupSideFolder() {
        sideFolderRecyclerView = findViewById<View>(R.id.side_folder) as RecyclerView
        sideFolderRecyclerView.layoutManager = createLayoutManager()
        sideFolderRecyclerView.adapter = sideFolderAdapter

        val callback: ItemTouchHelper.Callback = ItemDragCallback(sideFolderAdapter)
        val touchHelper = ItemTouchHelper(callback)
        touchHelper.attachToRecyclerView(sideFolderRecyclerView)
        sideFolderAdapter.enableDragItem(touchHelper)

        sideFolderAdapter.setOnItemDragListener(object : OnItemDragListener {

            // Holds the menu opened at drag start so onItemDragging can dismiss it. It is null
            // while no menu is showing.
            private var popupMenu: PopupMenu? = null

            // Adapter position recorded at drag start. onItemDragEnd reads it, and so does the
            // popup's remove action.
            private var dragStartPosition = 0
            // Converted to pixels once and compared against the straight-line length of the drag
            // offset.
            private val dragThreshold = DisplayUtil.dip2px(that, 10f).toFloat()
            // The popup is anchored on the row's folder_icon. Its click handler looks up the entry
            // at the position it was given, which is the drag start position, and removes that
            // pipe when the remove item is chosen.
            private fun showPopup(position: Int, view: View): PopupMenu {
                val popup = PopupMenu(that, view.findViewById<View>(R.id.folder_icon))
                popup.menuInflater
                    .inflate(R.menu.menu_folder_popup, popup.menu)
                popup.setOnMenuItemClickListener(object : PopupMenu.OnMenuItemClickListener {
                    override fun onMenuItemClick(item: MenuItem): Boolean {
                        val pipe = sideFolderAdapter.data[position]
                        if (item.itemId == R.id.remove && pipe != null) {
                            removePipe(pipe)
                        }
                        return false
                    }
                })

                popup.show()

                return popup
            }

            // The popup is dismissed once the item has moved far enough to count as a drag.
            private fun isBeyondSlop(deltaX: Float, deltaY: Float): Boolean {
                // For example, dX = 6 and dY = 8 give a distance of 10 px. Because the test uses
                // >=, reaching the threshold exactly counts as beyond it.
                val distance = Math.sqrt(
                    Math.pow(deltaX.toDouble(), 2.0) + Math.pow(
                        deltaY.toDouble(), 2.0
                    )
                )
                return distance >= dragThreshold
            }

            // The start position is stored before the early return, so entries with PRI id 103 or
            // 104 still have their drop persisted; they just open no popup. An unparseable
            // executable gives id 0 and does get the popup.
            override fun onItemDragStart(viewHolder: RecyclerView.ViewHolder?, pos: Int) {
                val pipe = sideFolderAdapter.data[pos]
                val pri = PRI.parse(pipe.executable)
                val id = pri?.id ?: 0
                dragStartPosition = pos
                if (id == 103 || id == 104) {
                    return
                }
                // Throws if the drag reports no view holder.
                popupMenu = showPopup(dragStartPosition, viewHolder!!.itemView)


            }

            override fun onItemDragMoving(
                source: RecyclerView.ViewHolder?, from: Int, target: RecyclerView.ViewHolder?, to: Int
            ) {
            }

            // Stores the new position of every entry between the start and end of the drag.
            override fun onItemDragEnd(viewHolder: RecyclerView.ViewHolder?, pos: Int) {
                log("drag end: $dragStartPosition, $pos")
                // A negative position, such as an unknown adapter position, skips persisting.
                if (dragStartPosition < 0 || pos < 0) {
                    return
                }
                val size = sideFolderAdapter.data.size

                // Writes always run from the smaller to the larger of the two positions,
                // inclusive. For example, a start of 5 and an end of 2 updates indexes 2 to 5, a
                // start of 1 and an end of 3 updates indexes 1 to 3, and equal positions update
                // just that one entry.
                if (dragStartPosition > pos) {
                    if (pos > dragStartPosition) {
                        return
                    }

                    for (i in pos until size) {
                        val p = sideFolderAdapter.data[i] as Pipe
                        ScriptEntity.update(p.executable, i)
                        if (i == dragStartPosition) {
                            break
                        }
                    }
                } else {
                    if (dragStartPosition > pos) {
                        return
                    }

                    for (i in dragStartPosition until size) {
                        val p = sideFolderAdapter.data[i] as Pipe
                        ScriptEntity.update(p.executable, i)
                        if (i == pos) {
                            break
                        }
                    }
                }
            }

            override fun onItemDragging(
                item: RecyclerView.ViewHolder?, dX: Float, dY: Float, isInScreen: Boolean
            ) {
                // Once the menu is dismissed the field is null, so later moves do nothing more.
                if (isBeyondSlop(dX, dY)) {
                    popupMenu?.dismiss()
                    popupMenu = null
                }
            }
        })
    }

    /**
     * Subclasses can supply another layout. The default is a vertical list that is not reversed.
     */
    open fun createLayoutManager(): RecyclerView.LayoutManager {
        return LinearLayoutManager(that, LinearLayoutManager.VERTICAL, false)
    }

    private fun hideSideFolder() {
        sideFolderRecyclerView.visibility = View.GONE
    }

    private fun showSideFolder() {
        sideFolderRecyclerView.visibility = View.VISIBLE
    }

    // Scales label and icon sizes by the configured sidebar size.
    private fun updateSizes(size: Int) {
        // Dividing by the float 50f avoids integer division. For example, size = 25 gives 1.0
        // (26dp icon, 7 text), size = 0 gives 0.5 and size = 50 gives 1.5.
        val scale = 0.5f + size / 50f
        // iconSize is in pixels because baseIconSize is. textSize goes to TextView.textSize, which
        // treats it as scaled pixels.
        iconSize = baseIconSize * scale
        textSize = baseTextSize * scale
    }

    /**
     * An inner class, so every bind reads the launcher's current sizes, colors, typeface and icon
     * pack. That is why changes to any of them only need notifyDataSetChanged.
     */
    internal inner class SideFolderAdapter :
        BaseItemDraggableAdapter<Pipe, BaseViewHolder?>(R.layout.item_folder_side_folder) {

        protected fun bindPipe(helper: BaseViewHolder, pipe: Pipe) {
            // Entries with a negative id are not bound: the row is emptied of a recycled item.
            if (pipe.id < 0) {
                helper.itemView.clearAnimation()
                helper.itemView.setOnClickListener(null)
                helper.getView<TextView>(R.id.folder_label).text = ""
                helper.getView<ImageView>(R.id.folder_icon).setImageDrawable(null)
                return
            }
            val pri = PRI.parse(pipe.executable)
            val id = pri?.id
            val folderLayout = helper.itemView as FolderItemLayout
            val label = helper.getView<TextView>(R.id.folder_label)

            // Sizes are applied on every bind, so rebound rows pick up the values set by
            // updateSizes.
            label.textSize = textSize
            val icon = helper.getView<ImageView>(R.id.folder_icon)
            val layoutParams = icon.layoutParams
            layoutParams.width = iconSize.toInt()
            layoutParams.height = iconSize.toInt()
            icon.layoutParams = layoutParams

            if (isUppercaseLabels()) {
                label.text = pipe.displayName.uppercase()
                label.setTextColor(themeTextColor)
                label.typeface = typeface

            }
            // The default icon is drawn first. A drawable from the icon pack, if one is returned,
            // replaces the image and is tinted only when iconPackApplyColor is set.
            pipe.displayIcon(folderLayout, themeTextColor)
            iconPack?.getIcon(pipe, themeTextColor)?.let {
                if (configurations.iconPackApplyColor()) it.setTint(themeTextColor)
                icon.setImageDrawable(it)
            }
            // The highlighted pipe blinks: alpha fades from 1 to 0 over 500 ms and reverses
            // forever. Other rows have their animation cleared because recycled views may still
            // carry it.
            val hint = getHighlightedPipeId()
            if (id == null || hint != id) {
                folderLayout.clearAnimation()
            } else {
                val alphaAnimation = AlphaAnimation(1f, 0.0f)
                alphaAnimation.interpolator = AccelerateInterpolator()
                alphaAnimation.duration = 500
                alphaAnimation.repeatMode = Animation.REVERSE
                alphaAnimation.repeatCount = Animation.INFINITE
                folderLayout.startAnimation(alphaAnimation)
            }
            // Tapping the highlighted entry resets the highlight to 0 and rebinds every row to
            // stop the blink. When the remote flag is set, it also clears the new-themes flag.
            folderLayout.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    val currentHint = getHighlightedPipeId()
                    if (id != null && currentHint == id) {
                        setHighlightedPipeId(0)

                        notifyDataSetChanged()

                        if (RemoteConfigManager().getBoolean(RemoteConfigManager.checkThemesTimeMin)) {
                            configurations.setHasNewThemes(false)

                        }
                    }
                    // Runs whether or not the entry was highlighted; onEnter runs the pipe.
                    onEnter(pipe, "Folder")
                }
            })
        }

        /**
         * Throws if the adapter passes a null holder.
         */
        override fun convert(helper: BaseViewHolder?, item: Pipe?) {
            bindPipe(helper!!, item as Pipe)
        }
    }

    private val sideFolderAdapter = SideFolderAdapter()

    /**
     * Also driven by DockEnableChangeEvent, so the side folder follows the dock's enabled state.
     */
    open fun setSideFolderVisible(visible: Boolean) {
        sideFolderVisible = visible
        if (!visible) {
            hideSideFolder()
        } else {
            showSideFolder()
        }
    }

    /**
     * The touch is handled before the pipe is reported as selected.
     */
    override fun onPipeTouch(pipe: Pipe, event: MotionEvent) {
        handlePipeTouch(pipe, event)
        onPipeSelected(pipe)
    }

    fun isUppercaseLabels(): Boolean {
        return uppercaseLabels
    }

    /**
     * Each app add or remove is applied to the parent first and then mirrored in the side folder
     * list.
     */
    override fun onAppAddEvent(event: OnAppAddEvent) {
        super.onAppAddEvent(event)
        sideFolderAdapter.addData(event.pipe)
    }

    override fun onAppRemoveEvent(event: OnAppRemoveEvent) {
        super.onAppRemoveEvent(event)
        sideFolderAdapter.remove(event.pipe)
    }

    override fun onDockEnableChangeEvent(event: DockEnableChangeEvent) {
        super.onDockEnableChangeEvent(event)
        setSideFolderVisible(event.enabled)
    }

    /**
     * Delivered by EventBus. The sizes are re-scaled first, then all rows are rebound so they pick
     * up the new values.
     */
    @Subscribe
    fun onSidebarSizeChanged(event: SidebarSizeEvent) {
        updateSizes(event.size)
        sideFolderAdapter.notifyDataSetChanged()
    }

    /**
     * Rebinding applies the new theme text color to every label and icon.
     */
    override fun refreshColors() {
        super.refreshColors()
        sideFolderAdapter.notifyDataSetChanged()
    }

    /**
     * Rebinding lets each row fetch its icon from the current icon pack.
     */
    override fun refreshIconPack() {
        super.refreshIconPack()
        sideFolderAdapter.notifyDataSetChanged()
    }
}
