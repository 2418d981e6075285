/*
 * Resolves img sources for Html.fromHtml into drawables: parseHtml hands this getter to the
 * framework, which calls getDrawable once per image. Base64 data URIs with a PNG, JPEG or GIF
 * prefix are decoded in place, and http or https sources are downloaded on the calling thread,
 * which blocks until the stream is read. Decoded bitmaps are kept in a per-instance map keyed by
 * the full source string, so a repeated source decodes once. Without setContext, drawables are
 * built with null resources.
 */
package app.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Html;
import android.util.Base64;
import android.util.DisplayMetrics;

import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

//图片加载处理
public class HtmlImageGetter implements Html.ImageGetter{
    /**
     * Created lazily by cacheBitmap. A failed decode stores null, which getCachedBitmap reports as
     * a miss, so that source is decoded again next time.
     */
    Map<String, Bitmap>bitmapCache;
    void cacheBitmap(String key,Bitmap bmp){
        if(bitmapCache==null)
            bitmapCache=new HashMap<>();
        bitmapCache.put(key,bmp);
    }
    Context context;
    public void setContext(Context ctx){
        context=ctx;
    }
    Bitmap getCachedBitmap(String key){
        return bitmapCache==null?null:bitmapCache.get(key);
    }
    Drawable toDrawable(Bitmap bmp){
        Drawable draw=null;
        if(bmp!=null) {
            // Marking the bitmap as xhigh density (320 dpi) makes BitmapDrawable scale it to the
            // target density, e.g. a 640 px wide bitmap gets an intrinsic width of 960 on a 480
            // dpi screen.
            bmp.setDensity(DisplayMetrics.DENSITY_XHIGH);
            draw = new BitmapDrawable(context == null ? null : context.getResources(), bmp);
            // Html expects the getter to set bounds; here they are the density-scaled intrinsic
            // size.
            draw.setBounds(0,0,draw.getIntrinsicWidth(),draw.getIntrinsicHeight());
        }
        return draw;
    }

    static String[]dataUriPrefixes=new String[]{
        "data:image/png;base64,",
            "data:image/jpeg;base64,",
            "data:image/gif;base64,",
    };
    static String[]urlPrefixes=new String[]{
        "http://",
        "https://"
    };
    //<img src="data:image/png;base64,data...data/>
    @Override
    public Drawable getDrawable(String source) {
        Drawable draw=null;
        // set while the source still has to be tried as an http(s) URL
        boolean noDraw=false;
        if(source!=null){
            // Assume URL handling until a data URI prefix matches; a null source skips both
            // branches and yields null.
            noDraw=true;
            for(String prefix:dataUriPrefixes){
                if(source.startsWith(prefix)){
                    noDraw=false;
                    Bitmap bmp=getCachedBitmap(source);
                    if(bmp==null){
                        try {
                            // Only the part after the prefix is Base64; any decode error is
                            // printed and leaves bmp null, which gives a null drawable.
                            String base64Image = source.substring(prefix.length());
                            byte[] decoded = Base64.decode(base64Image,Base64.DEFAULT);
                            bmp = BitmapFactory.decodeByteArray(decoded, 0, decoded.length);
                            cacheBitmap(source,bmp);
                        }catch(Throwable e){e.printStackTrace();}
                    }
                    // A matched data URI never falls through to the URL branch, even when decoding
                    // failed.
                    draw=toDrawable(bmp);
                    break;
                }
            }
        }
        if(noDraw){
            for(String prefix:urlPrefixes){
                if(source.startsWith(prefix)){
                    Bitmap bmp=getCachedBitmap(source);
                    if(bmp==null){
                        try (InputStream in = new URL(source).openStream()) {
                            bmp = BitmapFactory.decodeStream(in);
                            cacheBitmap(source,bmp);
                        }catch(Throwable e){e.printStackTrace();}
                    }
                    // Sources with neither kind of prefix, such as relative paths, end up
                    // returning null below.
                    return toDrawable(bmp);
                }
            }
        }
        return draw;
    }

    public CharSequence parseHtml(String htmlContent){
        CharSequence text;
        // The flags overload exists from API 24; older versions use the overload without flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            text = Html.fromHtml(htmlContent, Html.FROM_HTML_MODE_COMPACT, this, null);
        else
            text = Html.fromHtml(htmlContent, this, null);
        return text;
    }
}
