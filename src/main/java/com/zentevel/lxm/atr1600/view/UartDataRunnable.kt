/*
 * Handles one chunk of serial bytes and decides how to read it from the activity's currentcmd,
 * with all state between chunks kept in the activity's fields. In the dark-current and detection
 * states, chunks build up in receviceHexList until exactly 1031 bytes are present. The 512
 * two-byte values from index 6 on then become either the dark spectrum or, after dark subtraction,
 * the sample spectrum. A finished sample spectrum goes through peak finding, library matching and
 * record saving, and then EndDetectRunnable is posted to the UI thread. The calibration state
 * reads pixel positions from a single packet to build the pixel-to-wavenumber mapping, then moves
 * currentcmd to otherSetCmd. In that state each command reply either reports a failure in byte 5
 * or triggers the next request, such as laser power after integration time and dark current after
 * laser power.
 */
package com.zentevel.lxm.atr1600.view

import android.os.AsyncTask
import android.text.TextUtils
import android.util.Log
import com.zentevel.lxm.atr1600.R
import com.zentevel.lxm.atr1600.base.AppContext
import com.zentevel.lxm.atr1600.bean.dbBean.CasMaterialInfo
import com.zentevel.lxm.atr1600.bean.dbBean.DetectionRecordBean
import com.zentevel.lxm.atr1600.bean.dbBean.DetectionRecordDataBean
import com.zentevel.lxm.atr1600.constants.Transport
import com.zentevel.lxm.atr1600.constants.ValueConstant
import com.zentevel.lxm.atr1600.dao.CasMaterialInfoDao
import com.zentevel.lxm.atr1600.dao.CasMaterialWaveDataDao
import com.zentevel.lxm.atr1600.dao.DetectionRecordBeanDao
import com.zentevel.lxm.atr1600.dao.DetectionRecordDataBeanDao
import com.zentevel.lxm.atr1600.dao.Spcomm
import com.zentevel.lxm.atr1600.service.GPSService
import com.zentevel.lxm.atr1600.utils.AlgorithmUtils
import com.zentevel.lxm.atr1600.utils.ConfigUtils
import com.zentevel.lxm.atr1600.utils.GsonUtils
import com.zentevel.lxm.atr1600.utils.HashMapUtils
import com.zentevel.lxm.atr1600.utils.IntegerUtils
import com.zentevel.lxm.atr1600.utils.SplineUtils
import com.zentevel.lxm.atr1600.utils.StringUtils
import com.zentevel.lxm.atr1600.utils.T
import org.greenrobot.eventbus.EventBus

/**
 * Each instance handles the one chunk in txValue; the receiver is used only to reach its activity.
 */
