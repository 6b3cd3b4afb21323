/*
 * Lets a user rate a charging point: choose whether charging worked, pick matching tags, write a
 * text and attach up to five photos, then submit through CommentsPresenter, which answers through
 * the CommentsView callbacks below. The radio group decides which tag labels the flow layout shows
 * and resets the chosen tags, the select listener keeps the chosen positions as the Set's string
 * form, and formatTagIds turns that into one-based ids on submit. photos backs the photo grid and,
 * while there are fewer than five pictures, ends with a fixed resource-URI entry that opens the
 * multi-image selector when tapped; uploadFiles holds the real paths as MediaItem objects, and
 * onActivityResult rebuilds both lists. On success the screen posts "CommentsSuccess" on the
 * default EventBus and closes.
 */
package com.qualatra.evzhuangjia.features.poi.view;

import android.Manifest;
import android.content.Intent;
import android.support.annotation.IdRes;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.qualatra.evzhuangjia.R;
import com.qualatra.evzhuangjia.adapter.PhotoGridAdapter;
import com.qualatra.evzhuangjia.base.BaseActivity;
import com.qualatra.evzhuangjia.net.MediaItem;
import com.qualatra.evzhuangjia.util.LogUtil;
import com.qualatra.evzhuangjia.features.poi.contract.CommentsView;
import com.qualatra.evzhuangjia.features.poi.presenter.CommentsPresenter;
import com.qualatra.evzhuangjia.features.task.view.PhotoPreviewActivity;
import com.qualatra.evzhuangjia.views.TitleBarView;
import com.yanzhenjie.permission.AndPermission;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import me.nereo.multi_image_selector.MultiImageSelector;
import org.greenrobot.eventbus.EventBus;

public class CommentsActivity extends BaseActivity implements CommentsView {
    /**
     * Positions in these arrays become the submitted ids: the label at index i is sent as i + 1 by
     * formatTagIds, so reordering a label changes what is submitted.
     */
    private String[] badTagLabels = {"没找到", "未营业", "需排队", "车位被占", "不能支付", "电装损坏"};
    private String[] goodTagLabels = {"充电顺利", "免费停车", "不用排队 ", "价格便宜", "充电很快", "位置方便"};
    private TagFlowLayout tagFlowLayout;
    private LayoutInflater inflater;
    private TitleBarView titleBar;
    private RadioGroup resultRadioGroup;
    private GridView photoGridView;
    private EditText contentEditText;
    private CommentsPresenter presenter;
    private PhotoGridAdapter photoAdapter;
    private TextView submitTextView;
    /**
     * Taken from the "markerPid" intent extra and passed unchanged to the presenter; it is null
     * when the extra is absent.
     */
    private String markerPid;
    /**
     * Hold the Set string from the tag listener, such as "[0, 2]"; both stay null until a radio
     * button is first checked.
     */
    private String badTags;
    private String goodTags;
    private ArrayList<MediaItem> uploadFiles;
    /**
     * The radio listener sets "1" for the ok button and "0" for any other checked button; submit
     * is refused while the value is still "2".
     */
    private String chargeResult = "2";   //默认未确定是否能充电

    @Override
    protected int getLayoutId() {
        return R.layout.acitivty_comments;
    }

    /**
     * The adapter is built on this same list object, so the grid and the click handler index the
     * same entries.
     */
    private List<String> photos = new ArrayList<>();

    @Override
    protected void initView() {
        titleBar = findViewById(R.id.title_bar);
        titleBar.setTitleText("评价");
        titleBar.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        photoGridView = findViewById(R.id.comments_photo_gv);
        tagFlowLayout = findViewById(R.id.id_flowlayout);
        resultRadioGroup = findViewById(R.id.comments_rg);
        contentEditText = findViewById(R.id.comments_content_ev);
        submitTextView = findViewById(R.id.comments_updata_tv);
        markerPid = getIntent().getStringExtra("markerPid");
    }

