/*
 * Search pipe over phone contacts that can call a number, send text to it, or show contact
 * details. load waits for the translator, starts a ContactManager and fills the searchable result
 * map, then refills it whenever contacts change. Executing a contact places a phone call when
 * CALL_PHONE is granted. Piping input into a contact shares it through WhatsApp when that app is
 * installed and the case fits, and otherwise through an SMS compose screen. go sends a number to
 * the chat pipe, WhatsApp or the dialler, and displaySelections offers that choice in a dialog and
 * can remember it per number.
 */
package indi.shinado.piping.pipes.impl.search;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Handler;
import android.telephony.PhoneNumberUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.ss.aris.open.pipes.BasePipe;
import com.ss.aris.open.pipes.entity.Pipe;
import com.ss.aris.open.pipes.impl.ShareIntent;
import com.ss.aris.open.pipes.impl.interfaces.Configurable;
import com.ss.aris.open.pipes.pri.PRI;
import com.ss.aris.open.pipes.search.SearchablePipe;
import com.ss.aris.open.pipes.search.translator.AbsTranslator;
import com.ss.aris.open.util.Logger;
import com.ss.berris.DialogFactory;

import indi.shinado.piping.pipes.Exclusive;
import indi.shinado.piping.pipes.R;
import indi.shinado.piping.pipes.core.PipeManager;
import indi.shinado.piping.pipes.impl.apps.ResolveInfoAdapter;
import indi.shinado.piping.pipes.impl.talk.ChatPipe;
import indi.shinado.piping.pipes.system.ContactManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TreeSet;

public class ContactPipe extends SearchablePipe implements Configurable, Exclusive {
    private ContactManager contactManager;

    public ContactPipe(int id) {
        super(id);
    }

    /**
     * Reports whether the package manager knows the package. A null or empty name returns false
     * without a lookup.
     */
    private boolean checkPackage(Context context, String packagename) {
        if (packagename == null || "".equals(packagename)) return false;
        try {
            context.getPackageManager().getApplicationInfo(packagename, PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private void displaySelections(String number) {
        // A saved choice under asDefault$ plus the number skips the dialog; for example, number
        // 555 reads the key asDefault$555.
        String app = configurations.getString("asDefault$" + number, null);
        if (app != null) {
            go(number, app);
        } else {
            final List<ResolveInfo> list = new ArrayList<>();

            // Candidates are this app, WhatsApp and the call handler, in that order, and each is
            // added only when it resolves.
            ResolveInfo ownApp = getResolveInfoByPackageName(context.getPackageName());
            if (ownApp != null)
                list.add(ownApp);

            ResolveInfo whatsApp = getWhatsApp();
            if (whatsApp != null)
                list.add(whatsApp);

            ResolveInfo dialler = getDialler();
            if (dialler != null)
                list.add(dialler);

            View v = LayoutInflater.from(context).inflate(R.layout.dialog_run_with, null);
            final CheckBox asDefaultCheckBox = v.findViewById(R.id.as_default_cb);
            RecyclerView listView = v.findViewById(R.id.listView);
            listView.setAdapter(new ResolveInfoAdapter(context, list));
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
            listView.setLayoutManager(layoutManager);
            // The context must implement DialogFactory, or this cast throws.
            final DialogInterface dialog = ((DialogFactory) context).createDialog(v);

            listView.addOnItemTouchListener(new OnItemClickListener() {
                @Override
                public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Positions index the same list that the adapter shows.
                    ResolveInfo info = list.get(position);
                    String pkg = info.activityInfo.packageName;
                    go(number, pkg);
                    // The choice is saved only when the box is checked, and later calls for this
                    // number then skip the dialog.
                    if (asDefaultCheckBox.isChecked()) {
                        configurations.set("asDefault$" + number, info.activityInfo.packageName);
                    }
                    dialog.dismiss();
                }
            });
        }
    }

    private ResolveInfo getDialler() {
        PackageManager pm = context.getPackageManager();
        // Resolves which activity handles a call intent, and returns null when no handler exists.
        final Intent intent = new Intent(android.content.Intent.ACTION_CALL, Uri.parse("tel:1234567890"));
        return pm.resolveActivity(intent, 0);
    }

    /**
     * Looks up the package's launcher activity, and returns null when the package is absent or has
     * no launcher activity.
     */
    private ResolveInfo getResolveInfoByPackageName(String packageName) {
        PackageManager pm = context.getPackageManager();

        Intent sendIntent = new Intent();
        sendIntent.setPackage(packageName);
        sendIntent.addCategory(Intent.CATEGORY_LAUNCHER);

        return pm.resolveActivity(sendIntent, 0);
    }

    private ResolveInfo getWhatsApp() {
        return getResolveInfoByPackageName("com.whatsapp");
    }

    private void go(String phone, String packageName) {
        if (context.getPackageName().equals(packageName)) {
            // 47 is the id of the chat pipe
            ((ChatPipe) ((PipeManager) getPipeManager())
                    .getBasePipeById(47))
                    .ofNumber(phone)
                    .startExecution();
        } else if ("com.whatsapp".equals(packageName)) {
            // If sharing through WhatsApp throws, the number falls back to an empty SMS compose
            // screen.
            try {
                shareWithWhatsApp(phone, "");
            } catch (Exception e) {
                e.printStackTrace();
                shareWithMessage(phone, "");
            }
        } else {
            // Any other package, including the dialler, leads to a direct call.
            withPhoneCall(phone);
        }
    }

    @Override
    public void config(Pipe pipe) {
        // Nothing is printed when the manager has no info for this number.
        String info = contactManager.info(pipe.getExecutable());
        if (info != null) getConsole().input(info);
    }

    @Override
    public void acceptInput(Pipe pipe, String input, Pipe.PreviousPipes pps, BasePipe.OutputCallback callback) {
        String number = pipe.getExecutable();
        Pipe pp = pps.get();
        Logger.d("TestWhatsApp", "accept input: " + input + ", " + number);
        ShareIntent shareIntent = ShareIntent.from(input);
        // Input from the pipe with id 2 that is not a share intent becomes a Play Store link built
        // from its first comma-separated field. For example, com.example.app,Example gives
        // details?id=com.example.app.
        if (shareIntent == null && pp.getId() == 2) {
            input = "https://play.google.com/store/apps/details?id=" + input.split(",")[0];
        }

        if (checkPackage(context, "com.whatsapp")) {
            // WhatsApp is tried only when it is installed and the input is a share intent or the
            // instruction has no parameters. If sending throws, control falls through to SMS.
            if (shareIntent != null || pipe.getInstruction().isParamsEmpty()) {
                try {
                    shareWithWhatsApp(number, input);
                    return;
                } catch (Exception ignored) {
                }
            }
        }
        shareWithMessage(number, input);
    }

    private void shareWithMessage(String number, String message) {
        Uri smsUri = Uri.parse("smsto:" + number);
        Intent sendIntent = new Intent(Intent.ACTION_SENDTO, smsUri);
        // The sms_body extra fills in the message text on the compose screen.
        sendIntent.putExtra("sms_body", message);
        getContext().startActivity(sendIntent);
    }

    private void shareWithWhatsApp(String number, String message) {
        Intent intent = null;

        try {
            ShareIntent shareIntent = ShareIntent.from(message);
            // A parsed share intent keeps its own content; otherwise the message is sent as plain
            // text.
            if (shareIntent != null) intent = shareIntent.toIntent();
        } catch (Exception e) {
            e.printStackTrace();
        }

        Logger.d("TestWhatsApp", "share to whatsapp: " + message + ", " + number);

        if (intent == null) {
            intent = new Intent();
            intent.putExtra(Intent.EXTRA_TEXT, message);
            intent.setType("text/plain");
        }
        intent.setAction(Intent.ACTION_SEND);
        intent.setPackage("com.whatsapp");
        intent.putExtra("jid", PhoneNumberUtils.stripSeparators(number) + "@s.whatsapp.net");
        context.startActivity(intent);
    }

    private void withPhoneCall(String number) {
        // Without CALL_PHONE the console shows a notice and no call is started.
        int permissionCheck = ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.CALL_PHONE);
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            getConsole().input("Permission not granted. Unable to make this call. ");
        } else {
            Intent intent = new Intent(android.content.Intent.ACTION_CALL, Uri.parse("tel:" + number));
            context.startActivity(intent);
        }
    }

