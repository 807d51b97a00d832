package zct.hsgd.qcloudsdk.view.viewonline;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The layer over the video holding the editor's stickers; one of them is selected.
 */
public class TCLayerViewGroup extends FrameLayout {
    private TCLayerOperationView mSelected;

    public TCLayerViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void clearViews() {
        removeAllViews();
        mSelected = null;
    }

    /**
     * Adds the sticker over the whole layer and selects it.
     */
    public void addOperationView(TCLayerOperationView view) {
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mSelected = view;
    }

    public void removeOperationView(View view) {
        removeView(view);
        if (mSelected == view) {
            mSelected = null;
        }
    }

    void select(TCLayerOperationView view) {
        mSelected = view;
    }

    public TCLayerOperationView getSelectedLayerOperationView() {
        return mSelected;
    }

    public TCLayerOperationView getOperationView(int index) {
        return (TCLayerOperationView) getChildAt(index);
    }
}
