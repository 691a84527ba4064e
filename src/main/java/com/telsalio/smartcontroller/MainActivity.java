/*
 * Drives a phone-controlled alarm panel by SMS: each main button picks a one-character command,
 * slides the button rows off screen to reveal a confirm panel, and the confirm button texts that
 * command to the stored phone number. A private Status value steps NONE, WAITING, SENDING, OVER
 * and decides what each confirm press does; StatusReceiver moves it forward or back when a
 * send-result broadcast arrives. SMS broadcast receivers are registered lazily on the first send,
 * while the content observer on the SMS store is registered in onCreate. Both report through
 * mHandler, which shows at most one reply dialog per confirm press.
 */
package com.telsalio.smartcontroller;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.view.SubMenu;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.telsalio.smartcontroller.utils.Config;
import com.telsalio.smartcontroller.utils.Constant;
import com.telsalio.smartcontroller.utils.HelperUtils;
import com.telsalio.smartcontroller.utils.SMSContentObserver;
import com.telsalio.smartcontroller.utils.SMSDeliverBDReceiver;
import com.telsalio.smartcontroller.utils.SMSSendBDReceiver;
import com.telsalio.smartcontroller.utils.SMSUtils;
import com.telsalio.smartcontroller.utils.SmsReceiver;
import com.telsalio.smartcontroller.view.FlakeView;

/**
 * Main screen; it is also the click listener for all nine buttons, so onClick dispatches on the
 * view id.
 */
public class MainActivity extends BaseFragmnetActivity implements View.OnClickListener {
    private Button btnArm = null;
    private Button btnDisArm = null;
    private Button btnStay = null;
    private Button btnCallBack = null;
    private Button btnSystemQuery = null;
    private Button btnSetting = null;
    private Button btnSendOrder = null;
    private Button btnAdd;
    private Button btnSub;
    private FlakeView flakeView;

    private RelativeLayout container = null;
    private RelativeLayout confirm = null;

    private String phone = null;
    /**
     * True while the command buttons are on screen, false while the confirm panel is shown;
     * onKeyDown reads it to decide whether a key press closes the panel.
     */
    private boolean isOperateView = true;
    /**
     * Kept so initMenu can clear or rebuild the action bar menu later, outside
     * onCreateOptionsMenu.
     */
    private Menu mMenu = null;

    /**
     * Number of extra flake steps added, clamped to 0..5 by the add, sub and send paths.
     */
    private int count = 0;
    private int smsCount = 0; //已显示的回复提示次数
    private Activity mActivity = null;
    /**
     * Last command code chosen on the main screen; it survives moveBack, so a later confirm press
     * resends it.
     */
    private String order = "";

    private int backPressCount = 0;  //计数

    /**
     * Left null until initView finishes, so it is set after the views and flakes exist.
     */
    private Status status; //运行状态

    private SMSContentObserver smsContentObserver;
    private BroadcastReceiver sendReceiver;
    private BroadcastReceiver deliveryReceiver;
    private BroadcastReceiver resultReceiver;
    private BroadcastReceiver smsReceiver;