    @Override
    public void execute(Pipe pipe) {
        withPhoneCall(pipe.getExecutable());
    }

    @Override
    public void getOutput(Pipe pipe, BasePipe.OutputCallback callback) {
        // Output is the display name and the number joined by a colon, for example Home:5550123.
        callback.onOutput(pipe.getDisplayName() + ":" + pipe.getExecutable());
    }

    /**
     * Created when the pipe is constructed, so it posts to that thread's looper. ContactManager
     * receives it in load.
     */
    private Handler handler = new Handler();

    @Override
    public void load(AbsTranslator translator, BasePipe.OnItemsLoadedListener listener, int index) {
        // Blocks the calling thread, polling every 200 ms until the translator is ready. An
        // interrupt is printed and the wait goes on.
        while (!translator.ready()) {
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        contactManager = new ContactManager(getContext(), translator, handler);
        contactManager.start();

        // Every contact change rebuilds the result map from the manager.
        contactManager.addOnContactChangeListener(new ContactManager.OnContactChangeListener() {
            @Override
            public void onContactChange() {
                refreshContacts();
            }
        });

        refreshContacts();
        // The listener is called back with the same index it passed in, after the first fill.
        listener.onItemsLoaded(this, index);
    }

    private void refreshContacts() {
        Logger.d("ContactPipe", "refreshContacts: ");
        // The map is emptied before the null check, so with no manager a search finds nothing.
        if (resultMap != null) {
            resultMap.clear();
        } else {
            resultMap = new HashMap<>();
        }

        if (null == contactManager)
            return;

        for (int i = 0; i < contactManager.getContactCount(); i++) {
            putItemInMap(contactManager.getResult(i));
        }

        // destroy is called on the manager after each copy, and the field still holds it
        // afterwards.
        contactManager.destroy();
    }

    @Override
    public Pipe getByValue(String value) {
        PRI pri = PRI.parse(value);
        // Only values whose executable passes the global phone number check yield a pipe, bound to
        // this pipe and its id; anything else gives null.
        if (pri != null) {
            String executable = pri.getExecutable();
            if (PhoneNumberUtils.isGlobalPhoneNumber(executable)) {
                Pipe p = new Pipe(id);
                p.setExecutable(executable);
                p.setBasePipe(this);
                return p;
            }
        }
        return null;
    }

    public Pipe getByName(String name) {
        TreeSet<Pipe> result = search(name);
        // Returns the first match in the set's ordering, or null when nothing matches.
        return result.isEmpty() ? null : result.first();
    }

    @Override
    public void onDestroy() {
        if (contactManager != null) {
            contactManager.destroy();
            // Clearing the field makes repeated calls do nothing.
            contactManager = null;
        }
    }

    @Override
    public void setContext(Context context, String packageName) {
        super.setContext(context, packageName);
    }
}
