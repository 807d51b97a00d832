/*
 * Builds a page of tappable text entries from its resource node. The layout is set when the view
 * is created. When the node's download succeeds, the entries are rebuilt, one per child tree code,
 * each opening that code. Subclasses add their own handling through the super call at the end.
 */
package zct.hsgd.wincrm.frame.common.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import zct.hsgd.component.common.WinResBaseFragment;
import zct.hsgd.component.naviengine.NaviTreecodeJump;
import zct.hsgd.component.resmgr.object.ResourceObject;
import zct.hsgd.wincrm.R;
import zct.hsgd.winbase.winlog.WinLog;

/**
 * A page drawn from its resource node: one entry per child node, which opens the child's tree
 * code. Subclasses add to it once the node has loaded (onResourceDownloadSuccess).
 */
public class FV_CanvasSubViewFragment extends WinResBaseFragment {
    private LinearLayout mCanvas;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // mCanvas is found here, before super.onCreateView, and onResourceDownloadSuccess needs it
        // to be set.
        setContentView(R.layout.wincrm_frgt_canvas);
        mCanvas = (LinearLayout) findViewById(R.id.wincrm_canvas);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResourceDownloadSuccess(ResourceObject resInfo) {
        // Cleared first, so a repeated download replaces the entries instead of adding a second
        // set.
        mCanvas.removeAllViews();
        for (int i = 0; i < resInfo.getChildCount(); i++) {
            final String treeCode = resInfo.getChild(i);
            TextView entry = (TextView) mInflater.inflate(R.layout.wincrm_item_canvas, mCanvas, false);
            try {
                // Any failure reading the child's title falls back to showing the raw tree code as
                // the entry text.
                entry.setText(ResourceObject.get(treeCode).getTitle().getCenterTitle());
            } catch (Exception e) {
                WinLog.e(e);
                entry.setText(treeCode);
            }
            entry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NaviTreecodeJump.jumpByTreecode(mActivity, treeCode);
                }
            });
            mCanvas.addView(entry);
        }
        // The base handling runs after the entries are in place, so overrides that call it see the
        // filled canvas.
        super.onResourceDownloadSuccess(resInfo);
    }
}
