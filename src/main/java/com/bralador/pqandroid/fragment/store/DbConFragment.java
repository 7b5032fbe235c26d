/*
 * Base for store fragments: sets up the market connection and loads product icons. initStoreAction
 * configures the static MarketService from the activity's environment info and creates
 * m_storeAction. It has to run before loadProductIconFile, which relies on that action.
 */
package com.bralador.pqandroid.fragment.store;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.fragment.app.Fragment;

import com.bralador.pqandroid.menu.MenuFileActivity;
import com.bralador.pqandroid.store.StoreAction;
import com.bralador.pqandroid.store.entity.StoreProduct;
import com.bralador.pqbos.environment.EnvironmentInfo;
import com.bralador.pqbos.service.MarketService;
import com.bralador.pqcore.library.StringLib;

abstract public class DbConFragment extends Fragment {
    protected EnvironmentInfo m_objEnvironmentInfo;
    protected StoreAction m_storeAction;

    /**
     * The hosting activity must be a MenuFileActivity for the cast to succeed.
     */
    protected void initStoreAction() {
        m_objEnvironmentInfo = ((MenuFileActivity) getActivity()).getEnvironmentInfo();
        MarketService.initMarketService(m_objEnvironmentInfo.getMarketUrl(),
                m_objEnvironmentInfo.getAppMarket(),
                m_objEnvironmentInfo.getKRLocale());
        m_storeAction = new StoreAction(m_objEnvironmentInfo);
        MarketService.setPortalConnectStatus(true);
        MarketService.setUseStore(true);
    }

    /**
     * A non-empty icon name is fetched through m_storeAction. Otherwise the platform's default app
     * icon is decoded from resources and used instead.
     */
    protected void loadProductIconFile(StoreProduct _storeProduct) {

        String strIconFileName = _storeProduct.getIconFileName();
        if (!StringLib.isEmpty(strIconFileName)) {
            _storeProduct.setBitmapIconFile(m_storeAction.getDownloadImage(strIconFileName));
        } else {
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), android.R.drawable.sym_def_app_icon);
            _storeProduct.setBitmapIconFile(bitmap);
        }

    }
}
