/*
 * Robolectric tests of EntryCheck, the PIN screen. They cover creating a PIN with confirmation and
 * a recovery e-mail, unlocking, the keypad limits, the info and company icons, and the forgot-PIN
 * flow. start seeds the "mk" preferences with a PIN and e-mail, or leaves them empty for a first
 * start, and then builds the activity. enter presses digit keys with down and up touch events
 * through Ui.press. The forgot-PIN tests run ForgotPassServer on port 18089 over HTTPS, with mail
 * going to an outbox file, and wait with idleUntil for the background request. The last two tests
 * cover a stopped server and a missing network.
 */
package com.lornezo.photolocker.auth;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.lornezo.photolocker.R;
import com.lornezo.photolocker.activities.AppFolders;
import com.lornezo.photolocker.activities.Info;
import com.sun.net.httpserver.HttpServer;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import forgotpass.ForgotPassServer;

import static com.lornezo.photolocker.Ui.idleUntil;
import static com.lornezo.photolocker.Ui.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EntryCheckTest {

    /**
     * Holds the outbox file of the server tests, and each test gets a fresh one.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    // The server speaks HTTPS only, and the app trusts its certificate through the JVM's trust store.
    // Both are set once, before the first connection: the TLS provider keeps the trust it read first.
    private static final Path KEYSTORE = Paths.get("target", "forgotpass.p12");

    @BeforeClass
    public static void trustTheServer() throws Exception {
        // Runs once for the class, before any test connects. The server is started with a null
        // outbox and stopped at once, and then the trust store is set to the same KEYSTORE path
        // the server was given.
        ForgotPassServer.start(18089, null, KEYSTORE).stop(0);
        System.setProperty("javax.net.ssl.trustStore", KEYSTORE.toString());
        System.setProperty("javax.net.ssl.trustStorePassword", ForgotPassServer.PASSWORD);
    }

    /**
     * Holds "pass" and "email", which start writes and the first-start tests read back.
     */
    private final SharedPreferences pref =
            RuntimeEnvironment.getApplication().getSharedPreferences("mk", Context.MODE_PRIVATE);

    private EntryCheck start(String pass, String email) {
        // With a null pass nothing is written, so EntryCheck starts in its create-PIN mode. The
        // e-mail is stored only together with a PIN.
        if (pass != null) {
            pref.edit().putString("pass", pass).putString("email", email).commit();
        }
        return Robolectric.buildActivity(EntryCheck.class).setup().get();
    }

    private static void enter(EntryCheck screen, String digits) {
        int[] keys = {R.id.btn0, R.id.btn1, R.id.btn2, R.id.btn3, R.id.btn4,
                R.id.btn5, R.id.btn6, R.id.btn7, R.id.btn8, R.id.btn9};
        for (char digit : digits.toCharArray()) {
            // Subtracting '0' turns a digit character into the key index; for example '7' - '0' is
            // 7, which picks R.id.btn7.
            press(screen.findViewById(keys[digit - '0']));
        }
    }

    private static void enterAndDone(EntryCheck screen, String digits) {
        enter(screen, digits);
        press(screen.findViewById(R.id.btn_done));
    }

    private static String label(EntryCheck screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static void answerEmail(String email) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(email);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs whatever the positive button posted, such as starting the next screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void firstStartCreatesPinAndRecoveryEmail() {
        EntryCheck screen = start(null, null);
        assertEquals("Create a 4-digit PIN", label(screen, R.id.tvCeatePin));
        // With no PIN stored yet, the forgot-PIN link is hidden.
        assertFalse(screen.findViewById(R.id.tvForgotPass).isShown());

        enterAndDone(screen, "2580");
        assertEquals("Re-enter PIN to confirm", label(screen, R.id.tvCeatePin));
        // After the first entry the typed digits are cleared for the confirmation.
        assertEquals("", label(screen, R.id.tvPassMain));
        enterAndDone(screen, "2580");
        answerEmail("me@example.org");

        assertEquals("2580", pref.getString("pass", ""));
        assertEquals("me@example.org", pref.getString("email", ""));
        assertEquals(AppFolders.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // A finished setup leaves the PIN screen, so Back does not return to it.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void firstStartRefusesShortPinMismatchAndEmptyEmail() {
        EntryCheck screen = start(null, null);
        // Three digits are refused, and the label shows that the flow restarted at creation.
        enterAndDone(screen, "123");
        assertEquals("PIN must have 4 digits", ShadowToast.getTextOfLatestToast());
        assertEquals("Create a 4-digit PIN", label(screen, R.id.tvCeatePin));

        enterAndDone(screen, "1234");
        enterAndDone(screen, "4321");
        // A mismatch discards both entries and asks for a new PIN.
        assertEquals("PINs do not match. Create a new PIN.", ShadowToast.getTextOfLatestToast());
        assertEquals("Create a 4-digit PIN", label(screen, R.id.tvCeatePin));

        enterAndDone(screen, "1234");
        enterAndDone(screen, "1234");
        // An e-mail of only a space counts as empty.
        answerEmail(" ");
        assertEquals("Enter a recovery e-mail", ShadowToast.getTextOfLatestToast());
        // The PIN is not saved until a valid e-mail is given, so a refused e-mail leaves nothing
        // stored.
        assertFalse(pref.contains("pass"));
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void unlockTakesFourDigitsAtMostAndBackDeletesOne() {
        EntryCheck screen = start("1357", "me@example.org");
        assertEquals("Enter PIN to unlock", label(screen, R.id.tvCeatePin));
        // The fifth digit is ignored, so "13599" leaves "1359" on screen, shown as four stars.
        enter(screen, "13599");
        assertEquals("****", label(screen, R.id.tvPassMain));
        press(screen.findViewById(R.id.btn_back));
        // Two deletes leave "13", and adding "57" below makes "1357", which matches.
        press(screen.findViewById(R.id.btn_back));
        assertEquals("**", label(screen, R.id.tvPassMain));
        enterAndDone(screen, "57");

        assertEquals(AppFolders.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void wrongPinIsRefusedAndCleared() {
        EntryCheck screen = start("1357", "me@example.org");
        // Differs from "1357" only in its last digit.
        enterAndDone(screen, "1358");

        assertEquals("Incorrect PIN", ShadowToast.getTextOfLatestToast());
        // The shown entry is cleared and the screen stays, ready for a new try.
        assertEquals("", label(screen, R.id.tvPassMain));
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void infoIconOpensHelp() {
        EntryCheck screen = start("1357", "me@example.org");
        screen.findViewById(R.id.iv_info).performClick();
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(Info.class.getName(), intent.getComponent().getClassName());

        Info info = Robolectric.buildActivity(Info.class, intent).setup().get();
        // The help text is expected to mention Unhide.
        assertTrue(((TextView) info.findViewById(R.id.tvInfo)).getText().toString().contains("Unhide"));
    }

    @Test
    public void companyIconOpensDeveloperPage() {
        EntryCheck screen = start("1357", "me@example.org");
        screen.findViewById(R.id.iv_comp).performClick();
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // Only a view intent with a developer-page address is checked, not the exact link.
        assertTrue(intent.getData().toString().contains("developer?id="));
    }

    /**
     * Opens the forgot-PIN dialog and confirms it, which starts the request when the network is
     * up.
     */
    private EntryCheck forgot(String email) {
        EntryCheck screen = start("1357", email);
        screen.findViewById(R.id.tvForgotPass).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return screen;
    }

    @Test
    public void forgotPinMailsItThroughTheServer() throws Exception {
        Path outbox = tmp.getRoot().toPath().resolve("outbox.txt");
        HttpServer server = ForgotPassServer.start(18089, outbox, KEYSTORE);
        try {
            forgot("me@example.org");
            // The request runs off the main thread, so the test waits for the dialog message
            // naming the recovery address.
            idleUntil(() -> String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())
                    .startsWith("E-Mail containing your password sent to me@example.org"));
        } finally {
            // Stopping in finally frees port 18089 for the next test, even if the wait fails.
            server.stop(0);
        }
        AlertDialog sent = ShadowAlertDialog.getLatestAlertDialog();
        String mail = new String(Files.readAllBytes(outbox), StandardCharsets.UTF_8);
        // The mail written to the outbox should be addressed to the stored e-mail and carry the
        // stored PIN.
        assertTrue(mail, mail.contains("To: me@example.org") && mail.contains("Your PIN is 1357"));

        // The first "Ads" line, logged before OK is pressed, is the load. Pressing OK on the sent
        // dialog should log the show as the second line.
        assertEquals("loaded interstitial-login", ShadowLog.getLogsForTag("Ads").get(0).msg);
        sent.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("shown interstitial-login", ShadowLog.getLogsForTag("Ads").get(1).msg);
    }

    @Test
    public void forgotPinReportsTheServersError() throws Exception {
        HttpServer server = ForgotPassServer.start(18089, tmp.getRoot().toPath().resolve("outbox.txt"), KEYSTORE);
        try {
            // An empty stored e-mail makes the server answer with an error, which the app shows as
            // a toast.
            forgot("");
            idleUntil(() -> "Required Field Missing".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            server.stop(0);
        }
        // The server wrote no mail for the failed request.
        assertFalse(tmp.getRoot().toPath().resolve("outbox.txt").toFile().exists());
    }

    @Test
    public void forgotPinWithNoServerSaysSo() throws Exception {
        // No server listens on the port here, so the connection fails.
        forgot("me@example.org");
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        // The toast is expected to start with this text, so whatever follows it can vary.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Server is not responding"));
    }

    @Test
    public void forgotPinWithoutNetworkSaysSo() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the app refuses at once, so no idling is needed before the toast
        // is checked.
        shadowOf(cm).setActiveNetworkInfo(null);
        EntryCheck screen = start("1357", "me@example.org");
        screen.findViewById(R.id.tvForgotPass).performClick();
        assertEquals("Check your internet connection", ShadowToast.getTextOfLatestToast());
    }
}
