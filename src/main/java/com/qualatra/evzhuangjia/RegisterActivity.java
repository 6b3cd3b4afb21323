/*
 * Lets a user register with a phone number, an SMS verification code and a password, then signs
 * them in. Tapping the code button requests a code on a worker thread and starts a 60-second
 * countdown that blocks repeat requests. The register button checks the three fields and posts
 * them on another worker thread. Replies come back as Messages to Handlers created on the main
 * thread, so all view and storage work happens there. On success the reply JSON is saved to
 * preferences and the credentials replace the single row of the local login table. Two broadcasts
 * then go out and the activity closes.
 */
package com.qualatra.evzhuangjia;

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

public class RegisterActivity extends AppCompatActivity {
    private AutoCompleteTextView phoneACTV;
    private TextView getVerifyCodeBtn;
    private EditText verifyCodeET;
    private EditText passwordET;
    private Button registerButton;
    private TextView agreementTV;

    private SharedPreferences appPreference;
    private SharedPreferences.Editor appEditor;
    private Handler handler;

    /**
     * Seconds left in the countdown. -1 means no countdown is running, and only in that state can
     * a new code be requested.
     */
    private int count = -1;

    /**
     * Countdown tick: it shows the current value, then decrements and reposts itself one second
     * later. Starting from 60, the label reads 60 down to 0 over 61 ticks. On the next tick count
     * is -1, so the label is reset and handler is set to null, which tells onDestroy there is
     * nothing left to cancel.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            try {
                if(count > -1 && count <=60) {
                    getVerifyCodeBtn.setText(count-- + getResources().getString(R.string.seconds_after_retry));
                    handler.postDelayed(this, 1000L);
                }else {
                    getVerifyCodeBtn.setText(R.string.get_verifycode);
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
        setContentView(R.layout.activity_register);
        findViewById(R.id.register_form).setVisibility(View.GONE);
        findViewById(R.id.legacy_register_form).setVisibility(View.VISIBLE);
        appPreference = getSharedPreferences("APP_SCOPE", MODE_PRIVATE);
        appEditor = appPreference.edit();
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        phoneACTV = (AutoCompleteTextView) findViewById(R.id.phone);
        getVerifyCodeBtn = (TextView)findViewById(R.id.getVerifyCodeBtn);
        verifyCodeET = (EditText) findViewById(R.id.verifyCode);
        passwordET = (EditText) findViewById(R.id.password);
        registerButton = (Button) findViewById(R.id.sign_in_button);
        agreementTV = (TextView) findViewById(R.id.agreement);

        agreementTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the user agreement, a page bundled in the app's assets, through
                // HelpActivity, which reads its location from the "url" extra.
                Intent i = new Intent(RegisterActivity.this, HelpActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("url", "file:///android_asset/agreement.html");
                i.putExtras(bundle);
                startActivity(i);

            }
        });

        getVerifyCodeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A request goes out only when no countdown is running and the number passes
                // FormUtil.isPhoneValid. A tap with a valid number during the countdown does
                // nothing.
                if(count == -1 && FormUtil.isPhoneValid(phoneACTV.getText().toString())){
                    String url = "http://charge-api.example/charge/charge/users/getAuthenticationCode?cellNo=" + phoneACTV.getText().toString();
                    // This Handler is created in the click listener on the main thread, so it is
                    // bound to the main looper and may show toasts. An "errcode" of 0 means the
                    // code was sent; any other value is reported as a failure.
                    Handler verifycodeHandler = new Handler(){
                        @Override
                        public void handleMessage(Message msg) {
                            super.handleMessage(msg);
                            if(msg.getData().getInt("errcode") == 0){
                                Toast.makeText(getApplicationContext(), R.string.success_to_send_verifycode, Toast.LENGTH_SHORT).show();
                            }else{
                                Toast.makeText(getApplicationContext(), R.string.fail_to_fetch_verifycode, Toast.LENGTH_SHORT).show();
                            }
                        }
                    };
                    GetVerifyCode getVerifyCode = new GetVerifyCode(url, "", verifycodeHandler, "GET");
                    new Thread(getVerifyCode).start();
                    // The countdown starts as soon as the request thread is launched, without
                    // waiting for the reply.
                    startTimer(); //定时器开启
                }
                // This is checked separately from the request branch, so an invalid number always
                // gets feedback whether or not a countdown is running.
                if(!FormUtil.isPhoneValid(phoneACTV.getText().toString())){
                    Toast.makeText(getApplicationContext(), R.string.phonenumber_format_error, Toast.LENGTH_SHORT).show();
                    phoneACTV.requestFocus();
                }

            }
        });
        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                registerAndLogin();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        // Every menu item, home included, ends the activity.
        finish();
        return super.onOptionsItemSelected(item);
    }

    /**
     * 定时器开启
     */
    private void startTimer() {
        // A fresh Handler on the calling main thread drives the ticks. The first tick fires after
        // one second and shows 60.
        handler = new Handler();
        count = 60;
        handler.postDelayed(runnable, 1000L);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // handler is null before any countdown and after the last tick, so callbacks are removed
        // only while a tick may still be pending.
        if (handler != null) {
            handler.removeCallbacks(runnable);
        }
    }

