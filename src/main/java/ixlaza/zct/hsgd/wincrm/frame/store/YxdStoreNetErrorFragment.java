/*
 * Shows a login prompt inside store management. Tapping either the button or its surrounding
 * container calls the parent root fragment's btnrbDoLogin. A flag set beforehand swaps the
 * background to an invalid-account image. setParent must be called before any tap, and
 * setinvalidaccount before the view is created, because the flag is read only in onCreateView.
 */
package ixlaza.zct.hsgd.wincrm.frame.store;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ixlaza.zct.hsgd.wincrm.R;

import zct.hsgd.component.common.WinResBaseFragment;
import zct.hsgd.component.widget.WinImageView;

public class YxdStoreNetErrorFragment extends WinResBaseFragment {
	
	private YxdStoreManageRootFragment mParent;
	boolean misinvalidaccount=false;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		setContentView(R.layout.ixlaza_store_login, container, false);
		
		findViewById(R.id.id_store_precreateshop).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mParent.btnrbDoLogin();
			}
		});
		
		// The container gets the same handler as the button, so a tap anywhere in that area starts
		// the login.
		findViewById(R.id.id_store_precreateshop_container).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mParent.btnrbDoLogin();
			}
		});
		
		
		WinImageView bgimg=(WinImageView) findViewById(R.id.id_bgimg);
		if(misinvalidaccount==true){
			bgimg.setImageResource(R.drawable.ixlaza_img_invalidaccount_shop_info);
		}
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	public void setParent(YxdStoreManageRootFragment parent){
		mParent=parent;
	}
	
	public void setinvalidaccount(boolean _invalidaccount){
		misinvalidaccount=_invalidaccount;
	}
}
