/*
 * Profile screen that shows the session user at once, then reloads it from the server on create
 * and on pull-to-refresh. Each edit, whether a radio choice, an uploaded avatar or QR image, a
 * region or a job, changes a Gson copy of the session user and goes through updateProfile. A save
 * the server accepts becomes the session user and triggers a reload; a refused one redraws the
 * screen from the unchanged session user. The showing flag keeps redraws from being taken as
 * edits.
 */
package app.ui.menu;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import app.api.ApiClient2;
import app.api.MainApi;
import app.api.NetworkSubscriber;
import app.api.ResponseSubscriber;
import app.base.ActivityDelegate;
import app.base.TitleBarActivity;
import app.model.DataResponse;
import app.model.ImageUrl;
import app.model.Region;
import app.model.UserInfo;
import app.util.AccountSession;
import app.util.UserChangeReceiver;
import app.view.KmRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.jinguanjia.R;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.io.File;
import java.util.List;

/**
 * 个人资料
 */
public class ActProfile extends TitleBarActivity {
    @BindView(R.id.profile_refresh) KmRefreshLayout vRefresh;
    @BindView(R.id.profile_avatar) ImageView vAvatar;
    @BindView(R.id.profile_name) TextView vName;
    @BindView(R.id.profile_parent) TextView vParent;
    @BindView(R.id.profile_phone) TextView vPhone;
    @BindView(R.id.profile_auth_code) TextView vCode;
    @BindView(R.id.profile_location) TextView vAddr;
    @BindView(R.id.profile_work) TextView vWork;
    @BindView(R.id.profile_weixin) TextView vWeixin;
    @BindView(R.id.profile_qrcode) ImageView vQrcode;
    @BindView(R.id.profile_has_card) RadioGroup vHasCard;
    @BindView(R.id.profile_has_car) RadioGroup vHasCar;

    /**
     * True while showUser checks the radio buttons, so only the user's own taps save.
     */
    boolean showing;

