/*
 * Uploads device settings and detection records to a server, and sets the system clock from
 * network time, all driven by EventBus events that this started service subscribes to. Both upload
 * handlers run on the posting thread but hand their work to one single-thread executor, so uploads
 * go out one at a time in posting order. Each upload DES-encrypts selected fields through
 * EncryptUtils, serialises the request with Gson, posts it synchronously with OkGo and parses the
 * reply. The network-change handler runs on EventBus's background thread. onCreate must register
 * the bus and build the executor before any event arrives, and onDestroy undoes both.
 */
package com.zentevel.lxm.atr1600.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.instacart.library.truetime.TrueTime;
import com.lzy.okgo.OkGo;
import com.zentevel.lxm.atr1600.base.AppContext;
import com.zentevel.lxm.atr1600.bean.dbBean.DetectionRecordBean;
import com.zentevel.lxm.atr1600.bean.dbBean.DetectionRecordDataBean;
import com.zentevel.lxm.atr1600.bean.urlevent.AddUserDetectHistoryRequest;
import com.zentevel.lxm.atr1600.bean.urlevent.AddUserDetectHistoryResponse;
import com.zentevel.lxm.atr1600.bean.urlevent.EquipmentSetttingRequest;
import com.zentevel.lxm.atr1600.bean.urlevent.EquipmentSetttingResponse;
import com.zentevel.lxm.atr1600.constants.UrlConstant;
import com.zentevel.lxm.atr1600.dao.DetectionRecordBeanDao;
import com.zentevel.lxm.atr1600.event.NetChangeEvent;
import com.zentevel.lxm.atr1600.event.PostEquipmentSetttingRequestEvent;
import com.zentevel.lxm.atr1600.event.PostHistoryEvent;
import com.zentevel.lxm.atr1600.utils.ConfigUtils;
import com.zentevel.lxm.atr1600.utils.DateTimeUtil;
import com.zentevel.lxm.atr1600.utils.EncodeUtils;
import com.zentevel.lxm.atr1600.utils.EncryptUtils;
import com.zentevel.lxm.atr1600.utils.FileUtils;
import com.zentevel.lxm.atr1600.utils.GsonUtils;
import com.zentevel.lxm.atr1600.utils.LogUtils;
import com.zentevel.lxm.atr1600.utils.SystemControl;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ClientService extends Service {

    private long HEARTBEAT_TIME = 10 * 1000;//Heartbeat period in ms
    private Timer sendHeartBeatTimer = null;
    private final static String TAG = "ClientService";
    /**
     * 单线程池，顺序执行网络请求
     */
    ExecutorService mSingleThreadExecutor;
    /**
     * 单线程池
     */
    private ExecutorService mSingleTokenThreadExecutor;

    private Handler uiHandler;

    public ClientService() {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks Android to recreate the service after its process is killed,
        // delivering a null intent; the intent is never read here, so that case needs no check.
        return START_STICKY;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        EventBus.getDefault().register(this);
        uiHandler = new Handler();
        // Both upload handlers call execute on this executor, so it must be built here before the
        // first upload event is handled.
        mSingleThreadExecutor = Executors.newSingleThreadExecutor();
        sendHeartBeatTimer = new Timer();
    }

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        OkGo.getInstance().cancelTag(this);
        EventBus.getDefault().unregister(this);
        if (mSingleThreadExecutor != null) {
            try {
                // shutdownNow attempts to interrupt the upload in progress and drops any queued
                // uploads, so records not yet sent are not finished.
                mSingleThreadExecutor.shutdownNow();
            } catch (Exception ignored) {
            }
        }
    }


    //上传设备设置
    @Subscribe
    public void receivePostEquipmentSetttingRequestEvent(final PostEquipmentSetttingRequestEvent mPostEquipmentSetttingRequestEvent) {
        if (null == mPostEquipmentSetttingRequestEvent) {
            Log.e(TAG, "PostHistoryEvent == null");
            return;
        }
        // Default delivery happens on the posting thread, which may be the main thread, so the
        // blocking HTTP call is moved onto the executor.
        mSingleThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // The request from the event is changed in place: each encrypted value replaces
                // its plaintext field, so posting the same event object twice would encrypt those
                // fields twice.
                EquipmentSetttingRequest mEquipmentSetttingRequest = mPostEquipmentSetttingRequestEvent.getmEquipmentSetttingRequest();

                //DES加密
                //设备编号
                String EquipmentSN = EncryptUtils.enDESDataToServer(mEquipmentSetttingRequest.getEquipmentSN());
                mEquipmentSetttingRequest.setEquipmentSN(EquipmentSN);
                //第二个设备编号
                String BottomEquipmentSN = EncryptUtils.enDESDataToServer(mEquipmentSetttingRequest.getBottomEquipmentSN());
                mEquipmentSetttingRequest.setBottomEquipmentSN(BottomEquipmentSN);
                //设备昵称
                String mEquipmentName = ConfigUtils.getDeviceName();
                mEquipmentSetttingRequest.setEquipmentName(mEquipmentName);
                //设备经纬度
                double latidude = GPSService.Companion.getLatitude();
                mEquipmentSetttingRequest.setLatitude(latidude);
                double longtude = GPSService.Companion.getLongtude();
                mEquipmentSetttingRequest.setLongitude(longtude);
                //像素点
                String pixel = EncryptUtils.enDESDataToServer(mEquipmentSetttingRequest.getPixel());
                mEquipmentSetttingRequest.setPixel(pixel);
                //所用波长
                String WaveNumber = EncryptUtils.enDESDataToServer(mEquipmentSetttingRequest.getWaveNumber());
                mEquipmentSetttingRequest.setWaveNumber(WaveNumber);
                //光栅刻度
                String WaveNumberList = EncryptUtils.enDESDataToServer(mEquipmentSetttingRequest.getWaveNumberList());
                mEquipmentSetttingRequest.setWaveNumberList(WaveNumberList);
                //组装请求json
                String json = GsonUtils.toJson(mEquipmentSetttingRequest);
                EquipmentSetttingResponse mEquipmentSetttingResponse = null;
                String data = "";
                try {
                    // execute() is OkGo's synchronous call, so the executor thread blocks until
                    // the reply arrives, and that keeps uploads strictly one after another.
                    data = OkGo.post(UrlConstant.POST_EQUIPMENT_SETTING)
                            .tag(this)
                            .upJson(json)
                            .execute()
                            .body()
                            .string();

                } catch (Exception e) {
                    e.printStackTrace();
                    // On a network or read failure, data becomes the exception message appended to
                    // the empty string, so the log shows the error and parseJSON receives that
                    // text instead of a server body.
                    data += (e.getMessage());
                }
                LogE("PostEquipmentSetttingRequestEvent response:" + data);
                mEquipmentSetttingResponse = GsonUtils.parseJSON(data, EquipmentSetttingResponse.class);
                if (null != mEquipmentSetttingResponse) {
                    if (mEquipmentSetttingResponse.isIsSuccess()) {
                    }
                }
            }
        });
    }


    private void startTask() {
        sendHeartBeatTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                sendRecordData();
            }
        }, HEARTBEAT_TIME / 2, HEARTBEAT_TIME);
    }


    private void sendRecordData() {
    }

    public void LogE(String log) {
        LogUtils.LogE(TAG, log);
    }

    public void LogD(String log) {
        LogUtils.LogD(TAG, log);
    }

    public void LogI(String log) {
        LogUtils.LogI(TAG, log);
    }

    //同步网络时间
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void receiveNetChangeEvent(NetChangeEvent event) {
        if (null == event) {
            return;
        }

        // Background delivery is needed because initialize queries a network time server and
        // blocks; an IOException is only printed, and the isInitialized check below decides what
        // happens next.
        try {
            TrueTime.build().initialize();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The clock changes only when all three hold: TrueTime has a time, the event reports a
        // connected network, and automatic network time is enabled in ConfigUtils; a disconnect
        // event or a disabled setting also lands in the failure log branch.
        if (TrueTime.isInitialized() && event.isConnected() && ConfigUtils.getIsNetAutoTime()) {
            Date date = TrueTime.now();
            // The formatted string is only for the log and the action file; SystemControl receives
            // the raw millisecond value.
            String sameTime = DateTimeUtil.getTime(date.getTime());
            FileUtils.saveActionInfo(AppContext.getInstance(), "获取同步的时间：" + sameTime);
            LogE("获取同步的时间：" + sameTime);
            SystemControl.setTime(date.getTime());
        } else {
            LogE("获取的同步时间失败");
        }
        sendRecordData();
    }

    /**
     * 接收检测记录上传事件
     *
     * @param mPostHistoryEvent
     */
    @Subscribe
    public void receivePostHistoryRecondData(final PostHistoryEvent mPostHistoryEvent) {
        if (null == mPostHistoryEvent) {
            Log.e(TAG, "PostHistoryEvent == null");
            return;
        }
        mSingleThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                AddUserDetectHistoryRequest mAddUserDetectHistoryRequest = new AddUserDetectHistoryRequest();
                DetectionRecordBean bean = mPostHistoryEvent.getBean();
                // The record's insertion time in milliseconds is the key of its stored spectrum
                // data, which supplies the four point and data fields encrypted further down.
                long dataBaseID = bean.getInsertTimeLong();
                DetectionRecordDataBean mDetectionRecordDataBean = DetectionRecordBeanDao.selectDataFromDetectionRecordDataBean(dataBaseID);
                //物质名称
                mAddUserDetectHistoryRequest.setMaterial(bean.getName());
                //Cas
                mAddUserDetectHistoryRequest.setCas(bean.getCas());
                //物质类型
                mAddUserDetectHistoryRequest.setMaterialTypeName(bean.getType());
                //物质其他信息
                mAddUserDetectHistoryRequest.setSpecificInfo(bean.getSpecificInfo());
                //记录的短信昵称
                mAddUserDetectHistoryRequest.setMsg(bean.getMsg());
                //位置修正
                mAddUserDetectHistoryRequest.setLatitude((int) bean.getLatitude());
                mAddUserDetectHistoryRequest.setLongitude((int) bean.getLongitude());
                //操作员
                mAddUserDetectHistoryRequest.setOperator(bean.getOperator());
                //系统自动生成 厂商名称
                mAddUserDetectHistoryRequest.setPoser(bean.getPoser());
                //记录的时间
                mAddUserDetectHistoryRequest.setIntegerTime(bean.getIntegerTime());

                //峰值节点集合 String
                String KeyPoints = EncryptUtils.enDESDataToServer(mDetectionRecordDataBean.getDetectionDataKeyPointJson());
                mAddUserDetectHistoryRequest.setKeyPoints(KeyPoints);
                //全节点
                String AllPoints = EncryptUtils.enDESDataToServer(mDetectionRecordDataBean.getDetectionDataJson());
                mAddUserDetectHistoryRequest.setAllPoints(AllPoints);
                //暗数据
                String Darkdata = EncryptUtils.enDESDataToServer(mDetectionRecordDataBean.getDarkdata());
                mAddUserDetectHistoryRequest.setDarkdata(Darkdata);
                //原始数据
                String Rawdata = EncryptUtils.enDESDataToServer(mDetectionRecordDataBean.getRawdata());
                mAddUserDetectHistoryRequest.setRawdata(Rawdata);

                //照片转化为Base64
                List<String> mPhotoPathList = GsonUtils.getStringArray(bean.getPhotoPathListJson());
                // Photo paths stored as a JSON array become Base64 strings in the same order; when
                // the parsed list is null or empty, the photo field is left unset.
                if (mPhotoPathList != null && mPhotoPathList.size() > 0) {
                    List<String> mBase64List = new ArrayList<>();
                    for (int i = 0; i < mPhotoPathList.size(); i++) {
                        String base64bimage = EncodeUtils.imageToBase64(mPhotoPathList.get(i));
                        mBase64List.add(base64bimage);
                    }
                    mAddUserDetectHistoryRequest.setPhotoPathList(mBase64List);
                }
                //组装请求json
                String json = GsonUtils.toJson(mAddUserDetectHistoryRequest);
                LogE("HTTPCommandResponseEvent:" + mAddUserDetectHistoryRequest);

                AddUserDetectHistoryResponse mAddUserDetectHistoryResponse = null;
                String data = "";
                try {
                    // Same synchronous post and error handling as the settings upload, so this
                    // record is sent or has failed before the executor starts the next queued
                    // upload.
                    data = OkGo.post(UrlConstant.POST_HISTORY_RECOND)
                            .tag(this)
                            .upJson(json)
                            .execute()
                            .body()
                            .string();

                } catch (Exception e) {
                    e.printStackTrace();
                    data += (e.getMessage());
                }
                LogE("HTTPCommandResponseEvent response:" + data);
                mAddUserDetectHistoryResponse = GsonUtils.parseJSON(data, AddUserDetectHistoryResponse.class);
                if (null != mAddUserDetectHistoryResponse) {
                    if (mAddUserDetectHistoryResponse.isIsSuccess()) {
                    }
                }
            }
        });
    }
}
