/*
 * Gates the app's folder screen behind a four-digit PIN that is kept in the private "mk"
 * preferences file under "pass", with a recovery address under "email". An on-screen keypad builds
 * the typed digits in Password while the TextView pass shows one asterisk per digit. Done either
 * runs the two-step PIN creation when no PIN is stored, or compares the entry with the stored PIN
 * and opens AppFolders. The forgot-PIN link posts the stored address and PIN as JSON to
 * forgotPass.php and reports the reply in dialogs or toasts, showing an interstitial ad that init
 * loaded when a result dialog is dismissed. init must run before setActions because every listener
 * uses the views, preferences and dialog that init creates.
 */
package com.lornezo.photolocker.auth;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lornezo.photolocker.R;
import com.lornezo.photolocker.activities.AppFolders;
import com.lornezo.photolocker.activities.Info;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Single activity whose entry state lives in plain fields that the touch listeners and dialog
 * callbacks read and change.
 */
public class EntryCheck extends AppCompatActivity {

    /**
     * Keypad images; each listener swaps between a pressed drawable on finger down and the normal
     * drawable on finger up, so the images themselves act as buttons.
     */
    ImageView btn_0, btn_1, btn_2, btn_3, btn_4, btn_5, btn_6, btn_7, btn_8, btn_9, btn_back, btn_done,
            btnPlayStore, btnInfo;
    /**
     * pass mirrors Password as asterisks and must stay the same length as it; tvCreatePin is the
     * prompt that tells which stage the user is in.
     */
    TextView pass, tvCreatePin, tvForgotPass;

    /**
     * Password holds the digits typed since the last clear. RePassword holds the first entry
     * during PIN creation, and an empty RePassword means creation is still at its first step.
     */
    String Password = "", RePassword = "";
    /**
     * passlimit is both the most digits a key press may add and the exact length Done requires,
     * for unlocking and for creating.
     */
    int passlimit = 4, PasswordLength = 0;

    Context context;
    /**
     * pref supplies the stored PIN and recovery address to Done and to the forgot-PIN request; ed
     * writes them only in askEmail.
     */
    SharedPreferences pref;
    SharedPreferences.Editor ed;
    /**
     * The script name is appended by plain concatenation, so this resource value has to end with
     * the path separator.
     */
    String server_path;

