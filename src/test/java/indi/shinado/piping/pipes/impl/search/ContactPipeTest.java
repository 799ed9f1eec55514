/*
 * Drives pipe 3, the contacts pipe, against a fake contacts provider registered under the
 * ContactsContract authority, with runtime permissions granted per test. The tests look contacts
 * up by name, call them, and text one an installed app's store link when that app is piped in.
 * They also turn a phone-number script into a contact and read the console's toasts when a call is
 * refused or details are shown.
 */
package indi.shinado.piping.pipes.impl.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.ss.aris.open.pipes.BasePipe;
import com.ss.aris.open.pipes.entity.Pipe;

import indi.shinado.piping.pipes.Apps;
import indi.shinado.piping.pipes.core.PipeManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ContactPipeTest {

    /** The phone numbers of two contacts; a selection argument picks the rows of one number. */
    public static class Contacts extends ContentProvider {
        /**
         * Each row is a name and then a number. MatrixCursor.addRow needs exactly as many values
         * as the projection has columns, so this provider serves only a two-column projection with
         * the name column first.
         */
        private static final String[][] ROWS = {{"Alice Smith", "+441234567890"}, {"Bob", "+15550100"}};

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (String[] row : ROWS) {
                // The selection text is ignored. With no arguments every row is returned;
                // otherwise only rows whose number equals the first argument, so +15550100 gives
                // the second row.
                if (args == null || args[0].equals(row[1])) cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            // Returning true tells the framework that the provider loaded.
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * The provider and permissions are set up before Apps.load, then pipe 3 is taken from the
     * loaded manager. A call with no permissions grants none.
     */
    private ContactPipe load(Activity activity, String... permissions) {
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        shadowOf(activity.getApplication()).grantPermissions(permissions);
        PipeManager manager = Apps.load(activity);
        return (ContactPipe) manager.getBasePipeById(3);
    }

    @Test
    public void contactFoundByNameIsCalled() {
        Activity activity = Apps.activity();
        ContactPipe contacts = load(activity, Manifest.permission.READ_CONTACTS, Manifest.permission.CALL_PHONE);

        // "smi" matches the start of the second word of the first contact's name.
        Pipe alice = contacts.getByName("smi");
        assertEquals("Alice Smith", alice.getDisplayName());
        alice.startExecution();

        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The call intent carries the contact's number as a tel: URI.
        assertEquals("tel:+441234567890", call.getDataString());
        // getOutput hands back the contact as its name and number joined by a colon.
        contacts.getOutput(alice, new BasePipe.OutputCallback() {
            @Override
            public void onOutput(String output) {
                assertEquals("Alice Smith:+441234567890", output);
            }
        });
    }

    @Test
    public void withoutCallPermissionTheConsoleSaysSoAndWithoutReadPermissionNothingIsFound() {
        Activity activity = Apps.activity();
        ContactPipe contacts = load(activity, Manifest.permission.READ_CONTACTS);
        // READ_CONTACTS alone finds the contact, but without CALL_PHONE no activity starts and the
        // refusal text goes to the console, which toasts it.
        contacts.getByName("bob").startExecution();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("Permission not granted. Unable to make this call. ", ShadowToast.getTextOfLatestToast());

        // With READ_CONTACTS denied, and this load() granting nothing more, the same lookup finds
        // nobody.
        shadowOf(activity.getApplication()).denyPermissions(Manifest.permission.READ_CONTACTS);
        assertNull(load(activity).getByName("bob"));
    }

    @Test
    public void appPipedIntoAContactIsTextedAsItsStoreLink() {
        Activity activity = Apps.activity();
        Apps.install(activity, "com.example.notes", "Notes");
        ContactPipe contacts = load(activity, Manifest.permission.READ_CONTACTS);

        // A new Pipe built from the contact gets the app pipe as its previous step. Running it
        // opens an smsto: intent to the contact's number, whose sms_body is the store link built
        // from the package name.
        Pipe bob = new Pipe(contacts.getByName("bob"));
        bob.setPrevious(contacts.getPipeManager().getPipeByScript("pipe://id=2/exe=com.example.notes"));
        bob.startExecution();

        Intent sms = shadowOf(activity).getNextStartedActivity();
        assertEquals("smsto:+15550100", sms.getDataString());
        assertEquals("https://play.google.com/store/apps/details?id=com.example.notes", sms.getStringExtra("sms_body"));
    }

    @Test
    public void scriptWithAPhoneNumberBecomesAContactAndDetailsComeFromTheProvider() {
        Activity activity = Apps.activity();
        ContactPipe contacts = load(activity, Manifest.permission.READ_CONTACTS);

        // %2B is the URL escape of +, so the script's value decodes to +15550100, the second
        // contact's number.
        Pipe pipe = contacts.getPipeManager().getPipeByScript("pipe://id=3/exe=%2B15550100");
        assertEquals("+15550100", pipe.getExecutable());
        // A value that is not a phone number gives no pipe.
        assertNull(contacts.getByValue("pipe://id=3/exe=notanumber"));

        // config looks the number up in the provider, which returns the row matching it as its
        // argument, and toasts the name and number.
        contacts.config(pipe);
        assertEquals("Bob: +15550100", ShadowToast.getTextOfLatestToast());
    }
}
