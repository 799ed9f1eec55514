package indi.shinado.piping.pipes.system;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import androidx.core.content.ContextCompat;

import com.ss.aris.open.pipes.entity.Pipe;
import com.ss.aris.open.pipes.search.translator.AbsTranslator;

import java.util.ArrayList;
import java.util.List;

/**
 * The phone numbers of the device's contacts, as pipes named after the contact whose executable
 * is the number. Read only with READ_CONTACTS; reread, and listeners told, when contacts change.
 */
public class ContactManager {

    private final Context context;
    private final Handler handler;
    private final List<OnContactChangeListener> listeners = new ArrayList<>();
    private List<Pipe> contacts = new ArrayList<>();

    /** Names are searched through the pipe's own translator. */
    public ContactManager(Context context, AbsTranslator translator, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    public void start() {
        read();
        context.getContentResolver().registerContentObserver(ContactsContract.Contacts.CONTENT_URI, true, new ContentObserver(handler) {
            @Override
            public void onChange(boolean selfChange) {
                read();
                for (OnContactChangeListener listener : listeners) listener.onContactChange();
            }
        });
    }

    private Cursor query(String selection, String[] args) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        String[] projection = {Phone.DISPLAY_NAME, Phone.NUMBER};
        return context.getContentResolver().query(Phone.CONTENT_URI, projection, selection, args, Phone.DISPLAY_NAME);
    }

    private void read() {
        List<Pipe> list = new ArrayList<>();
        try (Cursor cursor = query(null, null)) {
            while (cursor != null && cursor.moveToNext()) {
                Pipe pipe = new Pipe(0);
                pipe.setDisplayName(cursor.getString(0));
                pipe.setExecutable(cursor.getString(1));
                list.add(pipe);
            }
        }
        contacts = list;
    }

    public void addOnContactChangeListener(OnContactChangeListener listener) {
        listeners.add(listener);
    }

    public int getContactCount() {
        return contacts.size();
    }

    public Pipe getResult(int index) {
        return contacts.get(index);
    }

    /** "<name>: <number>" for each contact entry of the number, one a line; null if none. */
    public String info(String number) {
        StringBuilder info = new StringBuilder();
        try (Cursor cursor = query(Phone.NUMBER + " = ?", new String[]{number})) {
            while (cursor != null && cursor.moveToNext()) {
                if (info.length() > 0) info.append('\n');
                info.append(cursor.getString(0)).append(": ").append(cursor.getString(1));
            }
        }
        return info.length() == 0 ? null : info.toString();
    }

    /** Lets go of the numbers read; a change of contacts reads them again. */
    public void destroy() {
        contacts = new ArrayList<>();
    }

    public interface OnContactChangeListener {
        void onContactChange();
    }
}