    /**
     * 注册并登录
     */
    private void registerAndLogin(){
        // Fields are checked in the order phone, code, password. Only the first failure is
        // reported and its field focused, and nothing is sent until all three pass.
        if(!FormUtil.isPhoneValid(phoneACTV.getText().toString())){
            phoneACTV.requestFocus();
            Toast.makeText(getApplicationContext(), R.string.phonenumber_format_error, Toast.LENGTH_SHORT).show();
        }else if(!FormUtil.isVerifyCodeValid(verifyCodeET.getText().toString())){
            verifyCodeET.requestFocus();
            Toast.makeText(getApplicationContext(), R.string.verifycode_format_error, Toast.LENGTH_SHORT).show();
        }else if(!FormUtil.isPasswordValid(passwordET.getText().toString())){
            passwordET.requestFocus();
            Toast.makeText(getApplicationContext(), R.string.password_format_error, Toast.LENGTH_SHORT).show();
        }else {
            String url="https://charge-api.example/charge/charge/users/regist/";
            // Form-encoded body. Uri.encode escapes characters such as & and =, so a value
            // containing them cannot split the parameters.
            String parameter="name="+
                    Uri.encode(phoneACTV.getText().toString())+"&password="+Uri.encode(passwordET.getText().toString())+
                    "&authenticationCode="+Uri.encode(verifyCodeET.getText().toString());
            Handler replyHandler = new Handler(){
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    Bundle replyData = msg.getData();
                    // errcode 0 saves the login and finishes registration. 2002 and 2001 show
                    // their messages and focus the phone or code field. Any other value leaves the
                    // screen as it is.
                    int errcode = replyData.getInt("errcode");
                    if(errcode ==0){
                        new AppPreferenceController(appPreference,appEditor).saveLoginJSONStr(replyData.getString("jsonStr"));

                        //添加账号和密码到数据库
                        DatabaseHelper dbHelper = new DatabaseHelper(getApplicationContext(), "EVZHUANGJIA", null, 2);
                        SQLiteDatabase db = dbHelper.getWritableDatabase();

                        // Deleting all rows first leaves exactly one stored login, the one just
                        // registered.
                        db.execSQL("delete from " + "userLoginInfo");
                        String insertuser_sql = "insert into " + "userLoginInfo" + " (" +
                                "loginType" + "," +
                                "name" + "," +
                                "password" + "," +
                                "loginDate" + ")" +
                                " values " +
                                " (?,?,?,?)";
                        // The bound arguments fill the four placeholders in column order. The
                        // login time is in milliseconds since the epoch.
                        db.execSQL(insertuser_sql, new Object[]{
                                10013,
                                phoneACTV.getText().toString(),
                                passwordET.getText().toString(),
                                System.currentTimeMillis()});
                        db.close();

                        registerFinish();
                    }else if(errcode ==2002){
                        Toast.makeText(getApplicationContext(), R.string.phonenumber_already_registered, Toast.LENGTH_SHORT).show();
                        phoneACTV.requestFocus();
                    }else if(errcode == 2001){
                        Toast.makeText(getApplicationContext(), R.string.verifycode_invalid, Toast.LENGTH_SHORT).show();
                        verifyCodeET.requestFocus();
                    }
                }
            };
            UpdatePassword updatePassword = new UpdatePassword(url, parameter, replyHandler, "POST");
            new Thread(updatePassword).start();
        }
    }

    /**
     * 注册成功后的跳转，收尾工作
     */
    private void registerFinish(){
        Intent closeIntent = new Intent();
        closeIntent.setAction("action.evzhuangjia.closeloginactivity");
        // Broadcasts the close-login action before the phone number is stored and the login
        // broadcast is sent.
        sendBroadcast(closeIntent);

        appEditor.putString("PHONENUMBER_KEY", phoneACTV.getText().toString());
        // commit writes synchronously, so the number is saved under PHONENUMBER_KEY before the
        // login broadcast below goes out.
        appEditor.commit();

        Intent loginIntent = new Intent();
        loginIntent.setAction("action.evzhuangjia.loginphone");
        loginIntent.putExtra("newbie","yes"); //新手的标志
        sendBroadcast(loginIntent);

        finish();
    }



}