    @Override
    protected void initData() {
        // The list starts with only the add entry, so the grid shows a single tappable cell.
        photos.add("android.resource://com.qualatra.evzhuangjia/drawable/2131165483");
        photoAdapter = new PhotoGridAdapter(this, photos);
        photoGridView.setAdapter(photoAdapter);
        presenter = new CommentsPresenter(this);
        inflater = LayoutInflater.from(this);
        uploadFiles = new ArrayList<>();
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
                        // The add entry is removed before the list is handed over, so the preview
                        // gets only real paths; onActivityResult appends it again when the preview
                        // returns.
                        photos.remove(photos.size() - 1);
                        Intent intent = new Intent(CommentsActivity.this, PhotoPreviewActivity.class);
                        intent.putExtra("currentIndex", position);
                        intent.putStringArrayListExtra("imageList", (ArrayList<String>) photos);
                        startActivityForResult(intent, 4);
                    } else {
                        Intent intent = new Intent(CommentsActivity.this, PhotoPreviewActivity.class);
                        intent.putExtra("currentIndex", position);
                        intent.putStringArrayListExtra("imageList", (ArrayList<String>) photos);
                        startActivityForResult(intent, 4);
                    }
                }
            }
        });
        tagFlowLayout.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
            @Override
            public void onSelected(Set<Integer> selectPosSet) {
                if (chargeResult.equals("1")) {
                    // The Set's toString gives the bracketed form, e.g. positions 0 and 2 give
                    // "[0, 2]"; the current charging result decides which field keeps it.
                    goodTags = selectPosSet.toString();
                } else {
                    badTags = selectPosSet.toString();
                }
            }
        });
        resultRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // Switching the result clears both tag strings and installs a new adapter with the
                // other labels, so positions chosen under the old labels are never submitted under
                // the new result.
                if (group.getCheckedRadioButtonId() == R.id.comments_ok_rg) {

                    chargeResult = "1";
                    badTags = "";
                    goodTags = "";
                    tagFlowLayout.setAdapter(new TagAdapter<String>(goodTagLabels) {
                        @Override
                        public View getView(FlowLayout parent, int position, String s) {
                            TextView tv = (TextView) inflater.inflate(R.layout.comments_item_tv,
                                    tagFlowLayout, false);
                            tv.setText(s);
                            return tv;
                        }
                    });

                } else {
                    chargeResult = "0";
                    badTags = "";
                    goodTags = "";

                    tagFlowLayout.setAdapter(new TagAdapter<String>(badTagLabels) {
                        @Override
                        public View getView(FlowLayout parent, int position, String s) {
                            TextView tv = (TextView) inflater.inflate(R.layout.comments_item_tv,
                                    tagFlowLayout, false);
                            tv.setText(s);
                            return tv;
                        }
                    });
                }
            }
        });
        submitTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: text first, then charging result, so only one toast is
                // shown per tap.
                if (contentEditText.getText().toString().isEmpty()) {
                    showToast("请填写评论信息");
                } else {
                    if (chargeResult.equals("2")) {
                        showToast("请填选择充电结果");
                    } else {
                        // chargeResult leaves "2" only in the radio listener, which also sets both
                        // tag strings to "", so formatTagIds never gets null here.
                        if (chargeResult.equals("1")) {
                            presenter.submitPositiveComment(markerPid, chargeResult, contentEditText.getText().toString(),
                                    formatTagIds(goodTags), uploadFiles);
                        } else {
                            presenter.submitNegativeComment(markerPid, chargeResult, contentEditText.getText().toString(),
                                    formatTagIds(badTags), uploadFiles);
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
        // Both storage and camera permission must be granted before the selector opens.
        if (AndPermission.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)) {
            // A copy is used so removing the add entry does not change photos; the copy preselects
            // the pictures already chosen in the selector.
            ArrayList<String> origin = new ArrayList<>();
            origin.addAll(photosDir);
            if ("android.resource://com.qualatra.evzhuangjia/drawable/2131165483".equals(origin.get(origin.size() - 1))) {
                origin.remove(origin.get(origin.size() - 1));
            }

            // count(5) caps the whole selection at five, including the preselected ones.
            MultiImageSelector.create(this)
                    .count(5)
                    .origin(origin)
                    .start(this, requstCode);
        } else {
            requestPhotoPermission(requstCode, photosDir);
        }
    }

    /**
     * Only starts the permission request, under request code 10; it does not open the selector, so
     * the user has to tap the add cell again after granting.
     */
    private void requestPhotoPermission(int requstCode, List<String> photosDir) {
        if (!AndPermission.hasPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)) {
            AndPermission.with(this)
                    .requestCode(10)
                    .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                    .start();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The selector returns the full selection, preselected pictures included, so photos is
        // replaced rather than extended; e.g. 3 paths give 3 pictures plus the add entry and 3
        // upload items, while 5 paths leave no add entry.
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
            // An empty list returned by the preview shows only the add entry; otherwise the entry
            // is appended only if missing and fewer than five paths remain.
            if (photos.size() == 0) {
                photos.add("android.resource://com.qualatra.evzhuangjia/drawable/2131165483");
            } else if (!photos.get(photos.size() - 1).equals("android.resource://com.qualatra.evzhuangjia/drawable/2131165483") && photos.size() < 5) {
                photos.add("android.resource://com.qualatra.evzhuangjia/drawable/2131165483");
            }
            photoAdapter.setData(photos);
            uploadFiles.clear();
            for (int i = 0; i < paths.size(); i++) {
                uploadFiles.add(new MediaItem("file", paths.get(i)));
            }
        }
    }

    /**
     * 把选中标签的下标集合（如 "[0, 2]"）转成从1开始、以"|"分隔的编号（如 "1|3"）
     */
    private String formatTagIds(String str) {
        String result = "";
        // Strings of length two or less, such as "" or "[]", give an empty id string.
        if (str.length() > 2) {
            String indexes = str.substring(1, str.length() - 1);
            // A single one-digit index takes this branch, e.g. "[4]" gives "5"; "[10]" has length
            // 2 and goes through the split branch, which gives "11" as well.
            if (indexes.length() < 2) {
                result = result + (Integer.valueOf(indexes.trim()) + 1);
            } else {
                String[] parts = indexes.split(",");
                StringBuffer ids = new StringBuffer();
                for (int i = 0; i < parts.length; i++) {
                    // Each index is trimmed, raised by one and followed by "|", e.g. "[1, 5]"
                    // becomes "2|6|".
                    ids.append(Integer.valueOf(parts[i].trim()) + 1 + "|");
                }
                // Drops the trailing "|" that the loop leaves after the last id.
                result = ids.toString().substring(0, ids.toString().length() - 1);
                result = result.trim();
            }
        } else {
            result = "";
        }
        return result;
    }

    @Override
    public void onCommentSucceeded() {
        showToast("评论成功");
        // The event is the plain String "CommentsSuccess", so only EventBus subscribers that take
        // a String parameter receive it.
        EventBus.getDefault().post("CommentsSuccess");
        finishWithAnim();
    }

    @Override
    public void showProgress(boolean isShow, String txt) {
        showProgressDialog(isShow, txt);
    }

    @Override
    public void onSubmitFailed() {
        showToast("评论失败");
        // A failure also closes the screen, so the text and photos entered are not kept.
        finishWithAnim();
    }
}
