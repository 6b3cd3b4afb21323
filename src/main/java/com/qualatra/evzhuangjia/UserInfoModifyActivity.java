/*
 * Lets the user view and edit a profile: it shows the stored nickname and a cached avatar file,
 * and wires taps to nickname editing, phone binding, WeChat authorization, logout and an
 * avatar-source dialog. An avatar change is a chain of activity results: camera (request 2) or
 * gallery (request 1) output goes to the system crop screen, whose result (PHOTO_CODE) is
 * recompressed and uploaded on a new thread. dateStampPath is shared by the whole chain, since
 * each start method sets the path the later steps reuse. On a successful upload a handler stores
 * the avatar keys and copies the file to the path onCreate displays.
 */
package com.qualatra.evzhuangjia;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qualatra.evzhuangjia.component.MyDialog;
import com.qualatra.evzhuangjia.controller.LogoutController;
import com.qualatra.evzhuangjia.util.ImageUtil.ImgUploadUtil.UploadImg;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class UserInfoModifyActivity extends AppCompatActivity {
    private ImageView userAvatarIV;
    private Button logoutB;
    /**
     * APP_SCOPE holds the nickname, access token and avatar keys this screen reads and writes; the
     * same editor is reused for every change.
     */
    private SharedPreferences appPreference;
    private SharedPreferences.Editor appEditor;
    private SharedPreferences urlPreference;
    private SharedPreferences.Editor urlEditor;
    private RelativeLayout modifyUserAvatarRL;
    private RelativeLayout modifyUserNameRL;
    private TextView userNameTV;

    private ImageView gotoBindPhoneB;
    private ImageView gotoBindWechatB;

    /**
     * Holds the last decoded crop result, used only to recompress it in the PHOTO_CODE case.
     */
    private Bitmap mCacheBitmap;
    /**
     * Must equal the case 1000 label in resultWrap, since that switch uses the literal, not this
     * field.
     */
    private int PHOTO_CODE = 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info_modify);
        // 设置toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar) ;

        appPreference = getSharedPreferences("APP_SCOPE", 0);
        appEditor = appPreference.edit();
        if (savedInstanceState != null) {
            dateStampPath = savedInstanceState.getString("dateStampPath", "");
        }

        urlPreference = getSharedPreferences("SP_URL_SCOPE",0);
        urlEditor = urlPreference.edit();

        logoutB = (Button)findViewById(R.id.logout_btn);
        gotoBindPhoneB = (ImageView)findViewById(R.id.gotoBindPhone);
        gotoBindWechatB = (ImageView)findViewById(R.id.gotoBindWechat);
        userAvatarIV = (ImageView)findViewById(R.id.user_avatar);
        modifyUserAvatarRL = (RelativeLayout)findViewById(R.id.modifyUserAvatar);
        modifyUserNameRL = (RelativeLayout)findViewById(R.id.modifyUserName);
        userNameTV = (TextView)findViewById(R.id.user_name);

        userNameTV.setText(appPreference.getString("name",""));

        //修改用户头像
        final MyDialog dialog = new MyDialog(UserInfoModifyActivity.this);
        // One dialog is built once and reused for every tap; its first item calls itemFunc1
        // (camera) and its second calls itemFunc2 (gallery) on this activity.
        modifyUserAvatarRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.show();
            }
        });

        //修改用户昵称
        modifyUserNameRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(UserInfoModifyActivity.this,UpdateNickNameActivity.class);
                // Request code 333 is matched in resultWrap, which reads the nickname extra from
                // the returned intent.
                startActivityForResult(i,333);
            }
        });

        //显示用户头像
        userAvatarIV.setImageURI(Uri.fromFile(new File(Environment.getExternalStorageDirectory().toString() + "/evzhuangjia/avatar/avatar.jpg")));

        //绑定微信
        gotoBindWechatB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestWechatCode();
            }
        });

        //注销操作：
        logoutB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // LogoutController gets both preference stores and their editors; the broadcast
                // afterwards tells any receiver registered for this action that the user logged
                // out, and then the screen closes.
                LogoutController lc = new LogoutController(UserInfoModifyActivity.this,appPreference,appEditor,urlPreference,urlEditor);
                lc.logout();
                Intent intent = new Intent();
                intent.setAction("action.evzhuangjia.logout");
                sendBroadcast(intent);
                finish();
            }
        });

        //跳转到绑定手机号
        gotoBindPhoneB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(UserInfoModifyActivity.this, BindPhoneActivity.class);
                startActivity(i);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case R.id.home:
                finish();
                break;
            default:break;
        }
        // Runs after the switch for every item, so any option selection closes the screen, not
        // only the home case.
        finish();
        return super.onOptionsItemSelected(item);
    }

    /**
     * Empty until startCamera or startAlbum runs; each of them replaces it with a new timestamped
     * file path, which is kept in the saved instance state while the other app is in front.
     */
    private String dateStampPath = "";

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("dateStampPath", dateStampPath);
    }

    public void itemFunc1(){
        startCamera();
    }

    private void startCamera(){
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE", null);
        // The millisecond timestamp makes each capture path new, e.g. 1234 gives
        // <storage>/evzhuangjia/pic1234.jpg; with no slash after pic, the file sits directly in
        // evzhuangjia.
        dateStampPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/evzhuangjia/pic" + System.currentTimeMillis() + ".jpg";
        // The camera writes the full image to this file, so case 2 reopens dateStampPath instead
        // of reading the result intent.
        intent.putExtra("output", Uri.fromFile(new File(dateStampPath)));
        startActivityForResult(intent, 2);
    }

    public void itemFunc2(){
        startAlbum();
    }

    private void startAlbum(){
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        // These crop extras ask the picker for a square 1:1 selection.
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        dateStampPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/evzhuangjia/pic" + System.currentTimeMillis() + ".jpg";
        // The picker is told to write to the same timestamped path the later crop step reuses.
        intent.putExtra("output", Uri.parse("file:///" + dateStampPath));
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results the other screen returned as OK reach resultWrap, so a cancelled step ends
        // the chain; any exception there, such as one from a null data intent, is caught and that
        // step simply ends.
        super.onActivityResult(requestCode, resultCode, data);
        try {
            if (resultCode == RESULT_OK) {
                resultWrap(requestCode,data);
            }
        }catch (Exception e){}
    }

    /**
     * Each case starts the next step: requests 1 and 2 open the crop screen, the PHOTO_CODE result
     * is recompressed and uploaded, and 333 updates the nickname label.
     */
    private void resultWrap(int requestCode,Intent data) throws Exception{
        switch (requestCode){
            case 1:{
                // The gallery's URI (a content URI) goes to the crop screen as it is.
                Uri uri = data.getData();
                startPhotoZoom(uri);
                break;
            }
            case 2:{
                // Reads the camera output at dateStampPath; the crop then writes its result back
                // over the same file.
                File oldFile = new File(this.dateStampPath);
                startPhotoZoom(Uri.fromFile(oldFile));
                break;
            }
            case 333:{
                String nickname = data.getExtras().getString("nickname");
                userNameTV.setText(nickname);
                break;
            }
            case 1000: {
                // Decodes the cropped file; if decoding returns null the file stays as it is and
                // is still uploaded.
                BitmapFactory.Options options = new BitmapFactory.Options();
                Bitmap bitmap = BitmapFactory.decodeFile(dateStampPath, options);
                if (bitmap != null) {
                    mCacheBitmap = bitmap;
                    // Opening this stream truncates the cropped file before compress refills it
                    // from the decoded bitmap.
                    FileOutputStream fos = new FileOutputStream(new File(
                            this.dateStampPath));
                    // 以50%质量压缩并覆盖原图片
                    mCacheBitmap.compress(Bitmap.CompressFormat.JPEG, 50, fos);
                    fos.close();
                }
                //上传压缩后的头像
                uploadAvatar();
                break;
            }
            default:break;
        }
    }

    /**
     * Used by both the camera and gallery paths; the crop result always lands at dateStampPath
     * wherever the input came from, and comes back under PHOTO_CODE.
     */
    public void startPhotoZoom(Uri uri)
    //根据传递的文件的Uri打开Android系统库中的图片剪裁intent，并设置一系列的属性和是否需要回调，再开启带有返回值的intent
    {
        //将裁剪后的图片保存至指定的文件
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);

        intent.putExtra("output", Uri.fromFile(new File(this.dateStampPath)));
        intent.putExtra("outputFormat","JPEG");// 返回格式
        startActivityForResult(intent, PHOTO_CODE);
    }

    //上传压缩后的头像
    public void uploadAvatar(){

        // Created on the thread that calls uploadAvatar, which is the main thread when reached
        // from onActivityResult, so handleMessage runs there and may show a Toast.
        Handler handler_upload = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                Bundle b = msg.getData();
                // The avatar counts as uploaded only when both returned strings are non-empty.
                String remoteAvatar = b.getString("icon");
                String localAvatar = b.getString("icon_local");

                // Old keys are cleared and committed first, so after a failed upload neither key
                // stays stored.
                appEditor.remove("icon_local");
                appEditor.remove("icon");
                appEditor.commit();

                if(remoteAvatar.length() > 0 && localAvatar.length() > 0){
                    appEditor.putString("icon",remoteAvatar);
                    appEditor.putString("icon_local",localAvatar);
                    appEditor.commit();

                    //将剪切后的图片存储在/evzhuangjia/avatar路径下
                    FileOutputStream fos_avatar;
                    try{
                        // This fixed path is the one onCreate loads into userAvatarIV on later
                        // visits.
                        File fileOut = new File(Environment.getExternalStorageDirectory()+"/evzhuangjia/avatar/"+"avatar.jpg");
                        fos_avatar = new FileOutputStream(fileOut);

                        File fileIn = new File(dateStampPath);
                        FileInputStream fis = new FileInputStream(fileIn);
                        // Copies in 1024-byte chunks, writing only the n bytes each read returned;
                        // read gives -1 at end of file.
                        byte[] b1 = new byte[1024];
                        int n;
                        while((n = fis.read(b1)) != -1){
                            fos_avatar.write(b1,0,n);
                        }
                        fos_avatar.flush();
                        fos_avatar.close();
                        fis.close();

                        //用以提示是否成功将临时图片复制到指定路径
                        Toast.makeText(getApplicationContext(),"图片转移成功",Toast.LENGTH_LONG).show();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
        };
        String url = "https://api.example/charge/charge/users/uploadAvatar";
        String access_token = appPreference.getString("APP_ACCESS_TOKEN","");

        // Receives the endpoint, token, result handler and the current dateStampPath file, and
        // runs on a new thread so the upload stays off the UI thread.
        Runnable upload = new UploadImg(url,access_token,handler_upload,new File(dateStampPath));
        Thread uploadThread = new Thread(upload);
        uploadThread.start();

    }

    private IWXAPI iwxapi;
    private void requestWechatCode(){
        if(iwxapi == null){
            iwxapi = WXAPIFactory.createWXAPI(this,"YOUR_WECHAT_APP_ID", false);
        }
        // Nothing happens when the WeChat app is missing; no message is shown.
        if (iwxapi.isWXAppInstalled()) {
            // regToWx
            iwxapi.registerApp("YOUR_WECHAT_APP_ID");

            final SendAuth.Req req = new SendAuth.Req();
            // Requests the user-info scope; the state value bind is sent with the request and
            // comes back with its response.
            req.scope = "snsapi_userinfo";
            req.state = "bind";
            iwxapi.sendReq(req);
        }
    }
}
