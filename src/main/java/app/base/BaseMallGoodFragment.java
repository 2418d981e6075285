/*
 * Holds an ExtendedGoods product and calls onDataReady once the first lazy load has run, then
 * again on each later setProduct; product may still be null the first time.
 */
package app.base;

import app.model.ExtendedGoods;

public class BaseMallGoodFragment extends BaseFragment {
    protected ExtendedGoods product;
    protected boolean ready;

    public void setProduct(ExtendedGoods product) {
        this.product = product;
        if (ready) {
            onDataReady();
        }
    }

    protected void onDataReady() {
    }

    @Override
    public void onLazyLoad() {
        super.onLazyLoad();
        ready = true;
        onDataReady();
    }
}