    @SuppressWarnings("deprecation")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_fade_out);
        mActivity = this;
        // The order matters: initView resolves the views before anything animates them, and
        // registerContentObservers needs mHandler, which the field initializer has already built
        // during construction.
        initView();
        showUpdateInfo();

        registerContentObservers();
    }

    private void initView() {
        try {
            phone = Config.getPhone(this);
            // Splits the number 3/4/rest, e.g. "12345678901" shows as "123", "4567", "8901"; seven
            // characters or fewer go whole into the first field.
            if (phone.length() > 7) {
                ((TextView) findViewById(R.id.txt_number_begin)).setText(phone.substring(0, 3));
                ((TextView) findViewById(R.id.txt_number_middle)).setText(phone.substring(3, 7));
                ((TextView) findViewById(R.id.txt_number_end)).setText(phone.substring(7));
            } else {
                ((TextView) findViewById(R.id.txt_number_begin)).setText(phone);
                ((TextView) findViewById(R.id.txt_number_middle)).setText("");
                ((TextView) findViewById(R.id.txt_number_end)).setText("");
            }

            // findView must run before setListener and before confirm.addView, or those calls
            // would work on null fields.
            findView();
            setListener();
            flakeView = new FlakeView(this);
            confirm.addView(flakeView);

            // Passes the current flake count from getNumFlakes as the amount to add.
            flakeView.addFlakes(flakeView.getNumFlakes());
            status = Status.NONE;
        } catch (Exception e) {
            // Any exception from the setup above, for example a null phone from Config, is passed
            // to HelperUtils.show instead of ending the activity.
            HelperUtils.show(this, e.toString());
        }
    }

    private void findView() {
        btnArm = (Button) findViewById(R.id.btn_content_arm);
        btnDisArm = (Button) findViewById(R.id.btn_content_disarm);
        btnStay = (Button) findViewById(R.id.btn_content_stay);
        btnCallBack = (Button) findViewById(R.id.btn_content_callback);
        btnSystemQuery = (Button) findViewById(R.id.btn_content_system_query);
        btnSetting = (Button) findViewById(R.id.btn_content_setting);
        btnSendOrder = (Button) findViewById(R.id.btn_confirm);
        btnAdd = (Button) findViewById(R.id.btn_add);
        btnSub = (Button) findViewById(R.id.btn_sub);
        container = (RelativeLayout) findViewById(R.id.rel_root_activity);
        confirm = (RelativeLayout) findViewById(R.id.rel_confirm);
    }

    private void showUpdateInfo() {
        // The dialog appears on every launch until the user presses its positive button; closing
        // it any other way leaves the flag set.
        boolean isShow = Config.getShowUpdateInfo(mActivity);
        if (isShow) {
            AlertDialog.Builder builder = new AlertDialog.Builder(mActivity)
                    .setTitle(R.string.update).
                    setMessage(R.string.update_info).
                    setPositiveButton(R.string.fun_sure, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Config.setShowUpdateInfo(mActivity, false);
                        }
                    });
            builder.create().show();
        }
    }

    private void setListener() {
        btnArm.setOnClickListener(this);
        btnDisArm.setOnClickListener(this);
        btnStay.setOnClickListener(this);
        btnCallBack.setOnClickListener(this);
        btnSystemQuery.setOnClickListener(this);
        btnSetting.setOnClickListener(this);
        btnSendOrder.setOnClickListener(this);
        btnAdd.setOnClickListener(this);
        btnSub.setOnClickListener(this);

        // Tapping the confirm panel slides the command buttons back, except while a send is in
        // flight; status is left unchanged.
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (status != Status.SENDING) {
                    int xValue = container.getWidth() / 2;
                    moveBack(300, xValue, 0);
                }
            }
        });
    }


    /**
     * Creates and registers all four receivers together, once; the sendReceiver null check makes
     * repeat sends no-ops and lets onDestroy test one field for all four.
     */
    private void registerBD() {
        if (sendReceiver != null) {
            return;
        }
        sendReceiver = new SMSSendBDReceiver();
        deliveryReceiver = new SMSDeliverBDReceiver();
        resultReceiver = new StatusReceiver();
        smsReceiver = new SmsReceiver(mHandler);

        registerReceiver(sendReceiver, new IntentFilter(Constant.SMS_SEND_ACTION));
        registerReceiver(deliveryReceiver, new IntentFilter(Constant.SMS_DELIVERED_ACTION));
        registerReceiver(resultReceiver, new IntentFilter(Constant.SMS_SEND_RESULT));

        IntentFilter filter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
        // Priority 1000 asks for this receiver to be among the first given the incoming-SMS
        // broadcast.
        filter.setPriority(1000);
        registerReceiver(smsReceiver, filter);
    }

    private void registerContentObservers() {
        // Watches the whole SMS provider tree, including child URIs because of the true argument;
        // changes are handed to mHandler.
        smsContentObserver = new SMSContentObserver(this, mHandler);

        Uri smsUri = Uri.parse("content://sms");
        getContentResolver().registerContentObserver(smsUri, true, smsContentObserver);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onClick(View v) {
        try {
            if (v.getId() == R.id.btn_content_setting) {
                Intent setting = new Intent(mActivity, SettingActivity.class);
                startActivity(setting);
            } else {
                String message = "";
                // Runs for every button except settings, including confirm, add and sub; moveOver
                // only changes status when it is NONE, so those presses keep the current state.
                moveOver(300, container.getWidth() / 2, 0);
                switch (v.getId()) {
                    case R.id.btn_content_arm:
                        // Codes: arm "2", listen-in "3", disarm "0", stay "1", query "4"; the tip
                        // text for each is shown on the confirm panel.
                        order = "2";
                        message = getResources().getString(R.string.tip_arm);
                        break;
                    case R.id.btn_content_callback:
                        order = "3";
                        message = getResources().getString(R.string.tip_listen);
                        break;
                    case R.id.btn_content_disarm:
                        order = "0";
                        message = getResources().getString(R.string.tip_dis_arm);
                        break;
                    case R.id.btn_content_stay:
                        order = "1";
                        message = getResources().getString(R.string.tip_stay_home);
                        break;
                    case R.id.btn_content_system_query:
                        order = "4";
                        message = getResources().getString(R.string.tip_query);
                        break;
                    case R.id.btn_content_setting: {
                        Intent setting = new Intent(mActivity, SettingActivity.class);
                        startActivity(setting);
                        return;
                    }
                    case R.id.btn_confirm: {
                        if (null != order && !"".equalsIgnoreCase(order)) {
                            sendOrder(order);
                            // Resetting smsCount lets mHandler show one new reply dialog for this
                            // command.
                            smsCount = 0;
                        }
                        break;
                    }
                    case R.id.btn_add: {
                        // Clamped at 5; e.g. with count 5 nothing is added and count stays 5.
                        if (count < 5) {
                            flakeView.addFlakes(flakeView.getNumFlakes());
                            count++;
                        }
                        if (count >= 5) {
                            count = 5;
                        }
                        break;
                    }
                    case R.id.btn_sub: {
                        // Removes half of the current flakes; count then drops by one but never
                        // below 0.
                        flakeView.subtractFlakes(flakeView.getNumFlakes() / 2);
                        count--;
                        if (count < 0) {
                            count = 0;
                        }
                        break;
                    }
                    default:
                        break;
                }
                ((TextView) findViewById(R.id.txt_message)).setText(message);
            }
        } catch (Exception e) {
            HelperUtils.show(this, e.toString());
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        mMenu = menu;
        initMenu(true);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * isAdd true rebuilds the overflow submenu; false empties the menu while the confirm panel is
     * up. Both paths do nothing until onCreateOptionsMenu has stored mMenu.
     */
    private void initMenu(boolean isAdd) {
        if (mMenu != null) {
            if (isAdd) {
                mMenu.clear();
                SubMenu subMenu1 = this.mMenu.addSubMenu(R.string.action_more);
                // Item ids 1 to 4 are the keys onOptionsItemSelected matches; the exit item has id
                // 3 but is added last, so it is the last entry in the submenu.
                subMenu1.add(0, 1, 0, R.string.action_settings);//添加子菜单
                subMenu1.add(0, 2, 0, R.string.menu_all_products);
                subMenu1.add(0, 4, 0, R.string.about_company);
                subMenu1.add(0, 3, 0, R.string.menu_exit);
                MenuItem subMenu1Item = subMenu1.getItem();
                subMenu1Item.setIcon(R.drawable.action_item);
                subMenu1Item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            } else {
                mMenu.clear();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        try {
            // Always returns true, so every item, including unknown ids, counts as handled here.
            if (item.getItemId() == 1) {
                Intent setting = new Intent(this, SettingActivity.class);
                startActivity(setting);
            } else if (item.getItemId() == 2) {
                AlertDialog.Builder pro = new AlertDialog.Builder(this)
                        .setItems(R.array.about_products, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    case 0:

                                        try {
                                            Intent functions = new Intent(mActivity, ProductFunctionsActivity.class);
                                            startActivity(functions);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        break;
                                    case 1:
                                        try {
                                            Intent intent = new Intent(mActivity, ProductsActivity.class);
                                            startActivity(intent);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        break;
                                }
                            }
                        });
                pro.create().show();
            } else if (item.getItemId() == 3)
                finish();
            else if (item.getItemId() == 4) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this)
                        .setTitle(R.string.about_company).
                        setMessage(R.string.company_info).
                        setPositiveButton(R.string.fun_sure, null);
                builder.create().show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Acts only on the current status: WAITING sends, OVER resets to the main screen, NONE and
     * SENDING ignore the press, so a double tap during a send cannot send twice.
     */
    private void sendOrder(String order) {
        try {
            switch (status) {
                case NONE:
                    break;
                case WAITING:
                    // SENDING is set before any animation or send, so a confirm press while those
                    // run falls into the SENDING case.
                    status = Status.SENDING;
                    if (count < 5) {
                        flakeView.addFlakes(flakeView.getNumFlakes());
                        count++;
                    }
                    if (count >= 5) {
                        count = 5;
                    }

                    // With a 720 by 1280 container the label goes to x 920, y -640, off the top
                    // right, over 1500 ms.
                    sendButtonMoveOver(1500, container.getWidth() / 2, -container.getHeight() / 2);
                    registerBD();
                    // Both PendingIntents use request code 0 and the same action, so each send
                    // reuses the same broadcast target.
                    PendingIntent sendPendIntent = PendingIntent.getBroadcast(mActivity, 0, new Intent(Constant.SMS_SEND_ACTION), 0);
                    PendingIntent deliveryPendIntent = PendingIntent.getBroadcast(mActivity, 0, new Intent(Constant.SMS_DELIVERED_ACTION), 0);
                    SMSUtils.send(phone, order, sendPendIntent, deliveryPendIntent);
                    break;
                case SENDING:
                    break;
                case OVER:
                    // After a completed send, the next confirm press restores both the command
                    // buttons and the send button and returns to NONE, ready for a new command.
                    moveBack(300, container.getWidth() / 2, 0);
                    sendButtonMoveBack(300, container.getWidth() / 2, container.getHeight() / 2);
                    btnSendOrder.setBackgroundResource(R.drawable.selector_confirm);
                    status = Status.NONE;
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * xValue is half the container width; e.g. at 720 wide, arm, listen and disarm go to x 720
     * (past the right edge) and settings, stay and query to x -360 (past the left edge).
     */
    private void moveOver(long duration, float xValue, float yValue) {
        try {
            ViewPropertyAnimator.animate(btnArm).setDuration(duration);
            ViewPropertyAnimator.animate(btnCallBack).setDuration(duration);
            ViewPropertyAnimator.animate(btnDisArm).setDuration(duration);
            ViewPropertyAnimator.animate(btnSetting).setDuration(duration);
            ViewPropertyAnimator.animate(btnStay).setDuration(duration);
            ViewPropertyAnimator.animate(btnSystemQuery).setDuration(duration);

            ViewPropertyAnimator.animate(btnArm).x(xValue * 2).y(yValue);
            ViewPropertyAnimator.animate(btnCallBack).x(xValue * 2).y(yValue);
            ViewPropertyAnimator.animate(btnDisArm).x(xValue * 2).y(yValue);

            ViewPropertyAnimator.animate(btnSetting).x(-xValue).y(yValue);
            ViewPropertyAnimator.animate(btnStay).x(-xValue).y(yValue);
            ViewPropertyAnimator.animate(btnSystemQuery).x(-xValue).y(yValue);

            // Also hides the menu and restarts the flakes; a NONE status becomes WAITING so the
            // next confirm press sends.
            isOperateView = false;
            flakeView.resume();
            initMenu(false);
            if (status == Status.NONE) {
                status = Status.WAITING;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reverses moveOver: with width 720 the first group returns to x 360 and the second to x 0. It
     * restores the menu but leaves status and flakes as they are.
     */
    private void moveBack(long duration, float xValue, float yValue) {
        try {
            ViewPropertyAnimator.animate(btnArm).setDuration(duration);
            ViewPropertyAnimator.animate(btnCallBack).setDuration(duration);
            ViewPropertyAnimator.animate(btnDisArm).setDuration(duration);
            ViewPropertyAnimator.animate(btnSetting).setDuration(duration);
            ViewPropertyAnimator.animate(btnStay).setDuration(duration);
            ViewPropertyAnimator.animate(btnSystemQuery).setDuration(duration);

            ViewPropertyAnimator.animate(btnArm).x(xValue).y(yValue);
            ViewPropertyAnimator.animate(btnCallBack).x(xValue).y(yValue);
            ViewPropertyAnimator.animate(btnDisArm).x(xValue).y(yValue);

            ViewPropertyAnimator.animate(btnSetting).x(0).y(yValue);
            ViewPropertyAnimator.animate(btnStay).x(0).y(yValue);
            ViewPropertyAnimator.animate(btnSystemQuery).x(0).y(yValue);

            isOperateView = true;
            initMenu(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The label moves over the given duration, but the send button always fades out in 300 ms; the
     * progress bar stays until StatusReceiver hides it.
     */
    private void sendButtonMoveOver(long duration, float xValue, float yValue) {
        try {
            TextView txt = (TextView) findViewById(R.id.txt_send_order);
            ViewPropertyAnimator.animate(txt).setDuration(duration);
            ViewPropertyAnimator.animate(txt).x(2 * xValue + 200).y(yValue);

            ViewPropertyAnimator.animate(btnSendOrder).setDuration(300);
            ViewPropertyAnimator.animate(btnSendOrder).alpha(0.0f);

            ProgressBar progressBar = (ProgressBar) findViewById(R.id.pgb_loading);
            progressBar.setIndeterminate(true);
            progressBar.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void sendButtonMoveBack(long duration, float xValue, float yValue) {
        try {
            TextView txt = (TextView) findViewById(R.id.txt_send_order);
            ViewPropertyAnimator.animate(txt).setDuration(duration);
            // Centres the label on the point given; with a 720 by 1280 container and a 200 by 60
            // label it lands at x 260, y 610.
            ViewPropertyAnimator.animate(txt).x(xValue - txt.getWidth() / 2).y(yValue - txt.getHeight() / 2);

            ViewPropertyAnimator.animate(btnSendOrder).setDuration(300);
            ViewPropertyAnimator.animate(btnSendOrder).alpha(1.0f);
            btnSendOrder.clearAnimation();
            ProgressBar progressBar = (ProgressBar) findViewById(R.id.pgb_loading);
            progressBar.setVisibility(View.GONE);
            // Flakes stop here; the generic-failure path resumes them right after this call.
            flakeView.pause();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Keeps the flake animation in step with the lifecycle; onResume restarts it even if
        // sendButtonMoveBack had paused it.
        flakeView.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        flakeView.resume();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        try {
            if (!isOperateView) {
                // During a send, the first press only shows a prompt and sets backPressCount to 1;
                // the second press falls through, resets the counter and slides back without
                // cancelling the send.
                if (status == Status.SENDING && backPressCount == 0) {
                    HelperUtils.show(mActivity, "再按一次返回主界面！");
                    backPressCount++;
                    return result;
                }
                backPressCount = 0;
                moveBack(300, container.getWidth() / 2, 0);
                return result;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // On the main screen, keys go to the default handling.
        result = super.onKeyDown(keyCode, event);
        return result;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The observer was registered in onCreate; the receivers exist only if a send happened,
        // hence the null check.
        getContentResolver().unregisterContentObserver(smsContentObserver);
        if (sendReceiver != null) {
            unregisterReceiver(sendReceiver);
            unregisterReceiver(deliveryReceiver);
            unregisterReceiver(resultReceiver);
            unregisterReceiver(smsReceiver);
        }
    }

    /**
     * Message 100 carries the reply text in obj; only the first such message after each confirm
     * press gets a dialog, because smsCount stays 1 until onClick resets it.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (smsCount == 0) {
                switch (msg.what) {
                    case 100:
                        AlertDialog.Builder builder = new AlertDialog.Builder(
                                mActivity).setTitle(R.string.prompt).setMessage((String) msg.obj).
                                setPositiveButton(R.string.fun_sure, null);
                        builder.create().show();
                        smsCount++;
                        break;
                }
            }
        }
    };

    /**
     * Inner class so it can reach the activity views and status; registered by registerBD for
     * Constant.SMS_SEND_RESULT with the outcome in the int extra "result".
     */
    public class StatusReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (Constant.SMS_SEND_RESULT.equalsIgnoreCase(intent.getAction())) {
                    // A missing extra gives -100, which falls to the default branch and resets the
                    // screen.
                    int result = intent.getIntExtra("result", -100);
                    switch (result) {
                        // Generic failure keeps the confirm panel, restores the send button and
                        // sets WAITING, so the next confirm press sends the same order again.
                        case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
                            sendButtonMoveBack(300, container.getWidth() / 2, container.getHeight() / 2);
                            flakeView.resume();
                            status = Status.WAITING;
                            break;
                        case Activity.RESULT_OK:
                            // Success shows the OK icon in place of the progress bar; status OVER
                            // makes the next confirm press reset the screen.
                            btnSendOrder.setBackgroundResource(R.drawable.ok_96);

                            ViewPropertyAnimator.animate(btnSendOrder).alpha(1.0f);
                            ProgressBar progressBar = (ProgressBar) findViewById(R.id.pgb_loading);
                            progressBar.setVisibility(View.GONE);
                            status = Status.OVER;
                            break;
                        default:
                            // Any other result code returns fully to the command buttons with
                            // status NONE.
                            moveBack(300, container.getWidth() / 2, 0);
                            sendButtonMoveBack(300, container.getWidth() / 2, container.getHeight() / 2);
                            status = Status.NONE;
                            break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * NONE: command buttons shown; WAITING: confirm panel ready to send; SENDING: send in flight;
     * OVER: send confirmed, waiting for a confirm press to reset.
     */
    private enum Status {
        NONE, WAITING, SENDING, OVER
    }

}
