/*
 * Edit screen for one task point, titled with the POIName extra, where the user attaches station
 * and business photos, picks an address, an operator and payment modes, then commits. Each picker
 * is another activity started for a result, and onActivityResult matches each reply by request
 * code and result code, then writes it into the views and fields. Each photo list feeds an
 * ImageGridAdapter grid and ends with a placeholder URI while it holds fewer photos than its cap
 * (5 station, 2 business). That placeholder cell opens the image selector, and the placeholder is
 * removed before selecting and skipped when uploading. Payment modes are kept as one "and"-joined
 * string and are split again when the payment screen reopens.
 */
package com.qualatra.evzhuangjia.features.task.view;

import android.Manifest;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.base.BaseDialog;
import com.qualatra.evzhuangjia.R;
import com.qualatra.evzhuangjia.adapter.ImageGridAdapter;
import com.qualatra.evzhuangjia.base.BaseActivity;
import com.qualatra.evzhuangjia.net.ApiClient;
import com.qualatra.evzhuangjia.net.MediaItem;
import com.qualatra.evzhuangjia.util.LogUtil;
import com.qualatra.evzhuangjia.features.charge.view.SwitchButton;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionNo;
import com.zhy.http.okhttp.callback.StringCallback;
import me.nereo.multi_image_selector.MultiImageSelector;

import java.util.ArrayList;
import java.util.List;

public class TaskEditActivity extends BaseActivity implements View.OnClickListener {

    private ImageView backView;
    private TextView titleView;
    private LinearLayout addressLayout;
    private LinearLayout operatorLayout;
    private LinearLayout payLayout;
    private LinearLayout saveLayout;
    private LinearLayout commitLayout;
    private SwitchButton openSwitch;

    private GridView businessGrid;
    private GridView stationGrid;

    private TextView addressView;
    private TextView operatorView;
    private TextView payNumView;

    private ImageGridAdapter stationAdapter;
    private ImageGridAdapter businessAdapter;
    /**
     * Station photo URIs, followed by the placeholder while there are fewer than 5;
     * onActivityResult may replace this list object, not just its contents.
     */
    private List<String> stationImages = new ArrayList<>();
    private List<String> businessImages = new ArrayList<>();
    /**
     * Last value returned by OperatorChooseActivity; empty until one is chosen.
     */
    private String operator = "";
    /**
     * Chosen payment modes joined by "and": ["X","Y"] is stored as "XandY", and the value is empty
     * when none are chosen.
     */
    private String payments = "";

    @Override
    protected void initView() {
        // Permissions are asked for as soon as the views are set up; chooseImages asks again if
        // they are still missing.
        requestPhotoPermission();
        backView = (ImageView) findViewById(R.id.iv_back);
        titleView = (TextView) findViewById(R.id.tv_title_name);
        addressLayout = (LinearLayout) findViewById(R.id.ll_edit_address);
        operatorLayout = (LinearLayout) findViewById(R.id.ll_operator);
        payLayout = (LinearLayout) findViewById(R.id.ll_pay);
        openSwitch = (SwitchButton) findViewById(R.id.sw_open_switch);
        saveLayout = (LinearLayout) findViewById(R.id.ll_save);
        commitLayout = (LinearLayout) findViewById(R.id.ll_commit);
        addressView = (TextView) findViewById(R.id.tv_address);
        operatorView = (TextView) findViewById(R.id.tv_operator_name);
        payNumView = (TextView) findViewById(R.id.tv_pay_num);
        businessGrid = (GridView) findViewById(R.id.gv_business);
        stationGrid = (GridView) findViewById(R.id.gv_station);
    }

