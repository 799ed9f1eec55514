/*
 * Redeems premium codes by looking up a code in the remote "Premium" collection, making sure a
 * user is signed in, and then either checking the record against that user or claiming it for
 * them. On success it stores the code locally and broadcasts the premium status. Entry is through
 * showRedeemDialog, where the user types a code, or redeem, where the code is passed in. Both
 * register this object on EventBus, because a missing user opens the login screen and the flow
 * resumes in onUserLogin through the stored loginCallback. The caller's callback runs after
 * success or when an error dialog closes; call unregister when finished.
 */
package com.ss.berris.accounts;

import android.app.Dialog;
import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.aris.launcher.sword.R;
import com.ss.berris.events.PremiumStatusEvent;
import com.ss.berris.impl.PremiumStore;

import indi.shinado.piping.account.UserInfo;
import indi.shinado.piping.account.UserLoginEvent;
import indi.shinado.piping.account.UserManager;
import indi.shinado.piping.saas.IFoundCallback;
import indi.shinado.piping.saas.ISObject;
import indi.shinado.piping.saas.ISucceedCallback;
import indi.shinado.piping.saas.SaasFactory;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public final class RedeemPremiumManager {
    /**
     * Holds no state; every event it logs goes under the RedeemPremium category, and all instances
     * share it.
     */
    public static final Analytics analytics = new Analytics(null);

    private final Context context;
    private final UserManager userManager;

    /**
     * Current loading dialog, or null when none is showing; set by showLoading and cleared by
     * dismissLoading.
     */
    private AlertDialog loadingDialog;
    /**
     * Continuation run by onUserLogin while a redeem waits for sign-in; reset to a no-op after
     * each login event so one login resumes one redeem.
     */
    private Function1<? super UserInfo, Unit> loginCallback;

    public RedeemPremiumManager(Context activity) {
        super();
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        this.context = activity;
        this.userManager = new UserManager(this.context);
        loginCallback = NoOpUserCallback.INSTANCE;
    }

    /**
     * The AppCompat dialog theme wrapper styles the loading layout as a dialog; the shown dialog
     * is kept so dismissLoading can close it later.
     */
    private final void showLoading(int titleId) {
        loadingDialog = new AlertDialog.Builder(new ContextThemeWrapper(this.context, R.style.Theme_AppCompat_Dialog))
                .setTitle(titleId).setView(R.layout.dialog_loading).show();
    }

    /**
     * Closes the loading dialog first, then shows the failure with the specific reason formatted
     * into the hint; the callback runs on any dismissal, not only the OK button.
     */
    private final void showError(int errorStringRes, Function0<Unit> callback) {
        dismissLoading();

        AlertDialog.Builder builder = new AlertDialog.Builder(this.context).setTitle(R.string.redeem_premium_failed);
        builder.setMessage(this.context.getString(R.string.redeem_premium_failed_hint, this.context.getString(errorStringRes))).setPositiveButton(R.string.ok, null).setOnDismissListener(new DismissCallback(callback)).show();
    }

    /**
     * Outcome depends on the record's userId. When it is set, it must equal the user's id, and a
     * non-VIP code must also carry this app's package. For example, userId "u1", user "u1", isVIP
     * false and another package gives the package-not-matched error. When it is null or empty, the
     * record is claimed and saved before success.
     */
    private final void applyRedeem(UserInfo user, final String code, final ISObject premium, String platform, final Function0<Unit> callback) {
        analytics.logEvent(this.context, "logged_in");
        boolean isVIP = premium.getBoolean("isVIP");
        String packageName = premium.getString("packageName");
        String redeemUserId = premium.getString("userId");
        int res;
        // A non-empty userId means the code was already claimed.
        if (redeemUserId != null && redeemUserId.length() > 0) {
            if (Intrinsics.areEqual(redeemUserId, user.id)) {
                analytics.logEvent(this.context, "userIdMatched");
                // VIP codes skip the package check, so they work in any app package.
                if (!(isVIP || Intrinsics.areEqual(packageName, this.context.getPackageName()))) {
                    analytics.logEvent(this.context, "packageNotMatched");
                    res = R.string.redeem_package_not_matched;
                    showError(res, callback);
                    return;
                }

                onRedeemSucceeded(code, callback);
                return;
            }

            analytics.logEvent(this.context, "notMatch");
            res = R.string.redeem_user_not_matched;
            showError(res, callback);
            return;
        }

        // Unclaimed code: bind it to this user's id, nickname and email.
        analytics.logEvent(this.context, "id_nil");
        premium.put("userId", user.id);
        premium.put("nickname", user.nickName);
        premium.put("email", user.email);
        premium.put("platform", platform);
        // Only non-VIP codes are locked to this package, which is what the check above later
        // compares against.
        if (!isVIP) {
            premium.put("packageName", this.context.getPackageName());
        }

        // Success is reported only after the save succeeds; a failed save shows the generic
        // failure message instead.
        premium.save((ISucceedCallback) (new ISucceedCallback() {
            public void onSucceed(String s) {
                analytics.logEvent(getContext(), "redeem1stSucceed");
                onRedeemSucceeded(code, callback);
            }

            public void onFail(String s) {
                analytics.logEvent(getContext(), "failed2");
                showError(R.string.failed, callback);
            }
        }));
    }

    /**
     * Uses the signed-in user if there is one. Otherwise it stores the remaining steps in
     * loginCallback and opens the login screen, relying on a UserLoginEvent reaching onUserLogin
     * to continue. That requires this object to be registered on EventBus. The loading dialog
     * stays up during login.
     */
    private final void redeemWithCurrentUser(final String code, final ISObject premium, final Function0<Unit> callback) {
        UserInfo user = this.userManager.getUser();
        if (user != null) {
            applyRedeem(user, code, premium, "", callback);
            return;
        }
        analytics.logEvent(this.context, "login");
        this.loginCallback = (Function1) (new Function1() {
            public void onUserReceived(UserInfo user) {
                Intrinsics.checkParameterIsNotNull(user, "user");
                applyRedeem(user, code, premium, "", callback);
            }

            public Object invoke(Object arg) {
                onUserReceived((UserInfo) arg);
                return Unit.INSTANCE;
            }
        });
        LoginActivity.Companion.start(this.context, true);
    }

    /**
     * Queries Premium records whose code field equals the input, and only the first match is used.
     * A null or empty result reports code-not-found, and a query failure reports the generic
     * failure.
     */
    private final void queryRedeemCode(final String code, final Function0<Unit> callback) {
        analytics.logEvent(this.context, "redeem");
        showLoading(R.string.loading);
        SaasFactory.getQuery(this.context, "Premium").equalTo("code", code).find((IFoundCallback) (new IFoundCallback() {

            public void found(List all) {
                if (all != null && !all.isEmpty()) {
                    ISObject premium = (ISObject) all.get(0);
                    redeemWithCurrentUser(code, premium, callback);
                } else {
                    analytics.logEvent(getContext(), "notFound");
                    showError(R.string.redeem_code_not_found, callback);
                }

            }

            public void onFailed() {
                analytics.logEvent(getContext(), "failed3");
                showError(R.string.failed, callback);
            }

        }));
    }

    /**
     * Order: persist the code, post PremiumStatusEvent(true) for subscribers, swap the loading
     * dialog for the success dialog, then run the caller's callback.
     */
    private final void onRedeemSucceeded(String code, Function0<Unit> callback) {
        analytics.logEvent(this.context, "succeed");
        (new PremiumStore(this.context)).saveRedeemCode(code);
        EventBus.getDefault().post(new PremiumStatusEvent(true));
        dismissLoading();
        showBecomePremiumDialog();
        callback.invoke();
    }

    private final void showBecomePremiumDialog() {
        Dialog dialog = new Dialog(this.context, R.style.MGDialog);
        dialog.setContentView(R.layout.dialog_become_premium);
        dialog.show();
        View button = dialog.findViewById(R.id.btn_ok);
        // Without an OK button in the layout, no click handler is attached.
        if (button != null) {
            button.setOnClickListener(new DismissClickListener(dialog));
        }
    }

    /**
     * When no loading dialog exists, it only clears the field, so every outcome path can call it.
     */
    private final void dismissLoading() {
        if (loadingDialog != null) {
            AlertDialog dialog = loadingDialog;
            if (dialog != null) {
                dialog.dismiss();
            }
        }

        loadingDialog = null;
    }

    /**
     * Any exception from unregistering is ignored.
     */
    public final void unregister() {
        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
        }
    }

    /**
     * Registers only if not already registered, so repeated calls don't register twice; no
     * follow-up runs after the flow.
     */
    public final void redeem(String code) {
        Intrinsics.checkParameterIsNotNull(code, "code");
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
        queryRedeemCode(code, (Function0) NoOpAction.INSTANCE);
    }

    /**
     * The then action runs on cancel, on the cancel button, after a successful redeem, or when an
     * error dialog closes.
     */
    public final void showRedeemDialog(final Function0<Unit> then) {
        Intrinsics.checkParameterIsNotNull(then, "then");
        EventBus.getDefault().register(this);
        final Dialog dialog = new Dialog(this.context, R.style.MGDialog);
        dialog.setContentView(R.layout.dialog_enter_redeem_code);
        dialog.setOnCancelListener(new OnCancelCallback(then));
        dialog.show();
        final EditText input = dialog.findViewById(R.id.redeem_code_input);
        View goButton = dialog.findViewById(R.id.btn_go_redeem);
        goButton.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                RedeemPremiumManager manager = RedeemPremiumManager.this;
                Intrinsics.checkExpressionValueIsNotNull(input, "input");
                // dismiss() does not fire the cancel listener, so then is left to the redeem flow
                // rather than run immediately.
                manager.queryRedeemCode(input.getText().toString(), then);
                dialog.dismiss();
            }
        });
        // Runs then and closes the dialog; since dismiss() skips the cancel listener, then runs
        // once here.
        dialog.findViewById(R.id.cancel).setOnClickListener(new ConfirmClickListener(then, dialog));
    }

    public final Context getContext() {
        return this.context;
    }

    /**
     * Runs the pending continuation with the logged-in user, then resets it to a no-op so later
     * logins don't redo a redeem. With nothing pending, the default no-op runs.
     */
    @Subscribe
    public final void onUserLogin(UserLoginEvent event) {
        Intrinsics.checkParameterIsNotNull(event, "event");
        analytics.logEvent(this.context, "logged_in");
        Function1 callback = this.loginCallback;
        UserInfo user = event.user;
        Intrinsics.checkExpressionValueIsNotNull(user, "event.user");
        callback.invoke(user);
        this.loginCallback = NoOpLoginCallback.INSTANCE;
    }

    public static final class Analytics {
        private Analytics() {
            super();
        }

        public Analytics(DefaultConstructorMarker marker) {
            this();
        }

        public final void logEvent(Context context, String value) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            Intrinsics.checkParameterIsNotNull(value, "value");
            com.ss.berris.adtracking.Analytics.logEvent(context, "RedeemPremium", value);
        }

    }
}
