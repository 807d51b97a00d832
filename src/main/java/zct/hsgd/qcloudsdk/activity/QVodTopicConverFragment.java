/*
 * Asks VodTopicPresenter for the topic list as soon as the view is built, under a progress dialog
 * that onReqComplete hides. Results fill two parallel lists: mTopics holds the TopicPojo objects
 * and the adapter holds their row texts. They share indexes, so a tapped row's position picks its
 * topic. An error only shows a toast, and the list keeps what it held.
 */
package zct.hsgd.qcloudsdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import zct.hsgd.component.common.WinResBaseFragment;
import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.component.protocol.huitv.model.TopicPojo;
import zct.hsgd.qcloudsdk.R;
import zct.hsgd.qcloudsdk.activity.presenter.VodTopicPresenter;
import zct.hsgd.qcloudsdk.intface.ITopicImpl;
import zct.hsgd.widget.WinToast;

/**
 * Picks the topic of a video being published: the topics the server offers; a tap returns
 * RESULT_OK with the TopicPojo as "topicvalue".
 */
public class QVodTopicConverFragment extends WinResBaseFragment implements ITopicImpl {
    /**
     * This has the same order and size as the adapter's rows, and onItemClick indexes it by row
     * position.
     */
    private final List<TopicPojo> mTopics = new ArrayList<>();
    private ArrayAdapter<String> mAdapter;
    private VodTopicPresenter mPresenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentView(R.layout.qcloud_frgt_topic_list);
        ListView list = findViewById(R.id.topic_list);
        // The adapter starts on its own empty list and is filled by add in onGetTopicSucess.
        mAdapter = new ArrayAdapter<>(mActivity, android.R.layout.simple_list_item_1, new ArrayList<String>());
        list.setAdapter(mAdapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.putExtra("topicvalue", mTopics.get(position));
                // The result is set before jumping back so the caller receives it.
                setResult(Activity.RESULT_OK, intent);
                NaviEngine.doJumpBack(mActivity);
            }
        });
        mPresenter = new VodTopicPresenter(this);
        // The dialog is hidden only in onReqComplete, not in the success or error callbacks.
        showProgressDialog();
        mPresenter.getTopicList("1");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onInitTitleBar() {
        super.onInitTitleBar();
        mTitleBarView.setTitle(getString(R.string.qcloud_topic_title));
    }

    @Override
    public void onGetTopicSucess(List<TopicPojo> topics) {
        // Both lists are cleared together to keep their indexes aligned, and a null result leaves
        // the list empty. For example, a topic named Food shows as "# Food # ".
        mTopics.clear();
        mAdapter.clear();
        if (topics != null) {
            mTopics.addAll(topics);
            for (TopicPojo topic : topics) {
                mAdapter.add("# " + topic.getTopicName() + " #");
            }
        }
    }

    @Override
    public void onError(String msg) {
        WinToast.show(mActivity, msg);
    }

    @Override
    public void onReqComplete() {
        hideProgressDialog();
    }

    @Override
    public void onDestroy() {
        mPresenter.onDestroy();
        super.onDestroy();
    }
}
