/*
 * Runs a one-second polling timer over a list of timed jobs that arrive as sticky TimerTaskEvent
 * posts, and fires each job once its due time has passed. onCreate builds the list and timer on a
 * new thread and then queues the first GPIO-close job. Add and remove requests come through
 * addTimeEventList on EventBus's background thread, while the timer thread scans and runs due
 * jobs; both hold the service's monitor. A fired GPIO-close job closes the main board and queues
 * itself again.
 */
package com.zentevel.lxm.atr1600.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;

import com.zentevel.lxm.atr1600.base.AppContext;
import com.zentevel.lxm.atr1600.bean.KillAppEvent;
import com.zentevel.lxm.atr1600.constants.ValueConstant;
import com.zentevel.lxm.atr1600.event.TimerTaskEvent;
import com.zentevel.lxm.atr1600.utils.DateTimeUtil;
import com.zentevel.lxm.atr1600.utils.FileUtils;
import com.zentevel.lxm.atr1600.utils.LogUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TimerService extends Service {

    String TAG = "TimerService";
    //定时器
    long timer;//定时器的时间单位是ms
    Timer mTimer;
    TimerTask timerTask;
    //所有定时器事件表
    List<TimerTaskEvent> myTimerTaskList;
    boolean isTimer;
    public static boolean isNeedSendMainBoardCmd = true;
    public static int ADD_EVENT = 1;
    public static int REMOVE_EVENT = 2;

    public static final int START_WAIT_CLOSE_GPIO = 1;
    public static final int START_WAIT_CLOSE_GPIO_RE = 3;
    Handler handler;
    public TimerService() {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new TimerServiceBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        handler = new Handler();
        LogE("onCreate");
        new Thread(new Runnable() {
            @Override
            public void run() {
                // createTimer must come first because the queued job reaches addTimeEventList,
                // which rejects it while the list is still null; a post made before register below
                // is still delivered, because it is sticky.
                createTimer();
                getInitTimers();
            }
        }).start();

        EventBus.getDefault().register(this);

    }

    private void getInitTimers() {
        startWaitCloseGpio();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        disTimer();
        LogE("");
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void receive(KillAppEvent msg) {
        if (null == msg) {
            return;
        }
        stopSelf();
    }


    /**
     * Sticky delivery hands the latest TimerTaskEvent over again at registration, but EventBus
     * keeps only the most recent one per type.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.BACKGROUND)
    public synchronized void addTimeEventList(TimerTaskEvent bean) {
        if (myTimerTaskList == null || bean == null || bean.getToDoDate() == null || bean.getTodoID() == 0)
        {
            LogE("接收任务失败");
        } else {
            if (bean.getType() == ADD_EVENT) {
                //先把重复的任务删除
                if (bean.getId() != 0) {
                    for (int i = 0; i < myTimerTaskList.size(); i++) {
                        if (bean.getId() == myTimerTaskList.get(i).getId()) {
                            myTimerTaskList.remove(i);
                            break;
                        }
                    }
                }
                //再来添加新的任务
                LogE("addTimeEventList :" + bean.getId());
                myTimerTaskList.add(bean);
            } else if (bean.getType() == REMOVE_EVENT) {
                removeEvent(bean);
            } else {
                LogE("??????");
            }
        }
    }

    public void removeEvent(TimerTaskEvent bean) {
        if (bean.getId() != 0) {
            for (int i = 0; i < myTimerTaskList.size(); i++) {
                if (bean.getId() == myTimerTaskList.get(i).getId()) {
                    LogE("remove id = " + bean.getId() + "    remove time = " + bean.getToDoDate() + "message = " + bean.getMessage());
                    myTimerTaskList.remove(i);
                    break;
                } else {
                    LogE("找不到移除的对象：" + bean.getMessage());
                }
            }
        }
    }

    /**
     * 创建定时器，每秒检查到期的任务
     */
    private void createTimer() {

        /**
         * 创建新定时器
         */
        timer = 0;
        isTimer = true;
        mTimer = new Timer("time-service-thread");
        //初始化事件表
        myTimerTaskList = new ArrayList<TimerTaskEvent>();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                if (!isTimer)
                    return;
                // Locked as addTimeEventList is: events arrive on EventBus's background thread.
                synchronized (TimerService.this) {
                    for (int i = 0; i < myTimerTaskList.size(); i++) {
                        TimerTaskEvent item = myTimerTaskList.get(i);
                        if (item == null || item.getToDoDate() == null) {
                            continue;
                        }
                        // A job is due once its date is strictly earlier than now; it is removed
                        // before its action runs, so it fires once.
                        if (item.getToDoDate().getTime() < System.currentTimeMillis()) {
                            LogE("time:" + item.getToDoDate().toString() + "----执行任务:" + item.getMessage());
                            myTimerTaskList.remove(item);
                            timerTODO(item.getTodoID(), item.getToDoDate().getTime());
                        }
                    }
                }
            }
        };
        // The first check runs at once and then every 1000 ms, so a job runs up to about a second
        // after its due time.
        mTimer.schedule(timerTask, 0, 1000);
    }

    void disTimer() {
        /**
         * 停止定时器
         */
        timerTask.cancel();
        mTimer.cancel();
        timer = 0;
        isTimer = false;
    }

    private void timerTODO(int what, long toDoTime) {
        switch (what) {
            case START_WAIT_CLOSE_GPIO:
                try {
                    LogE("执行  计时结束关闭gpio:    " + DateTimeUtil.getDate2());
                    FileUtils.saveActionInfo(AppContext.getInstance(), "执行  计时结束关闭gpio:    " + DateTimeUtil.getDate2());
                    AppContext.getInstance().ioManager.closeMainBoard();
                    // Re-queuing sits after closeMainBoard in the same try, so if closing throws,
                    // no further close job is scheduled.
                    startWaitCloseGpio();

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    //特殊事件

    public static void startWaitCloseGpio() {
        TimerTaskEvent bean = new TimerTaskEvent();
        bean.setMessage("startWaitCloseGpio     计时结束关闭gpio");
        bean.setType(ADD_EVENT);
        bean.setToDoDate(new Date(System.currentTimeMillis() + ValueConstant.WAIT_CLOSE_GPIO_TIME));
        bean.setId(START_WAIT_CLOSE_GPIO);
        bean.setTodoID(START_WAIT_CLOSE_GPIO);

        EventBus.getDefault().postSticky(bean);

    }

    /**
     * This posts a REMOVE for id 3, which only deletes a pending job with that id; the date just
     * lets it pass the due-date check in addTimeEventList.
     */
    public static void stopWaitCloseGpioRE() {
        TimerTaskEvent bean = new TimerTaskEvent();
        bean.setMessage("stopWaitCloseGpioRE    定时关闭又开启后，多长时间没有操作，就会重新关闭");
        bean.setType(REMOVE_EVENT);
        bean.setToDoDate(new Date(System.currentTimeMillis() + ValueConstant.WAIT_CLOSE_GPIO_TIME_RE));
        bean.setId(START_WAIT_CLOSE_GPIO_RE);
        bean.setTodoID(START_WAIT_CLOSE_GPIO_RE);
        EventBus.getDefault().postSticky(bean);
    }

    /**
     * 这里定义的是一个Binder类，主要是用来绑定服务使用
     */
    public class TimerServiceBinder extends Binder {
    }

    void LogE(String mss) {
        LogUtils.LogE(TAG, mss + "");
    }

    void LogI(String mss) {
        LogUtils.LogI(TAG, mss + "");
    }



}
