/*
 * Hosts two QCloudMusicListFragment tabs, recommended (1) and all (0), in a ViewPager tied to a
 * TabLayout, with a search box that replaces the title bar view. Search text goes to both tabs:
 * pressing the enter key makes both reload from page 1, while other edits only store the term for
 * each tab's next request.
 */
package zct.hsgd.qcloudsdk.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import zct.hsgd.component.common.WinResBaseFragment;
import zct.hsgd.qcloudsdk.R;
import zct.hsgd.qcloudsdk.adapter.QCloudMusicTabFragmentPagerAdapter;
import zct.hsgd.wingui.winsearch.WinSearchView;

public class QCloudMusicMainFragment extends WinResBaseFragment implements WinSearchView.IDoneSearchListener {

    private List<QCloudMusicListFragment> mFragments;
    private QCloudMusicListFragment mRecommendMusicFrgt;
    private QCloudMusicListFragment mAllMusicFrgt;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is applied to the host activity in onCreate, before this fragment's view is
        // created.
        getActivity().setTheme(R.style.AppThemeBase);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentView(R.layout.qcloud_frgt_music_main);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initFragment() {
        WinSearchView view = new WinSearchView(mActivity);
        view.setHintText(getResources().getString(R.string.qcloud_input_music_name));
        view.setDoneSearchListener(this);
        mTitleBarView.replaceView(view);

        mFragments = new ArrayList<>();
        // setRecommend is called on each tab before the pager adapter receives the list, so each
        // tab's mRecommend is already set when it loads or is asked for its title.
        mRecommendMusicFrgt = new QCloudMusicListFragment();
        mRecommendMusicFrgt.setRecommend(1);
        mFragments.add(mRecommendMusicFrgt);
        mAllMusicFrgt = new QCloudMusicListFragment();
        mAllMusicFrgt.setRecommend(0);
        mFragments.add(mAllMusicFrgt);

        TabLayout tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
        // The child fragment manager is used because the pages are nested inside this fragment.
        viewPager.setAdapter(new QCloudMusicTabFragmentPagerAdapter(getChildFragmentManager(), mFragments));
        viewPager.setCurrentItem(0);
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void imeDoneSearch(boolean enterKey, String searchContent) {
        // Both tabs get the same term, so switching tabs keeps showing the same search.
        mRecommendMusicFrgt.setMusicName(enterKey, searchContent);
        mAllMusicFrgt.setMusicName(enterKey, searchContent);
    }
}
