/*
 * Resets a password using a phone number and an SMS verification code. The code button starts a
 * GetVerifyCode thread, whose Handler shows a toast with the outcome, and starts a 60-second
 * countdown on the button label. The reset button validates the phone number, code and password in
 * that order, then posts the update on a new thread. On errcode 0 the reply handler saves the
 * login JSON, replaces the userLoginInfo row with the new credentials, broadcasts two actions and
 * closes; errcodes 2003 and 2001 put an error on the matching field. The count field is shared by
 * the click handler and the runnable, and -1 means no countdown is running.
 */
package com.qualatra.evzhuangjia;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.qualatra.evzhuangjia.controller.AppPreferenceController;
import com.qualatra.evzhuangjia.database.DatabaseHelper;
import com.qualatra.evzhuangjia.util.FormUtil.FormUtil;
import com.qualatra.evzhuangjia.util.LoginUtil.GetVerifyCode;
import com.qualatra.evzhuangjia.util.LoginUtil.UpdatePassword;

public class UpdatePasswordActivity extends AppCompatActivity {
    private AutoCompleteTextView phoneACTV;
    private TextView getVerifyCodeBtn;
    private EditText verifyCodeET;
    private EditText passwordET;
    private Button resetButton;

    private SharedPreferences appPreference;
    private SharedPreferences.Editor appEditor;

