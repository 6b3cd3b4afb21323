/*
 * Stand-in for the MultiImageSelector library: the builder its callers use. start() opens the
 * picker screen, MultiImageSelectorActivity, for a result; the chosen paths come back as the
 * string list extra EXTRA_RESULT ("select_result").
 */
package me.nereo.multi_image_selector;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

public class MultiImageSelector {

    public static final String EXTRA_RESULT = "select_result";

    private int count = 9;
    private ArrayList<String> origin = new ArrayList<>();

    private MultiImageSelector() {
    }

    public static MultiImageSelector create(Context context) {
        return new MultiImageSelector();
    }

    /** The most images that may be chosen. */
    public MultiImageSelector count(int count) {
        this.count = count;
        return this;
    }

    /** The paths chosen before: shown as chosen. */
    public MultiImageSelector origin(ArrayList<String> images) {
        origin = images == null ? new ArrayList<String>() : images;
        return this;
    }

    public void start(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, MultiImageSelectorActivity.class);
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT, count);
        intent.putStringArrayListExtra(MultiImageSelectorActivity.EXTRA_DEFAULT_SELECTED_LIST, origin);
        activity.startActivityForResult(intent, requestCode);
    }
}
