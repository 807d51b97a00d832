/*
 * Keeps the chosen products in a map keyed by product code, so each code appears at most once.
 * getCheckProdSku then gathers the checked SKUs of every product held in the map.
 */
package ixlaza.zct.hsgd.wincrm.frame.shelf;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import zct.hsgd.component.protocol.winretailrb.modle.ProdItem;
import zct.hsgd.component.protocol.winretailrb.modle.ProductSku;

public class KindProduct {
    private HashMap<String,ProdItem> mProds;

    public HashMap<String, ProdItem> getProds() {
        return mProds;
    }

    public void setProds(HashMap<String, ProdItem> prods) {
        mProds = prods;
    }

    /**
     * Does nothing until setProds has supplied a map. Adding a product whose code is already
     * present replaces the earlier entry.
     */
    public  void addData(ProdItem prod) {
        if (mProds!=null){
            mProds.put(prod.getProdCode(),prod);
        }
    }

    public  void removeData(ProdItem prod) {
        if (mProds!=null&&mProds.containsKey(prod.getProdCode())){
            mProds.remove(prod.getProdCode());
        }
    }

    /**
     * Returns 0 when no map has been set.
     */
    public int getProdSize(){
        if (mProds!=null){
            return mProds.size();
        }

        return 0;
    }

    /**
     * Walks the SKUs of every held product and returns those whose check flag is set, in HashMap
     * iteration order, which is unordered. Each returned SKU has its prodName overwritten with its
     * skuName, which changes the shared SKU objects. This needs a map from setProds and a non-null
     * SKU list on every product.
     */
    public List<ProductSku> getCheckProdSku(){
        List<ProductSku> list = new ArrayList<>();
        Collection<ProdItem> prods = mProds.values();
        for (Iterator<ProdItem> it = prods.iterator(); it.hasNext(); ) {
            ProdItem item = it.next();
            List<ProductSku> skus = item.getProductSkus();
            for (ProductSku sku: skus){
                if (sku.isCheckStatue()){
                    sku.setProdName(sku.getSkuName());
                    list.add(sku);
                }
            }
        }
        return list;
    }
}
