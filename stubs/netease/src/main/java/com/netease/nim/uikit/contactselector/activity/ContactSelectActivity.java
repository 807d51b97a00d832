// Stand-in for the NetEase IM UIKit (com.netease.nim.uikit): only the members the app calls.
package com.netease.nim.uikit.contactselector.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import zct.hsgd.component.contactdb.DataContactDBOperation;
import zct.hsgd.component.protocol.p11xx.model.WinNimUserInfo;

/**
 * A plain contact picker: one check box per friend (not those the option excludes) and an OK
 * button that answers RESULT_OK with the checked accounts under "RESULT_DATA".
 */
public class ContactSelectActivity extends Activity {
    public static final String EXTRA_OPTION = "option";
    public static final String RESULT_DATA = "RESULT_DATA";

    public static class Option implements Serializable {
        public String title;
        public ArrayList<String> itemFilter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Option option = (Option) getIntent().getSerializableExtra(EXTRA_OPTION);
        setTitle(option.title);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        final List<CheckBox> boxes = new ArrayList<>();
        DataContactDBOperation db = DataContactDBOperation.getInstance(this);
        // Every friend is listed at once, with no search box and no limit on how many may be
        // checked, whereas the kit's picker offers both.
        for (WinNimUserInfo info : db.getAllItems(1, Math.max(1, (int) db.getAllFriendCount()))) {
            if (option.itemFilter != null && option.itemFilter.contains(info.getAccount())) {
                continue;
            }
            CheckBox box = new CheckBox(this);
            box.setText(info.getName());
            box.setTag(info.getAccount());
            boxes.add(box);
            root.addView(box);
        }
        Button ok = new Button(this);
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> selected = new ArrayList<>();
                for (CheckBox box : boxes) {
                    if (box.isChecked()) {
                        selected.add((String) box.getTag());
                    }
                }
                setResult(RESULT_OK, new Intent().putStringArrayListExtra(RESULT_DATA, selected));
                finish();
            }
        });
        root.addView(ok);
        setContentView(root);
    }
}