    @Override protected int getLayoutId() {
        return R.layout.act_m_profile;
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("个人资料");

        // Only pull-to-refresh is used; there is no paging to load more.
        vRefresh.setEnableRefresh(true);
        vRefresh.setEnableLoadMore(false);
        vRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override public void onRefresh(RefreshLayout refreshLayout) {
                loadProfile();
            }
        });
        RadioGroup.OnCheckedChangeListener listener = new RadioGroup.OnCheckedChangeListener() {
            @Override public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Checks made by showUser are ignored here, so redrawing never triggers a save.
                if (showing) return;
                UserInfo user = copyUser();
                // 第一个选项为“有”
                int value = group.indexOfChild(group.findViewById(checkedId)) == 0 ? 1 : 0;
                // One listener serves both groups; any group other than vHasCard is taken as
                // vHasCar.
                if (group == vHasCard) {
                    user.hasCard = value;
                } else {
                    user.hasCar = value;
                }
                updateProfile(user);
            }
        };
        vHasCard.setOnCheckedChangeListener(listener);
        vHasCar.setOnCheckedChangeListener(listener);

        // The stored user fills the screen right away while the server copy loads.
        showUser(AccountSession.getUser());
        loadProfile();
    }

    void loadProfile() {
        ApiClient2.subscribe(this, MainApi.getService().getProfile(), new ResponseSubscriber<UserInfo>() {
            @Override public void onResult(UserInfo user, String msg, boolean ok) {
                // Runs on every outcome, so the spinner also stops after a load started from
                // onCreate or updateProfile.
                vRefresh.finishRefresh();
                // A user returned is taken whatever ok says; it replaces the session user, is
                // broadcast, and is redrawn.
                if (user != null) {
                    AccountSession.setUser(user);
                    UserChangeReceiver.sendUserChanged(ActProfile.this);
                    showUser(user);
                } else if (!TextUtils.isEmpty(msg)) {
                    showToast(msg);
                }
            }
        });
    }

    void showUser(UserInfo user) {
        // Set for the whole redraw because checkRadio fires the change listener.
        showing = true;
        getHelper().loadImage(vAvatar, user.avatarFull, R.mipmap.dft_avatar);
        getHelper().loadImage(vQrcode, user.wxQrcode, R.mipmap.dft_item);
        vName.setText(user.userNickname);
        vParent.setText(user.parentId);
        vPhone.setText(user.mobile);
        // Missing parts are left out: province "A" with a null city shows "A".
        vAddr.setText((user.provinceName != null ? user.provinceName : "") + (user.cityName != null ? user.cityName : ""));
        vWork.setText(user.work);
        vWeixin.setText(user.wechatAccount);
        checkRadio(vHasCard, user.hasCard == 1);
        checkRadio(vHasCar, user.hasCar == 1);
        showing = false;
    }

    static void checkRadio(RadioGroup group, boolean has) {
        // Expects the first child to mean yes and the second no, matching the listener above.
        group.check(group.getChildAt(has ? 0 : 1).getId());
    }

    /**
     * A copy of the signed-in user to change and submit; the session keeps the old one until the
     * server accepts.
     */
    UserInfo copyUser() {
        // Gson skips transient and static fields, so any such field of UserInfo comes back with
        // its default in the copy.
        Gson gson = new Gson();
        return gson.fromJson(gson.toJson(AccountSession.getUser()), UserInfo.class);
    }

    /**
     * Submits the changed user with the phone number and SMS code as typed, then reloads the
     * profile; a refusal shows the message and puts the saved values back.
     */
    void updateProfile(final UserInfo user) {
        // Every save, not just a phone change, carries whatever the phone and code fields hold at
        // that moment.
        user.mobile = vPhone.getText().toString().trim();
        user.verificationCode = vCode.getText().toString().trim();
        getHelper().showLoading("保存中...");
        ApiClient2.subscribe(this, MainApi.getService().updateProfile(user), new NetworkSubscriber<DataResponse<String>>() {
            @Override public void onFailure(DataResponse<String> response, String msg) {
                getHelper().dismissLoading();
                boolean success = false;
                if (response != null) {
                    success = response.isSuccess();
                    msg = response.msg;
                }
                if (success) {
                    // The accepted copy stands in until loadProfile replaces it with the server's
                    // version and broadcasts the change.
                    AccountSession.setUser(user);
                    loadProfile();
                } else {
                    // Redrawing from the session user undoes the radio or other change the user
                    // just made; showing keeps this from saving again.
                    showUser(AccountSession.getUser());
                }
                // A toast appears either way; the server's message wins over the defaults.
                showToast(TextUtils.isEmpty(msg) ? (success ? "保存成功" : "保存失败") : msg);
            }
        });
    }

    @OnClick({R.id.profile_avatar, R.id.profile_qrcode}) void click_image(View v) {
        UserInfo user = AccountSession.getUser();
        // The preview uses the session user's URLs, not what the image views show.
        getHelper().showImagePreview(v == vAvatar ? user.avatarFull : user.wxQrcode);
    }

    /**
     * Picks a picture from the gallery, crops it square, uploads it and saves it as the avatar or
     * the WeChat QR code.
     */
    @OnClick({R.id.profile_avatar_item, R.id.profile_qrcode_item}) void click_pick(View v) {
        // The tapped row's id picks the target; any row other than the avatar row means the QR
        // code.
        final boolean avatar = v.getId() == R.id.profile_avatar_item;
        getHelper().startActivityForResult(new ActivityDelegate.ActivityResultCallback() {
            @Override public Intent getIntent() {
                return new Intent(Intent.ACTION_PICK).setType("image/*");
            }

            @Override protected void onResult(boolean ok, Intent data) {
                final Uri uri = data == null ? null : data.getData();
                // A cancelled pick, or one without a URI, stops here.
                if (!ok || uri == null) return;
                // The crop result is written to a file named by the current time in milliseconds
                // inside the external cache dir, so ActClearCache removes it.
                final File file = new File(getExternalCacheDir(), System.currentTimeMillis() + ".jpg");
                getHelper().startActivityForResult(new ActivityDelegate.ActivityResultCallback() {
                    @Override public Intent getIntent() {
                        return com.soundcloud.android.crop.Crop.of(uri, Uri.fromFile(file))
                                .asSquare()
                                .withMaxSize(480, 480)
                                .getIntent(ActProfile.this);
                    }

                    @Override protected void onResult(boolean ok, Intent data) {
                        // Uploads only when the crop finished OK; the file and avatar flag come
                        // from the enclosing callbacks.
                        if (ok) uploadImage(file, avatar);
                    }
                });
            }
        });
    }

    void uploadImage(File file, final boolean avatar) {
        getHelper().showLoading("上传中...");
        // The cropped file is decoded into a bitmap, which is what ApiClient2.uploadImage takes.
        ApiClient2.uploadImage(this, BitmapFactory.decodeFile(file.getPath()), new ResponseSubscriber<ImageUrl>() {
            @Override public void onResult(ImageUrl image, String msg, boolean ok) {
                getHelper().dismissLoading();
                // No image or an empty URL counts as failure, and nothing is saved.
                if (image == null || TextUtils.isEmpty(image.url)) {
                    showToast(TextUtils.isEmpty(msg) ? "上传失败" : msg);
                    return;
                }
                UserInfo user = copyUser();
                if (avatar) {
                    // Both avatar fields are set to the returned URL, avatarFull being the one
                    // that showUser and the preview read.
                    user.avatar = image.url;
                    user.avatarFull = image.url;
                } else {
                    user.wxQrcode = image.url;
                }
                updateProfile(user);
            }
        });
    }

    @OnClick(R.id.profile_send_code) void click_send() {
        sendSmsCode(vPhone.getText().toString().trim());
    }

    /**
     * Province, then city, from the region list; the pick is saved at once.
     */
    @OnClick(R.id.profile_location_item) void click_city() {
        // Parent id 0 asks for the first level of regions; the province picked then becomes the
        // parent for the city list.
        pickRegion(0, new RegionCallback() {
            @Override public void onPicked(final Region province) {
                pickRegion(province.regionId, new RegionCallback() {
                    @Override public void onPicked(Region city) {
                        UserInfo user = copyUser();
                        user.province = province.regionId;
                        user.city = city.regionId;
                        // District is reset to 0 since this flow picks no district.
                        user.district = 0;
                        updateProfile(user);
                    }
                });
            }
        });
    }

    interface RegionCallback {
        void onPicked(Region region);
    }

    /**
     * Loads the regions under parentId and lists their names in a dialog; the callback runs only
     * when an item is tapped, so dismissing the dialog ends the flow without saving.
     */
    void pickRegion(int parentId, final RegionCallback callback) {
        getHelper().showLoading(null);
        ApiClient2.subscribe(this, MainApi.getService().getRegion(parentId), new ResponseSubscriber<Region.RegionList>() {
            @Override public void onResult(Region.RegionList regions, String msg, boolean ok) {
                getHelper().dismissLoading();
                if (regions == null || regions.isEmpty()) {
                    showToast(TextUtils.isEmpty(msg) ? "暂无地区数据" : msg);
                    return;
                }
                final List<Region> list = regions.asList();
                String[] names = new String[list.size()];
                for (int i = 0; i < names.length; i++) {
                    names[i] = list.get(i).name;
                }
                // names and list share order, so which indexes both.
                new AlertDialog.Builder(ActProfile.this).setItems(names, new DialogInterface.OnClickListener() {
                    @Override public void onClick(DialogInterface dialog, int which) {
                        callback.onPicked(list.get(which));
                    }
                }).show();
            }
        });
    }

    @OnClick(R.id.profile_work_item) void click_work() {
        getHelper().showLoading(null);
        // Only onFailure is overridden here, so the reply is read there; the work list is
        // response.data when it is a List.
        ApiClient2.subscribe(this, MainApi.getService().getWorkList(), new NetworkSubscriber<DataResponse>() {
            @Override public void onFailure(DataResponse response, String msg) {
                getHelper().dismissLoading();
                final List<?> list = response != null && response.data instanceof List ? (List<?>) response.data : null;
                if (list == null || list.isEmpty()) {
                    // Message order: the response's msg, then the passed msg, then the default.
                    showToast(response != null && !TextUtils.isEmpty(response.msg) ? response.msg : TextUtils.isEmpty(msg) ? "暂无职业数据" : msg);
                    return;
                }
                final String[] names = new String[list.size()];
                for (int i = 0; i < names.length; i++) {
                    // Each item is shown and saved as its String.valueOf text.
                    names[i] = String.valueOf(list.get(i));
                }
                new AlertDialog.Builder(ActProfile.this).setItems(names, new DialogInterface.OnClickListener() {
                    @Override public void onClick(DialogInterface dialog, int which) {
                        UserInfo user = copyUser();
                        user.work = names[which];
                        updateProfile(user);
                    }
                }).show();
            }
        });
    }
}
