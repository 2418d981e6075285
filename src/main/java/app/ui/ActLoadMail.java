/*
 * Lists the mail channels a user can link and submits the chosen one for verification. onCreate
 * shows a loading state and calls loadMailList. That call's result fills MailTypeAdapter and the
 * tip line, and keeps the tip in notice for click_tip. Tapping an item asks OctopusManager for
 * that channel's data. A non-empty callback message goes to submitVerify with the order id from
 * this activity's intent. submitVerify then shows the outcome as a toast, or as a dialog whose
 * neutral button repeats the same request.
 */
package app.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.api.ApiClient2;
import app.api.MainApi;
import app.api.NetworkSubscriber;
import app.api.ResponseSubscriber;
import app.base.ActivityDelegate;
import app.base.TitleBarActivity;
import app.model.ChannelPage;
import app.model.DataResponse;
import app.recycler.ClickableRecyclerAdapter;
import app.recycler.ItemViewHolder;

import butterknife.BindView;
import butterknife.OnClick;

import com.jinguanjia.R;

import java.util.List;

public class ActLoadMail extends TitleBarActivity {
    @BindView(R.id.mail_load_list) RecyclerView vList;
    @BindView(R.id.mail_load_tip) TextView vTip;
    /**
     * Tip from the last successful load. It stays null until then, and click_tip does nothing
     * while it is null or has no agreement URL.
     */
    ChannelPage.ChannelTip notice;

    /**
     * Builds a launch intent without a Context by naming the package and class directly. The
     * order_id extra is read back when an item's channel callback calls submitVerify.
     */
    public static Intent createIntent(String orderId) {
        Intent intent = new Intent();
        intent.putExtra("order_id", orderId);
        intent.setClassName("com.jinguanjia", ActLoadMail.class.getName());
        return intent;
    }

    @Override protected int getLayoutId() {
        return R.layout.act_load_mail;
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("");
        // The loading state shown here is dismissed at the start of the list callback, whatever
        // the result.
        getHelper().showLoading(null);
        loadMailList();
    }

    void loadMailList() {
        ResponseSubscriber<ChannelPage> subscriber = new ResponseSubscriber<ChannelPage>() {
            @Override public void onResult(ChannelPage obj, String msg, boolean ok) {
                getHelper().dismissLoading();
                // A null page means no data. The server message is shown, or a default when it is
                // empty, and the list and tip keep their old content.
                if (obj == null) {
                    showToast(TextUtils.isEmpty(msg) ? "暂无邮箱数据" : msg);
                } else {
                    List<ChannelPage.ChannelItem> items = obj.list;
                    ChannelPage.ChannelTip tip = obj.tip;
                    MailTypeAdapter adapter = (MailTypeAdapter) vList.getAdapter();
                    // The adapter is created on the first successful load and reused after that,
                    // so later loads only swap its data.
                    if (adapter == null) vList.setAdapter(adapter = new MailTypeAdapter());
                    adapter.setNewData(items);
                    // A missing tip clears the text rather than leaving the previous one.
                    vTip.setText(tip != null ? tip.title : null);
                    notice = tip;
                }
            }
        };
        ApiClient2.subscribe(this, MainApi.getService().getMailTypes(), subscriber);
    }

    @OnClick(R.id.mail_load_tip) void click_tip() {
        String agreeUrl = null;
        if (notice != null) {
            agreeUrl = notice.agreementUrl;
        }
        if (!TextUtils.isEmpty(agreeUrl)) {
            startActivity(ActWeb.newIntent(agreeUrl));
        }
    }

    /**
     * The caller shows the loading state before calling, and this callback dismisses it. The
     * arguments are final so the retry button can resend exactly the same request.
     */
    void submitVerify(final String title, final String orderId, final String verifyData) {
        NetworkSubscriber<DataResponse> subscriber = new NetworkSubscriber<DataResponse>() {
            @Override public void onFailure(DataResponse jRes, String jError) {
                getHelper().dismissLoading();
                boolean done = false;
                String tip = jError;
                // With no response body, the error string is the message and the outcome counts as
                // failed. With a body, its success flag and msg decide; for example, success with
                // an empty msg toasts the title.
                if (jRes != null) {
                    done = jRes.isSuccess();
                    tip = jRes.msg;
                }
                if (done) {
                    showToast(TextUtils.isEmpty(tip) ? title + "" : tip);
                } else {
                    if (TextUtils.isEmpty(tip)) tip = title + "";
                    ActivityDelegate.DialogConfig config = new ActivityDelegate.DialogConfig(tip) {
                        @Override public CharSequence getPositiveText() {
                            return "";
                        }

                        @Override public CharSequence getNegativeText() {
                            return "";
                        }

                        // Retrying re-enters this method with the same title, order id and verify
                        // data, so each failure can open a new dialog.
                        @Override public boolean onNeutralClick(DialogInterface dialog) {
                            getHelper().showLoading(null);
                            submitVerify(title, orderId, verifyData);
                            return false;
                        }
                    };
                    getHelper().showDialog(config);
                }
            }
        };
        ApiClient2.subscribe(getActivity(), MainApi.getService().addEmail(orderId, verifyData), subscriber);
    }

    class MailTypeAdapter extends ClickableRecyclerAdapter<ChannelPage.ChannelItem> {
        public MailTypeAdapter() {
            super(R.layout.item_mail_type);
        }

        @Override protected void convertItem(ItemViewHolder helper, ChannelPage.ChannelItem item) {
            helper.setImage(R.id.item_mail_icon, item.imageUrl, R.drawable.dft_item);
        }

        @Override public void onClick(View view, int position) {
            final ChannelPage.ChannelItem item = getItem(position);
            if (item != null) {
                final String name = item.name;
                final String key = item.channelCode;
                cn.fraudmetrix.octopus.aspirit.main.OctopusManager octopus = cn.fraudmetrix.octopus.aspirit.main.OctopusManager.getInstance();
                // The SDK is initialised only while it has no context, so repeated taps reuse the
                // first initialisation.
                if (octopus.getContext() == null) octopus.init(getApplication(), "YOUR_PARTNER_CODE", "");
                octopus.getChannel(getActivity(), key, null, new cn.fraudmetrix.octopus.aspirit.main.OctopusTaskCallBack() {
                    @Override public void onCallBack(int code, String msg) {
                        // An empty message means no verify data came back, so only the channel
                        // name is shown and nothing is submitted.
                        if (TextUtils.isEmpty(msg)) {
                            showToast(name + "");
                        } else {
                            String orderId = getIntent().getStringExtra("order_id");
                            getHelper().showLoading(null);
                            submitVerify(name, orderId, msg);
                        }
                    }
                });
            }
        }
    }
}