    /**
     * Created fresh by startTimer for each countdown and set to null when the countdown ends;
     * onDestroy uses it to cancel pending ticks.
     */
    private Handler handler;
    /**
     * -1 means idle, so the code button accepts a request; from 60 down to 0 it means a countdown
     * is running.
     */
    private int count = -1;
    Runnable runnable = new Runnable() {

        @Override
        public void run() {
            try {
                // Each tick shows count and then decrements it. After startTimer sets 60, ticks at
                // seconds 1 to 61 show 60 down to 0, and at second 62 count is -1, so the label is
                // restored.
                if (count > -1 && count <= 60) {
                    getVerifyCodeBtn.setText(count-- + getResources().getString(R.string.seconds_after_retry));
                    handler.postDelayed(this, 1000);
                } else {
                    getVerifyCodeBtn.setText(getResources().getString(R.string.get_verifycode));
                    // Clearing the handler lets onDestroy skip removal, and with count back at -1
                    // the button accepts a new request.
                    handler = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
                System.out.println("exception...");
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);
        appPreference = getSharedPreferences("APP_SCOPE", Context.MODE_PRIVATE);
        appEditor = appPreference.edit();
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        phoneACTV = (AutoCompleteTextView) findViewById(R.id.phone);
        getVerifyCodeBtn = (TextView) findViewById(R.id.getVerifyCodeBtn);
        verifyCodeET = (EditText) findViewById(R.id.verifyCode);
        passwordET = (EditText) findViewById(R.id.password);
        resetButton = (Button) findViewById(R.id.reset_password);

        getVerifyCodeBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Both conditions must hold, so taps during a countdown send nothing.
                if (count == -1 && FormUtil.isPhoneValid(phoneACTV.getText().toString())) {
                    String url = "http://api.example/charge/charge/users/getAuthenticationCode" + "?cellNo=" + phoneACTV.getText().toString();

                    // A no-argument Handler binds to the looper of the thread creating it, here
                    // the UI thread, so the toasts are shown safely from the reply; any errcode
                    // other than 0 shows verifycode_invalid.
                    Handler verifycodeHandler = new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            super.handleMessage(msg);

                            if (msg.getData().getInt("errcode") == 0) {
                                Toast.makeText(getApplicationContext(),
                                        R.string.success_send_verify_code, Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(getApplicationContext(),
                                        R.string.verifycode_invalid, Toast.LENGTH_SHORT).show();
                            }
                        }

                    };
                    GetVerifyCode getVerifyCode = new GetVerifyCode(url, "", verifycodeHandler, "GET");
                    new Thread(getVerifyCode).start();

                    // The countdown starts as soon as the request thread starts, without waiting
                    // for the reply.
                    startTimer();
                }

                // This check is separate from the one above, so an invalid number gets its error
                // even while a countdown is running.
                if (!FormUtil.isPhoneValid(phoneACTV.getText().toString())) {
                    phoneACTV.setError(getResources().getString(R.string.phonenumber_format_error));
                    phoneACTV.requestFocus();
                }
            }
        });


        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetAndLogin();
            }
        });

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.home:
                finish();
                break;
            default:
                break;
        }
        finish();
        return super.onOptionsItemSelected(item);
    }

    /**
     * The first tick is delayed by one second, and each later tick is re-posted by the runnable
     * itself.
     */
    private void startTimer() {
        handler = new Handler();
        count = 60;
        handler.postDelayed(runnable, 1000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // handler is null when no countdown was started or the last one already ended.
        if (handler != null) {
            handler.removeCallbacks(runnable);
        }
    }

    /**
     * Only the first invalid field gets focus and an error, and the request is sent only when all
     * three pass.
     */
    private void resetAndLogin() {
        if (!FormUtil.isPhoneValid(phoneACTV.getText().toString())) {
            phoneACTV.requestFocus();
            phoneACTV.setError(getResources().getString(R.string.phonenumber_format_error));

        } else if (!FormUtil.isVerifyCodeValid(verifyCodeET.getText().toString())) {
            verifyCodeET.requestFocus();
            verifyCodeET.setError(getResources().getString(R.string.verifycode_format_error));
        } else if (!FormUtil.isPasswordValid(passwordET.getText().toString())) {
            passwordET.requestFocus();
            passwordET.setError(getResources().getString(R.string.password_format_error));
        } else {
            String url = "https://api.example/charge/charge/users/updatePassword";
            // Form body for the POST, with each user value URI-encoded.
            String parameter = "cellNum=" + Uri.encode(phoneACTV.getText().toString()) + "&password=" + Uri.encode(passwordET.getText().toString()) + "&authenticationCode=" + Uri.encode(verifyCodeET.getText().toString());
            Handler replyHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    Bundle replyData = msg.getData();
                    int errcode = replyData.getInt("errcode");
                    if (errcode == 0) {
                        new AppPreferenceController(appPreference, appEditor).saveLoginJSONStr(replyData.getString("jsonStr"));

                        DatabaseHelper dbHelper=new DatabaseHelper(getApplicationContext(), "EVZHUANGJIA", null, 2);
                        SQLiteDatabase db=dbHelper.getWritableDatabase();

                        // All rows are deleted before the insert, so the table holds exactly one
                        // row, which SplashActivity reads on the next launch.
                        db.execSQL("delete from "+"userLoginInfo");
                        // openIdApp is not set, so SplashActivity will use the phone login; a
                        // loginDate of now restarts the 30-day window checked by isOutOfDate.
                        db.execSQL("insert into "+"userLoginInfo"+" ("+"loginType"+","+"name"+","+"password"+","+"loginDate"+") "+
                                "values (?,?,?,?)", new Object[]{10013, phoneACTV.getText().toString(), passwordET.getText().toString(), System.currentTimeMillis()});
                        db.close();
                        resetPasswordFinish();
                    } else if (errcode == 2003) {
                        phoneACTV.setError(getResources().getString(R.string.phone_unregistered));
                        phoneACTV.requestFocus();
                    } else if (errcode == 2001) {
                        verifyCodeET.setError(getResources().getString(R.string.verifycode_invalid));
                        verifyCodeET.requestFocus();
                    }
                }
            };

            // The reply comes back through replyHandler on the UI thread, with the "errcode" and
            // "jsonStr" keys read above.
            UpdatePassword updatePassword = new UpdatePassword(url, parameter, replyHandler, "POST");
            new Thread(updatePassword).start();
        }
    }

    /**
     * Broadcasts the close-login action first and then the loginphone action with its "code"
     * extra, then closes this screen; the receivers decide what follows.
     */
    private void resetPasswordFinish() {

        Intent closeIntent = new Intent();
        closeIntent.setAction("action.evzhuangjia.closeloginactivity");
        sendBroadcast(closeIntent);
        Intent intent = new Intent();
        intent.setAction("action.evzhuangjia.loginphone");
        intent.putExtra("code", "123");
        sendBroadcast(intent);
        finish();
    }
}