    /**
     * Loaded once in init and shown only from the buttons of the forgot-PIN result dialogs.
     */
    private InterstitialAd interstitial;
    /**
     * Not cancelable, so the user cannot dismiss it during the request; both onSuccess and
     * onFailure cancel it.
     */
    ProgressDialog pDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // init has to come first: setActions attaches listeners to views that are still null until
        // init looks them up.
        init();
        setActions();
    }

    private void init() {
        context = this;
        // MODE_PRIVATE keeps the stored PIN and address readable only by this app.
        pref = getSharedPreferences("mk", Context.MODE_PRIVATE);
        ed = pref.edit();

        // The ad is requested at start-up so it has time to load before a forgot-PIN dialog is
        // dismissed.
        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId(getString(R.string.iLogin));

        AdRequest adRequest = new AdRequest.Builder().build();
        interstitial.loadAd(adRequest);

        pDialog = new ProgressDialog(context);
        pDialog.setCancelable(false);
        pDialog.setMessage("Sending e-mail");

        tvForgotPass = findViewById(R.id.tvForgotPass);
        // Shown by default for the unlock case and hidden below when no PIN exists yet.
        tvForgotPass.setVisibility(View.VISIBLE);
        tvForgotPass.setText("Forgot Password?");

        btnPlayStore = findViewById(R.id.iv_comp);
        btnInfo = findViewById(R.id.iv_info);
        btn_1 = findViewById(R.id.btn1);
        btn_2 = findViewById(R.id.btn2);
        btn_3 = findViewById(R.id.btn3);
        btn_4 = findViewById(R.id.btn4);
        btn_5 = findViewById(R.id.btn5);
        btn_6 = findViewById(R.id.btn6);
        btn_7 = findViewById(R.id.btn7);
        btn_8 = findViewById(R.id.btn8);
        btn_9 = findViewById(R.id.btn9);
        btn_0 = findViewById(R.id.btn0);
        btn_back = findViewById(R.id.btn_back);
        btn_done = findViewById(R.id.btn_done);
        pass = findViewById(R.id.tvPassMain);
        tvCreatePin = findViewById(R.id.tvCeatePin);
        // Unlock prompt by default; the check below replaces it on first start.
        tvCreatePin.setText("Enter PIN to unlock");
        if (pref.getString("pass", "").isEmpty()) {
            // First start: Done creates the PIN, and there is nothing to recover yet.
            tvCreatePin.setText("Create a 4-digit PIN");
            tvForgotPass.setVisibility(View.GONE);
        }

        // Read once here and reused for every forgot-PIN request.
        server_path = getString(R.string.server_path);

    }

    private void setActions() {
        btnPlayStore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the developer's store page in whichever app handles ACTION_VIEW for that
                // link.
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri
                        .parse("https://play.google.com/store/apps/developer?id=SampleDeveloper"));
                startActivity(i);
            }
        });

        tvForgotPass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Connectivity is checked only before the confirmation dialog opens, not again
                // when the request is sent.
                if (isNetworkAvailable()) {
                    new AlertDialog.Builder(EntryCheck.this)
                            .setTitle("Forgot Password")
                            .setMessage(
                                    "Do you want to get your PIN at your registered recovery email?")
                            .setPositiveButton("Yes",
                                    new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            sendMail();
                                        }

                                        // Shows the progress dialog, builds a JSON body with the
                                        // fields email and password taken from preferences (each
                                        // an empty string if absent), and posts it asynchronously.
                                        // The handler below closes the progress dialog whatever
                                        // the outcome.
                                        private void sendMail() {
                                            pDialog.show();
                                            AsyncHttpClient client = new AsyncHttpClient();
                                            JSONObject requestJSON = new JSONObject();
                                            StringEntity entity = null;

                                            try {
                                                requestJSON.put("email",
                                                        pref.getString("email", ""));
                                                requestJSON.put("password",
                                                        pref.getString("pass", ""));
                                                entity = new StringEntity(requestJSON.toString());
                                            } catch (UnsupportedEncodingException | JSONException e) {
                                                e.printStackTrace();
                                            }

                                            Log.i("url", server_path + "forgotPass.php");

                                            // Sent as application/json so the server reads the raw
                                            // body rather than form fields.
                                            client.post(context, server_path + "forgotPass.php", entity,
                                                    "application/json", new AsyncHttpResponseHandler() {
                                                        @Override
                                                        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                                                            // Cancelled before parsing so the blocking dialog
                                                            // closes even when the reply cannot be read.
                                                            pDialog.cancel();
                                                            try {
                                                                // The reply must be a JSON object with string fields
                                                                // Status and message. For example
                                                                // {"Status":"1","message":"Mail Sent"} leads to the
                                                                // Email Sent dialog.
                                                                String msg = new String(responseBody, "UTF-8");
                                                                Log.i("Success", msg);
                                                                JSONObject responseJSON = new JSONObject(msg);
                                                                String bit = responseJSON.getString("Status");
                                                                String resMsg = responseJSON.getString("message");
                                                                Log.i("bit", bit);
                                                                // Status is parsed as an integer; a non-numeric
                                                                // value throws NumberFormatException, which the
                                                                // generic catch turns into a toast. A Status of 1
                                                                // with any message other than "Mail Sent" shows
                                                                // nothing.
                                                                if (Integer.parseInt(bit) == 1) {
                                                                    if (resMsg.contentEquals("Mail Sent")) {
                                                                        new AlertDialog.Builder(EntryCheck.this).setTitle(
                                                                                "Email Sent").setMessage(
                                                                                "E-Mail containing your password sent to "
                                                                                        + pref.getString("email", "")
                                                                                        + ". Please check inbox and spam.")
                                                                                .setPositiveButton("Got it!",
                                                                                        new DialogInterface.OnClickListener() {
                                                                                            public void onClick(DialogInterface dialog,
                                                                                                                int which) {
                                                                                                // The ad is shown first, then the dialog is
                                                                                                // dismissed.
                                                                                                interstitial.show();
                                                                                                dialog.dismiss();
                                                                                            }
                                                                                        })
                                                                                .setIcon(
                                                                                        android.R.drawable.ic_dialog_alert)
                                                                                .show();
                                                                    }
                                                                } else {
                                                                    // For any Status other than 1, the four known
                                                                    // messages are checked one by one. A message
                                                                    // matching none of them ends the request with no
                                                                    // feedback beyond the closed progress dialog.
                                                                    if (resMsg.contentEquals("Mail Not Sent")) {
                                                                        new AlertDialog.Builder(
                                                                                EntryCheck.this)
                                                                                .setTitle(
                                                                                        "Email sending failed")
                                                                                .setMessage(
                                                                                        "Something went wrong. Please try again later.")
                                                                                .setPositiveButton(
                                                                                        "Got it!",
                                                                                        new DialogInterface.OnClickListener() {
                                                                                            public void onClick(DialogInterface dialog,
                                                                                                                int which) {
                                                                                                interstitial.show();
                                                                                                dialog.dismiss();
                                                                                            }
                                                                                        })
                                                                                .setIcon(
                                                                                        android.R.drawable.ic_dialog_alert)
                                                                                .show();
                                                                    }
                                                                    if (resMsg.contentEquals("Data Null")) {
                                                                        Toast.makeText(context,
                                                                                "Data null",
                                                                                Toast.LENGTH_SHORT)
                                                                                .show();
                                                                    }
                                                                    if (resMsg.contentEquals("Required Field Missing")) {
                                                                        Toast.makeText(
                                                                                context,
                                                                                "Required Field Missing",
                                                                                Toast.LENGTH_SHORT)
                                                                                .show();
                                                                    }
                                                                    // The server's "Invalid Request" reaches the user
                                                                    // worded as "Method Error".
                                                                    if (resMsg.contentEquals("Invalid Request")) {
                                                                        Toast.makeText(context,
                                                                                "Method Error",
                                                                                Toast.LENGTH_SHORT)
                                                                                .show();
                                                                    }
                                                                }
                                                            } catch (UnsupportedEncodingException e) {
                                                                // Raised only if UTF-8 decoding of the body is
                                                                // unsupported.
                                                                Log.e("onSuccess", "1st catch " + e.getMessage());
                                                                Toast.makeText(
                                                                        context,
                                                                        "Something went wrong. Please try again later.",
                                                                        Toast.LENGTH_SHORT).show();
                                                                e.printStackTrace();
                                                            } catch (Exception e) {
                                                                // Catches JSONException from a malformed body or a
                                                                // missing Status or message key, and the
                                                                // NumberFormatException from Status.
                                                                Log.e("onSuccess", "2nd catch " + e.getMessage());
                                                                Toast.makeText(
                                                                        context,
                                                                        "Something went wrong. Please try again later.",
                                                                        Toast.LENGTH_SHORT).show();
                                                                e.printStackTrace();
                                                            }
                                                        }

                                                        @Override
                                                        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                                                            // The HTTP client calls this for network errors and
                                                            // for non-2xx statuses, so a server-side error page
                                                            // also lands here.
                                                            pDialog.cancel();
                                                            Log.e("onFailure", "catch " + error.getMessage());
                                                            Toast.makeText(
                                                                    context,
                                                                    "Server is not responding at the moment.\nPlease try again in a while.",
                                                                    Toast.LENGTH_SHORT).show();
                                                        }
                                                    });
                                        }
                                    })
                            .setNegativeButton("Cancel",
                                    new DialogInterface.OnClickListener() {

                                        // Nothing to do; pressing an AlertDialog button already
                                        // dismisses the dialog.
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                        }
                                    }).setIcon(android.R.drawable.ic_dialog_alert)
                            .show();
                } else {
                    // Without a connection the confirmation dialog is never shown.
                    Toast.makeText(getApplicationContext(),
                            "Check your internet connection", Toast.LENGTH_LONG)
                            .show();
                }
            }
        });

        btnInfo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(EntryCheck.this, Info.class));
            }
        });

        // Keys react on ACTION_DOWN, so each press deletes or adds exactly one digit. Returning
        // true consumes the gesture, which is what makes ACTION_UP arrive here to restore the
        // normal image.
        btn_back.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    btn_back.setImageResource(R.drawable.btn_back_p);

                    // On an empty entry nothing changes. Otherwise the last character is dropped
                    // from both Password and the asterisk text so the two stay the same length.
                    if (Password.length() > 0) {
                        Password = Password.substring(0,
                                Password.length() - 1);
                        pass.setText(pass.getText().toString()
                                .substring(0, pass.length() - 1));
                    }

                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    btn_back.setImageResource(R.drawable.btn_back);
                }
                return true;
            }
        });

        // Done has three outcomes. With no stored PIN it hands over to createPin. With stored
        // "1234" and Password "1234" it opens AppFolders. With Password "12" or "1243" it shows
        // Incorrect PIN and clears the entry.
        btn_done.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    btn_done.setImageResource(R.drawable.btn_done_p);
                    // The preference is read on every press rather than cached, so this check
                    // always reflects the last commit.
                    if (pref.getString("pass", "").isEmpty()) {
                        createPin();
                    } else if (Password.length() == passlimit
                            && pref.getString("pass", "").contentEquals(Password)) {
                        startActivity(new Intent(EntryCheck.this, AppFolders.class));
                        // finish removes the lock screen from the back stack, so Back from
                        // AppFolders does not return here.
                        finish();
                    } else {
                        Toast.makeText(getApplicationContext(),
                                "Incorrect PIN", Toast.LENGTH_LONG).show();
                        Password = "";
                        pass.setText("");
                    }

                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    btn_done.setImageResource(R.drawable.btn_done);
                }
                return true;
            }
        });

        // Every digit key follows this pattern: on finger down it shows the pressed image and
        // appends its digit and an asterisk while there is room; on finger up it restores the
        // image.
        btn_0.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    btn_0.setImageResource(R.drawable.btn0_p);

                    // Presses past passlimit are ignored. For example, with "1234" already typed,
                    // pressing 0 leaves both Password and the asterisks unchanged.
                    if (Password.length() < passlimit) {
                        Password = Password + "0";
                        pass.setText(pass.getText().toString() + "*");
                        PasswordLength++;
                    }

                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    btn_0.setImageResource(R.drawable.btn0);
                }
                return true;
            }
        });

        btn_1.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    btn_1.setImageResource(R.drawable.btn1_p);

                    if (Password.length() < passlimit) {
                        Password = Password + "1";
                        pass.setText(pass.getText().toString() + "*");
                        PasswordLength++;
                    }

                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    btn_1.setImageResource(R.drawable.btn1);
                }
                return true;
            }
        });

        btn_2.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    btn_2.setImageResource(R.drawable.btn2_p);
                    if (Password.length() < passlimit) {
                        Password = Password + "2";
                        pass.setText(pass.getText().toString() + "*");
                        PasswordLength++;
                    }

                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    btn_2.setImageResource(R.drawable.btn2);
                }
                return true;
            }
        });

        btn_3.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    btn_3.setImageResource(R.drawable.btn3_p);
                    if (Password.length() < passlimit) {
                        Password = Password + "3";
                        pass.setText(pass.getText().toString() + "*");
                        PasswordLength++;
                    }

                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    btn_3.setImageResource(R.drawable.btn3);
                }
                return true;
            }
        });

        btn_4.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    btn_4.setImageResource(R.drawable.btn4_p);
                    if (Password.length() < passlimit) {
                        Password = Password + "4";
                        pass.setText(pass.getText().toString() + "*");
                        PasswordLength++;
                    }

                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    btn_4.setImageResource(R.drawable.btn4);
                }
                return true;
            }
        });

        btn_5.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    btn_5.setImageResource(R.drawable.btn5_p);
                    if (Password.length() < passlimit) {
                        Password = Password + "5";
                        pass.setText(pass.getText().toString() + "*");
                        PasswordLength++;
                    }

                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    btn_5.setImageResource(R.drawable.btn5);
                }
                return true;
            }
        });

        btn_6.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    btn_6.setImageResource(R.drawable.btn6_p);
                    if (Password.length() < passlimit) {
                        Password = Password + "6";
                        pass.setText(pass.getText().toString() + "*");
                        PasswordLength++;
                    }

                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    btn_6.setImageResource(R.drawable.btn6);
                }
                return true;
            }
        });

        btn_7.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    btn_7.setImageResource(R.drawable.btn7_p);
                    if (Password.length() < passlimit) {
                        Password = Password + "7";
                        pass.setText(pass.getText().toString() + "*");
                        PasswordLength++;
                    }

                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    btn_7.setImageResource(R.drawable.btn7);
                }
                return true;
            }
        });

        btn_8.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    btn_8.setImageResource(R.drawable.btn8_p);
                    if (Password.length() < passlimit) {
                        Password = Password + "8";
                        pass.setText(pass.getText().toString() + "*");
                        PasswordLength++;
                    }

                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    btn_8.setImageResource(R.drawable.btn8);
                }
                return true;
            }
        });

        // Same pattern as the other digit keys; only the digit and the drawables differ.
        btn_9.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    btn_9.setImageResource(R.drawable.btn9_p);
                    if (Password.length() < passlimit) {
                        Password = Password + "9";
                        pass.setText(pass.getText().toString() + "*");
                        PasswordLength++;
                    }

                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    btn_9.setImageResource(R.drawable.btn9);
                }
                return true;
            }
        });
    }

    // The first PIN is entered twice; RePassword keeps the first entry until they are compared.
    private void createPin() {
        // Two-step creation driven by RePassword. Tracing it: Done with "12" shows a toast and
        // keeps the stage. Done with "1234" stores it in RePassword and asks for confirmation.
        // Done with "1234" again opens askEmail. Done with "1243" instead resets RePassword and
        // restarts at the first step.
        if (Password.length() < passlimit) {
            Toast.makeText(getApplicationContext(),
                    "PIN must have 4 digits", Toast.LENGTH_LONG).show();
        } else if (RePassword.isEmpty()) {
            RePassword = Password;
            tvCreatePin.setText("Re-enter PIN to confirm");
        } else if (RePassword.contentEquals(Password)) {
            // RePassword is left holding the confirmed PIN for askEmail to save. If that dialog is
            // cancelled, entering the same PIN again and pressing Done reopens it without
            // restarting creation.
            askEmail();
        } else {
            Toast.makeText(getApplicationContext(),
                    "PINs do not match. Create a new PIN.", Toast.LENGTH_LONG).show();
            RePassword = "";
            tvCreatePin.setText("Create a 4-digit PIN");
        }
        // The entry is cleared in every branch, so each step starts from an empty keypad.
        Password = "";
        pass.setText("");
    }

    /**
     * Asks for the recovery address; only Save with a non-blank address stores anything and leaves
     * the lock screen.
     */
    private void askEmail() {
        final EditText etEmail = new EditText(context);
        etEmail.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        new AlertDialog.Builder(EntryCheck.this)
                .setTitle("Recovery e-mail")
                .setMessage("Your PIN is sent to this address if you forget it.")
                .setView(etEmail)
                .setPositiveButton("Save", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Whitespace is trimmed, so an address of only spaces counts as empty. The
                        // button still closes the dialog after the toast, so the user must confirm
                        // the PIN with Done again to reopen it.
                        String email = etEmail.getText().toString().trim();
                        if (email.isEmpty()) {
                            Toast.makeText(getApplicationContext(),
                                    "Enter a recovery e-mail", Toast.LENGTH_LONG).show();
                            return;
                        }
                        // Saves RePassword, the confirmed PIN, rather than Password, which
                        // createPin has already cleared. commit writes synchronously, so the
                        // values are stored before the next screen starts.
                        ed.putString("pass", RePassword);
                        ed.putString("email", email);
                        ed.commit();
                        startActivity(new Intent(EntryCheck.this, AppFolders.class));
                        finish();
                    }
                })
                .setNegativeButton("Cancel", null)
                .show();
    }

    /**
     * True only when an active network exists and reports itself connected. This says nothing
     * about whether the server can be reached.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager
                .getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

}
