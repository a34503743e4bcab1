/*
 * Abstract base for the app's activities. onCreate makes the window full-screen, fills the shared
 * context fields and registers the activity with AppManager. It then calls the subclass hooks
 * beforeSetContentView, getContentViewId and onCreateAfter in that order around setContentView.
 * The class also offers one reusable loading dialog whose cancel button can appear after a delay,
 * plus MaterialDialog message helpers that may be called from any thread. Lifecycle events are
 * logged under a tag equal to the concrete subclass's simple name.
 */
package com.zentevel.lxm.atr1600.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.zentevel.lxm.atr1600.R;
import com.zentevel.lxm.atr1600.utils.AppManager;
import com.zentevel.lxm.atr1600.utils.DeviceUtils;
import com.zentevel.lxm.atr1600.utils.LogUtils;
import com.zentevel.lxm.atr1600.utils.StringUtils;

public abstract class BaseActivity extends AppCompatActivity {
    public Context mContext;
    public Activity mActivity;
    public Handler baseActivityHandler;
    protected AppContext mApp;

    /**
     * log日志的TAG
     */
    public String TAG = getClass().getSimpleName();

    //设置ContentView
    protected abstract int getContentViewId();

    /**
     * Optional hook, empty by default; it runs after the window flags and fields are set but
     * before the layout is inflated.
     */
    protected void beforeSetContentView() {
    }

    /**
     * Called last in onCreate, after the layout is set and the shade and keyboard helpers are
     * wired.
     */
    protected abstract void onCreateAfter(Bundle savedInstanceState);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before setContentView, as Android requires for requestWindowFeature.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        /**
         * 隐藏状态栏
         */
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        //Android 5.0以上
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Translucent bars are cleared, and the layout flags let content extend under the
            // status and navigation bars while FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS lets the window
            // colour them. Below API 21 none of this is applied, including the keep-screen-on
            // flag.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

            //需要设置这个 flag for changing 状态栏 color
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            //添加保持屏幕不休眠的代码
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        mContext = this;
        mActivity = this;
        mApp = AppContext.getInstance();
        // Handler() binds to the calling thread's looper, which in onCreate is the main thread, so
        // its posts run on the UI thread.
        baseActivityHandler = new Handler();//在当前线程(主线程)
        AppManager.getAppManager().addActivity(this);

        //setContentView之前做一些处理
        beforeSetContentView();

        // A subclass returning 0 gets no layout here, only a log line, and the lookups below then
        // find nothing unless beforeSetContentView set a view.
        if (getContentViewId() != 0) {
            setContentView(getContentViewId());
        } else {
            LogE("getContentViewId() == 0");
        }

        // Both ids are optional in a layout; each view is used only when it is found.
        View shadeView = findViewById(R.id.v_shade_for_option_menu);
        if (shadeView != null) {
            shadeView.setVisibility(View.INVISIBLE);
        }

        View content = findViewById(R.id.activity_content_root);
        if (content != null) {
            // Tapping the root view itself passes the activity to DeviceUtils.disInputMethod.
            content.setOnClickListener(v -> {
                //disinput method
                DeviceUtils.disInputMethod(mActivity);
            });
        }

        onCreateAfter(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogI("onResume: ");
    }

    @Override
    protected void onStart() {
        super.onStart();
        LogI("onStart: ");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        LogI("onRestart: ");
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogI("onPause: ");
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogI("onStop: ");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with addActivity in onCreate.
        AppManager.getAppManager().finishActivity(this);
    }

    protected void startActivity(Class<?> cls) {
        Intent intent = new Intent(this, cls);
        startActivity(intent);
    }

    protected void startActivityForResult(Class<?> cls, int requestCode) {
        Intent intent = new Intent(this, cls);
        startActivityForResult(intent, requestCode);
    }

    /**
     * The cast is unchecked, so choosing the wrong T fails with a ClassCastException where the
     * caller stores the result, not here.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int id) {
        return (T) findViewById(id);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int id, View view) {
        return (T) view.findViewById(id);
    }

    /**
     * Built once by whichever showLoading overload runs first, then reused by both.
     */
    private AlertDialog myDialog;
    private TextView tv_loading;
    private TextView mTv_cancel;

