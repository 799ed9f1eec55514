/*
 * Builds the launcher's settings screen as one RecyclerView of ConfigItem rows, plus an optional
 * horizontal strip of locally stored themes. onViewCreated reads the premium state, then
 * setupConfigs chooses the build* methods from the "config" and "flag" arguments and hands the
 * finished list to the adapter. Each row callback writes its value into configurations and usually
 * posts an EventBus event so other screens update at once. Rows are locked or unlocked from
 * isPremium and from password-point tiers of 20, 50 and 100, and updateAgentPoints changes the
 * lock state as the balance moves. Rows that depend on other rows are inserted or removed in place
 * by title through insertItemsAfter and removeItemsAfter, and a JSON snapshot of the settings
 * taken at view creation is compared again in onPause.
 */
package com.ss.berris.configs

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.Dialog
import android.content.ClipData
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.DecelerateInterpolator
import android.view.animation.ScaleAnimation
import android.view.animation.TranslateAnimation
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.activeandroid.query.Select
import com.aigestudio.wheelpicker.WheelPicker
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.flask.colorpicker.builder.ColorPickerDialogBuilder
import indi.shinado.piping.utils.DisplayUtil
import com.aris.launcher.sword.R
import com.iconpack.core.IconPackChangedEvent
import com.iconpack.core.IconPackManager
import com.ss.aris.ConsoleDefaults
import com.ss.aris.open.console.functionality.ITextureAris
import com.ss.arison.event.WhiteListChangedEvent
import com.ss.arison.events.AutoInputEnabledEvent
import com.ss.arison.events.AutoInputStringEvent
import com.ss.arison.events.DockEvent
import com.ss.arison.events.InputMethodEvent
import com.ss.arison.events.ShowPluginsEvent
import com.ss.arison.events.TextColorEvent
import com.ss.arison.events.TextSizeEvent
import com.ss.arison.events.TypefaceEvent
import com.ss.arison.events.UserNameEvent
import com.ss.arison.plugins.PluginInfo
import com.ss.arison.plugins.PluginList
import com.ss.arison.plugins.PluginSlots
import com.ss.arison.result.horizontal.ResultViewChangedEvent
import com.ss.berris.impl.AppSettings
import com.ss.berris.PurchaseManager
import com.ss.berris.accounts.RedeemPremiumManager
import com.ss.berris.configs.contacts.ContactsDisabledEvent
import com.ss.berris.configs.contacts.ContactsEnabledEvent
import com.ss.berris.configs.instantrun.InstantRunConfig
import com.ss.berris.configs.keyboard.DisplaySymbolsEvent
import com.ss.berris.configs.keyboard.KeyboardBackgroundEvent
import com.ss.berris.configs.keyboard.KeyboardButtonColorEvent
import com.ss.berris.configs.keyboard.KeyboardLayoutEvent
import com.ss.berris.configs.keyboard.KeyboardSoundEffectEvent
import com.ss.berris.configs.keyboard.KeyboardStyleEvent
import com.ss.berris.configs.keyboard.KeyboardTextColorEvent
import com.ss.berris.configs.keyboard.KeyboardVibrationEvent
import com.ss.berris.dialogs.LoadingDialogFactory
import com.ss.berris.impl.Env
import com.ss.berris.impl.WrapContentLinearLayoutManager
import com.ss.berris.market.CampaignHelper
import com.ss.berris.events.PremiumStatusEvent
import com.ss.berris.profile.BaseProfileFragment
import com.ss.berris.profile.UserProfileFragment
import com.ss.berris.profile.events.PointsChangedEvent
import com.ss.berris.saas.LCObject
import com.ss.berris.store.EarnPointDialog
import com.ss.berris.store.ThemeStore
import com.ss.berris.terminal.TerminalActivity
import com.ss.berris.themes.Theme2
import com.ss.berris.themes.ThemeApplier
import com.ss.berris.themes.ThemeManager
import com.ss.berris.themes.UploadThemeActivity
import com.ss.berris.utils.Browser
import com.ss.common.utils.share.ShareBuilder
import com.ss.namecard.NamecardGenerator

import indi.shinado.piping.bridge.IConfigBridge
import indi.shinado.piping.config.RestartEvent
import indi.shinado.piping.pipes.impl.action.text.RefreshPipeEvent
import indi.shinado.piping.pipes.system.AppManager
import indi.shinado.piping.saas.ISucceedCallback

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import kotlinx.android.synthetic.main.fragment_configurations.*

import org.json.JSONObject
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

import com.ss.berris.adtracking.Analytics
import billing.BillingManager
import billing.BillingPromptDialog
import billing.BillingStatusDialog
import billing.ThemeUnlockDialog
import promotion.AppPromotion
import remoteconfig.RemoteConfigManager

/**
 * Hosts every configuration row and acts as the adapter's Listener, so a tap on a locked row
 * arrives at onLockClick. Its fields are filled in onViewCreated, and the lock flags of the rows
 * depend on that order.
 */
class ConfigFragment : BaseProfileFragment(), ConfigAdapter.Listener {
    /**
     * Assigned in setupConfigs, which runs from onViewCreated and therefore before onResume and
     * onPause forward their lifecycle calls to it.
     */
    lateinit var billingManager: BillingManager
    /**
     * Created in onViewCreated before setupConfigs fills it. Every position-based row lookup in
     * the picker and sync callbacks reads adapter.data, so a position is only valid while the rows
     * stay unchanged.
     */
    lateinit var adapter: ConfigAdapter

    /**
     * Holds the console style seen when the list was built. onBackPressed compares it with the
     * stored style to decide whether a restart is needed.
     */
    private var consoleStyle = 0
    /**
     * True when the user is premium, when the config screen is unlocked, or when the build is a
     * special channel. Rows copy "!isPremium && ..." into their locked flag when they are built,
     * so later changes only take effect through disableAllPremiumItems or a rebuild.
     */
    var isPremium: Boolean = false
        private set
    /**
     * Mirrors appPreferences.isPremium() alone. It hides the redeem row and lets a theme tap in
     * the strip skip the points and billing checks.
     */
    var isShowingThemes: Boolean = false
        private set
    /**
     * JSON snapshot from buildConfigJson, taken as the last step of onViewCreated. onPause
     * compares it with a fresh snapshot.
     */
    private lateinit var originalConfig: String
    /**
     * Replaced by a new RedeemPremiumManager on each tap of the redeem row.
     */
    var accountManager: RedeemPremiumManager? = null
    /**
     * When true, editors that save text, colours or sizes call applyPendingTheme after storing the
     * value. It can only be changed inside this class.
     */
    var isUpdatingPoints: Boolean = false
        private set

    /**
     * Supplies the default typeface for the font row when no typeface has been stored.
     */
    private val defaultConfigs = ConsoleDefaults()

    companion object {
        // Used both as the "config" argument value that selects the keyboard-only list and as a
        // bit tested in "flag". With the default flag of 1, hasFlag(1, CONFIG_KEYBOARD) is true.
        val CONFIG_KEYBOARD = 1

        // Opens this fragment inside TerminalActivity. The config code is written into the
        // caller's bundle only when one is given; otherwise an empty Bundle is passed.
        fun launch(context: Context, bundle: Bundle?, config: Int = 0) {
            if (bundle != null)
                bundle.putInt("config", config)
            TerminalActivity.start(context, ConfigFragment::class.java, bundle ?: Bundle(), 1048592)
        }
    }

    /**
     * Inflates the layout whose synthetic view references, such as recyclerView and
     * agent_points_tv, the rest of the class uses. Those references are only valid after this
     * returns.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_configurations, container, false)
    }

    /**
     * On pause, if any tracked setting differs from the snapshot taken when the view was created,
     * the whole snapshot is handed back to configurations.restoreTheme.
     */
    override fun onPause() {
        super.onPause()
        billingManager.onPause()
        // The two JSON strings are compared as whole strings, so a change in any field that
        // buildConfigJson writes triggers the restore.
        val config = buildConfigJson()
        if (originalConfig != config) {
            configurations.restoreTheme(originalConfig)
        }
    }

    /**
     * Receives points changes from EventBus and runs the same lock and unlock pass that
     * onViewCreated runs, using the new balance.
     */
    @Subscribe
    fun onPointsChanged(event: PointsChangedEvent) {
        updateAgentPoints(event.points)
    }

    /**
     * Receives premium status changes from EventBus. A true status unlocks every row, and either
     * status rebinds the list.
     */
    @Subscribe
    fun onPremiumChange(event: PremiumStatusEvent) {
        updatePremium(event.isPremium)
    }

    /**
     * Reads the text size default from the arguments (0 when the key is absent), resolves it
     * through configurations.getTextSize, and passes that result through getTextSize once more. It
     * is read again at every use, so it always reflects the latest stored size.
     */
    private val textSizeSetting: Int
        get() {
            return configurations.getTextSize(configurations.getTextSize(arguments!!.getInt(AppSettings.KEY_TEXT_SIZE)))
        }

    /**
     * A request only counts as granted when every result is PERMISSION_GRANTED. An
     * empty result array leaves granted true. Request code 0 is the one used by
     * requestContactsPermission.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // The base class sees the result first. After that, only request code 0 (the contacts
        // request) is acted on, and only when every permission was granted.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        var granted = true
        for (result in grantResults) {
            granted = granted and (result == PackageManager.PERMISSION_GRANTED)
        }

        // On denial nothing is posted, so contacts stay off even though the row's stored flag was
        // already set by the toggle.
        if (granted) {
            if (requestCode == 0) {
                postContactsEnabled()
            }
        }
    }

    /**
     * Changing the console style needs the console rebuilt, so a RestartEvent is posted before
     * normal back handling whenever the stored style differs from the one captured at build time.
     */
    override fun onBackPressed(): Boolean {
        if (consoleStyle != configurations.consoleStyle) {
            EventBus.getDefault().post(RestartEvent())
        }
        return super.onBackPressed()
    }

    /**
     * Forwards the resume to billingManager, which was created during onViewCreated.
     */
    override fun onResume() {
        super.onResume()
        billingManager.onResume()
    }

