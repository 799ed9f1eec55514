/*
 * Extends the DefaultLauncher activity with first-run setup, icon-source styling, dock management
 * and a one-shot resume skip. First-time flags in configurations gate the default dock pipes, the
 * search entity and onFirstInstall. Pipes reach the dock through addPipeToDock, which registers an
 * alias and then hands the pipe to a DockManager. onNewIntent and resume share skipNextResume, so
 * an intent carrying an "apps" extra is shown and the next resume is dropped. The destroyed and
 * paused fields track the lifecycle.
 */
package com.ss.berris;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewParent;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

import com.ss.aris.open.icons.AbsIconPackManager;
import com.ss.aris.open.pipes.BasePipe;
import com.ss.aris.open.pipes.entity.Pipe;
import com.ss.aris.open.pipes.impl.DockManager;
import com.ss.aris.open.util.Logger;

import com.ss.berris.impl.AppListView;
import com.ss.berris.impl.AppSettings;
import com.ss.berris.impl.IconPack;
import com.ss.berris.impl.IconPackManagerImpl;

import indi.shinado.piping.console.DefaultLauncher;
import indi.shinado.piping.pipes.impl.action.text.InstantEntity;
import indi.shinado.piping.pipes.impl.action.text.InstantRunChangeEvent;
import indi.shinado.piping.utils.HostUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public abstract class BaseBerrisLauncher extends DefaultLauncher {

    /**
     * Set by onDestroy and never reset here; paused is true from onPause until onResume.
     */
    protected boolean destroyed = false;
    protected boolean paused = false;

    /**
     * Set in onNewIntent for an "apps" extra and cleared by the next resume call, which then
     * returns without calling the superclass.
     */
    private boolean skipNextResume = false;

    private String buildPipeUrl(int id, String exe) {
        try {
            return "pipe://id=" + id + "/exe=" + URLEncoder.encode(exe, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return "";
    }

    private void applyIconSource(IconSource img) {
        ImageView imageView = img.getImage();
        String iconSource = img.getSource();


        if (iconSource != null) {
            try {
                int color = Integer.parseInt(iconSource);
                ViewParent parent = imageView.getParent();
                if (parent instanceof HorizontalScrollView) {
                    ((HorizontalScrollView) parent).setBackgroundColor(color);
                } else
                    imageView.setImageDrawable(new ColorDrawable(color));
            } catch (NumberFormatException e) {
                if (iconSource.startsWith("drawable://")) {
                    try {
                        imageView.setImageResource(Integer.parseInt(iconSource.replace("drawable://", "")));
                    } catch (NumberFormatException e1) {
                    }
                }
            }
        }
    }

    /**
     * Does nothing when configurations is null. The first time for the current mFrom, it adds the
     * default pipes and the search entity. On later runs, the "add_keyboard" first-time check may
     * dock the base pipe with id 104 when AppSettings.shouldAddKeyboard allows. This launcher is
     * unregistered from the default EventBus while pipes are added. addGoogleSearchEntity runs
     * after re-registering, so its event can reach this launcher.
     */
    protected void initializeOnFirstRun() {
        if (configurations != null) {

            if (configurations.isFirstTimeWith("folder_init_" + mFrom)) {
                configurations.clearFirstTimeWith("folder_init_" + mFrom);
                org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
                addDefaultPipes();
                org.greenrobot.eventbus.EventBus.getDefault().register(this);
                addGoogleSearchEntity();
            } else if (configurations.isFirstTimeUsing("add_keyboard")) {
                if (AppSettings.shouldAddKeyboard(that)) {
                    org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
                    addDefaultPipeById(104);
                    org.greenrobot.eventbus.EventBus.getDefault().register(this);
                }
            }

        }
    }

    protected String[] getDefaultPipeScripts() {
        return new String[]{
                "pipe://id=2/exe=com.android.contacts",
                "pipe://id=2/exe=com.android.camera",
                "pipe://id=2/exe=com.whatsapp",
                "pipe://id=2/exe=com.tencent.mm",
                "pipe://id=2/exe=com.facebook.katana",
                "pipe://id=2/exe=com.instagram.android",
        };
    }

    protected void addGoogleSearchEntity() {
        String exe = "https://www.google.com/search?q=";
        InstantEntity entity = new InstantEntity(buildPipeUrl(4, exe), "Google", "website");
        entity.save();
        org.greenrobot.eventbus.EventBus.getDefault().post(new InstantRunChangeEvent());
    }

    protected void onFirstInstall() {

    }

    public void runFirstInstall() {
        onFirstInstall();
    }

    /**
     * Returns false for a null pipe or when DockManager.add throws UnsupportedEncodingException;
     * the alias is registered before the dock add, so it remains even when that fails.
     */
    protected boolean addPipeToDock(Pipe pipe) {
        if (pipe != null) {
            mPipeManager.addAlias(pipe);
            try {
                // keeps the handler below legal when add() declares no checked exception
                if (false) {
                    throw (UnsupportedEncodingException) null;
                }
                new DockManager(that).add(pipe);
                return true;
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Pushes the console's current selection into an AppListView result view before the superclass
     * connects the pipe.
     */
    @Override
    protected void buildConnection(Pipe pipe) {
        if (resultView instanceof AppListView) {
            ((AppListView) resultView).updateSelection(mConsoleHelper.currentSelection());
        }

        super.buildConnection(pipe);
    }

    protected void removePipeFromFolder(Pipe pipe) {
        if (pipe != null) {
            mPipeManager.removeFromFolder(pipe);
        }
    }

    protected void logDebug(String message) {
        Logger.d("DefaultLauncher", message);
    }

    /**
     * Returns true in every case; the first run turns off app-install info display.
     */
    @Override
    protected boolean doCreate() {
        Logger.d("DLBasePluginActivity", "doCreate=" + (that == null ? "nil" : that.getPackageName()));
        if (configurations.isFirstTimeWith("berris_init_on_create")) {
            configurations.clearFirstTimeWith("berris_init_on_create");
            configurations.setDisplayAppInstallInfo(false);
        }

        // With mFrom 0 only the IconSource check counts; otherwise the host version code must also
        // be at most 10, so mFrom 1 with host version 12 skips the icon.
        if (mFrom == 0 ? this instanceof IconSource : HostUtils.getHostVersionCode(that) <= 10 && this instanceof IconSource) {
            applyIconSource(((IconSource) this));
        }

        return true;
    }

    @Override
    protected AbsIconPackManager getIpManager(String packName) {
        return new IconPackManagerImpl(that, packName, getIconPackOverrides());
    }

    /**
     * An id with no base pipe, or a base pipe without a default pipe, adds nothing.
     */
    protected void addDefaultPipeById(int id) {
        BasePipe pipe = mPipeManager.getBasePipeById(id);
        if (pipe != null) {
            Pipe defaultPipe = pipe.getDefaultPipe();
            if (defaultPipe != null)
                addPipeToDock(defaultPipe);
        }
    }

    @Override
    protected void onContentViewSet() {
        super.onContentViewSet();
        // The flag key includes this package name, so each package has its own first-install flag.
        if (configurations.isFirstTimeUsing("install:" + that.getPackageName())) {
            onFirstInstall();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyed = true;
    }

    @Override
    protected void onInitCreate() {
        super.onInitCreate();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Logger.d("DefaultLauncher", "onNewIntent");
        if (intent != null) {
            if (intent.hasExtra("apps")) {

                skipNextResume = true;
                prepareAppResults();

                // Passed unchanged to the result view; nothing is shown when resultView is null.
                ArrayList results = intent.getParcelableArrayListExtra("apps");
                if (resultView != null) {
                    resultView.displayResult(results);
                }
            }
        }
    }

    protected abstract void prepareAppResults();

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        paused = false;
    }

    @Override
    public void onSystemReady() {
        initializeOnFirstRun();
        super.onSystemReady();
    }

    /**
     * Scripts the pipe manager cannot resolve are skipped; the rest are docked in array order.
     */
    protected void addDefaultPipes() {
        for (String exe : getDefaultPipeScripts()) {
            Pipe pipe = mPipeManager.getPipeByScript(exe);
            if (pipe != null)
                addPipeToDock(pipe);
        }
    }

    protected Map<String, IconPack> getIconPackOverrides() {
        return new HashMap<>();
    }

    @Override
    public void resume(boolean force) {
        if (skipNextResume) {
            skipNextResume = false;
            return;
        }
        super.resume(force);
    }
}
