/*
 * Lets a user report errors about a charging point: tick one or more of four reason checkboxes,
 * describe the problem, attach up to five photos and submit through the title bar's right button
 * to CorrectionPresenter, which answers through the CorrectionView callbacks below. Each checkbox
 * listener edits the shared reasons buffer in place, so it always holds the checked reason numbers
 * in the order they were ticked. photos backs the grid and, while there are fewer than five
 * pictures, ends with a fixed resource-URI entry that opens the multi-image selector when tapped;
 * uploadFiles holds the real paths as MediaItem objects. onActivityResult rebuilds both lists from
 * the selector (request code 1) or the preview (result code 1023). Submit requires a description,
 * at least one reason and at least one photo, checked in that order.
 */
package com.qualatra.evzhuangjia.features.poi.view;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;

import com.qualatra.evzhuangjia.R;
import com.qualatra.evzhuangjia.adapter.PhotoGridAdapter;
import com.qualatra.evzhuangjia.base.BaseActivity;
import com.qualatra.evzhuangjia.net.MediaItem;
import com.qualatra.evzhuangjia.util.LogUtil;
import com.qualatra.evzhuangjia.features.poi.contract.CorrectionView;
import com.qualatra.evzhuangjia.features.poi.presenter.CorrectionPresenter;
import com.qualatra.evzhuangjia.features.task.view.PhotoPreviewActivity;
import com.qualatra.evzhuangjia.views.TitleBarView;
import com.yanzhenjie.permission.AndPermission;

import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelector;

