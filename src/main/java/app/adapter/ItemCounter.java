/*
 * Keeps a shared list of per-item badge counts and helpers for the contact dialog, the buy-list
 * broadcast and resolving relative URLs. Entries are CountEntry objects, matched against a plain
 * item through CountEntry.equals, so updateCount can be given either the item or its entry.
 * indexOf takes no lock of its own, so it belongs inside the countLock block that updateCount
 * holds.
 */
package app.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.api.ApiClient2;
import app.base.App;

import com.jinguanjia.R;

import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ItemCounter {
    public static class CountEntry{
        public int count;
        public Object item;
        public boolean checked=true;
        public CountEntry(int cnt,Object item){
            count=cnt;
            this.item=item;
        }

        @Override
        public boolean equals(Object object){
            // An entry equals itself or any object its item equals, which lets indexOf find an
            // entry from the raw item.
            return super.equals(object) || (item!=null && item.equals(object));
        }
        @Override
        public String toString(){
            return "{"+count+"x"+item+"}";
        }
    }
    /**
     * Holds CountEntry objects. Updates and getTotalCount lock countLock.
     */
    public static final List<Object> badgeEntries=new LinkedList<>();
    /**
     * A zero-length array serving purely as a monitor for synchronized blocks.
     */
    public static final Object countLock=new byte[0];
    public static void showContactDialog(Context ctx){
        // The accent colour tints the text and later the dialog's button; it is read from the top
        // activity, not from ctx.
        int color= android.support.v4.content.ContextCompat.getColor(App.getTopActivity(), R.color.colorAccent);
        SpannableStringBuilder sb=new SpannableStringBuilder("service@support.example");
        sb.setSpan(new ForegroundColorSpan(color),0,sb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sb.insert(0,"请发邮件至");
        sb.append("，我们会安排客服人员进行联系！（注意留下联系方式）");
        // A context that is not an activity cannot host a dialog, so the same text is shown as a
        // toast instead.
        if(!(ctx instanceof Activity)){
            Toast.makeText(ctx,sb,Toast.LENGTH_SHORT).show();
            return;
        }
        // scale maps a 360-unit design width to the screen, e.g. 1080 px wide gives 3, so the
        // 20-unit margins become 60 px.
        final float scale= ctx.getResources().getDisplayMetrics().widthPixels/360f;
        final TextView tv=new TextView(ctx);
        tv.setTextIsSelectable(true);
        tv.setText(sb);
        new AlertDialog.Builder(ctx)
                .setView(new FrameLayout(ctx){
                    {
                        ViewGroup.MarginLayoutParams flp=new ViewGroup.MarginLayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT){
                            {
                                int m=(int)(20*scale);
                                topMargin=rightMargin=leftMargin=m;
                            }
                        };
                        addView(tv,flp);
                    }
                })
                .setPositiveButton("知道了",null)
                .show().getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(color);
    }
    public static void sendBuyListChanged(Context ctx){
        // Setting the package limits delivery to this app's own receivers.
        ctx.sendBroadcast(new Intent("BUY_LIST_CHANGE").setPackage(ctx.getPackageName()));
    }
    public static long getTotalCount(){
        long count=0;
        synchronized (countLock) {
            for(CountEntry other:(List<CountEntry>)(List<?>) badgeEntries){
                // Non-positive counts are skipped, e.g. entries of 3, 0 and 5 total 8.
                count=other.count>0 ?other.count+count:count;
            }
        }
        return count;
    }
    public static void updateCount(Object item,int count,boolean add){
        synchronized (countLock) {
            int i = indexOf(item);
            if (i >= 0) {
                CountEntry other = (CountEntry) badgeEntries.get(i);
                // With add the count is added to the stored one, otherwise it replaces it; e.g. 95
                // plus 10 is capped at 99, and a result of 0 or less removes the entry.
                if (add) other.count += count;
                else other.count = count;
                if (other.count > 99) other.count = 99;
                if (other.count <= 0) badgeEntries.remove(i);
            } else if (count > 0) {
                // A new item with a count of 0 or less is never stored; a passed CountEntry is
                // stored as is, keeping its own count rather than the count argument.
                Object obj = item instanceof CountEntry ? item : new CountEntry(count, item);
                badgeEntries.add(obj);
            }
        }
    }
    static int indexOf(Object o){
        int index = -1;
        for (Object other : badgeEntries) {
            // The counter runs in step with iteration, so the returned value is the list position
            // usable with get and remove.
            index++;
            if (other.equals(o))
                return index;
        }
        return -1;
    }
    public static String toAbsoluteUrl(String url){
        Matcher matcher = Pattern.compile("[a-z]+://").matcher(url);
        // Only a scheme at position 0 counts as absolute; any other url is joined to a fixed host
        // with exactly one slash, so "img/a.png" and "/img/a.png" give the same result, which then
        // goes through ApiClient2.route.
        if (!matcher.find() || matcher.start() != 0) {
            if (url.charAt(0) == '/')
                url = ApiClient2.route("http://203.0.113.10:8004" + url);
            else
                url = ApiClient2.route("http://203.0.113.10:8004/" + url);
        }
        return url;
    }
}
