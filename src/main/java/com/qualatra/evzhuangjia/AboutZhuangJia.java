/*
 * Builds a four-row help list and turns a tap on a row into an action. Each row pairs a name from
 * string resources with a contact text, and a SimpleAdapter binds the rows to a two-line item
 * layout. The click listener switches on the row position. It opens a bundled help page in
 * HelpActivity, the website in a browser, a locale-dependent asset page in HelpActivity, or a mail
 * composer. The order rows are added must match the case numbers, because position is the only
 * link between a row and its action.
 */
package com.qualatra.evzhuangjia;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.qualatra.evzhuangjia.controller.LocaleController;

import java.util.ArrayList;
import java.util.HashMap;

public class AboutZhuangJia extends AppCompatActivity{

    ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_zhuang_jia);

        Toolbar toolbar = findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);

        listView = findViewById(R.id.about_listview);
        // The adapter's from and to arrays map the "listName" and "listContent" keys onto
        // R.id.listName and R.id.listContent, so an empty content string leaves the second line
        // blank.
        ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("listName", getResources().getString(R.string.help_user_guide));
        map.put("listContent", "");
        listItem.add(map);

        // A new map is created for each row because the list holds a reference to every map;
        // reusing one instance would make every row show the last values.
        map = new HashMap<String, Object>();
        map.put("listName", getResources().getString(R.string.help_website));
        map.put("listContent", "");
        listItem.add(map);

        map = new HashMap<String, Object>();
        map.put("listName", getResources().getString(R.string.help_wechat));
        map.put("listContent", "demo_wechat_id");
        listItem.add(map);

        map = new HashMap<String, Object>();
        map.put("listName", getResources().getString(R.string.help_mailbox));
        map.put("listContent", "feedback@portal.example");
        listItem.add(map);

        SimpleAdapter adapter = new SimpleAdapter(getApplicationContext(), listItem,
                R.layout.about_list_item, new String[]{"listName", "listContent"}, new int[]{R.id.listName, R.id.listContent});
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is zero-based and follows the add order above (0 guide, 1 website,
                // 2 third row, 3 mailbox); any other value does nothing.
                switch (position) {
                    case 0:
                        Intent helpIntent = new Intent(AboutZhuangJia.this, HelpActivity.class);
                        Bundle bundle = new Bundle();
                        // HelpActivity receives the page to load under the "url" key;
                        // android_asset URLs point into the app's packaged assets.
                        bundle.putString("url", "file:///android_asset/help.html");
                        helpIntent.putExtras(bundle);
                        startActivity(helpIntent);
                        break;
                    case 1:
                        Intent intent = new Intent("android.intent.action.VIEW",
                                Uri.parse("http://portal.example/mindex.html"));
                        startActivity(intent);
                        break;
                    case 2:
                        Intent wechatIntent = new Intent(AboutZhuangJia.this, HelpActivity.class);
                        Bundle wechatBundle = new Bundle();

                        // If LocaleController.isCN returns false the English asset page is loaded,
                        // otherwise the default one.
                        if (!LocaleController.isCN(AboutZhuangJia.this)) {
                            wechatBundle.putString("url", "file:///android_asset/wechat_en.html");
                        } else {
                            wechatBundle.putString("url", "file:///android_asset/wechat.html");
                        }
                        wechatIntent.putExtras(wechatBundle);
                        startActivity(wechatIntent);
                        break;
                    case 3:
                        // ACTION_SENDTO with a mailto URI goes to mail apps, with the subject and
                        // body prefilled from string resources.
                        Intent it = new Intent(Intent.ACTION_SENDTO);
                        it.setData(Uri.parse("mailto:feedback@portal.example"));
                        it.putExtra(Intent.EXTRA_SUBJECT,  getResources().getString(R.string.subject_feedback));
                        it.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.feedback));
                        startActivity(it);
                        break;
                    default:
                        break;
                }
            }
        });

    }

    /**
     * Whatever menu item is chosen, execution reaches finish, so the activity closes before the
     * superclass result is returned.
     */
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

}
