/*
 * Lets the user change their nickname. Tapping finish with non-empty text sends the URI-encoded
 * name, with the stored access token, on a background thread. On errcode 0 it stores the name
 * under "name" in APP_SCOPE, returns it to the caller in a "nickname" extra with RESULT_OK, and
 * closes; any other outcome shows a retry toast and keeps the screen open.
 */
package com.qualatra.evzhuangjia;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.qualatra.evzhuangjia.util.DataUtil.SimpleGetURLJsonStringData;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateNickNameActivity extends AppCompatActivity{
    private TextView finishTV;
    private EditText inputNickNameET;

    private SharedPreferences appPreference;
    private SharedPreferences.Editor appEditor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_nick_name);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        appPreference = getSharedPreferences("APP_SCOPE", Context.MODE_PRIVATE);
        appEditor = appPreference.edit();

        finishTV = findViewById(R.id.finish);
        inputNickNameET = findViewById(R.id.input_nick_name);

        finishTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input closes without calling setResult, so the caller receives Android's
                // default RESULT_CANCELED and no extra.
                if (inputNickNameET.getText().toString().length() > 0) {
                    uploadNickName(inputNickNameET.getText().toString());
                } else {
                    finish();
                }
            }
        });
    }

    private void uploadNickName(final String nickName) {
        new AsyncTask<Void, Void, Integer>() {
            @Override
            protected Integer doInBackground(Void... params) {
                // The token defaults to an empty string when no login has stored one; only the
                // nickname is URI-encoded.
                String urlStr = "https://api.example" + "/charge/charge/users/updateNickName" + "?access_token=" + appPreference.getString("APP_ACCESS_TOKEN", "") + "&nick_name=" + Uri.encode(nickName);
                String jsonStr = SimpleGetURLJsonStringData.getURLJsonStringData(urlStr, 2000);
                try {
                    // Both a JSON parse failure and a non-zero errcode fall through to the -1
                    // return.
                    JSONObject json = new JSONObject(jsonStr);
                    int errcode = json.getInt("errcode");
                    if (errcode == 0) {
                        // The preference is updated only after the server confirms, so the local
                        // name never changes on a failed request.
                        appEditor.remove("name");
                        appEditor.putString("name", nickName);
                        appEditor.commit();
                        return 0;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return -1;
            }

            @Override
            protected void onPostExecute(Integer integer) {
                // 0 is returned only from the errcode 0 branch in doInBackground.
                if (integer.intValue() == 0) {
                    Intent intent=new Intent();
                    intent.putExtra("nickname",nickName);

                    // The new name is handed back to the caller in the result intent, so the
                    // caller can show it without reading preferences.
                    setResult(RESULT_OK, intent);

                    finish();
                } else {
                    Toast.makeText(getApplicationContext(), "修改失败，请重试", Toast.LENGTH_SHORT).show();
                }
            }
        }.execute();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Whatever the item id, finish also runs after the switch, so every menu item closes the
        // screen.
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
}
