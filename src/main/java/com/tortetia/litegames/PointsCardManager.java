/*
 * Process-wide holder of the latest welfare-center card beans, with one slot for each of five bean
 * types. dispatchCard sorts an incoming CardBean into its slot by runtime type, the getters read
 * the slots back, and clear empties them all. All callers reach the single instance from
 * getInstance and so share the same slots.
 */
package com.tortetia.litegames;

import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.huawei.appgallery.welfarecenter.business.cardbean.PointNumberCardBean;
import com.huawei.appgallery.welfarecenter.business.cardbean.PointNumberNewCardBean;
import com.huawei.appgallery.welfarecenter.business.cardbean.PointsReDeemCardBean;
import com.huawei.appgallery.welfarecenter.business.cardbean.PointsTaskArrayCardBean;
import com.huawei.appgallery.welfarecenter.business.cardbean.SignInActivityCardBean;

public class PointsCardManager {

    /**
     * Each slot keeps only the bean of its type that was most recently dispatched or set; a later
     * one replaces it.
     */
    private PointNumberCardBean pointNumberCard;

    private PointNumberNewCardBean pointNumberNewCard;

    private SignInActivityCardBean signInActivityCard;

    private PointsTaskArrayCardBean pointsTaskArrayCard;

    private PointsReDeemCardBean pointsReDeemCard;

    /**
     * The JVM initialises the nested holder on the first getInstance call, which creates the
     * instance lazily and exactly once without explicit locking.
     */
    private static class InstanceHolder {
        private final static PointsCardManager instance = new PointsCardManager();
    }

    public static PointsCardManager getInstance() {
        return PointsCardManager.InstanceHolder.instance;
    }

    /**
     * Nulls every non-null slot. Afterwards all five getters return null until the next
     * dispatchCard or setter call.
     */
    public void clear() {
        if (getPointNumberCard() != null) {
            setPointNumberCard(null);
        }
        if (getPointNumberNewCard() != null) {
            setPointNumberNewCard(null);
        }
        if (getSignInActivityCard() != null) {
            setSignInActivityCard(null);
        }
        if (getPointsTaskArrayCard() != null) {
            setPointsTaskArrayCard(null);
        }
        if (getPointsReDeemCard() != null) {
            setPointsReDeemCard(null);
        }
    }

    public PointNumberCardBean getPointNumberCard() {
        return pointNumberCard;
    }

    public PointNumberNewCardBean getPointNumberNewCard() {
        return pointNumberNewCard;
    }

    public PointsReDeemCardBean getPointsReDeemCard() {
        return pointsReDeemCard;
    }

    public PointsTaskArrayCardBean getPointsTaskArrayCard() {
        return pointsTaskArrayCard;
    }

    public SignInActivityCardBean getSignInActivityCard() {
        return signInActivityCard;
    }

    /**
     * The checks are separate ifs rather than else-if, so a bean that is an instance of several
     * listed types fills each matching slot. A null or unrelated bean leaves all slots as they
     * were.
     */
    public void dispatchCard(CardBean cardBean) {
        if (cardBean instanceof PointNumberCardBean) {
            setPointNumberCard((PointNumberCardBean) cardBean);
        }
        if (cardBean instanceof PointNumberNewCardBean) {
            setPointNumberNewCard((PointNumberNewCardBean) cardBean);
        }
        if (cardBean instanceof SignInActivityCardBean) {
            setSignInActivityCard((SignInActivityCardBean) cardBean);
        }
        if (cardBean instanceof PointsTaskArrayCardBean) {
            setPointsTaskArrayCard((PointsTaskArrayCardBean) cardBean);
        }
        if (cardBean instanceof PointsReDeemCardBean) {
            setPointsReDeemCard((PointsReDeemCardBean) cardBean);
        }
    }

    public void setPointNumberCard(PointNumberCardBean pointNumberCard) {
        this.pointNumberCard = pointNumberCard;
    }

    public void setPointNumberNewCard(PointNumberNewCardBean pointNumberNewCard) {
        this.pointNumberNewCard = pointNumberNewCard;
    }

    public void setPointsReDeemCard(PointsReDeemCardBean pointsReDeemCard) {
        this.pointsReDeemCard = pointsReDeemCard;
    }

    public void setPointsTaskArrayCard(PointsTaskArrayCardBean pointsTaskArrayCard) {
        this.pointsTaskArrayCard = pointsTaskArrayCard;
    }

    public void setSignInActivityCard(SignInActivityCardBean signInActivityCard) {
        this.signInActivityCard = signInActivityCard;
    }
}
