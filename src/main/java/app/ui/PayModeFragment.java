/*
 * Shows a payment dialog anchored to the bottom of the screen, filling the full width and three
 * fifths of the display height. The amount comes from PlaceOrderAct's static totalPrice. The close
 * icon shows a toast and dismisses the dialog. The confirm button opens an alert asking the user
 * to bind a card, and that alert's positive button starts PayOnlineAct.
 */
package app.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jinguanjia.R;

public class PayModeFragment extends DialogFragment {
  TextView orderAmount;
  Button confirmPayButton;
  ImageView closeButton;

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    final Dialog dialog = new Dialog(getActivity(), R.style.BottomDialog);
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    dialog.setContentView(R.layout.fragment_mode_of_payment);
    dialog.setCanceledOnTouchOutside(true);
    final Window window = dialog.getWindow();
    window.setWindowAnimations(R.style.AnimBottom);
    final WindowManager.LayoutParams wl = window.getAttributes();
    wl.gravity = Gravity.BOTTOM;
    wl.width = WindowManager.LayoutParams.MATCH_PARENT;
    // getHeight gives the display height in pixels. For example, 1920 * 3 / 5 = 1152. Multiplying
    // before dividing loses less to integer division than dividing first.
    wl.height = getActivity().getWindowManager().getDefaultDisplay().getHeight() * 3 / 5;
    window.setAttributes(wl);

    orderAmount = (TextView) dialog.findViewById(R.id.order_amount);
    // totalPrice is static state on PlaceOrderAct, so it must already be set when the dialog is
    // created. It is read once here and not refreshed later.
    orderAmount.setText("￥" + PlaceOrderAct.totalPrice);

    // 取消付款
    closeButton = (ImageView) dialog.findViewById(R.id.iv_close);
    closeButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Toast.makeText(getActivity(), "取消付款", Toast.LENGTH_LONG).show();
        dialog.dismiss();
      }
    });

    confirmPayButton = (Button) dialog.findViewById(R.id.btn_confirm_pay);
    confirmPayButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        showBindCardDialog();
      }
    });

    return dialog;

  }

  /**
   * Both alert buttons dismiss only the alert. The bottom payment dialog stays open, including
   * after PayOnlineAct is started.
   */
  public void showBindCardDialog() {
    new AlertDialog.Builder(getActivity())
        .setIcon(R.mipmap.app_icon)
        .setTitle(getContext().getString(R.string.appname) + "提示您：")
        .setMessage("您尚未绑定银行卡，是否前往绑定银行卡并支付订单？")
        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
          }
        })
        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int which) {
            startActivity(new Intent(getActivity(), PayOnlineAct.class));
            dialog.dismiss();
          }
        }).create().show();
  }

}