    /**
     * The order of steps matters here. The adapter must exist before setupConfigs fills it. The
     * premium flags must be set before any row copies them into its locked flag. Points are
     * applied once the rows exist, and the snapshot is taken last so it reflects the state the
     * user started from.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Analytics.logEvent(context, "config_show")
        adapter = ConfigAdapter(context, this)
        isShowingThemes = appPreferences.isPremium()
        // isPremium can be true while isShowingThemes is false, for example when only the config
        // screen is unlocked. Themes and the redeem row then still behave as for a free user.
        isPremium = isShowingThemes || appPreferences.isConfigUnlocked() || Env.isSpecialChannel()
        consoleStyle = configurations.consoleStyle
        log("premium? $isShowingThemes, $isPremium")
        // 0 means the full settings list. Any other value, in practice CONFIG_KEYBOARD, builds
        // only the keyboard rows and hides the theme strip and campaign card.
        val config = arguments?.getInt("config", 0) ?: 0
        if (config == 0) {
            showMarketCampaign()
            // Remote switch that defaults to true, so themes are shown when no remote value is
            // present.
            if (RemoteConfigManager().getBoolean(context, "show_themes_in_config", true)) {
                loadThemeList()
            } else {
                config_themes_group.visibility = View.GONE
            }
        } else {
            config_themes_group.visibility = View.GONE
        }

        setupConfigs(config)
        // Passing the current balance as the new one makes every comparison in updateAgentPoints
        // fail. For example, with 30 points, 30 > 30 is false and no tier is crossed, so only the
        // counter, progress view and onPointsUpdated are refreshed.
        updateAgentPoints(passwordPoints)
        // Taken after setupConfigs so any defaults resolved while building are included.
        originalConfig = buildConfigJson()
    }

    /**
     * 20-point tier for the text editors (init text, console output, executing string, auto
     * input). It has the same threshold as canUseBasicSettings, and isLockedItem lists both groups
     * for the 20-point unlock.
     */
    private fun canUseTextSettings(): Boolean {
        return passwordPoints >= 20
    }

    /**
     * 50-point tier guarding the custom keyboard rows listed in isKeyboardLockedItem.
     */
    private val hasPasswordPoints50: Boolean
        get() = passwordPoints >= 50

    /**
     * 100-point tier guarding the password rows listed in isPasswordLockedItem.
     */
    private val hasPasswordPoints100: Boolean
        get() = passwordPoints >= 100

    /**
     * Returns exactly two rows, the password entry and the auto-lock picker. The password toggle
     * removes two rows after itself when switched off, so this count must stay at two.
     */
    private fun buildPasswordSettings(): List<ConfigItem> {
        val pwd = configurations.pwd ?: ""
        return listOf(
                ConfigItem(ConfigItem.typeText(), R.string.title_config_user_pwd, R.string.desc_config_user_pwd, if (pwd.isEmpty()) "" else "***",
                        { _, _ ->
                            val input = TextInputDialog(context)
                            // The dialog masks input as a password. The entered text goes straight
                            // into configurations.pwd.
                            input.show("", R.string.title_config_user_pwd, arrayOf(R.string.desc_config_user_pwd), InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD) {
                                configurations.pwd = it
                            }

                        }, !isPremium && !hasPasswordPoints100
                )
                , ConfigItem(R.string.title_config_user_auto_lock, R.string.desc_config_user_auto_lock, configurations.lockWhenOff.toString(),
                context.resources.getStringArray(R.array.auto_lock), { _, value ->
            configurations.lockWhenOff = value.toInt()

        }, !isPremium && !hasPasswordPoints100))
    }