public class CorrectionActivity extends BaseActivity implements CorrectionView {
    private TitleBarView titleBar;
    private GridView photoGridView;
    private CheckBox reasonCheckBox1;
    private CheckBox reasonCheckBox2;
    private CheckBox reasonCheckBox3;
    private CheckBox reasonCheckBox4;
    private PhotoGridAdapter photoAdapter;
    private List<String> photos = new ArrayList<>();
    private EditText contentEditText;
    private String markerPid;
    private ArrayList<MediaItem> uploadFiles;
    private CorrectionPresenter presenter;
    //选中的错误原因编号，以"|"分隔
    private StringBuffer reasons = new StringBuffer();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_correction;
    }

    @Override
    protected void initView() {
        titleBar = findViewById(R.id.title_bar);
        titleBar.setTitleText("纠错");
        titleBar.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The right button shows the submit icon; its click listener further down performs the
        // submit.
        titleBar.setRightButtonmageResource(getResources().getDrawable(R.drawable.updata_icon));
        photoGridView = findViewById(R.id.correction_photo_gv);
        reasonCheckBox1 = findViewById(R.id.correction_cb_1);
        reasonCheckBox2 = findViewById(R.id.correction_cb_2);
        reasonCheckBox3 = findViewById(R.id.correction_cb_3);
        reasonCheckBox4 = findViewById(R.id.correction_cb_4);
        contentEditText = findViewById(R.id.correction_content_ev);
        // Read from the "markerPid" extra and passed unchanged to the presenter; null if the extra
        // is absent.
        markerPid = getIntent().getStringExtra("markerPid");

    }

    @Override
    protected void initData() {
        // The grid starts with only the add entry, so the user sees one cell to tap for adding
        // photos.
        photos.add("android.resource://com.qualatra.evzhuangjia/drawable/2131165483");
        photoAdapter = new PhotoGridAdapter(this, photos);
        photoGridView.setAdapter(photoAdapter);
        uploadFiles = new ArrayList<>();
        presenter = new CorrectionPresenter(this);
    }

    @Override
    protected void initListener() {
        super.initListener();
        photoGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap on the last cell while it is the add entry opens the selector with request
                // code 1; any other cell opens the preview with request code 4.
                if (position == photos.size() - 1 && "android.resource://com.qualatra.evzhuangjia/drawable/2131165483".equals(photos.get(photos.size() - 1))) {
                    selectPhotos(1, photos);
                } else {
                    if ("android.resource://com.qualatra.evzhuangjia/drawable/2131165483".equals(photos.get(photos.size() - 1))) {
                        // The add entry is removed first so the preview receives only real paths;
                        // onActivityResult restores it when the preview returns.
                        photos.remove(photos.size() - 1);
                        Intent intent = new Intent(CorrectionActivity.this, PhotoPreviewActivity.class);
                        intent.putExtra("currentIndex", position);
                        intent.putStringArrayListExtra("imageList", (ArrayList<String>) photos);
                        startActivityForResult(intent, 4);
                    } else {
                        Intent intent = new Intent(CorrectionActivity.this, PhotoPreviewActivity.class);
                        intent.putExtra("currentIndex", position);
                        intent.putStringArrayListExtra("imageList", (ArrayList<String>) photos);
                        startActivityForResult(intent, 4);
                    }
                }
            }
        });
        reasonCheckBox1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // The first reason is written without a leading separator, so the buffer never
                    // starts with "|".
                    if (reasons.length() == 0) {
                        reasons.append("1");
                    } else {
                        reasons.append("|1");
                    }
                } else {
                    // A length of 1 means this box's digit is the only entry, so the buffer is
                    // emptied.
                    if (reasons.length() == 1) {
                        reasons.setLength(0);
                        reasons.append("");
                    } else {
                        // Reasons are single distinct digits, so indexOf finds this box's own
                        // entry.
                        int x = reasons.indexOf("1");
                        LogUtil.debug("zz", "-" + x + "-");
                        // At the front, the digit and the "|" after it are removed, e.g. "1|3"
                        // becomes "3".
                        if (x == 0) {
                            if (reasons.length() > 1) {
                                reasons.deleteCharAt(0);
                                reasons.deleteCharAt(0);
                            } else {
                                reasons.deleteCharAt(0);
                            }
                        } else {
                            // Elsewhere, the "|" before the digit and the digit itself are
                            // removed, e.g. "2|1|3" gives x = 2, delete(1, 3) and leaves "2|3".
                            reasons.delete(x - 1, x + 1);
                        }
                    }
                }
                LogUtil.debug("zz", reasons.toString());
            }
        });
        // Same scheme as the first checkbox, with digit 2.
        reasonCheckBox2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    if (reasons.length() == 0) {
                        reasons.append("2");
                    } else {
                        reasons.append("|2");
                    }
                } else {
                    if (reasons.length() == 1) {
                        reasons.setLength(0);
                        reasons.append("");
                    } else {
                        int x = reasons.indexOf("2");
                        if (x == 0) {
                            if (reasons.length() > 1) {
                                reasons.deleteCharAt(0);
                                reasons.deleteCharAt(0);
                            } else {
                                reasons.deleteCharAt(0);
                            }
                        } else {
                            reasons.delete(x - 1, x + 1);
                        }

                    }
                }
            }
        });

        // Same scheme, with digit 3.
        reasonCheckBox3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    if (reasons.length() == 0) {
                        reasons.append("3");
                    } else {
                        reasons.append("|3");
                    }
                } else {
                    if (reasons.length() == 1) {
                        reasons.setLength(0);
                        reasons.append("");
                    } else {
                        int x = reasons.indexOf("3");
                        if (x == 0) {
                            if (reasons.length() > 1) {
                                reasons.deleteCharAt(0);
                                reasons.deleteCharAt(0);
                            } else {
                                reasons.deleteCharAt(0);
                            }
                        } else {
                            reasons.delete(x - 1, x + 1);
                        }
                    }
                }
            }
        });
        // Same scheme, with digit 4.
        reasonCheckBox4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    if (reasons.length() == 0) {
                        reasons.append("4");
                    } else {
                        reasons.append("|4");
                    }
                } else {
                    if (reasons.length() == 1) {
                        reasons.setLength(0);
                        reasons.append("");
                    } else {
                        int x = reasons.indexOf("4");
                        if (x == 0) {
                            if (reasons.length() > 1) {
                                reasons.deleteCharAt(0);
                                reasons.deleteCharAt(0);
                            } else {
                                reasons.deleteCharAt(0);
                            }
                        } else {
                            reasons.delete(x - 1, x + 1);
                        }
                    }
                }
            }
        });
        titleBar.setRightButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: description, then at least one reason, then at least one
                // photo; only the first failing check shows a toast.
                if (contentEditText.getText().toString().equals("")) {
                    showToast("请填写问题描述");
                } else {
                    if (reasons.length() == 0) {
                        showToast("请选择错误原因");
                    } else {
                        if (uploadFiles.size() == 0) {
                            showToast("请提交照片");
                        } else {
                            // reasons is passed as the buffer object itself, not as a String.
                            presenter.submitCorrection(markerPid, contentEditText.getText().toString(), uploadFiles, reasons);
                        }
                    }
                }
            }
        });

    }

    /**
     * 选择照片
     */
    private void selectPhotos(int requstCode, List<String> photosDir) {
        // Both storage and camera permission are needed; the copied list has the add entry removed
        // so only real paths are preselected, and count(5) caps the selection at five.
        if (AndPermission.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)) {
            ArrayList<String> origin = new ArrayList<>();
            origin.addAll(photosDir);
            if ("android.resource://com.qualatra.evzhuangjia/drawable/2131165483".equals(origin.get(origin.size() - 1))) {
                origin.remove(origin.get(origin.size() - 1));
            }
            MultiImageSelector.create(this)
                    .count(5)
                    .origin(origin)
                    .start(this, requstCode);
        } else {
            requestPhotoPermission(requstCode, photosDir);
        }
    }

    /**
     * Checks permission again: if it is granted by now, the selector opens exactly as in
     * selectPhotos; otherwise permission is requested under code 10 and the selector is not
     * opened.
     */
    private void requestPhotoPermission(int requstCode, List<String> photosDir) {
        if (AndPermission.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)) {
            ArrayList<String> origin = new ArrayList<>();
            origin.addAll(photosDir);
            if ("android.resource://com.qualatra.evzhuangjia/drawable/2131165483".equals(origin.get(origin.size() - 1))) {
                origin.remove(origin.get(origin.size() - 1));
            }
            MultiImageSelector.create(this)
                    .count(5)
                    .origin(origin)
                    .start(this, requstCode);
        } else {
            AndPermission.with(this)
                    .requestCode(10)
                    .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                    .start();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The selector returns the whole selection including the preselected pictures, so the
        // lists are replaced; e.g. 2 paths give 2 pictures plus the add entry and 2 upload items,
        // while 5 paths leave no add entry.
        if (resultCode == RESULT_OK && requestCode == 1) {

            ArrayList<String> paths = data.getStringArrayListExtra("select_result");
            photos.clear();
            photos.addAll(paths);
            if (photos.size() < 5) {
                photos.add("android.resource://com.qualatra.evzhuangjia/drawable/2131165483");
            }
            photoAdapter.setData(photos);
            if (uploadFiles.size() > 0) {
                uploadFiles.clear();
            }
            for (int i = 0; i < paths.size(); i++) {
                uploadFiles.add(new MediaItem("file", paths.get(i)));
                LogUtil.debug("zz", uploadFiles.get(i).getPath());
            }
        } else if (resultCode == 1023) {
            ArrayList<String> paths = data.getStringArrayListExtra("imageList");
            photos.clear();
            photos.addAll(paths);
            // An empty returned list shows only the add entry; otherwise the entry is appended
            // only when missing and fewer than five paths remain.
            if (photos.size() == 0) {
                photos.add("android.resource://com.qualatra.evzhuangjia/drawable/2131165483");
            } else if (!photos.get(photos.size() - 1).equals("android.resource://com.qualatra.evzhuangjia/drawable/2131165483") && photos.size() < 5) {
                photos.add("android.resource://com.qualatra.evzhuangjia/drawable/2131165483");
            }
            photoAdapter.setData(photos);
            // uploadFiles is rebuilt from the returned paths, so photos removed in the preview are
            // not submitted.
            uploadFiles.clear();
            for (int i = 0; i < paths.size(); i++) {
                uploadFiles.add(new MediaItem("file", paths.get(i)));
            }
        }
    }

    @Override
    public void onCorrectionSubmitted() {
        // A successful submit shows a thank-you toast and closes the screen.
        showToast("感谢您的提交");
        finishWithAnim();
    }

    @Override
    public void showProgress(boolean isShow, String txt) {
        showProgressDialog(isShow, txt);
    }

    @Override
    public void onSubmitFailed() {
        // A failure also closes the screen, so the description, reasons and photos entered are not
        // kept.
        showToast("提交失败，请稍后再试");
        finishWithAnim();
    }
}
