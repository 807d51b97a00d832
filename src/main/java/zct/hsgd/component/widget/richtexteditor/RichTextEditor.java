package zct.hsgd.component.widget.richtexteditor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

import zct.hsgd.winbase.libadapter.winimageloader.ImageManager;

/**
 * An editor of text blocks and images, top to bottom. It starts with one empty text block; an
 * image goes in after the last block and is followed by a new text block.
 */
public class RichTextEditor extends ScrollView {
    private final LinearLayout mContainer;
    private EditText mLastEdit;

    public RichTextEditor(Context context) {
        this(context, null);
    }

    public RichTextEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContainer = new LinearLayout(context);
        mContainer.setOrientation(LinearLayout.VERTICAL);
        addView(mContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mLastEdit = addEdit("");
    }

    private EditText addEdit(String text) {
        EditText edit = new EditText(getContext());
        edit.setText(text);
        mContainer.addView(edit, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        return edit;
    }

    /**
     * Puts the text into the last block when it is empty, else into a new block.
     */
    public void inserText(String text) {
        if (mLastEdit != null && mLastEdit.getText().length() == 0) {
            mLastEdit.setText(text);
        } else {
            mLastEdit = addEdit(text);
        }
    }

    public void insertImage(String imagePath) {
        ImageView image = new ImageView(getContext());
        image.setTag(imagePath);
        image.setAdjustViewBounds(true);
        mContainer.addView(image, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        ImageManager.getInstance().displayImage(imagePath, image);
        mLastEdit = addEdit("");
    }

    /**
     * The blocks in order: each text block with its text, each image with its path.
     */
    public List<EditData> buildEditData() {
        List<EditData> list = new ArrayList<>();
        for (int i = 0; i < mContainer.getChildCount(); i++) {
            View child = mContainer.getChildAt(i);
            EditData data = new EditData();
            if (child instanceof EditText) {
                data.setInputStr(((EditText) child).getText().toString());
            } else {
                data.setImagePath((String) child.getTag());
            }
            list.add(data);
        }
        return list;
    }

    public void hideKeyBoard() {
        InputMethodManager manager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.hideSoftInputFromWindow(getWindowToken(), 0);
        }
    }
}