    /**
     * Shows a dialog that lists suggested messaging apps first and then whitelisted apps. A tap
     * toggles an app in and out of the notification white list, the add button accepts typed
     * package names, and a WhiteListChangedEvent is posted once when the dialog closes.
     */
    private fun showNotificationWhiteList() {
        val dialog = Dialog(context, R.style.MGDialog)
        dialog.setContentView(R.layout.dialog_notification_white_list)
        dialog.show()

        val packageManager = context.packageManager
        val whiteListString = configurations.notificationWhiteList
        // The white list is stored as one ";"-joined string. An empty string gives an empty list
        // rather than a list holding one empty name, which "".split(";") would produce.
        val whiteList: MutableList<String> = if (whiteListString.isEmpty()) ArrayList() else whiteListString.split(";").toMutableList()

        // suggested messaging apps first, then the ones already in the white list
        val suggested = arrayOf("com.whatsapp", "com.tencent.mm", "com.tencent.mobileqq", "com.facebook.katana", "com.instagram.android")
        // getApplicationInfo throws for a package that is not installed, so the empty catch keeps
        // only installed suggestions in the list.
        val packages = ArrayList<String>()
        for (pkg in suggested) {
            try {
                packageManager.getApplicationInfo(pkg, 0)
                packages.add(pkg)
            } catch (e: Exception) {
            }
        }
        // Whitelisted packages that are no longer installed are left out of the dialog but stay in
        // the stored list. The contains check stops a suggested app that is also whitelisted from
        // appearing twice.
        for (pkg in whiteList) {
            try {
                packageManager.getApplicationInfo(pkg, 0)
                if (!packages.contains(pkg)) {
                    packages.add(pkg)
                }
            } catch (e: Exception) {
            }
        }

        // Each row is marked selected when its package is in the local whiteList copy, and its
        // text is the app label looked up from the package name.
        val nAdapter = object : BaseQuickAdapter<String, BaseViewHolder>(R.layout.layout_notification_item, packages) {
            override fun convert(helper: BaseViewHolder, item: String) {
                helper.itemView.isSelected = whiteList.contains(item)
                (helper.itemView as android.widget.TextView).text = packageManager.getApplicationLabel(packageManager.getApplicationInfo(item, 0))
            }
        }

        val rv = dialog.findViewById<RecyclerView>(R.id.recyclerView)
        rv.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        rv.adapter = nAdapter
        rv.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
                // getItem returns null for a position outside the data, and the click is then
                // ignored.
                val item = nAdapter.getItem(i) ?: return
                log("click: $item")
                // The local list and the stored list are changed together, so the rebind from
                // notifyItemChanged shows the new selected state without reading storage again.
                if (!whiteList.contains(item)) {
                    whiteList.add(item)
                    configurations.addToNotificationWhiteList(item)
                } else {
                    whiteList.remove(item)
                    configurations.removeFromNotificationWhiteList(item)
                }
                nAdapter.notifyItemChanged(i)
            }
        })

        // Typed names go through the same installed-package check. Each accepted name is stored,
        // added to the local list and appended to the dialog.
        dialog.findViewById<View>(R.id.btn_add).setOnClickListener {
            TextInputDialog(context).show("", R.string.title_config_add_whitelist,
                    arrayOf(R.string.desc1_config_add_whitelist, R.string.desc2_config_add_whitelist, R.string.desc3_config_add_whitelist)) {
                // Input such as "com.a;com.b" gives two names. Empty pieces from "com.a;;com.b"
                // are skipped by the isNotEmpty check below.
                val items = if (it.contains(";")) it.split(";") else listOf(it)
                var count = 0
                for (pkg in items) {
                    if (pkg.isNotEmpty()) {
                        try {
                            // Throws for an uninstalled name, so only installed packages are
                            // counted and stored.
                            packageManager.getApplicationInfo(pkg, 0)
                            configurations.addToNotificationWhiteList(pkg)
                            whiteList.add(pkg)
                            nAdapter.addData(pkg)
                            count++
                        } catch (e: Exception) {
                        }
                    }
                }
                // The toast reports how many names were added. For example, "com.a;com.b" with
                // only com.a installed reports 1.
                Toast.makeText(context, context.getString(R.string.added_to_notification_whitelist, count), Toast.LENGTH_LONG).show()
            }
        }
        // Listeners are told only once, on close, however many toggles happened.
        dialog.setOnDismissListener { EventBus.getDefault().post(WhiteListChangedEvent()) }
    }

    /**
     * Returns a single row, which the input-method switch relies on when it removes exactly one
     * row after switching back to method 0.
     */
    private fun buildImmersiveSettings(): ArrayList<ConfigItem> {
        return arrayListOf(ConfigItem(ConfigItem.typeBoolean(), R.string.title_config_show_status_bar, R.string.desc_config_show_status_bar,
                configurations.shouldImmerseWithSystemInput().toString(), { _, value ->
            configurations.shouldImmerseWithSystemInput(value.toBoolean())
        }, false))
    }

    /**
     * The input method from the arguments, resolved through configurations; 0 means the built-in
     * custom keyboard.
     */
    private val inputMethodSetting: Int
        get() = configurations.getInputMethod(arguments!!.getInt(AppSettings.KEY_INPUT_METHOD))

    /**
     * Each keyboard getter takes its default from the arguments (0 when the key is absent) and
     * lets configurations return the stored value or that default. All of them throw if the
     * fragment has no arguments.
     */
    private fun getKeyboardTextColorSetting(): Int {
        return configurations.getKeyboardTextColor(arguments!!.getInt(AppSettings.KEY_KEYBOARD_TEXT_COLOR))
    }

    private fun getKeyboardBackgroundSetting(): Int {
        return configurations.getKeyboardBackground(arguments!!.getInt(AppSettings.KEY_KEYBOARD_BACKGROUND))
    }

    private fun getKeyboardButtonColorSetting(): Int {
        return configurations.getKeyboardButtonColor(arguments!!.getInt(AppSettings.KEY_KEYBOARD_BUTTON_COLOR))
    }

    private fun getKeyboardStyleSetting(): Int {
        return configurations.getKeyboardStyle(arguments!!.getInt(AppSettings.KEY_KEYBOARD_STYLE))
    }

    /**
     * For non-premium users this charges one point, plays the number animation, and refreshes the
     * counter and row locks with the value returned by addPoints once the animation ends. For
     * premium users it returns at once.
     */
    private fun applyPendingTheme(){
        if(isPremium) return
        val points = appPreferences.addPoints(-1)
        showRateUsDialog {
            updateAgentPoints(points)
        }
    }

    /**
     * Opens the share sheet for a bitmap. The share listener ignores which platform was picked.
     */
    private fun shareTheme(title: String, bitmap: Bitmap) {
        ShareBuilder(context, title)
                .setBitmap(bitmap)
                .setShareListener(object : ShareBuilder.ShareListener {
                    override fun share(platform: String) {
                    }
                })
                .show()
    }

    /**
     * Generates a name card from the user's nickname, avatar, agent level and invitation code,
     * using "" for any missing field. The loading dialog is dismissed in the generator callback,
     * which passes null on failure.
     */
    private fun shareNamecard() {
        val loading = LoadingDialogFactory.create(context, getString(R.string.loading), getString(R.string.loading_in_progress))
        NamecardGenerator.generate(context, userInfo?.nickName ?: "", userInfo?.profilePic ?: "", agentLevel, userInfo?.invitationCode ?: "") {
            loading.dismiss()
            if (it == null) {
                Toast.makeText(context, R.string.failed, Toast.LENGTH_SHORT)
                        .show()
            } else {
                shareTheme("", it)
            }
        }

    }

    /**
     * The remote configs value is a JSON object keyed by package name. This package's entry is
     * applied through ConfigApplier and the activity is closed so the new settings take effect.
     */
    private fun importConfigs() {
        // Every caller checks userInfo for null first, directly or after requireLogin, before
        // calling this method.
        val configs = userInfo!!.configs
        if (configs != null && configs.isNotEmpty()) {
            // Configs saved only for other packages hold no entry for this one; unparseable
            // configs hold none.
            val config = try {
                JSONObject(userInfo!!.configs).optJSONObject(context.packageName)
            } catch (e: Exception) {
                null
            }
            if (config != null) {
                ConfigApplier.apply(context, config, "")
                Toast.makeText(context, R.string.config_applied, Toast.LENGTH_LONG).show()
                // Finishing the activity after applying leaves nothing on this screen that shows
                // the old values.
                activity?.finish()
            } else {
                Toast.makeText(context, R.string.no_configs_available, Toast.LENGTH_LONG).show()
            }
        } else {
            Toast.makeText(context, R.string.no_configs_available, Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Loads the installed icon packs and, when at least one exists, inserts an icon pack picker
     * and a colour toggle right after the dock style row. The insertion looks rows up in
     * adapter.data, so the rows appear only if the dock style row is there when the callback runs.
     */
    private fun loadIconPacks() {
        val manager = IconPackManager()
        manager.load(context) {
            val installed = manager.installed
            if (installed.isNotEmpty()) {
                // package name -> position in the option list, 0 being the default
                val map = HashMap<String, Int>()
                // Index 0 is the default entry and index i is installed[i - 1]. For packs A and B,
                // titles become [default, A, B] and map becomes {A: 1, B: 2}.
                val titles = Array(installed.size + 1) { i ->
                    if (i == 0) {
                        context.getString(R.string.default_value)
                    } else {
                        map[installed[i - 1].getPackageName()] = i
                        installed[i - 1].getTitle()
                    }
                }
                // An empty or unknown stored pack name is missing from the map, so the picker
                // starts on the default entry.
                val selected = map[configurations.iconPack] ?: 0
                insertItemsAfter(R.string.title_config_dock_style, mutableListOf(
                        ConfigItem(R.string.title_config_icon_pack, R.string.desc_config_icon_pack, selected.toString(), titles, { _, it ->
                            val index = it.toInt()
                            // Reverses the index mapping, so choosing 0 stores "" and choosing 2
                            // stores the package name of installed[1].
                            configurations.iconPack = if (index == 0) "" else installed[index - 1].getPackageName()
                            EventBus.getDefault().post(IconPackChangedEvent())
                        }, !isPremium),
                        ConfigItem(ConfigItem.typeBoolean(), R.string.title_config_icon_pack_color, R.string.desc_config_icon_pack_color,
                                configurations.iconPackApplyColor().toString(), { _, value ->
                            configurations.setIconPackApplyColor(value.toBoolean())
                            EventBus.getDefault().post(IconPackChangedEvent())
                        }, !isPremium)))
            }
        }
    }

    /**
     * Returns true only when all three contact and call permissions are granted. A single denied
     * permission makes the result false.
     */
    private fun hasContactsPermission(): Boolean {
        val permissions = arrayOf("android.permission.READ_CONTACTS", "android.permission.WRITE_CONTACTS", "android.permission.CALL_PHONE")
        val sb = StringBuilder()
        for (p in permissions) {
            sb.append(p)
        }
        var granted = true
        for (p in permissions) {
            granted = granted and (ContextCompat.checkSelfPermission(context, p) == PackageManager.PERMISSION_GRANTED)
        }
        return granted
    }

    /**
     * Request code 0 links to onRequestPermissionsResult. If every permission is already granted,
     * the enabled event is posted at once with no prompt.
     */
    private fun requestContactsPermission() {
        if (!hasContactsPermission()) {
            requestPermissions(arrayOf("android.permission.READ_CONTACTS", "android.permission.WRITE_CONTACTS", "android.permission.CALL_PHONE"), 0)
        } else {
            postContactsEnabled()
        }
    }

    private fun postContactsEnabled() {
        EventBus.getDefault().post(ContactsEnabledEvent())
    }

    private fun postContactsDisabled() {
        EventBus.getDefault().post(ContactsDisabledEvent())
    }

    /**
     * Opens the app's market page in a browser.
     */
    private fun rateUs() {
        Browser.open(context, AppPromotion.getMarketUrl(context))
    }

    private fun onPremiumUnlocked() {}

    /**
     * Always adds the theme colour row. The text size row is added only when the flag has
     * FLAG_TEXT_SIZE, and both rows sit behind the 20-point tier.
     */
    private fun buildThemeSettings(flag: Int, list: MutableList<ConfigItem>) {
        list.add(ConfigItem(ConfigItem.typeColor(), R.string.title_config_theme_color, R.string.desc_config_theme_color, getColorSetting(ITextureAris.ColorType.THEME).toString(), { position, _ -> showColorPicker(position, ITextureAris.ColorType.THEME) }, !isPremium && !canUseBasicSettings()))
        val textSize = textSizeSetting
        if (hasFlag(flag, AppSettings.FLAG_TEXT_SIZE))
            // The picker receives textSizeSetting read at tap time, not the textSize captured
            // here, so it opens on the current size.
            list.add(ConfigItem(ConfigItem.typeText(), R.string.title_config_text_size, R.string.desc_config_text_size, textSize.toString(), { position, _ -> showTextSizePicker(position, textSizeSetting, R.string.title_config_text_size) }, !isPremium && !canUseBasicSettings()))
    }

    /**
     * Adds the keyboard header, then the input method picker when FLAG_INPUT_METHOD is set. Method
     * 0 is followed by the custom keyboard rows, and any other method is followed by only the
     * immersive row, which is why the method returns early.
     */
    private fun buildKeyboardSettings(flag: Int, list: MutableList<ConfigItem>) {
        list.add(ConfigItem(R.string.title_config_keyboard))
        if (hasFlag(flag, AppSettings.FLAG_INPUT_METHOD)) {
            val inputMethod = inputMethodSetting
            list.add(ConfigItem(R.string.title_config_input_method, R.string.desc_config_input_method, inputMethod.toString(),
                    context.resources.getStringArray(R.array.input_method), { _, it ->
                log("keyboard -> $it")
                // items is built only to know which rows belong to the custom keyboard. It holds 7
                // rows, or 8 when FLAG_KEYBOARD_BUTTON adds the button colour row.
                val method = it.toInt()
                val items = ArrayList<ConfigItem>()
                buildCustomKeyboardSettings(flag, items)
                // Switching to method 0 removes the single immersive row and inserts the custom
                // rows. Any other method removes items.size rows and inserts the immersive row.
                // Both paths assume the rows after the picker are exactly those of the previous
                // mode.
                if (method == 0) {
                    removeItemsAfter(R.string.title_config_input_method, 1)
                    insertItemsAfter(R.string.title_config_input_method, items)
                } else {
                    removeItemsAfter(R.string.title_config_input_method, items.size)
                    insertItemsAfter(R.string.title_config_input_method, buildImmersiveSettings())
                }
                // The new method is stored and posted after the rows are rearranged.
                configurations.setInputMethod(method)
                EventBus.getDefault().post(InputMethodEvent(method))
            }, false))
            // Uses the value read at build time, so the initial list matches the stored method.
            if (inputMethod != 0) {
                addImmersiveSettings(list)
                return
            }
        }
        buildCustomKeyboardSettings(flag, list)
    }

    /**
     * Builds the custom keyboard rows. Every row is locked unless the user is premium or has 50
     * points, and each title appears in isKeyboardLockedItem so updateAgentPoints can switch its
     * lock.
     */
    private fun buildCustomKeyboardSettings(flag: Int, list: MutableList<ConfigItem>) {
        list.add(ConfigItem(R.string.title_config_keyboard_height, R.string.desc_config_keyboard_height, configurations.keyboardLayout.toString(),
                context.resources.getStringArray(R.array.keyboard_heights), { _, it ->
            val layout = it.toInt()
            configurations.keyboardLayout = layout
            EventBus.getDefault().post(KeyboardLayoutEvent(layout))
        }, !isPremium && !hasPasswordPoints50))
        // Colour rows store the colour as a decimal int string, which pickColor parses back as the
        // dialog's initial colour.
        list.add(ConfigItem(ConfigItem.typeColor(), R.string.title_config_keyboard_background, R.string.desc_config_keyboard_background,
                getKeyboardBackgroundSetting().toString(), { position, _ ->
            pickColor(position) {
                configurations.setKeyboardBackground(it)
                EventBus.getDefault().post(KeyboardBackgroundEvent(it))
                if (isUpdatingPoints) {
                    applyPendingTheme()
                }
            }
        }, !isPremium && !hasPasswordPoints50))
        list.add(ConfigItem(ConfigItem.typeColor(), R.string.title_config_keyboard_text_color, R.string.desc_config_keyboard_text_color,
                getKeyboardTextColorSetting().toString(), { position, _ ->
            pickColor(position) {
                configurations.setKeyboardTextColor(it)
                EventBus.getDefault().post(KeyboardTextColorEvent(it))
                if (isUpdatingPoints) {
                    applyPendingTheme()
                }
            }
        }, !isPremium && !hasPasswordPoints50))
        // The button colour row exists only with FLAG_KEYBOARD_BUTTON, which changes how many rows
        // belong to the custom keyboard.
        if (hasFlag(flag, AppSettings.FLAG_KEYBOARD_BUTTON)) {
            list.add(ConfigItem(ConfigItem.typeColor(), R.string.title_config_keyboard_button_color, R.string.desc_config_keyboard_button_color,
                    getKeyboardButtonColorSetting().toString(), { position, _ ->
                pickColor(position) {
                    configurations.setKeyboardButtonColor(it)
                    EventBus.getDefault().post(KeyboardButtonColorEvent(it))
                    if (isUpdatingPoints) {
                        applyPendingTheme()
                    }
                }
            }, !isPremium && !hasPasswordPoints50))
        }
        // Preview images for the style picker. The chosen position in this array is the style
        // value that gets stored.
        val styles = arrayOf("drawable://2131231330", "drawable://2131231327", "drawable://2131231328",
                "drawable://2131231332", "drawable://2131231331", "drawable://2131231329")
        list.add(ConfigItem(R.string.title_config_keyboard_style, R.string.desc_config_keyboard_style, getKeyboardStyleSetting().toString(), styles, { _, it ->
            val style = it.toInt()
            configurations.setKeyboardStyle(style)
            EventBus.getDefault().post(KeyboardStyleEvent(style))
        }, !isPremium && !hasPasswordPoints50))
        list.add(ConfigItem(ConfigItem.typeBoolean(), R.string.title_config_keyboard_display_symbols, R.string.desc_config_keyboard_display_symbols,
                configurations.displaySymbols().toString(), { _, it ->
            val display = it.toBoolean()
            configurations.setDisplaySymbols(display)
            EventBus.getDefault().post(DisplaySymbolsEvent(display))
        }, !isPremium && !hasPasswordPoints50))
        list.add(ConfigItem(ConfigItem.typeBoolean(), R.string.title_config_keyboard_sound_effect, R.string.desc_config_keyboard_sound_effect,
                configurations.isKeyboardSoundEffectEnabled.toString(), { _, it ->
            val enabled = it.toBoolean()
            configurations.isKeyboardSoundEffectEnabled = enabled
            EventBus.getDefault().post(KeyboardSoundEffectEvent(enabled))
        }, !isPremium && !hasPasswordPoints50))
        list.add(ConfigItem(R.string.title_config_keyboard_vibrate, R.string.desc_config_keyboard_vibrate, configurations.keyboardVibration.toString(),
                context.resources.getStringArray(R.array.keyboard_vibration), { _, it ->
            val vibration = it.toInt()
            configurations.keyboardVibration = vibration
            EventBus.getDefault().post(KeyboardVibrationEvent(vibration))
        }, !isPremium && !hasPasswordPoints50))
    }

    /**
     * Appends the rows from buildImmersiveSettings, used when a non-custom input method is active.
     */
    private fun addImmersiveSettings(list: MutableList<ConfigItem>) {
        list.addAll(buildImmersiveSettings())
    }

    /**
     * Infix and binds tighter than ==, so this is (flag and f) == f, and every bit of f must be
     * set. For example, flag 5 and f 4 gives 4 == 4, which is true, while f 6 gives 4 == 6, which
     * is false.
     */
    private fun hasFlag(flag: Int, f: Int): Boolean {
        return flag and f == f
    }

    /**
     * 20-point tier for colours, fonts and the console style, matching the titles in isLockedItem.
     */
    private fun canUseBasicSettings(): Boolean {
        return passwordPoints >= 20
    }

    /**
     * Returns exactly two rows, bar colour and background colour, with defaults from the colour
     * resources. The console style callback removes two rows when leaving style 1, so the count
     * must match.
     */
    private fun buildColorSettings(): List<ConfigItem> {
        val colors = listOf(
                ConfigItem(ConfigItem.typeColor(), R.string.title_config_console_bar_color, R.string.desc_config_console_bar_color, configurations.getTextColor(ITextureAris.ColorType.TERMINAL_BAR, context.resources.getColor(R.color.terminal_bar_color)).toString(), { position, _ -> showColorPicker(position, ITextureAris.ColorType.TERMINAL_BAR) }, !isPremium && !canUseBasicSettings()),
                ConfigItem(ConfigItem.typeColor(), R.string.title_config_console_background_color, R.string.desc_config_console_background_color, configurations.getTextColor(ITextureAris.ColorType.TERMINAL_BACKGROUND, context.resources.getColor(R.color.terminal_console_color)).toString(), { position, _ -> showColorPicker(position, ITextureAris.ColorType.TERMINAL_BACKGROUND) }, !isPremium && !canUseBasicSettings())
        )

        return colors

    }

    /**
     * The argument key is KEY_TEXT_COLOR with the colour type's string form appended, so each type
     * has its own default.
     */
    private fun getColorSetting(type: ITextureAris.ColorType): Int {
        return configurations.getTextColor(type, arguments!!.getInt(AppSettings.KEY_TEXT_COLOR + type))
    }

    /**
     * Returns one row. The auto-input toggle removes exactly one row after itself when switched
     * off.
     */
    private fun buildAutoInputSettings(): List<ConfigItem> {
        return listOf(ConfigItem(ConfigItem.typeText(), R.string.title_config_setup_auto_input, R.string.desc_config_setup_auto_input, "", { _, _ ->
            TextInputDialog(context).show(configurations.autoInputString, R.string.title_config_setup_auto_input, arrayOf(R.string.desc_config_setup_auto_input)) {
                configurations.autoInputString = it
                EventBus.getDefault().post(AutoInputStringEvent(it))
                if (isUpdatingPoints) {
                    applyPendingTheme()
                }
            }
        }, !isPremium && !canUseTextSettings()))
    }

    /**
     * Offers sizes 5 to 44 as strings, so the value at index i is i + 5. For example, a current
     * size of 14 opens on index 9. A size outside that range gives index -1.
     */
    private fun showTextSizePicker(position: Int, originalSize: Int, title: Int) {
        val size = 40
        val list = ArrayList<String>(size)
        for (i in 0 until size) {
            list.add((i + 5).toString())
        }
        showPicker(position, list.indexOf(originalSize.toString()), title, list) {
            // The chosen string always parses, because every entry was built from an int.
            val textSize = it.toInt()
            configurations.setTextSize(textSize)
            EventBus.getDefault().post(TextSizeEvent(textSize))
            if (isUpdatingPoints) {
                applyPendingTheme()
            }
        }
    }

    /**
     * position is the adapter position of the row. The row text is replaced with the pick only after the
     * callback has stored it.
     */
    private fun <T> showPicker(position: Int, index: Int, title: Int, data: List<T>, callback: (suc: T) -> Unit) {
        // The wheel is inflated without a parent because AlertDialog takes it as its content view.
        val customView = LayoutInflater.from(context).inflate(R.layout.layout_wheel_picker, null)
        val wheelPicker = customView.findViewById<WheelPicker>(R.id.wheelPicker)
        wheelPicker.data = data
        wheelPicker.selectedItemPosition = index

        AlertDialog.Builder(context)
                .setTitle(title)
                .setView(customView)
                .setPositiveButton(R.string.ok) { d, _ ->
                    val pick = data[wheelPicker.currentItemPosition]
                    callback.invoke(pick)
                    // The adapter row is updated after the callback so that the row shows the
                    // picked entry's toString.
                    adapter.data[position].str = pick.toString()
                    adapter.notifyItemChanged(position)
                    d.dismiss()
                }.show()
    }

    /**
     * Opens a colour dialog seeded from the row's stored int string. On OK it stores the colour
     * for the type, posts TextColorEvent, updates the row text, and then charges a point if
     * isUpdatingPoints is true.
     */
    private fun showColorPicker(position: Int, type: ITextureAris.ColorType) {
        val c = adapter.data[position]
        ColorPickerDialogBuilder.with(context)
                .initialColor(Integer.parseInt(c.str))
                .showColorEdit(true)
                .setPositiveButton(R.string.ok) { dialog, selectedColor, _ ->
                    configurations.setTextColor(type, selectedColor)
                    EventBus.getDefault().post(TextColorEvent(type, selectedColor))
                    c.str = selectedColor.toString()
                    adapter.notifyItemChanged(position)
                    dialog.dismiss()
                    if (isUpdatingPoints) {
                        applyPendingTheme()
                    }
                }
                .build()
                .show()
    }

    /**
     * The generic version of showColorPicker. The caller's callback does the storing and posting,
     * and this method only keeps the row text in step.
     */
    private fun pickColor(position: Int, callback: (Int) -> Unit) {
        val c = adapter.data[position]
        ColorPickerDialogBuilder.with(context)
                .initialColor(Integer.parseInt(c.str))
                .showColorEdit(true)
                .setPositiveButton(R.string.ok) { dialog, selectedColor, _ ->
                    callback.invoke(selectedColor)
                    c.str = selectedColor.toString()
                    adapter.notifyItemChanged(position)
                    dialog.dismiss()
                }
                .build()
                .show()
    }

    /**
     * Serializes the current look into JSON and passes it to callback synchronously. Unlike
     * buildConfigJson, it also carries the wallpaper and the two plugin slots, and it leaves out
     * isSideFolderEnabled and startUpItems.
     */
    private fun exportTheme(wallpaper: String, callback: (String) -> Unit) {
        val json = JSONObject()
        json.put("wallpaper", wallpaper)
        json.put("initText", configurations.initText)
        json.put("consoleOutput", configurations.consoleOutput)
        json.put("executingString", configurations.executingString)
        json.put("textSize", textSizeSetting)
        json.put("colorBase", getColorSetting(ITextureAris.ColorType.BASE))
        json.put("colorApp", getColorSetting(ITextureAris.ColorType.APP))
        json.put("colorContact", getColorSetting(ITextureAris.ColorType.CONTACT))
        json.put("colorPipe", getColorSetting(ITextureAris.ColorType.PIPE))
        json.put("colorTheme", getColorSetting(ITextureAris.ColorType.THEME))
        json.put("keyboardLayout", configurations.keyboardLayout)
        json.put("keyboardButtonColor", getKeyboardButtonColorSetting())
        json.put("keyboardBackground", getKeyboardBackgroundSetting())
        json.put("keyboardTextColor", getKeyboardTextColorSetting())
        json.put("InputMethod", inputMethodSetting)
        json.put("keyboardStyle", getKeyboardStyleSetting())
        json.put("displaySymbols", configurations.displaySymbols())
        json.put("isDockEnabled", configurations.isDockEnabled)
        json.put("showPlugins", configurations.showPlugins())
        json.put("consoleStyle", configurations.consoleStyle)
        json.put("consoleBarColor", getColorSetting(ITextureAris.ColorType.TERMINAL_BAR))
        json.put("consoleBackgroundColor", getColorSetting(ITextureAris.ColorType.TERMINAL_BACKGROUND))
        json.put("terminalTypeface", configurations.getTerminalTypeface(ConsoleDefaults().typeface))
        // Plugin slots 1 and 2 are read from their own store and added to the theme.
        val slots = PluginSlots(context)
        json.put("p_slot1", slots.getSlot(1))
        json.put("p_slot2", slots.getSlot(2))
        callback.invoke(json.toString())
    }

    /**
     * Adds the console group and style picker, plus the two colour rows when style 1 is active. It
     * also resets consoleStyle, which is the baseline that onBackPressed compares against.
     */
    private fun buildConsoleSettings(list: ArrayList<ConfigItem>) {
        list.add(ConfigItem(ConfigItem.typeGroup(), R.string.title_config_console_group, 0, ""))
        val style = configurations.consoleStyle
        consoleStyle = style
        val styles = arrayOf("drawable://2131231319", "drawable://2131231321", "drawable://2131231320")
        list.add(ConfigItem(R.string.title_config_console_style, R.string.content_config_console_style, style.toString(), styles, { _, it ->
            val newStyle = it.toInt()
            val oldStyle = configurations.consoleStyle
            configurations.consoleStyle = newStyle
            // Only style 1 has the two colour rows from buildColorSettings: they are added when
            // style 1 is entered and removed when it is left.
            if (newStyle == 1 && oldStyle != 1) {
                insertItemsAfter(R.string.title_config_console_style, buildColorSettings())
            } else if (newStyle != 1 && oldStyle == 1) {
                removeItemsAfter(R.string.title_config_console_style, 2)
            }
        }, !isPremium && !canUseBasicSettings()))
        if (style == 1) {
            list.addAll(buildColorSettings())
        }
    }

    /**
     * A true status unlocks every row. Detaching and reattaching the adapter then forces every
     * visible row to rebind, for either status.
     */
    private fun updatePremium(premium: Boolean) {
        isShowingThemes = premium
        if (premium) {
            onPremiumUnlocked()
            disableAllPremiumItems()
        }
        recyclerView.adapter = null
        recyclerView.adapter = adapter
    }

    /**
     * Opens UploadThemeActivity with this fragment's arguments, and at the same time exports the
     * current theme. By default the exported JSON goes to the clipboard.
     */
    private fun uploadTheme(isTestServer: Boolean, callback: (String) -> Unit = { copyToClipboard(it) }) {
        context.startActivity(Intent(context, UploadThemeActivity::class.java)
                .putExtras(arguments!!)
                .putExtra("isTestServer", isTestServer))
        exportTheme(appPreferences.getWallpaper(context.packageName), callback)
    }

    /**
     * Finds the first row with the given title and removes count rows after it. Removing index + 1
     * each time works because each removal shifts the next row into that slot. For example, with
     * the title at 3 and count 2, old rows 4 and 5 are removed. If no row matches, nothing
     * changes.
     */
    private fun removeItemsAfter(title: Int, count: Int) {
        var index = 0
        for (e in adapter.data) {
            if (e.title == title) {
                for (i in index + 1..index + count) {
                    adapter.remove(index + 1)
                }
                return
            }
            index++
        }
    }

    /**
     * Inserts items right after the first row whose title matches. index is raised past the match
     * before addData, so a title at position 3 gets new rows starting at 4. If no row matches,
     * nothing is inserted.
     */
    private fun insertItemsAfter(title: Int, items: List<ConfigItem>) {
        var index = 0
        for (e in adapter.data) {
            if (e.title != title) {
                index++
                continue
            }
            index++
            adapter.addData(index, items)
            break
        }
    }

    /**
     * Uses the text-only clipboard API before SDK 11 and ClipData from SDK 11 on. A confirmation
     * toast is shown in both cases.
     */
    private fun copyToClipboard(text: String) {
        if (Build.VERSION.SDK_INT < 11) {
            val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as android.text.ClipboardManager
            clipboard.setText(text)
        } else {
            val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as android.content.ClipboardManager
            clipboard.setPrimaryClip(ClipData.newPlainText("text label", text))
        }
        Toast.makeText(context, "content to clipboard", Toast.LENGTH_SHORT).show()
    }

    /**
     * The plugins toggle is never locked. Changing it posts ShowPluginsEvent so the widget area
     * updates live.
     */
    private fun buildWidgetSettings(list: ArrayList<ConfigItem>) {
        list.add(ConfigItem(ConfigItem.typeGroup(), R.string.title_config_widget, 0, ""))
        list.add(ConfigItem(ConfigItem.typeBoolean(), R.string.title_config_plugins_enabled, R.string.dsec_config_plugins_enabled,
                configurations.showPlugins().toString(), { _, value ->
            val show = value.toBoolean()
            configurations.setShowPlugins(show)
            EventBus.getDefault().post(ShowPluginsEvent(show))
        }, false))
    }

    /**
     * The three swipe rows use the keys "keyboard", "up" and "down". They are locked for every
     * non-premium user whatever their points, and no lock list contains their titles, so only
     * disableAllPremiumItems unlocks them.
     */
    private fun buildGestureSettings(list: MutableList<ConfigItem>) {
        list.add(ConfigItem(ConfigItem.typeGroup(), R.string.title_config_gesture, 0, ""))
        list.add(ConfigItem(ConfigItem.typeBoolean(), R.string.title_config_swipe_keyboard, R.string.empty_string,
                configurations.isSwipeEnabled("keyboard").toString(), { _, value ->
            configurations.setSwipeEnabled("keyboard", value.toBoolean())
        }, !isPremium))
        list.add(ConfigItem(ConfigItem.typeBoolean(), R.string.title_config_swipe_up, R.string.content_config_swipe_up,
                configurations.isSwipeEnabled("up").toString(), { _, value ->
            configurations.setSwipeEnabled("up", value.toBoolean())
        }, !isPremium))
        list.add(ConfigItem(ConfigItem.typeBoolean(), R.string.title_config_swipe_down, R.string.content_config_swipe_down,
                configurations.isSwipeEnabled("down").toString(), { _, value ->
            configurations.setSwipeEnabled("down", value.toBoolean())
        }, !isPremium))
    }

    /**
     * The background fades in over 500ms, then fades out over 600ms. Meanwhile the number shrinks
     * to a quarter and flies to the points counter over 800ms. onEnd runs only when that last
     * animation ends.
     */
    private fun showRateUsDialog(onEnd: () -> Unit) {
        // The alpha is reset and the old animation cleared first, so a second call restarts
        // cleanly from an invisible background.
        number_animation_background.alpha = 0f
        number_animation_tv_group.clearAnimation()

        number_animation_group.visibility = View.VISIBLE
        number_animation_background.animate().alpha(1f).setDuration(500).setListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator?) {
                number_animation_background.animate().setDuration(600).setListener(null).alpha(0f).start()
                // Screen coordinates of both views give the translation. For example, a number at
                // (100, 500) and a counter at (40, 60) move by (-60, -440).
                val lt = IntArray(2)
                number_animation_tv_group.getLocationOnScreen(lt)
                val rt = IntArray(2)
                agent_points_tv.getLocationOnScreen(rt)
                val animationSet = AnimationSet(true)
                animationSet.interpolator = DecelerateInterpolator()
                animationSet.duration = 800
                val scale = ScaleAnimation(1f, .25f, 1f, .25f)
                // fillAfter keeps the end state of each animation until the group is hidden when
                // the set ends.
                scale.fillAfter = true
                animationSet.addAnimation(scale)
                val alpha = AlphaAnimation(0f, 1f)
                alpha.fillAfter = true
                animationSet.addAnimation(alpha)
                // fly the number towards the points counter
                val translate = TranslateAnimation(0f, (rt[0] - lt[0]).toFloat(), 0f, (rt[1] - lt[1]).toFloat())
                translate.fillAfter = true
                animationSet.addAnimation(translate)

                animationSet.setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationStart(animation: Animation?) {

                    }

                    override fun onAnimationEnd(animation: Animation?) {
                        number_animation_group.visibility = View.GONE
                        onEnd.invoke()
                    }

                    override fun onAnimationRepeat(animation: Animation?) {

                    }

                })
                number_animation_tv_group.startAnimation(animationSet)
            }
        }).start()
    }

    /**
     * A remote flag chooses between the billing unlock dialog and the earn-points dialog. Either
     * way, the theme is applied only when the dialog reports APPLIED.
     */
    private fun applyTheme(theme: Theme2) {
        if (RemoteConfigManager().getBoolean(RemoteConfigManager.KEY_THEME_BILLING)) {
            ThemeUnlockDialog(activity!!, "config_theme", theme.name).start {
                if (it == IConfigBridge.Status.APPLIED) {
                    applyThemeDirect(theme)
                }
            }
        } else {
            EarnPointDialog(activity!!, "config_theme", theme.name).start {
                if (it == IConfigBridge.Status.APPLIED) {
                    applyThemeDirect(theme)
                }
            }
        }
    }

    /**
     * Any of the three purchase or earn-points states applies the theme at once. Other states open
     * the premium billing prompt, except on the special channel, where nothing else happens.
     */
    private fun showRateUsForTheme(theme: Theme2) {
        BillingStatusDialog.check(activity!!, "applyTheme") { status ->
            when (status) {
                PurchaseManager.PurchaseState.PURCHASED_SINGLE,
                PurchaseManager.PurchaseState.PURCHASED_VIP,
                PurchaseManager.PurchaseState.EARN_POINTS -> applyThemeDirect(theme)
                else -> {
                    if (!Env.isSpecialChannel()) {
                        BillingPromptDialog(activity!!, "applyTheme", BillingPromptDialog.TYPE_PREMIUM).show()
                    }
                }
            }
        }
    }

    /**
     * Applies the theme and closes the activity so the launcher shows the new look.
     */
    private fun applyThemeDirect(theme: Theme2) {
        ThemeApplier.apply(context, theme)
        activity?.finish()
    }

    /**
     * Adds the sync group. The sync row shows the last sync time, or "not yet" when the stored
     * time is 0. For example, a stored time prints as "05-Mar-2021 14:30" in the device locale.
     */
    private fun buildSyncSettings(list: ArrayList<ConfigItem>) {
        list.add(ConfigItem(ConfigItem.typeGroup(), R.string.title_config_sync, 0, ""))
        val lastSyncTime = configurations.lastSyncTime
        val time = if (lastSyncTime == 0L) {
            getString(R.string.not_yet)
        } else {
            SimpleDateFormat("dd-MMM-yyyy HH:mm", Locale.getDefault()).format(lastSyncTime)
        }
        list.add(ConfigItem(ConfigItem.typeText(), R.string.title_config_sync_configs, R.string.desc_config_sync_configs, time, { position, _ ->
            if (userInfo == null) {
                requireLogin {
                    if (userInfo != null) {
                        syncConfigs(position)
                    }
                }
            } else {
                syncConfigs(position)
            }
        }))
        list.add(ConfigItem(ConfigItem.typeText(), R.string.title_config_import, R.string.desc_config_import_configs, "", { _, _ ->
            if (userInfo == null) {
                requireLogin {
                    if (userInfo != null) {
                        importConfigs()
                    }
                }
            } else {
                importConfigs()
            }
        }))
    }

    /**
     * Three exclusive dock states are encoded as 0 for dock, 1 for side folder and 2 for neither.
     * If both stored flags are true, the dock wins and shows as 0. A choice writes both flags, so
     * they never end up both true from here.
     */
    private fun buildFolderSettings(list: MutableList<ConfigItem>) {
        list.add(ConfigItem(ConfigItem.typeGroup(), R.string.title_config_folder, 0, ""))
        val dockStyle = (if (configurations.isDockEnabled) 0 else if (configurations.isSideFolderEnabled) 1 else 2).toString()
        list.add(ConfigItem(R.string.title_config_dock_style, R.string.desc_config_dock_style, dockStyle,
                context.resources.getStringArray(R.array.dock_style), { _, it ->
            when (it.toInt()) {
                0 -> {
                    configurations.isDockEnabled = true
                    configurations.isSideFolderEnabled = false
                    EventBus.getDefault().post(DockEvent(true, false))
                }
                1 -> {
                    configurations.isDockEnabled = false
                    configurations.isSideFolderEnabled = true
                    EventBus.getDefault().post(DockEvent(false, true))
                }
                else -> {
                    configurations.isDockEnabled = false
                    configurations.isSideFolderEnabled = false
                    EventBus.getDefault().post(DockEvent(false, false))
                }
            }
        }, false))
        // Starts loading icon packs, whose rows are placed after the dock style row.
        loadIconPacks()
    }

    /**
     * Builds the full list, or only the keyboard list, and hands it to the adapter. The "flag"
     * argument defaults to 1, which enables only the CONFIG_KEYBOARD bit. The BillingManager is
     * created and attached here.
     */
    private fun setupConfigs(config: Int) {
        recyclerView.layoutManager = WrapContentLinearLayoutManager(context, RecyclerView.VERTICAL, false)
        val list = ArrayList<ConfigItem>()
        val flag = arguments!!.getInt("flag", 1)
        billingManager = BillingManager(context)
        billingManager.attach(activity)
        if (isShowingThemes) {
            onPremiumUnlocked()
        }
        // The keyboard-only path skips every other group, including sync and account.
        if (config == CONFIG_KEYBOARD) {
            buildKeyboardSettings(flag, list)
        } else {
            list.add(ConfigItem(ConfigItem.typeGroup(), R.string.title_config_display, 0, ""))
            if (hasFlag(flag, AppSettings.FLAG_TEXT_COLOR)) {
                // The base text colour row is never locked, unlike the other colour rows.
                list.add(ConfigItem(ConfigItem.typeColor(), R.string.title_config_text_color, R.string.desc_config_text_color,
                        configurations.getTextColor(arguments!!.getInt(AppSettings.KEY_TEXT_COLOR)).toString(), { position, _ ->
                    showColorPicker(position, ITextureAris.ColorType.BASE)
                }, false))
            }
            if (hasFlag(flag, AppSettings.FLAG_THEME)) {
                buildThemeSettings(flag, list)
                buildResultSettings(list)
                buildWidgetSettings(list)
                buildConsoleSettings(list)
                buildTerminalSettings(list)
                buildStartupSettings(list)
                buildFolderSettings(list)
                buildGestureSettings(list)
            }
            // Bit 1 of flag decides whether the full list also has the keyboard section.
            if (hasFlag(flag, CONFIG_KEYBOARD)) {
                buildKeyboardSettings(flag, list)
            }
            buildNotificationSettings(list)
            if (hasFlag(flag, AppSettings.FLAG_INSTANT_RUN)) {
                list.add(ConfigItem(R.string.title_config_is_run))
                // The serializable "instantRuns" argument is passed through as a list of strings.
                // It may be null when the argument is absent.
                list.add(ConfigItem(ConfigItem.typeText(), R.string.title_config_config_is_run, R.string.desc_config_config_is_run, "", { _, _ ->
                    @Suppress("UNCHECKED_CAST")
                    InstantRunConfig.show(context, arguments?.getSerializable("instantRuns") as ArrayList<String>?)
                }))
            }
            buildSyncSettings(list)
            list.add(ConfigItem(R.string.account))
            list.add(ConfigItem(ConfigItem.typeText(), R.string.profile, R.string.empty_string, "", { _, _ ->
                TerminalActivity.start(requireContext(), UserProfileFragment::class.java, Bundle(), 1048592)
            }))
            // The code shown is the one known when the list is built; a copy reads it again, so
            // logging in through this row copies the new user's code.
            val code = if (userInfo == null) "" else userInfo!!.invitationCode
            list.add(ConfigItem(ConfigItem.typeText(), R.string.invitation_code, R.string.empty_string, code, { _, _ ->
                if (userInfo == null) {
                    requireLogin {
                        copyToClipboard(userInfo?.invitationCode ?: "")
                        Toast.makeText(context, R.string.copied, Toast.LENGTH_SHORT).show()
                    }
                } else {
                    copyToClipboard(code)
                    Toast.makeText(context, R.string.copied, Toast.LENGTH_SHORT).show()
                }
            }))
            list.add(ConfigItem(ConfigItem.typeText(), R.string.share, R.string.namecard, "", { _, _ ->
                if (userInfo == null) {
                    requireLogin {
                        shareNamecard()
                    }
                } else {
                    shareNamecard()
                }
            }))
            // The redeem row is hidden once isShowingThemes is true. It is not removed later if
            // premium starts while the screen is open.
            if (!isShowingThemes) {
                list.add(ConfigItem(ConfigItem.typeText(), R.string.redeem, R.string.premium_code, "", { _, _ ->
                    accountManager = RedeemPremiumManager(context)
                    accountManager!!.showRedeemDialog { }
                }))
            }
            list.add(ConfigItem(ConfigItem.typeText(), R.string.uninstall, R.string.desc_config_config_uninstall, "", { _, _ ->
                AppManager.uninstall(context, context.packageName + ",")
            }))
            list.addAll(AppPromotion.getConfigItems(context))
            if (Env.isDebug()) {
                list.add(ConfigItem(R.string.upload))
                list.add(ConfigItem(ConfigItem.typeText(), R.string.title_config_extract_theme, R.string.doger_test, "", { _, _ ->
                    uploadTheme(true)
                }, false))
                list.add(ConfigItem(ConfigItem.typeText(), R.string.title_config_extract_theme, R.string.doger_production, "", { _, _ ->
                    uploadTheme(false)
                }, false))
                list.add(ConfigItem(ConfigItem.typeText(), R.string.store_theme, R.string.doger_test, "", { _, _ ->
                    ThemeStore.launch(context, context.packageName, "", true)
                }, false))
                list.add(ConfigItem(ConfigItem.typeText(), R.string.remove, 0, "", { _, _ -> }, false))
            }
        }
        // setNewData replaces the rows, so any later insertItemsAfter or removeItemsAfter works on
        // this list.
        adapter.setNewData(list)
        recyclerView.adapter = adapter
    }

    /**
     * Adds the result group: view style, three locked colour rows, the empty-input behaviour and
     * the contacts toggle. A change to the view style or the empty-input setting posts a refresh
     * event.
     */
    private fun buildResultSettings(list: MutableList<ConfigItem>) {
        list.add(ConfigItem(ConfigItem.typeGroup(), R.string.title_config_result, 0, ""))
        val styles = arrayOf("drawable://2131231353", "drawable://2131231354", "drawable://2131231355")
        list.add(ConfigItem(R.string.title_config_result_view_style, R.string.desc_config_result_display_view_style,
                configurations.resultView.toString(), styles, { _, it ->
            configurations.resultView = it.toInt()
            EventBus.getDefault().post(ResultViewChangedEvent())
        }, false))
        list.add(ConfigItem(ConfigItem.typeColor(), R.string.title_config_text_color_app, R.string.desc_config_text_color_app,
                getColorSetting(ITextureAris.ColorType.APP).toString(), { position, _ ->
            showColorPicker(position, ITextureAris.ColorType.APP)
        }, !isPremium && !canUseBasicSettings()))
        list.add(ConfigItem(ConfigItem.typeColor(), R.string.title_config_text_color_contact, R.string.desc_config_text_color_contact,
                getColorSetting(ITextureAris.ColorType.CONTACT).toString(), { position, _ ->
            showColorPicker(position, ITextureAris.ColorType.CONTACT)
        }, !isPremium && !canUseBasicSettings()))
        list.add(ConfigItem(ConfigItem.typeColor(), R.string.title_config_text_color_plugins, R.string.desc_config_text_color_plugins,
                getColorSetting(ITextureAris.ColorType.PIPE).toString(), { position, _ ->
            showColorPicker(position, ITextureAris.ColorType.PIPE)
        }, !isPremium && !canUseBasicSettings()))
        list.add(ConfigItem(R.string.title_config_result_display_on_empty, R.string.desc_config_result_display_on_empty,
                configurations.displayOnEmptyInput.toString(), context.resources.getStringArray(R.array.display_when_empty), { _, it ->
            configurations.displayOnEmptyInput = it.toInt()
            EventBus.getDefault().post(RefreshPipeEvent())
        }, false))
        list.add(ConfigItem(ConfigItem.typeBoolean(), R.string.title_config_result_contact, R.string.desc_config_result_contact,
                (configurations.isContactsEnabled && hasContactsPermission()).toString(), { _, it ->
            val enabled = it.toBoolean()
            configurations.isContactsEnabled = enabled
            // Enabling stores the flag before asking for permission. The enabled event follows
            // only on grant or when permission is already held.
            if (enabled) {
                requestContactsPermission()
            } else {
                postContactsDisabled()
            }
        }, false))
    }

    /**
     * Exports the current theme and merges it into the user's remote configs under this package's
     * name, keeping the entries of other packages. The dialog cannot be cancelled until the save
     * callback runs.
     */
    private fun syncConfigs(position: Int) {
        val dialog = LoadingDialogFactory.create(context, getString(R.string.syncing), getString(R.string.loading_in_progress))
        dialog.setCancelable(false)
        exportTheme(appPreferences.getWallpaper(context.packageName)) {
            // A null or unparseable configs value starts a fresh object instead of failing the
            // sync.
            val json = try {
                JSONObject(userInfo!!.configs)
            } catch (e: Exception) {
                JSONObject()
            }
            // put replaces any earlier entry for this package.
            json.put(context.packageName, JSONObject(it))
            val configs = json.toString()
            val user = LCObject()
            user.setName("Users")
            user.setObjectId(userInfo!!.id)
            user.put("configs", configs)
            user.save(object : ISucceedCallback {
                override fun onFail(msg: String) {
                    Toast.makeText(context, getString(R.string.sync_failed, msg), Toast.LENGTH_LONG).show()
                    dialog.dismiss()
                }

                // On success the local user record, the user manager and the row text are all
                // updated to the new configs and time, so a later import reads what was just
                // saved.
                override fun onSucceed(msg: String) {
                    configurations.updateLastSyncTime()
                    userInfo!!.configs = configs
                    userManager.updateConfigs(configs)
                    val time = SimpleDateFormat("dd-MMM-yyyy HH:mm", Locale.getDefault()).format(Date())
                    adapter.data[position].str = time
                    adapter.notifyItemChanged(position)
                    dialog.dismiss()
                }
            })
        }
    }

    /**
     * Adds the startup group: the init text editor behind the 20-point tier, and a startup plugin
     * picker locked for every non-premium user.
     */
    private fun buildStartupSettings(list: MutableList<ConfigItem>) {
        list.add(ConfigItem(ConfigItem.typeGroup(), R.string.title_config_startup, 0, ""))
        list.add(ConfigItem(ConfigItem.typeText(), R.string.title_config_init_text, R.string.desc_config_init_text, "", { _, _ ->
            TextInputDialog(context).show(configurations.initText, R.string.title_config_init_text,
                    arrayOf(R.string.desc_config_init_text, R.string.config_hint_t, R.string.config_hint_v)) {
                configurations.initText = it
                if (isUpdatingPoints) {
                    applyPendingTheme()
                }
            }
        }, !isPremium && !canUseTextSettings()))
        val startupItems = ArrayList<Int>()
        // Startup items are a ";"-joined list of ints. For example, "3;;7" gives [3, 7] because
        // empty pieces are skipped. A non-numeric piece makes toInt throw.
        for (item in configurations.startUpItems.split(";")) {
            if (item.isNotEmpty()) {
                startupItems.add(item.toInt())
            }
        }
        // The same startupItems list is shared with every opening of the dialog, so toggles made
        // earlier stay selected when it is opened again.
        list.add(ConfigItem(ConfigItem.typeText(), R.string.title_config_startup_items, R.string.desc_config_startup_items, "", { _, _ ->
            showDialogPlugins(startupItems)
        }, !isPremium))
    }

    /**
     * Shows p on the counter and progress view, then changes row locks against the current
     * passwordPoints. A rise unlocks every tier that p reaches, so going from 30 to 60 unlocks
     * both the keyboard and the 20-point rows. A drop runs only the first else-if that matches, so
     * going from 120 to 10 relocks just the password rows.
     */
    private fun updateAgentPoints(p: Int) {
        val str = p.toString()
        agent_points_tv.text = str
        agent_points_progressView.setProgressWithAnimation(p)

        // No branch checks isPremium here. The lock changes follow points alone.
        if (p > passwordPoints) {
            var index = 0
            for (e in adapter.data) {
                if (p >= 100) {
                    if (isPasswordLockedItem(e)) {
                        e.isLocked = false
                        adapter.notifyItemChanged(index)
                    }
                }
                if (p >= 50) {
                    if (isKeyboardLockedItem(e)) {
                        e.isLocked = false
                        adapter.notifyItemChanged(index)
                    }
                }
                if (p >= 20) {
                    if (isLockedItem(e)) {
                        e.isLocked = false
                        adapter.notifyItemChanged(index)
                    }
                }
                index++
            }
        } else if (passwordPoints >= 100 && p < 100) {
            var index = 0
            for (e in adapter.data) {
                if (isPasswordLockedItem(e)) {
                    e.isLocked = true
                    adapter.notifyItemChanged(index)
                }
                index++
            }
        } else if (passwordPoints >= 50 && p < 50) {
            var index = 0
            for (e in adapter.data) {
                if (isKeyboardLockedItem(e)) {
                    e.isLocked = true
                    adapter.notifyItemChanged(index)
                }
                index++
            }
        } else if (passwordPoints >= 20 && p < 20) {
            var index = 0
            for (e in adapter.data) {
                if (isLockedItem(e)) {
                    e.isLocked = true
                    adapter.notifyItemChanged(index)
                }
                index++
            }
        }
        // The base class is told about the new balance after the rows are updated.
        onPointsUpdated(p)
    }

    /**
     * Shows every plugin in a two-column grid, with the current startup items selected. A tap
     * toggles a plugin in both the shared list and configurations, so the two stay equal.
     */
    private fun showDialogPlugins(existingItems: MutableList<Int>) {
        val dialog = Dialog(context, R.style.MGDialog)
        dialog.setContentView(R.layout.dialog_select_plugin)
        dialog.show()

        val rv = dialog.findViewById<RecyclerView>(R.id.recyclerView)
        rv.layoutManager = GridLayoutManager(context, 2)
        dialog.findViewById<View>(R.id.btn_go_premium).visibility = View.GONE

        val pluginAdapter = object : BaseQuickAdapter<PluginInfo, BaseViewHolder>(R.layout.item_plugin_preview) {
            override fun convert(helper: BaseViewHolder, item: PluginInfo) {
                helper.itemView.isSelected = existingItems.contains(item.id)
                (helper.itemView as android.widget.TextView).text = "#${item.id}"
            }
        }
        pluginAdapter.setNewData(PluginList.all())

        val spaceItemDecoration = object : RecyclerView.ItemDecoration() {
            // A 5dp gap above each cell, split into half on the left and half on the right.
            private val spaceSize = DisplayUtil.dip2px(context, 5f).toFloat()

            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                outRect.top = this.spaceSize.toInt()
                outRect.left = (this.spaceSize / 2).toInt()
                outRect.right = (this.spaceSize / 2).toInt()
            }
        }

        rv.addItemDecoration(spaceItemDecoration)

        rv.adapter = pluginAdapter
        rv.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
                val item = pluginAdapter.getItem(i) ?: return

                if (existingItems.contains(item.id)) {
                    existingItems.remove(item.id)
                    configurations.removeStartUpItems(item.id)
                } else {
                    existingItems.add(item.id)
                    configurations.addStartUpItems(item.id)
                }

                pluginAdapter.notifyItemChanged(i)
            }
        })
    }

    /**
     * Adds the console group: user name, auto-input toggle and its editor, font, password toggle
     * and its two rows, and the console output and executing text editors.
     */
    private fun buildTerminalSettings(list: MutableList<ConfigItem>) {
        list.add(ConfigItem(ConfigItem.typeGroup(), R.string.title_config_console, 0, ""))
        val userName = configurations.userName ?: ""
        list.add(ConfigItem(ConfigItem.typeText(), R.string.title_config_user_name, R.string.desc_config_user_name, userName, { position, _ ->
            TextInputDialog(context).show(configurations.userName ?: "", R.string.title_config_user_name,
                    arrayOf(R.string.desc_config_user_name)) { name ->
                adapter.data[position].str = name
                configurations.userName = name
                adapter.notifyItemChanged(position)
                EventBus.getDefault().post(UserNameEvent(name))
            }
        }, false))
        val autoInputEnabled = configurations.isAutoInputEnabled
        list.add(ConfigItem(ConfigItem.typeBoolean(), R.string.title_config_enable_auto_input, R.string.desc_config_enable_auto_input,
                autoInputEnabled.toString(), { _, value ->
            val enabled = value.toBoolean()
            configurations.isAutoInputEnabled = enabled
            EventBus.getDefault().post(AutoInputEnabledEvent(enabled))
            // Enabling inserts the single auto-input editor row and disabling removes one row, so
            // the row count matches buildAutoInputSettings.
            if (enabled) {
                insertItemsAfter(R.string.title_config_enable_auto_input, buildAutoInputSettings())
            } else {
                removeItemsAfter(R.string.title_config_enable_auto_input, 1)
            }
        }, false))
        if (autoInputEnabled) {
            list.addAll(buildAutoInputSettings())
        }
        // fontPreviews and fonts are parallel arrays of 11 entries. The picker position i shows
        // preview i and stores fonts[i].
        val fontPreviews = arrayOf("drawable://2131230978", "drawable://2131230979", "drawable://2131230981",
                "drawable://2131230982", "drawable://2131230983", "drawable://2131230984", "drawable://2131230986",
                "drawable://2131230977", "drawable://2131230980", "drawable://2131230987", "drawable://2131230985")
        val fonts = arrayOf("Consolas.ttf", "digital.ttf", "future.ttf", "future2.ttf", "future3.ttf", "future4.ttf",
                "ubuntu.ttf", "beb.ttf", "expressway.ttf", "word.ttf", "playfair.ttf")
        // A stored typeface that is not in the list gives indexOf -1, which is passed to the
        // picker as "-1".
        val font = fonts.indexOf(configurations.getTerminalTypeface(defaultConfigs.typeface)).toString()
        list.add(ConfigItem(R.string.title_config_font, R.string.content_config_font, font, fontPreviews, { _, it ->
            val typeface = fonts[it.toInt()]
            configurations.setTerminalTypeface(typeface)
            EventBus.getDefault().post(TypefaceEvent(typeface))
        }, !isPremium && !canUseBasicSettings()))
        val pwd = configurations.pwd
        val hasPwd = pwd.isNotEmpty()
        list.add(ConfigItem(ConfigItem.typeBoolean(), R.string.title_config_pwd_enabled, R.string.desc_config_pwd_enabled,
                hasPwd.toString(), { _, it ->
            if (it.toBoolean()) {
                // The two password rows are inserted before the prompt opens, so they appear
                // whether or not a password is entered.
                insertItemsAfter(R.string.title_config_pwd_enabled, buildPasswordSettings())
                TextInputDialog(context).show("", R.string.title_config_user_pwd, arrayOf(R.string.desc_config_user_pwd),
                        InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD) { newPwd ->
                    configurations.pwd = newPwd
                }
            } else {
                // Disabling clears the password and removes the two rows that
                // buildPasswordSettings added.
                configurations.pwd = ""
                removeItemsAfter(R.string.title_config_pwd_enabled, 2)
            }
        }, !isPremium && !hasPasswordPoints100))
        if (pwd.isNotEmpty()) {
            list.addAll(buildPasswordSettings())
        }
        list.add(ConfigItem(ConfigItem.typeText(), R.string.title_config_console_output, R.string.desc_config_console_output, "", { _, _ ->
            TextInputDialog(context).show(configurations.consoleOutput, R.string.title_config_console_output,
                    arrayOf(R.string.desc_config_console_output, R.string.config_hint_t)) {
                configurations.consoleOutput = it
                if (isUpdatingPoints) {
                    applyPendingTheme()
                }
            }
        }, !isPremium && !canUseTextSettings()))
        list.add(ConfigItem(ConfigItem.typeText(), R.string.title_config_execute_text, R.string.desc_config_execute_text, "", { _, _ ->
            TextInputDialog(context).show(configurations.executingString, R.string.title_config_execute_text,
                    arrayOf(R.string.desc_config_execute_text, R.string.config_hint_s, R.string.config_hint_n,
                            R.string.config_hint_p, R.string.config_hint_t)) {
                configurations.executingString = it
                if (isUpdatingPoints) {
                    applyPendingTheme()
                }
            }
        }, !isPremium && !canUseTextSettings()))
    }

    /**
     * Adds the notification section: the feed toggle, click support, a style picker locked for
     * non-premium users, and the white list dialog.
     */
    private fun buildNotificationSettings(list: MutableList<ConfigItem>) {
        list.add(ConfigItem(R.string.title_config_notification))
        list.add(ConfigItem(ConfigItem.typeBoolean(), R.string.title_config_notification_enable, R.string.desc_config_notification_enable,
                configurations.isFeedEnabled.toString(), { _, it ->
            val enabled = it.toBoolean()
            configurations.isFeedEnabled = enabled
            // Turning the feed on sends the user to the system notification-listener settings
            // page, because the feed depends on that access. Turning it off only stores the flag.
            if (enabled) {
                Toast.makeText(context, getString(R.string.please_enable_notification, getString(R.string.app_name)), Toast.LENGTH_LONG).show()
                context.startActivity(Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"))
            }
        }))
        list.add(ConfigItem(ConfigItem.typeBoolean(), R.string.title_config_notification_clickable, R.string.desc_config_notification_clickable,
                configurations.isNotificationClickSupported.toString(), { _, it ->
            configurations.isNotificationClickSupported = it.toBoolean()
        }, false))
        // Preview images for the two feed styles. The chosen position is the stored style.
        val styles = arrayOf("drawable://2131231325", "drawable://2131231326")
        val clickableFeedStyle = configurations.clickableFeedStyle
        list.add(ConfigItem(R.string.title_config_notification_style, R.string.desc_config_notification_style,
                clickableFeedStyle.toString(), styles, { _, it ->
            val style = it.toInt()
            configurations.clickableFeedStyle = style
            EventBus.getDefault().post(NotificationStyleChangedEvent(style))
        }, !isPremium))
        list.add(ConfigItem(ConfigItem.typeText(), R.string.title_config_notification_whitelist, R.string.desc_config_notification_whitelist, "", { _, _ ->
            showNotificationWhiteList()
        }))
    }

    /**
     * The campaign card becomes visible only when the helper calls the show callback, so it stays
     * hidden when no campaign is shown.
     */
    private fun showMarketCampaign() {
        CampaignHelper(activity!!, appPreferences, null).displayCampaign(activity!!, RemoteConfigManager.KEY_CONFIG_CAMPAIGN, campaign_cardview, false, "config", {
            campaign_cardview.visibility = View.VISIBLE
        }, { })
    }

    /**
     * Reads stored themes for the resolved package whose lastUpdateTime is before now, newest
     * first. If there are none, the theme group is hidden.
     */
    private fun loadThemeList() {
        val currentTimeMillis = System.currentTimeMillis()
        val list = Select().from(Theme2::class.java)
                .where("lastUpdateTime < ? and packageName = ?", currentTimeMillis, ThemeManager.resolvePackage(context.packageName))
                .orderBy("lastUpdateTime DESC")
                .execute<Theme2>()

        // Elvis binds tighter than >, so a null result counts as size 0 and hides the group.
        if (list?.size ?: 0 > 0) {
            themesRv.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            val spaceItemDecoration = object : RecyclerView.ItemDecoration() {

                private val spaceSize = DisplayUtil.dip2px(context, 4f).toFloat()

                override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                    outRect.top = this.spaceSize.toInt()
                    outRect.left = (this.spaceSize / 2).toInt()
                    outRect.right = (this.spaceSize / 2).toInt()
                }
            }

            themesRv.addItemDecoration(spaceItemDecoration)
            themesRv.adapter = object : BaseQuickAdapter<Theme2, BaseViewHolder>(R.layout.item_theme_fixed_height, list) {
                override fun convert(helper: BaseViewHolder, item: Theme2) {
                    // The theme is stored in the view's tag as well as being shown as the row
                    // text.
                    helper.itemView.tag = item
                    (helper.itemView as android.widget.TextView).text = item.name
                }
            }
            themesRv.addOnItemTouchListener(object : OnItemClickListener() {
                override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
                    val theme = adapter.getItem(i) as Theme2
                    // tryApply gets the first chance. If it applies the theme, the screen closes
                    // and no billing or points logic runs.
                    if (ThemeApplier.tryApply(context, theme)) {
                        this@ConfigFragment.activity?.finish()
                        return
                    }
                    // Premium users and users with 50 or more points apply directly. Below that,
                    // special channels go through applyTheme, and the remote test value picks
                    // between the two paths.
                    if (!isShowingThemes && passwordPoints < 50) {
                        if (Env.isSpecialChannel()) {
                            applyTheme(theme)
                            return
                        }
                        val test = RemoteConfigManager().getInt(RemoteConfigManager.KEY_THEME_TEST)
                        // && binds tighter than ||. So test 0 always uses applyTheme, test 1 uses
                        // it only at 0 points or fewer, and any other value, such as test 1 with
                        // 30 points, goes to the billing check.
                        if (test == 0 || test == 1 && passwordPoints <= 0) {
                            applyTheme(theme)
                        } else {
                            showRateUsForTheme(theme)
                        }
                    } else {
                        applyThemeDirect(theme)
                    }
                }

            })
        } else {
            config_themes_group.visibility = View.GONE
        }
    }

    /**
     * Called for a tap on a locked row. If the billing dialog ends in a state other than a
     * purchase or earn-points, one of two remote flags chooses between a rate-us-to-unlock dialog
     * and a premium billing prompt.
     */
    override fun onLockClick() {
        BillingStatusDialog(activity!!, billingManager, "config").setOnResultListener { status ->
            if (status != PurchaseManager.PurchaseState.PURCHASED_SINGLE && status != PurchaseManager.PurchaseState.PURCHASED_VIP
                    && status != PurchaseManager.PurchaseState.EARN_POINTS) {
                if (RemoteConfigManager().getBoolean(RemoteConfigManager.KEY_RATE_US_TO_UNLOCK)) {
                    val dialog = Dialog(context, R.style.MGDialog)
                    dialog.setContentView(R.layout.dialog_rate_us_to_unlock)
                    dialog.show()
                    dialog.findViewById<View>(R.id.btn_ok).setOnClickListener {
                        rateUs()
                        dialog.dismiss()
                    }
                    dialog.findViewById<View>(R.id.btn_dismiss).setOnClickListener {
                        dialog.dismiss()
                    }
                    // Any way of closing the dialog, including the dismiss button, marks the app
                    // as rated and unlocks every row.
                    dialog.setOnDismissListener {
                        appPreferences.setRatedUs(true)
                        disableAllPremiumItems()
                    }
                } else if (RemoteConfigManager().getBoolean(RemoteConfigManager.KEY_BILLING_PROMPT)) {
                    BillingPromptDialog(activity!!, "config", BillingPromptDialog.TYPE_PREMIUM).show()
                }
            }
        }.show()
    }

    /**
     * Titles unlocked at 20 points and relocked below it: theme and result colours, text size, the
     * text editors, console style and colours, auto input and font.
     */
    private fun isLockedItem(i: ConfigItem): Boolean {
        return listOf(R.string.title_config_theme_color,
                R.string.title_config_text_color_app,
                R.string.title_config_text_color_contact,
                R.string.title_config_text_color_plugins,
                R.string.title_config_text_size,
                R.string.title_config_init_text,
                R.string.title_config_console_output,
                R.string.title_config_execute_text,
                R.string.title_config_console_style,
                R.string.title_config_console_bar_color,
                R.string.title_config_console_background_color,
                R.string.title_config_setup_auto_input,
                R.string.title_config_font)
                .contains(i.title)
    }

    /**
     * Titles that follow the 100-point tier: the password toggle, the password entry, and the
     * auto-lock and lock-on-screen-off settings.
     */
    private fun isPasswordLockedItem(i: ConfigItem): Boolean {
        return listOf(R.string.title_config_lock_when_screen_off, R.string.title_config_user_auto_lock, R.string.title_config_pwd_enabled, R.string.title_config_user_pwd)
                .contains(i.title)
    }

    /**
     * Titles that follow the 50-point tier. Each one is a row built in
     * buildCustomKeyboardSettings.
     */
    private fun isKeyboardLockedItem(i: ConfigItem): Boolean {
        return listOf(R.string.title_config_keyboard_background
                , R.string.title_config_keyboard_button_color
                , R.string.title_config_keyboard_display_symbols
                , R.string.title_config_keyboard_sound_effect
                , R.string.title_config_keyboard_style
                , R.string.title_config_keyboard_vibrate
                , R.string.title_config_keyboard_text_color
                , R.string.title_config_keyboard_height)
                .contains(i.title)
    }

    /**
     * Marks the user as premium for this screen and clears every locked flag. The full
     * notifyDataSetChanged redraws all rows at once.
     */
    private fun disableAllPremiumItems() {
        isPremium = true
        for (e in adapter.data) {
            if (e.isLocked) {
                e.isLocked = false
            }
        }
        adapter.notifyDataSetChanged()
    }

    /**
     * Serializes the settings this screen can change, for the comparison in onPause. It is also
     * public for callers outside the class.
     */
    fun buildConfigJson(): String {
        val json = JSONObject()
        json.put("initText", configurations.initText)
        json.put("consoleOutput", configurations.consoleOutput)
        json.put("executingString", configurations.executingString)
        json.put("textSize", textSizeSetting)
        json.put("colorBase", getColorSetting(ITextureAris.ColorType.BASE))
        json.put("colorApp", getColorSetting(ITextureAris.ColorType.APP))
        json.put("colorContact", getColorSetting(ITextureAris.ColorType.CONTACT))
        json.put("colorPipe", getColorSetting(ITextureAris.ColorType.PIPE))
        json.put("colorTheme", getColorSetting(ITextureAris.ColorType.THEME))
        json.put("keyboardLayout", configurations.keyboardLayout)
        json.put("keyboardButtonColor", getKeyboardButtonColorSetting())
        json.put("keyboardBackground", getKeyboardBackgroundSetting())
        json.put("keyboardTextColor", getKeyboardTextColorSetting())
        json.put("InputMethod", inputMethodSetting)
        json.put("keyboardStyle", getKeyboardStyleSetting())
        json.put("displaySymbols", configurations.displaySymbols())
        json.put("showPlugins", configurations.showPlugins())
        json.put("consoleStyle", configurations.consoleStyle)
        json.put("consoleBarColor", getColorSetting(ITextureAris.ColorType.TERMINAL_BAR))
        json.put("consoleBackgroundColor", getColorSetting(ITextureAris.ColorType.TERMINAL_BACKGROUND))
        json.put("terminalTypeface", configurations.getTerminalTypeface(ConsoleDefaults().typeface))
        json.put("isDockEnabled", configurations.isDockEnabled)
        // only stored when it differs from the resource default
        if (configurations.isSideFolderEnabled != context.resources.getBoolean(R.bool.df_isSideFolderEnabled)) {
            json.put("isSideFolderEnabled", configurations.isSideFolderEnabled)
        }
        // Stored only when at least one startup item exists, so a snapshot with no items has no
        // startUpItems key.
        val startupItems = configurations.startUpItems
        if (startupItems.isNotEmpty()) {
            json.put("startUpItems", startupItems)
        }
        return json.toString()
    }
}
