/*
 * Collects real-name verification data and sends it in one request: two ID card photos, an
 * optional bank card photo, the name, ID number, issuing office, validity period, bank card
 * number, phone and SMS code. On open it loads any saved ID card data into the fields and sets
 * verified. Tapping a card slot offers camera or gallery. The camera path runs OCR to prefill
 * fields, and either path crops the picture into a cache file that becomes that slot's file and
 * preview. click_start and validateAndSubmit check the inputs and fill authRequest, and
 * submitToServer sends it, reloading the saved data on success.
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
import android.widget.TextView;

import app.api.ApiClient2;
import app.api.MainApi;
import app.api.NetworkSubscriber;
import app.api.ResponseSubscriber;
import app.base.ActivityDelegate;
import app.base.TitleBarActivity;
import app.model.Auth;
import app.model.DataResponse;
import app.model.IdCardAuth;
import app.util.BitmapEncoder;
import ocr.OcrIntent;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.jinguanjia.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ActAuthName extends TitleBarActivity {

    /**
     * verified mirrors the last loadAuthInfo response. submitting is true from the moment
     * validation passes until the submit reply arrives, and it blocks a second submit.
     */
    boolean verified, submitting;
    
    /**
     * The objects handed to showImagePreview on a long press: either a cropped File or whatever
     * loadAuthInfo set.
     */
    Object frontPreview, backPreview, bankCardPreview;
    /**
     * Set only after a crop succeeds. The front and back files are required before submit; the
     * bank card file is not.
     */
    File frontFile, backFile, bankCardFile;
    /**
     * Filled from a bank card scan and copied into authRequest. A new scan replaces them, even
     * with null values.
     */
    String bankCardName, bankClass, bankName, bankOrgCode;

    /**
     * Created on the first submit attempt and then reused, so later attempts overwrite its fields.
     */
    IdCardAuth authRequest;

    @BindView(R.id.auth_name_card_a)
    ImageView vCardA;
    @BindView(R.id.auth_name_card_b)
    ImageView vCardB;
    @BindView(R.id.auth_name_card_c)
    ImageView vCardC;
    @BindView(R.id.auth_card_num)
    TextView vCardNum;
    
    @BindView(R.id.auth_name_name)
    TextView vName;
    @BindView(R.id.auth_name_id)
    TextView vId;
    @BindView(R.id.auth_name_date1)
    TextView vDate;
    @BindView(R.id.auth_name_org)
    TextView vOrg;
    @BindView(R.id.auth_phone_num)
    TextView vPhone;
    @BindView(R.id.auth_sms_code)
    TextView vSmsCode;
    
    @Override
    protected int getLayoutId() {
        return R.layout.act_m_auth_name;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("实名认证");
        // The loading shown here is dismissed in the loadAuthInfo handler.
        getHelper().showLoading(null);
        loadAuthInfo();
    }

    void loadAuthInfo() {
        ApiClient2.subscribe(this,
                MainApi.getService().getIdCard(),
                new ResponseSubscriber<Auth>() {
                    @Override
                    public void onFailure(DataResponse<Auth> response, String msg) {
                        getHelper().dismissLoading();

                        // Unset values stay null, so the text views are cleared when the response
                        // carries no data.
                        String realName = null,
                                idCard = null,
                                issuingOrg = null,
                                endDate = null,
                                startDate = null;

                        if(response != null) {
                            // verified is taken from the response's own success flag, and the
                            // server message replaces msg.
                            verified = response.isSuccess();
                            msg = response.msg;

                            Auth data = response.data;
                            // Previews are reset on each load. When saved data exists they get a
                            // non-null value instead of a file.
                            frontPreview = backPreview = null;
                            if(data != null) {
                                realName = data.realname;
                                idCard = data.idcard;
                                issuingOrg = data.office;
                                startDate = data.startDate;
                                endDate = data.endDate;

                                frontPreview = backPreview = "";
                            }
                            vName.setText(realName);
                            vId.setText(idCard);
                            vOrg.setText(issuingOrg);
                            // Joins the two dates as start-end and fills a missing side with an
                            // empty string. For example, start A and end B give A-B, and only end
                            // B gives -B. With neither date, the view gets the raw start value.
                            if(!TextUtils.isEmpty(startDate) || !TextUtils.isEmpty(endDate)) {
                                if(startDate == null) {
                                    startDate = "";
                                }
                                if(endDate == null) {
                                    endDate = "";
                                }
                                startDate += "-" + endDate;
                            }
                            vDate.setText(startDate);
                        }

                        // The alert is shown only when verified, and its message falls back to the
                        // already-verified text.
                        if(verified) {
                            getHelper().showAlert(TextUtils.isEmpty(msg) ? "已实名" : msg);
                        }
                    }
                }
        );
    }

    void handleOcrResult(com.evrozo.ocr.scanner.recognizer.RecognizeResult result, int id) {
        if(result == null) {
            return;
        }
        String value;
        // For both ID card sides, only non-empty fields are written, so a field the scan missed
        // keeps what was typed or loaded.
        switch(id) {
            case R.id.auth_name_card_a:
            case R.id.auth_name_card_b:
                String name = result.getFieldValue(com.idcard.FieldType.NAME);
                String num = result.getFieldValue(com.idcard.FieldType.NUM);
                result.getFieldValue(com.idcard.FieldType.ADDRESS);
                if(!TextUtils.isEmpty(name)) {
                    vName.setText(name);
                }
                if(!TextUtils.isEmpty(num)) {
                    vId.setText(num);
                }
                String issue = result.getFieldValue(com.idcard.FieldType.ISSUE);
                String period = result.getFieldValue(com.idcard.FieldType.PERIOD);
                if(!TextUtils.isEmpty(issue)) {
                    vOrg.setText(issue);
                }
                if(!TextUtils.isEmpty(period)) {
                    vDate.setText(period);
                }
                break;
            case R.id.auth_name_card_c:
                // For the bank card slot, the whole recognized text is shown as an alert first.
                // Then the bank fields are stored, and the card number view is set only when a
                // number was read.
                value = result.getText();
                if(!TextUtils.isEmpty(value)) {
                    getHelper().showAlert(value);
                }
                String cardNum = result.getFieldValue(com.idcard.FieldType.TBANK_NUM);
                bankCardName = result.getFieldValue(com.idcard.FieldType.TBANK_CARD_NAME);
                bankClass = result.getFieldValue(com.idcard.FieldType.TBANK_CLASS);
                bankName = result.getFieldValue(com.idcard.FieldType.TBANK_NAME);
                bankOrgCode = result.getFieldValue(com.idcard.FieldType.TBANK_ORGCODE);
                if(!TextUtils.isEmpty(cardNum)) {
                    vCardNum.setText(cardNum);
                }
                break;
        }
    }
    
    File createTempImageFile() {
        // Names the file by the current time in milliseconds, inside the external cache directory.
        return new File(getExternalCacheDir(), System.currentTimeMillis() + ".jpg");
    }

    void openImagePicker(View view, final boolean fromCamera) {
        // The view id decides the OCR card type, which branch of the result handler runs, and
        // which slot the cropped image goes to.
        final int id = view.getId();
        getHelper().startActivityForResult(new ActivityDelegate.ActivityResultCallback() {
            @Override
            public Intent getIntent() {
                Intent data;
                if(fromCamera) {
                    // Camera capture goes through OcrIntent and writes to a fresh cache file.
                    // Slots a and b scan as ID cards, and slot c as a bank card.
                    OcrIntent ocr = new OcrIntent().withOutput(Uri.fromFile(createTempImageFile()));
                    data = ocr;
                    switch(id) {
                        case R.id.auth_name_card_a:
                        case R.id.auth_name_card_b:
                            ocr.withIdCardType();
                            break;
                        case R.id.auth_name_card_c:
                            ocr.withBankCardType();
                            break;
                    }
                } else {
                    // The gallery path asks for any image and runs no OCR.
                    data = new Intent(Intent.ACTION_PICK).setType("image/*");
                }
                return data;
            }

            @Override
            protected void onResult(boolean ok, Intent data) {
                if(ok) {
                    final Uri uri = data == null ? null : data.getData();
                    // A camera result without OCR data stops here with an alert, so nothing is
                    // cropped or stored.
                    if(fromCamera) {
                        com.evrozo.ocr.scanner.recognizer.RecognizeResult result = OcrIntent.getResult(data);
                        if(result == null) {
                            getHelper().showAlert("未扫描到有效信息");
                            return;
                        } else {
                            handleOcrResult(result, id);
                        }
                    }
                    // Cropping needs a source Uri. A result that carries none ends here, after any
                    // OCR fields were applied.
                    if(uri == null) {
                        return;
                    }

                    // crop the chosen picture into a new cache file before showing it
                    final File file = createTempImageFile();
                    getHelper().startActivityForResult(new ActivityDelegate.ActivityResultCallback() {
                        @Override
                        public Intent getIntent() {
                            // The crop is fixed to a 3:2 aspect ratio and limited to 720 by 720
                            // pixels.
                            return com.soundcloud.android.crop.Crop.of(uri, Uri.fromFile(file))
                                    .withAspect(3, 2)
                                    .withMaxSize(720, 720)
                                    .getIntent(ActAuthName.this.getActivity());
                        }

                        @Override
                        protected void onResult(boolean ok, Intent data) {
                            // A cancelled crop leaves the slot's previous file and preview in
                            // place.
                            if(ok) {
                                switch(id) {
                                    case R.id.auth_name_card_a:
                                        frontFile = file;
                                        frontPreview = file;
                                        getHelper().loadImage(vCardA, file, 0);
                                        break;
                                    case R.id.auth_name_card_b:
                                        backFile = file;
                                        backPreview = file;
                                        getHelper().loadImage(vCardB, file, 0);
                                        break;
                                    case R.id.auth_name_card_c:
                                        bankCardFile = file;
                                        bankCardPreview = file;
                                        getHelper().loadImage(vCardC, file, 0);
                                        break;
                                }
                            }
                        }
                    });
                }
            }
        });
    }

    @OnClick({R.id.auth_name_card_a, R.id.auth_name_card_b, R.id.auth_name_card_c})
    void click_card(final View view) {
        // Dialog items are matched back by their label text, so these labels and the switch cases
        // below must stay identical.
        List<String> opts = new ArrayList<>();
        opts.add("打开相机");
        opts.add("打开相册");
        final String[] options = opts.toArray(new String[opts.size()]);
        new AlertDialog.Builder(getContext()).setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch(options[which]) {
                    case "打开相机":
                        openImagePicker(view, true);
                        break;
                    case "打开相册":
                        openImagePicker(view, false);
                        break;
                }
            }
        }).show();
    }

    @OnLongClick({R.id.auth_name_card_a, R.id.auth_name_card_b, R.id.auth_name_card_c})
    boolean click_card_long(View view) {
        switch(view.getId()) {
            case R.id.auth_name_card_a:
                getHelper().showImagePreview(frontPreview);
                break;
            case R.id.auth_name_card_b:
                getHelper().showImagePreview(backPreview);
                break;
            case R.id.auth_name_card_c:
                getHelper().showImagePreview(bankCardPreview);
                break;
        }
        // Returning true consumes the long press, so the click handler and its dialog do not also
        // run.
        return true;
    }
    
    @OnClick(R.id.auth_send_msg)
    void click_send_sms() {
        // sendSmsCode receives the phone number as typed, trimmed.
        sendSmsCode(vPhone.getText().toString().trim());
    }

    @OnClick(R.id.auth_name_start)
    void click_start() {
        // While a submit is in flight, a tap only shows the processing indicator again.
        if(submitting) {
            getHelper().showLoading("处理中...");
            return;
        }
        if(frontFile == null) {
            getHelper().showAlert("请上传身份证正面照");
            return;
        }
        if(backFile == null) {
            getHelper().showAlert("请上传身份证背面照");
            return;
        }
        if(authRequest == null) {
            authRequest = new IdCardAuth();
        }
        // The photo checks come first; the text fields are checked next, in validateAndSubmit.
        validateAndSubmit();
    }

    void validateAndSubmit() {
        // Repeats the submitting guard so that a direct call is blocked as well.
        if(submitting) {
            getHelper().showLoading("处理中...");
            return;
        }

        // Fields are checked from top to bottom, and the first empty one stops the submit with its
        // own alert.
        final String realName = vName.getText().toString().trim();
        if(realName.isEmpty()) {
            getHelper().showAlert("请填写姓名");
            return;
        }
        final String idCard = vId.getText().toString().trim();
        if(idCard.isEmpty()) {
            getHelper().showAlert("请填写身份证号");
            return;
        }
        final String issuingOrg = vOrg.getText().toString().trim();
        if(issuingOrg.isEmpty()) {
            getHelper().showAlert("请填写发证机构");
            return;
        }
        String times = vDate.getText().toString().trim();
        if(times.isEmpty()) {
            getHelper().showAlert("请填写有效期");
            return;
        }
        // The period must split on '-' into at least two pieces, and only the first two are used.
        // For example, A-B gives start A and end B, while A- fails because split drops the
        // trailing empty piece.
        String[] timesArr = times.split("-");
        if(timesArr.length < 2) {
            getHelper().showAlert("请填写有效期");
            return;
        }
        final String startDate = timesArr[0];
        final String endDate = timesArr[1];
        final String cardNum = vCardNum.getText().toString().trim();
        if(cardNum.isEmpty()) {
            getHelper().showAlert("请填写银行卡号");
            return;
        }
        final String phone = vPhone.getText().toString().trim();
        if(phone.isEmpty()) {
            getHelper().showAlert("请填写手机号");
            return;
        }
        final String smsCode = vSmsCode.getText().toString().trim();
        if(smsCode.isEmpty()) {
            getHelper().showAlert("请填写验证码");
            return;
        }
        // Set before encoding and the request, and cleared only in the submit reply handler.
        submitting = true;

        // Each image is decoded from its cropped file and base64-encoded through BitmapEncoder.
        authRequest.faceOne = BitmapEncoder.toBase64(BitmapFactory.decodeFile(frontFile.getPath()), true);
        authRequest.faceTwo = BitmapEncoder.toBase64(BitmapFactory.decodeFile(backFile.getPath()), true);
        // the bank card photo is optional, the card number may be typed in
        authRequest.cardUrl = bankCardFile == null ? null
                : BitmapEncoder.toBase64(BitmapFactory.decodeFile(bankCardFile.getPath()), true);
        authRequest.realName = realName;
        authRequest.idCard = idCard;
        authRequest.issuingOrg = issuingOrg;
        authRequest.startDate = startDate;
        authRequest.endDate = endDate;
        authRequest.phone = phone;
        authRequest.authCode = smsCode;
        authRequest.cardCode = cardNum;
        // Bank details come only from the last bank card scan and may be null when the card number
        // was typed in.
        authRequest.cardName = bankCardName;
        authRequest.cardType = bankClass;
        authRequest.bankName = bankName;
        authRequest.bankCode = bankOrgCode;

        // This loading stays until the handler in submitToServer dismisses it.
        getHelper().showLoading("保存中...");
        submitToServer();
    }

    void submitToServer() {
        ApiClient2.subscribe(this,
                MainApi.getService().verifyFace(authRequest),
                new NetworkSubscriber<DataResponse>() {
                    @Override
                    public void onFailure(DataResponse response, String msg) {
                        // Cleared in this handler on every reply, so the form can be submitted
                        // again after a failure.
                        submitting = false;
                        getHelper().dismissLoading();
                        boolean success = false;
                        if(response != null) {
                            success = response.isSuccess();
                            msg = response.msg;
                        }
                        // The server message takes priority; otherwise a success or failure text
                        // is chosen from the response's flag.
                        getHelper().showAlert(TextUtils.isEmpty(msg) ? (success ? "提交成功" : "提交失败") : msg);
                        if(success) {
                            // On success the saved data is reloaded, which shows the verified
                            // alert if the server now reports success.
                            getHelper().showLoading(null);
                            loadAuthInfo();
                        }
                    }
                }
        );
    }
}
