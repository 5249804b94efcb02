/*
 * Single shared holder for connection settings and cached lists, reached through GetGlobalState,
 * which creates one instance on the first call and returns that same instance afterwards. Every
 * list field starts null until a caller assigns it, so readers must check for null before use.
 */
package com.jalrilia.utility;

import android.view.ViewGroup;

import com.jalrilia.entities.CarSubCategoriesItem;
import com.jalrilia.entities.CategoriesItem;
import com.jalrilia.entities.ClassifiedsItem;
import com.jalrilia.entities.FavouritesItem;
import com.jalrilia.entities.MyAdsItem;
import com.jalrilia.entities.OffersItem;
import com.jalrilia.entities.SearchItem;
import com.jalrilia.entities.StoresCategories;
import com.jalrilia.entities.StoresOffers;
import com.jalrilia.entities.Stores_Categories;
import com.jalrilia.entities.Stores_SubCategories;
import com.jalrilia.entities.SubCategoriesItem;

import java.util.List;

public class GlobalState {

    public String UserName="YOUR_API_USERNAME";
    public String Password="YOUR_API_PASSWORD";
    public String DeviceType="Android";
    public String deviceTOKEN="";
    public String appVersion="1.0";
    public String UUID="";
    public String UserId="2";
    /**
     * The backend's base address; every backend URL is built from it.
     */
    public String baseURL="http://203.0.113.10";
    public ViewGroup parent;
    public String lastID="0";
    public String fbLink="http://www.facebook.com/sampleshop";
    public String twLink="https://twitter.com/sampleshop";
    public String ytLink="https://www.youtube.com/channel/SAMPLE_CHANNEL_ID/videos";


    public List<CategoriesItem> cat;

    public List<SubCategoriesItem> subcat;

    public List<CarSubCategoriesItem> Carsubcat;

    public List<MyAdsItem> myAds;

    public List<ClassifiedsItem> classified;

    public List<SearchItem> search;

    public List<FavouritesItem> favourites;
    public List<OffersItem> offers;
    public List<StoresOffers> storeOffers;
    public List<StoresCategories> store;

    public List<Stores_Categories> storeCategories;

    public List<Stores_SubCategories> storeSubCategories;

    /**
     * Set lazily by GetGlobalState; null until the first call.
     */
    private static GlobalState gs=null;

    /**
     * Empty until some caller sets a language.
     */
    public String language="";

    /**
     * Public, so code calling new GlobalState() gets a separate instance that shares no fields
     * with the one GetGlobalState returns.
     */
    public GlobalState()
    {

    }

    public static GlobalState GetGlobalState()
    {
        // Both branches return gs; only the first call, when gs is still null, constructs it.
        if(gs==null) {
            gs = (new GlobalState());
            return gs;
        }
        else
            return gs;

    }


}
