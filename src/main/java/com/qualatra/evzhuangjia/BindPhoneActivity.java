/*
 * Binds a phone number to the current account and stores the result as the local login. A tap on
 * the request button starts a GetVerifyCode task on a new thread and a 60-second countdown on the
 * button, with count as the state shared between the click listener and the countdown runnable.
 * Binding checks the three fields and posts them with the stored access token through an
 * UpdatePassword task. On success its Handler saves the reply JSON, replaces the local login row,
 * broadcasts the close and phone-login actions, then finishes.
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

public class BindPhoneActivity extends AppCompatActivity{
    /**
     * Points at the private "APP_SCOPE" preferences: they supply the access token, and through
     * appEditor they receive the saved login JSON.
     */
    private SharedPreferences appPreference;

    private SharedPreferences.Editor appEditor;

    private AutoCompleteTextView phoneACTV;
    private TextView getVerifyCodeBtn;
    private EditText verifyCodeET;
    private EditText passwordET;
    private Button bindPhoneB;
    /**
     * Created in startTimer, set to null when the countdown ends, and cleared of pending posts in
     * onDestroy.
     */
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_phone);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        appPreference = getSharedPreferences("APP_SCOPE", MODE_PRIVATE);
        appEditor = appPreference.edit();

        phoneACTV = (AutoCompleteTextView) findViewById(R.id.phone);
        getVerifyCodeBtn = (TextView) findViewById(R.id.getVerifyCodeBtn);
        verifyCodeET = (EditText) findViewById(R.id.verifyCode);
        passwordET = (EditText) findViewById(R.id.password);
        bindPhoneB = (Button) findViewById(R.id.bind_phone);

        getVerifyCodeBtn.setOnClickListener( new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // 判断是否已经点击过
                if(count == -1 && FormUtil.isPhoneValid(phoneACTV.getText().toString())) {
                    // 发起手机验证码申请请求
                    String url = "http://portal.example/charge/charge" +
                            "/users/getAuthenticationCode?cellNo=" + phoneACTV.getText().toString();

                    // Built inside onClick on the UI thread, so replies from the background task
                    // land there; errcode 0 in the message data means the request went through.
                    Handler verifycodeHandler = new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            super.handleMessage(msg);
                            Bundle replyData = msg.getData();
                            int errcode = replyData.getInt("errcode");
                            if(errcode == 0){
                                Toast.makeText(getApplicationContext(), "成功发送验证码申请", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(getApplicationContext(), "验证码获取失败", Toast.LENGTH_SHORT).show();
                            }
                        }
                    };

                    GetVerifyCode getVerifyCode = new GetVerifyCode(url, "", verifycodeHandler, "GET");
                    new Thread(getVerifyCode).start();

                    // The countdown starts as soon as the thread is launched, before any reply, so
                    // the button stays locked even if the request fails.
                    startTimer();
                }
                // This check is separate from the one above, so an invalid number always gets the
                // error toast and focus, whether or not a countdown is running.
                if (!FormUtil.isPhoneValid(phoneACTV.getText().toString())) {
                    Toast.makeText(getApplicationContext(), "手机号格式错误", Toast.LENGTH_SHORT).show();
                    phoneACTV.requestFocus();
                }
            }
        });

        bindPhoneB.setOnClickListener(new Button.OnClickListener(){
            @Override
            public void onClick(View v) {
                bindPhoneAndLogin();
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case R.id.home:
                finish();
                break;
        }
        finish();
        return super.onOptionsItemSelected(item);
    }
    /**
     * Seconds left: -1 when idle, 60 down to 0 while counting.
     */
    private int count = -1;

    private void startTimer() {
        handler = new Handler();
        // Example: the first tick, one second later, shows 60s and leaves 59; the tick that shows
        // 0s leaves -1; the next one, about 62 seconds after the tap, restores the label.
        count = 60;
        handler.postDelayed(runnable, 1000);  //每一秒执行一次runnable
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // handler is null before any request and after the countdown ends; removing the pending
        // runnable keeps it from touching the button after the activity is destroyed.
        if (handler != null) {
            handler.removeCallbacks(runnable);
        }
    }

    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            try {

                if (count > -1 && count <= 60) { //倒计时中...

                    // Post-decrement shows the current value and then lowers it, and the runnable
                    // reschedules itself one second later.
                    getVerifyCodeBtn.setText(count-- + "s后重发");
                    handler.postDelayed(this, 1000);

                } else {
                    getVerifyCodeBtn.setText("获取验证码");
                    // count is already -1 here, so the next tap can request again; with handler
                    // null, onDestroy has nothing to remove.
                    handler = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
                System.out.println("exception...");
            }
        }
    };

    /**
     * Fields are checked in order (phone, code, password); the first failure focuses that field,
     * shows a toast, and sends nothing.
     */
    private void bindPhoneAndLogin(){
        if(!FormUtil.isPhoneValid(phoneACTV.getText().toString())){
            phoneACTV.requestFocus();
            Toast.makeText(getApplicationContext(), "手机号格式错误", Toast.LENGTH_SHORT).show();
        } else if (!FormUtil.isVerifyCodeValid(verifyCodeET.getText().toString())){
            verifyCodeET.requestFocus();
            Toast.makeText(getApplicationContext(), "验证码格式错误", Toast.LENGTH_SHORT).show();
        } else if (!FormUtil.isPasswordValid(passwordET.getText().toString())){
            passwordET.requestFocus();
            Toast.makeText(getApplicationContext(), "密码位数要在6-10位之间", Toast.LENGTH_SHORT).show();
        } else {
            // 向服务器发送注册信息
            String url = "https://portal.example/charge/charge" +
                    "/users/bindCellNum";
            // Each value goes through Uri.encode, so characters such as & or = in the password
            // cannot split the form body; the token defaults to empty if it was never saved.
            String parameter = "cellNum=" + Uri.encode(phoneACTV.getText().toString())
                    + "&password=" + Uri.encode(passwordET.getText().toString())
                    + "&authenticationCode=" + Uri.encode(verifyCodeET.getText().toString())
                    + "&access_token=" + Uri.encode(appPreference.getString("APP_ACCESS_TOKEN", ""));


            Handler replyHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    Bundle replyData = msg.getData();
                    int errcode = replyData.getInt("errcode");
                    if(errcode == 0) {
                        new AppPreferenceController(appPreference, appEditor).saveLoginJSONStr(replyData.getString("jsonStr"));

                        DatabaseHelper dbHelper = new DatabaseHelper(getApplicationContext(),
                                "EVZHUANGJIA", null, 2);
                        SQLiteDatabase db = dbHelper.getWritableDatabase();
                        // Deleting every row first keeps a single entry in userLoginInfo, the
                        // newest login.
                        db.execSQL("delete from userLoginInfo");
                        // 10013: 手机号登录类型
                        db.execSQL("insert into userLoginInfo (loginType,name,password,loginDate) values (10013,?,?,?)",
                                new Object[]{phoneACTV.getText().toString(),
                                        passwordET.getText().toString(),
                                        System.currentTimeMillis()});
                        // The database is opened and closed within this reply, so no connection is
                        // held between requests.
                        db.close();

                        bindPhoneFinish();

                    } else if(errcode == 2001){
                        Toast.makeText(getApplicationContext(), "这里出发", Toast.LENGTH_SHORT);
                        Toast.makeText(getApplicationContext(), "验证码失效", Toast.LENGTH_SHORT).show();
                        verifyCodeET.requestFocus();
                    } else {
                        Toast.makeText(getApplicationContext(), "手机号已经被绑定", Toast.LENGTH_SHORT).show();
                        phoneACTV.requestFocus();
                    }

                }
            };

            // The POST runs on its own thread, and replyHandler, created on the UI thread,
            // receives the result so it can update views and start the broadcasts.
            UpdatePassword updatePassword = new UpdatePassword(url, parameter, replyHandler, "POST");

            new Thread(updatePassword).start();

        }

    }

    private void bindPhoneFinish(){

        // The close broadcast is sent first, then the phone-login broadcast with its "code" extra;
        // finish then closes this screen.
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
