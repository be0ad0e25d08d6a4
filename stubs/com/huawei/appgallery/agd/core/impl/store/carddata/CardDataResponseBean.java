// Stand-in for the AGD ads kit's card data reply: the ads the server sends for a slot (no ad
// server is reachable here, so none arrives).
package com.huawei.appgallery.agd.core.impl.store.carddata;

import java.util.List;

public class CardDataResponseBean {
    private List<MaterialMeta> adMaterials;

    public List<MaterialMeta> getAdMaterials() {
        return adMaterials;
    }
}
