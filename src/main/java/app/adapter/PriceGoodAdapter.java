/*
 * Extends the goods list with price, original price and subtitle for ProductItem rows, and turns a
 * tap into the goods dialog. showGoodDialog, also called by BannerBinder, opens the item's link
 * directly unless the item is an AdBanner with a popup image, in which case that image is shown
 * first with close and go buttons. openLink turns links that ActWeb.isFullUrl rejects into full
 * URLs through MainApi.buildUrl before starting ActWeb.
 */
package app.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import app.api.MainApi;
import app.model.AdBanner;
import app.model.BaseAdItem;
import app.model.ProductItem;
import app.recycler.ItemViewHolder;
import app.ui.ActWeb;
import app.view.PriceView;

import com.jinguanjia.R;

import java.util.List;

public class PriceGoodAdapter<Item extends BaseAdItem> extends GoodListAdapter<Item>{
    public PriceGoodAdapter(int layoutResId) {
        super(layoutResId);
    }

    public PriceGoodAdapter(int layoutResId,List<Item> data) {
        super(layoutResId,data);
    }

    @Override
    protected void convertItem(ItemViewHolder holder, Item item) {
        // The parent binds name and image first; the extra fields apply only to ProductItem.
        super.convertItem(holder, item);
        if(item instanceof ProductItem) {
            ProductItem product=(ProductItem) item;
            bindPriceView(holder, R.id.item_good_price, product.price, product.marketPrice);
            holder.setTextSafely(R.id.item_good_desc, product.subtitle);
        }
    }
    @Override
    public void onClick(View view, int position) {
        showGoodDialog(view.getContext(),getItem(position));
    }
    public static void bindPriceView(ItemViewHolder holder, int priceViewId, float price, float oldPrice) {
        // A layout without the price view is skipped; both prices are written into the view's
        // params and appear only after updateViews.
        PriceView priceView=holder.getView(priceViewId);
        if(priceView!=null) {
            priceView.getNowParams().price=price;
            priceView.getOldParams().price=oldPrice;
            priceView.updateViews();
        }
    }

    public static void showGoodDialog(final Context context, final BaseAdItem item){
        // A null context or item does nothing.
        if(context==null||item==null)return;
        final String alertImg=item instanceof AdBanner ?((AdBanner)item).alertImg:null;
        if(TextUtils.isEmpty(alertImg)){
            openLink(context,item.getTitle(),item.getLink());
            return;
        }
        final View image=new AppCompatImageView(context){
            {
                DisplayMetrics dm=getContext().getResources().getDisplayMetrics();
                ViewGroup.LayoutParams params=new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
                // The image asks for 80% of the screen each way, e.g. 864 by 1536 px on a 1080 by
                // 1920 screen.
                params.width=(int)(dm.widthPixels*0.8f);
                params.height=(int)(dm.heightPixels*0.8f);
                this.setLayoutParams(params);
                com.bumptech.glide.Glide.with(context).load(alertImg).placeholder(R.mipmap.dft_loading).into(this);
            }
        };
        final AlertDialog dialog=new AlertDialog.Builder(context)
                .setNegativeButton("关闭",null)
                .setPositiveButton("前往", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dInf, int which) {
                        openLink(context, item.getTitle(), item.getLink());
                    }
                })
                .setView(image).show();
        // The transparent window leaves only the image and the buttons visible, hence the white
        // button text.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.WHITE);
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.WHITE);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the image only closes the dialog; the go button opens the link.
                dialog.dismiss();
            }
        });
    }
    public static void openLink(Context context,String title,String link) {
        // A null link does nothing and an empty one shows a coming-soon toast.
        if(link!=null) {
            if(!link.isEmpty())
                context.startActivity(ActWeb.newIntent(ActWeb.isFullUrl(link) ? link : MainApi.buildUrl(link)));
            else
                Toast.makeText(context, "即将开放", Toast.LENGTH_SHORT).show();
        }
    }
}