    @Override
    protected void initListener() {
        backView.setOnClickListener(this);
        addressLayout.setOnClickListener(this);
        operatorLayout.setOnClickListener(this);
        payLayout.setOnClickListener(this);
        saveLayout.setOnClickListener(this);
        commitLayout.setOnClickListener(this);

        // The switch only shows a toast of its state; the value is not stored in any field.
        openSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    showToast("开");
                } else {
                    showToast("关");
                }
            }
        });

        // the last entry may be the add-image placeholder, which opens the selector instead of the preview
        stationGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Both tests are needed: with 5 photos the list holds no placeholder, so a tap on
                // the last cell previews that photo. Code 1 marks the station list for the
                // selector and 3 for the preview.
                if (position == stationImages.size() - 1 && "android.resource://com.qualatra.evzhuangjia/drawable/2131165483".equals(stationImages.get(stationImages.size() - 1))) {
                    chooseImages(1, stationImages);
                } else {
                    Intent intent = new Intent(TaskEditActivity.this, PhotoPreviewActivity.class);
                    intent.putExtra("currentIndex", position);
                    intent.putStringArrayListExtra("imageList", (ArrayList<String>) stationImages);
                    startActivityForResult(intent, 3);
                }
            }
        });
        businessGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Same rule as the station grid, with selector code 2 and preview code 4; here the
                // placeholder is gone once 2 photos are chosen.
                if (position == businessImages.size() - 1 && "android.resource://com.qualatra.evzhuangjia/drawable/2131165483".equals(businessImages.get(businessImages.size() - 1))) {
                    chooseImages(2, businessImages);
                } else {
                    Intent intent = new Intent(TaskEditActivity.this, PhotoPreviewActivity.class);
                    intent.putExtra("currentIndex", position);
                    intent.putStringArrayListExtra("imageList", (ArrayList<String>) businessImages);
                    startActivityForResult(intent, 4);
                }
            }
        });
    }

    @Override
    protected void initData() {
        String name = getIntent().getStringExtra("POIName");
        titleView.setText(name);
        // Each list starts with only the placeholder, so an empty grid shows a single add cell.
        stationImages.add("android.resource://com.qualatra.evzhuangjia/drawable/2131165483");
        businessImages.add("android.resource://com.qualatra.evzhuangjia/drawable/2131165483");
        stationAdapter = new ImageGridAdapter(this, stationImages);
        businessAdapter = new ImageGridAdapter(this, businessImages);
        stationGrid.setAdapter(stationAdapter);
        businessGrid.setAdapter(businessAdapter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_task_edit;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                confirmExit();
                break;
            case R.id.ll_edit_address:
                startActivityForResult(new Intent(this, MapChooseActivity.class), 5);
                break;
            case R.id.ll_operator:
                startActivityForResult(new Intent(this, OperatorChooseActivity.class), 6);
                break;
            case R.id.ll_pay:
                ArrayList<String> oldPayment = new ArrayList<>();
                // "".split("and") yields one empty piece, so the isEmpty check makes the payment
                // screen get an empty list when nothing is chosen yet; "XandY" gives [X, Y].
                String[] payResult = payments.split("and");
                for (int i = 0; i < payResult.length; i++) {
                    if (!payResult[i].isEmpty()) {
                        oldPayment.add(payResult[i]);
                    }
                }
                Intent intent = new Intent(TaskEditActivity.this, PaymentModeActivity.class);
                intent.putStringArrayListExtra("payment", oldPayment);
                // The reply to request 7 is handled under result code 1025.
                startActivityForResult(intent, 7);
                break;
            case R.id.ll_save:
                showToast("保存到本地");
                break;
            case R.id.ll_commit:
                showToast("提交");
                // Commit sends only the photos; the address, operator and payments are not part of
                // this request.
                uploadImages();
                break;
            default:
                break;
        }
    }

    /**
     * Opens MultiImageSelector with the current photos pre-selected, leaving out the placeholder.
     * requestCode sets the cap: 1 gives 5, 2 gives 2, and any other code leaves 0. Without both
     * storage and camera permission, it requests them and does not open the selector.
     */
    private void chooseImages(int requestCode, List<String> imageList) {
        if (AndPermission.hasPermission(TaskEditActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)) {
            ArrayList<String> oldImages = new ArrayList<>();
            oldImages.addAll(imageList);
            // drop the add-image placeholder before handing the list to the selector
            if ("android.resource://com.qualatra.evzhuangjia/drawable/2131165483".equals(oldImages.get(oldImages.size() - 1))) {
                oldImages.remove(oldImages.get(oldImages.size() - 1));
            }

            int count = 0;
            if (requestCode == 1) {
                count = 5;
            } else if (requestCode == 2) {
                count = 2;
            }
            MultiImageSelector.create(TaskEditActivity.this)
                    .count(count)
                    .origin(oldImages)
                    .start(TaskEditActivity.this, requestCode);
        } else {
            requestPhotoPermission();
        }
    }

    /**
     * Sends a request under code 10 only when the two permissions are not both granted; denials
     * come back to getMultiNo through its PermissionNo(10) annotation.
     */
    private void requestPhotoPermission() {
        if (!AndPermission.hasPermission(TaskEditActivity.this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA)) {
            AndPermission.with(TaskEditActivity.this)
                    .requestCode(10)
                    .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA) // 要申请的权限。
                    .callback(TaskEditActivity.this)
                    .send();
        }
    }

    /**
     * Called by AndPermission when request 10 is denied; if a denial is permanent, it shows
     * AndPermission's default settings dialog with request code 30.
     */
    @PermissionNo(10)
    private void getMultiNo(List<String> permissions) {
        Toast.makeText(this, "获取权限失败", Toast.LENGTH_SHORT).show();
        if (AndPermission.hasAlwaysDeniedPermission(this, permissions)) {
            AndPermission.defaultSettingDialog(this, 30)
                    .setTitle("友情提示")
                    .setMessage("你拒绝了我们的权限申请")
                    .setPositiveButton("好，给你")
                    .setNegativeButton("我拒绝", null)
                    .show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    /**
     * Both buttons close the dialog and finish with the animation; they differ only in the toast
     * they show.
     */
    private void confirmExit() {
        showTwoButtonDialog("", "还未提交成果，确认退出？", "保存本地", "确定", new OnBtnClickL() {
            @Override
            public void onBtnClick(BaseDialog dialog, int position) {
                dialog.dismiss();
                showToast("保存本地");
                finishWithAnim();
            }
        }, new OnBtnClickL() {
            @Override
            public void onBtnClick(BaseDialog dialog, int position) {
                dialog.dismiss();
                showToast("确定");
                finishWithAnim();
            }
        });
    }

    /**
     * Replies are told apart by result code and request code together; the preview reply (1023)
     * checks its request code inside, so codes 3 and 4 share one result code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 1) {
            // The returned selection replaces the whole list: 3 chosen photos give 4 entries
            // including the placeholder, while 5 give 5 entries and no add cell.
            List<String> result = data.getStringArrayListExtra("select_result");
            stationImages.clear();
            stationImages.addAll(result);
            if (stationImages.size() < 5) {
                stationImages.add("android.resource://com.qualatra.evzhuangjia/drawable/2131165483");
            }

            stationAdapter.setData(stationImages);
        } else if (resultCode == RESULT_OK && requestCode == 2) {
            List<String> result = data.getStringArrayListExtra("select_result");
            businessImages.clear();
            businessImages.addAll(result);
            if (businessImages.size() < 2) {
                businessImages.add("android.resource://com.qualatra.evzhuangjia/drawable/2131165483");
            }
            LogUtil.log("ghl", businessImages.get(0));
            businessAdapter.setData(businessImages);
        } else if (resultCode == 0x1c && requestCode == 5) {
            String address = data.getStringExtra("name");
            addressView.setText(address);
        } else if (resultCode == 1023) {
            // The returned list object becomes the field itself, and the adapter then gets it; as
            // in the selector branches, the placeholder is appended only when the list is under
            // its cap.
            ArrayList<String> imageList = data.getStringArrayListExtra("imageList");
            if (requestCode == 3) {
                stationImages = imageList;
                if (stationImages.size() < 5) {
                    stationImages.add("android.resource://com.qualatra.evzhuangjia/drawable/2131165483");
                }
                stationAdapter.setData(stationImages);
            } else if (requestCode == 4) {
                businessImages = imageList;
                if (businessImages.size() < 2) {
                    businessImages.add("android.resource://com.qualatra.evzhuangjia/drawable/2131165483");
                }
                businessAdapter.setData(businessImages);
            }
        } else if (resultCode == 101 && requestCode == 6) {
            operator = data.getStringExtra("operator");
            operatorView.setText(operator);
        } else if (resultCode == 1025 && requestCode == 7) {
            List<String> payment = data.getStringArrayListExtra("payment");
            // Shows the count, so 2 selections read 已选中2个, then joins the modes with "and" into
            // the form that the ll_pay case splits again.
            payNumView.setText("已选中" + payment.size() + "个");
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < payment.size(); i++) {
                if (i != 0) {
                    sb.append("and");
                }
                sb.append(payment.get(i));
            }
            payments = sb.toString();
            LogUtil.log("ghl", payments);
        }
    }

    @Override
    public void onBackPressed() {
        // System back goes through the same confirmation as the back icon instead of closing at
        // once.
        confirmExit();
    }

    /**
     * Merges both lists, skips the placeholders and sends each remaining URI as a url[] item in
     * one request. If no photos are chosen, the request still goes out with no items. On error, it
     * logs and shows a toast; a response is only logged.
     */
    private void uploadImages() {
        ArrayList<MediaItem> mediaItems = new ArrayList<>();
        // A copy is used, so addAll does not touch stationImages.
        List<String> photos = new ArrayList<>(stationImages);
        photos.addAll(businessImages);
        for (String photo : photos) {
            if (!"android.resource://com.qualatra.evzhuangjia/drawable/2131165483".equals(photo)) {
                mediaItems.add(new MediaItem("url[]", photo));
            }
        }

        ApiClient.getInstance()
                .url("http://tasks.example/task_api/index.php/phone/EditStation/uploadImgImg")
                .params(mediaItems)
                .execute(new StringCallback() {
                    @Override
                    public void onError(okhttp3.Call request, Exception e, int id) {
                        LogUtil.log("ghl", e.toString());
                        showToast("提交失败，请稍后再试");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtil.log("ghl", response);
                    }
                });
    }
}