    /**
     * 显示正在等待检测的Dialog
     *
     * @param msg 显示内容
     */
    public void showLoading(String msg) {
        // Cancels any pending reveal from an earlier two-argument call, so the cancel button stays
        // hidden in this plain loading state.
        cancelHandler.removeCallbacks(cancelRunnable);
        if (myDialog == null) {
            View dialogView = getLayoutInflater().inflate(R.layout.dialog_loading, null);
            tv_loading = this.findView(R.id.dialog_mainactivity_wait_detect_show_message, dialogView);
            mTv_cancel = this.findView(R.id.tv_cancel, dialogView);
            mTv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    myDialog.dismiss();
                }
            });
            // Not cancelable, so the back key cannot close it; only the cancel button or
            // dismissLoadDialog can.
            myDialog = new AlertDialog.Builder(this, android.R.style.Theme_InputMethod)
                    .setView(dialogView)
                    .setCancelable(false)
                    .create();
        }
        mTv_cancel.setVisibility(View.GONE);
        tv_loading.setText(msg);
        myDialog.show();
    }

    /**
     * 显示正在等待检测的Dialog，5秒后显示取消按钮
     *
     * @param msg 显示内容
     * @param cancelClick 取消按钮的点击事件
     */
    public void showLoading(String msg, final View.OnClickListener cancelClick) {
        cancelHandler.removeCallbacks(cancelRunnable);
        if (myDialog == null) {
            View dialogView = getLayoutInflater().inflate(R.layout.dialog_loading, null);
            tv_loading = this.findView(R.id.dialog_mainactivity_wait_detect_show_message, dialogView);
            mTv_cancel = this.findView(R.id.tv_cancel, dialogView);
            myDialog = new AlertDialog.Builder(this, android.R.style.Theme_InputMethod)
                    .setView(dialogView)
                    .setCancelable(false)
                    .create();
        }
        // The listener is replaced on every call, so the cancel button always runs this caller's
        // handler, and closing the dialog is left to that handler.
        mTv_cancel.setOnClickListener(cancelClick);
        mTv_cancel.setVisibility(View.GONE);
        tv_loading.setText(msg);
        myDialog.show();
        // Example: a call at t=0 shows the message with the cancel button hidden and reveals it at
        // t=5 s, unless showLoading or dismissLoadDialog runs first and removes the pending
        // runnable.
        cancelHandler.postDelayed(cancelRunnable, 5000);
    }

    /**
     * Field initialisers run at construction, before any method can use them, even though they are
     * declared below the methods. The Handler binds to the looper of the thread that constructs
     * the activity.
     */
    private Handler cancelHandler = new Handler();

    private Runnable cancelRunnable = new Runnable() {
        @Override
        public void run() {
            // mTv_cancel is already set here, because this runnable is only posted after
            // showLoading has built the dialog.
            mTv_cancel.setVisibility(View.VISIBLE);
        }
    };

    /**
     * 隐藏检测的Dialog
     */
    public void dismissLoadDialog() {
        // Removing the pending reveal keeps a late runnable from changing the dialog after it is
        // hidden; if no dialog has been built yet, that removal is all this does.
        cancelHandler.removeCallbacks(cancelRunnable);
        if (myDialog != null) {
            myDialog.dismiss();
        }
    }

    /**
     * Holds only dialogs shown without a callback. Dialogs with a callback are never stored, so
     * disUserDialog cannot close them.
     */
    MaterialDialog userMaterialDialog;

    public void disUserDialog() {
        // Posted to the UI thread, so it may be called from any thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (userMaterialDialog != null) {
                    userMaterialDialog.dismiss();
                }
            }
        });
    }

    public void showUserMessage(String title, String message) {
        showUserMessage(title, message, null);
    }

    public void showUserMessage(String message) {
        showUserMessage("", message, null);
    }

    public void showUserMessage(String message, MaterialDialog.SingleButtonCallback callback) {
        showUserMessage("", message, callback);
    }

    /**
     * "" + title turns a null title or message into the text "null". With a callback, a new dialog
     * is created each time and the negative button runs the callback; it is not kept. Without one,
     * the last dialog shown without a callback is reused if there is one.
     */
    public void showUserMessage(String title, String message, MaterialDialog.SingleButtonCallback callback) {
        // runOnUiThread runs the body at once on the UI thread and posts it from any other thread,
        // so these helpers work from worker threads.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only the negative button is wired to the callback; the positive button gets no
                // handler here.
                if (callback != null) {
                    new MaterialDialog.Builder(mActivity)
                            .title(StringUtils.strToCharBigSequence("" + title))
                            .negativeText(StringUtils.strToCharBigSequence("" + getString(R.string.desc_yes)))
                            .title("" + title)
                            .content("" + message)
                            .onNegative(callback)
                            .negativeText("" + getString(R.string.desc_yes))

                            .positiveText("" + getString(R.string.desc_no))
                            .show();

                } else {
                    // There are three cases: a visible dialog has its title and text replaced in
                    // place, a closed one is rebuilt from its builder and shown as a new dialog,
                    // and with none yet a fresh dialog is created.
                    if (userMaterialDialog != null) {
                        if (userMaterialDialog.isShowing()) {
                            userMaterialDialog.setTitle("" + title);
                            userMaterialDialog.setContent("" + message);
                        } else {
                            userMaterialDialog = userMaterialDialog.getBuilder()
                                    .title("" + title)
                                    .content("" + message)
                                    .negativeText("" + getString(R.string.desc_yes))
                                    .show();
                        }
                    } else {
                        userMaterialDialog = new MaterialDialog.Builder(mActivity)
                                .title("" + title)
                                .content("" + message)
                                .negativeText("" + getString(R.string.desc_yes))
                                .show();
                    }
                }
            }
        });
    }


    /**
     * Each log helper uses TAG, so entries carry the concrete activity's class name.
     */
    public void LogE(String msg) {
        LogUtils.LogE(TAG, msg);
    }

    public void LogD(String msg) {
        LogUtils.LogD(TAG, msg);
    }

    public void LogI(String msg) {
        LogUtils.LogI(TAG, msg);
    }
}
