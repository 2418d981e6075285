/*
 * Shows a system-message screen whose list is three built-in sample messages, rendered through a
 * ClickableRecyclerAdapter. Each row shows title, content, icon, author and a date string that the
 * item formats once and caches.
 */
package app.ui.menu;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import app.base.TitleBarActivity;
import app.recycler.ClickableRecyclerAdapter;
import app.recycler.ItemViewHolder;

import com.jinguanjia.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class ActSystemMsg extends TitleBarActivity {

    /**
     * Plain holder for one row; icon is never set in the sample data, so it stays null.
     */
    static class SystemMsgItem {
        public String icon;
        public String title;
        public String author;
        public String content;
        public long time;
        public String dateText;
        /**
         * Formats lazily and caches the text, so a later change to time does not change the shown
         * date. DateFormat.format(Object) accepts the boxed long as a Number of milliseconds, in
         * the default time zone.
         */
        public String getDateText() {
            if (dateText == null) {
                // For example, a time taken at noon on the fifth of March yields "yyyy/MM/dd" text
                // such as 2024/03/05 in that layout.
                dateText = new SimpleDateFormat("yyyy/MM/dd").format(time);
            }
            return dateText;
        }
    }

    /**
     * Double-brace initialisation creates anonymous subclasses. All three items take the current
     * time when the activity object is built, so they all show the same date.
     */
    List<SystemMsgItem> messages = new ArrayList<SystemMsgItem>() {{
            add(new SystemMsgItem() {{
                title = "标题1";
                content = "消息内容1";
                author = "发布者1";
                time = System.currentTimeMillis();
            }});
            add(new SystemMsgItem() {{
                title = "标题2";
                content = "消息内容2";
                author = "发布者2";
                time = System.currentTimeMillis();
            }});
            add(new SystemMsgItem() {{
                title = "标题3";
                content = "消息内容3";
                author = "发布者3";
                time = System.currentTimeMillis();
            }});
    }};

    @Override protected int getLayoutId() {
        return R.layout.act_m_system_msg;
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle("系统消息");

        // The cast assumes act_m_system_msg holds a RecyclerView with id system_msg_list.
        RecyclerView vMessages = (RecyclerView) findViewById(R.id.system_msg_list);
        vMessages.setAdapter(new ClickableRecyclerAdapter<SystemMsgItem>(R.layout.item_system_msg, messages) {
            @Override protected void convertItem(ItemViewHolder holder, SystemMsgItem item) {
                // Rows with a null item are left as inflated rather than filled.
                if (item != null) {
                    holder.setText(R.id.item_system_msg_title, item.title);
                    holder.setText(R.id.item_system_msg_content, item.content);
                    // R.mipmap.dft_item is passed as the fallback image alongside the possibly
                    // null icon.
                    holder.setImage(R.id.item_system_msg_icon, item.icon, R.mipmap.dft_item);
                    holder.setText(R.id.item_system_msg_author, item.author);
                    holder.setText(R.id.item_system_msg_date, item.getDateText());
                }
            }

            @Override public void onClick(View view, int position) {
                getItem(position);
            }
        });
    }
}
