/*
 * Registration prompt fragment. It shows the pre-create-shop layout and passes a tap on its button
 * to the parent's registbtnrbDoLogin. setParent must be called before the button is tapped, since
 * the listener uses mParent directly.
 */
package ixlaza.zct.hsgd.wincrm.frame.store;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ixlaza.zct.hsgd.wincrm.R;

import zct.hsgd.component.common.WinResBaseFragment;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.parser.NaviHelper;

public class StoreRegistYxdFragment extends WinResBaseFragment {
    private YxdStoreManageRootFragment mParent;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        setContentView(R.layout.ixlaza_store_precreate, container, false);

        findViewById(R.id.id_store_precreateshop).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mParent.registbtnrbDoLogin();
            }
        });

        // Called only for its side effect; the returned instance is not kept.
        NaviHelper.getInstance(WinBase.getApplicationContext()); //初始化导航对象
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    public void setParent(YxdStoreManageRootFragment frag) {
        mParent = frag;
    }
}
