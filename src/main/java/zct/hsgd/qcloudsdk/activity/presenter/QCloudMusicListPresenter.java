/*
 * Fetches one page of music entries for a search name and type, then passes the result to the view
 * interface. The constructor reads the user's store id once. Each getMusicList call overwrites one
 * shared request object and sends it through QcloudProtocolManager, wrapped by getWRP. The
 * callback sends a non-empty list to showMusicList, an empty list to noDataShow and a failure to
 * error. onDestroy clears the view so responses that arrive later are ignored.
 */
package zct.hsgd.qcloudsdk.activity.presenter;

import java.util.List;

import zct.hsgd.component.protocol.huitv.MusicListProtocol;
import zct.hsgd.component.protocol.huitv.model.MusicListPojo;
import zct.hsgd.component.protocol.huitv.model.MusicPojo;
import zct.hsgd.component.protocol.newprotocol.IProtocolCallback;
import zct.hsgd.component.usermgr.IWinUserInfo;
import zct.hsgd.component.usermgr.WinUserManagerHelper;
import zct.hsgd.qcloudsdk.intface.IMusicList;
import zct.hsgd.qcloudsdk.manager.QcloudProtocolManager;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.libadapter.newframe.ResponseData;
import zct.hsgd.winbase.utils.UtilsCollections;
import zct.hsgd.wingui.winactivity.WRPBasePresenter;

public class QCloudMusicListPresenter extends WRPBasePresenter
{
  /**
   * Every request asks for ten entries per page, sent as the string "10".
   */
  private static final String             PAGESIZE = "10";
  /**
   * One request object is reused for every call, and its fields are overwritten each time, so two
   * overlapping calls share the same instance.
   */
  private final MusicListProtocol.RequestPara mRequestPara;
  private String                          mUserCode;
  private QcloudProtocolManager mProtocolManager;
  private IMusicList                      mTvMusicListImpl;

  public QCloudMusicListPresenter(IMusicList iTvMusicListImpl)
  {
    super(iTvMusicListImpl);
    mTvMusicListImpl = iTvMusicListImpl;
    IWinUserInfo userInfo = WinUserManagerHelper.getUserManager(WinBase.getApplicationContext()).getUserInfo();
    mProtocolManager = new QcloudProtocolManager();
	// The store id is read only here, so later calls keep sending the value from construction
	// time.
	mUserCode = userInfo.getString("storeid");
    mRequestPara = new MusicListProtocol.RequestPara();
  }

  public void getMusicList(String musicName, int type, int pageNo)
  {
    this.mRequestPara.musicName = musicName;
    // The type is sent as text in the recommend field, for example 1 becomes "1".
    this.mRequestPara.recommend = String.valueOf(type);
    this.mRequestPara.userCode = mUserCode;
    this.mRequestPara.pageNo = String.valueOf(pageNo);
    this.mRequestPara.pageSize = PAGESIZE;
    this.mProtocolManager.getMusicList(this.mRequestPara, getWRP(new IProtocolCallback<MusicListPojo>()
    {

      @Override
      public void onSuccessful(ResponseData<MusicListPojo> data)
      {
        MusicListPojo mMusicListPojo = data.getData();
        List<MusicPojo> musicList  = mMusicListPojo.getMusicPojoList();
        // This is null after onDestroy, so a late response reaches no view.
        if (mTvMusicListImpl != null)
        {
          // An empty list shows the no-data state instead of an empty page.
          if (!UtilsCollections.isEmpty(musicList))
          {
            mTvMusicListImpl.showMusicList(mMusicListPojo);
          } else
          {
            mTvMusicListImpl.noDataShow();
          }
        }
      }

      @Override
      public void onFailure(ResponseData data)
      {
        if (mTvMusicListImpl != null)
        {
          mTvMusicListImpl.error(data.getSubMessage());
        }
      }

      @Override
      public void onDone()
      {
        // Paired with getWRP above: the callback is handed to removeStrongReference once the
        // request reports done.
        removeStrongReference(this);
      }
    }));
  }

  public void onDestroy()
  {
    this.mTvMusicListImpl = null;
    super.onDestroy();
  }
}