internal class UartDataRunnable(private  val receiver: UartStatusChangeReceiver, private val txValue:ByteArray):Runnable{
    /**
     * Any exception in the run falls to the catch at the bottom and is only logged. This includes
     * an index past the end of a short packet or a null hitting a `!!`, so a detection can stop
     * without any message.
     */
    override fun run() {
        try {
            if (receiver.activity.currentcmd == receiver.activity.darkCmd) {
                // Chunks are appended without clearing, so the list grows across calls until the
                // frame is complete.
                for (b in txValue) {
                    receiver.activity.receviceHexList.add(b)
                }
                receiver.activity.LogE("暗电流完成转换后的recevicelist长度：" + receiver.activity.receviceHexList.size)
                // A full frame is 1031 bytes: a six-byte head, 512 two-byte values at indices 6 to
                // 1029, and one trailing byte that is never read. Below 1031 nothing happens and
                // the next chunk is awaited.
                if (receiver.activity.receviceHexList.size == 1031) {
                    // In this state the stop flag is checked only once the frame is complete,
                    // while the detection branch checks it on every chunk.
                    if (Spcomm.isNeedStopDetect) {
                        receiver.activity.endDetect()
                        return
                    }
                    receiver.activity.LogE("数据接收完成")
                    // Conversion and the next request run on the shared AsyncTask thread pool, so
                    // this run returns right after starting the task.
                    object : AsyncTask<Void?, Void?, Boolean>() {
                        override fun doInBackground(vararg voids: Void?): Boolean {
                            receiver.activity.isLifeNeedStop = true
                            var i = 6
                            // i stops before index 1030, so the pairs run (6,7), (8,9) up to
                            // (1028,1029): (1030 − 6) / 2 = 512 values.
                            while (i < receiver.activity.receviceHexList.size - 1) {
                                //从串口接收数据高位在前数组一个数的高位：第7位，低位第8位
                                val ITEM: Int = receiver.activity.convertUnSignInt(
                                    receiver.activity.receviceHexList.get(i),
                                    receiver.activity.receviceHexList.get(i + 1)
                                )
                                // recevicelist is appended to and not cleared in this method, and
                                // recvDarkData below takes its whole length.
                                receiver.activity.recevicelist.add(ITEM.toFloat())
                                i += 2
                            }
                            //暗电流波数组
                            receiver.activity.recvDarkData =
                                FloatArray(receiver.activity.recevicelist.size) //暗电流
                            //获得暗电流波数组
                            for (i in receiver.activity.recevicelist.indices) {
                                receiver.activity.recvDarkData[i] =
                                    receiver.activity.recevicelist.get(i)
                            }
                            // The start-detect request goes out only after recvDarkData is filled,
                            // because the detection branch subtracts it value by value.
                            receiver.activity.sendStartDetectData()
                            return true
                        }
                    }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
                } else if (receiver.activity.receviceHexList.size >= 1031) {
                    // Exactly 1031 is handled above, so this runs only when a chunk carries the
                    // list past 1031, which ends the detection as a failure.
                    receiver.activity.showUserMessage(receiver.activity.getString(R.string.desc_detect_fail))
                    receiver.activity.endDetect()
                }
            } else if (receiver.activity.currentcmd == receiver.activity.detectCmd) {
                for (b in txValue) {
                    receiver.activity.receviceHexList.add(b)
                }
                receiver.activity.LogE("接收HEX字节的长度：" + receiver.activity.receviceHexList.size)
                // This is checked on every chunk before the frame is complete, so a stop request
                // ends the detection at the next chunk that arrives.
                if (Spcomm.isNeedStopDetect) {
                    receiver.activity.endDetect()
                    return
                }
                // Same frame layout as the dark frame: 512 values taken from indices 6 to 1029.
                if (receiver.activity.receviceHexList.size == 1031) {
                    var i = 6
                    while (i < receiver.activity.receviceHexList.size - 1) {
                        //从串口接收数据高位在前数组一个数的高位：第7位，低位第8位
                        val ITEM: Int = receiver.activity.convertUnSignInt(
                            receiver.activity.receviceHexList.get(i),
                            receiver.activity.receviceHexList.get(i + 1)
                        )
                        receiver.activity.recevicelist.add(ITEM.toFloat())
                        i += 2
                    }
                    receiver.activity.dataStartIndex = 0
                    val inputPointData = FloatArray(receiver.activity.recevicelist.size)
                    // The dark value at the same index is subtracted, so recvDarkData must hold at
                    // least as many values as recevicelist; a shorter array throws into the outer
                    // catch. Example: raw 1500 with dark 300 stores 1200 in
                    // AlgorithmUtils.inputPointData, while the local array keeps 1500.
                    for (i in receiver.activity.recevicelist.indices) {
                        inputPointData[i] = receiver.activity.recevicelist.get(i)
                        AlgorithmUtils.inputPointData[i] =
                            inputPointData[i] - receiver.activity.recvDarkData[i]
                    }
                    // A spectrogram-only detection leaves the corrected data in AlgorithmUtils and
                    // posts the Integer 0 through EventBus. No matching happens and no record is
                    // saved.
                    if (receiver.activity.spectrogramDetect) {
                        receiver.activity.disDetectWaitDialog()
                        EventBus.getDefault().post(0)
                        receiver.activity.endDetect()
                        return
                    }
                    // These defaults stay in the record when no usable match is found.
                    var deteName: String = ValueConstant.ERR_DETECT_NAME
                    var detectType: String = ValueConstant.NONA_MESSAGE
                    //将检测的数据存储到DetectionRecordBean中
                    //保存检测时的基本信息
                    val detectionRecordBean: DetectionRecordBean = DetectionRecordBean()
                    //保存检测时的数据
                    val detectionRecordDataBean: DetectionRecordDataBean =
                        DetectionRecordDataBean()
                    // This is a fresh, unfilled info object, and only its material type is read,
                    // in the mixture branch.
                    val maybeMaterialInfo = CasMaterialInfo()
                    // This copies the array reference, not the values, so both fields point at the
                    // same array until inputPointData is reassigned further down.
                    AlgorithmUtils.firstInputPointData = AlgorithmUtils.inputPointData
                    // 寻峰，锁定特征点
                    val isKeypointFound = if (AppContext.isUsbNewgenerateKeypoint) {
                        AlgorithmUtils.generateKeypointList()
                    } else {
                        AlgorithmUtils.generateKeypointList()
                    }

                    // When no keypoints are found, matching is skipped and only the progress UI is
                    // ended. The record is still saved below, carrying only the fields set after
                    // this block.
                    if (isKeypointFound) {
                        val keypointList = AlgorithmUtils.getKeypoints()
                        receiver.activity.LogE("寻峰结果：" + keypointList.toString())
                        val stringBuffer = StringBuffer()
                        val accurateMatchThreshold = AppContext.systemConfigBean.accurateMatchThreshold
                        val deHQIThreshould: Int = ConfigUtils.getDeHQIThreshould()
                        val resampledData: FloatArray
                        val fittedWavenum: Array<FloatArray>
                        // deviceType 2 selects the 6600 spline constant and every other value
                        // selects the 6500 one. newLinearSpline2 returns two arrays, which
                        // cutDataLine turns into the resampled spectrum used for pure matching.
                        if (AppContext.deviceType == 2) {
                            fittedWavenum = SplineUtils.newLinearSpline2(
                                AlgorithmUtils.wavenum,
                                AlgorithmUtils.firstInputPointData,
                                ValueConstant.LINEAR_SPLINE_6600
                            )
                            resampledData = SplineUtils.cutDataLine(
                                fittedWavenum[0],
                                fittedWavenum[1],
                                ValueConstant.LINEAR_SPLINE_6600
                            )
                        } else {
                            fittedWavenum = SplineUtils.newLinearSpline2(
                                AlgorithmUtils.wavenum,
                                AlgorithmUtils.firstInputPointData, ValueConstant.LINEAR_SPLINE_6500
                            )
                            resampledData = SplineUtils.cutDataLine(
                                fittedWavenum[0], fittedWavenum[1],
                                ValueConstant.LINEAR_SPLINE_6500
                            )
                        }
                        SplineUtils.retMaxFloat(
                            fittedWavenum[0],
                            fittedWavenum[1]
                        )

                        // CAS特征峰匹配计算匹配结果
                        val matchResultMap: LinkedHashMap<String, Float>? =
                            CasMaterialWaveDataDao.queryMatchCasMaterialBean2(
                                keypointList,
                                resampledData,
                                ValueConstant.MAX_SHIFT,
                                accurateMatchThreshold,
                                deHQIThreshould,
                                stringBuffer
                            )
                        // stringBuffer collects debug text from the matcher and is handed to the
                        // mixture query again later, so this log holds only the pure-match text.
                        receiver.activity.LogE("debugStringBuffer:" + stringBuffer.toString())
                        val asCodeTMap = LinkedHashMap<String, Float>()
                        var curDetCodeTMapInfo: Map.Entry<String, Float>? = null
                        try {
                            // The head is the first entry in the map's insertion order. A null map
                            // fails this `!!` and a null head fails the `!!` in the log call; both
                            // are caught, and in both cases curDetCodeTMapInfo stays null.
                            curDetCodeTMapInfo = HashMapUtils.getHead(matchResultMap!!)
                            receiver.activity.LogE(
                                "head" + "  getKey:" + curDetCodeTMapInfo!!.key + "  getValue:" + curDetCodeTMapInfo.value
                            )
                        } catch (ex: Exception) {
                            ex.printStackTrace()
                            receiver.activity.LogE("head == null")
                        }
                        // This is cleared for every detection, so the record's cas stays empty
                        // unless a pure-substance head is found.
                        receiver.activity.secendDataCas = ""
                        // Only the two known material types are handled. Any other value leaves
                        // the name, type and hscode JSON at their defaults.
                        if (AppContext.detectOptionInfo.curDetectMaterialType == ValueConstant.DETECT_SUBSTANCE_DESC) {
                            receiver.activity.LogE("检测纯净物")
                            if (curDetCodeTMapInfo != null) {
                                // The cas is stored as soon as a head exists, even if the checks
                                // below reject it and the name stays at the error default.
                                receiver.activity.secendDataCas = curDetCodeTMapInfo.key.toString()
                                val curCustomSpectrumBeanDao =
                                    CasMaterialWaveDataDao.getCustomSpectrumBeanDaoByCas(
                                        curDetCodeTMapInfo!!.key
                                    )
                                val materialInfo =
                                    CasMaterialInfoDao.getCasMaterialInfoByCas(curDetCodeTMapInfo!!.key)
                                // The match counts only if a custom spectrum exists for that cas
                                // with a non-empty cas field. Without material info the hscode
                                // JSON is still written, but name and type keep their defaults.
                                if (curCustomSpectrumBeanDao != null && !TextUtils.isEmpty(
                                        curCustomSpectrumBeanDao.cas
                                    )
                                ) {
                                    if (materialInfo != null) {
                                        deteName = materialInfo.name
                                        detectType = materialInfo.materialType
                                    }
                                    asCodeTMap.put(
                                        curDetCodeTMapInfo!!.key,
                                        curDetCodeTMapInfo!!.value
                                    )
                                    detectionRecordBean.detectionHscodeJson =
                                        GsonUtils.toJson(asCodeTMap)
                                }
                            }
                        } else if (AppContext.detectOptionInfo.curDetectMaterialType == ValueConstant.DETECT_MIXTURE_DESC) {
                            receiver.activity.LogE("检测混合物")
                            // Mixture matching uses the keypoints and the accurate threshold only,
                            // not the resampled data.
                            val matchMIXTUREResultList =
                                CasMaterialWaveDataDao.queryMatchMIXTURECasMaterialBean(
                                    keypointList,
                                    accurateMatchThreshold,
                                    stringBuffer
                                )
                            if (matchMIXTUREResultList != null && matchMIXTUREResultList.size > 0) {
                                // The type comes from the fresh CasMaterialInfo, so it is whatever
                                // that class holds by default.
                                detectType = maybeMaterialInfo.getMaterialType()
                                asCodeTMap.clear()
                                val keySet: Set<String> = matchMIXTUREResultList.keys
                                var deteNameBuffer = StringBuffer()
                                deteNameBuffer.append(
                                    AppContext.getInstance().getResources()
                                        .getString(R.string.desc_detect_mix)
                                )
                                deteNameBuffer.append("(")
                                var index = 0
                                var flag = false
                                // 最多取前三个匹配结果组成名称
                                for (keyT in keySet) {
                                    val valueT: Float = matchMIXTUREResultList[keyT]!!
                                    asCodeTMap.put(keyT, valueT)
                                    try {
                                        val materialInfo =
                                            CasMaterialInfoDao.getCasMaterialInfoByCas(keyT)
                                        // Missing info makes the `!!` throw. The outer catch skips
                                        // the name for that entry, but the entry still counts
                                        // toward the three and stays in asCodeTMap.
                                        if (!StringUtils.isEmpty(materialInfo!!.name)) {
                                            try {
                                                deteNameBuffer.append(materialInfo.name + "+")
                                                flag = true
                                            } catch (e: Exception) {
                                                e.printStackTrace()
                                                flag = true
                                            }
                                        }
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }
                                    index++
                                    if (index >= 3) {
                                        break
                                    }
                                }
                                // This removes the last '+'. Example: named matches A, B, C and D
                                // give the mix label followed by '(A+B+C)'. If no entry has a
                                // name, flag stays false and the result is the label followed by
                                // '()'.
                                if (flag) deteNameBuffer.deleteCharAt(deteNameBuffer.length - 1)
                                deteNameBuffer.append(")")
                                detectionRecordBean.detectionHscodeJson =
                                    GsonUtils.toJson(asCodeTMap)
                                // The mixture name is used whether or not the pure-match map has
                                // a head.
                                if (curDetCodeTMapInfo != null) {
                                    CasMaterialInfoDao.getCasMaterialInfoByCas(
                                        curDetCodeTMapInfo!!.key
                                    )
                                }
                                deteName = deteNameBuffer.toString()
                            } else {
                                // With no mixture match the error entry goes into asCodeTMap, and
                                // the record's hscode JSON is left unset on this path.
                                asCodeTMap.put(
                                    ValueConstant.ERR_DETECT_NAME,
                                    0f
                                )
                            }
                        }
                        // When this flag is set, the saved detection data is curShowLineData
                        // instead of the dark-subtracted frame.
                        if (AppContext.isUsbNewgenerateKeypoint) AlgorithmUtils.inputPointData =
                            AlgorithmUtils.curShowLineData
                        detectionRecordBean.name = StringUtils.jsonSpecialStringReversal(deteName)
                        detectionRecordBean.type = detectType
                        detectionRecordBean.cas = receiver.activity.secendDataCas
                        detectionRecordDataBean.detectionDataJson =
                            GsonUtils.toJson(AlgorithmUtils.inputPointData)
                        // Keypoints are converted by listToDoubleArr before being serialized.
                        detectionRecordDataBean.detectionDataKeyPointJson =
                            GsonUtils.toJson(IntegerUtils.listToDoubleArr(AlgorithmUtils.keypoints))
                        // Both the dark frame and the raw values are stored, not just the
                        // corrected spectrum.
                        detectionRecordDataBean.darkdata =
                            GsonUtils.toJson(receiver.activity.recvDarkData)
                        detectionRecordDataBean.rawdata =
                            GsonUtils.toJson(receiver.activity.recevicelist)
                    } else {
                        receiver.activity.progressActionEnd()
                    }
                    // This is reached whether or not keypoints were found. One timestamp is
                    // written to both beans, so the two saved rows carry the same time.
                    val insertTime = System.currentTimeMillis()
                    detectionRecordBean.insertTimeLong = insertTime
                    detectionRecordBean.operator = AppContext.curUserBean.username
                    // Position values are read from GPSService's static fields at save time.
                    detectionRecordBean.longitude = GPSService.longtude
                    detectionRecordBean.latitude = GPSService.latitude
                    detectionRecordBean.poser = ConfigUtils.getPower()
                    detectionRecordBean.integerTime = ConfigUtils.getIntegralTime()

                    detectionRecordDataBean.setInsertTimeLong(insertTime)
                    // The summary bean is saved before the data bean, and both saves finish before
                    // the end-of-detection work is handed to the UI thread.
                    DetectionRecordBeanDao.saveDetectionRecordBean(detectionRecordBean)
                    DetectionRecordDataBeanDao.save(detectionRecordDataBean)
                    receiver.activity.LogE("数据接收完成")
                    receiver.activity.runOnUiThread(
                        EndDetectRunnable(receiver.activity,
                            detectionRecordBean,
                            detectionRecordDataBean
                        )
                    )
                } else if (receiver.activity.receviceHexList.size > 1031) {
                    // An overlong frame is not parsed. The detection ends on the UI thread, and
                    // the list is left as it is.
                    receiver.activity.runOnUiThread(object : Runnable {
                        override fun run() {
                            receiver.activity.endDetect()
                            T.show(receiver.activity, "数据位错误", 1000)
                        }
                    })
                    return
                }
            } else if (receiver.activity.currentcmd == receiver.activity.initCmd) {

                //标定数据接收
                receiver.activity.LogE("接收定标数据")
                // Calibration values come from this one packet, not from receviceHexList. They
                // start at index 7 and take four bytes each. A 28-byte packet gives starts 7, 11,
                // 15, 19 and 23, so five values. A length that leaves a partial group makes index
                // + 3 run past the end and throw.
                var index = 7
                while (index < (txValue.size) - 1) {
                    //四个字节数据组成一个数
                    val ITEM: Float = receiver.activity.convertWaveUnSignInt(
                        txValue.get(index),
                        txValue.get(index + 1),
                        txValue.get(index + 2),
                        txValue.get(index + 3)
                    )
                    // The values are also appended to recevicelist, and std_pixel below copies
                    // that whole list.
                    receiver.activity.recevicelist.add(ITEM)
                    index += 4
                }
                receiver.activity.LogE("接受后的数据" + receiver.activity.recevicelist.size)

                val std_pixel = FloatArray(receiver.activity.recevicelist.size)
                for (i in receiver.activity.recevicelist.indices) {
                    std_pixel[i] = receiver.activity.recevicelist.get(i)
                }
                receiver.activity.LogE("std_pixel:" + GsonUtils.toJson(std_pixel))
                receiver.activity.LogE("定标数据读取完成")
                receiver.activity.isLifeNeedStop = false
                var useFourPoints: Boolean
                // A fifth value at or below zero, or fewer than five values (the index throws),
                // means only four calibration points are used.
                try {
                    useFourPoints = std_pixel[4] <= 0
                } catch (ex: Exception) {
                    ex.printStackTrace()
                    useFourPoints = true
                }
                // 第5个定标点无效时只使用4个定标点
                if (useFourPoints) {
                    // The four points pair pixels with wavenumbers 381, 920, 1376 and 2254. toInt
                    // truncates toward zero, so 412.9 becomes 412.
                    AlgorithmUtils.std_pixel = IntArray(4)
                    AlgorithmUtils.std_wavenum = intArrayOf(381, 920, 1376, 2254)
                    for (i in 0..3) {
                        AlgorithmUtils.std_pixel[i] = std_pixel[i].toInt()
                    }
                } else {
                    AlgorithmUtils.std_pixel = IntArray(5)
                    // The fifth point adds wavenumber 2944 for the pixel read at index 4.
                    AlgorithmUtils.std_wavenum = intArrayOf(381, 920, 1376, 2254, 2944)
                    for (i in 0..4) {
                        AlgorithmUtils.std_pixel[i] = std_pixel[i].toInt()
                    }
                }
                // std_pixel and std_wavenum are assigned before this call. Its coefficients are
                // then passed with deviceCcdDataLength to Do_PixelToWavenum.
                val coeff: DoubleArray = AlgorithmUtils.CalcConeffByGauss()
                AlgorithmUtils.Do_PixelToWavenum(
                    AlgorithmUtils.deviceCcdDataLength,
                    coeff
                )
                // An empty wavenumtopix ends the run here, before the dialog closes or currentcmd
                // changes, so the activity stays in the calibration state.
                if (AlgorithmUtils.wavenumtopix.size <= 0) {
                    receiver.activity.LogE("AlgordithmUtils.wavenumtopix.size() <= 0")
                    return
                }

                receiver.activity.dismissLoadDialog()
                T.showShort(receiver.activity.mContext, "初始化成功！")

                receiver.activity.isLifeNeedStop = false
                // initWavenumRet and isInitSuccess are set only on this successful path.
                MainActivity.initWavenumRet = true
                //将发送指令置为发送其他指令
                receiver.activity.currentcmd = receiver.activity.otherSetCmd
                receiver.activity.isInitSuccess = true
                receiver.activity.sendLife()
                // The log reads wavenum[2047], so a mapping with fewer than 2048 entries throws
                // here. By then the state has already moved to otherSetCmd, and the outer catch
                // only logs the error.
                receiver.activity.LogE(
                    "波数范围：" + AlgorithmUtils.wavenum[0] + "---" + AlgorithmUtils.wavenum
                        .get(2047)
                )
            } else if (receiver.activity.currentcmd == receiver.activity.otherSetCmd) {
                // The stop flag is checked before the status byte is read, so a stop request wins
                // over any reply.
                if (Spcomm.isNeedStopDetect) {
                    receiver.activity.endDetect()
                    return
                }
                // Byte 4 names the command being answered. For the set commands, byte 5 is the
                // result, with 0 meaning success. Status values not listed below are ignored.
                val statusByte = txValue.get(4) //查看数据的状态
                when (statusByte) {
                    Transport.ROMAN_SET_CCD_EXPOTIME_CMD -> {
                        // A non-zero result ends the detection before the laser power request is
                        // sent.
                        if (txValue.get(5) != 0.toByte()) {
                            receiver.activity.endDetect()
                            receiver.activity.showUserMessage("设置积分时间失败")
                            return
                        }
                        receiver.activity.LogE("设置积分时间成功")
                        //设置完积分时间后接着设置激光功率
                        receiver.activity.sendLaserPower(ConfigUtils.getPower())
                    }
                    // 0x0A is handled as a start request from the device: any running detection is
                    // ended before a new one is started.
                    0x0A.toByte() -> {
                        run {
                            receiver.activity.LogE("接收到开始指令")
                            receiver.activity.endDetectOnclick()
                            receiver.activity.detectOnclick()
                        }
                    }
                    Transport.ROMAN_SET_LD_WORK_CURRENT_CMD -> {
                        // A non-zero result ends the detection, and no dark-current request is
                        // sent.
                        if (txValue.get(5) != 0.toByte()) {
                            receiver.activity.endDetect()
                            receiver.activity.showUserMessage("设置激光功率失败")
                            return
                        }
                        receiver.activity.LogE("设置激光功率成功")
                        //发送暗电流
                        receiver.activity.sendDarkData()
                    }
                    // The scan reply has no result-byte check and goes straight to receiving
                    // detection data.
                    Transport.ROMAN_OPEN_CCD_SCAN_CMD -> {
                        receiver.activity.LogE("开始采集样品数据")
                        receiver.activity.receiveDetectData()
                    }
                    Transport.ROMAN_GET_DRAK_CURRENT_CMD -> {
                        // A non-zero result ends the detection before any dark data is received.
                        if (txValue.get(5) != 0.toByte()) {
                            receiver.activity.endDetect()
                            receiver.activity.showUserMessage("开启暗电流采集失败")
                            return
                        }
                        receiver.activity.LogE("开启暗电流采集")
                        //开始接收转换完成的数据
                        receiver.activity.receiveDarkDetectData()
                    }
                }
            }
        } catch (e: Exception) {
            // The exception is only logged. Nothing is shown to the user and no detection is ended
            // here, so the UI is left in whatever state existed before the exception.
            Log.e(receiver.activity.TAG, e.toString())
        }

    }

}
